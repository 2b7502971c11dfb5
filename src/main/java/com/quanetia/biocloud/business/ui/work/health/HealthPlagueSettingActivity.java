/*
 * Loads the company's health-check settings into voBean, shows them as on/off switches and value
 * rows, and writes each change back to the server. httpGetHealthSetting fills voBean and calls
 * updateSettingsUi to redraw. Each switch handler flips one int flag on voBean and calls
 * httpUpdateHealthSetting, which sends the whole record with PUT. That method redraws on success,
 * or reloads from the server on failure or error. The unit and day pickers edit voBean the same
 * way, and the temperature range row hands the current values to HealthTempRangeActivity. voBean
 * is the one piece of shared state, and most actions do nothing while it is still null.
 */
package com.quanetia.biocloud.business.ui.work.health;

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
import com.quanetia.biocloud.business.bean.HealthPlagueSettingBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.parameters.HealthSettingsParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.ScreenUtils;
import com.quanetia.biocloud.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HealthPlagueSettingActivity extends BaseActivity {

    private ImageView ivBack,ivBodyTempStatus,ivTravelAreaStatus;
    private ImageView ivHealthSettingContact,ivHealthSettingQuarantine,ivHealthSettingDetect;
    private TextView tvUnit,tvRange,tvDay;
    /**
     * Settings record shared by every method. It is null until a load returns a vo, and the switch
     * and picker handlers change it in place before each update request.
     */
    private HealthPlagueSettingBean.PayloadBean.ResultsBean.VoBean voBean;

    private RelativeLayout rlBodyTempUnit,rlBodyTempRange,rlDay;

    /**
     * Each picker is built on its first open and kept; later opens only call show() on the stored
     * instance.
     */
    private OptionsPickerView<Object> typePickerView,dayPickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plague_health_setting);
    }

    @Override
    public void initView() {
        changeTitle(getString(R.string.health_setting_title));
        ivBack = findViewById(R.id.iv_back);
        ivBodyTempStatus = findViewById(R.id.iv_body_temp_status);
        rlBodyTempUnit = findViewById(R.id.rl_body_temp_unit);
        rlBodyTempRange = findViewById(R.id.rl_body_temp_range);
        ivTravelAreaStatus = findViewById(R.id.iv_travel_area_status);
        rlDay = findViewById(R.id.rl_day);
        ivHealthSettingContact = findViewById(R.id.iv_health_setting_contact);
        ivHealthSettingQuarantine = findViewById(R.id.iv_health_setting_quarantine);
        ivHealthSettingDetect = findViewById(R.id.iv_health_setting_detect);
        tvUnit = findViewById(R.id.tv_unit);
        tvRange = findViewById(R.id.tv_range);
        tvDay = findViewById(R.id.tv_day);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(HealthPlagueSettingActivity.this);
        ivBodyTempStatus.setOnClickListener(HealthPlagueSettingActivity.this);
        rlBodyTempUnit.setOnClickListener(HealthPlagueSettingActivity.this);
        rlBodyTempRange.setOnClickListener(HealthPlagueSettingActivity.this);
        ivTravelAreaStatus.setOnClickListener(HealthPlagueSettingActivity.this);
        rlDay.setOnClickListener(HealthPlagueSettingActivity.this);
        ivHealthSettingContact.setOnClickListener(HealthPlagueSettingActivity.this);
        ivHealthSettingQuarantine.setOnClickListener(HealthPlagueSettingActivity.this);
        ivHealthSettingDetect.setOnClickListener(HealthPlagueSettingActivity.this);

        httpGetHealthSetting();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_body_temp_status://body temperature switch
                switchBodyTemp();
                break;
            case R.id.rl_body_temp_unit://temperature unit
                initUnitPicker();
                break;
            case R.id.rl_body_temp_range:
                // Passes the stored id, both limits and the unit label to HealthTempRangeActivity;
                // with no settings loaded the tap does nothing.
                if(voBean != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("settingId",voBean.getId());
                    bundle.putDouble("fromTemp",voBean.getTemperatureLowest());
                    bundle.putDouble("toTemp",voBean.getTemperatureHighest());
                    bundle.putString("unit",TemperatureUtils.getTemperatureUnitString(voBean.getTemperatureUnit()));
                    startBundleActivity(HealthTempRangeActivity.class,bundle);
                }
                break;
            case R.id.iv_travel_area_status:
                switchAreaStatus();
                break;
            case R.id.rl_day:
                initDayPicker();
                break;
                //switches
            case R.id.iv_health_setting_contact:
                switchExposure();//exposure
                break;
            case R.id.iv_health_setting_quarantine:
                switchQuarantine();
                break;
            case R.id.iv_health_setting_detect:
                switchMaskDetect();
                break;
        }
    }

    private void switchBodyTemp(){
        // The flag is read as a boolean and written as an int: an enabled check is set to 0 and a
        // disabled one to 1, so 1 is the on value.
        if(voBean == null) return;
        // The local flag changes before the server accepts it; if the update fails, the settings
        // are reloaded from the server.
        voBean.setTemperatureCheck(voBean.isTemperatureEnable()?0:1);
        httpUpdateHealthSetting();
    }

    private void switchAreaStatus(){
        if(voBean == null) return;
        // Same toggle as the temperature switch: on becomes 0, off becomes 1, and then the full
        // record is sent.
        voBean.setContactAreaCheck(voBean.isContactAreaCheck()?0:1);
        httpUpdateHealthSetting();
    }

    private void switchExposure(){
        if(voBean == null) return;
        voBean.setContactPersonCheck(voBean.isContactPersonCheck()?0:1);
        httpUpdateHealthSetting();
    }

    private void switchQuarantine(){
        if(voBean == null) return;
        voBean.setQuarantineDaysCheck(voBean.isQuarantineDaysCheck()?0:1);
        httpUpdateHealthSetting();
    }

    private void switchMaskDetect(){
        if(voBean == null) return;
        // The mask flag is read through isFaceMaskEnable but written through setFaceMaskCheck; 0
        // and 1 mean off and on as in the other switches.
        voBean.setFaceMaskCheck(voBean.isFaceMaskEnable()?0:1);
        httpUpdateHealthSetting();
    }

    private void httpGetHealthSetting() {
        // Plain GET to /api/heal/app/v1/healthSetting/findByCompanyId; the URL carries no id and
        // no body.
        mRequest = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP()+"/api/heal/app/v1/healthSetting/findByCompanyId", CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<HealthPlagueSettingBean>(true, HealthPlagueSettingBean.class) {
            @Override
            public void doWork(HealthPlagueSettingBean bean, String show_msg) {
                // A response without a vo keeps the previous voBean, so the screen keeps the last
                // known values; the redraw still runs and reads whatever voBean holds.
                if(bean.getPayload().getResults().getVo() != null) voBean = bean.getPayload().getResults().getVo();
                updateSettingsUi();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            @Override
            public void onFinally(JSONObject cacheResult) {
                super.onFinally(cacheResult);
            }

            // Errors are ignored here, so voBean and the views stay as they were.
            @Override
            public void doError(String show_msg, String msg_en) {
            }
        }, true, true);
    }

    @Override
    public void onEventMessageMain(MessageEvent<String> event) {
        super.onEventMessageMain(event);
        // Only event code 116 triggers a reload; other codes are handled by the base class alone.
        if (event.getCode() == 116){
            httpGetHealthSetting();
        }
    }

    private void httpUpdateHealthSetting() {
        // The guard also covers the URL below, which needs voBean's id.
        if(voBean == null) return;
        // PUT to /api/heal/app/v1/healthSetting/<id>. The body is the whole voBean wrapped in a
        // HealthSettingsParam payload and turned into JSON with Gson, so every field is sent, not
        // just the one that changed.
        mRequest = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP()+"/api/heal/app/v1/healthSetting/" + voBean.getId(), CommonConstants.PUT);
        HealthSettingsParam param = HealthSettingsParam.newParam();
        param.getPayload().setParams(voBean);
        mRequest.setDefineRequestBodyForJson(new Gson().toJson(param));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<HealthPlagueSettingBean>(true, HealthPlagueSettingBean.class) {
            @Override
            public void doWork(HealthPlagueSettingBean bean, String show_msg) {
                // The response is not read; the screen is redrawn from the local voBean, which
                // already holds the change.
                updateSettingsUi();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // A failed update is undone by reloading from the server. The reload overwrites
                // voBean when it returns a vo and then redraws the switches.
                httpGetHealthSetting();
            }

            @Override
            public void onFinally(JSONObject cacheResult) {
                super.onFinally(cacheResult);
            }

            @Override
            public void doError(String show_msg, String msg_en) {
                // A server-reported error is handled the same way as a failed request: reload and
                // redraw.
                httpGetHealthSetting();
            }
        }, true, true);
    }

    /**
     * Redraws every switch icon, row visibility and value text from voBean; while voBean is null
     * nothing changes.
     */
    private void updateSettingsUi(){

        if(voBean != null){
            //body temperature
            if(voBean.isTemperatureEnable()){
                rlBodyTempRange.setVisibility(View.VISIBLE);
                rlBodyTempUnit.setVisibility(View.VISIBLE);
            }else{
                rlBodyTempRange.setVisibility(View.GONE);
                rlBodyTempUnit.setVisibility(View.GONE);
            }
            ivBodyTempStatus.setImageDrawable(getResources().getDrawable(voBean.isTemperatureEnable() ? R.mipmap.message_settings_open : R.mipmap.message_settings_close));

            //travel area status
            if (voBean.isContactAreaCheck()){
                rlDay.setVisibility(View.VISIBLE);
            }else {
                rlDay.setVisibility(View.GONE);
            }
            ivTravelAreaStatus.setImageDrawable(getResources().getDrawable(voBean.isContactAreaCheck() ? R.mipmap.message_settings_open : R.mipmap.message_settings_close));
            ivHealthSettingContact.setImageDrawable(getResources().getDrawable(voBean.isContactPersonCheck() ? R.mipmap.message_settings_open : R.mipmap.message_settings_close));
            ivHealthSettingQuarantine.setImageDrawable(getResources().getDrawable(voBean.isQuarantineDaysCheck() ? R.mipmap.message_settings_open : R.mipmap.message_settings_close));
            ivHealthSettingDetect.setImageDrawable(getResources().getDrawable(voBean.isFaceMaskEnable() ? R.mipmap.message_settings_open : R.mipmap.message_settings_close));
            tvUnit.setText(TemperatureUtils.getTemperatureUnitString(voBean.getTemperatureUnit()));
            // Shows the limits as lowest~highest; for example, limits of 36.0 and 37.3 display as
            // 36.0~37.3.
            tvRange.setText(voBean.getTemperatureLowest()+"~"+voBean.getTemperatureHighest());
            // The day count is shown as plain digits; initDayPicker matches this text against its
            // labels to preselect an entry.
            tvDay.setText(String.valueOf(voBean.getContactAreaCheckDays()));
        }
    }

    /**
     * Fills the picker list from the unit labels, works out which label matches tvUnit, and shows
     * the picker, building it on the first call only.
     */
    private void initUnitPicker(){
        List<Object> typeList = new ArrayList<>();
        String[] stringArray = getResources().getStringArray(R.array.visit_health_temp_type);
        int position = 0;
        for(int i =0;i< stringArray.length;i++){
            typeList.add(stringArray[i]);
            // Exact text match against the label in tvUnit. If nothing matches, or tvUnit is
            // empty, position stays 0 and the first label is preselected.
            if(!TextUtils.isEmpty(tvUnit.getText()) && tvUnit.getText().equals(stringArray[i])){
                position = i;
            }
        }

        // Built once, so the listener and the selectOptions position come from this first call;
        // later opens reuse that instance.
        if (typePickerView == null) {
            typePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 is an index into the same array the picker list was built from.
                    String selectUnit = stringArray[options1];
                    // Picking the unit already in use does nothing. No request is sent and the
                    // limits are not converted a second time.
                    if(voBean != null && !selectUnit.equalsIgnoreCase(TemperatureUtils.getTemperatureUnitString(voBean.getTemperatureUnit()))){
                        voBean.setTemperatureUnit(TemperatureUtils.getTemperatureUnitByString(selectUnit));
                        //If the unit was updated,then update the default value
                        if(voBean.getTemperatureUnit() == 0){
                            voBean.setTemperatureHighest(TemperatureUtils.temperatureCtoF(voBean.getTemperatureHighest()));
                            voBean.setTemperatureLowest(TemperatureUtils.temperatureCtoF(voBean.getTemperatureLowest()));
                        }else{
                            voBean.setTemperatureHighest(TemperatureUtils.temperatureFtoC(voBean.getTemperatureHighest()));
                            voBean.setTemperatureLowest(TemperatureUtils.temperatureFtoC(voBean.getTemperatureLowest()));
                        }
                        //update remote side
                        httpUpdateHealthSetting();
                    }
                }
            })
                    .setTitleText("")
                    .setSelectOptions(position)
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(14)//size of middle font
                    .setSubmitColor(getResources().getColor(R.color.text_green))//TextColorConfirm
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.background))//head background
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))//non-selected font color
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .setLineSpacingMultiplier(3.4f)//Item height
                    .isDialog(true)
                    .build();
            // The items are set only when the picker is built, from the labels read on that first
            // call.
            typePickerView.setPicker(typeList);
            Dialog mDialog = typePickerView.getDialog();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                params.width = ScreenUtils.getScreenWidth(mContext);
                // Allows 50dp for each label plus two extra 50dp slots; for example, two labels
                // give 4 × 50dp, converted to pixels.
                params.height = ScreenUtils.dip2px(mContext,50)*(stringArray.length+2);
                typePickerView.getDialogContainerLayout().setLayoutParams(params);
                // The cap is a third of the screen height plus 50. The params object is set again
                // after capping so the lowered height takes effect.
                int maxHeight = ScreenUtils.getScreenHeight(mContext)/3+50;
                if(params.height>maxHeight)params.height = maxHeight;
                typePickerView.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    // Slide animation with the dialog window pinned to the bottom of the screen.
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                    dialogWindow.setGravity(Gravity.BOTTOM);
                }
            }
        }
        typePickerView.show();
    }

    /**
     * Same flow as initUnitPicker, but the labels are day counts and the choice is stored as a
     * number.
     */
    private void initDayPicker(){
        List<Object> typeList = new ArrayList<>();
        String[] stringArray = getResources().getStringArray(R.array.visit_travel_days);
        int position = 0;
        for(int i =0;i< stringArray.length;i++){
            typeList.add(stringArray[i]);
            // Preselects the label whose text equals tvDay; if there is no match, the first label
            // stays selected.
            if(!TextUtils.isEmpty(tvDay.getText()) && tvDay.getText().equals(stringArray[i])){
                position = i;
            }
        }

        if (dayPickerView == null) {
            dayPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // parseInt needs every label to be a plain integer. The chosen count is stored
                    // and sent at once, with no check that it changed.
                    voBean.setContactAreaCheckDays(Integer.parseInt(stringArray[options1]));
                    httpUpdateHealthSetting();
                }
            })
                    .setTitleText("")
                    .setSelectOptions(position)
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(14)//size of middle font
                    .setSubmitColor(getResources().getColor(R.color.text_green))//TextColorConfirm
                    .setSubCalSize(16)
                    .setItemVisibleCount(5)
                    .setTitleBgColor(getResources().getColor(R.color.background))//head background
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))//non-selected font color
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .setLineSpacingMultiplier(3.4f)//Item height
                    .isDialog(true)
                    .build();
            // The list is set once, when the picker is first built.
            dayPickerView.setPicker(typeList);
            Dialog mDialog = dayPickerView.getDialog();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                params.width = ScreenUtils.getScreenWidth(mContext);
                // Same sizing as the unit picker: 50dp for each label plus two slots, then capped
                // below.
                params.height = ScreenUtils.dip2px(mContext,50)*(stringArray.length+2);
                dayPickerView.getDialogContainerLayout().setLayoutParams(params);
                int maxHeight = ScreenUtils.getScreenHeight(mContext)/3+50;
                if(params.height>maxHeight)params.height = maxHeight;
                dayPickerView.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                    dialogWindow.setGravity(Gravity.BOTTOM);
                }
            }
        }
        // Shows either the newly built picker or the one kept from an earlier open.
        dayPickerView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
