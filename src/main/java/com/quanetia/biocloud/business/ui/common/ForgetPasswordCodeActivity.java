/*
 * Drives the step where the user types a verification code sent to the address from the "email"
 * extra. A 60-second MyCountDownTimer starts when data is set up and shows the remaining time.
 * When the timer ends or verification fails, the resend row replaces the countdown and the code
 * input is cleared. Completing the code input POSTs email and code, and on success opens
 * ForgetPasswordResetActivity with both values. Tapping resend requests a new code by GET and
 * restarts the countdown from the full minute.
 */
package com.quanetia.biocloud.business.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.parameters.VerficationParam;
import com.quanetia.biocloud.business.ui.base.BaseNormalActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.ToastUtil;
import com.quanetia.biocloud.widget.VerificationCodeView;

public class ForgetPasswordCodeActivity extends BaseNormalActivity {

    private ImageView ivBack;
    private TextView tvVerEmail;
    private RelativeLayout rlSendTime;
    private RelativeLayout rlResend;
    private TextView tvTime;
    /**
     * Created in initData; onClick, the verification callbacks and onDestroy check it for null
     * before using it.
     */
    private MyCountDownTimer myCountDownTimer;
    private VerificationCodeView codeView;
    /**
     * Set by the input-complete listener just before httpVerification runs, then forwarded to the
     * reset screen.
     */
    private String verificationCode;
    private String email;
    private TextView tvResend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_forget_password_code);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvVerEmail = findViewById(R.id.tv_ver_email);
        rlSendTime = findViewById(R.id.rl_send_time);
        rlResend = findViewById(R.id.rl_resend);
        tvTime = findViewById(R.id.tv_time);
        codeView = findViewById(R.id.verificationcodeview);
        tvResend = findViewById(R.id.tv_resend);
        // Verification runs from this input-complete callback rather than from a click handler.
        codeView.setInputCompleteListener(new VerificationCodeView.inputCompleteListener() {
            @Override
            public void inputComplete(VerificationCodeView view, String verificationContent) {
                verificationCode = verificationContent;
                httpVerification();
            }
        });
        codeView.setEnabled(true);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        tvResend.setOnClickListener(this);
        Intent intent = getIntent();
        email = intent.getStringExtra("email");
        tvVerEmail.setText(email);
        // 60000 ms total with 1000 ms ticks, so the label counts down once per second for one
        // minute.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
        myCountDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_resend:
                httpSendCode();
                // cancel() then start() restarts the same timer from the full 60 seconds rather
                // than resuming it, and the next onTick switches the countdown row back into view.
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                    myCountDownTimer.start();
                }
                break;
        }
    }

    private void httpSendCode() {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/acm/app/v1/public/email/code?email=%s";
        url = String.format(url, Uri.encode(email));
        Log.e("httpSendCode", "url: " + url);
        mRequest = HttpConfig.noHttpRequestLang(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean emptyBean, String msg) {
                // The reply body is only used as a success signal, and the toast confirms that a
                // new code was sent.
                ToastUtil.showToast(mContext, getResources().getString(R.string.toast_send_code));
            }

            @Override
            public void doError(String error_code, String error_msg) {

            }

        }, true, true);
    }

    private void httpVerification() {
        // Guards against a missing "email" extra, since both the request body and the next screen
        // need it.
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.please_enter_login_email));
            return;
        }
        mRequest = HttpConfig.noHttpRequestLang(HttpConfig.getInstance().getCommonIP() + "/api/acm/app/v1/public/emails/code/verification", CommonConstants.POST);
        VerficationParam registerParam = new VerficationParam();
        VerficationParam.PayloadBean payloadBean = new VerficationParam.PayloadBean();
        // Gson serialises the nested objects into a root object whose payload holds params with
        // the email and the entered code.
        VerficationParam.PayloadBean.ParamsBean paramsBean = new VerficationParam.PayloadBean.ParamsBean(email, verificationCode);
        payloadBean.setParams(paramsBean);
        registerParam.setPayload(payloadBean);
        String jsonString = new Gson().toJson(registerParam);
        mRequest.setDefineRequestBodyForJson(jsonString);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean emptyBean, String msg) {
                Bundle bundle = new Bundle();
                bundle.putString("email", email);
                bundle.putString("code", verificationCode);
                // Email and code are passed on because the reset request sends the already
                // verified code again.
                startBundleActivity(ForgetPasswordResetActivity.class,bundle);
            }

            @Override
            public void doError(String error_code, String error_msg) {
                // Server-reported errors and transport failures get the same reset: the countdown
                // stops, resend is shown at once and the code input is emptied so the user can
                // retype.
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                    rlResend.setVisibility(View.VISIBLE);
                    rlSendTime.setVisibility(View.GONE);
                    codeView.clearAllEditText();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                    rlResend.setVisibility(View.VISIBLE);
                    rlSendTime.setVisibility(View.GONE);
                    codeView.clearAllEditText();
                }
            }
        }, true, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its ticks do not keep updating views of a destroyed activity.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    private class MyCountDownTimer extends CountDownTimer {

        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Visibility is reapplied on each tick, which is how a restarted timer brings the
            // countdown back after resend was shown.
            rlResend.setVisibility(View.GONE);
            rlSendTime.setVisibility(View.VISIBLE);
            // Integer division floors the remaining time to whole seconds; 9500 ms gives 9, shown
            // as "00:09", while 45000 ms shows "00:45".
            long time = millisUntilFinished / 1000;
            if (time < 10) {
                tvTime.setText("00:0" + time);
            } else {
                tvTime.setText("00:" + time);
            }
        }

        @Override
        public void onFinish() {
            // On expiry the user can only resend, and any partly entered code is cleared.
            rlResend.setVisibility(View.VISIBLE);
            rlSendTime.setVisibility(View.GONE);
            codeView.clearAllEditText();
        }
    }
}
