/*
 * A paged, searchable list of the administrators bound to one device in one area, with buttons
 * that open add and delete screens. The areaId and deviceId extras feed every list request and
 * both child screens. httpDeviceAdminList posts the current page, a page size of 15 and the search
 * text. The fields page, isMore and requestSeq are shared by every path that reloads or pages:
 * Enter in the search box, pull-to-refresh, scrolling to the end, footer retry and event 108. Each
 * reply passes isStale so that only the newest request's reply is applied. A page-1 reply replaces
 * the list, later pages append to it, and the pagination data decides whether scrolling may load
 * more.
 */
package com.quanetia.biocloud.business.ui.work.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.quanetia.biocloud.business.adapter.DeviceAdminAdapter;
import com.quanetia.biocloud.business.bean.DeviceAdminListBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.parameters.DeviceBindUserAdminParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.widget.loadmore.LoadingFooter;
import com.quanetia.biocloud.widget.loadmore.RecyclerViewStateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备绑定用户管理员界面
 */
public class DeviceAdminActivity extends BaseActivity {

    private static final String TAG = DeviceAdminActivity.class.getSimpleName();

    private ImageView            ivBack;
    private SwipeRefreshLayout   refreshLayout;
    private EditText             etSearch;
    private RecyclerView         rclView;
    private LinearLayout         llView;
    private TextView             tvDeviceAdd;
    private TextView             tvDeviceDelete;
    private ProgressBar          progressBar;
    private LinearLayout         llNo;

    /**
     * Rows gathered across all loaded pages; the adapter is given this same list, and a page-1
     * reply clears it before adding rows.
     */
    private List<DeviceAdminListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private DeviceAdminAdapter deviceAdminAdapter;

