/*
 * Shows and edits the visitor health check for travelled areas: an on/off switch and a number of
 * days. initView fills both from a JSON config passed in the "travelArea" extra, and each tap
 * sends a PATCH that carries only the one changed field. The switch flips isAreaSwitch before the
 * request is sent and flips it back on failure, while the icon changes only after success, so the
 * icon and the field match once the request ends. Going back returns the final switch state to the
 * caller as "isOpen".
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
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 旅居地区
 */
public class HealthTravelAreaActivity extends BaseActivity {

    /**
     * isAreaSwitch holds the switch state that is sent to the server and handed back on exit; the
     * icon in ivAreaStatus trails it while a request is in flight.
     */
    private ImageView ivBack, ivAreaStatus;
    private RelativeLayout rlDay;
    private TextView tvDay;
    private OptionsPickerView<Object> dayPickerView;
    private boolean isAreaSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_setting_travel_area);
    }

    @Override
    public void initView() {
        // If the extra is absent or empty, the icon and day text stay as the layout set them and
        // isAreaSwitch starts false.
        String travelArea = getIntent().getStringExtra("travelArea");

        changeTitle(getResources().getString(R.string.visitor_health_setting_travelled));

        ivAreaStatus = findViewById(R.id.iv_travel_area_status);
        ivBack = findViewById(R.id.iv_back);
        rlDay = findViewById(R.id.rl_day);
        tvDay = findViewById(R.id.tv_day);

        if (!TextUtils.isEmpty(travelArea)) {
            HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean healthCheckConfigBean =
                    new Gson().fromJson(travelArea, HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean.class);
            // Only the exact string "1" counts as on; any other value, such as "0", shows the
            // closed icon.
            isAreaSwitch = healthCheckConfigBean.getContactAreaCheck().equals("1");
            ivAreaStatus.setImageDrawable(getResources().getDrawable(isAreaSwitch ? R.mipmap.message_settings_open : R.mipmap.message_settings_close));
            tvDay.setText(String.valueOf(healthCheckConfigBean.getContactAreaCheckDays()));
        }

    }

    @Override
    public void initData() {
        ivAreaStatus.setOnClickListener(this);
        rlDay.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_travel_area_status:
               // 设置旅居地区状态
                isAreaSwitch = !isAreaSwitch;
                HealthSettingParam.PayloadBean.ParamsBean paramsBean = new HealthSettingParam.PayloadBean.ParamsBean();
                HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean healthCheckConfigBean = new HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean();
                // Only contactAreaCheck is set here; the day count is left unset on this bean and
                // goes in a separate request from the picker.
                healthCheckConfigBean.setContactAreaCheck(isAreaSwitch ? "1" : "0");
                paramsBean.setHealthCheckConfig(healthCheckConfigBean);
                httpHealthSetting(paramsBean, 1, "");
                break;
            case R.id.iv_back:
                Intent intent = new Intent();
                // The caller gets the current switch state with result code 1, so a change that
                // was reverted after a failure is not reported as open.
                intent.putExtra("isOpen", isAreaSwitch);
                setResult(1, intent);
                finish();
                break;
            case R.id.rl_day:
                // 选择旅居地区天数
                initDayPicker();
                break;
        }
    }

    /**
     * 选择天数
     */
    private void initDayPicker(){
        // Builds the picker rows from the visit_travel_days string array and preselects the row
        // whose text equals the day value shown now; if none matches, the first row is
        // preselected.
        List<Object> dayList = new ArrayList<>();
        String[] stringArray = getResources().getStringArray(R.array.visit_travel_days);
        int selectedIndex = 0;
        for(int i = 0; i < stringArray.length; i++){
            dayList.add(stringArray[i]);
            if (!TextUtils.isEmpty(tvDay.getText())
                    && tvDay.getText().equals(stringArray[i])) {
                selectedIndex = i;
            }
        }

        // The picker is built only once, so setSelectOptions and the listener's stringArray come
        // from the first opening, and later openings reuse the same picker.
        if (dayPickerView == null) {
            dayPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    HealthSettingParam.PayloadBean.ParamsBean paramsBean = new HealthSettingParam.PayloadBean.ParamsBean();
                    HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean healthCheckConfigBean = new HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean();
                    // options1 indexes stringArray because dayList was filled from it in the same
                    // order; the days text goes to the request and reaches tvDay only after
                    // success.
                    healthCheckConfigBean.setContactAreaCheckDays(stringArray[options1]);
                    paramsBean.setHealthCheckConfig(healthCheckConfigBean);

                    httpHealthSetting(paramsBean, 2, stringArray[options1]);
                }
            })
                    .setTitleText("")
                    .setSelectOptions(selectedIndex)
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333)) //设置选中项文字颜色
                    .setContentTextSize(14)
                    .setSubmitColor(getResources().getColor(R.color.text_green))
                    .setSubCalSize(16)
                    .setItemVisibleCount(5)
                    .setTitleBgColor(getResources().getColor(R.color.background))// 标题
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .setLineSpacingMultiplier(3.4f)
                    .isDialog(true)
                    .build();

            dayPickerView.setPicker(dayList);

            Dialog mDialog = dayPickerView.getDialog();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                params.width = ScreenUtils.getScreenWidth(mContext);
                // The sheet gets 50dp per day option plus two rows for the title bar; with 7
                // options that is 9 × 50dp.
                params.height = ScreenUtils.dip2px(mContext, 50) * (stringArray.length + 2);
                dayPickerView.getDialogContainerLayout().setLayoutParams(params);

                // The height is capped at a third of the screen height plus 50 px, and the capped
                // params are set again below so the cap takes effect.
                int maxHeight = ScreenUtils.getScreenHeight(mContext) / 3 + 50;
                if (params.height > maxHeight) {
                    params.height = maxHeight;
                }

                dayPickerView.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    // The window is pinned to the bottom with a slide animation so the picker
                    // opens as a bottom sheet.
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);
                }
            }
        }
        dayPickerView.show();
    }

    /**
     * 访客健康设置
     */
    private void httpHealthSetting(HealthSettingParam.PayloadBean.ParamsBean paramsBean, int type, String days) {
        // Sends a PATCH whose JSON body is {"payload":{"params":...}}, holding only the fields the
        // caller set on paramsBean; type 1 is the switch, type 2 is the day count, and days is
        // used only for type 2.
        String httpIP = HttpConfig.getInstance().getCommonIP() + "/api/vis/app/v1/Settings/health";
        mRequest = HttpConfig.noHttpRequest(httpIP, CommonConstants.PATCH);
        Log.e("httpHealthSetting", "url: " + httpIP);

        HealthSettingParam param = new HealthSettingParam();
        HealthSettingParam.PayloadBean payloadBean = new HealthSettingParam.PayloadBean();
        payloadBean.setParams(paramsBean);
        param.setPayload(payloadBean);
        String jsonString = new Gson().toJson(param);
        Log.e("JsonString", jsonString);
        mRequest.setDefineRequestBodyForJson(jsonString);

        // The result handler updates only the view that matches type, and on failure it undoes the
        // early flip of isAreaSwitch.
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<VisitorHealthSettingBean>(true, VisitorHealthSettingBean.class) {
            @Override
            public void doWork(VisitorHealthSettingBean t, String info) {
                switch (type) {
                    case 1:
                        // 设置旅居地区状态
                        ivAreaStatus.setImageDrawable(getResources().getDrawable(isAreaSwitch ? R.mipmap.message_settings_open : R.mipmap.message_settings_close));
                        break;
                    case 2:
                        // 选择旅居地区天数
                        tvDay.setText(days);
                        break;
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // A network failure goes through doError as well, so a switch flip is undone
                // whether the server refused it or the request never finished.
                doError(null, null);
            }

            @Override
            public void onFinally(JSONObject param) {
                super.onFinally(param);
            }

            @Override
            public void doError(String errorCode, String info) {
                // A refused switch goes back to the state the icon still shows.
                if (type == 1) {
                    // Only the switch changed state before the request; a failed day change needs
                    // no undo because tvDay was not updated yet.
                    isAreaSwitch = !isAreaSwitch;
                }
            }

        }, true, true);
    }

}
