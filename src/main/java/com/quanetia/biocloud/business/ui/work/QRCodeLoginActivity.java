/*
 * Confirms a login from a scanned QR code. The code's value comes in the "QrCodeStr" intent extra,
 * and tapping confirm POSTs it together with the stored token sent as a Bearer access token. On
 * success the main screen opens and this activity closes. An error or network failure instead
 * switches the screen to a failed state, after which confirm only closes it. Every open and close
 * uses the bottom slide animations.
 */
package com.quanetia.biocloud.business.ui.work;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.application.BioCloudApplication;
import com.quanetia.biocloud.business.bean.QrCodeConfirmResponse;
import com.quanetia.biocloud.business.bean.QrCodeLoginBean;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.business.ui.common.MainContentActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;

/**
 * Activity: 扫码登录，工作台扫码登录
 */
public class QRCodeLoginActivity extends BaseActivity {

    private TextView tvQRCodeLoginHint, tvQRCodeLoginConfirm, tvQRCodeLoginCancel;
    private ImageView ivQRCodeLoginReturn, ivQRCodeLoginStatus;
    private RelativeLayout rlQRCodeLoginConfirm;
    /**
     * Once set by showFailedView it is never cleared, so confirm stops sending requests for the
     * rest of this activity's life.
     */
    private boolean isFailed = false;
    private int qrType;
    /**
     * Read in initData from the intent and sent unchanged as the QR value; it stays null if the
     * extra is absent.
     */
    private String qrCodeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_qrcode);
        //添加底部进入的动画效果
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

    @Override
    public void initView() {
        tvQRCodeLoginHint = findViewById(R.id.tv_qrcode_login_hint);
        ivQRCodeLoginReturn = findViewById(R.id.iv_qrcode_login_return);
        ivQRCodeLoginStatus = findViewById(R.id.iv_qrcode_login_status);
        rlQRCodeLoginConfirm = findViewById(R.id.rl_qrcode_login_confirm);
        tvQRCodeLoginConfirm = findViewById(R.id.btn_qrcode_confirm);
        tvQRCodeLoginCancel = findViewById(R.id.tv_qrcode_login_cancel);
    }

    @Override
    public void initData() {
        ivQRCodeLoginReturn.setOnClickListener(this);
        rlQRCodeLoginConfirm.setOnClickListener(this);
        tvQRCodeLoginCancel.setOnClickListener(this);

        // "QrType" defaults to 1 when the extra is missing.
        Intent intent = getIntent();
        if (intent != null) {
            qrType = intent.getIntExtra("QrType", 1);
            qrCodeStr = intent.getStringExtra("QrCodeStr");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qrcode_login_return:
            // Both return and cancel open the main screen and then close this one.
            case R.id.tv_qrcode_login_cancel:
                startActivity(MainContentActivity.class);
                finish();
                break;
            case R.id.rl_qrcode_login_confirm:
                // After a failure the confirm button, relabelled by showFailedView, closes the
                // activity instead of retrying.
                if (isFailed) {
                    finish();
                } else {
                    qRCodeLogin();
                }
                break;
        }
    }

    //执行扫码登录请求
    private void qRCodeLogin() {
        String qrCodeLoginUrl = HttpConfig.getInstance().getCommonIP() + "/api/acm/web/v1/qrCode/login";
        Log.e("qRCodeLogin", "url: " + qrCodeLoginUrl);
        mRequest = HttpConfig.noHttpRequest(qrCodeLoginUrl, CommonConstants.POST);
        QrCodeLoginBean qrCodeLoginBean = new QrCodeLoginBean();
        QrCodeLoginBean.PayloadBean payloadBean = new QrCodeLoginBean.PayloadBean();
        QrCodeLoginBean.PayloadBean.ParamsBean paramsBean = new QrCodeLoginBean.PayloadBean.ParamsBean();
        paramsBean.setQrCodeValue(qrCodeStr);
        // The token is read from SpUtils under "token" (default empty) and prefixed with "Bearer
        // ".
        paramsBean.setAccessToken("Bearer " + SpUtils.getString(BioCloudApplication.getInstance(), "token", ""));
        payloadBean.setParams(paramsBean);
        qrCodeLoginBean.setPayload(payloadBean);

        // Gson turns the nested payload.params object into the JSON body set on the request below.
        Gson gson = new Gson();
        String jsonString = gson.toJson(qrCodeLoginBean);
        Log.e("JsonString", jsonString);

        mRequest.setDefineRequestBodyForJson(jsonString);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<QrCodeConfirmResponse>(true, QrCodeConfirmResponse.class) {

                    @Override
                    public void doWork(QrCodeConfirmResponse mBean, String des) {
                        //登录成功，跳转主界面
                        startActivity(MainContentActivity.class);
                        finish();
                    }

                    @Override
                    public void doError(String des, String responseCode) {
                        // Both a server-reported error and a transport failure lead to the same
                        // failed view.
                        showFailedView();
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        super.onFailed(what, response);
                        showFailedView();
                    }
                }, true, true);

    }

    //显示扫码失败界面
    private void showFailedView() {
        // Besides the flag, it swaps the status icon and changes the hint text and its colour, as
        // well as the confirm label, so the screen shows the failure.
        isFailed = true;
        Drawable drawableFail = getResources().getDrawable(R.mipmap.ic_qrcode_fail);
        ivQRCodeLoginStatus.setImageDrawable(drawableFail);
        tvQRCodeLoginHint.setText(getResources().getString(R.string.common_login_qrcode_fail));
        tvQRCodeLoginHint.setTextColor(getResources().getColor(R.color.redc1));
        tvQRCodeLoginConfirm.setText(getResources().getString(R.string.common_login_qrcode_btn_fail));
    }

    /**
     * Overriding finish makes every close, including those in onClick and after a successful
     * login, play the slide animation.
     */
    @Override
    public void finish() {
        super.finish();
        //添加底部隐藏的动画效果
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

}
