/*
 * Scans QR codes from the camera or from a picked image and, depending on the QrType extra, turns
 * the text into one of three actions: opening device setup from a Base64 JSON device code,
 * confirming a login code on the server, or checking a visitor in. onStart asks for camera and
 * storage permissions and then starts preview and detection, and onStop stops the camera. A picked
 * image is decoded by the same ZXingView, so both sources end in onScanQRCodeSuccess. Most parsing
 * failures call stopSpot and then showReScanDialog, whose confirm button resumes detection and
 * whose cancel button closes the screen. The server calls each overwrite the inherited mRequest
 * field and report their errors through the same dialog.
 */
package com.quanetia.biocloud.business.ui.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.DeviceInfoBySnBean;
import com.quanetia.biocloud.business.bean.DeviceQrcodeResultBean;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.QrCodeConfirmResponse;
import com.quanetia.biocloud.business.bean.QrCodeLoginConfirmBean;
import com.quanetia.biocloud.business.bean.QrScanVisitorCheckInBean;
import com.quanetia.biocloud.business.parameters.VisitorLogbookCheckInParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.business.ui.work.QRCodeLoginActivity;
import com.quanetia.biocloud.business.ui.work.device.DeviceSetUpActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.RealPathFromUriUtils;
import com.quanetia.biocloud.utils.ToastUtil;

import java.util.List;

/**
 * 配置设备二维码扫描
 */
