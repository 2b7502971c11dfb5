package com.quanetia.biocloud.business.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.MessageMenuAdapter;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.bean.MessageMenuBean;
import com.quanetia.biocloud.business.bean.MessageMenuShowBean;
import com.quanetia.biocloud.business.ui.base.BaseFragment;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu screen for messages: lists the submenus the server permits and shows an unread dot on each
 * one from the notice and request counts.
 */
public class MessageFragment extends BaseFragment {

    /**
     * Unread counts that drive the dots. They come from the fragment arguments first and are
     * replaced by event 101 later.
     */
    private int noticeNumber;
    private int requestNumber;

    private List<MessageMenuShowBean> mList = new ArrayList<>();
    private MessageMenuAdapter messageMenuAdapter;
    private RecyclerView rclView;
    private SwipeRefreshLayout refreshLayout;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        TextView tvTitle = view.findViewById(R.id.tv_message_title);
        tvTitle.setText(R.string.bar_title_message);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        rclView = view.findViewById(R.id.rcl_view);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The default of 0 means no dot when the argument is absent. Without arguments both
            // counts stay 0.
            noticeNumber = bundle.getInt("noticeNumber", 0);
            requestNumber = bundle.getInt("requestNumber", 0);
        }

        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the menu list. The dots are rebuilt from the counts held
                // at that moment.
                httpGetMessageMenuList();
            }
        });
        // The adapter must exist before the first request, because the request's success path
        // calls notifyDataSetChanged on it.
        setRclAdapter();
        httpGetMessageMenuList();
    }

    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        messageMenuAdapter = new MessageMenuAdapter(mContext, R.layout.item_message_menu, mList);
        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(messageMenuAdapter);
        rclView.setAdapter(adapter);
        // Without an item animator, a full notifyDataSetChanged redraws the dots without animating
        // each item.
        rclView.setItemAnimator(null);
        messageMenuAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // The row code, not the position, picks the screen. The order of the server menu
                // list can vary, so a position alone does not identify a row.
                String menuType = mList.get(position).getCode();
                switch (menuType) {
                    case "abiz0101":
                        startActivity(NotificationActivity.class);
                        break;
                    case "abiz0102":
                        startActivity(PendingMessageActivity.class);
                        break;
                    // Codes with no matching screen do nothing when tapped.
                    default:
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    @Override
    public void onEventMessageMain(MessageEvent<String> event) {
        // The base handler runs first. Only code 101 is handled here.
        super.onEventMessageMain(event);
        Log.i("Message", "onEventMessageMain: " + event.getCode());
        switch (event.getCode()) {
            case 101:
                // Both payload strings must be integers, or parseInt throws NumberFormatException.
                // data holds the notice count and data2 the request count.
                noticeNumber = Integer.parseInt(event.getData());
                requestNumber = Integer.parseInt(event.getData2());
                eventBusMessageUpdateUI(noticeNumber, requestNumber);
                break;
            default:
                break;
        }
    }

    /**
     * 更新待办和通知必读小红点
     */
    private void eventBusMessageUpdateUI(int number, int number2) {
        // Before the menu has loaded there are no rows to mark. The new counts are still kept in
        // the fields, so the next load uses them.
        if (mList.size() > 0) {
            List<MessageMenuShowBean> list = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                MessageMenuShowBean bean = mList.get(i);
                // Only the two known codes get a dot. The flags of other rows are left as they
                // are.
                if (bean.getCode().equals("abiz0101")) {
                    bean.setHasUnread(number > 0);
                } else if (bean.getCode().equals("abiz0102")) {
                    bean.setHasUnread(number2 > 0);
                }
                list.add(bean);
            }
            // The list is refilled in place rather than replaced, because the adapter holds a
            // reference to this same mList.
            mList.clear();
            mList.addAll(list);
            messageMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取消息二级菜单权限
     */
    private void httpGetMessageMenuList() {

        // Asks which entries under the abiz01 menu this user may see.
        String url = HttpConfig.getInstance().getCommonIP() + "/api/pfm/app/v1/permissions/submenu/abiz01";
        Log.e("httpGetMessageList", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MessageMenuBean>(true, MessageMenuBean.class) {

            @Override
            public void doWork(MessageMenuBean bean, String result) {
                // Stops the spinner before parsing. A refresh started by a swipe ends even if the
                // payload turns out to be empty.
                refreshLayout.setRefreshing(false);

                List<String> menus = bean.getPayload().getResults().getMenus();
                List<MessageMenuShowBean> list = new ArrayList<>();
                boolean hasUnread = false;
                // One row is built per permitted code, in server order.
                for (String menuCode : menus) {

                    //noticeNumber>0 时才显示首页消息的小红点
                    if (menuCode.equals("abiz0101")) {
                        hasUnread = noticeNumber > 0;
                    } else if (menuCode.equals("abiz0102")) {
                        hasUnread = requestNumber > 0;
                    }
                    // Codes other than the two known ones are added with the hasUnread value left
                    // from the previous loop pass.
                    list.add(new MessageMenuShowBean(menuCode, hasUnread));
                }

                // The whole list is replaced, so menus the user may no longer see disappear.
                mList.clear();
                mList.addAll(list);
                messageMenuAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String message, String error_code) {
                // On a server error the existing rows stay on screen. Only the spinner is stopped.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        }, true, false);
    }


    @Override
    public void onClick(View v) {

    }
}
