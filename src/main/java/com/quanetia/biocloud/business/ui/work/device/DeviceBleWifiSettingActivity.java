/*
 * Lets the user choose a Wi-Fi network and password, sends them to a device through
 * CommandManager, and opens the device set-up screen once the device reports success. On create it
 * asks for coarse location if needed, turns Wi-Fi on and starts a scan. WifiReceiver then rebuilds
 * wifiList from the scan results, removing duplicates, and either refreshes the open picker dialog
 * or preselects the first network once. initData reads the serial number from the intent and
 * fetches the model and secukey from the server. The confirm button checks the fields and calls
 * setWifiCmd, and responseResult for command "5" closes the progress dialog and moves on, passing
 * the serial, secukey and model.
 */
package com.quanetia.biocloud.business.ui.work.device;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.ble.common.CommandManager;
import com.quanetia.biocloud.ble.inter.ResponseInterface;
import com.quanetia.biocloud.business.bean.DeviceInfoBySnBean;
import com.quanetia.biocloud.business.dialog.ListViewDialog;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.CustomProgress;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceBleWifiSettingActivity extends BaseActivity implements ResponseInterface, View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = DeviceBleWifiSettingActivity.class.getName();
    /**
     * Request code that onRequestPermissionsResult matches before it starts the scan.
     */
    private static final int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 2;
    private ImageView ivBack;
    private TextView tvWifi, tvDeviceSn, tvDeviceModel;
    private String deviceSn, deviceModel, deviceSecukey;
    private RelativeLayout llWifi;
    private EditText etWifiPwd;
    /**
     * isFirstTime lets the scan receiver preselect a network only on the first non-empty scan that
     * arrives while the picker is closed; mPasswordVisible tracks the eye toggle.
     */
    private boolean mPasswordVisible, isFirstTime = true;
    private ImageView ivShowPwd;
    private CustomProgress dialog;
    private WifiManager wifiManager;
    /**
     * Networks from the latest non-empty scan, with duplicates removed; the receiver, the picker
     * dialog and onItemSelected all share this list.
     */
    private List<ScanResult> wifiList;
    /**
     * The network whose SSID and BSSID are sent on confirm. It is set by the first scan, the
     * picker or onItemSelected, and while it is still null, confirm sends nothing.
     */
    private ScanResult scanResult;
    private ListViewDialog listViewDialog;
    private WifiReceiver wifiReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_device_ble_wifi);
        Log.i(TAG, "onCreate: ");
        changeTitle(getResources().getString(R.string.admin_device_ble_network_setup));
        // wifiManager must be assigned before registerPermission, which reads the Wi-Fi state
        // through it.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        registerPermission();

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter mIntentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        wifiReceiver = new WifiReceiver();
        registerReceiver(wifiReceiver, mIntentFilter);
        // Registers this activity so that responseResult receives the device's reply to
        // setWifiCmd.
        CommandManager.getInstance().setResponseInterface(this);
        // The receiver runs on the main thread only after onCreate returns, so this list exists
        // before any scan result is handled.
        wifiList = new ArrayList<>();
    }

    private void registerPermission() {
        // On API 23 and above without coarse location, scanning waits for the permission callback;
        // otherwise Wi-Fi is switched on if needed and a scan starts at once.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION);
        } else {
            if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                wifiManager.setWifiEnabled(true);
            }
            startScanWifi();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is handled, and in that case Wi-Fi is enabled and a scan
        // is started from here.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION:
                if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                    wifiManager.setWifiEnabled(true);
                }
                startScanWifi();
                break;
        }
    }


    public void startScanWifi() {
        // startScan only requests a scan; its results arrive later through WifiReceiver, not from
        // this call.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiManager.startScan();
        }
    }

    @Override
    public void initView() {
        Log.i(TAG, "initView: ");
        tvDeviceModel = findViewById(R.id.device_model);
        llWifi = findViewById(R.id.ll_wifi);
        tvWifi = findViewById(R.id.tv_wifi);
        tvDeviceSn = findViewById(R.id.device_sn);
        ivShowPwd = findViewById(R.id.iv_show_pwd);
        findViewById(R.id.device_sn);
        Button btnWifiOk = findViewById(R.id.btn_wifi_ok);
        ivBack = findViewById(R.id.iv_back);
        btnWifiOk.setOnClickListener(this);
        etWifiPwd = findViewById(R.id.et_wifi_pwd);

    }

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    @Override
    public void initData() {
        Log.i(TAG, "initData: ");

        Intent intent = getIntent();
        if (null != intent.getExtras()) {
            Bundle bundle = intent.getExtras();
            deviceSn = bundle.getString("serialNumber");
        }
        llWifi.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivShowPwd.setOnClickListener(this);
        tvDeviceSn.setText(deviceSn);
        // The model and secukey come only from this request, and both are forwarded to
        // DeviceSetUpActivity on success.
        getDeviceMessage();
    }

    private void getDeviceMessage() {
        // The serial number fills the %s slot, e.g. serial ABC gives .../members/ABC/information.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/oper/app/v1/members/%s/information", deviceSn);
        Log.e("getDeviceMessage", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DeviceInfoBySnBean>(true,
                DeviceInfoBySnBean.class) {
            @Override
            public void doWork(DeviceInfoBySnBean jsonBean, String jsonString) {
                // Both values are stored even if one is null; the model is shown only when both
                // are present.
                deviceModel = jsonBean.getPayload().getResults().getVo().getModel();
                deviceSecukey = jsonBean.getPayload().getResults().getVo().getSecuKey();
                if (deviceModel == null
                        || deviceSecukey == null) {
                    ToastUtil.showToast(DeviceBleWifiSettingActivity.this, R.string.admin_device_setup_must_device_model);
                } else {
                    tvDeviceModel.setText(deviceModel);
                }

            }

            @Override
            public void doError(String code, String message) {
                Log.i(TAG, "doError: " + "code =" + code + ",message =" + message);
                // Server errors and network failures both end in a dialog whose button returns to
                // DeviceMainActivity and closes this screen.
                showFailDialog(message);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                showFailDialog(getResources().getString(R.string.tip_network_error));
            }
        }, true, true);
    }

    private void showFailDialog(String message) {
        new AlertView(getResources().getString(R.string.admin_device_tips),
                message,
                getResources().getString(R.string.btn_ok),
                null, null, mContext, null, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == AlertView.CANCELPOSITION) {
                    startActivity(DeviceMainActivity.class);
                    finish();
                }
            }
        }).show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                startActivity(DeviceMainActivity.class);
                break;
            case R.id.btn_wifi_ok:
                // Checks run in order: SSID, then password, then serial, then model, and each
                // failure shows a toast and stops.
                String ssid = tvWifi.getText().toString();
                String wifiPwd = etWifiPwd.getText().toString();
                String model = tvDeviceModel.getText().toString();
                if (ssid.isEmpty()) {
                    ToastUtil.showToast(this, getResources().getString(R.string.admin_device_setup_must_choose_wifi));
                    return;
                } else if (wifiPwd.isEmpty() && etWifiPwd.isFocusable()) {
                    ToastUtil.showToast(this, getResources().getString(R.string.please_enter_login_password));
                    return;
                }
                if (deviceSn.isEmpty()) {
                    ToastUtil.showToast(this, getResources().getString(R.string.admin_device_setup_must_device_sn));
                    return;
                } else if (model.isEmpty()) {
                    ToastUtil.showToast(this, getResources().getString(R.string.admin_device_setup_must_device_model));
                    return;
                }
                // With no selected network, nothing is sent and no dialog appears; the
                // non-cancelable progress dialog stays up until responseResult closes it.
                if (null != scanResult) {
                    dialog = new CustomProgress(this, R.style.Custom_Progress);
                    dialog.setTitle(getResources().getString(R.string.error_view_loading));
                    dialog.setContentView(R.layout.progress_custom);
                    dialog.setCancelable(false);
                    dialog.show();
                    CommandManager.getInstance().setWifiCmd(scanResult.SSID, scanResult.BSSID, wifiPwd);
                }
                break;
            case R.id.ll_wifi:
                // The dialog receives the shared list; while it shows, later scans update it
                // through setScanResults.
                listViewDialog = new ListViewDialog(DeviceBleWifiSettingActivity.this, wifiList, new ListViewDialog.onClickListener() {
                    @Override
                    public void onItemClick(ScanResult scanResults) {
                        scanResult = scanResults;
                        tvWifi.setText(scanResult.SSID);
                        etWifiPwd.setText("");
                        // Capabilities that are blank or exactly [ESS] mark an open network and
                        // disable password entry. Anything else, e.g. [WPA2-PSK-CCMP][ESS],
                        // enables and focuses the field. Null capabilities are treated as open.
                        if (scanResult.capabilities != null) {
                            String capabilities = scanResult.capabilities.trim();
                            if (capabilities.equals("") || capabilities.equals("[ESS]")) {
                                etWifiPwd.setFocusable(false);
                                etWifiPwd.setFocusableInTouchMode(false);
                            } else {
                                etWifiPwd.setFocusableInTouchMode(true);
                                etWifiPwd.setFocusable(true);
                                etWifiPwd.requestFocus();
                            }
                        } else {
                            etWifiPwd.setFocusable(false);
                            etWifiPwd.setFocusableInTouchMode(false);
                        }
                    }

                    @Override
                    public void onRefreshClick() {
                        startScanWifi();//刷新wifi列表
                    }
                });
                listViewDialog.setCancelable(false);
                listViewDialog.show();
                break;

            case R.id.iv_show_pwd:
                if (!mPasswordVisible) {
                    // Switches between visible and masked input and swaps the eye icon to match
                    // the new state.
                    etWifiPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    ivShowPwd.setImageDrawable(getResources().getDrawable(R.mipmap.ic_open_eyes));
                } else {
                    etWifiPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    ivShowPwd.setImageDrawable(getResources().getDrawable(R.mipmap.ic_closed_eyes));
                }
                // toggle the boolean flag
                mPasswordVisible = !mPasswordVisible;
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Uses the selected position as an index into wifiList, so the adapter must list networks
        // in the same order.
        scanResult = wifiList.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //未选择
    }

    @Override
    public void responseResult(String cmd, boolean result, boolean isSuccess) {
        if ("5".equals(cmd)) { //添加wifi
            // UI work is posted with runOnUiThread because it touches views and starts an
            // activity.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result) {
                        // On success the next screen gets the serial, secukey, model and addType
                        // "1"; the progress dialog is closed in both outcomes.
                        Bundle bundle = new Bundle();
                        bundle.putString("serialNumber", deviceSn);
                        bundle.putString("deviceSecukey", deviceSecukey);
                        bundle.putString("deviceModel", deviceModel);
                        bundle.putString("addType", "1");
                        startBundleActivity(DeviceSetUpActivity.class, bundle);
                    } else {
                        ToastUtil.showToast(DeviceBleWifiSettingActivity.this, getResources().getString(R.string.admin_device_ble_set_wifi_fail));
                    }
                    if (dialog != null) {
                        dialog.cancel();
                        dialog = null;
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling finishes this screen, DeviceMainActivity is started.
        startActivity(DeviceMainActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wifiReceiver);
    }


    private class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the latest results from the manager rather than from the intent.
            List<ScanResult> results = wifiManager.getScanResults();
            // A null or empty result keeps the previous list unchanged.
            if (results != null && results.size() > 0) {
                wifiList.clear();
                // The key is SSID plus capabilities, so one SSID with two security types appears
                // twice, while repeats with the same SSID and capabilities keep only the first;
                // e.g. two "Lab [WPA2-PSK-CCMP][ESS]" entries become one. Entries with an empty
                // SSID are skipped. The stored index is never read.
                Map<String, Integer> map = new HashMap();
                for (int i = 0; i < results.size(); i++) {
                    ScanResult result = results.get(i);
                    if (!result.SSID.isEmpty()) {
                        String key = result.SSID + " " + result.capabilities;
                        if (!map.containsKey(key)) {
                            map.put(key, i);
                            wifiList.add(result);
                        }
                    }
                }
                // The list can still be empty here if every result had an empty SSID.
                if (wifiList.size() > 0) {
                    Log.i(TAG, "onReceive: " + wifiList.size());
                    if (listViewDialog != null && listViewDialog.isShowing()) {
                        listViewDialog.setScanResults(wifiList);
                    } else if (isFirstTime) {
                        scanResult = wifiList.get(0);
                        tvWifi.setText(scanResult.SSID);
                        isFirstTime = false;
                    }
                }
            }
        }
    }
}
