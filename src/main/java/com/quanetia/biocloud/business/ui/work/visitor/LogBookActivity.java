/*
 * Shows today's visitor logbook as two lists, a horizontal strip of checked-in visitors and a
 * vertical list of all visitors today, each filled by its own GET request. initData uses the views
 * that initView binds, so initView has to run first. initData then sets the date, wires
 * pull-to-refresh, builds both adapters and sends both requests. Each response clears its backing
 * list, refills it from payload.results.list and notifies its adapter. A tap on a row opens
 * VisitorDetailActivity with that row's ids and status, and event codes 104 or 105 reload both
 * lists.
 */
package com.quanetia.biocloud.business.ui.work.visitor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.VisitorLogbookCheckInAdapter;
import com.quanetia.biocloud.business.adapter.VisitorLogbookTodayAllAdapter;
import com.quanetia.biocloud.business.bean.LogBookTodayAllBean;
import com.quanetia.biocloud.business.bean.LogBookTodayCheckInBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class LogBookActivity extends BaseActivity {
    // 头部
    private ImageView ivBack;
    /**
     * rclView0 holds the horizontal check-in strip and rclView holds the vertical list of all
     * visitors.
     */
    private RecyclerView rclView0;
    private RecyclerView rclView;
    /**
     * Each section has a content area, a spinner and an empty/error panel. The unsuffixed views
     * belong to the all-visitors section and the _0 views to the check-in section.
     */
    private LinearLayout llView;
    private ProgressBar progressBar;
    private LinearLayout llNo;

    private LinearLayout llView0;
    private ProgressBar progressBar0;
    private LinearLayout llNo0;

    private SwipeRefreshLayout refreshLayout;

    private VisitorLogbookCheckInAdapter visitorLogbookCheckInAdapter;
    private VisitorLogbookTodayAllAdapter visitorLogbookTodayAllAdapter;

    /**
     * These lists are handed to the adapters when they are built and again through setData. The
     * responses clear and refill them in place and never reassign them.
     */
    private List<LogBookTodayCheckInBean.PayloadBean.ResultsBean.ListBean> todayCheckInList = new ArrayList<>();// 数据
    private List<LogBookTodayAllBean.PayloadBean.ResultsBean.ListBean> todayAllList = new ArrayList<>();// 数据
    private TextView tvTodayDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logbook);
    }

    @Override
    public void initView(){
        changeTitle(getResources().getString(R.string.menu_visitor_logbook));

        ivBack = (ImageView) findViewById(R.id.iv_back);

        rclView0 = (RecyclerView) findViewById(R.id.rcl_view_0);

        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        llView = (LinearLayout) findViewById(R.id.ll_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        llView0 = (LinearLayout) findViewById(R.id.ll_view_0);
        progressBar0 = (ProgressBar) findViewById(R.id.progressBar_0);
        llNo0 = (LinearLayout) findViewById(R.id.ll_no_0);


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

        tvTodayDate = (TextView) findViewById(R.id.tv_today_date);
    }

    @Override
    public void initData() {
        // The date is read once, when the screen loads, and a pull-to-refresh does not update it.
        String nowDate = DateFormatUtils.convertTimestampDate(this, System.currentTimeMillis());

        tvTodayDate.setText(getResources().getString(R.string.visitor_today)+" "+nowDate);

        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新触发
                progressBar.setVisibility(View.GONE);
                progressBar0.setVisibility(View.GONE);
                // The two requests run independently and either one can finish first.
                httpTodayCheckIn();
                httpTodayAll();
            }
        });

        intRecycleView0();
        intRecycleView1();

        // onClick handles only iv_back, so this is the only view wired to it here.
        ivBack.setOnClickListener(this);

        httpTodayCheckIn();

        httpTodayAll();
    }

    private void intRecycleView0(){
        rclView0.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        visitorLogbookCheckInAdapter = new VisitorLogbookCheckInAdapter(mContext,R.layout.item_visitor_logbook_0,todayCheckInList);
        // The adapter is wrapped for header/footer support, but the click listener is set on the
        // inner adapter at the next step.
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(visitorLogbookCheckInAdapter);
        rclView0.setAdapter(headerAndFooterRecyclerViewAdapter);
        //点击事件
        visitorLogbookCheckInAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position is used directly as an index into todayCheckInList.
                LogBookTodayCheckInBean.PayloadBean.ResultsBean.ListBean mOrder = todayCheckInList.get(position);
                String visitorAppointId = mOrder.getVisitorAppointId();
                int status = mOrder.getStatus();
                Bundle bundle = new Bundle();
                bundle.putString("visitorAppointId", visitorAppointId);
                bundle.putString("visitorId", mOrder.getVisitorId());
                bundle.putInt("status", status);
                // Both lists send the same four extras, including a fixed type of 3, so the detail
                // screen cannot tell which list the tap came from.
                bundle.putInt("type", 3);
                startBundleActivity(VisitorDetailActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void intRecycleView1(){
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        visitorLogbookTodayAllAdapter = new VisitorLogbookTodayAllAdapter(mContext,R.layout.item_visitor_logbook,todayAllList);
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(visitorLogbookTodayAllAdapter);
        rclView.setAdapter(headerAndFooterRecyclerViewAdapter);
        //点击事件
        visitorLogbookTodayAllAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Same lookup as the check-in strip, but it reads from todayAllList.
                LogBookTodayAllBean.PayloadBean.ResultsBean.ListBean mOrder = todayAllList.get(position);
                String visitorAppointId = mOrder.getVisitorAppointId();
                int status = mOrder.getStatus();
                Bundle bundle = new Bundle();
                bundle.putString("visitorAppointId", visitorAppointId);
                bundle.putString("visitorId", mOrder.getVisitorId());
                bundle.putInt("status", status);
                bundle.putInt("type", 3);
                startBundleActivity(VisitorDetailActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    //checkin
    private void httpTodayCheckIn() {
        // Before the request goes out, the empty panel is hidden and the content area shown,
        // clearing any error state from an earlier load.
        llNo0.setVisibility(View.GONE);
        llView0.setVisibility(View.VISIBLE);

        String url = HttpConfig.getInstance().getCommonIP() + "/api/vis/app/v1/logbooks/visitor/today/checkIn";

        Log.e("httpTodayCheckIn", "url: " + url);
        // mRequest is reassigned by every request method, so after initData it refers to whichever
        // request was built last.
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LogBookTodayCheckInBean>(true, LogBookTodayCheckInBean.class) {
            @Override
            public void doWork(LogBookTodayCheckInBean object, String response) {
                todayCheckInList.clear();
                // This uses the helper with GONE. llView0, llNo0 and progressBar0 are all hidden
                // and refreshing stops, and the next lines then decide what becomes visible.
                showErrorOrNoDataView(llView0,progressBar0, View.GONE, llNo0);

                // The payload.results.list chain is read with no null checks.
                List<LogBookTodayCheckInBean.PayloadBean.ResultsBean.ListBean> mOutList = object.getPayload().getResults().getList();

                // With zero rows the empty panel is shown and the content hidden. The adapter is
                // still notified below, so rows from a previous load are removed.
                if (mOutList.size() > 0) {
                    todayCheckInList.addAll(mOutList);
                } else {
                    llNo0.setVisibility(View.VISIBLE);
                    progressBar0.setVisibility(View.GONE);
                    llView0.setVisibility(View.GONE);
                }
                visitorLogbookCheckInAdapter.setData(todayCheckInList);
                visitorLogbookCheckInAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String errorCode, String msg) {
                // On an error, llNo0 doubles as the error panel, the content and spinner are
                // hidden, and refreshing stops. The list is not cleared, so the adapter keeps its
                // previous rows behind the hidden content.
                showErrorOrNoDataView(llNo0,progressBar0, View.VISIBLE, llView0);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                showErrorOrNoDataView(llNo0,progressBar0, View.VISIBLE, llView0);
            }

        }, true, false);
    }


    //All
    private void httpTodayAll() {
        llNo.setVisibility(View.GONE);
        llView.setVisibility(View.VISIBLE);

        String url = HttpConfig.getInstance().getCommonIP() + "/api/vis/app/v1/logbooks/visitor/today";

        Log.e("httpTodayAll", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LogBookTodayAllBean>(true, LogBookTodayAllBean.class) {
            @Override
            public void doWork(LogBookTodayAllBean object, String response) {
                todayAllList.clear();
                llView.setVisibility(View.GONE);
                // This handler stops the swipe indicator directly, while the check-in handler does
                // it through showErrorOrNoDataView. Whichever response arrives first ends the
                // indicator.
                refreshLayout.setRefreshing(false);
                llNo.setVisibility(View.GONE);

                List<LogBookTodayAllBean.PayloadBean.ResultsBean.ListBean> mOutList = object.getPayload().getResults().getList();

                if (mOutList.size() > 0) {
                    todayAllList.addAll(mOutList);
                } else {
                    llNo.setVisibility(View.VISIBLE);
                    llView.setVisibility(View.GONE);
                }
                visitorLogbookTodayAllAdapter.setData(todayAllList);
                visitorLogbookTodayAllAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String errorCode, String msg) {
                // Same error handling as the check-in section, applied to the all-visitors views.
                showErrorOrNoDataView(llNo,progressBar, View.VISIBLE, llView);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                showErrorOrNoDataView(llNo,progressBar, View.VISIBLE, llView);
            }

        }, true, false);
    }


    /**
     * 取消加载中，展示错误或无数据
     */
    private void showErrorOrNoDataView(LinearLayout llNo0,ProgressBar progressBar0, int visibility, LinearLayout llView0) {
        // The helper gives the first layout the passed visibility and hides the spinner and the
        // second layout. For example, (llNo0, progressBar0, VISIBLE, llView0) shows only the
        // panel, while (llView0, progressBar0, GONE, llNo0) hides everything.
        refreshLayout.setRefreshing(false);
        llNo0.setVisibility(visibility);
        progressBar0.setVisibility(View.GONE);
        llView0.setVisibility(View.GONE);
    }

    //修改后更新列表
    @Override
    public void onEventMessageMain(MessageEvent<String> message) {
        super.onEventMessageMain(message);
        int code = message.getCode();
        // Only codes 104 and 105 reload both lists. Any other code gets just the base class
        // handling.
        if (code == 104 ||
                code == 105) {
            //刷新
            httpTodayAll();
            httpTodayCheckIn();
        }
    }
}
