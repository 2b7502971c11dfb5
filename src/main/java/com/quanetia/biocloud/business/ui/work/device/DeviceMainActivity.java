/*
 * Shows the company's devices in a pull-to-refresh list with keyword search, and runs in one of
 * two modes picked from the launching intent's extras. With no extras, fingerStatus stays -1: the
 * company device list is loaded, tapping a row opens its detail settings, and the title-right icon
 * opens an add-device dialog (QR scan after permissions, or BLE discovery). With extras, the
 * fingerprint endpoint is loaded, the title-right icon reloads, and tapping an online device
 * returns its serial number to the caller with result code 1. Every load goes through
 * httpDeviceMembersList, which clears and refills mList, the same list the adapter holds. An
 * EventBus event with code 6 also triggers a reload.
 */
package com.quanetia.biocloud.business.ui.work.device;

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

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.application.BioCloudApplication;
import com.quanetia.biocloud.business.adapter.AdminDeviceAdapter;
import com.quanetia.biocloud.business.bean.AdminDeviceListBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.dialog.AddDeviceDialog;
import com.quanetia.biocloud.business.parameters.DeviceListParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.business.ui.common.QrScanActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.http.HttpErrorCode;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceMainActivity extends BaseActivity {

    private ImageView ivBack;
    private EditText etSearch;
    private ImageView ivTitleRight;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rclView;
    private LinearLayout llView, llNo;
    private AddDeviceDialog addDeviceDialog;
    private ProgressBar progressBar;
    private String url;
    private static Boolean IS_EXIT = false;

    private List<AdminDeviceListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private AdminDeviceAdapter adminDeviceAdapter;
    /**
     * Mode flag: -1 is the management mode. 1 asks for confirmation before returning a device, and
     * 0 returns it at once. It is set once in initData, and the request URL is chosen from it
     * there.
     */
    private int fingerStatus = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_device);
    }

    @Override
    public void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        etSearch = (EditText) findViewById(R.id.et_search);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        llView = findViewById(R.id.ll_view);
        llNo = findViewById(R.id.ll_no);
        progressBar = findViewById(R.id.progressBar);

        changeTitle(getResources().getString(R.string.title_admin_device));
        ivTitleRight.setImageResource(R.mipmap.device_add);
    }


    @Override
    public void initData() {

        ivBack.setOnClickListener(this);
        ivTitleRight.setOnClickListener(this);
        //设置刷新控件颜色
        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                // Bundle.getInt gives 0 for a missing key, so any extras without "fingerStatus"
                // still switch to picker mode with immediate return (0). The icon changes to the
                // reload image whenever extras exist.
                fingerStatus = bundle.getInt("fingerStatus");
                ivTitleRight.setImageResource(R.mipmap.ic_break);
            }
        }
        // The URL is fixed here for the activity's lifetime. The refresh, search, reload icon and
        // event handler all reuse it.
        url = fingerStatus == -1 ? HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/members/company/list" : HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/members/fingerprint";

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                progressBar.setVisibility(View.GONE);
                // Pull-to-refresh always sends an empty key, so the text typed into the search box
                // is ignored and the full list comes back.
                httpDeviceMembersList(url, "");
            }
        });

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN fires the search once per Enter press instead of on both
                // key down and key up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == (KeyEvent.ACTION_DOWN)) {

                    InputMethodManager inm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    httpDeviceMembersList(url, etSearch.getText().toString());
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });

        progressBar.setVisibility(View.GONE);

        //设置适配器
        setRclAdapter();
        //请求数据
        httpDeviceMembersList(url, "");
    }


    /**
     * The adapter is built on mList itself, so the position given to the click handler indexes the
     * rows currently shown.
     */
    private void setRclAdapter() {
        //设置布局
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        //创建适配器并填入数据
        adminDeviceAdapter = new AdminDeviceAdapter(mContext, R.layout.item_admin_device, mList);
        rclView.setAdapter(adminDeviceAdapter);
        //点击事件
        adminDeviceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                AdminDeviceListBean.PayloadBean.ResultsBean.ListBean bean = mList.get(position);
                // In picker mode, only devices with online status 1 can be chosen. Status 0 shows
                // an offline toast, and any other status does nothing.
                if (fingerStatus != -1) {

                    int deviceStatus = bean.getOnlineStatus();
                    if (deviceStatus == 1) {
                        String deviceSn = bean.getDeviceSn();
                        // fingerStatus 1 goes through a confirmation dialog, and 0 returns
                        // straight away. Any other non -1 value ignores the tap.
                        if (fingerStatus == 1) {
                            showRegisterDialog(deviceSn);
                        } else if (fingerStatus == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("device_sn", deviceSn);
                            // The caller reads the serial from "device_sn" under result code 1.
                            // showRegisterDialog returns the same pair.
                            setResult(1, intent);
                            finish();
                        }
                    } else if (deviceStatus == 0) {
                        ToastUtil.showToast(DeviceMainActivity.this, R.string.admin_device_offine);
                    }

                } else {
                    // Management mode hands every field the detail screen needs through a Bundle,
                    // so that screen does not need to fetch the device again.
                    Bundle bundle = new Bundle();
                    bundle.putString("deviceSn", bean.getDeviceSn());
                    bundle.putString("deviceModel", bean.getDeviceModel());
                    bundle.putString("deviceName", bean.getDeviceName());
                    bundle.putInt("deviceStatus", bean.getOnlineStatus());
                    bundle.putString("deviceImage", bean.getImage());
                    bundle.putString("deviceId", bean.getId());
                    bundle.putInt("offlineNotice", bean.getOfflineNotifiation());
                    bundle.putString("areaId", bean.getAreaId());
                    bundle.putString("supportRemoteFinger", bean.getSupportRemoteFinger());
                    bundle.putString("supportRemoteFacePhoto", bean.getSupportRemoteFacePhoto());

                    startBundleActivity(DeviceDetailSettingActivity.class, bundle);
                }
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
            case R.id.iv_title_right:
                // In picker mode, the title-right icon is the reload image, so it refetches the
                // full list instead of offering to add a device.
                if (fingerStatus != -1) {
                    httpDeviceMembersList(url, "");
                } else {
                    showAddDeviceDialog();
                }
                break;
        }
    }

    /**
     * 网络请求
     */
    private void httpDeviceMembersList(String url, String key) {

        llNo.setVisibility(View.GONE);
        llView.setVisibility(View.VISIBLE);
        Log.e("httpDeviceMembersList", "url: " + url);

        // mRequest is an inherited field, and each call overwrites it with a new POST request.
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);

        //设置参数
        DeviceListParam param = new DeviceListParam();
        DeviceListParam.PayloadBean payloadBean = new DeviceListParam.PayloadBean();
        DeviceListParam.PayloadBean.ParamsBean paramsBean = new DeviceListParam.PayloadBean.ParamsBean();
        paramsBean.setDeviceNameOrModel(key);
        payloadBean.setParams(paramsBean);
        param.setPayload(payloadBean);
        // Wraps the key as payload.params.deviceNameOrModel in the JSON body.
        final String jsonString = new Gson().toJson(param);
        Log.e("JsonString", jsonString);

        mRequest.setDefineRequestBodyForJson(jsonString);
        int what = 0;
        CallServer.getRequestInstance().add(mContext, what, mRequest, new CustomHttpListener<AdminDeviceListBean>(true, AdminDeviceListBean.class, false) {
            @Override
            public void doWork(AdminDeviceListBean bean, String code) {

                // The old rows are dropped on every success. If the new list is empty, the screen
                // shows only the empty view.
                mList.clear();
                // The toast text is whatever message HttpErrorCode maps to the returned code.
                ToastUtil.showToast(BioCloudApplication.getInstance(), HttpErrorCode.getMap().get(code));


                llView.setVisibility(View.GONE);
                llNo.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                //控制显示
                List<AdminDeviceListBean.PayloadBean.ResultsBean.ListBean> list;
                list = bean.getPayload().getResults().getList();
                // A non-empty result is appended to the cleared mList. An empty one shows llNo and
                // hides the progress bar and the list view.
                if (list.size() > 0) {
                    llNo.setVisibility(View.GONE);
                    mList.addAll(list);
                } else {
                    llNo.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    llView.setVisibility(View.GONE);
                }

                // setData receives the same mList instance, and notifyDataSetChanged then redraws
                // every row.
                adminDeviceAdapter.setData(mList);
                adminDeviceAdapter.notifyDataSetChanged();
            }


            @Override
            public void doError(String code, String illustrate) {
                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The superclass handles the failure first. Then the loading view is hidden and
                // the swipe spinner stops, as in doError.
                super.onFailed(what, response);
                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

        }, true, true);
    }

    @Override
    public void onEventMessageMain(MessageEvent<String> messageEvent) {
        super.onEventMessageMain(messageEvent);
        // Code 6 is posted by DeviceSetUpActivity after a device is added, so the list reloads
        // with an empty key.
        if (messageEvent.getCode() == 6) {
            httpDeviceMembersList(url, "");
        }
    }

    /**
     * Builds a new add-device dialog on every call. Its two callbacks lead to QR scanning or to
     * BLE discovery.
     */
    private void showAddDeviceDialog() {
        addDeviceDialog = new AddDeviceDialog(mContext, R.style.custom_dialog2);
        addDeviceDialog.setDialogViewListener(new AddDeviceDialog.DialogViewListener() {
            @Override
            public void scanQrCodeClick() {

                // Requests the storage and camera permission groups together. If they are granted,
                // the QR scanner opens with QrType 0.
                AndPermission.with(mContext)
                        .runtime()
                        .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("QrType", 0);
                                startBundleActivity(QrScanActivity.class, bundle);

                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // If the user permanently denied a permission, the app's system settings
                        // page opens. An ordinary denial does nothing.
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            AndPermission.permissionSetting(mContext).execute();
                        }
                    }
                }).start();
            }

            @Override
            public void scanDiscoverBleClick() {
                startActivity(DeviceBleActivity.class);
            }
        });
        if (!addDeviceDialog.isShowing()) {

            addDeviceDialog.show();
        }
    }


    /**
     * Shows a confirmation dialog with a cancel button and a single confirm entry.
     */
    private void showRegisterDialog(String deviceSn) {

        AlertView alertViewlFair = new AlertView(getResources().getString(R.string.admin_device_tips), getResources().getString(R.string.admin_team_enroll_fp_message), getResources().getString(R.string.admin_device_cancel),
                new String[]{getResources().getString(R.string.admin_team_enroll_fp_yes)}, null, mContext, null, new OnItemClickListener() {

            @Override
            public void onItemClick(Object o, int position) {
                // Only position 0, the confirm entry, returns the serial and closes the screen.
                // Any other position, including -1, leaves the screen open.
                if (position != -1) {
                    switch (position) {
                        case 0:

                            Intent intent = new Intent();
                            intent.putExtra("device_sn", deviceSn);
                            setResult(1, intent);
                            finish();
                            break;
                    }
                }
            }
        });
        alertViewlFair.show();
    }

}
