/*
 * Shows the people bound to one device as a paged, searchable list with checkboxes, and sends the
 * checked ones to the server to be unbound. The intent's userType chooses between two parallel
 * paths. A value of 1 loads employees and unbinds them by ID; any other value loads admins and
 * builds one parameter bean per checked admin. Both paths share the page counter, the isMore flag,
 * the selection count and the select-all flag, which the list loaders, the row click handlers and
 * the select-all checkbox all read and write. A successful unbind posts an EventBus MessageEvent
 * and closes the screen.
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

/**
 * mContext, mRequest, changeTitle and the onClick contract come from BaseActivity. initView must
 * run before initData, because initData dereferences the views that initView looks up.
 */
public class DevicePersonDeleteActivity extends BaseActivity {


    private ImageView ivBack;
    private SwipeRefreshLayout refreshLayout;
    private CheckBox ckChooseAll;
    private EditText etSearch;
    private RecyclerView rclView;
    private LinearLayout llView;
    private TextView tvSelectedNumber;
    private TextView tvTotalNumber;
    private LinearLayout llNo;
    private TextView tvSelectOk;

    /**
     * True while select-all is active. In that mode the list loaders mark newly loaded rows as
     * selected, and row clicks act only on unchecks.
     */
    private boolean isAllDataSelect;
    /**
     * setRclAdapter creates only one of deviceUserAdapter and deviceAdminAdapter, matching
     * userType. The other stays null, so every use of either adapter sits behind the same userType
     * test.
     */
    private DeviceUserAdapter deviceUserAdapter;

    /**
     * Employee IDs sent as the remove list when userType is 1. Row clicks, the select-all checkbox
     * and pages loaded during select-all all add to it.
     */
    private ArrayList<String> userIdsList = new ArrayList<>();

    /**
     * Admin beans sent on confirm when userType is not 1. When a row is unchecked, its bean is
     * found again by employeeId.
     */
    private ArrayList<DeviceAdminAddParam.PayloadBean.ParamsBean.ListBean> adminFixList = new ArrayList<>();

    /**
     * The count shown in tvSelectedNumber. It is compared with the loaded list size to decide
     * whether a row check turns select-all on, and whether unchecking the box clears everything.
     */
    private int selectNumber = 0;

    private List<DeviceUserListBean.PayloadBean.ResultsBean.ListBean> mUserList = new ArrayList<>();
    private List<DeviceAdminListBean.PayloadBean.ResultsBean.ListBean> mAdminList = new ArrayList<>();

    private DeviceAdminAdapter deviceAdminAdapter;

    /**
     * 1-based page to request. Search and pull-to-refresh reset it to 1, and the scroll listener
     * increments it before loading. On page 1 the loaded list is replaced; on any other page it is
     * appended to.
     */
    private int page = 1;
    /**
     * Set from the pagination data in the load callbacks and cleared by refreshNoData. The scroll
     * listener loads another page only while this is true.
     */
    private boolean isMore = false;
    private RelativeLayout rlCheckAll;
    private ProgressBar progressBar;
    private String areaId;
    /**
     * A value of 1 selects the employee path and anything else selects the admin path for loading.
     * Confirm sends admins only when the value is exactly 2.
     */
    private int userType;
    private String deviceId;

