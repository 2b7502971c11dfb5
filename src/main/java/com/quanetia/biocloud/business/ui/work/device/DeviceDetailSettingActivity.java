/*
 * Shows the settings screen for one device and lets the user act on it. The device's fields come
 * from the launching Intent and fill the header views. The bound-employee and bound-admin counts
 * are fetched from the server on open, on pull-to-refresh and on event codes 107 and 108. Every
 * clickable view shares this activity as its listener, and onClick dispatches by view id to
 * rename, delete, offline-notice toggle, member lists or enrollment. Delete and toggle requests
 * post a MessageEvent with code 6 on success, and the rename result returns through
 * onActivityResult with request code 1.
 */
package com.quanetia.biocloud.business.ui.work.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.DeleteDeviceBean;
import com.quanetia.biocloud.business.bean.DeviceOffLineSettingsBean;
import com.quanetia.biocloud.business.bean.DevicePersonNumberBean;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.dialog.AdminDeviceDeleteDialog;
import com.quanetia.biocloud.business.dialog.AdminDeviceReNameDialog;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.GlideUtil;
import com.quanetia.biocloud.utils.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the device's identity and flags in fields copied once from the Intent, and the network
 * callbacks update the views directly.
 */
public class DeviceDetailSettingActivity extends BaseActivity {
    
    private ImageView ivBack;
    private ImageView ivTitleRight;
    private ImageView ivDevicePicture;
    private SwipeRefreshLayout refreshLayout;
    private TextView tvDeviceSn;
    private TextView tvDeviceModel;
    private TextView tvDeviceName;
    private TextView tvDeviceStatus;
    private TextView tvPersonNumber;
    private TextView tvAdminNumber;
    private ImageView ivOfflineNotice;
    private RelativeLayout llDeviceName;
    private RelativeLayout rlDevicePerson;
    private RelativeLayout rlDeviceAdmin;
    private LinearLayout llDeviceEnroll;
    
    private String deviceSn;
    private String deviceName;
    private String deviceModel;
    private String deviceImage;
    private String deviceId;
    private String areaId;//区域ID
    /**
     * 0 is shown as offline in red text; any other value, including a missing extra, is shown as
     * online in green.
     */
    private int deviceStatus;
    /**
     * Only the value 1 counts as notifications on; it seeds isNoticeSwitch and is not updated
     * afterwards.
     */
    private int offlineNotice;
    /**
     * Compared against the string "1" together with supportRemoteFacePhoto to decide whether the
     * enrollment row is shown, and both values are passed on to the enrollment screen.
     */
    private String supportRemoteFinger;
    private String supportRemoteFacePhoto;
    /**
     * Current state of the offline-notice toggle, derived from offlineNotice and flipped by the
     * toggle click; it is the value sent to the server.
     */
    private boolean isNoticeSwitch = false;
    
