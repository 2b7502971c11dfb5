/*
 * Runs the device setup flow over Bluetooth LE: it checks the location permission, turns Bluetooth
 * on and scans for the service UUID, then picks one unbound device from the scan records. It
 * decodes that device's serial and connects to it. Once connected, it binds the write and notify
 * channels and sends a fixed command chain through CommandManager: connect-ok, then time sync,
 * then bind status. Each reply comes back through responseResult, keyed by a command string. The
 * chain ends by opening DeviceBleWifiSettingActivity with the serial, after a server-side member
 * delete if the device did not report a normal bind state. Any failure shows a retry dialog, which
 * rescans, or a cancel, which closes the screen.
 */
package com.quanetia.biocloud.business.ui.work.device;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.vise.baseble.ViseBle;
import com.vise.baseble.callback.scan.IScanCallback;
import com.vise.baseble.callback.scan.ScanCallback;
import com.vise.baseble.callback.scan.UuidFilterScanCallback;
import com.vise.baseble.common.PropertyType;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;
import com.vise.baseble.utils.BleUtil;
import com.vise.baseble.utils.HexUtil;
import com.vise.log.ViseLog;
import com.vise.log.inner.LogcatTree;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.event.Subscribe;
import com.vise.xsnow.permission.OnPermissionCallback;
import com.vise.xsnow.permission.PermissionManager;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.ble.common.BleManager;
import com.quanetia.biocloud.ble.common.CommandManager;
import com.quanetia.biocloud.ble.event.ConnectEvent;
import com.quanetia.biocloud.ble.event.NotifyDataEvent;
import com.quanetia.biocloud.ble.inter.ResponseInterface;
import com.quanetia.biocloud.business.bean.DeleteDeviceBean;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.ToastUtil;
import com.quanetia.des3.Des3Jni;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备初始化
 */

public class DeviceBleActivity extends BaseActivity implements ResponseInterface, View.OnClickListener {
    private final static String TAG = DeviceBleActivity.class.getName();
    private BluetoothLeDevice bluetoothLeDevice;
    /**
     * Holds the devices that passed the bind-bit filter in onScanFinish, which appends to it. The
     * chosen connection target is taken from here.
     */
    private List<BluetoothLeDevice> bluetoothLeDevices = new ArrayList<>();
    /**
     * Filled device by device from onDeviceFound while a scan runs.
     */
    private BluetoothLeDeviceStore bluetoothLeDeviceStore = new BluetoothLeDeviceStore();
    private ImageView ivWave1, ivWave2, ivBack;
    private TextView tvBleScanning;
    /**
     * The first 13 bytes of the decoded scan payload, built in onScanFinish. It is later passed on
     * as the "serialNumber" extra.
     */
    private String snStr;
    /**
     * Only one of these two callbacks is created, depending on API level in enableBluetooth.
     * onDestroy stops the scan through whichever one is non-null.
     */
    private ScanCallback scanCallback;
    private UuidFilterScanCallback uuidFilterScanCallback;

