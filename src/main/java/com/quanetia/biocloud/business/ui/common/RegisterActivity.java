/*
 * Sign-up screen built as a chain of requests. Sending a code reads the e-mail and looks up its
 * servers through the router. One server is used directly; several open RouterSelectActivity,
 * whose pick returns through onActivityResult. Both paths end in setServer, which stores the
 * server and requests the mail. Signing up then verifies the code and, only if that succeeds,
 * calls httpActivation with the same code and password. On success it clears every open screen and
 * starts login.
 */
package com.quanetia.biocloud.business.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.RouterBean;
import com.quanetia.biocloud.business.bean.RouterBeanSerializable;
import com.quanetia.biocloud.business.dialog.RegisterSendCodeDialog;
import com.quanetia.biocloud.business.parameters.ForgetParam;
import com.quanetia.biocloud.business.parameters.VerficationParam;
import com.quanetia.biocloud.business.ui.base.ActivityStack;
import com.quanetia.biocloud.business.ui.base.BaseNormalActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.TextPatternUtil;
import com.quanetia.biocloud.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign up: activates the account of the e-mail. The user's server is found through the router as
 * for a forgotten password; a code is mailed to the address, then the code is verified and the
 * account is activated with the chosen password, and login opens.
 */
public class RegisterActivity extends BaseNormalActivity {

    /**
     * Request code for RouterSelectActivity; it is matched again in onActivityResult.
     */
    private static final int RESULT_ROUTER_OK = 4;
    private EditText etEmail;
    private EditText etCode;
    private EditText etPassword;
    /**
     * Set only when a code is sent, and then used by verification and activation. Editing the
     * e-mail field afterwards has no effect until the code is sent again.
     */
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_register);
    }

    @Override
    public void initView() {
        etEmail = (EditText) findViewById(R.id.et_email);
        etCode = (EditText) findViewById(R.id.et_code);
        etPassword = (EditText) findViewById(R.id.et_password);
    }

    @Override
    public void initData() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_send_code).setOnClickListener(this);
        findViewById(R.id.rl_sign_up).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_code:
                httpGetRouterUrl();
                break;
            case R.id.rl_sign_up:
                httpVerification();
                break;
        }
    }

    private void httpGetRouterUrl() {
        // Trimmed so that surrounding spaces do not reach the router lookup.
        email = etEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.please_enter_login_email));
            return;
        }
        // A true result from checkEmail shows the hint and stops before any request.
        if (TextPatternUtil.checkEmail(email)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.enter_right_email_hint));
            return;
        }
        // The e-mail is URL-encoded before it goes into the router path, because characters such
        // as '+' or '@' would otherwise alter the query.
        mRequest = HttpConfig.noHttpRequest(String.format(HttpConfig.ROUTER_PATH, Uri.encode(email)), CommonConstants.GET);
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpListener<RouterBean>(true, RouterBean.class) {
            @Override
            public void doWork(RouterBean routerBean, String code) {
                List<RouterBean.PayloadBean.ResultsBean.ListBean> list = routerBean.getPayload().getResults().getList();
                // No match means no server is known for this address; only a hint is shown, and
                // commonIp stays as it was.
                if (list == null || list.isEmpty()) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.user_main_hint_no_router_url));
                } else if (list.size() == 1) {
                    setServer(list.get(0).getRouterUrl());
                } else {
                    // Copied into serializable objects so the list can travel as an intent extra;
                    // the order is kept, so the tapped row maps back to the same server.
                    ArrayList<RouterBeanSerializable> routers = new ArrayList<>();
                    for (RouterBean.PayloadBean.ResultsBean.ListBean bean : list) {
                        routers.add(new RouterBeanSerializable(bean.getRegion(), bean.getRouterUrl(), bean.getRemark()));
                    }
                    Intent intent = new Intent(mContext, RouterSelectActivity.class);
                    intent.putExtra("routerUrlList", routers);
                    startActivityForResult(intent, RESULT_ROUTER_OK);
                }
            }

            @Override
            public void doError(String code, String msg) {
            }
        }, true, true);
    }

    private void setServer(String url) {
        // Saved in SharedPreferences and set on HttpConfig, so later requests here and on the next
        // launch use this server.
        SpUtils.putData(mContext, "commonIp", url);
        HttpConfig.getInstance().setCommonIP(url);
        // CODE_PATH is formatted with the encoded e-mail and appended to the chosen server's
        // address.
        mRequest = HttpConfig.noHttpRequestLang(String.format(HttpConfig.getInstance().getCommonIP()
                + HttpConfig.CODE_PATH, Uri.encode(email)), CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean emptyBean, String code) {
                // A dialog is the only sign that the mail went out; the code itself is typed into
                // etCode.
                new RegisterSendCodeDialog(mContext, R.style.custom_dialog2).show();
            }

            @Override
            public void doError(String code, String msg) {
            }
        }, true, true);
    }

    private void httpVerification() {
        final String code = etCode.getText().toString().trim();
        final String password = etPassword.getText().toString();
        // The e-mail is empty here when no code was ever sent, and the same hint to enter the code
        // covers that case.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(code)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.please_enter_code));
            return;
        }
        // A true result from checkPassword stops before verification. The password is not trimmed,
        // so spaces are kept.
        if (TextPatternUtil.checkPassword(password)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.enter_right_password_hint));
            return;
        }
        VerficationParam param = new VerficationParam();
        VerficationParam.PayloadBean payloadBean = new VerficationParam.PayloadBean();
        payloadBean.setParams(new VerficationParam.PayloadBean.ParamsBean(email, code));
        param.setPayload(payloadBean);
        // Goes to the server chosen in setServer, which must therefore have run first.
        mRequest = HttpConfig.noHttpRequestLang(HttpConfig.getInstance().getCommonIP() + HttpConfig.VERIFICATION_PATH, CommonConstants.POST);
        mRequest.setDefineRequestBodyForJson(new Gson().toJson(param));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean emptyBean, String msg) {
                // Activation only starts after the code has been verified. The code and password
                // are passed on, while the e-mail comes from the field.
                httpActivation(code, password);
            }

            @Override
            public void doError(String error, String msg) {
            }
        }, true, true);
    }

    private void httpActivation(String code, String password) {
        ForgetParam param = new ForgetParam();
        ForgetParam.PayloadBean payloadBean = new ForgetParam.PayloadBean();
        payloadBean.setParams(new ForgetParam.PayloadBean.ParamsBean(email, code, password));
        param.setPayload(payloadBean);
        mRequest = HttpConfig.noHttpRequestLang(HttpConfig.getInstance().getCommonIP() + HttpConfig.ACTIVATION_PATH, CommonConstants.POST);
        mRequest.setDefineRequestBodyForJson(new Gson().toJson(param));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean emptyBean, String msg) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.register_success));
                // Finishes every screen recorded in ActivityStack, including this one, so back
                // from login does not return to sign-up.
                ActivityStack.getScreenManager().popAllActivitys();
                startActivity(LoginActivity.class);
            }

            @Override
            public void doError(String error, String msg) {
            }
        }, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press in the selector returns no result code 1, so nothing is requested and the
        // user can send again.
        if (requestCode == RESULT_ROUTER_OK && resultCode == 1 && data != null) {
            setServer(data.getStringExtra("selectRouterUrl"));
        }
    }
}