    /**
     * Created on first use in showDeleteDialog and reused afterwards.
     */
    private AdminDeviceDeleteDialog adminDeviceDeleteDialog;
    private AdminDeviceReNameDialog adminDeviceReNameDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; view lookup and data binding happen in initView and
        // initData.
        setContentView(R.layout.activity_device_detail);
    }
    
    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivTitleRight = findViewById(R.id.iv_title_right);
        // The title bar's right icon becomes the delete button, and its click opens the delete
        // confirmation dialog.
        ivTitleRight.setImageDrawable(getResources().getDrawable(R.mipmap.device_delete));
        refreshLayout = findViewById(R.id.refresh_layout);
        llDeviceName = findViewById(R.id.ll_device_name);
        tvDeviceModel = findViewById(R.id.tv_device_model);
        ivDevicePicture = findViewById(R.id.iv_device_picture);
        tvDeviceName = findViewById(R.id.tv_admin_device_name);
        tvDeviceSn = findViewById(R.id.tv_admin_device_sn);
        rlDevicePerson = findViewById(R.id.rl_device_person);
        rlDeviceAdmin = findViewById(R.id.rl_device_admin);
        tvPersonNumber = findViewById(R.id.tv_device_person_number);
        tvAdminNumber = findViewById(R.id.tv_device_admin_number);
        tvDeviceStatus = findViewById(R.id.tv_admin_device_status);
        ivOfflineNotice = findViewById(R.id.iv_admin_offline_notice);
        llDeviceEnroll = findViewById(R.id.ll_device_enroll);
        
    }
    
    /**
     * Relies on initView having run first, since every view field used here is assigned there.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null){
            deviceSn = intent.getStringExtra("deviceSn");
            deviceModel = intent.getStringExtra("deviceModel");
            deviceName = intent.getStringExtra("deviceName");
            deviceImage = intent.getStringExtra("deviceImage");
            deviceId = intent.getStringExtra("deviceId");
            // A missing extra defaults to 0, so the status label then reads offline.
            deviceStatus = intent.getIntExtra("deviceStatus",0);
            offlineNotice = intent.getIntExtra("offlineNotice",0);
            areaId = intent.getStringExtra("areaId");
            supportRemoteFinger = intent.getStringExtra("supportRemoteFinger");
            supportRemoteFacePhoto = intent.getStringExtra("supportRemoteFacePhoto");
        }
    
        // Either flag equal to "1" makes the enrollment row visible, for example finger "0" and
        // face "1"; otherwise the row keeps the visibility the layout gives it.
        if (supportRemoteFinger.equals("1") || supportRemoteFacePhoto.equals("1")){
            llDeviceEnroll.setVisibility(View.VISIBLE);
        }
        
        tvDeviceSn.setText(deviceSn);
        tvDeviceModel.setText(deviceModel);
        tvDeviceName.setText(deviceName);
        // For example offlineNotice 1 gives true and the open icon, while 0 or 2 gives false and
        // the closed icon.
        isNoticeSwitch = (offlineNotice == 1);
        ivOfflineNotice.setImageDrawable(getResources().getDrawable(isNoticeSwitch ? R.mipmap.message_settings_open : R.mipmap.message_settings_close));
        GlideUtil.loadImageViewDevice(mContext, deviceImage,ivDevicePicture);
        if (deviceStatus == 0){
            tvDeviceStatus.setText(getResources().getString(R.string.admin_device_offine));
            tvDeviceStatus.setTextColor(getResources().getColor(R.color.text_red));
        }else {
            tvDeviceStatus.setText(getResources().getString(R.string.admin_device_online));
            tvDeviceStatus.setTextColor(getResources().getColor(R.color.text_green));
        }
        // All of these clicks go to onClick, which picks the action by the view's id.
        ivBack.setOnClickListener(this);
        ivTitleRight.setOnClickListener(this);
        llDeviceName.setOnClickListener(this);
        rlDevicePerson.setOnClickListener(this);
        rlDeviceAdmin.setOnClickListener(this);
        ivOfflineNotice.setOnClickListener(this);
        llDeviceEnroll.setOnClickListener(this);
        changeTitle(getResources().getString(R.string.admin_device_setting));

        // First load of the person and admin counts; the refresh listener below calls the same
        // request again.
        httpDevicePersonNumber();

        //下拉刷新设置
        refreshLayout.setColorSchemeResources(R.color.text_green,R.color.text_999,R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpDevicePersonNumber();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Shared by the branches that open another screen; the enrollment branch uses a Bundle
        // instead.
        Intent intent;
        switch (v.getId()){
            case R.id.iv_admin_offline_notice:
                // The flag is flipped before the request goes out, so the POST body carries the
                // new value. The icon is only redrawn in the success callback. On an error the
                // field is flipped back, so it matches the icon again.
                isNoticeSwitch = !isNoticeSwitch;
                httpOffLineMessageSettings();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_title_right:
               showDeleteDialog();
                break;
            case R.id.ll_device_name:
                // Sends the current name and id so the rename screen can show and submit them.
                intent = new Intent(this,DeviceDetailNameActivity.class);
                intent.putExtra("deviceName",deviceName);
                intent.putExtra("deviceId",deviceId);
                // Request code 1 is the one onActivityResult checks before reading the new name.
                startActivityForResult(intent, 1);  //设置跳转标志码为1
                break;
            case R.id.rl_device_person:
                // The user list and admin list screens both receive the same areaId and deviceId
                // pair.
                intent = new Intent(this,DeviceUserActivity.class);
                intent.putExtra("areaId",areaId);
                intent.putExtra("deviceId",deviceId);
                startActivity(intent);
                break;
            case R.id.rl_device_admin:
                intent = new Intent(this,DeviceAdminActivity.class);
                intent.putExtra("areaId",areaId);
                intent.putExtra("deviceId",deviceId);
                startActivity(intent);
                break;
            case R.id.ll_device_enroll:
                // Carries serial, both capability flags and the online status so the enrollment
                // screen can decide what to offer.
                Bundle bundle = new Bundle();
                bundle.putString("deviceSn",deviceSn);
                bundle.putString("supportRemoteFinger",supportRemoteFinger);
                bundle.putString("supportRemoteFacePhoto",supportRemoteFacePhoto);
                bundle.putInt("deviceStatus",deviceStatus);
                startBundleActivity(BiometricTemplateActivity.class, bundle);
                break;
        }

    }

    /**
     * 显示删除设备确认对话框
     */
    private void showDeleteDialog() {
        if (adminDeviceDeleteDialog == null){
            adminDeviceDeleteDialog = new AdminDeviceDeleteDialog(mContext, R.style.custom_dialog2);
        }
        // Avoids calling show again on a dialog that is already visible.
        if (!adminDeviceDeleteDialog.isShowing()){
            adminDeviceDeleteDialog.show();
        }

        // The listener is attached on every call and replaces the previous one; confirming sends
        // the delete request.
        adminDeviceDeleteDialog.setDialogViewListener(new AdminDeviceDeleteDialog.DialogViewListener() {
            @Override
            public void onSureClick() {
                httpDeleteDevice();
            }
        });
    }

    /**
     * 发送获取人员数量请求
     */
    private void httpDevicePersonNumber() {
        // The device id goes in as the query parameter id, and the response carries both counts.
        String url = String.format(HttpConfig.getInstance().getCommonIP() 
                                           + "/api/thing/app/v1/members/device/deviceBindEmpAndAdminCount?id=%s",deviceId);
        Log.e("httpDeviceRename", "url: " + url);
        // The request is kept in the inherited mRequest field, which each request method here
        // overwrites.
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<DevicePersonNumberBean>(true, DevicePersonNumberBean.class) {
                    @Override
                    public void doWork(DevicePersonNumberBean baseStringBean, String message) {
                        // Each of the three callbacks clears the refresh spinner, so a swipe that
                        // ends in success, server error or transport failure all stop the
                        // animation.
                        refreshLayout.setRefreshing(false);
                        // Reads the counts from payload, then results, then vo, and converts each
                        // to text.
                        tvPersonNumber.setText(String.valueOf(baseStringBean.getPayload().getResults().getVo()
                                                                      .getBindEmpCount()));
                        tvAdminNumber.setText(String.valueOf(baseStringBean.getPayload().getResults().getVo()
                                                                      .getBindAdminCount()));
                    }

                    @Override
                    public void doError(String error, String message) {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        // The parent handling runs first, then the spinner is cleared.
                        super.onFailed(what, response);
                        refreshLayout.setRefreshing(false);
                    }
                }, true, true);
    }

    /**
     * 执行删除设备请求
     */
    private void httpDeleteDevice() {
        // The device id is the last path segment of a DELETE request that also carries a JSON
        // body.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/members/%s",deviceId);
        Log.e("httpDeleteDevice", "url: " + url);
        DeleteDeviceBean deleteDeviceBean = new DeleteDeviceBean();
        DeleteDeviceBean.PayloadBean payloadBean = new DeleteDeviceBean.PayloadBean();
        DeleteDeviceBean.PayloadBean.ParamsBean paramsBean = new DeleteDeviceBean.PayloadBean.ParamsBean();
        // The body is the nested payload.params object with async set to 0.
        paramsBean.setAsync(0);
        payloadBean.setParams(paramsBean);
        deleteDeviceBean.setPayload(payloadBean);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.DELETE);
        Gson gson = new Gson();
        String jsonString = gson.toJson(deleteDeviceBean);
        Log.e("JsonString", jsonString);
        // The Gson output is attached as the JSON request body.
        mRequest.setDefineRequestBodyForJson(jsonString);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean baseStringBean, String message) {
                        // On success, event code 6 is posted to EventBus before the screen closes,
                        // so subscribers are notified even though this activity finishes.
                        EventBus.getDefault().post(new MessageEvent<String>(6));
                        finish();
                    }

                    @Override
                    public void doError(String error, String message) {
                    }
                }, true, true);
    }

    /**
     * 执行离线通知设置请求
     */
    private void httpOffLineMessageSettings() {
        // The format string has no placeholder, so deviceId is not added to the URL; the device is
        // identified by the id in the body.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/members/device/offlineMessageSettings",deviceId);
        Log.e("httpDeleteDevice", "url: " + url);
        DeviceOffLineSettingsBean deleteDeviceBean = new DeviceOffLineSettingsBean();
        DeviceOffLineSettingsBean.PayloadBean payloadBean = new DeviceOffLineSettingsBean.PayloadBean();
        DeviceOffLineSettingsBean.PayloadBean.ParamsBean paramsBean = new DeviceOffLineSettingsBean.PayloadBean.ParamsBean();
        paramsBean.setId(deviceId);
        // Sends 1 when the switch is now on and 0 when off, using the value already flipped in
        // onClick.
        paramsBean.setOfflineNotifiation(isNoticeSwitch ? 1:0);
        payloadBean.setParams(paramsBean);
        deleteDeviceBean.setPayload(payloadBean);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);
        Gson gson = new Gson();
        String jsonString = gson.toJson(deleteDeviceBean);
        Log.e("JsonString", jsonString);
        mRequest.setDefineRequestBodyForJson(jsonString);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean emptyBean, String message) {
                        // Posts the same event code 6 as a delete, then redraws the icon from the
                        // flag so the icon changes only after the server accepts the change.
                        EventBus.getDefault().post(new MessageEvent<String>(6));
                        ivOfflineNotice.setImageDrawable(getResources().getDrawable(isNoticeSwitch ? R.mipmap.message_settings_open : R.mipmap.message_settings_close));
                    }

                    @Override
                    public void doError(String error, String message) {
                        // Flips the flag back so it again matches the icon, which was never
                        // changed.
                        isNoticeSwitch = !isNoticeSwitch;
                    }
                }, true, true);
    }

    @Override
    public void onEventMessageMain(MessageEvent<String> stringEvent) {
        super.onEventMessageMain(stringEvent);
        // Codes 107 and 108 both reload the counts; other codes get only the parent's handling.
        switch (stringEvent.getCode()) {
            case 107:
            case 108:
                httpDevicePersonNumber();
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result Intent and request code 1 are checked; the result code is not.
        if (data != null){
            if (requestCode == 1){
                // Example: a result Intent carrying "deviceNewName" set to "Lobby" updates the
                // label to "Lobby".
                String newDeviceName = data.getStringExtra("deviceNewName");
                tvDeviceName.setText(newDeviceName);
                // Keeps the field in step with the label, so the next rename screen starts from
                // the new name.
                deviceName = newDeviceName;
            }
        }
    }
}