    /**
     * Runs when the list scrolls to its end. It returns early while the footer already shows
     * Loading, so one scroll burst cannot start two requests for the next page.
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

            // page is bumped before the request because the loaders read the field. If that
            // request fails, the footer's retry tap reloads the same page number.
            if (isMore) {
                // loading more
                if (state != LoadingFooter.State.NetWorkError || page == 1) {
                    page++;
                }
                refreshState(LoadingFooter.State.Loading);
                if (userType == 1) {
                    httpDeviceUserList();
                } else {
                    httpDeviceAdminList();
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN moves the window over the keyboard instead of resizing it, so the layout
        // keeps its size while the search field has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_device_operate_user_list);
    }

    @Override
    public void initView() {

        changeTitle(getResources().getString(R.string.admin_device_detail_delete));
        Intent intent = getIntent();
        if (intent !=null){
            // A missing userType defaults to 1, the employee path. If areaId or deviceId is absent
            // it stays null and is sent as-is in every request.
            userType = intent.getIntExtra("userType",1);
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
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down half of Enter starts a search, so one press triggers one
                // reload rather than two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A search restarts from page 1 with counters and select-all reset.
                    // selectNumber is zeroed before the box is unchecked, so the checkbox listener
                    // compares 0 with the loaded size. Unless the list is empty, it then drops
                    // only the select-all flag, so the send lists are cleared here.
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
                        httpDeviceUserList();
                    } else {
                        httpDeviceAdminList();
                    }
                }
                // Returning false passes the key event on to the EditText's default handling.
                return false;
            }
        });

    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        tvSelectOk.setOnClickListener(this);

        // The box is also unchecked from code after a single row is deselected in select-all mode.
        // By then selectNumber is below the list size, so only the flag is dropped and the
        // remaining selections stay. Example: 15 rows all selected, row 3 unchecked, count 14, box
        // unchecked; 14 differs from 15, so the other 14 rows stay selected. Only an uncheck with
        // the count equal to the size clears the send list and the adapter's marks.
        ckChooseAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (userType == 1) {
                    if (isChecked) {
                        // Checking the box sets the count to the number of rows loaded so far and
                        // adds every loaded row to the send list. Rows that arrive later are added
                        // by the loaders while isAllDataSelect holds.
                        selectNumber = mUserList.size();
                        userIdsList.clear();
                        if (mUserList.size() > 0) {
                            for (int i = 0; i < mUserList.size(); i++) {
                                userIdsList.add(mUserList.get(i).getId());
                            }
                        }
                        deviceUserAdapter.setAllDataSelect(true);
                        isAllDataSelect = true;
                    } else {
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
                                // Each admin bean carries the device, the row's access ID, the
                                // employee ID, and fixed values for permission, password, verify
                                // mode and remote door opening. The row click handler and the page
                                // loader use the same values.
                                DeviceAdminAddParam.PayloadBean.ParamsBean.ListBean bean = new DeviceAdminAddParam.PayloadBean.ParamsBean.ListBean();
                                bean.setDeviceId(deviceId);
                                bean.setId(listBean.getDeviceAccessId());
                                bean.setDevicePermission("0");
                                bean.setDevicePassword("");
                                bean.setDeviceVerifyMode("0");
                                bean.setEmployeeId(listBean.getId());
                                bean.setOpenDoorRemotely(0);
                                adminFixList.add(bean);
                            }
                        }
                        deviceAdminAdapter.setAllDataSelect(true);
                        isAllDataSelect = true;
                    } else {
                        if (selectNumber == mAdminList.size()) {
                            selectNumber = 0;
                            adminFixList.clear();
                            deviceAdminAdapter.setAllDataSelect(false);
                            isAllDataSelect = false;
                        } else {
                            isAllDataSelect = false;
                        }

                    }
                }
                tvSelectedNumber.setText(String.valueOf(selectNumber));

            }
        });

        // Tapping anywhere in the select-all row flips the checkbox through onClick, which in turn
        // runs the listener above.
        rlCheckAll.setOnClickListener(this);

        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The box is unchecked while selectNumber still holds the old count. If every
                // loaded row was selected, the listener therefore sees count equal to size and
                // clears the send list and adapter marks before the count is zeroed. Example: 15
                // loaded and 15 selected, so 15 == 15 and everything is cleared.
                page = 1;
                isMore = false;
                progressBar.setVisibility(View.GONE);
                ckChooseAll.setChecked(false);
                selectNumber = 0;
                userIdsList.clear();
                adminFixList.clear();
                tvSelectedNumber.setText(String.valueOf(0));
                if (userType == 1) {
                    httpDeviceUserList();
                } else {
                    httpDeviceAdminList();
                }
            }
        });
        // The adapter must exist before the first load, because the load callback calls setData
        // and notifyDataSetChanged on it.
        setRclAdapter();
        progressBar.setVisibility(View.VISIBLE);
        if (userType == 1){
            httpDeviceUserList();
        }else {
            httpDeviceAdminList();
        }

    }


    /**
     * Wraps the chosen adapter in HeaderAndFooterRecyclerViewAdapter so that
     * RecyclerViewStateUtils can attach the loading footer to rclView. Both adapters share
     * mUserList or mAdminList by reference with this activity.
     */
    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        if (userType == 1){
            deviceUserAdapter = new DeviceUserAdapter(mContext, R.layout.item_device_person,
                    mUserList,2);
            HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(deviceUserAdapter);
            rclView.setAdapter(mHeaderAndFooterAdapter);
            deviceUserAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                    // The click lands on the row, not the box, so the row's checkbox is flipped
                    // here. Its new state then decides whether the row is added or removed.
                    CheckBox ck = holder.itemView.findViewById(R.id.ck_choose_person);
                    ck.setChecked(!ck.isChecked());

                    // In normal mode a check raises the count, marks the position in the adapter
                    // and records the ID. When the count reaches the loaded size, the select-all
                    // box is turned on, which runs its listener.
                    if (!isAllDataSelect) {
                        if (ck.isChecked()) {
                            Log.i("abc", "setOnChooseListener: " + String.valueOf(tvSelectedNumber));
                            tvSelectedNumber.setText(String.valueOf(++selectNumber));
                            //更新adapter中相应item数据
                            deviceUserAdapter.putCheckStatus(position);
                            userIdsList.add(mUserList.get(position).getId());
                            if (selectNumber == mUserList.size()) {
                                ckChooseAll.setChecked(true);
                            }
                        } else {
                            deviceUserAdapter.removeCheckStatus(position);
                            // The count is kept from going below 0; at 0 the label is simply
                            // reset.
                            if (selectNumber > 0) {
                                tvSelectedNumber.setText(String.valueOf(--selectNumber));
                            } else {
                                tvSelectedNumber.setText("0");
                            }
                            if (userIdsList.size() > 0) {
                                // List.remove with a String removes the first matching ID only.
                                userIdsList.remove(mUserList.get(position).getId());
                            }
                        }
                    } else {
                        // In select-all mode only an uncheck is handled. The row's mark and the
                        // count go down, then the select-all box is unchecked, and its listener
                        // keeps the rest selected because the count is now below the size.
                        if (!ck.isChecked()) {
                            if (selectNumber > 0) {
                                deviceUserAdapter.removeCheckStatus(position);
                                selectNumber = --selectNumber;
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
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        }else {
            deviceAdminAdapter = new DeviceAdminAdapter(mContext,
                    R.layout.item_device_person, mAdminList,2);
            HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(deviceAdminAdapter);
            rclView.setAdapter(mHeaderAndFooterAdapter);
            deviceAdminAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    CheckBox ck = holder.itemView.findViewById(R.id.ck_choose_person);
                    ck.setChecked(!ck.isChecked());

                    if (!isAllDataSelect) {
                        if (ck.isChecked()) {
                            //更新adapter中相应item数据
                            deviceAdminAdapter.putCheckStatus(position);
                            tvSelectedNumber.setText(String.valueOf(++selectNumber));
                            DeviceAdminListBean.PayloadBean.ResultsBean.ListBean listBean = mAdminList.get(position);
                            DeviceAdminAddParam.PayloadBean.ParamsBean.ListBean bean = new DeviceAdminAddParam.PayloadBean.ParamsBean.ListBean();
                            bean.setDeviceId(deviceId);
                            // The access ID is copied only when it is non-empty; otherwise the
                            // bean's id keeps its default.
                            if (!TextUtils.isEmpty(listBean.getDeviceAccessId())) {
                                bean.setId(listBean.getDeviceAccessId());
                            }
                            bean.setDevicePermission("0");
                            bean.setDevicePassword("");
                            bean.setDeviceVerifyMode("0");
                            bean.setEmployeeId(listBean.getId());
                            bean.setOpenDoorRemotely(0);
                            adminFixList.add(bean);

                            // Checking the last unchecked row turns select-all on, just as on the
                            // employee path.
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
                            // Removal searches by employee ID and drops only the first match, so
                            // the order of adminFixList need not follow the row order.
                            if (adminFixList.size() > 0) {
                                for (int i = 0; i < adminFixList.size(); i++) {
                                    if (TextUtils.equals(adminFixList.get(i).getEmployeeId(), mAdminList.get(position).getId())) {
                                        adminFixList.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // An uncheck in select-all mode also removes that admin's bean from
                        // adminFixList, then clears the select-all box.
                        if (!ck.isChecked()) {
                            if (selectNumber > 0) {
                                deviceAdminAdapter.removeCheckStatus(position);
                                tvSelectedNumber.setText(String.valueOf(--selectNumber));
                            } else {
                                tvSelectedNumber.setText("0");
                            }
                            if (adminFixList.size() > 0) {
                                for (int i = 0; i < adminFixList.size(); i++) {
                                    if (TextUtils.equals(adminFixList.get(i).getEmployeeId(), mAdminList.get(position).getId())) {
                                        adminFixList.remove(i);
                                        break;
                                    }
                                }
                            }
                            ckChooseAll.setChecked(false);
                        }
                    }

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                    return false;
                }
            });
        }

        // One scroll listener is added per setRclAdapter call; initData calls it once.
        rclView.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_check_all:
                ckChooseAll.setChecked(!ckChooseAll.isChecked());
                break;
            case R.id.tv_select_ok:
                if (userType == 1) {

                    // Employees are unbound by sending an empty add list together with the
                    // selected IDs as the remove list.
                    httpUnBindUser(new ArrayList<>(), userIdsList);
                } else if(userType == 2){
                    //管理员列表，解除绑定设备
                    httpUnBindAdmin(adminFixList);

                }
                break;
        }
    }

    /**
     * Builds a POST body with the current page, a page size of 15, the search text, the area and
     * the device, then sends it. The callback fills mUserList. It is called for the first load,
     * search, refresh, the next page and the footer retry.
     */
    private void httpDeviceUserList() {
        // On page 1 the empty view is hidden and llView is shown until the response arrives.
        // refreshSuccess, refreshNoData and refreshError hide llView again.
        if (page == 1) {
            llNo.setVisibility(View.GONE);
            llView.setVisibility(View.VISIBLE);
        }

        String search = etSearch.getText().toString();
        String url = HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/members/device/bindEmpList";
        Log.e("httpHistoryVisitorList", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);
        DeviceBindUserAdminParam deviceBindUserParam = new DeviceBindUserAdminParam();
        DeviceBindUserAdminParam.PayloadBean payloadBean = new DeviceBindUserAdminParam.PayloadBean();
        payloadBean.setCurPage(page);
        payloadBean.setPageSize(15);
        DeviceBindUserAdminParam.PayloadBean.ParamsBean paramsBean = new DeviceBindUserAdminParam.PayloadBean.ParamsBean();
        paramsBean.setEmpNoOrName(search);
        paramsBean.setAreaId(areaId);
        paramsBean.setDeviceId(deviceId);
        payloadBean.setParams(paramsBean);
        deviceBindUserParam.setPayload(payloadBean);
        String JsonString = new Gson().toJson(deviceBindUserParam);
        Log.e("JsonString", JsonString);
        mRequest.setDefineRequestBodyForJson(JsonString);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DeviceUserListBean>(true, DeviceUserListBean.class) {

            @Override
            public void doWork(DeviceUserListBean historyVisitorListBean, String sourceData) {

                // refreshSuccess reads page, which still holds the page this response was
                // requested for.
                refreshSuccess();
                DeviceUserListBean.PayloadBean.ResultsBean.PaginationBean pagination = historyVisitorListBean.getPayload().getResults().getPagination();
                int total = pagination.getTotal();
                tvTotalNumber.setText(String.valueOf(total));
                int curPage = pagination.getCurPage();
                int pageSize = pagination.getPageSize();

                // On page 1 the list is cleared first, so a search or refresh replaces the rows
                // instead of appending to them.
                if (page == 1) {
                    mUserList.clear();
                }

                List<DeviceUserListBean.PayloadBean.ResultsBean.ListBean> list = historyVisitorListBean.getPayload().getResults().getList();

                if (list.size() > 0) {
                    // The page count is the ceiling of total / pageSize. Example: total 31 with
                    // pageSize 15 gives 2 plus a remainder of 1, so 3 pages; curPage 1 < 3 sets
                    // isMore true. Total 30 gives 2 pages, so curPage 2 sets isMore false. With
                    // total 15 or less the outer test fails and isMore keeps the false value set
                    // by the page-1 resets.
                    int totalPage = total / pageSize;

                    if (totalPage > 1 || (totalPage == 1 && (total % pageSize) >= 1)) {
                        if (total % pageSize >= 1 && totalPage >= 0) {
                            totalPage = totalPage + 1;
                        }

                        if (curPage < totalPage) {
                            isMore = true;
                        } else {
                            isMore = false;
                        }
                    }

                    mUserList.addAll(list);
                } else {
                    // An empty page clears isMore. On page 1 it shows the no-data view; on later
                    // pages it shows the end footer.
                    refreshNoData();
                }
                deviceUserAdapter.setData(mUserList);
                // In select-all mode the new rows are selected as well. The count becomes the
                // whole loaded size, and only this page's IDs are appended, since earlier pages'
                // IDs were added when they loaded or when the box was checked.
                if (isAllDataSelect) {
                    deviceUserAdapter.setAllDataSelect(true);
                }
                if (isAllDataSelect) {
                    selectNumber = mUserList.size();
                    tvSelectedNumber.setText(String.valueOf(selectNumber));
                    for (int j = 0; j < list.size(); j++) {
                        userIdsList.add(list.get(j).getId());
                    }
                }
                deviceUserAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String emsg, String eCode) {

                // Both server errors and transport failures go through refreshError, which handles
                // page 1 and later pages differently.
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
     * Uses the same request shape and paging rules as httpDeviceUserList, but for the admin list;
     * results go into mAdminList and deviceAdminAdapter.
     */
    private void httpDeviceAdminList() {
        if (page == 1) {
            llNo.setVisibility(View.GONE);
            llView.setVisibility(View.VISIBLE);
        }

        String search = etSearch.getText().toString();
        String url = HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/members/device/bindAdminList";
        Log.e("httpHistoryVisitorList", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);
        DeviceBindUserAdminParam deviceBindUserParam = new DeviceBindUserAdminParam();
        DeviceBindUserAdminParam.PayloadBean payloadBean = new DeviceBindUserAdminParam.PayloadBean();
        payloadBean.setCurPage(page);
        payloadBean.setPageSize(15);
        DeviceBindUserAdminParam.PayloadBean.ParamsBean paramsBean = new DeviceBindUserAdminParam.PayloadBean.ParamsBean();
        paramsBean.setEmpNoOrName(search);
        paramsBean.setAreaId(areaId);
        paramsBean.setDeviceId(deviceId);
        payloadBean.setParams(paramsBean);
        deviceBindUserParam.setPayload(payloadBean);
        String JsonString = new Gson().toJson(deviceBindUserParam);
        Log.e("JsonString", JsonString);
        mRequest.setDefineRequestBodyForJson(JsonString);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DeviceAdminListBean>(true, DeviceAdminListBean.class) {

            @Override
            public void doWork(DeviceAdminListBean adminListBean, String sourceData) {

                refreshSuccess();
                DeviceAdminListBean.PayloadBean.ResultsBean.PaginationBean pagination = adminListBean.getPayload().getResults().getPagination();
                int total = pagination.getTotal();
                tvTotalNumber.setText(String.valueOf(total));
                int curPage = pagination.getCurPage();
                int pageSize = pagination.getPageSize();

                if (page == 1) {
                    mAdminList.clear();
                }

                List<DeviceAdminListBean.PayloadBean.ResultsBean.ListBean> list = adminListBean.getPayload().getResults().getList();

                if (list.size() > 0) {
                    int totalPage = total / pageSize;

                    if (totalPage > 1 || (totalPage == 1 && (total % pageSize) >= 1)) {
                        if (total % pageSize >= 1 && totalPage >= 0) {
                            totalPage = totalPage + 1;
                        }

                        if (curPage < totalPage) {
                            isMore = true;
                        } else {
                            isMore = false;
                        }
                    }

                    mAdminList.addAll(list);
                } else {
                    refreshNoData();
                }
                deviceAdminAdapter.setData(mAdminList);

                if (isAllDataSelect) {
                    deviceAdminAdapter.setAllDataSelect(true);
                }
                // While select-all holds, beans for the newly loaded admins are built with the
                // same fixed values as the select-all listener uses.
                if (isAllDataSelect) {
                    selectNumber = mAdminList.size();
                    tvSelectedNumber.setText(String.valueOf(selectNumber));
                    for (int j = 0; j < list.size(); j++) {
                        DeviceAdminListBean.PayloadBean.ResultsBean.ListBean listBean = list.get(j);
                        DeviceAdminAddParam.PayloadBean.ParamsBean.ListBean bean = new DeviceAdminAddParam.PayloadBean.ParamsBean.ListBean();
                        bean.setDeviceId(deviceId);
                        bean.setId(listBean.getDeviceAccessId());
                        bean.setDevicePermission("0");
                        bean.setDevicePassword("");
                        bean.setDeviceVerifyMode("0");
                        bean.setEmployeeId(listBean.getId());
                        bean.setOpenDoorRemotely(0);
                        adminFixList.add(bean);
                    }
                }
                deviceAdminAdapter.notifyDataSetChanged();

            }

            @Override
            public void doError(String emsg, String eCode) {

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
     * Sends lists of employee IDs to add and remove for the area; this screen always passes an
     * empty add list. On success it posts a MessageEvent and closes. Errors only reach the base
     * listener, so the screen stays open with its selection intact.
     */
    private void httpUnBindUser(List<String> addEmployeeIds, List<String> removeEmployeeIds) {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/members/device/employees/bind";
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);
        Log.e("httpUnOrBindUser", "url: " + url);
        DeviceUserBindOrNotParam userBindOrNotParam = new DeviceUserBindOrNotParam();
        DeviceUserBindOrNotParam.PayloadBean payloadBean = new DeviceUserBindOrNotParam.PayloadBean();
        DeviceUserBindOrNotParam.PayloadBean.ParamsBean paramsBean = new DeviceUserBindOrNotParam.PayloadBean.ParamsBean();
        paramsBean.setAreaId(areaId);
        paramsBean.setAddEmployeeIds(addEmployeeIds);
        paramsBean.setRemoveEmployeeIds(removeEmployeeIds);
        payloadBean.setParams(paramsBean);
        userBindOrNotParam.setPayload(payloadBean);
        String JsonString = new Gson().toJson(userBindOrNotParam);
        Log.e("JsonString", JsonString);
        mRequest.setDefineRequestBodyForJson(JsonString);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {

            @Override
            public void doWork(EmptyBean informationListBean, String sourceData) {
                EventBus.getDefault().post(new MessageEvent<>(107));
                // finish runs after the event is posted, so subscribers receive it before this
                // screen closes.
                finish();
            }

            @Override
            public void doError(String emsg, String eCode) {
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            @Override
            public void onFinally(JSONObject jsonObject) {
                super.onFinally(jsonObject);

            }

        }, true, true);
    }


    /**
     * Sends the given admin beans as the request list. The parameter shadows the field of the same
     * name, and confirm passes that field, so the body is serialized from the current selection.
     * As with employees, success posts an event and closes the screen; errors leave it open.
     */
    private void httpUnBindAdmin(List<DeviceAdminAddParam.PayloadBean.ParamsBean.ListBean> adminFixList) {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/members/device/admins/bind";
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);
        Log.e("httpUnOrBindUser", "url: " + url);
        DeviceAdminAddParam.PayloadBean payloadBean = new DeviceAdminAddParam.PayloadBean();
        DeviceAdminAddParam.PayloadBean.ParamsBean paramsBean = new DeviceAdminAddParam.PayloadBean.ParamsBean();
        paramsBean.setList(adminFixList);
        DeviceAdminAddParam deviceAdminAddParam = new DeviceAdminAddParam();
        payloadBean.setParams(paramsBean);
        deviceAdminAddParam.setPayload(payloadBean);
        String JsonString = new Gson().toJson(deviceAdminAddParam);
        Log.e("JsonString", JsonString);
        mRequest.setDefineRequestBodyForJson(JsonString);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {

            @Override
            public void doWork(EmptyBean informationListBean, String sourceData) {
                EventBus.getDefault().post(new MessageEvent<>(108));
                finish();
            }

            @Override
            public void doError(String emsg, String eCode) {
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            @Override
            public void onFinally(JSONObject jsonObject) {
                super.onFinally(jsonObject);

            }

        }, true, true);
    }

    /**
     * 刷新状态
     */
    public void refreshState(LoadingFooter.State status) {
        // A NetWorkError footer gets a click listener that re-requests the current page for the
        // active userType. Every other state sets the footer with no listener.
        if (status == LoadingFooter.State.NetWorkError) {
            RecyclerViewStateUtils.setFooterViewState(this, rclView, status, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userType == 1) {
                        httpDeviceUserList();
                    } else {
                        httpDeviceAdminList();
                    }

                }
            });
        } else {
            RecyclerViewStateUtils.setFooterViewState(this, rclView, status, null);
        }
    }

    /**
     * 刷新成功
     */
    private void refreshSuccess() {
        // On page 1 this hides llView and the swipe spinner. On later pages it resets the footer
        // to Normal, so the scroll listener's Loading check lets the next page load.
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
     * 刷新没有数据
     */
    private void refreshNoData() {
        // Clearing isMore stops the scroll listener from requesting more pages.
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
     * 刷新错误
     */
    private void refreshError() {
        // On page 1 an error shows the same empty view as no data. On later pages it shows the
        // retry footer; page was not rolled back, so a retry asks for the same page again.
        if (page == 1) {
            llView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            llNo.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setRefreshing(false);
            refreshState(LoadingFooter.State.NetWorkError);
        }
    }

}
