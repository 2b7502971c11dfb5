/*
 * Shows an approver's requests in a paged list with two tabs, pending and already handled, and
 * opens either a request's detail screen or the screens for adding a manual-log, leave or overtime
 * request. Every load goes through httpEmployeesRequests, which builds the URL from tabIndex and
 * page. The tab switch, swipe refresh, the code 5 event and the first load all reset page to 1 and
 * isMore to false before calling it, while scrolling to the end raises page only when isMore is
 * true. The response replaces mList on page 1 or appends to it otherwise. refreshSuccess,
 * refreshNoData and refreshError then set the full-page loading and empty views for page 1, or the
 * list footer for later pages.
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
import com.quanetia.biocloud.business.adapter.ApprovalsAdapter;
import com.quanetia.biocloud.business.bean.AdminApprovalsPending;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.dialog.AdminBottomDialog;
import com.quanetia.biocloud.business.dialog.ChooseApprovalsDialog;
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

/**
 * admin页面中的审批页面
 */
public class ApprovalsActivity extends BaseActivity {
    private ImageView ivBack;
    private ImageView ivTitleRight;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rclView;
    private LinearLayout llView;
    private ProgressBar progressBar;
    private LinearLayout llNo;
    private ApprovalsAdapter approvalsAdapter;
    private AdminBottomDialog adminBottomDialog;
    private ChooseApprovalsDialog chooseRequestDialog;
    /**
     * Backing list shared with approvalsAdapter; item clicks read from it by adapter position, and
     * it is cleared only when a page-1 response arrives, otherwise only appended to.
     */
    private List<AdminApprovalsPending.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();

