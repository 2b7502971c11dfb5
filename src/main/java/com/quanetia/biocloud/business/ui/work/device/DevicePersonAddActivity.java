/*
 * Lets the user pick people to attach to one device: it pages through either unbound employees or
 * unbound admins, chosen by the userType extra with 1 meaning employees, tracks which rows are
 * checked, and posts the selection to a bind endpoint. initView reads the extras and wires the
 * search box, and initData wires the clicks, select-all and pull-to-refresh, builds the adapter
 * and fires the first page request. page, isMore, selectNumber, isAllDataSelect and the two
 * selection lists are shared by the search, refresh, scroll, click and response handlers, so any
 * path that restarts at page 1 must reset them together. A successful bind posts an EventBus
 * MessageEvent and closes the screen.
 */
package com.quanetia.biocloud.business.ui.work.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.quanetia.biocloud.business.adapter.DeviceAdminAdapter;
import com.quanetia.biocloud.business.adapter.DeviceUserAdapter;
import com.quanetia.biocloud.business.bean.DeviceAdminListBean;
import com.quanetia.biocloud.business.bean.DeviceUserListBean;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.parameters.DeviceAdminAddParam;
import com.quanetia.biocloud.business.parameters.DeviceBindUserAdminParam;
import com.quanetia.biocloud.business.parameters.DeviceUserBindOrNotParam;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DevicePersonAddActivity extends BaseActivity {

    private ImageView ivBack;
    private SwipeRefreshLayout refreshLayout;
    private CheckBox ckChooseAll;
    private RelativeLayout rlCheckAll;
    private EditText etSearch;
    private RecyclerView rclView;
    private LinearLayout llView;
    private TextView tvSelectedNumber, tvTotalNumber, tvSelectOk;
    private ProgressBar progressBar;

    /**
     * 1 selects the employee flow and any other value uses the admin list, though the confirm
     * button only binds admins when the value is exactly 2.
     */
    private int userType;
    /**
     * True while select-all is on; pages that arrive in this state are marked selected by the
     * adapter and added to the selection list of the current flow.
     */
    private boolean isAllDataSelect;
    /**
     * Both come from the launching intent and go into every list request; they stay null if the
     * extras are missing.
     */
    private String deviceId, areaId;

    /**
     * Employee ids sent as addEmployeeIds on confirm in the employee flow; filled by row clicks,
     * by select-all and by pages loaded while select-all is on.
     */
    private ArrayList<String> userIdsList = new ArrayList<>();
    /**
     * One bind entry per selected admin, built from the list row with this device id, the row's
     * deviceAccessId and employee id, and fixed permission, password, verify-mode and remote-door
     * values; httpBindAdmin sends the whole list.
     */
    private ArrayList<DeviceAdminAddParam.PayloadBean.ParamsBean.ListBean> adminFixList = new ArrayList<>();
    /**
     * Empty-state view, shown when the first page comes back with no rows or fails.
     */
    private LinearLayout llNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Panning instead of resizing keeps the list layout at its size when the soft keyboard
        // opens for the search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_device_operate_user_list);
    }

    @Override
    public void initView() {
        changeTitle(getResources().getString(R.string.device_add));
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra the screen falls back to the employee flow.
            userType = intent.getIntExtra("userType", 1);
            areaId = intent.getStringExtra("areaId");
            deviceId = intent.getStringExtra("deviceId");
        }

        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refresh_layout);
        ckChooseAll = findViewById(R.id.ck_choose_all_person);
        etSearch = findViewById(R.id.et_search);
        rclView = findViewById(R.id.rcl_view);
        llView = findViewById(R.id.ll_view);
        tvSelectedNumber = findViewById(R.id.tv_selected_number);
        tvTotalNumber = findViewById(R.id.tv_total_number);
        tvSelectOk = findViewById(R.id.tv_select_ok);
        progressBar = findViewById(R.id.progressBar);
        llNo = findViewById(R.id.ll_no);
        rlCheckAll = findViewById(R.id.rl_check_all);

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter reacts, so one press starts one search and not
                // two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A new search restarts at page 1 and zeroes both counters and select-all, so
                    // the response handler replaces the list instead of appending to it.
                    page = 1;
                    isMore = false;
                    tvTotalNumber.setText(String.valueOf(0));
                    tvSelectedNumber.setText(String.valueOf(0));
                    selectNumber = 0;
                    isAllDataSelect = false;
                    ckChooseAll.setChecked(false);
                    userIdsList.clear();
                    adminFixList.clear();
                    if (userType == 1) {
                        httpDeviceUnbindUserList();
                    } else {
                        httpDeviceUnbindAdminList();
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets to
                // handle it.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // The activity itself is the click listener for these views; onClick tells them apart by
        // view id.
        ivBack.setOnClickListener(this);
        tvSelectOk.setOnClickListener(this);
        rlCheckAll.setOnClickListener(this);
        ckChooseAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all drives both the adapter's all-checked mode and the selection list.
                // Checking it copies every loaded row into the list and sets the count to the
                // number of loaded rows.
                if (userType == 1) {
                    if (isChecked) {
                        selectNumber = mUserList.size();
                        userIdsList.clear();
                        if (mUserList.size() > 0) {
                            for (int i = 0; i < mUserList.size(); i++) {
                                DeviceUserListBean.PayloadBean.ResultsBean.ListBean listBean = mUserList.get(i);
                                userIdsList.add(listBean.getId());
                            }
                        }
                        deviceUserAdapter.setAllDataSelect(true);
                        isAllDataSelect = true;
                    } else {
                        // An uncheck can come from the user or from a row being unchecked while
                        // select-all was on. The whole selection is cleared only when the count
                        // still equals the loaded size; otherwise the partial selection is kept
                        // and only the flag drops.
                        if (selectNumber == mUserList.size()) {
                            selectNumber = 0;
                            userIdsList.clear();
                            deviceUserAdapter.setAllDataSelect(false);
                            isAllDataSelect = false;
                        } else {
                            isAllDataSelect = false;
                        }
                    }
                } else {
                    if (isChecked) {
                        selectNumber = mAdminList.size();
                        adminFixList.clear();
                        if (mAdminList.size() > 0) {
                            for (int i = 0; i < mAdminList.size(); i++) {
                                DeviceAdminListBean.PayloadBean.ResultsBean.ListBean listBean = mAdminList.get(i);
                                // Each admin entry carries the row's deviceAccessId as its id and
                                // the row's id as employeeId; the other fields are fixed values.
                                DeviceAdminAddParam.PayloadBean.ParamsBean.ListBean beanListBean = new DeviceAdminAddParam.PayloadBean.ParamsBean.ListBean();
                                beanListBean.setDeviceId(deviceId);
                                beanListBean.setId(listBean.getDeviceAccessId());
                                beanListBean.setDevicePermission("14");
                                beanListBean.setDevicePassword("");
                                beanListBean.setDeviceVerifyMode("0");
                                beanListBean.setEmployeeId(listBean.getId());
                                beanListBean.setOpenDoorRemotely(0);
                                adminFixList.add(beanListBean);
                            }
                        }
                        deviceAdminAdapter.setAllDataSelect(true);
                        isAllDataSelect = true;
                    } else {
                        // Unlike the employee branch, unchecking here always clears the whole
                        // admin selection, whatever the count.
                        deviceAdminAdapter.setAllDataSelect(false);
                        isAllDataSelect = false;
                        selectNumber = 0;
                        adminFixList.clear();
                    }
                }
                // Both branches end with the count in tvSelectedNumber matching selectNumber.
                tvSelectedNumber.setText(String.valueOf(selectNumber));
            }
        });

        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, so the response replaces the loaded rows.
                page = 1;
                isMore = false;
                progressBar.setVisibility(View.GONE);
                // Unchecking before selectNumber is zeroed lets the select-all listener run with
                // the old count, so a fully selected employee list is cleared by that listener.
                ckChooseAll.setChecked(false);
                isAllDataSelect = false;
                selectNumber = 0;
                userIdsList.clear();
                adminFixList.clear();
                if (userType == 1) {
                    httpDeviceUnbindUserList();
                } else {
                    httpDeviceUnbindAdminList();
                }
            }
        });
        // The adapters must exist before the first request, because the response handlers call
        // setData and notifyDataSetChanged on them.
        setRclAdapter();
        progressBar.setVisibility(View.VISIBLE);
        if (userType == 1) {
            httpDeviceUnbindUserList();
        } else {
            httpDeviceUnbindAdminList();
        }
    }

    //================================================recycleView相关================================================
    private DeviceUserAdapter deviceUserAdapter;
    private DeviceAdminAdapter deviceAdminAdapter;
    /**
     * Count shown in tvSelectedNumber. Row clicks, select-all and page loads during select-all
     * keep it in step, and search and refresh reset it to 0.
     */
    private int selectNumber = 0;
    /**
     * The same list instances are handed to the adapters and passed again to setData; a page-1
     * response clears them and later pages append to them.
     */
    private List<DeviceUserListBean.PayloadBean.ResultsBean.ListBean> mUserList = new ArrayList<>();
    private List<DeviceAdminListBean.PayloadBean.ResultsBean.ListBean> mAdminList = new ArrayList<>();
    /**
     * Page number, starting at 1, used by the next list request; the retry footer and the response
     * handlers read it as well.
     */
    private int page = 1;
    /**
     * Recomputed from each response's pagination and cleared when a page is empty; load-more only
     * fires while it is true.
     */
    private boolean isMore = false;
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // 得到当前界面，正在加载中,不作任何操作
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rclView);
            // A page request is already in flight; without this early return a second scroll event
            // would advance page again and skip a page.
            if (state == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
                return;
            }
            if (isMore) {
                // page is advanced before the request, so the response handler's page == 1 checks
                // fail and the new rows are appended.
                if (state != LoadingFooter.State.NetWorkError || page == 1) {
                    page++;
                }
                refreshState(LoadingFooter.State.Loading);
                if (userType == 1) {
                    httpDeviceUnbindUserList();
                } else {
                    httpDeviceUnbindAdminList();
                }
            }
        }

    };

    private void setRclAdapter() {
        // Only one of the two adapters is created, so code that uses the other one must not run in
        // this flow.
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        if (userType == 1) {
            deviceUserAdapter = new DeviceUserAdapter(mContext, R.layout.item_device_person, mUserList, 2);
            // The wrapper lets RecyclerViewStateUtils attach the loading, end and error footer
            // below the rows.
            HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(deviceUserAdapter);
            rclView.setAdapter(mHeaderAndFooterAdapter);
            deviceUserAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, final RecyclerView.ViewHolder holder, final int position) {
                    // A click anywhere on the row toggles the row's own checkbox by hand. The
                    // adapter's per-position status, the count and the id list are then brought in
                    // line with the new state.
                    final CheckBox ckChooseUser = holder.itemView.findViewById(R.id.ck_choose_person);
                    ckChooseUser.setChecked(!ckChooseUser.isChecked());
                    // Outside select-all each click adds or removes one id. Reaching the loaded
                    // size turns on the select-all box, which runs its listener.
                    if (!isAllDataSelect) {
                        if (ckChooseUser.isChecked()) {
                            deviceUserAdapter.putCheckStatus(position);
                            Log.i("abc", "setOnChooseListener: " + String.valueOf(tvSelectedNumber));
                            tvSelectedNumber.setText(String.valueOf(++selectNumber));
                            DeviceUserListBean.PayloadBean.ResultsBean.ListBean listBean = mUserList.get(position);
                            userIdsList.add(listBean.getId());
                            if (selectNumber == mUserList.size()) {
                                ckChooseAll.setChecked(true);
                            }
                        } else {
                            deviceUserAdapter.removeCheckStatus(position);
                            // Keeps the count from going below zero.
                            if (selectNumber > 0) {
                                tvSelectedNumber.setText(String.valueOf(--selectNumber));
                            } else {
                                tvSelectedNumber.setText("0");
                            }
                            // Removes the first matching id by value, not by position.
                            if (userIdsList.size() > 0) {
                                DeviceUserListBean.PayloadBean.ResultsBean.ListBean listBean = mUserList.get(position);
                                userIdsList.remove(listBean.getId());
                            }
                        }
                    } else {
                        // In select-all mode only unchecking does anything: it drops one from the
                        // count and unchecks select-all. The listener then keeps the remaining
                        // rows selected, because the count no longer equals the list size.
                        if (!ckChooseUser.isChecked()) {
                            if (selectNumber > 0) {
                                deviceUserAdapter.removeCheckStatus(position);
                                selectNumber--;
                                tvSelectedNumber.setText(String.valueOf(selectNumber));
                            } else {
                                tvSelectedNumber.setText("0");
                                selectNumber = 0;
                            }
                            userIdsList.remove(mUserList.get(position).getId());
                            ckChooseAll.setChecked(false);
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            // The admin flow uses the same row layout and the same adapter argument as the
            // employee flow.
            deviceAdminAdapter = new DeviceAdminAdapter(mContext, R.layout.item_device_person, mAdminList, 2);
            HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(deviceAdminAdapter);
            rclView.setAdapter(mHeaderAndFooterAdapter);
            deviceAdminAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {


                @Override
                public boolean onItemLongClick(View view, androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
                    return false;
                }

                @Override
                public void onItemClick(View view, final RecyclerView.ViewHolder holder, final int position) {
                    final CheckBox ckChooseUser = holder.itemView.findViewById(R.id.ck_choose_person);
                    // Same toggle-then-sync pattern as the employee rows, but the selection is
                    // stored as bind entries instead of plain ids.
                    ckChooseUser.setChecked(!ckChooseUser.isChecked());
                    if (!isAllDataSelect) {
                        if (ckChooseUser.isChecked()) {
                            deviceAdminAdapter.putCheckStatus(position);
                            tvSelectedNumber.setText(String.valueOf(++selectNumber));
                            DeviceAdminListBean.PayloadBean.ResultsBean.ListBean listBean = mAdminList.get(position);
                            DeviceAdminAddParam.PayloadBean.ParamsBean.ListBean beanListBean = new DeviceAdminAddParam.PayloadBean.ParamsBean.ListBean();
                            beanListBean.setDeviceId(deviceId);
                            // When a row has no deviceAccessId, the entry's id is left unset.
                            if (!TextUtils.isEmpty(listBean.getDeviceAccessId())) {
                                beanListBean.setId(listBean.getDeviceAccessId());
                            }
                            beanListBean.setDevicePermission("14");
                            beanListBean.setDevicePassword("");
                            beanListBean.setDeviceVerifyMode("0");
                            beanListBean.setEmployeeId(listBean.getId());
                            beanListBean.setOpenDoorRemotely(0);
                            adminFixList.add(beanListBean);
                            if (selectNumber == mAdminList.size()) {
                                ckChooseAll.setChecked(true);
                            }
                        } else {
                            deviceAdminAdapter.removeCheckStatus(position);
                            if (selectNumber > 0) {
                                tvSelectedNumber.setText(String.valueOf(--selectNumber));
                            } else {
                                tvSelectedNumber.setText("0");
                            }
                            if (adminFixList.size() > 0) {
                                // At most one entry is removed, and the loop stops at the first
                                // match, so no index is read after the removal shifts the list.
                                for (int i = 0; i < adminFixList.size(); i++) {
                                    if (adminFixList.get(i).getEmployeeId().equals(mAdminList.get(position).getId())) {
                                        adminFixList.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // Same as the employee branch, but here unchecking select-all makes its
                        // listener clear the whole admin selection.
                        if (!ckChooseUser.isChecked()) {
                            if (selectNumber > 0) {
                                deviceAdminAdapter.removeCheckStatus(position);
                                tvSelectedNumber.setText(String.valueOf(--selectNumber));
                            } else {
                                tvSelectedNumber.setText("0");
                            }
                            if (adminFixList.size() > 0) {
                                for (int i = 0; i < adminFixList.size(); i++) {
                                    if (adminFixList.get(i).getEmployeeId().equals(mAdminList.get(position).getId())) {
                                        adminFixList.remove(i);
                                        break;
                                    }
                                }
                            }
                            ckChooseAll.setChecked(false);
                        }
                    }
                }
            });
        }

        // One scroll listener is added after the adapter and serves both flows through userType.
        rclView.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_check_all:
                // The row around the box toggles it, which runs the select-all listener exactly as
                // a tap on the box would.
                ckChooseAll.setChecked(!ckChooseAll.isChecked());
                break;
            case R.id.tv_select_ok:
                // Employee binds send the picked ids as additions with an empty removal list. When
                // userType is neither 1 nor 2 no request is made.
                if (userType == 1) {
                    httpBindUser(userIdsList, new ArrayList<String>());
                } else if (userType == 2) {
                    httpBindAdmin(adminFixList);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 人员列表
     */
    private void httpDeviceUnbindUserList() {
        // Only a first-page load shows the loading view and hides the empty view; later pages show
        // their state in the list footer.
        if (page == 1) {
            llNo.setVisibility(View.GONE);
            llView.setVisibility(View.VISIBLE);
        }
        // The current search text is sent with every page, so load-more keeps the same filter.
        String searchStr = etSearch.getText().toString();

        String url = HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/members/device/unBindEmpList";
        Log.e("httpHistoryVisitorList", "url: " + url);
        // The shared mRequest field is replaced on each call.
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);
        DeviceBindUserAdminParam unbindUserParam = new DeviceBindUserAdminParam();
        DeviceBindUserAdminParam.PayloadBean payloadBean = new DeviceBindUserAdminParam.PayloadBean();
        payloadBean.setCurPage(page);
        // The page size requested is fixed at 15; the isMore calculation uses the pageSize the
        // server sends back.
        payloadBean.setPageSize(15);
        DeviceBindUserAdminParam.PayloadBean.ParamsBean paramsBean = new DeviceBindUserAdminParam.PayloadBean.ParamsBean();
        paramsBean.setEmpNoOrName(searchStr);
        paramsBean.setAreaId(areaId);
        paramsBean.setDeviceId(deviceId);
        payloadBean.setParams(paramsBean);
        unbindUserParam.setPayload(payloadBean);
        Gson gson = new Gson();
        String jsonString = gson.toJson(unbindUserParam);
        Log.e("JsonString", jsonString);
        mRequest.setDefineRequestBodyForJson(jsonString);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DeviceUserListBean>(true, DeviceUserListBean.class) {
            @Override
            public void doWork(DeviceUserListBean mResponse, String msg) {
                // Called before the rows are read, so the spinner, loading view or footer is reset
                // even when the page turns out empty.
                refreshSuccess();
                DeviceUserListBean.PayloadBean.ResultsBean.PaginationBean pagination = mResponse.getPayload().getResults().getPagination();
                int total = pagination.getTotal();
                int curPage = pagination.getCurPage();
                int pageSize = pagination.getPageSize();
                tvTotalNumber.setText(String.valueOf(total));
                // Page 1 replaces the rows and later pages append.
                if (page == 1) {
                    mUserList.clear();
                }
                List<DeviceUserListBean.PayloadBean.ResultsBean.ListBean> list = mResponse.getPayload().getResults().getList();
                if (list.size() > 0) {
                    // Pages are counted as total / pageSize plus one for a remainder, and isMore
                    // is recomputed only when that gives more than one page. Total 40 with
                    // pageSize 15 gives 2 plus 1 = 3, so curPage 1 or 2 sets isMore true and
                    // curPage 3 sets it false. A total of 15 or less leaves isMore as it was,
                    // which is false after a page-1 reset.
                    int num = total / pageSize;
                    if (num > 1 || (num == 1 && total % pageSize >= 1)) {
                        if (num >= 0 && total % pageSize >= 1) {
                            num++;
                        }
                        isMore = (curPage < num);
                    }
                    mUserList.addAll(list);
                } else {
                    // An empty page ends paging: on page 1 it shows the empty view, and later it
                    // shows the end footer.
                    refreshNoData();
                }
                deviceUserAdapter.setData(mUserList);
                // During select-all every newly loaded row must show as checked too.
                if (isAllDataSelect) {
                    deviceUserAdapter.setAllDataSelect(true);
                }
                //全选
                if (isAllDataSelect) {
                    // The count becomes the full loaded size, and only this page's ids are
                    // appended, since earlier pages were added when they arrived.
                    selectNumber = mUserList.size();
                    tvSelectedNumber.setText(String.valueOf(selectNumber));
                    for (int i = 0; i < list.size(); i++) {
                        DeviceUserListBean.PayloadBean.ResultsBean.ListBean listBean = list.get(i);
                        userIdsList.add(listBean.getId());
                    }
                }
                deviceUserAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String errCode, String errMsg) {
                // Server errors and transport failures take the same path: the empty view on page
                // 1, or the retry footer after that.
                refreshError();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                refreshError();
            }
        }, true, true);
    }

    /**
     * 管理员列表
     */
    private void httpDeviceUnbindAdminList() {
        // The admin list follows the employee list step for step, with its own endpoint, bean
        // types and selection list.
        if (page == 1) {
            llNo.setVisibility(View.GONE);
            llView.setVisibility(View.VISIBLE);
        }
        String searchStr = etSearch.getText().toString();

        String url = HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/members/device/unBindAdminList";
        Log.e("httpUnbindAdminList", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);
        DeviceBindUserAdminParam unbindAdminParam = new DeviceBindUserAdminParam();
        DeviceBindUserAdminParam.PayloadBean payloadBean = new DeviceBindUserAdminParam.PayloadBean();
        payloadBean.setCurPage(page);
        payloadBean.setPageSize(15);
        DeviceBindUserAdminParam.PayloadBean.ParamsBean paramsBean = new DeviceBindUserAdminParam.PayloadBean.ParamsBean();
        paramsBean.setEmpNoOrName(searchStr);
        paramsBean.setAreaId(areaId);
        paramsBean.setDeviceId(deviceId);
        payloadBean.setParams(paramsBean);
        unbindAdminParam.setPayload(payloadBean);
        Gson gson = new Gson();
        String jsonString = gson.toJson(unbindAdminParam);
        Log.e("JsonString", jsonString);
        mRequest.setDefineRequestBodyForJson(jsonString);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DeviceAdminListBean>(true, DeviceAdminListBean.class) {
            @Override
            public void doWork(DeviceAdminListBean mResponse, String msg) {
                refreshSuccess();
                DeviceAdminListBean.PayloadBean.ResultsBean.PaginationBean pagination = mResponse.getPayload().getResults().getPagination();
                int total = pagination.getTotal();
                tvTotalNumber.setText(String.valueOf(total));
                int curPage = pagination.getCurPage();
                int pageSize = pagination.getPageSize();
                if (page == 1) {
                    mAdminList.clear();
                }
                List<DeviceAdminListBean.PayloadBean.ResultsBean.ListBean> list = mResponse.getPayload().getResults().getList();
                if (list.size() > 0) {
                    // Same page arithmetic as the employee list: for example total 31 with
                    // pageSize 15 gives 2 plus 1 = 3 pages.
                    int num = total / pageSize;
                    if (num > 1 || (num == 1 && total % pageSize >= 1)) {
                        if (num >= 0 && total % pageSize >= 1) {
                            num++;
                        }
                        isMore = (curPage < num);
                    }
                    mAdminList.addAll(list);
                } else {
                    refreshNoData();
                }
                deviceAdminAdapter.setData(mAdminList);
                if (isAllDataSelect) {
                    deviceAdminAdapter.setAllDataSelect(true);
                }
                //全选
                if (isAllDataSelect) {
                    // As in the employee flow, the count covers every loaded admin and only this
                    // page's rows become new bind entries.
                    selectNumber = mAdminList.size();
                    tvSelectedNumber.setText(String.valueOf(selectNumber));

                    for (int i = 0; i < list.size(); i++) {
                        DeviceAdminListBean.PayloadBean.ResultsBean.ListBean listBean = list.get(i);
                        DeviceAdminAddParam.PayloadBean.ParamsBean.ListBean beanListBean = new DeviceAdminAddParam.PayloadBean.ParamsBean.ListBean();
                        beanListBean.setDeviceId(deviceId);
                        beanListBean.setId(listBean.getDeviceAccessId());
                        beanListBean.setDevicePermission("14");
                        beanListBean.setDevicePassword("");
                        beanListBean.setDeviceVerifyMode("0");
                        beanListBean.setEmployeeId(listBean.getId());
                        beanListBean.setOpenDoorRemotely(0);
                        adminFixList.add(beanListBean);
                    }
                }
                deviceAdminAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String errCode, String errMsg) {
                refreshError();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                refreshError();
            }
        }, true, true);
    }

    /**
     * 人员绑定
     */
    private void httpBindUser(List<String> employeeIds, List<String> removeEmployeeIds) {
        // The body holds the area id with the ids to add and to remove; the device id is not part
        // of this request.
        String url = HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/members/device/employees/bind";
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);
        Log.e("httpBindUser", "url: " + url);
        DeviceUserBindOrNotParam unorBindnUserParam = new DeviceUserBindOrNotParam();
        DeviceUserBindOrNotParam.PayloadBean payloadBean = new DeviceUserBindOrNotParam.PayloadBean();
        DeviceUserBindOrNotParam.PayloadBean.ParamsBean paramsBean = new DeviceUserBindOrNotParam.PayloadBean.ParamsBean();
        paramsBean.setAreaId(areaId);
        paramsBean.setAddEmployeeIds(employeeIds);
        paramsBean.setRemoveEmployeeIds(removeEmployeeIds);
        payloadBean.setParams(paramsBean);
        unorBindnUserParam.setPayload(payloadBean);
        Gson gson = new Gson();
        String jsonString = gson.toJson(unorBindnUserParam);
        Log.e("JsonString", jsonString);
        mRequest.setDefineRequestBodyForJson(jsonString);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {

            @Override
            public void doWork(EmptyBean mResponse, String msg) {
                // On success an event with code 107 is posted before the screen closes. doError is
                // empty, so on an error the screen stays open with the selection intact.
                EventBus.getDefault().post(new MessageEvent<>(107));
                finish();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            @Override
            public void doError(String errCode, String errMsg) {

            }

            @Override
            public void onFinally(JSONObject jsonObject) {
                super.onFinally(jsonObject);
            }
        }, true, true);
    }

    /**
     * 管理员绑定
     */
    private void httpBindAdmin(List<DeviceAdminAddParam.PayloadBean.ParamsBean.ListBean> listBeans) {
        // Only the list of entries is sent, and each entry already carries the device id.
        String url = HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/members/device/admins/bind";
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);
        Log.e("httpUnOrBindUser", "url: " + url);
        DeviceAdminAddParam unorBindnAdminParam = new DeviceAdminAddParam();
        DeviceAdminAddParam.PayloadBean payloadBean = new DeviceAdminAddParam.PayloadBean();
        DeviceAdminAddParam.PayloadBean.ParamsBean paramsBean = new DeviceAdminAddParam.PayloadBean.ParamsBean();
        paramsBean.setList(listBeans);
        payloadBean.setParams(paramsBean);
        unorBindnAdminParam.setPayload(payloadBean);
        Gson gson = new Gson();
        String jsonString = gson.toJson(unorBindnAdminParam);
        Log.e("JsonString", jsonString);
        mRequest.setDefineRequestBodyForJson(jsonString);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {

            @Override
            public void doWork(EmptyBean mResponse, String msg) {
                // On success an event with code 108 is posted before the screen closes; on an
                // error the screen stays open.
                EventBus.getDefault().post(new MessageEvent<>(108));
                finish();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            @Override
            public void doError(String errCode, String errMsg) {

            }

            @Override
            public void onFinally(JSONObject jsonObject) {
                super.onFinally(jsonObject);
            }
        }, true, true);
    }

    /**
     * 刷新FooterView状态
     */
    public void refreshState(LoadingFooter.State state) {
        // Only the network-error footer gets a click handler; the other states clear it by passing
        // null.
        if (state == LoadingFooter.State.NetWorkError) {
            RecyclerViewStateUtils.setFooterViewState(this, rclView, state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retrying reuses the current page, which was already advanced before the
                    // failed request, so the same page is asked for again.
                    if (userType == 1) {
                        httpDeviceUnbindUserList();
                    } else {
                        httpDeviceUnbindAdminList();
                    }
                }
            });
            return;
        }
        RecyclerViewStateUtils.setFooterViewState(this, rclView, state, null);
    }

    //================================================网络加载动画================================================
    private void refreshSuccess() {
        // Page 1 hides the loading view and the refresh spinner. Later pages reset the footer from
        // Loading to Normal; if it stayed Loading, onLoadNextPage would return early forever.
        if (page == 1) {
            llView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            llNo.setVisibility(View.GONE);
        } else {
            refreshLayout.setRefreshing(false);
            refreshState(LoadingFooter.State.Normal);
        }
    }

    private void refreshNoData() {
        // Clearing isMore stops further load-more requests until a search or refresh resets page
        // to 1.
        isMore = false;
        if (page == 1) {
            llView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            llNo.setVisibility(View.VISIBLE);
        } else {
            refreshState(LoadingFooter.State.TheEnd);
        }
    }

    private void refreshError() {
        // On page 1 the empty view takes the place of the list.
        if (page == 1) {
            llView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            llNo.setVisibility(View.VISIBLE);
        } else {
            // After page 1 the footer becomes a tap-to-retry. isMore is left unchanged here, so
            // scrolling can also trigger the next request again.
            refreshLayout.setRefreshing(false);
            refreshState(LoadingFooter.State.NetWorkError);
        }
    }
}
