/*
 * Shows the members bound to one device in one area, loaded 15 per page by POST, filtered by the
 * search box text, with pull-to-refresh, endless-scroll paging and buttons that open the add and
 * delete screens. The fields page, isMore and requestSeq are shared by all of these paths. A
 * search, a refresh or a code-107 event resets paging to page 1, and the scroll listener moves to
 * the next page only while isMore is true. Every request takes a new sequence number, and
 * callbacks holding an older number return at once, so a slow earlier reply cannot overwrite a
 * newer list.
 */
package com.quanetia.biocloud.business.ui.work.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.quanetia.biocloud.business.adapter.DeviceUserAdapter;
import com.quanetia.biocloud.business.bean.DeviceUserListBean;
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
 * 设备用户 or (设备管理员)
 */

public class DeviceUserActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLayout;
    private TextView tvDeviceAdd;
    private TextView tvDeviceDelete;
    private LinearLayout llView;
    private EditText etSearch;
    private ProgressBar progressBar;
    private LinearLayout llNo;
    private RecyclerView rclView;
    private ImageView ivBack;

    private List<DeviceUserListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private DeviceUserAdapter deviceUserAdapter;
    private String areaId;
    private String deviceId;
    /**
     * This is the 1-based page sent as curPage; page 1 replaces the list, and higher pages append
     * to it.
     */
    private int page = 1;
    /**
     * It is set from the server's pagination in doWork and reset to false on every restart from
     * page 1, and it gates only the scroll listener.
     */
    private boolean isMore = false;
    /**
     * The number is incremented once per request and compared by that request's callbacks against
     * the value they captured.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pans instead of resizing when the keyboard opens for the search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_device_user_list);
    }

    @Override
    public void initView() {
        //获取Intent
        Intent intent = getIntent();
        // If an extra is missing, its field stays null, and null is then passed to the add and
        // delete screens and set on the request params.
        if (intent != null) {
            areaId = intent.getStringExtra("areaId");
            deviceId = intent.getStringExtra("deviceId");
        }

        changeTitle(getResources().getString(R.string.admin_device_person));
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        etSearch = findViewById(R.id.et_search);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        llView = findViewById(R.id.ll_view);
        tvDeviceAdd = (TextView) findViewById(R.id.tv_add_person);
        tvDeviceDelete = (TextView) findViewById(R.id.tv_delete_person);
        progressBar = findViewById(R.id.progressBar);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A new search starts again from page 1, so its results replace the list
                    // instead of being appended.
                    page = 1;
                    isMore = false;
                    httpDeviceUserList();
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
                // The swipe spinner already shows progress here, so the centre progress bar is
                // hidden.
                progressBar.setVisibility(View.GONE);
                httpDeviceUserList();
            }
        });

        setRclAdapter();

        // The progress bar is shown only for the first load started from initData.
        progressBar.setVisibility(View.VISIBLE);
        httpDeviceUserList();
    }

    private void setRclAdapter() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        rclView.setLayoutManager(mLayoutManager);
        deviceUserAdapter = new DeviceUserAdapter(mContext, R.layout.item_device_person, mList, 1);
        // The inner adapter is wrapped so that RecyclerViewStateUtils can attach the loading
        // footer, while data updates go to the inner adapter.
        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(deviceUserAdapter);
        rclView.setAdapter(adapter);
        rclView.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_person:
                intent = new Intent(this, DevicePersonAddActivity.class);
                intent.putExtra("areaId", areaId);
                // Both the add and the delete screen receive the same three extras, with userType
                // fixed at 1.
                intent.putExtra("userType", 1);
                intent.putExtra("deviceId", deviceId);
                startActivity(intent);
                break;
            case R.id.tv_delete_person:
                intent = new Intent(this, DevicePersonDeleteActivity.class);
                intent.putExtra("areaId", areaId);
                intent.putExtra("userType", 1);
                intent.putExtra("deviceId", deviceId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //获取设备(用户 or 管理员)列表
    private void httpDeviceUserList() {
        // When the list restarts at page 1, a footer still in Loading from an abandoned next-page
        // request is set back to Normal. Its reply is now stale and will be dropped, and
        // onLoadNextPage refuses to load while the footer is Loading.
        if (page == 1) {
            llNo.setVisibility(View.GONE);
            llView.setVisibility(View.VISIBLE);
            if (RecyclerViewStateUtils.getFooterViewState(rclView) == LoadingFooter.State.Loading) {
                refreshState(LoadingFooter.State.Normal);
            }
        }
        // The callbacks capture this value to check later whether a newer request has been sent
        // since.
        final int seq = ++requestSeq;
        // The search text is sent as it stands, including when it is empty.
        String empNoOrName = etSearch.getText().toString();
        String httpUrl = HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/members/device/bindEmpList";
        Log.e("httpHistoryVisitorList", "url: " + httpUrl);
        mRequest = HttpConfig.noHttpRequest(httpUrl, CommonConstants.POST);
        DeviceBindUserAdminParam eventParam = new DeviceBindUserAdminParam();

        DeviceBindUserAdminParam.PayloadBean payloadBean = new DeviceBindUserAdminParam.PayloadBean();
        payloadBean.setCurPage(page);
        // The page size is fixed at 15 here, but the page count below uses the pageSize the server
        // returns.
        payloadBean.setPageSize(15);

        DeviceBindUserAdminParam.PayloadBean.ParamsBean paramsBean = new DeviceBindUserAdminParam.PayloadBean.ParamsBean();
        paramsBean.setEmpNoOrName(empNoOrName);
        paramsBean.setAreaId(areaId);
        paramsBean.setDeviceId(deviceId);
        payloadBean.setParams(paramsBean);
        eventParam.setPayload(payloadBean);

        String json = new Gson().toJson(eventParam);
        Log.e("JsonString", json);
        mRequest.setDefineRequestBodyForJson(json);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DeviceUserListBean>(true, DeviceUserListBean.class) {
            @Override
            public void doWork(DeviceUserListBean userListBean, String msg) {
                // A newer request has been started, so this reply is dropped without touching the
                // list or the state views.
                if (seq != requestSeq) {
                    return;
                }
                refreshSuccess();
                //分页对象
                DeviceUserListBean.PayloadBean.ResultsBean.PaginationBean paginationBean = userListBean.getPayload().getResults().getPagination();
                int total = paginationBean.getTotal();
                int curPage = paginationBean.getCurPage();
                int pageSize = paginationBean.getPageSize();

                // Clearing only for page 1 makes later pages append to the rows already shown.
                if (page == 1) {
                    mList.clear();
                }
                List<DeviceUserListBean.PayloadBean.ResultsBean.ListBean> list = userListBean.getPayload().getResults().getList();
                if (list.size() > 0) {
                    //判断最大页数
                    int pageMax = total / pageSize;
                    if (pageMax > 1 || (pageMax == 1 && total % pageSize >= 1)) {
                        if (pageMax >= 0) {
                            // A remainder means a last, partial page, so the page count is rounded
                            // up.
                            if (total % pageSize >= 1) {
                                pageMax += 1;
                            }
                        }
                        if (curPage < pageMax) {
                            isMore = true;
                        } else {
                            isMore = false;
                        }
                    }
                    mList.addAll(list);
                } else {
                    // An empty page clears isMore. On page 1 it shows the empty view, and on later
                    // pages it marks the footer TheEnd.
                    refreshNoData();
                }
                // The same mList instance is handed over each time, so the adapter always shows
                // the accumulated rows.
                deviceUserAdapter.setData(mList);
                deviceUserAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String errCode, String errStr) {
                if (seq != requestSeq) {
                    return;
                }
                // Errors from the server are handled like network failures: the empty view on page
                // 1, or the retry footer on later pages.
                refreshError();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The base handling runs before the sequence check, so it also happens for stale
                // requests.
                super.onFailed(what, response);
                if (seq != requestSeq) {
                    return;
                }
                refreshError();
            }
        }, true, true);
    }

    //加载更多
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // A load already in progress blocks a second one, which keeps page from being
            // incremented twice.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rclView);
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
                return;
            }
            // After a failed next page, page has already been advanced, so the retry repeats the
            // same page without incrementing it.
            if (state == LoadingFooter.State.NetWorkError && page > 1) {
                refreshState(LoadingFooter.State.Loading);
                httpDeviceUserList();
                return;
            }
            // The page is advanced only when the last reply reported more pages.
            if (isMore) {
                page++;
                refreshState(LoadingFooter.State.Loading);
                httpDeviceUserList();
            }
        }
    };

    public void refreshState(LoadingFooter.State state) {
        // Only the NetWorkError footer gets a click listener, and it re-requests the current page.
        if (state == LoadingFooter.State.NetWorkError) {
            //加载失败，点击重试
            RecyclerViewStateUtils.setFooterViewState(this, rclView, state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    httpDeviceUserList();
                }
            });
        } else {
            RecyclerViewStateUtils.setFooterViewState(this, rclView, state, null);
        }
    }

    //刷新成功
    private void refreshSuccess() {
        // Page 1 clears both state views and the spinner, while later pages return the footer to
        // Normal so scrolling can load again.
        if (page == 1) {
            llView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            llNo.setVisibility(View.GONE);
        } else {
            refreshLayout.setRefreshing(false);
            refreshState(LoadingFooter.State.Normal);
        }
    }

    //无数据状态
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

    //刷新错误状态
    private void refreshError() {
        // A page 1 failure shows the same empty view as an empty result, while later pages keep
        // their rows and show the retry footer.
        if (page == 1) {
            llView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            llNo.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setRefreshing(false);
            refreshState(LoadingFooter.State.NetWorkError);
        }
    }

    @Override
    public void onEventMessageMain(MessageEvent<String> messageEvent) {
        super.onEventMessageMain(messageEvent);
        //删除人员
        if (messageEvent.getCode() == 107) {
            page = 1;
            isMore = false;
            httpDeviceUserList();
        }
    }
}