    /* A service characteristic identifier. */
    private static final String CHARACTERISTIC_UUID  = "00004459-0000-1000-8000-00805F9B34FB";
    /* A service identifier type. */
    private static final String SERVICE_UUID  = "00004458-0000-1000-8000-00805F9B34FB";
    /**
     * Message 1 is posted from showConnectedDevice one second after a successful connect. It
     * starts the command chain with the connect-ok command, whose reply arrives in responseResult
     * as "1".
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                CommandManager.getInstance().sendConnectOkCmd();
            }
        }
    };
    /**
     * Shared by both scan paths. ScanCallback and UuidFilterScanCallback both wrap it, so found,
     * finish and timeout events land here whichever API level is in use.
     */
    private IScanCallback iScanCallback = new IScanCallback() {
        @Override
        public void onDeviceFound(final BluetoothLeDevice bluetoothLeDeviceE) {
            // Only collects devices here; all filtering and selection waits for onScanFinish.
            bluetoothLeDeviceStore.addDevice(bluetoothLeDeviceE);
            Log.i(TAG, "onDeviceFound: " + bluetoothLeDeviceE);
        }

        @Override
        public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
            ViseLog.i("scan finish");
            bluetoothLeDevices.clear();
            // Reads from the store passed in by the callback, which shadows the field of the same
            // name.
            List<BluetoothLeDevice> deviceList = bluetoothLeDeviceStore.getDeviceList();
            if (deviceList != null && deviceList.size() > 0) {
                for (int i = 0; i < deviceList.size(); i++) {
                    BluetoothLeDevice bluetoothLeDevices1 = deviceList.get(i);
                    if (bluetoothLeDevices1.getDevice() != null) {
                        byte[] scanRecord = bluetoothLeDevices1.getScanRecord();
                        // Byte 26 is read next, so records shorter than 27 bytes are skipped
                        // instead of throwing ArrayIndexOutOfBoundsException.
                        if (scanRecord == null || scanRecord.length < 27) {
                            continue;
                        }
                        byte[] bindStatus = new byte[1];
                        System.arraycopy(scanRecord,26,bindStatus,0,1);
                        String bindStatusStr = HexUtil.encodeHexStr(bindStatus);
                        Log.i(TAG, "onScanFinish: bindStateHexStr =" + bindStatusStr);
                        // Masks the byte to 0..255 and left-pads its binary form to eight
                        // characters, so charAt(0) is the high bit. For example, 0x05 becomes
                        // "101", then "00000101". charAt(6) is '0' there, so that device would be
                        // kept.
                        String binaryBindStatus = String.format("%8s", Integer.toBinaryString(bindStatus[0] & 0xFF)).replace(' ',
                                '0');
                        Log.i(TAG, "onScanFinish: bindStateStr =" + binaryBindStatus);
                        // keep only devices whose bind flag bit is not set
                        if (binaryBindStatus.charAt(6) == '0') {
                            bluetoothLeDevices.add(bluetoothLeDevices1);
                        }
                    }
                }
            }

            // An empty filtered list means no unbound device was found, so the retry dialog is
            // shown and the scanning label hidden.
            if (bluetoothLeDevices.size() > 0) {
                Log.i(TAG, "onScanFinish:  bluetoothLeDevices.size() =" + bluetoothLeDevices.size());
                int rssi = 0;
                for (int i = 0; i < bluetoothLeDevices.size(); i++) {
                    Log.i(TAG, "onScanFinish:bluetoothLeDevices.get(i).getRssi() = " + bluetoothLeDevices.get(i).getRssi());
                    if (Math.abs(bluetoothLeDevices.get(i).getRssi()) < Math.abs(bluetoothLeDevices.get(rssi).getRssi())) {
                        rssi = i;
                    }
                }
                bluetoothLeDevice = bluetoothLeDevices.get(rssi);

                // Copies 19 bytes starting at offset 7, which ends at index 25. The length check
                // of at least 27 above covers this read for every device in the list.
                byte[] snArray = new byte[19];
                System.arraycopy(bluetoothLeDevice.getScanRecord(),7,snArray,0,snArray.length);
                Log.i("test", "pupulateDetails: 未解码前sn 和时间：" + HexUtil.encodeHexStr(snArray));
                byte[] outBytes = new byte[19];
                // A return value of 0 is the only case that goes on to parse outBytes. Any other
                // value shows the retry dialog.
                int result = Des3Jni.BluetoothGetSNStr(snArray, snArray.length, outBytes, outBytes.length);
                if (result == 0) {
                    Log.i("test", "pupulateDetails: 解码后sn 和时间：" + HexUtil.encodeHexStr(outBytes));
                    // The serial is the first 13 decoded bytes, turned into a String with the
                    // platform default charset.
                    byte[] snOutBytes = new byte[13];
                    System.arraycopy(outBytes, 0, snOutBytes, 0, snOutBytes.length);
                    snStr = new String(snOutBytes);
                    Log.i("test", "pupulateDetails: sn =" + snStr);
                    // Bytes 13 to 18 are the remaining six values. Each is masked with 0xFF so a
                    // byte such as 0xE5 reads as 229 instead of -27. They are only logged.
                    byte[] timeOutBytes = new byte[6];
                    System.arraycopy(outBytes, 13, timeOutBytes, 0, timeOutBytes.length);
                    int[] timeOutInt = new int[6];
                    for (int i = 0; i < timeOutBytes.length; i++) {
                        timeOutInt[i] = timeOutBytes[i] & 0XFF;
                    }
                    Log.i(TAG, "onScanFinish: " + snStr + "    " + timeOutInt[0] + "-" + timeOutInt[1] + "-" + timeOutInt[2] + "-" + timeOutInt[3] + "-" + timeOutInt[4] + "-" + timeOutInt[5]);
                    if (snStr != null) {
                        // The connection result comes back asynchronously as a ConnectEvent,
                        // handled in showConnectedDevice.
                        BleManager.getInstance().connectDevice(bluetoothLeDevice);
                    } else {
                        showDialog();
                    }
                } else {
                    showDialog();
                }
            } else {
                showDialog();
                tvBleScanning.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScanTimeout() {
            // A timeout does not reach onScanFinish, so the label is hidden and the retry offered
            // here.
            showDialog();
            tvBleScanning.setVisibility(View.GONE);
            ViseLog.i("scan timeout timeout");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_device_ble);
        initView();
        // Turns ViseLog output off before a Logcat tree is planted, so library logging stays
        // silent unless the config changes.
        ViseLog.getLogConfig()
                .configAllowLog(false);
        ViseLog.plant(new LogcatTree());
        // BleManager is initialised and the bus registered before the permission check, which can
        // start a scan at once. ConnectEvent and NotifyDataEvent must not find this activity
        // unregistered.
        BleManager.getInstance().init(this);
        BusManager.getBus().register(this);
        checkBluetoothPermission();
    }

    /**
     * Starts the scanning label visible and both wave animations running as soon as the view is
     * built.
     */
    @Override
    public void initView() {
        ivWave1 = findViewById(R.id.iv_wave_1);
        ivWave2 = findViewById(R.id.iv_wave_2);
        tvBleScanning = findViewById(R.id.tv_ble_scanning);
        tvBleScanning.setVisibility(View.VISIBLE);
        ivBack = findViewById(R.id.iv_back);
        changeTitle(getResources().getString(R.string.title_admin_device_setup));
        setAnim1();
        setAnim2();
    }

    @Override
    public void initData() {
        // The back arrow finishes the activity; onDestroy then stops scanning and disconnects.
        ivBack.setOnClickListener(this);
    }

    private void setAnim1() {
        AnimationSet animationSet = new AnimationSet(true);
        // The inner ring scales from 1.0 to 1.2 around its centre while alpha falls from 1.0 to
        // 0.3. The set's 1000 ms duration is pushed to both children.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(1000);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        ivWave1.startAnimation(animationSet);
    }

    private void setAnim2() {
        AnimationSet animationSet = new AnimationSet(true);
        // The outer ring takes over where the inner one ends, from 1.2 to 1.4 and from alpha 0.3
        // to 0.1, so the two images read as one wave spreading outward.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1.4f, 1.2f, 1.4f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 0.1f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(1000);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        ivWave2.startAnimation(animationSet);
    }

    /**
     * 开启蓝牙
     */
    private void enableBluetooth() {
        // Request code 1 matches the check in onActivityResult, which calls this method again once
        // Bluetooth is on. The scan then starts in the else branch.
        if (!BleUtil.isBleEnable(this)) {
            BleUtil.enableBluetooth(this, 1);
        } else {
            // On API 21 and above the scan is filtered by SERVICE_UUID through startBleScanUUID6.
            // Below that, the UUID filter is set on the callback passed to startScan.
            if (Build.VERSION.SDK_INT >= 21) {
                scanCallback = new ScanCallback(iScanCallback);
                ViseBle.getInstance().startBleScanUUID6(SERVICE_UUID, scanCallback);
            }else {
                uuidFilterScanCallback = new UuidFilterScanCallback(iScanCallback);
                ViseBle.getInstance().startScan(uuidFilterScanCallback.setUuid(UUID.fromString(SERVICE_UUID)));
            }


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shared failure path for scan, decode, connect, command and HTTP errors. Index 0 ("try
     * again") shows the scanning label, drops every connection and scans again. Cancel closes the
     * activity.
     */
    private void showDialog() {
        new AlertView(getResources().getString(R.string.admin_device_tips), getResources().getString(R.string.admin_device_ble_scan_message),
                getResources().getString(R.string.admin_device_cancel),
                new String[]{getResources().getString(R.string.admin_device_try_again)}, null, mContext, null, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position != AlertView.CANCELPOSITION) {
                    if (position == 0) {
                        tvBleScanning.setVisibility(View.VISIBLE);
                        BleManager.getInstance().disconnectAllDevice();
                        enableBluetooth();
                    }
                } else {
                    finish();
                }
            }
        }).show();
    }

    private void httpDeleteDevice(String snStr1) {
        // The serial fills the %s, so a serial "X" gives a URL ending in "/members/sn/X". The
        // request is sent with the DELETE method and a JSON body whose params set async to 0.
        final String regIp = HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/members/sn/%s";
        String url = String.format(regIp, snStr1);
        Log.e("httpDeleteDevice", "url: " + url);
        DeleteDeviceBean param = new DeleteDeviceBean();
        DeleteDeviceBean.PayloadBean payloadBean = new DeleteDeviceBean.PayloadBean();
        DeleteDeviceBean.PayloadBean.ParamsBean paramsBean = new DeleteDeviceBean.PayloadBean.ParamsBean();
        paramsBean.setAsync(0);
        payloadBean.setParams(paramsBean);
        param.setPayload(payloadBean);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.DELETE);
        String s = new Gson().toJson(param);
        Log.e("JsonString", s);
        mRequest.setDefineRequestBodyForJson(s);
        // On success the bind status update is sent to the device, then the Wi-Fi setting screen
        // opens with the serial. A business error or transport failure falls back to the retry
        // dialog.
        CallServer.getRequestInstance()
                .add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean emptyBean, String json) {
                CommandManager.getInstance().sendUpdateBindStatus();
                Bundle bundle = new Bundle();
                bundle.putString("serialNumber", snStr);
                startBundleActivity(DeviceBleWifiSettingActivity.class, bundle);
            }

