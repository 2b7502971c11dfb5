/*
 * Lets a signed-in user replace their password. Three text fields feed oldPassword, password and
 * passwordagain through TextWatchers, and checkEmptyEdittext enables the confirm button only while
 * all three are non-empty. Tapping it runs httpChangePassword, which checks the input on the
 * device and then sends a PATCH whose JSON body holds the user id read from SharedPreferences and
 * both passwords. On the success code the MD5 of the new password is saved under "login_password"
 * and the screen closes. The "type" intent extra picks the title, and a keyboard listener hides or
 * shifts parts of the layout around the soft keyboard.
 */
package com.quanetia.biocloud.business.ui.common;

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
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.application.BioCloudApplication;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.dialog.PasswordConfirmDialog;
import com.quanetia.biocloud.business.parameters.ChangePasswordParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.http.HttpErrorCode;
import com.quanetia.biocloud.utils.KeyboardHelper;
import com.quanetia.biocloud.utils.PatternUtils;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.ToastUtil;

public class ChangePasswordActivity extends BaseActivity {

    private ImageView          ivBack;
    private TextView           tvHeadTitle;
    private LinearLayout       llTitleRight;
    private ImageView          ivTitleRight;
    private TextView           tvTitleRight;
    private LinearLayout       layoutContent;
    private EditText           etOldPassword;
    private EditText           etPassword;
    private EditText           etPasswordAgain;
    private RelativeLayout     rlSure;
    private RelativeLayout     layoutBottom;

    /**
     * These mirror the three EditTexts. The watchers keep them current, and they are seeded once
     * at the end of initView, so the button check and httpChangePassword see the present text even
     * before any edit.
     */
    private String oldPassword;
    private String password;
    private String passwordagain;
    private KeyboardHelper keyboardHelper;
    /**
     * Compared with the keyboard height in the keyboard listener to choose between hiding
     * layoutBottom and shifting layoutContent.
     */
    private int             bottomHeight;

    /**
     * When the intent has no "type" extra the value is 0, which shows the forget-password title;
     * any other value shows the change-password title.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_change_password);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        layoutContent = (LinearLayout) findViewById(R.id.layout_content);
        etOldPassword = (EditText) findViewById(R.id.et_old_password);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPasswordAgain = (EditText) findViewById(R.id.et_password_again);
        rlSure = (RelativeLayout) findViewById(R.id.rl_sure);

        layoutBottom = (RelativeLayout) findViewById(R.id.layout_bottom);

        // initData sets the title again from the "type" extra, so the text that finally shows
        // depends on that later call.
        changeTitle(getResources().getString(R.string.title_change_password));

        // Each of the three watchers stores its field's text on every change and re-evaluates the
        // button state; they differ only in which value they write.
        etOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                oldPassword = s.toString();
                checkEmptyEdittext();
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
                checkEmptyEdittext();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPasswordAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordagain = s.toString();
                checkEmptyEdittext();
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Watchers fire only on later edits, so the current text is copied in here and the button
        // state is computed once, leaving the button disabled while any field starts empty.
        oldPassword = etOldPassword.getText().toString();
        password = etPassword.getText().toString();
        passwordagain = etPasswordAgain.getText().toString();

        checkEmptyEdittext();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a field that was never filled still counts as
     * empty.
     */
    private void checkEmptyEdittext(){
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(passwordagain) && !TextUtils.isEmpty(oldPassword))
        {
            rlSure.setEnabled(true);
            // mutate() gives this view its own drawable state, so changing alpha between 255
            // (opaque) and 160 (dimmed) does not alter other views that share the same background
            // resource.
            rlSure.getBackground().mutate().setAlpha(255);
        }else
        {
            rlSure.setEnabled(false);
            rlSure.getBackground().mutate().setAlpha(160);
        }
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        rlSure.setOnClickListener(this);

        rlSure.setOnClickListener(this);