public class QrScanActivity extends BaseActivity implements QRCodeView.Delegate {
    /**
     * Request code shared by both picker intents in openAlbum; onActivityResult only handles
     * results that carry it.
     */
    private final int REQUEST_CODE_PIC_PHOTO = 0;
    private static final String TAG = "AdminDeviceScanActivity";
    private ZXingView mZXingView;
    private ImageView ivBack;
    private TextView tvTitleRight;
    /**
     * Scan mode read from the "QrType" extra, 0 when absent: 0 means device codes, 1 to 3 mean
     * codes with a codeType segment, and for any other value a non-empty scan only vibrates.
     */
    private int qrType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_device_scan);
    }

    @Override
    public void initView() {
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        changeTitle(getResources().getString(R.string.admin_title_qr_code));
        changeTitleRight(getResources().getString(R.string.admin_title_album));
        qrType = getIntent().getIntExtra("QrType", 0);

    }

    @Override
    public void initData()  {
        // Registers this activity as click handler for the back and album views and as the scanner
        // delegate, so results from both camera frames and decoded images arrive in
        // onScanQRCodeSuccess.
        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        mZXingView.setDelegate(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_right:
                // The album needs storage and camera granted together; the picker opens only from
                // onGranted.
                AndPermission.with(mContext)
                        .runtime()
                        .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                openAlbum();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                // After a "don't ask again" denial the runtime prompt can no
                                // longer appear, so the user is sent to the app settings screen; a
                                // plain denial does nothing.
                                if (AndPermission.hasAlwaysDeniedPermission(mContext, data)) {
                                    AndPermission.permissionSetting(mContext).execute();
                                }

                            }
                        }).start();

                break;
        }
    }

    public void openAlbum(){
        if (Build.VERSION.SDK_INT < 19) { // api 小于19时，不能用intent.ACTION_OPEN_DOCUMENT这个intent
            //获取图片
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            //调用系统图库
            startActivityForResult(intent, REQUEST_CODE_PIC_PHOTO);
        } else {
            // 4.4以上使用这种方式调用相册
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            // Both branches use the same request code, so onActivityResult treats either picker
            // the same way.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            //调用系统图库
            startActivityForResult(intent, REQUEST_CODE_PIC_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or any other request code is ignored, leaving the camera scan running
        // as before.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_PIC_PHOTO) {
                if (data != null) {
                    // Earlier failure paths may have called stopSpot, so detection and the scan
                    // box are restarted before the chosen file is decoded.
                    mZXingView.startSpotAndShowRect();
                    // The content URI is turned into a file path because decodeQRCode is given a
                    // path string here.
                    String picturePath = RealPathFromUriUtils.getRealPathFromUri(this, data.getData());
                    com.quanetia.biocloud.utils.Log.e("MainActivity", picturePath);
                    mZXingView.decodeQRCode(picturePath);
                } else {
                    // With no returned intent there is no image; passing null as cancel leaves one
                    // confirm button, which resumes detection.
                    showReScanDialog(getResources().getString(R.string.picture_damaged), null, R.string.btn_ok);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back from the picker or the settings screen re-checks
        // permissions and restarts the preview that onStop released.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        mZXingView.startCamera(); // 打开摄像头开始预览
                        mZXingView.startSpotAndShowRect(); // 显示扫描框并开始识别
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, data)) {
                            AndPermission.permissionSetting(mContext).execute();
                        }

                    }
                }).start();

    }

    @Override
    protected void onStop() {
        // The camera is released whenever the screen leaves view, matching startCamera in onStart.
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Frees the scanner view itself, after onStop has already stopped the camera.
        mZXingView.onDestroy();
        super.onDestroy();
    }

    /**
     * 震动
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms vibration as feedback before a non-empty result is handled.
        vibrator.vibrate(200);
    }

    //二维码扫描成功后的回调，result即为二维码中所包含的信息
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);

        // TextUtils.isEmpty catches both null and "", so an image with no readable code ends in
        // the qr_not_found dialog.
        if (!TextUtils.isEmpty(result)) {
            vibrate();
            if (0 == qrType) {
                scanCodeAddDevice(result);
            } else if (1 == qrType || 2 == qrType || 3 == qrType) {
                // Example: "X&codeType=10&y" splits into three segments; only the second is
                // checked, giving ["codeType","10"], and the whole raw text is passed to
                // confirmQRCode.
                String content[] = result.split("&");
                if (content.length >= 2) {
                    String code[] = content[1].split("=");
                    // String.split drops trailing empty strings, so "codeType=" yields one element
                    // and "codeType=1=2" yields three; both end in the failure dialog.
                    if (code.length == 2) {
                        if (code[0].equals("codeType")) {
                            if (code[1].equals("10")) {
                                confirmQRCode(result);
                            } else if (code[1].equals("11")){
                                try {
                                    // For code type "11" only the first segment is decoded. The
                                    // Base64 text is expected to be JSON with an id field, which
                                    // becomes the visitor appointment id. A malformed payload that
                                    // makes Base64 or Gson throw at runtime is caught below and
                                    // offers a rescan.
                                    String destStr = new String(Base64.decode(content[0].getBytes("UTF-8"), Base64.DEFAULT));
                                    Log.i(TAG, "onScanQRCodeSuccess: check in : " + destStr);
                                    QrScanVisitorCheckInBean checkInBean = new Gson().fromJson(destStr, QrScanVisitorCheckInBean.class);
                                    qRCodeCheckIn(checkInBean.getId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mZXingView.stopSpot();
                                    showReScanDialog(getResources().getString(R.string.qr_failed), getResources().getString(R.string.exit), R.string.rescan);
                                }
                            } else {
                                mZXingView.stopSpot();
                                showReScanDialog(getResources().getString(R.string.qr_failed), getResources().getString(R.string.exit), R.string.rescan);
                            }
                        } else {
                            mZXingView.stopSpot();
                            showReScanDialog(getResources().getString(R.string.qr_failed), getResources().getString(R.string.exit), R.string.rescan);
                        }


                    } else {
                        mZXingView.stopSpot();
                        showReScanDialog(getResources().getString(R.string.qr_failed), getResources().getString(R.string.exit), R.string.rescan);
                    }
                } else {
                    // A text with no "&" gives a single segment, so in modes 1 to 3 it is handled
                    // as a device code.
                    scanCodeAddDevice(result);
                }
            }
        } else {
            mZXingView.stopSpot();
            showReScanDialog(getResources().getString(R.string.qr_not_found), getResources().getString(R.string.exit), R.string.rescan);
        }


    }

    /**
     * Decodes the whole scan text as Base64 using the platform default charset and parses it as
     * JSON into DeviceQrcodeResultBean. When a key is present it passes the serial number and key,
     * with addType "3", to DeviceSetUpActivity through the inherited bundle and then closes this
     * screen.
     */
    private void scanCodeAddDevice (String result) {
        try {
            String destStr = new String(Base64.decode(result.getBytes(), Base64.DEFAULT));
            Log.i(TAG, "sss:" + destStr);
            DeviceQrcodeResultBean qrcodeResultBean = new Gson().fromJson(destStr, DeviceQrcodeResultBean.class);
            // Gson returns null for empty input, so an empty decoded string lands in the else
            // branch rather than in the catch.
            if (qrcodeResultBean != null) {
                Log.i(TAG, "qrcodeResultBean:" + qrcodeResultBean.getSn());
                // A code without a key keeps the scanner open with exit and rescan choices; the
                // serial number alone does not lead to setup.
                if (null != qrcodeResultBean.getKey()) {
                    bundle.putString("addType", "3");
                    bundle.putString("serialNumber", qrcodeResultBean.getSn());
                    bundle.putString("deviceSecukey", qrcodeResultBean.getKey());
                    startBundleActivity(DeviceSetUpActivity.class, bundle);
                    finish();
                } else {
                    mZXingView.stopSpot();
                    showReScanDialog(getResources().getString(R.string.admin_device_setup_must_device_model), getResources().getString(R.string.exit), R.string.rescan);
                }
            } else {
                mZXingView.stopSpot();
                showReScanDialog(getResources().getString(R.string.qr_failed), null, R.string.btn_ok);
            }
        } catch (Exception e) {
            mZXingView.stopSpot();
            showReScanDialog(getResources().getString(R.string.qr_failed), null, R.string.btn_ok);
        }
    }

    //弹出提示框，当前是二维码扫描结果或者图片
    private void showReScanDialog(String msg, String cancel, int confirm) {
        // Passing null as cancel leaves only the confirm button. The handler treats position -1
        // (the cancel text) as closing the screen and position 0 (the confirm text) as restarting
        // detection that the caller stopped.
        new AlertView(null, msg, cancel,
                new String[]{getResources().getString(confirm)}, null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == -1) {
                    finish();
                } else if (position == 0) {
                    mZXingView.startSpot();//重新识别
                }
            }
        }).show();
    }


    /**
     * 扫描二维码后获取设备信息
     */
    private void getDeviceMessage(final String deviceSn) {
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/oper/app/v1/members/%s/information", deviceSn);
        Log.e("getDeviceMessage", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DeviceInfoBySnBean>(true, DeviceInfoBySnBean.class) {
            @Override
            public void doWork(DeviceInfoBySnBean bean, String msg) {
                String deviceModel = bean.getPayload().getResults().getVo().getModel();
                String deviceSecukey = bean.getPayload().getResults().getVo().getSecuKey();
                if (null != deviceModel) {
                    bundle.putString("addType", "3");
                    bundle.putString("serialNumber", deviceSn);
                    bundle.putString("deviceSecukey", deviceSecukey);
                    bundle.putString("deviceModel", deviceModel);
                    startBundleActivity(DeviceSetUpActivity.class, bundle);
                    finish();
                } else {
                    showReScanDialog(getResources().getString(R.string.admin_device_setup_must_device_model), getResources().getString(R.string.exit), R.string.rescan);
                }

            }

            @Override
            public void doError(String errorCode, String errorMsg) {
                Log.i(TAG, "doError: code =" + errorCode + ",message =" + errorMsg);
                showReScanDialog(errorMsg, getResources().getString(R.string.exit), R.string.rescan);
            }

        }, true, true);
    }

    /**
     * 确认扫码登录返回的结果状态，提交到后台成功，进入二维码登录页面
     */
    private void confirmQRCode(final String qrCodeStr) {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/acm/web/v1/public/qrcode/confirm";
        Log.e("getDeviceMessage", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);

        // The unmodified scan text is wrapped in params, then payload, then the outer bean, and
        // Gson turns that nesting into the JSON request body.
        QrCodeLoginConfirmBean loginConfirmBean = new QrCodeLoginConfirmBean();
        QrCodeLoginConfirmBean.PayloadBean payload = new QrCodeLoginConfirmBean.PayloadBean();
        QrCodeLoginConfirmBean.PayloadBean.ParamsBean params = new QrCodeLoginConfirmBean.PayloadBean.ParamsBean();
        params.setQrCodeValue(qrCodeStr);
        payload.setParams(params);
        loginConfirmBean.setPayload(payload);

        String jsonString = new Gson().toJson(loginConfirmBean);
        Log.e("JsonString", jsonString);
        mRequest.setDefineRequestBodyForJson(jsonString);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<QrCodeConfirmResponse>(true, QrCodeConfirmResponse.class) {
            @Override
            public void doWork(QrCodeConfirmResponse bean, String msg) {
                // A new local Bundle, which hides the inherited one, carries the mode and raw text
                // to QRCodeLoginActivity; this screen is not finished on this path, unlike the
                // device and check-in paths.
                Bundle bundle = new Bundle();
                bundle.putInt("QrType", qrType);
                bundle.putString("QrCodeStr", qrCodeStr);
                startBundleActivity(QRCodeLoginActivity.class, bundle );
            }

            @Override
            public void doError(String errorCode, String errorMsg) {
                Log.i(TAG, "doError: code =" + errorCode + ",message =" + errorMsg);
                // The server's message becomes the dialog text; rescan restarts detection and exit
                // closes the screen.
                showReScanDialog(errorMsg, getResources().getString(R.string.exit), R.string.rescan);
            }

        }, true, true);
    }


    /**
     * 扫描二维码后Check In
     */
    private void qRCodeCheckIn(String visitorAppointId) {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/vis/app/v1/appoints/scan";
        Log.e("qRCodeCheckIn", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);

        // Sends the appointment id taken from the code's first segment, wrapped in the same params
        // and payload nesting as the login confirmation.
        VisitorLogbookCheckInParam checkInParam = new VisitorLogbookCheckInParam();
        VisitorLogbookCheckInParam.PayloadBean payload = new VisitorLogbookCheckInParam.PayloadBean();
        VisitorLogbookCheckInParam.PayloadBean.ParamsBean params = new VisitorLogbookCheckInParam.PayloadBean.ParamsBean();
        params.setVisitorAppointId(visitorAppointId);
        payload.setParams(params);
        checkInParam.setPayload(payload);

        String jsonString = new Gson().toJson(checkInParam);
        Log.e("JsonString", jsonString);
        mRequest.setDefineRequestBodyForJson(jsonString);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean bean, String msg) {
                // On success the check-in is confirmed with a toast and the scanner closes, so one
                // successful scan checks in only one visitor per opening.
                ToastUtil.showToast(mContext, getResources().getString(R.string.visitor_check_in_success));
                finish();
            }

            @Override
            public void doError(String errorCode, String errorMsg) {
                Log.i(TAG, "doError: code =" + errorCode + ",message =" + errorMsg);
                // Failure keeps the scanner open and shows the server's message with exit and
                // rescan choices.
                showReScanDialog(errorMsg, getResources().getString(R.string.exit), R.string.rescan);
            }

        }, true, true);
    }

    //没有打开相机的回调，如没给app相机权限的时候回调
    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only a toast is shown; the preview stays closed until onStart runs again and asks for
        // permissions anew.
        ToastUtil.showToast(mContext, getResources().getString(R.string.admin_device_error_camera_hite));
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }
}