            @Override
            public void doError(String bizErrorCode, String bizErrorMsg) {
                showDialog();
            }

            @Override
            public void onFailed(int i, com.yanzhenjie.nohttp.rest.Response<String> response) {
                super.onFailed(i, response);
                showDialog();
            }
        }, true, false);
    }

    @Subscribe
    public void showConnectedDevice(ConnectEvent event) {
        // Continues only when the event has a mirror with a live GATT. Channels are bound first,
        // then this activity is set as the response receiver and the device recorded, all before
        // the delayed connect-ok command. The first reply then has somewhere to go.
        if (event != null) {
            if (event.isSuccess()) {
                DeviceMirror deviceMirror = event.getDeviceMirror();
                if (deviceMirror != null && deviceMirror.getBluetoothGatt() != null) {
                    bindChannel();
                    CommandManager.getInstance().setResponseInterface(this);
                    CommandManager.getInstance().setBleDevice(bluetoothLeDevice);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }, 1000);
                }
            } else {
                // The dialog appears for both failure kinds; only the toast text tells a drop
                // apart from a failed connect.
                showDialog();
                if (event.isDisconnected()) {
                    ToastUtil.showToast(this, getResources().getString(R.string.admin_device_ble_disconnect));
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.admin_device_ble_connect_fail));
                }
            }
        }
    }

    @Subscribe
    public void showDeviceNotifyData(final NotifyDataEvent event) {
        // Forwards raw notification bytes to CommandManager only for the device chosen in
        // onScanFinish, matched by address. Data from any other device is ignored.
        if (event != null && event.getData() != null && event.getBluetoothLeDevice() != null && event.getBluetoothLeDevice().getAddress().equals(bluetoothLeDevice.getAddress())) {
            Log.i(TAG, "showDeviceNotifyData: " + new String(event.getData()));
            CommandManager.getInstance().setData(event.getData());
        }
    }

    /**
     * RESULT_OK for request 1 (Bluetooth enable) goes back into enableBluetooth to start the scan.
     * A cancel for any request finishes the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                enableBluetooth();
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 校验权限
     */
    private void checkBluetoothPermission(){
        // Below API 23 no runtime check runs and the scan path starts directly.
        if (Build.VERSION.SDK_INT >= 23) {//判断是否为android6.0系统版本，如果是，需要动态添加权限
            // Only ACCESS_COARSE_LOCATION is checked and requested. Granting it leads into
            // enableBluetooth.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {// 没有权限，申请权限
                // Any outcome other than allow, including "don't ask again", finishes the
                // activity.
                PermissionManager.instance().with(this).request(
                        new OnPermissionCallback() {
                            @Override
                            public void onRequestAllow(String permissionName) {
                                //申请权限成功
                                enableBluetooth();
                            }

                            @Override
                            public void onRequestRefuse(String permissionName) {
                                //申请权限失败
                                finish();
                            }

                            @Override
                            public void onRequestNoAsk(String permissionName) {
                                //用户点击了不再提示
                                finish();
                            }
                        }, Manifest.permission.ACCESS_COARSE_LOCATION);

            } else {

                // 有权限,开始扫描.
                enableBluetooth();
            }
        } else {

            // 版本小于6.0,开始扫描.
            enableBluetooth();
        }
    }

    /**
     * 绑定通道
     */
    private void bindChannel() {
        //绑定写的通道
        BleManager.getInstance()
                .bindChannel(bluetoothLeDevice, PropertyType.PROPERTY_WRITE, UUID.fromString(SERVICE_UUID), UUID.fromString(CHARACTERISTIC_UUID), null);

        //绑定通知的通道
        BleManager.getInstance() .bindChannel(bluetoothLeDevice, PropertyType.PROPERTY_NOTIFY,
                UUID.fromString(SERVICE_UUID),
                UUID.fromString(CHARACTERISTIC_UUID),
                null);

        // Turns on notifications after both channels are bound, which are on the same service and
        // characteristic. Replies then reach showDeviceNotifyData.
        BleManager.getInstance(). registerNotify(bluetoothLeDevice, false);

    }

    @Override
    protected void onDestroy() {
        // Clears ViseBle and unregisters from the bus first, so no scan or connect event reaches
        // this activity while scans are stopped and devices disconnected.
        ViseBle.getInstance().clear();
        BusManager.getBus().unregister(this);
        if (scanCallback != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                ViseBle.getInstance().getBluetoothAdapter().getBluetoothLeScanner().stopScan(scanCallback);
            }
        }else if (uuidFilterScanCallback!=null){
            ViseBle.getInstance().stopScan(uuidFilterScanCallback);
        }
        BleManager.getInstance().disconnectAllDevice();
        super.onDestroy();
    }

    /**
     * Each reply is moved onto the main thread with runOnUiThread before touching views, toasts or
     * navigation. Command strings with no case here are ignored.
     */
    @Override
    public void responseResult(String command, final boolean isSuccess, final boolean isNormal) {
        Log.i(TAG, "responseResult: type=" + command + ",result=" + isSuccess);
        switch (command) {
            // Reply to the time sync sent under "1". On success the bind status is requested next,
            // and its answer arrives as "10".
            case "2":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            CommandManager.getInstance().getBindStatus();

                        } else {
                            //失败
                            showDialog();
                            ToastUtil.showToast(DeviceBleActivity.this, getResources().getString(R.string.admin_device_ble_set_time_fail));
                        }
                    }
                });
                break;
            // isNormal decides the last step. True opens the Wi-Fi setting screen at once. False
            // first runs httpDeleteDevice, which opens the same screen only after the server call
            // succeeds.
            case "10":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            if (isNormal) {
                                Bundle bundle = new Bundle();
                                bundle.putString("serialNumber", snStr);
                                startBundleActivity(DeviceBleWifiSettingActivity.class, bundle);
                            } else {
                                httpDeleteDevice(snStr);
                            }
                        } else {
                            showDialog();
                            ToastUtil.showToast(DeviceBleActivity.this, getResources().getString(R.string.admin_device_ble_get_restore_status_fail));
                        }
                    }
                });
                break;

            // Replies to "3" are accepted and ignored.
            case "3":
                break;
            // Only a failure is shown, as a toast; success is silent.
            case "4":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSuccess) {
                            ToastUtil.showToast(DeviceBleActivity.this, getResources().getString(R.string.admin_device_ble_wifi_lit_fail));
                        }
                    }
                });

                break;
            // On success the device is disconnected, CommandManager state cleared and the options
            // menu rebuilt. Failure only shows a toast.
            case "6":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            ToastUtil.showToast(DeviceBleActivity.this, getResources().getString(R.string.admin_device_ble_disconnect_success));
                            BleManager.getInstance().disconnect(bluetoothLeDevice);
                            CommandManager.getInstance().clear();
                            //改变上方菜单的状态
                            invalidateOptionsMenu();
                        } else { //失败
                            ToastUtil.showToast(DeviceBleActivity.this, getResources().getString(R.string.admin_device_ble_disconnect_fail));
                        }
                    }
                });
                break;

            // Reply to the connect-ok command. It is acted on only while the device is still
            // connected. On success the local time is formatted with Locale.US as a four-digit
            // year and five two-digit fields joined by hyphens, then sent as the time sync.
            case "1":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (BleManager.getInstance().isConnected(bluetoothLeDevice)) {
                            if (isSuccess) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
                                String date = simpleDateFormat.format(new Date());
                                Log.i(TAG, "responseResult: currentDateTimeString =" + date);
                                CommandManager.getInstance().sendTimeSync(date);
                            } else {
                                ToastUtil.showToast(DeviceBleActivity.this, getResources().getString(R.string.admin_device_ble_connect_fail));
                                showDialog();
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
