/*
 * Shows the sign-in screen, looks up the user's router server by email, then logs in against that
 * server and stores the session in preferences. The text watchers and checkEmptyEditText enable or
 * disable the login button; tapping it runs httpGetRouterUrl, which either calls httpLogin
 * directly for a single router or hands the list to RouterSelectActivity and resumes in
 * onActivityResult. When BuildConfig.ENABLE_SWITCH is set, a long press on the test image picks
 * which router lookup URL is written into the shared HttpConfig.ROUTER_PATH. Each onResume blanks
 * the stored session values, and the KeyboardHelper listener shifts the layout while the keyboard
 * is shown.
 */
package com.quanetia.biocloud.business.ui.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vector.update_app.utils.Md5Util;
import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.BuildConfig;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.application.BioCloudApplication;
import com.quanetia.biocloud.business.bean.RouterBean;
import com.quanetia.biocloud.business.bean.RouterBeanSerializable;
import com.quanetia.biocloud.business.bean.UserInfoBean;
import com.quanetia.biocloud.business.parameters.LoginParam;
import com.quanetia.biocloud.business.ui.base.BaseNormalActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.http.HttpErrorCode;
import com.quanetia.biocloud.utils.KeyboardHelper;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.TextPatternUtil;
import com.quanetia.biocloud.utils.ToastUtil;
import com.quanetia.biocloud.utils.uuid.DeviceUuidFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginActivity extends BaseNormalActivity implements View.OnLongClickListener {

    private TextView tvForgotPassword;
    private EditText etEmail;
    private EditText etPassword;
    private RelativeLayout rlLoginIn;
    /**
     * Kept in step with the inputs by the text watchers and read by checkEmptyEditText.
     */
    private String email;
    private String password;
    private LinearLayout layoutContent;
    private RelativeLayout layoutBottom;
    /**
     * Set once layoutBottom has been laid out; it stays 0 until the posted Runnable in initData
     * runs.
     */
    private int bottomHeight;
    private TextView tvSignUp;
    /**
     * Taken from the inputs when login is tapped, then reused by httpLogin, including after the
     * round trip through RouterSelectActivity.
     */
    private String user_name;
    private String user_pass;
    private KeyboardHelper keyboardHelper;
    private ImageView ivTest;

    /**
     * Pending index picked in the dialog; initChoice holds the index last applied by
     * switchEnvironment.
     */
    private int choice;

    private static final String TAG = "LoginActivity";
    private static final int RESULT_ROUTER_OK=1;
    /**
     * These labels are shown in the dialog and also saved as the value of the
     * router_center_url_environ preference, so the saved name maps back to an index.
     */
    private static final String item1 = "develop environment";
    private static final String item2 = "test environment";
    private static final String item3 = "produce environment";
    /**
     * Stays null unless enableSwitch is true, and only then can showSingleDialog be reached.
     */
    private String[] items = null;

    private int initChoice;
    private boolean enableSwitch = BuildConfig.ENABLE_SWITCH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_login);
    }

    @Override
    public void initView() {
        layoutContent = (LinearLayout) findViewById(R.id.layout_content);
        etEmail = (EditText) findViewById(R.id.et_email);
        etPassword = (EditText) findViewById(R.id.et_password);
        rlLoginIn = (RelativeLayout) findViewById(R.id.rl_login_in);
        layoutBottom = (RelativeLayout) findViewById(R.id.layout_bottom);
        tvSignUp = (TextView) findViewById(R.id.tv_sign_up);
        ivTest =  findViewById(R.id.iv_test);
        tvForgotPassword = (TextView) findViewById(R.id.tv_forgot_password);
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeping the field in step lets checkEmptyEditText judge both inputs without
                // reading the views.
                email = s.toString();
                checkEmptyEditText();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password = s.toString();
                checkEmptyEditText();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Seeds the fields from any text already present so the button state is right before the
        // user types.
        email = etEmail.getText().toString();
        password = etPassword.getText().toString();
        checkEmptyEditText();

    }

    @Override
    public void initData() {
        rlLoginIn.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        tvForgotPassword.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // The earlier long-click listener returns false, so the long press is not consumed.
        tvForgotPassword.setOnClickListener(this);
        keyboardHelper = new KeyboardHelper(this);
        // Paired with keyboardHelper.onDestroy in onDestroy.
        keyboardHelper.onCreate();
        keyboardHelper.setOnKeyboardStatusChangeListener(onKeyBoardStatusChangeListener);
        // Posting waits until layout has run, so getHeight returns a measured value instead of 0.
        layoutBottom.post(new Runnable() {
            @Override
            public void run() {
                bottomHeight = layoutBottom.getHeight();
            }
        });
        ivTest.setOnLongClickListener(this);

        String saveUserEmail = (String) SpUtils.getString(this,"login_email","");
        // setText fires the email watcher, so the email field and the button state update too.
        etEmail.setText(saveUserEmail);
        if(enableSwitch){
            // With no saved value the default name matches item3, giving index 2; a saved value
            // matching no item leaves choice and initChoice at 0.
            String currentEnv = (String) SpUtils.getString(this,"router_center_url_environ","produce environment");
            items = new String[]{item1, item2, item3};
            for (int i = 0; i<items.length;i++){
                if(items[i].equals(currentEnv)){
                    choice = i;
                    initChoice = i;
                    break;
                }
            }
            // Re-applies the saved environment at startup because HttpConfig.ROUTER_PATH is a
            // static value that does not persist.
            switchEnvironment(initChoice);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so any earlier session's user id, zone id, token
        // and avatar are blanked before a new login.
        SpUtils.putData(this, "userHead", "");
        SpUtils.putData(this, "first_in_app", 1);
        SpUtils.putData(mContext, "userId", "");
        SpUtils.putData(mContext, "zoinId", "");
        SpUtils.putData(mContext, "token", "");
    }

    /**
     * @description :检查账号和密码是否为空
     */

    private void checkEmptyEditText() {
        // The button is enabled whenever both fields hold text. The format check only picks the
        // background: when TextPatternUtil.checkEmail returns true it stays gray, otherwise it
        // turns green.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            rlLoginIn.setEnabled(true);
            // 当输入框不为空，且符合邮箱格式时，按钮高亮
            if (TextPatternUtil.checkEmail(email)) {
                rlLoginIn.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray_cc_8));

            }else{
                rlLoginIn.setBackground(getResources().getDrawable(R.drawable.shape_corner_green_8));
            }
        } else {
            rlLoginIn.setEnabled(false);
            rlLoginIn.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray_cc_8));
        }
    }
    private void showSingleDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Please select environment:");
        // initChoice marks the environment currently applied. Tapping an item only updates choice,
        // so closing the dialog without OK leaves ROUTER_PATH unchanged.
        alertBuilder.setSingleChoiceItems(items, initChoice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                choice = which;
                Log.i(TAG, "onClick: choice ="+choice);
            }
        }).setPositiveButton("OK",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switchEnvironment(choice);
            }
        });
        alertBuilder.show();
    }

    /**
     * Index 0, 1 and 2 match item1, item2 and item3. Each case sets the lookup template and saves
     * the matching label so initData can restore it; any other index changes nothing except
     * initChoice.
     */
    private void switchEnvironment(int choice){
        initChoice =choice;
        switch (initChoice){
            case 0:
                HttpConfig.ROUTER_PATH = "http://dev.router.example/api/zeus/app/v1/user/routers?username=%s";
                SpUtils.putData(this,"router_center_url_environ",item1);
                break;
            case 1:
                HttpConfig.ROUTER_PATH = "http://test.router.example/app/v1/user/routers?username=%s";
                SpUtils.putData(this,"router_center_url_environ",item2);
                break;
            case 2:
                HttpConfig.ROUTER_PATH = "https://prod.router.example/api/zeus/app/v1/user/routers?username=%s";
                SpUtils.putData(this,"router_center_url_environ",item3);
                break;
            default:

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_login_in:
                // The keyboard is hidden before the request starts, and its close callback
                // restores the layout.
                hideSoftKeyBoard();
                httpGetRouterUrl();
                break;
            case R.id.tv_sign_up:
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_forgot_password:
                startActivity(ForgetPasswordActivity.class);
                break;

        }


    }

    private void  httpGetRouterUrl() {
        // Read from the views, not the watcher fields, so the values sent are the ones shown when
        // the button is tapped.
        user_name = etEmail.getText().toString();
        user_pass = etPassword.getText().toString();

        //有输入框为空的情况
        if (TextUtils.isEmpty(user_name)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.please_enter_login_email));
            return;
        }
        // Login is refused with the format hint whenever checkEmail returns true, the same result
        // that keeps the button gray.
        if (TextPatternUtil.checkEmail(user_name)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.enter_right_email_hint));
            return;
        }
        if (TextUtils.isEmpty(user_pass)) {
            ToastUtil.showToast(mContext, getResources().getString(R.string.please_enter_login_password));
            return;
        }

        String routerUrl = String.format(HttpConfig.ROUTER_PATH,Uri.encode(user_name));
        Log.i(TAG, "httpGetRouterUrl: url =" + routerUrl);

        mRequest = HttpConfig.noHttpRequest(routerUrl, CommonConstants.GET);
        CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpListener<RouterBean>(
                true, RouterBean.class) {
            @Override
            public void doWork(RouterBean mData, String mCode) {
                List<RouterBean.PayloadBean.ResultsBean.ListBean> listBeans = mData.getPayload().getResults().getList();
                // One router logs in right away; two or more need the user to choose one; an empty
                // or null list only shows a toast.
                if (listBeans != null && listBeans.size() >0){
                    if(listBeans.size() ==1){
                        String selectRouterUrl = listBeans.get(0).getRouterUrl();
                        // The router URL is saved to preferences and also set on the HttpConfig
                        // singleton, so later requests use the chosen server.
                        SpUtils.putData(LoginActivity.this, "commonIp", selectRouterUrl);
                        HttpConfig.getInstance().setCommonIP(selectRouterUrl);
                        httpLogin(selectRouterUrl);
                    }else{
                        ArrayList<RouterBeanSerializable> routerlists = new ArrayList<>();
                        for(RouterBean.PayloadBean.ResultsBean.ListBean listBean:listBeans){
                            String region = listBean.getRegion();
                            String routerUrl = listBean.getRouterUrl();
                            String serverName = listBean.getRemark();
                            RouterBeanSerializable obj = new RouterBeanSerializable(region,routerUrl,serverName);
                            routerlists.add(obj);
                        }
                        Intent intent = new Intent(LoginActivity.this,RouterSelectActivity.class);
                        intent.putExtra("routerUrlList",routerlists);
                        // RESULT_ROUTER_OK is 1, and onActivityResult expects it as both the
                        // request code and the result code.
                        startActivityForResult(intent,RESULT_ROUTER_OK);
                    }

                }else{
                    ToastUtil.showToast(LoginActivity.this,getResources().getString(R.string.user_main_hint_no_router_url));
                }
            }

            @Override
            public void doError(String mMessage, String mCode) {

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            @Override
            public void onFinally(JSONObject response) {
                super.onFinally(response);
            }
        }, true, true);

    }

    private void httpLogin(String commonIp) {
        // The login endpoint is built by appending a fixed path to the router base URL chosen
        // earlier.
        mRequest = HttpConfig.noHttpRequestLang(commonIp + "/api/sso/app/v1/login", CommonConstants.POST);
        LoginParam loginParam = new LoginParam();
        loginParam.setUsr(user_name);
        // Only the MD5 hex digest of the password is sent, never the plain text.
        loginParam.setPwd(Md5Util.getStringMD5(user_pass));
        LoginParam.PayloadBean payloadBean = new LoginParam.PayloadBean();
        // The new instance is thrown away; the device id is read through the static getUuid.
        new DeviceUuidFactory(this);
        String deviceCode = DeviceUuidFactory.getUuid().toString();
        Log.e("LoginActivity", "uuid: " + deviceCode);
        LoginParam.PayloadBean.ParamsBean paramsBean = new LoginParam.PayloadBean.ParamsBean(deviceCode);
        payloadBean.setParams(paramsBean);
        loginParam.setPayload(payloadBean);
        // Gson serialises the whole parameter tree, including the payload with the device code,
        // into the JSON body of the POST.
        String strEntity = new Gson().toJson(loginParam);
        mRequest.setDefineRequestBodyForJson(strEntity);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UserInfoBean>(true, UserInfoBean.class) {

            @Override
            public void doWork(UserInfoBean mData, String mCode) {
                // The toast text is looked up in the HttpErrorCode map by the response code.
                ToastUtil.showToast(BioCloudApplication.getInstance(), (String) HttpErrorCode.getMap().get(mCode));
                UserInfoBean.PayloadBean.ResultsBean results = mData.getPayload().getResults();
                // These preference keys are the same ones onResume blanks, so they hold values
                // only between a successful login and the next time this screen resumes.
                SpUtils.putData(mContext, "userId", results.getUserId());
                SpUtils.putData(mContext, "zoinId", results.getZoneId());
                SpUtils.putData(mContext, "employeeId", results.getEmployeeId());
                SpUtils.putData(mContext, "formattedName", results.getFormattedName());
                SpUtils.putData(mContext, "token", mData.getToken());
                SpUtils.putData(mContext, "userHead", results.getAvatar());
                SpUtils.putData(mContext, "country", results.getCountry());
                SpUtils.putData(mContext, "cmpId", mData.getCmpId());
                SpUtils.putData(mContext, "login_country", mData.getPayload().getResults().getCountry());
                SpUtils.putData(mContext, "login_email", etEmail.getText().toString());
                SpUtils.putData(mContext, "login_password", Md5Util.getStringMD5(etPassword.getText().toString()));
                SpUtils.putData(mContext, "role", results.getRole());
                startActivity(MainContentActivity.class);
                // Finishing removes the login screen, so Back from the main screen does not return
                // here.
                finish();
            }

            @Override
            public void doError(String mMessage, String mCode) {

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            @Override
            public void onFinally(JSONObject response) {
                super.onFinally(response);
            }
        }, true, true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper set up in initData; it assumes initData ran, or keyboardHelper is
        // null.
        keyboardHelper.onDestroy();
    }


    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.iv_test:
                if(enableSwitch)
                    showSingleDialog();
                break;
            default:
                break;
        }
        // Returning true consumes the long press for every view this listener is attached to, even
        // when nothing is shown.
        return true;
    }

    private KeyboardHelper.OnKeyboardStatusChangeListener onKeyBoardStatusChangeListener = new KeyboardHelper.OnKeyboardStatusChangeListener() {
        @Override
        public void onKeyboardPop(int keyBoardHeight) {
            // If the bottom bar is taller than the keyboard, hiding it is enough and the content
            // keeps its margin.
            if (bottomHeight > keyBoardHeight) {
                layoutBottom.setVisibility(View.GONE);
            } else {
                // Here bottomHeight is at most keyBoardHeight, so the offset is zero or negative
                // and lifts the content; for example 200 minus 700 gives a top margin of -500.
                int offset = bottomHeight - keyBoardHeight;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams();
                params.topMargin = offset;
                layoutContent.setLayoutParams(params);
            }
        }

        @Override
        public void onKeyboardClose(int oldKeyBoardHeight) {
            if (layoutBottom.getVisibility() != View.VISIBLE) {
                // The 300 ms delay brings the bottom bar back only after the keyboard has gone,
                // and runs only if the bar was hidden.
                layoutBottom.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutBottom.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams();
            // The layout is reset only when a pop actually moved the content, which saves a
            // needless layout pass.
            if (params.topMargin != 0) {
                params.topMargin = 0;
                layoutContent.setLayoutParams(params);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires result code 1 rather than RESULT_OK, so only a RouterSelectActivity result with
        // code 1 and data continues the login using the saved user_name and user_pass.
        if (requestCode == RESULT_ROUTER_OK && resultCode == RESULT_ROUTER_OK && data != null) {
            String selectRouterUrl = data.getStringExtra("selectRouterUrl");
            SpUtils.putData(LoginActivity.this, "commonIp", selectRouterUrl);
            HttpConfig.getInstance().setCommonIP(selectRouterUrl);
            httpLogin(selectRouterUrl);
        }
    }
}
