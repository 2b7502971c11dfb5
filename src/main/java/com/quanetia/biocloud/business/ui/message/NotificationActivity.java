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
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.MessageAdapter;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.bean.MessageListBean;
import com.quanetia.biocloud.business.parameters.MessageClearParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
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
 * Paged list of unread notices. Every loaded page is reported back to the server as read, and then
 * an event is posted.
 */
public class NotificationActivity extends BaseActivity {

    private View ivBack;
    private MessageAdapter messageAdapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rclView;
    /**
     * Holds only the last page received. httpClearMessage marks these items as read.
     */
    private List<MessageListBean.PayloadBean.ResultsBean.ListBean> listPagerBeanList = new ArrayList<>();//新增数据module
    /**
     * Holds every page loaded so far. It is the list the adapter shows.
     */
    private List<MessageListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();

    /**
     * Page numbers start at 1. Page 1 means a fresh load that replaces mList, and any higher page
     * is appended.
     */
    private int page = 1;
    /**
     * The scroll listener requests a further page only while this is true.
     */
    private boolean isMore = false;//是否还有更多,如果有更多 滑动需要再请求网络

    private LinearLayout llNo;
    private LinearLayout llView;
    private ProgressBar progressBar;

    /**
     * Passed to the request as the loading-dialog flag. It is true only until the first success,
     * so later pages and refreshes load without the dialog.
     */
    private boolean isLoading = true;//是否有弹窗进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    public void initView() {
        TextView tvTitle = findViewById(R.id.tv_head_title);
        tvTitle.setText(R.string.message_notification);
        refreshLayout = findViewById(R.id.refresh_layout);
        rclView = findViewById(R.id.rcl_view);
        llNo = findViewById(R.id.ll_no);
        llView = findViewById(R.id.ll_view);
        progressBar = findViewById(R.id.progressBar);
        ivBack = findViewById(R.id.iv_back);
    }


    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and clears isMore until the response works out
                // whether more pages exist.
                page = 1;
                isMore = false;
                progressBar.setVisibility(View.GONE);
                httpGetMessageList();
            }
        });
        setRclAdapter();
        // The centre progress bar appears only for the very first load. A swipe refresh hides it
        // because the swipe spinner already shows progress.
        progressBar.setVisibility(View.VISIBLE);
        httpGetMessageList();
    }

    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        messageAdapter = new MessageAdapter(mContext, R.layout.item_notice_message, mList);
        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(messageAdapter);
        rclView.setAdapter(adapter);
        rclView.setItemAnimator(null);
        rclView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * 刷新逻辑一：
     * 当page==1的时候，刷新过度
     * 当page!=1的时候，刷新向上滑动刷新
     */
    private void refreshSuccess() {
        if (page == 1) {
            llView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            llNo.setVisibility(View.GONE);
        } else {
            refreshLayout.setRefreshing(false);
            // For later pages, the footer returns to Normal so the next scroll can request another
            // page.
            refreshState(LoadingFooter.State.Normal);
        }
    }

    /**
     * 刷新逻辑二：
     * 当page==1的时候，显示无数据界面
     * 当page!=1的时候，底部显示已全部加载
     */
    private void refreshNoData() {
        isMore = false;
        if (page == 1) {
            llView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            // An empty first page shows the no-data view instead of the list.
            llNo.setVisibility(View.VISIBLE);
        } else {
            // An empty later page marks the footer as the end of the list.
            refreshState(LoadingFooter.State.TheEnd);
        }
    }

    /**
     * 刷新逻辑三：
     * 当page==1的时候，全屏的断网界面
     * 当page!=1的时候，刷新向上滑动刷新出现提示框
     */
    private void refreshError() {
        if (page == 1) {
            llView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            // A failed first page shows the same no-data view as an empty one.
            llNo.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setRefreshing(false);
            // A failed later page puts a tap-to-retry state on the footer. page has already been
            // incremented, so the retry asks for the same page again.
            refreshState(LoadingFooter.State.NetWorkError);
        }
    }

    private void refreshState(LoadingFooter.State state) {
        if (state == LoadingFooter.State.NetWorkError) {
            RecyclerViewStateUtils.setFooterViewState(this, rclView, state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击刷新事件
                    httpGetMessageList();
                }
            });
        } else {
            RecyclerViewStateUtils.setFooterViewState(this, rclView, state, null);
        }
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rclView);
            // While the footer shows Loading, scroll callbacks are ignored, so the same page is
            // not requested twice.
            if (state == LoadingFooter.State.Loading) {
                Log.d("@LoadMore", "the state is Loading, just wait..");
                return;
            }

            if (isMore) {
                // The page is incremented before the request is sent. The response handler reads
                // page to decide whether to append or replace.
                if (state != LoadingFooter.State.NetWorkError || page == 1) {
                    page++;
                }
                refreshState(LoadingFooter.State.Loading);
                httpGetMessageList();
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 获取消息列表
     */
    private void httpGetMessageList() {
        // Only a first page resets the views. Later pages keep the current list visible.
        if (page == 1) {
            llNo.setVisibility(View.GONE);
            llView.setVisibility(View.VISIBLE);
        }
        // The employee id comes from stored preferences, with an empty string as default. The page
        // size is fixed at 15.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/alerts/unread/notice/list?employeeId=%s&curPage=%s&pageSize=%s", SpUtils.getData(mContext, "employeeId", ""), page, 15);
        Log.e("httpGetMessageList", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MessageListBean>(true, MessageListBean.class) {

            @Override
            public void doWork(MessageListBean bean, String result) {
                refreshSuccess();

                MessageListBean.PayloadBean.ResultsBean.PaginationBean pagination = bean.getPayload().getResults().getPagination();
                int total = pagination.getTotal();
                int curpage = pagination.getCurPage();
                int pageSize = pagination.getPageSize();

                isLoading = false;
                // A first page, from the initial load or a refresh, drops the old rows before the
                // new ones are added.
                if (page == 1) {
                    mList.clear();
                }
                listPagerBeanList = bean.getPayload().getResults().getList();//当前page的数据
                if (listPagerBeanList.size() > 0) {
                    // The page count is total divided by pageSize, rounded up. For example, total
                    // 31 and pageSize 15 give size 2 with remainder 1, so there are 3 pages and
                    // curPage 1 or 2 means more pages exist. With total 15 this check fails and
                    // isMore keeps its earlier value.
                    int size = total / pageSize;
                    if ((size > 1) || (size == 1 && total % pageSize >= 1)) {
                        if (curpage < (size < 0 ? size : total % pageSize >= 1 ? size + 1 : size)) {
                            isMore = true;
                        } else {
                            isMore = false;
                        }
                    }
                    mList.addAll(listPagerBeanList); //加入总数据
                } else {
                    refreshNoData();
                }
                // setData is given the same mList instance each time, so the adapter and the
                // fragment stay in step.
                messageAdapter.setData(mList);
                messageAdapter.notifyDataSetChanged();

                // Runs after every successful page, so only the notices that were actually loaded
                // are marked as read.
                httpClearMessage();
            }

            @Override
            public void doError(String message, String error_code) {
                refreshError();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                refreshError();
            }
        }, true, isLoading);
    }


    /**
     * 清除消息列表小红点
     */
    private void httpClearMessage() {

        List<String> list = new ArrayList<>();
        for (MessageListBean.PayloadBean.ResultsBean.ListBean bean : listPagerBeanList) {
            // Status 0 is the state this code treats as unread. Only those ids are sent.
            if (bean.getStatus() == 0) {
                list.add(bean.getId());
            }
        }
        // No request is sent when the page has no unread items.
        if (list.size() <= 0) {
            return;
        }

        mRequest = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/alerts/unread/clean", CommonConstants.PATCH);
        MessageClearParam param = new MessageClearParam();
        MessageClearParam.PayloadBean payloadBean = new MessageClearParam.PayloadBean();
        MessageClearParam.PayloadBean.ParamsBean paramsBean = new MessageClearParam.PayloadBean.ParamsBean();
        paramsBean.setList(list);
        payloadBean.setParams(paramsBean);
        param.setPayload(payloadBean);
        String info = new Gson().toJson(param);
        Log.e("JsonString", info);
        // The ids are sent as JSON in payload.params.list of a PATCH body.
        mRequest.setDefineRequestBodyForJson(info);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {

            @Override
            public void doWork(EmptyBean bean, String result) {
                // Event code 2 announces that notices were cleared. It is posted only after the
                // server accepts the request.
                EventBus.getDefault().post(new MessageEvent<>(2));
            }

            @Override
            public void doError(String message, String error_code) {

            }
        }, true, false);
    }
}
