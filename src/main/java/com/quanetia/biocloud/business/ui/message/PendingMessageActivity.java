/*
 * Shows the user's pending (to-do) messages as a list, loading 15 per request, where
 * pull-to-refresh starts again from page 1 and an endless-scroll footer loads later pages. Each
 * successful page either replaces the list (page 1) or is appended to it, and the pagination
 * totals decide isMore. After that, the page's unread items are marked read with a PATCH request,
 * and on success an EventBus event is posted. The page field is shared by the scroll listener,
 * refresh, event handler and response callbacks, and success callbacks use it to drop stale
 * replies. Tapping an item routes by its jumpType.
 */
package com.quanetia.biocloud.business.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.MessageAdapter;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.bean.MessageListBean;
import com.quanetia.biocloud.business.parameters.MessageClearParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.business.ui.work.attendance.MyFaceActivity;
import com.quanetia.biocloud.business.ui.work.attendance.RequestApprovalInfoActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.widget.loadmore.LoadingFooter;
import com.quanetia.biocloud.widget.loadmore.RecyclerViewStateUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity：待办消息界面
 */
public class PendingMessageActivity extends BaseActivity{

    private RecyclerView rclView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout llNo, llView;
    private View ivBack;
    private ProgressBar progressBar;
    private MessageAdapter messageAdapter;
    /**
     * Holds only the most recent page exactly as the server returned it; httpClearMessage reads
     * this, so only that page's unread items are marked read.
     */
    private List<MessageListBean.PayloadBean.ResultsBean.ListBean> listPagerBeanList = new ArrayList<>();
    /**
     * The accumulated list the adapter displays; item clicks index into it by position, so it must
     * stay in step with the adapter's data.
     */
    private List<MessageListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();

    /**
     * 1-based page number of the request in flight or last made; the scroll listener increments
     * it, while refresh and event code 103 reset it to 1.
     */
    private int page = 1;
    /**
     * Gate for the scroll listener: no next page is requested while this is false.
     */
    private boolean isMore = false;//判断是否有更多数据
    /**
     * Passed as the final argument of the list request; it starts true and is set false after the
     * first successful response, so later requests pass false.
     */
    private boolean isLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    public void initView() {
        TextView tv_head_title = findViewById(R.id.tv_head_title);
        tv_head_title.setText(R.string.message_to_do);

        refreshLayout = findViewById(R.id.refresh_layout);
        rclView = findViewById(R.id.rcl_view);
        llNo = findViewById(R.id.ll_no);
        llView = findViewById(R.id.ll_view);
        progressBar = findViewById(R.id.progressBar);
        ivBack = findViewById(R.id.iv_back);
    }


