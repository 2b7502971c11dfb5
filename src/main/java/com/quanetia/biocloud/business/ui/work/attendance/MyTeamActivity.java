/*
 * Shows a searchable, paged list of team employees fetched from the server, and lets the user pick
 * one. httpTeamEmployeesList builds a GET request from the search text and the current page. Its
 * callback fills mList, sets isMore from the returned pagination, and updates either the
 * first-page views or the list footer through refreshSuccess, refreshNoData or refreshError.
 * Search, pull-to-refresh and the first load start again at page 1, while the scroll listener
 * moves to the next page. Tapping a row either returns that employee to the calling screen or
 * opens their profile.
 */
package com.quanetia.biocloud.business.ui.work.attendance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.MyTeamAdapter;
import com.quanetia.biocloud.business.bean.TeamEmployeesBean;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.widget.loadmore.LoadingFooter;
import com.quanetia.biocloud.widget.loadmore.RecyclerViewStateUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MyTeamActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;

    private EditText etSearch;

    private RecyclerView rclView;

    private LinearLayout llView;

    private ImageView ivBack;

    /**
     * Holds the URL-encoded search text, rebuilt from the search box on every request.
     */
    private String filter = "";
    private String employeeId;

    /**
     * Backing list shared with myTeamAdapter: a page-1 response clears it and later pages append
     * to it, so the positions passed to the click listener index straight into it.
     */
    private List<TeamEmployeesBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();

    private MyTeamAdapter myTeamAdapter;

    private ProgressBar progressBar;

    /**
     * One-based page number sent as curPage; page 1 uses the full-screen loading and empty views,
     * higher pages use the list footer.
     */
    private int page = 1;
    /**
     * Set only from the pagination of a successful response, and reset to false whenever a search
     * or refresh starts, so no further page loads until the first page reports more.
     */
    private boolean isMore = false;

    private LinearLayout llNo;

    /**
     * Runs when the list is scrolled to its end, and loads the next page only if the last response
     * reported more.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rclView);

            // A page request is already running, so a second one is not started.
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
                return;
            }

            if (isMore) {
                // loading more
                if (state != LoadingFooter.State.NetWorkError || page == 1) {
                    page++;
                }
                refreshState(LoadingFooter.State.Loading);
                httpTeamEmployeesList();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_my_team);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refresh_layout);
        etSearch = findViewById(R.id.et_search);
        rclView = findViewById(R.id.rcl_view);
        llView = findViewById(R.id.ll_view);
        progressBar = findViewById(R.id.progressBar);
        llNo = findViewById(R.id.ll_no);

        changeTitle(getResources().getString(R.string.title_admin_my_team));

        // Pressing Enter starts a new search from page 1 with the current text.
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(MyTeamActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    page = 1;
                    isMore = false;
                    httpTeamEmployeesList();
                }
                // Returning false lets the key event go on to the default handling.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        employeeId = SpUtils.getString(mContext, "employeeId", "");
        ivBack.setOnClickListener(this);

        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isMore = false;
                // The swipe spinner already shows progress, so the separate progress bar is
                // hidden.
                progressBar.setVisibility(View.GONE);
                httpTeamEmployeesList();
            }
        });

        setRclAdapter();

        progressBar.setVisibility(View.VISIBLE);
        httpTeamEmployeesList();
    }

    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        myTeamAdapter = new MyTeamAdapter(mContext, R.layout.item_admin_my_team, mList);
        // The header/footer wrapper lets RecyclerViewStateUtils show a loading, end or error
        // footer below the rows.
        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(myTeamAdapter);
        rclView.setAdapter(adapter);
        rclView.addOnScrollListener(mOnScrollListener);

        myTeamAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // When the screen was opened with the extra fromPage equal to "approvals", the
                // tapped employee's id and formatted name go back to the caller as the result;
                // otherwise their profile opens with type 1.
                if (getIntent() != null && getIntent().getStringExtra("fromPage") != null && getIntent().getStringExtra("fromPage").equals("approvals")) {
                    Intent intent = new Intent();
                    intent.putExtra("employeeId", mList.get(position).getId());
                    intent.putExtra("employeeName", mList.get(position).getFormattedName());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("employeeId", mList.get(position).getId());
                    startBundleActivity(MyProfileActivity.class, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Runs first in every successful response, before the list is updated.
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
     * Stops paging: on page 1 it shows the empty view, on later pages it marks the footer as the
     * end. It runs after refreshSuccess, so TheEnd replaces the Normal footer state set there.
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
     * page is left unchanged on failure, so a retry asks for the same page.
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

    public void refreshState(LoadingFooter.State status) {
        if (status == LoadingFooter.State.NetWorkError) {
            // In the error state the footer is clickable and reloads the current page directly.
            RecyclerViewStateUtils.setFooterViewState(MyTeamActivity.this, rclView, status, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    httpTeamEmployeesList();
                }
            });
        } else {
            RecyclerViewStateUtils.setFooterViewState(MyTeamActivity.this, rclView, status, null);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void httpTeamEmployeesList() {

        // A first-page load hides the empty view and shows llView while the request runs; the
        // success, no-data and error handlers hide llView again.
        if (page == 1) {
            llNo.setVisibility(View.GONE);
            llView.setVisibility(View.VISIBLE);
        }

        filter = etSearch.getText().toString();
        try {
            // Encoding keeps spaces and reserved characters intact in the query parameter; if the
            // encoding throws, the raw text is sent instead.
            filter = URLEncoder.encode(filter, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Rows are requested 15 per page.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/pers/app/v1/teams/employees" + "?employeeId=%s&filter=%s&curPage=%s&pageSize=%s",
                SpUtils.getData(mContext, "employeeId", ""), filter, page, 15);//needs employeeId
        Log.e("httpTeamEmployeesList", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TeamEmployeesBean>(true, TeamEmployeesBean.class) {
            @Override
            public void doWork(TeamEmployeesBean base, String response) {
                refreshSuccess();
                TeamEmployeesBean.PayloadBean.ResultsBean.PaginationBean pagination = base.getPayload().getResults().getPagination();
                int total = pagination.getTotal();
                int curPage = pagination.getCurPage();
                int pageSize = pagination.getPageSize();


                // A first page replaces the list instead of appending to it.
                if (page == 1) {
                    mList.clear();
                }

                List<TeamEmployeesBean.PayloadBean.ResultsBean.ListBean> list = base.getPayload().getResults().getList();
                if (list.size() > 0) {

                    // pageCount counts only full pages, and a partial last page adds one. For
                    // example, total 40 with pageSize 15 gives pageCount 2 and remainder 10, so
                    // there are 3 pages: curPage 1 or 2 sets isMore to true, curPage 3 sets it to
                    // false. With total 15 the outer test fails, so isMore keeps its earlier
                    // value, which is false after a page-1 reset.
                    int pageCount = total / pageSize;

                    if (pageCount > 1 || (pageCount == 1 && total % pageSize >= 1)) {
                        if (curPage < (total % pageSize >= 1 && pageCount >= 0 ? pageCount +1 : pageCount)) {
                            isMore = true;
                        } else {
                            isMore = false;
                        }
                    }

                    mList.addAll(list);
                } else {
                    refreshNoData();
                }

                // The adapter is re-pointed at mList and fully redrawn after each response,
                // including empty ones.
                myTeamAdapter.setData(mList);
                myTeamAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String resultCode, String message) {
                refreshError();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                refreshError();
            }
        }, true, false);

    }
}