    /**
     * The page that the next request asks for, starting at 1. Every reset path sets it to 1 and
     * clears isMore before it requests.
     */
    private int page = 1;
    /**
     * Set only while handling a reply and cleared by a short or empty page; onLoadNextPage
     * requests nothing while it is false.
     */
    private boolean isMore = false;
    /**
     * Incremented for each request; only the reply to the latest request is applied.
     */
    private int requestSeq = 0;
    private String filter = "";
    /**
     * getStringExtra yields null for a missing extra, and these values are passed on as read to
     * the requests and the child screens.
     */
    private String areaId, deviceId;  //设备绑定用户管理员参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_user_list);
    }

    @Override
    public void initView() {
        changeTitle(getResources().getString(R.string.admin_device_admin));

        Intent intent = getIntent();
        if (intent !=null){
            areaId = intent.getStringExtra("areaId");
            deviceId = intent.getStringExtra("deviceId");
        }

        ivBack = this.findViewById(R.id.iv_back);
        refreshLayout = this.findViewById(R.id.refresh_layout);
        etSearch = this.findViewById(R.id.et_search);
        rclView = this.findViewById(R.id.rcl_view);
        llView = this.findViewById(R.id.ll_view);
        tvDeviceAdd = this.findViewById(R.id.tv_add_person);
        tvDeviceDelete = this.findViewById(R.id.tv_delete_person);
        progressBar = this.findViewById(R.id.progressBar);
        llNo = this.findViewById(R.id.ll_no);

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down of Enter starts a search, so the matching key-up does not send
                // a second request. Returning false lets the event go on to other handlers.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A new search starts over at the first page; the search text itself is read
                    // inside httpDeviceAdminList.
                    page = 1;
                    isMore = false;
                    httpDeviceAdminList();
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        tvDeviceAdd.setOnClickListener(this);
        tvDeviceDelete.setOnClickListener(this);

        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isMore = false;
                // Pull-to-refresh shows its own spinner, so the centre progress bar is hidden for
                // this reload.
                progressBar.setVisibility(View.GONE);
                httpDeviceAdminList();
            }
        });

        // The adapter and scroll listener are installed before the first request, because doWork
        // calls deviceAdminAdapter.
        setRclAdapter();

        progressBar.setVisibility(View.VISIBLE);
        httpDeviceAdminList();
    }

    private void setRclAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rclView.setLayoutManager(linearLayoutManager);

        // Wrapping the adapter in HeaderAndFooterRecyclerViewAdapter lets RecyclerViewStateUtils
        // attach the loading, end and error footer.
        deviceAdminAdapter = new DeviceAdminAdapter(mContext, R.layout.item_device_person, mList, 1);
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(deviceAdminAdapter);
        rclView.setAdapter(headerAndFooterRecyclerViewAdapter);
        rclView.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_add_person:
                // The add and delete screens both receive the same area, device and userType 2.
                Intent intent = new Intent(this, DevicePersonAddActivity.class);
                intent.putExtra("areaId", areaId);
                intent.putExtra("userType",2);
                intent.putExtra("deviceId", deviceId);
                startActivity(intent);
                break;
            case R.id.tv_delete_person:
                Intent intent1 = new Intent(this, DevicePersonDeleteActivity.class);
                intent1.putExtra("userType",2);
                intent1.putExtra("areaId", areaId);
                intent1.putExtra("deviceId", deviceId);
                startActivity(intent1);
                break;
        }
    }

    private void httpDeviceAdminList() {
        // Before a first-page load, the no-data view is hidden and llView is shown until the reply
        // arrives.
        if (page == 1) {
            llNo.setVisibility(View.GONE);
            llView.setVisibility(View.VISIBLE);
        }
        // The search box is read on every request, so later pages use whatever text is in the box
        // now, not the text that was there when the search started.
        String name = etSearch.getText().toString();

        String url = HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/members/device/bindAdminList";
        Log.e("httpHistoryVisitorList", "url: " + url);

        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);

        DeviceBindUserAdminParam deviceBindUserAdminParam = new DeviceBindUserAdminParam();

        DeviceBindUserAdminParam.PayloadBean payloadBean = new DeviceBindUserAdminParam.PayloadBean();
        payloadBean.setCurPage(page);
        // The request asks for 15 rows, but the page-count arithmetic below uses the pageSize that
        // the server returns.
        payloadBean.setPageSize(15);

        DeviceBindUserAdminParam.PayloadBean.ParamsBean paramsBean = new DeviceBindUserAdminParam.PayloadBean.ParamsBean();
        paramsBean.setEmpNoOrName(name);
        paramsBean.setAreaId(areaId);
        paramsBean.setDeviceId(deviceId);

        payloadBean.setParams(paramsBean);
        deviceBindUserAdminParam.setPayload(payloadBean);

        Gson gson = new Gson();
        String jsonString = gson.toJson(deviceBindUserAdminParam);
        Log.e("JsonString", jsonString);

        mRequest.setDefineRequestBodyForJson(jsonString);

        // A later request increments requestSeq, so any reply that still carries an older seq is
        // dropped. Example: a scroll sends seq 3 for page 2, then a pull-to-refresh sends seq 4
        // for page 1; when reply 3 arrives, isStale resets the footer and returns true.
        final int seq = ++requestSeq;
        final int reqPage = page;

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DeviceAdminListBean>(true, DeviceAdminListBean.class) {

            @Override
            public void doWork(DeviceAdminListBean deviceAdminListEntity, String jsonStr) {
                if (isStale(seq, reqPage)) {
                    return;
                }
                // Every path that changes page also sends a request, so in a reply that is not
                // stale, page equals reqPage.
                refreshSuccess();

                DeviceAdminListBean.PayloadBean.ResultsBean.PaginationBean paginationEntity = deviceAdminListEntity.getPayload().getResults().getPagination();
                // A reply with no pagination is handled like an error: on page 1 the no-data view
                // appears, and on later pages the footer shows a retryable error.
                if (paginationEntity == null) {
                    refreshError();
                    return;
                }

                int total = paginationEntity.getTotal();
                int curPage = paginationEntity.getCurPage();
                int pageSize = paginationEntity.getPageSize();

                if (page == 1) {
                    mList.clear();
                }
                List<DeviceAdminListBean.PayloadBean.ResultsBean.ListBean> list = deviceAdminListEntity.getPayload().getResults().getList();

                if (list.size() > 0) {
                    // 计算总页数
                    int pageCount = total / pageSize;
                    // Example with total 40 and pageSize 15: pageCount is 2 with remainder 10, so
                    // it becomes 3. Page 1 sets isMore, and page 3 returns 10 rows, fewer than 15,
                    // which clears it. With total 30, page 2 returns a full 15 rows and leaves
                    // isMore true; the next scroll then fetches page 3, and its empty list ends
                    // paging through refreshNoData. With total at or below one page, isMore stays
                    // false from the reset.
                    if (pageCount > 1 || (pageCount == 1 && total % pageSize >= 1)) {// 如果总数据>pageSize
                        if (total % pageSize >= 1) {//数据有余数
                            pageCount++;
                        }

                        if (curPage < pageCount) {
                            isMore = true;
                        }

                        if (list.size() < pageSize) {
                            isMore = false;
                        }
                    }
                    mList.addAll(list);
                } else {
                    // An empty page leaves mList as it was, except that a page-1 reply has already
                    // cleared it.
                    refreshNoData();
                }

                // The whole list is rebound after each applied reply, whether or not rows were
                // added.
                deviceAdminAdapter.setData(mList);
                deviceAdminAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String errorCode, String errorMsg) {
                if (isStale(seq, reqPage)) {
                    return;
                }
                refreshError();
            }

            // Transport-level failure, as opposed to the server-reported error handled in doError;
            // super runs first so the base listener still handles the failure.
            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                if (isStale(seq, reqPage)) {
                    return;
                }
                refreshError();
            }
        }, true, true);
    }

    /**
     * The newest request's reply is never stale. A stale reply for a page beyond 1 returns the
     * footer to Normal so that it does not stay in Loading.
     */
    private boolean isStale(int seq, int reqPage) {
        if (seq == requestSeq) {
            return false;
        }
        if (reqPage > 1) {
            refreshState(LoadingFooter.State.Normal);
        }
        return true;
    }

    // 上拉加载更多
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // 正在加载中则不重复请求
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rclView);
            // Scroll events keep firing at the bottom, and while the footer is Loading they are
            // ignored, so one page is never requested twice at once.
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
                return;
            }

            if (isMore) {
                // page is not rolled back if the request fails; the footer retry then fetches the
                // same page again, as does scrolling to the bottom after a failure.
                if (state != LoadingFooter.State.NetWorkError || page == 1) {
                    // Example: a pull-to-refresh can reset page to 1 while the footer still shows
                    // an old error; the next scroll must then advance to page 2 rather than ask
                    // for page 1 again.
                    page++;
                }
                // The footer is set to Loading before the request so that the guard above blocks
                // repeated scroll events.
                refreshState(LoadingFooter.State.Loading);
                httpDeviceAdminList();
            }
        }
    };

    /**
     * The error footer's click handler requests the current page again without changing page.
     */
    public void refreshState(LoadingFooter.State state) {
        if (state == LoadingFooter.State.NetWorkError) { // 显示加载错误时，添加点击事件，可重新加载
            RecyclerViewStateUtils.setFooterViewState(DeviceAdminActivity.this, rclView, state, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    httpDeviceAdminList();
                }
            });
        } else {
            RecyclerViewStateUtils.setFooterViewState(this, rclView, state, null);// 更改底部状态
        }
    }

    /**
     * On page 1 this hides llView, which httpDeviceAdminList showed, along with the no-data view;
     * on later pages the footer returns to Normal.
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
     * Clearing isMore stops further scroll loads. An empty first page shows the no-data view, and
     * an empty later page shows the end footer.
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
     * isMore is left as it was, so after a later page fails, scrolling or the footer tap can retry
     * the same page.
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
     * 事件刷新
     *
     * @param event 自定义事件类
     */
    @Override
    public void onEventMessageMain(MessageEvent<String> event) {
        super.onEventMessageMain(event);

        // Event 108 reloads from the first page, with the same reset as search and
        // pull-to-refresh; other codes get only the handling in super.
        switch (event.getCode()) {
            case 108:   //刷新设备绑定用户管理员列表
                page = 1;
                isMore = false;
                httpDeviceAdminList();
                break;
        }
    }
}
