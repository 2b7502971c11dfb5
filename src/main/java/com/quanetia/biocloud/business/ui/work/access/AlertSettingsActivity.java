/*
 * Shows two alert switches for the current employee, expiry (type 1) and exception event (type 2),
 * and keeps them in step with the server. On start, a get-setting request fills both flags and
 * images from the returned list and marks the settings as loaded. A tap then flips the matching
 * flag and posts its type and new status. On success both images are redrawn from the flags; on
 * error the flag is restored. Until the first load succeeds, a tap only repeats the load. The
 * employee id comes from stored preferences under "employeeId".
 */
package com.quanetia.biocloud.business.ui.work.access;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Request;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.AccessLevelAlertSettingBean;
import com.quanetia.biocloud.business.parameters.AccessLevelAlertSettingParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.ToastUtil;

import java.util.List;

public class AlertSettingsActivity extends BaseActivity {
    private ImageView ivBack, ivAlertSettingExpire, ivAlertSettingExceptionEvent;
    /**
     * Both flags start false and stay false until the get-setting response arrives; a tap
     * before then requests the settings again instead of sending a status.
     */
    private boolean mIvExpire, mIvException;
    /**
     * Set true only in the get-setting success handler and never reset, so once one load succeeds
     * every later tap sends a change.
     */
    private boolean mSettingsLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_setting);
    }

    @Override
    public void initView() {
        changeTitle(getString(R.string.menu_acc_alert_settings));
        ivBack = findViewById(R.id.iv_back);
        ivAlertSettingExpire = findViewById(R.id.iv_alert_setting_expire);
        ivAlertSettingExceptionEvent = findViewById(R.id.iv_alert_setting_exception_event);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        ivAlertSettingExpire.setOnClickListener(this);
        ivAlertSettingExceptionEvent.setOnClickListener(this);
        httpGetSetting();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back: finish(); break;
            case R.id.iv_alert_setting_expire: {
                // Before any load has succeeded the flag is left alone and no change is sent; the
                // tap only retries the load.
                if(!mSettingsLoaded){ httpGetSetting(); break; }
                // The flag is flipped before the request so the new value is what gets sent; on
                // error it is flipped back, so it keeps matching the server and the image.
                mIvExpire = !mIvExpire;
                // The status is 1 when the flag is now on and 0 when off; e.g. a flag that was
                // false becomes true and the request carries type 1, status 1.
                httpModifySetting(1,mIvExpire?1:0);
                break;
            }
            case R.id.iv_alert_setting_exception_event: {
                if(!mSettingsLoaded){ httpGetSetting(); break; }
                // Same as the expiry case, but with type 2 for the exception-event switch.
                mIvException = !mIvException;
                httpModifySetting(2,mIvException?1:0);
                break;
            }
            default:break;
        }
    }

    /**
     * Walks every entry: type 1 drives the expiry flag and image, type 2 the exception flag and
     * image, and any other type is ignored. If a type appears twice the last entry wins. A type
     * missing from the list leaves its flag false and its image as laid out.
     */
    private void updateSettings(List<AccessLevelAlertSettingBean.PayloadBean.ResultsBean.ListBean> list){
        for (int i = 0;i < list.size();i++){
            AccessLevelAlertSettingBean.PayloadBean.ResultsBean.ListBean bean = list.get(i);
            if(bean.getType() == 1){
                mIvExpire = bean.isEnable();
                updateIvStatus(ivAlertSettingExpire,mIvExpire);
            }else if(bean.getType() == 2){
                mIvException = bean.isEnable();
                updateIvStatus(ivAlertSettingExceptionEvent,mIvException);
            }
        }
    }

    /**
     * The image is the only visible state; it shows the open drawable for true and the close
     * drawable for false.
     */
    private void updateIvStatus(ImageView iv,boolean enable){
        if(enable){
            iv.setImageDrawable(getResources().getDrawable(R.mipmap.message_settings_open));
        }else{
            iv.setImageDrawable(getResources().getDrawable(R.mipmap.message_settings_close));
        }
    }

    private void httpGetSetting() {
        Request<String> r = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP() + "/api/acc/app/v1/accessLevels/getAlertSetting", CommonConstants.POST);

        // 添加请求参数
        AccessLevelAlertSettingParam accessLevelAlertSettingParam = AccessLevelAlertSettingParam.newParam();
        String employeeId = (String) SpUtils.getData(mContext,"employeeId","");
        accessLevelAlertSettingParam.getPayload().getParams().setEmployeeId(employeeId);
        // The whole parameter object, with only the employee id set here, is serialised with Gson
        // as the JSON request body.
        String paramJson = new Gson().toJson(accessLevelAlertSettingParam);
        r.setDefineRequestBodyForJson(paramJson);//添加到请求body

        CallServer.getRequestInstance().add(mContext, 0, r, new CustomHttpListener<AccessLevelAlertSettingBean>(true,AccessLevelAlertSettingBean.class,false) {
            @Override
            public void doWork(AccessLevelAlertSettingBean alertSettingBean, String msg) {
                updateSettings(alertSettingBean.getPayload().getResults().getList());
                // The loaded flag is raised only after updateSettings has copied the server
                // values, so a tap can never send a change based on the initial false defaults.
                mSettingsLoaded = true;
            }

            @Override
            public void doError(String error, String msg) {
                // The loaded flag stays false after a failure, so the next tap on a switch retries
                // the load instead of sending a change.
                ToastUtil.showToast(mContext,msg);
            }
        },false, true);
    }

    /**
     * type and status are final because the anonymous listener reads them again in its error
     * handler.
     */
    private void httpModifySetting(final int type,final int status) {
        Request<String> r = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP() + "/api/acc/app/v1/accessLevels/alterSetting", CommonConstants.POST);

        // 添加请求参数
        AccessLevelAlertSettingParam accessLevelAlertSettingParam = AccessLevelAlertSettingParam.newParam();
        String employeeId = (String) SpUtils.getData(mContext,"employeeId","");
        accessLevelAlertSettingParam.getPayload().getParams().setEmployeeId(employeeId);
        accessLevelAlertSettingParam.getPayload().getParams().setType(type);
        accessLevelAlertSettingParam.getPayload().getParams().setStatus(status);

        String paramJson = new Gson().toJson(accessLevelAlertSettingParam);
        r.setDefineRequestBodyForJson(paramJson);//添加到请求body

        CallServer.getRequestInstance().add(mContext, 0, r, new CustomHttpListener<AccessLevelAlertSettingBean>(true,AccessLevelAlertSettingBean.class,false) {
            @Override
            public void doWork(AccessLevelAlertSettingBean alertSettingBean, String msg) {
                // Both images are redrawn from the flags, so the tapped image changes only once
                // the server has accepted the change, while the flag changed at the tap.
                updateIvStatus(ivAlertSettingExpire,mIvExpire);
                updateIvStatus(ivAlertSettingExceptionEvent,mIvException);
            }

            @Override
            public void doError(String error, String msg) {
                // The sent status is inverted to get the value before the tap; e.g. status 1 was
                // sent, so the flag goes back to false and the image, never redrawn, still matches
                // it.
                if(type == 1){
                    mIvExpire = status != 1;
                }else if(type == 2){
                    mIvException = status != 1;
                }
                ToastUtil.showToast(mContext,msg);
            }
        },false, true);
    }
}
