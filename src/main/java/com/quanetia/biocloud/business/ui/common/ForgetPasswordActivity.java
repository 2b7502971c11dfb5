/*
 * Starts password recovery by email. The user enters an address, the app asks a router service
 * which server holds it, and then it requests a verification code from that server. A single
 * router URL is used at once; several open RouterSelectActivity so the user can choose, and the
 * choice returns through onActivityResult. In both cases the chosen URL is saved as "commonIp" in
 * SharedPreferences and set on HttpConfig before httpSendCode runs, because that request is built
 * from the current common IP. On success the flow moves on to ForgetPasswordCodeActivity with the
 * email.
 */
package com.quanetia.biocloud.business.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.RouterBean;
import com.quanetia.biocloud.business.bean.RouterBeanSerializable;
import com.quanetia.biocloud.business.ui.base.BaseNormalActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.TextPatternUtil;
import com.quanetia.biocloud.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseNormalActivity {
    private final static String TAG= ForgetPasswordActivity.class.getName();
    /**
     * Also used as the request code passed to startActivityForResult and matched in
     * onActivityResult.
     */
    private static final int RESULT_ROUTER_OK = 3;  // 区域结果码

    private ImageView    ivBack;
    private TextView     tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView    ivTitleRight;
    private TextView     tvTitleRight;
    private LinearLayout layoutContent;
    private EditText     etEmail;
    private TextView     tvSendCode;

    /**
     * The watcher updates this on every edit, and httpGetRouterUrl overwrites it with the trimmed
     * text. That trimmed value is what httpSendCode and the next screen receive.
     */
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_forget_password);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        layoutContent = (LinearLayout) findViewById(R.id.layout_content);
        etEmail = (EditText) findViewById(R.id.et_email);
        tvSendCode = (TextView) findViewById(R.id.tv_send_code);

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                email = s.toString();
                checkEmptyEditText();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Seeds the value only. The button state is first set when setText in initData fires the
        // watcher.
        email = etEmail.getText().toString();
    }

    private void checkEmptyEditText(){
        // Any non-empty text enables the button, and the background then depends on
        // TextPatternUtil.checkEmail: true gives the gray shape and false the green one. Empty
        // text gives gray with the button disabled.
        if (!TextUtils.isEmpty(email)) {
            tvSendCode.setEnabled(true);
            if (TextPatternUtil.checkEmail(email)) {
                tvSendCode.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray_cc_8));
            } else {
                tvSendCode.setBackground(getResources().getDrawable(R.drawable.shape_corner_green_8));
            }
        } else {
            tvSendCode.setEnabled(false);
            tvSendCode.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray_cc_8));
        }
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);

        // Prefills the field from the caller's "email" extra. setText fires the watcher, so the
        // button state is computed here as well.
        email = getIntent().getStringExtra("email");
        etEmail.setText(email);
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

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    private void httpGetRouterUrl() {
        email = etEmail.getText().toString().trim();
        if(TextUtils.isEmpty(email)) {
            ToastUtil.showToast(mContext,
                    getResources().getString(R.string.please_enter_login_email));
            return;
        }

        // A true result from checkEmail stops the request with the correct-email hint, which
        // matches the gray button state in checkEmptyEditText.
        if (TextPatternUtil.checkEmail(email)){
            ToastUtil.showToast(mContext,
                    getResources().getString(R.string.enter_right_email_hint));
            return;
        }

        String path = String.format(HttpConfig.ROUTER_PATH, Uri.encode(email));
        Log.i(TAG, "httpGetRouterUrl: " + path);
        mRequest= HttpConfig.noHttpRequest(path, CommonConstants.GET);
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpListener<RouterBean>(true, RouterBean.class) {
            @Override
            public void doWork(RouterBean routerBean, String code) {
                // The size of the lookup result decides the flow: no entries shows the no-router
                // message, one entry is used at once, and more than one asks the user to choose.
                List<RouterBean.PayloadBean.ResultsBean.ListBean> list = routerBean.getPayload().getResults().getList();
                if(list != null && list.size() > 0) {
                    if(list.size() == 1) {// 1个地址时直接请求
                        String routerUrl = list.get(0).getRouterUrl();
                        SpUtils.putData(ForgetPasswordActivity.this, "commonIp", routerUrl);
                        HttpConfig.getInstance().setCommonIP(routerUrl);
                        httpSendCode();
                    } else { // 多余一个地址时先选择再请求
                        // Each entry is copied into a RouterBeanSerializable so the list can
                        // travel in the Intent extra "routerUrlList".
                        ArrayList<RouterBeanSerializable> listBeans = new ArrayList<>();
                        for(RouterBean.PayloadBean.ResultsBean.ListBean bean : list) {
                            String region = bean.getRegion();
                            String routerUrl = bean.getRouterUrl();
                            String remark = bean.getRemark();
                            listBeans.add(new RouterBeanSerializable(region, routerUrl, remark));
                        }
                        Intent intent = new Intent(ForgetPasswordActivity.this, RouterSelectActivity.class);
                        intent.putExtra("routerUrlList", listBeans);
                        startActivityForResult(intent, RESULT_ROUTER_OK);
                    }
                } else {
                    ToastUtil.showToast(ForgetPasswordActivity.this,
                            getResources().getString(R.string.user_main_hint_no_router_url));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            @Override
            public void onFinally(JSONObject jsonObject) {
                super.onFinally(jsonObject);
            }

            @Override
            public void doError(String code, String msg) {
            }
        }, true, true);
    }

    private void httpSendCode() {
        // Built from the common IP that was just set, so the code is requested from the server
        // chosen for this email. The address is encoded again for the query string.
        String path = String.format(HttpConfig.getInstance().getCommonIP()+ "/api/acm/app/v1/public/email/code?email=%s",
                Uri.encode(email));
        Log.e("httpSendCode", "url: " + path);
        mRequest= HttpConfig.noHttpRequestLang(path, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class){
            @Override
            public void doWork(EmptyBean emptyBean, String code) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.toast_send_code));
                // The email goes to the code-entry screen in a Bundle under the key "email".
                Bundle bundle = new Bundle();
                bundle.putString("email", email);
                startBundleActivity(ForgetPasswordCodeActivity.class, bundle);
            }

            @Override
            public void doError(String code, String msg) {
            }
        }, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a result for the router request that has result code 1 and non-null data.
        // Any other outcome leaves the stored IP unchanged and sends no code.
        if(requestCode == RESULT_ROUTER_OK && resultCode == 1) {
            if(data != null) {
                String url = data.getStringExtra("selectRouterUrl");
                SpUtils.putData(ForgetPasswordActivity.this, "commonIp", url);
                HttpConfig.getInstance().setCommonIP(url);
                httpSendCode();
            }
        }
    }
}
