/*
 * Shows and edits the visitor health-check settings: a GET fills the switches, labels and two
 * auto-checkout durations from the server, and each tap or picker choice sends a PATCH carrying
 * only the changed setting. A switch tap flips its boolean flag first and sends the new value. The
 * icon is redrawn only in the success callback, and an error or failed request flips the flag
 * back, so after each round trip the flag and icon agree. Body temperature and travel area are
 * edited in child activities that receive the raw config JSON; their result updates a label and
 * triggers a fresh GET. The two duration pickers are built on first use and then reused.
 */
package com.quanetia.biocloud.business.ui.work.visitor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.VisitorHealthSettingBean;
import com.quanetia.biocloud.business.parameters.HealthSettingParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能描述：健康设置
 */
public class HealthSettingActivity extends BaseActivity {

    private ImageView ivBack;
    private ImageView ivStatus;
    private RelativeLayout rlHealthSettingBody;
    private TextView tvBodyStatus;
    private TextView tvTravelAreaStatus;
    private RelativeLayout rlHealthSettingTravel;
    private ImageView ivContact;
    private ImageView ivQuarantine;
    private ImageView ivAutoCheckOut;
    private RelativeLayout rlDefault;
    private RelativeLayout rlAuto;
    /**
     * Shown together with viewAutoLine only while automatic check-out is on. Both the GET handler
     * and the type 4 success branch set their visibility from isAutoCheckOutSwitch.
     */
    private LinearLayout llAutoCheckOut;
    private View viewAutoLine;
    private TextView tvDefault;
    private TextView tvAutoAt;

    /**
     * Local copies of the four server switches. onClick flips one before its PATCH goes out, so
     * during a request it holds the requested value, not the confirmed one. doError restores it on
     * failure.
     */
    private boolean isSettingSwitch;
    private boolean isAutoCheckOutSwitch;
    private boolean isContactSwitch;
    private boolean isQuarantineSwitch;

    /**
     * Built on the first tap of their row and kept for the life of the activity, so the builder,
     * listener and sizing code runs once for each picker.
     */
    private OptionsPickerView<Object> defaultHoursPickerView;
    private OptionsPickerView<Object> checkOutAtPickerView;