    private int tabIndex = 0;//0：待审批，1：已审批
    /**
     * One-based page number sent as curPage; reset to 1 before any full reload.
     */
    private int page = 1;
    /**
     * True when the last response reported more pages than its curPage; the end-of-list listener
     * loads nothing while it is false.
     */
    private boolean isMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_approvals);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        RadioGroup rgRecord = (RadioGroup) findViewById(R.id.rg_record);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        llView = (LinearLayout) findViewById(R.id.ll_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        changeTitle(getResources().getString(R.string.title_admin_approvals));
        ivTitleRight.setImageResource(R.mipmap.request_add);
        // Switching tab restarts paging at page 1 and passes the new tab to the adapter before the
        // reload is sent.
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checked) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        tabIndex = 0;
                        break;
                    case R.id.rb_2:
                        tabIndex = 1;
                        break;
                    default:
                        break;
                }
                page = 1;
                isMore = false;
                approvalsAdapter.setTabIndex(tabIndex);
                progressBar.setVisibility(View.GONE);
                httpEmployeesRequests();
            }
        });
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        ivTitleRight.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.text_green,
                R.color.text_999, R.color.black);
        // Pull-to-refresh discards paging state and reloads page 1 of the current tab; mList
        // itself is cleared only when that response arrives.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isMore = false;
                progressBar.setVisibility(View.GONE);
                httpEmployeesRequests();
            }
        });

        // The adapter must exist before the first request, because both the tab listener and the
        // response handler call approvalsAdapter.
        setRclAdapter();
        progressBar.setVisibility(View.GONE);
        httpEmployeesRequests();
    }

    @Override
    public void onEventMessageMain(MessageEvent<String> event) {
        super.onEventMessageMain(event);
        // Event code 5 triggers the same page-1 reload as a pull-to-refresh, but without touching
        // the progress bar.
        if (event.getCode() == 5) {
            page = 1;
            isMore = false;
            httpEmployeesRequests();
        }
    }

    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        approvalsAdapter = new ApprovalsAdapter(mContext, R.layout.item_my_request_approval, mList, tabIndex);
        // Wrapping the adapter provides the footer slot that refreshState updates for pages after
        // the first.
        HeaderAndFooterRecyclerViewAdapter recyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(approvalsAdapter);
        rclView.setAdapter(recyclerViewAdapter);
        rclView.setItemAnimator(null);

        rclView.addOnScrollListener(mOnScrollListener);
        // Opens the detail screen with type 1 and the current tab, copying the clicked row's
        // fields into the bundle; the applicant's name and image are each stored under two keys.
        approvalsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putInt("tabIndex", tabIndex);
                bundle.putString("applyUserHead", mList.get(position).getImageUrl());
                bundle.putString("applyUserName", mList.get(position).getFormattedName());
                bundle.putInt("requestStatus", mList.get(position).getRequestStatus());
                bundle.putLong("effectiveDuration", mList.get(position).getEffectiveDuration());
                bundle.putString("requestId", mList.get(position).getId());
                bundle.putString("requestType", mList.get(position).getRequestType());
                bundle.putString("comment", mList.get(position).getComment());
                bundle.putString("requestCode", mList.get(position).getRequestCode());
                bundle.putString("approvalDateTime", mList.get(position).getApprovalDateTime());
                bundle.putString("approvalName", mList.get(position).getApprovalName());
                bundle.putString("approvalImageUrl", mList.get(position).getApprovalImageUrl());
                bundle.putString("requestName", mList.get(position).getFormattedName());
                bundle.putString("requestImageUrl", mList.get(position).getImageUrl());
                startBundleActivity(RequestApprovalInfoActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Stops the swipe spinner in both cases; page 1 hides the full-page loading view and the empty
     * view, while a later page resets the footer to Normal.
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
     * An empty page ends paging: page 1 shows the empty view, and a later page marks the footer
     * TheEnd.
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
     * A page-1 failure shows the empty view; a later-page failure puts the footer into
     * NetWorkError, which makes it tappable for a retry.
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
     * Only the NetWorkError footer gets a click handler; it resends the request for the current
     * page number without changing it.
     */
    public void refreshState(LoadingFooter.State state) {
        if (state == LoadingFooter.State.NetWorkError) {
            RecyclerViewStateUtils.setFooterViewState(ApprovalsActivity.this, rclView, state, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    httpEmployeesRequests();
                }
            });
        } else {
            RecyclerViewStateUtils.setFooterViewState(ApprovalsActivity.this, rclView, state, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_title_right:
                showDialog();
                break;
        }
    }

    /**
     * The dialog is built once and reused, but its listener is set again on every call.
     */
    private void showDialog() {
        if (adminBottomDialog == null) {
            String title1 = getResources().getString(R.string.title_admin_manual_log_request);
            String title2 = getResources().getString(R.string.title_admin_manual_leave_request);
            String title3 = getResources().getString(R.string.title_admin_manual_overtime_request);
            adminBottomDialog = new AdminBottomDialog(mContext, R.style.custom_dialog2,
                    title1, title2, title3);
        }
        if (!adminBottomDialog.isShowing()) {
            adminBottomDialog.show();
        }
        adminBottomDialog.setDialogViewListener(new AdminBottomDialog.DialogViewListener() {
            @Override
            public void onClick1() {//补登
                startToActivity(0);
            }

            @Override
            public void onClick2() {//请假
                startToActivity(1);
            }

            @Override
            public void onClick3() {//加班
                startToActivity(2);
            }
        });
    }

    /**
     * Type 0 opens the manual-add screen; types 1 and 2 both open the leave-add screen, which
     * receives the type to tell them apart. page_from marks the caller as admin.
     */
    private void startToActivity(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("page_from", "admin");
        if (type == 0) {
            startBundleActivity(CommonApprovalsManualAddActivity.class, bundle);
        } else {
            startBundleActivity(CommonApprovalsLeaveAddActivity.class, bundle);
        }
    }

    /**
     * Loads the next page when the list is scrolled to its end. While a request is in flight the
     * footer is Loading, so repeated end-of-scroll callbacks are ignored.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rclView);
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
                return;
            }
            if (isMore) {
                // After a failed later page the footer is NetWorkError and page still names the
                // page that failed, so that page is retried instead of skipped. For example, if
                // page 3 fails, the next scroll requests page 3 again.
                if (state != LoadingFooter.State.NetWorkError || page == 1) {
                    page++;
                }
                refreshState(LoadingFooter.State.Loading);
                httpEmployeesRequests();
            }
        }
    };

    private void httpEmployeesRequests() {
        // Only a page-1 load shows the full-page loading view; later pages rely on the footer set
        // by the scroll listener.
        if (page == 1) {
            llNo.setVisibility(View.GONE);
            llView.setVisibility(View.VISIBLE);
        }
        String url;
        // Tab 0 queries pending approvals and tab 1 the history. Both ask for 15 rows per page for
        // the employeeId saved in SpUtils, using an empty string if none is stored.
        if (tabIndex == 0) {
            url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/aprv/app/v1/employees/pending/approvals?employeeId=%s&curPage=%s&pageSize=%s",
                    SpUtils.getData(mContext, "employeeId", ""), page, 15);
        } else {
            url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/aprv/app/v1/employees/history/approvals?employeeId=%s&curPage=%s&pageSize=%s",
                    SpUtils.getData(mContext, "employeeId", ""), page, 15);
        }
        Log.e("httpEmployeesRequests", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AdminApprovalsPending>(true, AdminApprovalsPending.class) {
            @Override
            public void doWork(AdminApprovalsPending bean, String json) {
                refreshSuccess();
                AdminApprovalsPending.PayloadBean.ResultsBean.PaginationBean pagination = bean.getPayload().getResults().getPagination();
                int total = pagination.getTotal();
                int curPage = pagination.getCurPage();
                int pageSize = pagination.getPageSize();

                // Clearing here rather than at reset time keeps the old rows on screen until the
                // new first page arrives.
                if (page == 1) {
                    mList.clear();
                }
                List<AdminApprovalsPending.PayloadBean.ResultsBean.ListBean> list;
                list = bean.getPayload().getResults().getList();
                if (list.size() > 0) {
                    // Works out whether more pages exist: i is total / pageSize and j the page
                    // count rounded up. For example, total 32 and pageSize 15 give i 2 and j 3, so
                    // isMore is true for curPage 1 and 2 and false for 3. When total fits in one
                    // page (i 0, or i 1 with no remainder), the block is skipped and isMore keeps
                    // its earlier value.
                    int i = total / pageSize;
                    if (i > 1 || (i == 1 && total % pageSize >= 1)) {
                        int j = (i >= 0 && total % pageSize >= 1) ? (i + 1) : i;
                        if (curPage < j) {
                            isMore = true;
                        } else {
                            isMore = false;
                        }
                    }
                    mList.addAll(list);
                } else {
                    // refreshNoData sets isMore false; on page 1 mList was already cleared above,
                    // so the adapter shows no rows.
                    refreshNoData();
                }
                approvalsAdapter.setData(mList);
                approvalsAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String status, String errMsg) {
                // Both server-reported errors and transport failures end in refreshError.
                refreshError();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                refreshError();
            }
        }, true, true);
    }
}
