/*
 * Shows the signed-in employee's own attendance requests as a paged list with two tabs, pending
 * and approved, and lets the user open a request's details or start a new one. Pull-to-refresh, a
 * tab switch and event code 5 all reset page to 1 and refetch. Scrolling to the end fetches the
 * next page while isMore is true. httpEmployeesRequests reads tabIndex and page to build the URL,
 * then its callbacks fill mList, recompute isMore and switch between the loading view, the empty
 * view and the footer state. initData uses the views found in initView, so initView must run
 * first.
 */
package com.quanetia.biocloud.business.ui.work.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.RequestAdapter;
import com.quanetia.biocloud.business.bean.EmployeesRequestsBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.dialog.AdminBottomDialog;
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

public class MyRequestActivity extends BaseActivity {

    private static final String TAG = MyRequestActivity.class.getSimpleName();
    private ImageView ivBack;
    private ImageView ivTitleRight;
    private RadioGroup rgRecord;//考勤记录
    private SwipeRefreshLayout refreshLayout;//下拉刷新
    private RecyclerView rclView;//列表
    private LinearLayout llView;//有数据
    private ProgressBar progressBar;//加载
    private LinearLayout llNo;//无数据

    /**
     * Wraps mList and tabIndex and handles item clicks; the response callback calls it, so it must
     * exist before the first request.
     */
    private RequestAdapter requestAdapter;
    /**
     * The same list instance backs the adapter and the click handler. It is cleared when page 1
     * arrives and appended to for later pages, so positions match the adapter rows.
     */
    private List<EmployeesRequestsBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();