    /**
     * Raw JSON text of the health check config exactly as the GET returned it. It is passed
     * unchanged to the body-temperature and travel-area screens, and stays null until the first
     * GET succeeds.
     */
    private String healthCheckConfig;
    /**
     * Parsed form of healthCheckConfig. onActivityResult reads it as the fallback open state when
     * a returned Intent has no isOpen extra.
     */
    private HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean visitorHealthCheckConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_setting);
    }

    @Override
    public void initView() {
        changeTitle(getResources().getString(R.string.menu_visitor_health_setting));

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivStatus = (ImageView) findViewById(R.id.iv_health_setting_status);
        rlHealthSettingBody = (RelativeLayout) findViewById(R.id.rl_health_setting_body);
        tvBodyStatus = (TextView) findViewById(R.id.tv_health_setting_body_status);
        tvTravelAreaStatus = (TextView) findViewById(R.id.tv_health_setting_travel_status);
        rlHealthSettingTravel = (RelativeLayout) findViewById(R.id.rl_health_setting_travel);
        ivContact = (ImageView) findViewById(R.id.iv_health_setting_contact);
        ivQuarantine = (ImageView) findViewById(R.id.iv_health_setting_quarantine);
        ivAutoCheckOut = (ImageView) findViewById(R.id.iv_health_setting_auto_check_out);
        rlDefault = (RelativeLayout) findViewById(R.id.rl_default);
        rlAuto = (RelativeLayout) findViewById(R.id.rl_auto);
        llAutoCheckOut = (LinearLayout) findViewById(R.id.ll_auto_check_out);
        viewAutoLine = findViewById(R.id.view_auto_line);
        tvDefault = (TextView) findViewById(R.id.tv_health_setting_auto_default);
        tvAutoAt = (TextView) findViewById(R.id.tv_health_setting_auto_auto);
    }

    @Override
    public void initData() {
        // Every clickable control is routed to this activity's onClick, which dispatches on the
        // view id.
        ivBack.setOnClickListener(this);
        ivStatus.setOnClickListener(this);
        rlHealthSettingBody.setOnClickListener(this);
        rlHealthSettingTravel.setOnClickListener(this);
        ivContact.setOnClickListener(this);
        ivQuarantine.setOnClickListener(this);
        ivAutoCheckOut.setOnClickListener(this);
        rlDefault.setOnClickListener(this);
        rlAuto.setOnClickListener(this);
        // The first load shows the loading dialog. Reloads after a child screen returns pass
        // false.
        httpGetHealthSetting(true);
    }

    @Override
    public void onClick(View v) {
        // None of the switch cases redraws its icon here. Each passes a type code so the PATCH
        // callback knows which flag to redraw on success or revert on failure.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Type 1 sends only healthCheckStatus as an int, 1 for on and 0 for off. The time
            // argument is only used by types 5 and 6, so switch taps pass an empty string.
            case R.id.iv_health_setting_status:
                isSettingSwitch = !isSettingSwitch;
                HealthSettingParam.PayloadBean.ParamsBean paramsBean1 = new HealthSettingParam.PayloadBean.ParamsBean();
                paramsBean1.setHealthCheckStatus(isSettingSwitch ? 1 : 0);
                httpHealthSetting(paramsBean1, 1, "");
                break;
            case R.id.rl_health_setting_body:
                // The child screen gets the raw config JSON and is started with request code 1,
                // which onActivityResult maps back to the body-temperature label.
                Intent intent = new Intent(this, HealthBodyTempActivity.class);
                intent.putExtra("bodyTemp", healthCheckConfig);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_health_setting_travel:
                // Request code 2 is what onActivityResult uses to update the travel-area label.
                Intent intentTravel = new Intent(this, HealthTravelAreaActivity.class);
                intentTravel.putExtra("travelArea", healthCheckConfig);
                startActivityForResult(intentTravel, 2);
                break;
            case R.id.iv_health_setting_contact:
                isContactSwitch = !isContactSwitch;
                // Contact and quarantine live inside the nested health check config and are sent
                // as the strings "1" or "0", while the top-level switches use ints. The new config
                // bean carries only this one field.
                HealthSettingParam.PayloadBean.ParamsBean paramsBean2 = new HealthSettingParam.PayloadBean.ParamsBean();
                HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean healthCheckConfigBean2 = new HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean();
                healthCheckConfigBean2.setContactPersonCheck(isContactSwitch ? "1" : "0");
                paramsBean2.setHealthCheckConfig(healthCheckConfigBean2);
                httpHealthSetting(paramsBean2, 2, "");
                break;
            case R.id.iv_health_setting_quarantine:
                isQuarantineSwitch = !isQuarantineSwitch;
                HealthSettingParam.PayloadBean.ParamsBean paramsBean3 = new HealthSettingParam.PayloadBean.ParamsBean();
                HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean healthCheckConfigBean3 = new HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean();
                healthCheckConfigBean3.setQuarantineDaysCheck(isQuarantineSwitch ? "1" : "0");
                paramsBean3.setHealthCheckConfig(healthCheckConfigBean3);
                httpHealthSetting(paramsBean3, 3, "");
                break;
            case R.id.iv_health_setting_auto_check_out:
                // Type 4: besides the icon, the success branch also shows or hides the
                // auto-checkout rows.
                isAutoCheckOutSwitch = !isAutoCheckOutSwitch;
                HealthSettingParam.PayloadBean.ParamsBean paramsBean5 = new HealthSettingParam.PayloadBean.ParamsBean();
                paramsBean5.setAutoCheckOutStatus(isAutoCheckOutSwitch ? 1 : 0);
                httpHealthSetting(paramsBean5, 4, "");
                break;
            case R.id.rl_default:
                // Both duration rows open a bottom picker. Their PATCH is sent from the picker's
                // select listener, not from here.
                initDefaultVisitHoursPicker();
                break;
            case R.id.rl_auto:
                initCheckOutAtPicker();
                break;
        }
    }

    /**
     * 获取健康设置
     */
    private void httpGetHealthSetting(boolean isShowLoadDialog) {
        // GET on the common server address plus the switch path, sent with request id 0.
        // isShowLoadDialog only controls the loading dialog passed to CallServer.
        String url = HttpConfig.getInstance().getCommonIP() + "/api/vis/app/v1/Settings/health/switch";
        Log.e("httpHealthSetting", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<VisitorHealthSettingBean>(true,
                VisitorHealthSettingBean.class) {
            @Override
            public void onFinally(JSONObject jsResult) {
                super.onFinally(jsResult);

            }

            @Override
            public void doError(String jsError, String errorCode) {
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            @Override
            public void doWork(VisitorHealthSettingBean info, String jsonData) {
                // Only info is null-checked. Payload, results and vo are dereferenced directly, so
                // a reply missing any of them throws here.
                if (info != null) {
                    VisitorHealthSettingBean.PayloadBean.ResultsBean.VoBean vo = info.getPayload().getResults().getVo();
                    //是否健康开关
                    int healthCheckStatus = vo.getHealthCheckStatus();
                    // Any value other than 1 counts as off. The same rule applies to
                    // autoCheckOutStatus below.
                    if (healthCheckStatus == 1) {
                        ivStatus.setImageDrawable(getResources().getDrawable(R.mipmap.message_settings_open));
                        isSettingSwitch = true;
                    } else {
                        ivStatus.setImageDrawable(getResources().getDrawable(R.mipmap.message_settings_close));
                        isSettingSwitch = false;
                    }
                    //自动签退开关
                    int autoCheckOutStatus = vo.getAutoCheckOutStatus();
                    if (autoCheckOutStatus == 1) {
                        ivAutoCheckOut.setImageDrawable(getResources().getDrawable(R.mipmap.message_settings_open));
                        isAutoCheckOutSwitch = true;
                        llAutoCheckOut.setVisibility(View.VISIBLE);
                        viewAutoLine.setVisibility(View.VISIBLE);
                    } else {
                        ivAutoCheckOut.setImageDrawable(getResources().getDrawable(R.mipmap.message_settings_close));
                        isAutoCheckOutSwitch = false;
                        llAutoCheckOut.setVisibility(View.GONE);
                        viewAutoLine.setVisibility(View.GONE);
                    }
                    //体温设置 联系人绿码 隔离天数启用字段
                    healthCheckConfig = vo.getHealthCheckConfig();
                    // healthCheckConfig is JSON text inside the reply, parsed a second time with
                    // Gson into the same bean type the PATCH sends. Each of the four check fields
                    // must be present, because equals is called on them directly.
                    visitorHealthCheckConfig = new Gson().fromJson(healthCheckConfig, HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean.class);

                    tvBodyStatus.setText(getResources().getString(visitorHealthCheckConfig.getTemperatureCheck().equals("1")
                            ? R.string.visitor_open : R.string.visitor_close));
                    tvTravelAreaStatus.setText(getResources().getString(visitorHealthCheckConfig.getContactAreaCheck().equals("1")
                            ? R.string.visitor_open : R.string.visitor_close));

                    // These flags are set from the server here so that the next tap flips from the
                    // server's value rather than from the field default.
                    isContactSwitch = visitorHealthCheckConfig.getContactPersonCheck().equals("1");
                    isQuarantineSwitch = visitorHealthCheckConfig.getQuarantineDaysCheck().equals("1");
                    ivContact.setImageDrawable(getResources().getDrawable(visitorHealthCheckConfig.getContactPersonCheck().equals("1")
                            ? R.mipmap.message_settings_open : R.mipmap.message_settings_close));
                    ivQuarantine.setImageDrawable(getResources().getDrawable(visitorHealthCheckConfig.getQuarantineDaysCheck().equals("1")
                            ? R.mipmap.message_settings_open : R.mipmap.message_settings_close));

                    //自动签退设置
                    String autoCheckOutConfig = vo.getAutoCheckOutConfig();
                    // autoCheckOutConfig is likewise nested JSON text, parsed into the bean the
                    // duration pickers send.
                    HealthSettingParam.PayloadBean.ParamsBean.AutoCheckOutConfigBean autoCheckOut = new Gson().fromJson(autoCheckOutConfig,
                            HealthSettingParam.PayloadBean.ParamsBean.AutoCheckOutConfigBean.class);
                    // 默认访问时间 checkAfterVisitHours 自动签退时间 autoCheckAfterVisitHours
                    tvDefault.setText(DateFormatUtils.secondToTime(Integer.parseInt(autoCheckOut.getCheckAfterVisitHours()) * 60));
                    tvAutoAt.setText(DateFormatUtils.secondToTime(Integer.parseInt(autoCheckOut.getAutoCheckAfterVisitHours()) * 60));
                }
            }
        }, true, isShowLoadDialog);
    }

    /**
     * 设置开关的接口
     * 0 关闭 1 打开
     * 开关添加类型(体温check 在其他activity中）
     *
     * @param paramsBean 参数bean
     * @param type       类型 1开关 2联系人 3隔离天数 4自动签退开关 5默认访问时长 6自动签退时间
     * @param time       时间 default at
     */
    private void httpHealthSetting(HealthSettingParam.PayloadBean.ParamsBean paramsBean, final int type, final String time) {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/vis/app/v1/Settings/health";
        // PATCH on the common server address plus the health settings path, sharing request id 0
        // and the inherited mRequest field with the GET.
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.PATCH);
        Log.e("httpHealthSetting", "url: " + url);

        // The caller's paramsBean is wrapped as the params of a PayloadBean inside a
        // HealthSettingParam, then serialized with Gson into the JSON request body. Each caller
        // fills in only the one setting it changes.
        HealthSettingParam healthSettingParam = new HealthSettingParam();
        HealthSettingParam.PayloadBean payload = new HealthSettingParam.PayloadBean();
        payload.setParams(paramsBean);
        healthSettingParam.setPayload(payload);

        String jsonString = new Gson().toJson(healthSettingParam);
        Log.e("JsonString", jsonString);

        mRequest.setDefineRequestBodyForJson(jsonString);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<VisitorHealthSettingBean>(true,
                VisitorHealthSettingBean.class) {
            @Override
            public void onFinally(JSONObject jsResult) {
                super.onFinally(jsResult);

            }

            @Override
            public void doError(String jsError, String errorCode) {
                // Reverts the flag flipped in onClick for types 1 to 4. The icons were never
                // changed, so they already show the old value. Types 5 and 6 need no undo, because
                // their labels change only on success.
                switch (type) {
                    case 1:
                        isSettingSwitch = !isSettingSwitch;
                        break;
                    case 2:
                        isContactSwitch = !isContactSwitch;
                        break;
                    case 3:
                        isQuarantineSwitch = !isQuarantineSwitch;
                        break;
                    case 4:
                        isAutoCheckOutSwitch = !isAutoCheckOutSwitch;
                        break;
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // A transport failure goes down the same revert path, calling doError with null
                // arguments; doError reads only type.
                doError(null, null);
            }

            @Override
            public void doWork(VisitorHealthSettingBean info, String jsonData) {
                // Redraws from the already flipped flag, not from the reply body, which is parsed
                // but not read here.
                switch (type) {
                    case 1:
                        if (isSettingSwitch) {
                            ivStatus.setImageDrawable(getResources().getDrawable(R.mipmap.message_settings_open));
                            isSettingSwitch = true;
                        } else {
                            ivStatus.setImageDrawable(getResources().getDrawable(R.mipmap.message_settings_close));
                            isSettingSwitch = false;
                        }
                        break;
                    case 2:
                        ivContact.setImageDrawable(getResources().getDrawable(isContactSwitch
                                ? R.mipmap.message_settings_open : R.mipmap.message_settings_close));
                        break;
                    case 3:
                        ivQuarantine.setImageDrawable(getResources().getDrawable(isQuarantineSwitch
                                ? R.mipmap.message_settings_open : R.mipmap.message_settings_close));
                        break;
                    case 4:
                        if (isAutoCheckOutSwitch) {
                            ivAutoCheckOut.setImageDrawable(getResources().getDrawable(R.mipmap.message_settings_open));
                            isAutoCheckOutSwitch = true;
                            llAutoCheckOut.setVisibility(View.VISIBLE);
                            viewAutoLine.setVisibility(View.VISIBLE);
                        } else {
                            ivAutoCheckOut.setImageDrawable(getResources().getDrawable(R.mipmap.message_settings_close));
                            isAutoCheckOutSwitch = false;
                            llAutoCheckOut.setVisibility(View.GONE);
                            viewAutoLine.setVisibility(View.GONE);
                        }
                        break;
                    case 5:
                        //default checkAfterVisitHours
                        tvDefault.setText(time);
                        break;
                    case 6:
                        //auto autoCheckAfterVisitHours
                        tvAutoAt.setText(time);
                        break;
                }
            }
        }, true, true);
    }

    /**
     * 初始化默认访问时长数据
     */
    private void initDefaultVisitHoursPicker() {
        // Index of the entry whose text equals the current label. It stays 0 when the label is
        // empty or no entry matches.
        int tempSelectedIndex = 0;//默认选中项
        final List<Object> options1Items = new ArrayList<>();
        // Entries come from the visit_default_visit_hours string array. A label set from the
        // server preselects an entry only when DateFormatUtils.secondToTime produced exactly that
        // text.
        final String[] stringArray = getResources().getStringArray(R.array.visit_default_visit_hours);
        for (int i = 0; i < stringArray.length; i++) {
            options1Items.add(stringArray[i]);
            if (!TextUtils.isEmpty(tvDefault.getText()) && tvDefault.getText().equals(stringArray[i])) {
                tempSelectedIndex = i;
            }
        }
        // The builder runs only while the field is null. setSelectOptions therefore uses the index
        // from the first call, and the listener keeps that call's stringArray; later calls only
        // show the existing picker.
        if (defaultHoursPickerView == null) {
            defaultHoursPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 is the index in the single column. No request is sent when the
                    // choice equals the current label.
                    final String returnData = stringArray[options1];
                    if (!tvDefault.getText().toString().equals(returnData)) {
                        HealthSettingParam.PayloadBean.ParamsBean paramsBean2 = new HealthSettingParam.PayloadBean.ParamsBean();
                        HealthSettingParam.PayloadBean.ParamsBean.AutoCheckOutConfigBean healthCheckConfigBean2 = new HealthSettingParam.PayloadBean.ParamsBean.AutoCheckOutConfigBean();
                        // DateFormatUtils.timeToMin turns the label back into the string sent as
                        // checkAfterVisitHours, the field the GET reads and multiplies by 60. The
                        // label itself is passed as time so type 5 can display it on success.
                        String minTime = DateFormatUtils.timeToMin(returnData);
                        healthCheckConfigBean2.setCheckAfterVisitHours(minTime);
                        paramsBean2.setAutoCheckOutConfig(healthCheckConfigBean2);
                        httpHealthSetting(paramsBean2, 5, returnData);
                    }
                }
            })
                    .setTitleText("")
                    .setSelectOptions(tempSelectedIndex)//默认选中项
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(14)
                    .setSubmitColor(getResources().getColor(R.color.text_green))
                    .setSubCalSize(16)
                    .setItemVisibleCount(5)
                    .setTitleBgColor(getResources().getColor(R.color.background))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .setLineSpacingMultiplier(3.4f)
                    .isDialog(true)
                    .build();
            defaultHoursPickerView.setPicker(options1Items);
            Dialog mDialog = defaultHoursPickerView.getDialog();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                params.width = ScreenUtils.getScreenWidth(mContext);
                // Height is 50 dp per entry plus two more rows. With 10 entries and dip2px
                // returning 150, that is 150 * 12 = 1800 px.
                params.height = ScreenUtils.dip2px(mContext, 50) * (stringArray.length + 2);

                defaultHoursPickerView.getDialogContainerLayout().setLayoutParams(params);
                //height限制最大height大小
                int maxHeight = (int) (ScreenUtils.getScreenHeight(mContext) / 3) + 50;
                if (params.height > maxHeight) {
                    params.height = maxHeight;
                }

                defaultHoursPickerView.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }
        // Runs on every tap, whether the picker was just built or is being reused.
        defaultHoursPickerView.show();
    }

    /**
     * 初始化自动签退时间
     */
    private void initCheckOutAtPicker() {
        int tempSelectedIndex = 0;//默认选中项
        final List<Object> options1Items = new ArrayList<>();
        // Same flow as the default-hours picker, but over the visit_auto_check_at array and the
        // tvAutoAt label. The choice is sent as autoCheckAfterVisitHours with type 6.
        final String[] stringArray = getResources().getStringArray(R.array.visit_auto_check_at);
        for (int i = 0; i < stringArray.length; i++) {
            options1Items.add(stringArray[i]);
            if (!TextUtils.isEmpty(tvDefault.getText()) && tvAutoAt.getText().equals(stringArray[i])) {
                tempSelectedIndex = i;
            }
        }
        // Built once, like defaultHoursPickerView, so its starting selection and captured
        // stringArray also come from the first call.
        if (checkOutAtPickerView == null) {
            checkOutAtPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    if (!tvAutoAt.getText().toString().equals(stringArray[options1])) {
                        final String returnData = stringArray[options1];
                        if (!tvAutoAt.getText().toString().equals(returnData)) {
                            HealthSettingParam.PayloadBean.ParamsBean paramsBean2 = new HealthSettingParam.PayloadBean.ParamsBean();
                            HealthSettingParam.PayloadBean.ParamsBean.AutoCheckOutConfigBean healthCheckConfigBean2 = new HealthSettingParam.PayloadBean.ParamsBean.AutoCheckOutConfigBean();
                            // Converted with the same DateFormatUtils.timeToMin as the default
                            // hours, so both durations use one unit on the server.
                            String checkAfterVisitHours = DateFormatUtils.timeToMin(returnData);
                            healthCheckConfigBean2.setAutoCheckAfterVisitHours(checkAfterVisitHours);
                            paramsBean2.setAutoCheckOutConfig(healthCheckConfigBean2);
                            httpHealthSetting(paramsBean2, 6, returnData);
                        }
                    }
                }
            }).setTitleText("")
                    .setSelectOptions(tempSelectedIndex)//默认选中项
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(14)
                    .setSubmitColor(getResources().getColor(R.color.text_green))
                    .setSubCalSize(16)
                    .setItemVisibleCount(5)
                    .setTitleBgColor(getResources().getColor(R.color.background))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .setLineSpacingMultiplier(3.4f)
                    .isDialog(true)
                    .build();
            checkOutAtPickerView.setPicker(options1Items);
            Dialog mDialog = checkOutAtPickerView.getDialog();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                params.width = ScreenUtils.getScreenWidth(mContext);
                // Same sizing rule as the other picker: one 50 dp row per entry plus two, then
                // capped at a third of the screen height plus 50.
                params.height = ScreenUtils.dip2px(mContext, 50) * (stringArray.length + 2);

                checkOutAtPickerView.getDialogContainerLayout().setLayoutParams(params);
                //height限制最大height大小
                int maxHeight = (int) (ScreenUtils.getScreenHeight(mContext) / 3) + 50;
                if (params.height > maxHeight) {
                    params.height = maxHeight;
                }

                checkOutAtPickerView.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }
        // Shown on every tap of the row, whether the picker was just built or reused.
        checkOutAtPickerView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //change the view 刷新界面
        if (data != null) {
            switch (requestCode) {
                case 1:
                    // The label is updated right away from the isOpen extra, falling back to the
                    // cached config when the extra is absent or no GET has succeeded. A GET
                    // without the loading dialog then refreshes every field, including the
                    // healthCheckConfig passed to the next child screen.
                    boolean isOpenTemp = data.getBooleanExtra("isOpen", visitorHealthCheckConfig != null && visitorHealthCheckConfig.getTemperatureCheck().equals("1"));
                    tvBodyStatus.setText(getResources().getString(isOpenTemp ? R.string.visitor_open : R.string.visitor_close));
                    httpGetHealthSetting(false);
                    break;
                case 2:
                    // The travel-area label is driven by contactAreaCheck, the same field the GET
                    // uses for tvTravelAreaStatus.
                    boolean isOpenContact = data.getBooleanExtra("isOpen", visitorHealthCheckConfig != null && visitorHealthCheckConfig.getContactAreaCheck().equals("1"));
                    tvTravelAreaStatus.setText(getResources().getString(isOpenContact ? R.string.visitor_open : R.string.visitor_close));
                    httpGetHealthSetting(false);
                    break;
            }
        }
    }
}