        type = getIntent().getIntExtra("type",0);
        if(type == 0){
            changeTitle(getResources().getString(R.string.title_forget_password));
        }else{
            changeTitle(getResources().getString(R.string.btn_change_password));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_sure:
                httpChangePassword();
                break;

        }
    }

    private void httpChangePassword(){
        // The checks run in a fixed order and stop at the first failure, so the user sees one
        // message at a time: missing old, new or repeated password, then the strength rules, then
        // the match check.
        if(TextUtils.isEmpty(oldPassword)) {
            ToastUtil.showToast(mContext,
                    getResources().getString(R.string.please_enter_login_old_password));
            return;
        }

        if(TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext,
                    getResources().getString(R.string.please_enter_login_password));
            return;
        }

        if(TextUtils.isEmpty(passwordagain)) {
            ToastUtil.showToast(mContext,
                    getResources().getString(R.string.please_enter_login_password_again));
            return;
        }

        // The new password must pass the first three PatternUtils checks and must not match
        // patternContainMailbox; failing any of the four opens PasswordConfirmDialog instead of a
        // toast. Strength is judged before the two entries are compared, so a weak pair that also
        // differs shows the dialog.
        if (!PatternUtils.patternLeast8Characters(password)||
                !PatternUtils.patternContainUppercaseLetter(password)||
                !PatternUtils.patternContainNumber(password)||
                PatternUtils.patternContainMailbox(password)
        ){
            new PasswordConfirmDialog(mContext, R.style.custom_dialog2).show();
            return;
        }

        if (!passwordagain.equals(password)){
            ToastUtil.showToast(mContext,
                    getResources().getString(R.string.please_password_inconsistent));
            return;
        }

        // The base address is read from HttpConfig at call time, so the request goes to whichever
        // common server is current.
        mRequest= HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP()
                +"/api/acm/app/v1/users/password/update", CommonConstants.PATCH);

        final ChangePasswordParam param = new ChangePasswordParam();
        ChangePasswordParam.PayloadBean payload = new ChangePasswordParam.PayloadBean();
        // Falls back to an empty string when no user id was saved, and that value is sent as is.
        String userId= SpUtils.getString(mContext,"userId", "");
        payload.setParams(new ChangePasswordParam.PayloadBean.ParamsBean(userId,oldPassword,password));
        param.setPayload(payload);
        // Gson turns the nested beans into a payload.params object, and that JSON string becomes
        // the request body.
        String json = new Gson().toJson(param);
        mRequest.setDefineRequestBodyForJson(json);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class){
            @Override
            public void doWork(EmptyBean emptyBean, String code) {
                // Only this exact code counts as success. Any other code is looked up in
                // HttpErrorCode's map to pick the toast text.
                if(code.equals("00000000")) {
                    ToastUtil.showToast(ChangePasswordActivity.this, getResources().getString(R.string.change_password_success));
                    // Keeps the saved "login_password" entry in step with the change by storing
                    // the MD5 hash of the new password rather than the text itself.
                    SpUtils.putData(ChangePasswordActivity.this,"login_password",Md5Util.getStringMD5(password));
                    finish();
                }else{
                    String sMessage =(String) HttpErrorCode.getMap().get(code);
                    ToastUtil.showToast(BioCloudApplication.getInstance(), sMessage);
                }
            }

            @Override
            public void doError(String code, String msg) {
            }
        }, true, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is released only when one was assigned.
        if(keyboardHelper!=null)
            keyboardHelper.onDestroy();
    }

    /**
     * Moves the layout around the soft keyboard: onKeyboardPop hides the bottom area or lifts the
     * content, and onKeyboardClose undoes both.
     */
    private KeyboardHelper.OnKeyboardStatusChangeListener onKeyBoardStatusChangeListener =  new KeyboardHelper.OnKeyboardStatusChangeListener() {
        @Override
        public void onKeyboardPop(int keyboardHeight) {
            // When the bottom area is taller than the keyboard, hiding it is enough.
            if(bottomHeight>keyboardHeight){
                layoutBottom.setVisibility(View.GONE);
            }
            else{
                // Otherwise the difference is zero or negative. For example, bottomHeight 200 and
                // keyboardHeight 600 give a top margin of -400, which pulls layoutContent up by
                // that much.
                int layoutHeight = bottomHeight-keyboardHeight;
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams)layoutContent.getLayoutParams();
                params.topMargin = layoutHeight;
                layoutContent.setLayoutParams(params);
            }
        }
        @Override
        public void onKeyboardClose(int keyboardHeight) {
            if(layoutBottom.getVisibility()!=View.VISIBLE){
                // Brings the hidden bottom area back 300 ms after the keyboard closes instead of
                // at once.
                layoutBottom.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutBottom.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams();
            // The margin is reset only when it is non-zero, which avoids a new layout pass when
            // nothing was shifted.
            if (params.topMargin != 0) {
                params.topMargin = 0;
                layoutContent.setLayoutParams(params);
            }
        }
    };

}