    /**
     * 0 selects the pending endpoint and 1 the approved one; the adapter and the detail screen
     * also receive it.
     */
    private int tabIndex = 0;
    /**
     * One-based page number sent as curPage; each reset sets it back to 1.
     */
    private int page = 1;
    /**
     * Gates endless loading. It is cleared on every reset and on an empty response, and set only
     * when the server's pagination shows a later page.
     */
    private boolean isMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_request);
    }

    @Override
    public void initView() {
        this.ivBack = findViewById(R.id.iv_back);
        this.ivTitleRight = findViewById(R.id.iv_title_right);
        this.rgRecord = findViewById(R.id.rg_record);
        this.refreshLayout = findViewById(R.id.refresh_layout);
        this.rclView = findViewById(R.id.rcl_view);
        this.llView = findViewById(R.id.ll_view);
        this.progressBar = findViewById(R.id.progressBar);
        this.llNo = findViewById(R.id.ll_no);

        changeTitle(getResources().getString(R.string.title_user_my_request));
        ivTitleRight.setImageResource(R.mipmap.request_add);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        ivTitleRight.setOnClickListener(this);

        //Pull down to refresh
        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Clearing isMore stops scroll loading until the fresh page-1 response recomputes
                // it.
                page = 1;
                isMore = false;
                progressBar.setVisibility(View.GONE);
                httpEmployeesRequests();

            }
        });

        // The adapter is built before the first request because doWork calls requestAdapter.
        setRclAdapter();//Set the list adapter
        progressBar.setVisibility(View.GONE);
        httpEmployeesRequests();

        //Attendance record switching
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // An id matching neither case leaves tabIndex unchanged, but the list is still
                // reloaded.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_1://To be approved
                        tabIndex = 0;
                        break;
                    case R.id.rb_2://Approved
                        tabIndex = 1;
                        break;
                }
                page = 1;
                isMore = false;
                // The adapter gets the new tab before the reload so rows and clicks agree with the
                // endpoint being queried.
                requestAdapter.setTabIndex(tabIndex);//The adapter gets the index
                progressBar.setVisibility(View.GONE);
                httpEmployeesRequests();
            }
        });
    }

    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter holds mList by reference, so changes to mList show after a notify call.
        requestAdapter = new RequestAdapter(mContext, R.layout.item_my_request_approval, mList, tabIndex);

        // The wrapper lets RecyclerViewStateUtils attach the loading footer that refreshState
        // updates.
        HeaderAndFooterRecyclerViewAdapter mAdapter = new HeaderAndFooterRecyclerViewAdapter(requestAdapter);
        rclView.setAdapter(mAdapter);
        rclView.setItemAnimator(null);//Disable item animations
        rclView.addOnScrollListener(mOnScrollListener);//Scroll listener

        requestAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            //Item click event
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Every field the detail screen needs is copied from the tapped row. Because
                // tabIndex is read at click time, the current tab is passed.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putInt("tabIndex", tabIndex);//tabIndex: 0，to be approved；1，Approved
                bundle.putInt("position", position);
                bundle.putString("businessKey", mList.get(position).getBusinessKey());
                bundle.putString("applicantId", mList.get(position).getId());
                bundle.putInt("requestStatus", mList.get(position).getRequestStatus());
                bundle.putString("requestId", mList.get(position).getId());
                bundle.putString("requestType", mList.get(position).getRequestType());
                bundle.putString("requestCode", mList.get(position).getRequestCode());
                bundle.putLong("effectiveDuration", mList.get(position).getEffectiveDuration());
                bundle.putString("comment", mList.get(position).getComment());
                bundle.putString("approvalDateTime", String.valueOf(mList.get(position).getApprovalDateTime()));
                bundle.putString("approvalName", mList.get(position).getApprovalName());
                bundle.putString("approvalImageUrl", mList.get(position).getApprovalImageUrl());
                startBundleActivity(RequestApprovalInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    /**
     * On page 1 the loading view is hidden; on later pages the footer goes back to Normal so more
     * pages can load.
     */
    private void refreshSuccess() {
        if (page == 1) {
            llView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            llNo.setVisibility(View.GONE);
        } else {
            refreshLayout.setRefreshing(false);
            refreshState(LoadingFooter.State.Normal);
        }
    }

    /**
     * Called after refreshSuccess when the list is empty. On page 1 it shows the empty view over
     * the hidden loading view; on later pages the footer shows TheEnd.
     */
    private void refreshNoData() {
        isMore = false;
        if (page == 1) {
            llView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            llNo.setVisibility(View.VISIBLE);
        } else {
            refreshState(LoadingFooter.State.TheEnd);
        }
    }

    /**
     * A page-1 failure shows the same empty view as having no data. A later-page failure puts the
     * footer into NetWorkError, which offers a retry.
     */
    private void refreshError() {
        if (page == 1) {
            llView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            llNo.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setRefreshing(false);
            refreshState(LoadingFooter.State.NetWorkError);
        }
    }

    /**
     * Called when the list scrolls to its end; it only issues a request when isMore allows.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // A Loading footer means a request is already pending, so returning here avoids a
            // duplicate fetch.
            final LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rclView);
            //Loading
            if (state == LoadingFooter.State.Loading) {
                com.quanetia.biocloud.utils.Log.d(TAG, "the state is Loading, just wait..");
                return;
            }

            //Judge whether to load
            if (isMore) {
                // After a failed later page the footer is NetWorkError and page still holds the
                // failed number, so that page is retried instead of skipped. For example, if page
                // 2 failed, the next scroll requests page 2 again rather than 3.
                if (state != LoadingFooter.State.NetWorkError || page == 1) {
                    page++;
                }
                refreshState(LoadingFooter.State.Loading);
                httpEmployeesRequests();
            }

        }

    };

    /**
     * Only NetWorkError gets a click listener; other states clear it.
     */
    public void refreshState(LoadingFooter.State state) {
        if (state == LoadingFooter.State.NetWorkError) {
            //Retry
            RecyclerViewStateUtils.setFooterViewState(MyRequestActivity.this, rclView, state, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retry reuses the current page value, so the same page that failed is
                    // requested again.
                    httpEmployeesRequests();
                }
            });
        } else {
            RecyclerViewStateUtils.setFooterViewState(MyRequestActivity.this, rclView, state, null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_title_right:
                showDialog();
                break;
        }
    }

    private AdminBottomDialog adminBottomDialog;

    /**
     * The dialog is built once with three labels. The listener is set again on every call and maps
     * the three options to types 0, 1 and 2.
     */
    private void showDialog() {
        if (adminBottomDialog == null) {
            String edit1 = getResources().getString(R.string.title_admin_manual_log_request);
            String edit2 = getResources().getString(R.string.title_admin_manual_leave_request);
            String edit3 = getResources().getString(R.string.title_admin_manual_overtime_request);
            adminBottomDialog = new AdminBottomDialog(mContext, R.style.custom_dialog2, edit1, edit2, edit3);
        }
        if (!adminBottomDialog.isShowing()) {
            adminBottomDialog.show();
        }
        adminBottomDialog.setDialogViewListener(new AdminBottomDialog.DialogViewListener() {
            @Override
            public void onClick1() {
                startToActivity(0);
            }

            @Override
            public void onClick2() {
                startToActivity(1);
            }

            @Override
            public void onClick3() {
                startToActivity(2);
            }

        });
    }

    /**
     * Type 0 opens the manual-add screen. Types 1 and 2 both open the leave-add screen and differ
     * only by the type extra; page_from marks the caller as the user side.
     */
    private void startToActivity(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("page_from", "user");
        if (type == 0) {
            startBundleActivity(CommonApprovalsManualAddActivity.class, bundle);
        } else {
            startBundleActivity(CommonApprovalsLeaveAddActivity.class, bundle);
        }
    }

    // region 网络请求-----------------------------------------------------------------------------------
    private void httpEmployeesRequests() {
        // Only page-1 loads swap the empty view for the loading view; later pages rely on the
        // footer instead.
        if (page == 1) {
            llNo.setVisibility(View.GONE);
            llView.setVisibility(View.VISIBLE);
        }

        /*获取员工待审核或已审核请求列表
        curPage 当前页 pageSize 每页显示条数*/
        String url;
        // The endpoint is chosen by tabIndex. The employeeId stored in SpUtils, with "" as
        // default, the current page and a fixed page size of 15 fill the query.
        if (tabIndex == 0) {//To be approved
            url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/aprv/app/v1/employees/pending/requests?employeeId=%s&curPage=%s&pageSize=%s", SpUtils.getData(mContext, "employeeId", ""), page, 15);
        } else {//Approved
            url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/aprv/app/v1/employees/approved/requests?employeeId=%s&curPage=%s&pageSize=%s", SpUtils.getData(mContext, "employeeId", ""), page, 15);
        }
        Log.e("httpEmployeesRequests", "url: " + url);
        // mRequest is an inherited field that holds the request queued below.
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmployeesRequestsBean>(true, EmployeesRequestsBean.class) {
            @Override
            public void doWork(EmployeesRequestsBean bean, String result) {
                // This runs before the list is checked, so an empty result is handled by
                // refreshNoData overriding these view states afterwards.
                refreshSuccess();

                // Paging uses the server's total, curPage and pageSize, not the local page or the
                // size 15 that was sent.
                EmployeesRequestsBean.PayloadBean.ResultsBean.PaginationBean paginationBean = bean.getPayload().getResults().getPagination();

                int records = paginationBean.getTotal();//Total record number
                int currentCount = paginationBean.getCurPage();//Current page
                int pageSize = paginationBean.getPageSize();//Records per page
                // A page-1 response replaces the list; any other page appends to it.
                if (page == 1) {
                    mList.clear();
                }
                //Add a list, refresh the UI
                List<EmployeesRequestsBean.PayloadBean.ResultsBean.ListBean> list = bean.getPayload().getResults().getList();
                if (list.size() > 0) {
                    int count = records / pageSize;     //The total number of pages after accurate division (possible zero)
                    int totalPage;                      //The total number of real pages (1 will be added if there is a remainder after division)
                    //If the number of records is greater than one page, it will be paged
                    if (count > 1 || (count == 1 && (records % pageSize) >= 1)) {
                        // Example: total 40, pageSize 15 gives count 2 with remainder 10, so
                        // totalPage is 3; curPage 1 is below 3, so isMore becomes true. With a
                        // total of 30, totalPage is 2. A total of 15 or less skips this block and
                        // leaves isMore as it was.
                        if (count >= 0 && (records % pageSize) >= 1) {
                            totalPage = count + 1;//Paging
                        } else {
                            totalPage = count;
                        }
                        // The comparison uses the server's curPage, so if the server clamps the
                        // page, loading stops correctly.
                        if (currentCount < totalPage) {//Are there any more data
                            isMore = true;
                        } else {
                            isMore = false;
                        }
                    }

                    mList.addAll(list);

                } else {
                    // An empty page also clears isMore, which ends endless loading.
                    refreshNoData();
                }
                // A full notify is used because rows may have been cleared as well as appended.
                requestAdapter.setData(mList);
                requestAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String errorCode, String result) {
                // Both a business error reported in the response and a transport failure end in
                // the same view handling.
                refreshError();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The parent failure handling runs first, then the views are updated.
                super.onFailed(what, response);
                refreshError();
            }
        }, true, true);
    }

//endregion

    //region Event refresh list-----------------------------------------------------------------------------
    @Override
    public void onEventMessageMain(MessageEvent<String> messageEvent) {
        super.onEventMessageMain(messageEvent);
        // Code 5 reloads page 1 of the current tab; code 7 removes one row.
        switch (messageEvent.getCode()) {
            case 5://Refresh list
                page = 1;
                isMore = false;
                httpEmployeesRequests();
                break;
            case 7://Remove the item at the given position
                // The event data must be a decimal index inside mList, or parseInt or remove
                // throws.
                int requestsPosition = Integer.parseInt(messageEvent.getData());
                mList.remove(requestsPosition);
                requestAdapter.notifyItemRemoved(requestsPosition);
                // Only the empty view is toggled here; isMore and page are left as they were.
                if (mList.size() > 0) {
                    llNo.setVisibility(View.GONE);
                } else {
                    llNo.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    //endregion
}
