/*
 * Lets the user set a new password after the email code was verified, using the "email" and "code"
 * extras. A text watcher keeps the password value and the confirm button's enabled state and
 * colour in step with the field, and an eye icon toggles whether the text is masked. Confirming
 * POSTs email, code and new password. On success it shows a server-mapped message, has
 * ActivityStack pop its activities, and opens the login screen.
 */
package com.quanetia.biocloud.business.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.application.BioCloudApplication;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.parameters.ForgetParam;
import com.quanetia.biocloud.business.ui.base.ActivityStack;
import com.quanetia.biocloud.business.ui.base.BaseNormalActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.http.HttpErrorCode;
import com.quanetia.biocloud.utils.TextPatternUtil;
import com.quanetia.biocloud.utils.ToastUtil;

public class ForgetPasswordResetActivity extends BaseNormalActivity {

    private ImageView ivBack;
    private RelativeLayout rlSure;
    private EditText etPassword;
    private ImageView ivPassword;
    /**
     * False while the password is masked, which is also the initial state.
     */
    private boolean mPasswordVisible;
    private String email;
    private String verificationCode;
    /**
     * Mirrors the field's text; the watcher keeps it current, and the button check and httpForget
     * read it.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_forget_resetpassword);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        etPassword = findViewById(R.id.et_password);
        rlSure = findViewById(R.id.rl_sure);
        ivPassword = findViewById(R.id.iv_password);
        Intent intent = getIntent();
        email = intent.getStringExtra("email");
        verificationCode = intent.getStringExtra("code");
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //文本改变之前执行
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //文本改变的时候执行
                password = s.toString();
                checkEmptyEditText();
            }

            @Override
            public void afterTextChanged(Editable s) {
                //文本改变之后执行
            }
        });
        // The watcher only fires on edits, so the initial text is read and checked once here; an
        // empty field leaves the button disabled and gray.
        password = etPassword.getText().toString();
        checkEmptyEditText();
    }

    /**
     * The button is enabled whenever email and password are both non-empty; its colour is then
     * gray when either TextPatternUtil check returns true and green only when both return false.
     */
    private void checkEmptyEditText() {
        if (TextUtils.isEmpty(email)
                || TextUtils.isEmpty(password)) {
            rlSure.setEnabled(false);
            rlSure.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray_cc_8));
        } else {
            rlSure.setEnabled(true);
            // A true result is treated as a rejection, matching httpForget, which refuses to send
            // when checkPassword returns true.
            if (TextPatternUtil.checkEmail(email) || TextPatternUtil.checkPassword(password)) {
                rlSure.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray_cc_8));
            } else {
                rlSure.setBackground(getResources().getDrawable(R.drawable.shape_corner_green_8));
            }
        }
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        rlSure.setOnClickListener(this);
        ivPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_password:
                // The flag holds the state before the toggle, so when it is false the text is
                // switched to visible.
                if (!mPasswordVisible) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivPassword.setImageDrawable(getResources().getDrawable(R.mipmap.ic_display));
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivPassword.setImageDrawable(getResources().getDrawable(R.mipmap.ic_hide));
                }
                mPasswordVisible = !mPasswordVisible;
                break;
            case R.id.rl_sure:
                httpForget();
                break;
        }
    }

    private void httpForget() {
        // The button is enabled for any non-empty password, so this check is what stops a rejected
        // password before the request is built.
        if (TextPatternUtil.checkPassword(password)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.enter_right_password_hint));
            return;
        }
        mRequest = HttpConfig.noHttpRequestLang(HttpConfig.getInstance().getCommonIP() + "/api/acm/app/v1/public/password/forget", CommonConstants.POST);
        ForgetParam registerParam = new ForgetParam();
        ForgetParam.PayloadBean payloadBean = new ForgetParam.PayloadBean();
        // The code checked on the previous screen is sent again with the email and new password,
        // nested as params inside payload.
        ForgetParam.PayloadBean.ParamsBean paramsBean = new ForgetParam.PayloadBean.ParamsBean(email, verificationCode, password);
        payloadBean.setParams(paramsBean);
        registerParam.setPayload(payloadBean);
        String jsonString = new Gson().toJson(registerParam);
        mRequest.setDefineRequestBodyForJson(jsonString);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean emptyBean, String error_code) {
                // The message is looked up in the HttpErrorCode map by the second callback
                // argument, and the application context is used so the toast does not depend on
                // this activity, which finishes just afterwards.
                ToastUtil.showToast(BioCloudApplication.getInstance(),
                        HttpErrorCode.getMap().get(error_code));
                // popAllActivitys runs before the login screen is started, so whatever it closes
                // cannot include the new login screen.
                ActivityStack.getScreenManager().popAllActivitys();
                startActivity(LoginActivity.class);
                finish();
            }

            @Override
            public void doError(String error_code, String error_msg) {

            }

        }, true, true);
    }
}