    @Override
    public void initData() {
        // The back arrow is handled in onClick, which finishes the activity.
        ivBack.setOnClickListener(this);

        //设置进度变化颜色
        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        //下拉刷新事件监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新，默认查询第1页
                page = 1;
                // Cleared so a scroll during the refresh cannot request a next page until the
                // page-1 response recomputes it.
                isMore = false;
                // Hidden because the swipe layout shows its own spinner during a pull-to-refresh.
                progressBar.setVisibility(View.GONE);
                httpGetMessageList();
            }
        });
        // The adapter must exist before the first request, since the success callback calls
        // setData on it.
        setRclAdapter();

        // The first load shows the centre progress bar instead of the swipe spinner.
        progressBar.setVisibility(View.VISIBLE);
        httpGetMessageList();
    }

    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        messageAdapter = new MessageAdapter(mContext, R.layout.item_todo_message, mList);
        // Wrapping the adapter lets RecyclerViewStateUtils attach the loading, end and error
        // footer to this list.
        HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(messageAdapter);
        rclView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // With no item animator, the full-list notifyDataSetChanged calls redraw without change
        // animations.
        rclView.setItemAnimator(null);
        rclView.addOnScrollListener(mOnScrollListener);

        messageAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                MessageListBean.PayloadBean.ResultsBean.ListBean item = mList.get(position);
                int jumpType = item.getJumpType(); //跳转类型 1：业务审批页面  2：用户中心
                // Any jumpType other than 1 or 2 does nothing on click.
                switch (jumpType){
                    case 1://业务审批页面
                        Bundle bundle = new Bundle();
                        bundle.putString("businessKey", item.getBusinessKey());
                        bundle.putInt("type", 2); //2：待办
                        startBundleActivity(RequestApprovalInfoActivity.class, bundle);
                        break;
                    case 2://用户中心 我的人脸
                        startActivity(MyFaceActivity.class);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // A Loading footer means a page request is still running, so this returns without a
            // second request or page increment.
            if (RecyclerViewStateUtils.getFooterViewState(rclView) == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
                return;
            }

            if (isMore) {
                //设置正在加载
                if (RecyclerViewStateUtils.getFooterViewState(rclView) != LoadingFooter.State.NetWorkError) {
                    page++;
                }
                refreshState(LoadingFooter.State.Loading);
                httpGetMessageList();
            }
        }
    };

    //请求成功
    private void refreshSuccess() {
        //分页加载数据
        if (page == 1) {
            // llView, shown when a page-1 request starts, is hidden again, and llNo is hidden
            // because data arrived.
            llView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            llNo.setVisibility(View.GONE);
            // The footer is reset only when it is not already Normal, for example after an earlier
            // TheEnd or error.
            if (RecyclerViewStateUtils.getFooterViewState(rclView) != LoadingFooter.State.Normal) {
                refreshState(LoadingFooter.State.Normal);
            }
        } else {
            refreshLayout.setRefreshing(false);
            refreshState(LoadingFooter.State.Normal);
        }
    }

    //无数据
    private void refreshNoData() {
        // No further pages are requested once a page comes back empty.
        isMore = false;
        // On page 1 an empty result shows the empty view llNo; on later pages the footer shows
        // TheEnd instead.
        if (page == 1) {
            llView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            llNo.setVisibility(View.VISIBLE);
        } else {
            refreshState(LoadingFooter.State.TheEnd);
        }
    }

    //请求失败或异常
    private void refreshError() {
        // On page 1 a failure shows the same empty view used for no data; on later pages the list
        // stays and the footer offers a retry.
        if (page == 1) {
            llView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            llNo.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setRefreshing(false); //停止刷新动画
            refreshState(LoadingFooter.State.NetWorkError);//设置加载更多状态为加载失败并提示点击重新加载
        }
    }

    /**
     * Only the NetWorkError footer is given a click listener, which retries httpGetMessageList
     * with the unchanged page number.
     */
    private void refreshState(LoadingFooter.State state) {
        if (state == LoadingFooter.State.NetWorkError) {
            RecyclerViewStateUtils.setFooterViewState(this, rclView, state,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //重新加载下页
                            refreshState(LoadingFooter.State.Loading);
                            httpGetMessageList();
                        }
                    });
        } else
            RecyclerViewStateUtils.setFooterViewState(this, rclView, state, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    //获取待办消息列表
    private void httpGetMessageList() {
        // Before a page-1 request the empty view is hidden and llView is shown; refreshSuccess,
        // refreshNoData or refreshError hide it again.
        if (page == 1) {
            llNo.setVisibility(View.GONE);
            llView.setVisibility(View.VISIBLE);
        }
        // 15 is only what is asked for; the paging maths in the callback uses the pageSize the
        // server reports back.
        int pageSize = 15;
        // Captured so the callback can tell whether page has moved on since this request was sent.
        final int requestPage = page;
        String messageListUrl = String.format(HttpConfig.getInstance().getCommonIP()
                + "/api/att/app/v1/employees/alerts/unread/operator/list?" +
                "employeeId=%s&curPage=%s&pageSize=%s", SpUtils.getData(mContext, "employeeId", ""), page, pageSize);
        Log.e("httpGetMessageList", "url: " + messageListUrl);
        mRequest = HttpConfig.noHttpRequest(messageListUrl, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<MessageListBean>(true, MessageListBean.class) {

                    @Override
                    public void doWork(MessageListBean messageListBean, String des) {
                        // A stale reply is dropped: for example, if page 2 is in flight and the
                        // user pulls to refresh, page becomes 1, and the page-2 reply (requestPage
                        // 2) is ignored; the error callbacks do not make this check.
                        if (requestPage != page) {
                            return;
                        }
                        // Stops the spinners and resets the footer before the data is applied;
                        // refreshNoData may then override the views.
                        refreshSuccess();

                        MessageListBean.PayloadBean.ResultsBean.PaginationBean pager = messageListBean.getPayload().getResults().getPagination();
                        int pageTotal = pager.getTotal();
                        int curPage = pager.getCurPage();
                        int pageSize = pager.getPageSize();

                        isLoading = false;

                        if (page == 1) {
                            mList.clear();
                        }
                        listPagerBeanList = messageListBean.getPayload().getResults().getList();
                        if (listPagerBeanList.size() > 0) {
                            // lastPage uses integer division, so a remainder adds one more page:
                            // for a total of 32 at 15 per page, lastPage is 2 and the remainder 2
                            // gives 3 pages, so curPage 2 sets isMore true and curPage 3 sets it
                            // false. For a total of 15, lastPage is 1 with no remainder, the block
                            // is skipped, and isMore keeps its earlier value.
                            int lastPage = pageTotal / pageSize;
                            if (lastPage > 1 || (lastPage == 1 && pageTotal % pageSize >= 1)) { //只有2页或者2页以上才需要此处逻辑判断
                                //是否还有下一页 lastPage大于当前页
                                if (curPage < (pageTotal % pageSize >= 1 ? lastPage + 1 : lastPage)) {
                                    //还有更多数据
                                    isMore = true;
                                } else {
                                    isMore = false;
                                }
                            }
                            // Pages accumulate in order; page 1 was cleared above, so a refresh
                            // replaces rather than duplicates.
                            mList.addAll(listPagerBeanList);
                        } else {
                            // An empty page goes to refreshNoData, and httpClearMessage below then
                            // finds no ids and sends nothing.
                            refreshNoData();//无数据
                        }
                        // The adapter is handed mList again and fully redrawn; marking read
                        // happens only after the list is shown.
                        messageAdapter.setData(mList);
                        messageAdapter.notifyDataSetChanged();
                        //标记已读
                        httpClearMessage();
                    }

                    @Override
                    public void doError(String des, String responseCode) {
                        // Both error paths share refreshError, which picks the empty view or the
                        // footer error from the current page.
                        refreshError();
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        super.onFailed(what, response);
                        refreshError();
                    }
                }, true, isLoading);
    }

    //管理员清空消息
    private void httpClearMessage() {
        // Collects the ids of items with status 0 from the latest page only; earlier pages were
        // handled when they loaded.
        List<String> listId = new ArrayList<>();
        //此处仅清空待办消息
        for (MessageListBean.PayloadBean.ResultsBean.ListBean bean : listPagerBeanList) {
            if (0 == bean.getStatus()) {//未读
                listId.add(bean.getId());
            }
        }
        // No request is sent when the page has no unread items.
        if (listId.size() <= 0) {
            return;
        }
        String messageClearUrl = HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/alerts/unread/clean";
        mRequest = HttpConfig.noHttpRequest(messageClearUrl, CommonConstants.PATCH);

        // The body is nested as payload.params.list holding the id strings, serialised by Gson
        // below.
        MessageClearParam param = new MessageClearParam();
        MessageClearParam.PayloadBean payloadBean = new MessageClearParam.PayloadBean();
        MessageClearParam.PayloadBean.ParamsBean paramsBean = new MessageClearParam.PayloadBean.ParamsBean();
        paramsBean.setList(listId);
        payloadBean.setParams(paramsBean);
        param.setPayload(payloadBean);

        Gson gson = new Gson();
        String jsonString = gson.toJson(param);

        Log.e("JsonString", jsonString);

        mRequest.setDefineRequestBodyForJson(jsonString);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {

                    @Override
                    public void doWork(EmptyBean bean, String des) {
                        // On success a MessageEvent built with 2 is posted on the default
                        // EventBus.
                        EventBus.getDefault().post(new MessageEvent<>(2));
                    }

                    // A failed mark-read is ignored, with no retry and no view change.
                    @Override
                    public void doError(String des, String responseCode) {

                    }
                }, true, false);
    }

    @Override
    public void onEventMessageMain(MessageEvent<String> messageEvent) {
        super.onEventMessageMain(messageEvent);
        // Code 103 reloads from page 1 like a pull-to-refresh, with the centre progress bar kept
        // hidden.
        if(messageEvent.getCode() == 103){
            page = 1;
            isMore = false;
            progressBar.setVisibility(View.GONE);
            httpGetMessageList();
        }
    }
}
