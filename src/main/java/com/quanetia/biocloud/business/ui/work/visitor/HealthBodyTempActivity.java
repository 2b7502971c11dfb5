/*
 * Shows and edits the visitor body-temperature health settings: an on/off switch, the unit, and
 * the lowest and highest accepted temperature. initView fills the labels from a JSON config passed
 * in the "bodyTemp" extra, and initData routes every row to onClick, which toggles the switch or
 * opens a picker. Every change goes through httpHealthSetting as a PATCH request. The labels and
 * the switch flag change only in its success callback, which picks its action by a type number
 * from 1 to 4. The range labels also act as state: the unit change and the range pickers read
 * their text back, so they must hold plain numbers.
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
import com.bigkoo.pickerview.builder.TemperaturePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TemperaturePickerView;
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
import com.quanetia.biocloud.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 健康设置体温
 */
public class HealthBodyTempActivity extends BaseActivity {

    /**
     * Switch icon; its image follows isBodyTempSwitch, set in initView and again after each
     * accepted toggle.
     */
    private ImageView ivBodyTempStatus;
    private ImageView ivBack;
    /**
     * Tappable rows; onClick tells them apart by view id and opens the unit picker or one of the
     * two range pickers.
     */
    private RelativeLayout rlBodyTempUnit, rlRangeFrom, rlRangeTo;
    /**
     * Unit and range labels. The range texts are parsed as numbers by convertTemp and split at the
     * dot by the range pickers, so they hold only bare numbers, and the unit sits in the separate
     * unit labels.
     */
    private TextView tvUnit, tvRangeFrom, tvRangeTo, tvRangeFromUnit, tvRangeToUnit;
    /**
     * Built on the first open and reused afterwards, so its default position is fixed at that
     * first build.
     */
    private OptionsPickerView<Object> typePickerView;//单位选择器
    /**
     * Cached like the unit picker, but set back to null after a unit change, so the next open
     * builds it again with the other unit's degree list.
     */
    private TemperaturePickerView<Object> temperatureFromPickerView;//合格温度范围-起始
    /**
     * Same life cycle as the lower-bound picker: built on first open, dropped on a unit change.
     */
    private TemperaturePickerView<Object> temperatureToPickerView;//合格温度范围-结束
    //体温开关 false为关闭，true为打开
    private boolean isBodyTempSwitch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only sets the layout here; the view lookup and listeners are in initView and initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_setting_body_temp);
    }

    @Override
    public void initView() {
        changeTitle(getResources().getString(R.string.visitor_health_setting_body));
        ivBodyTempStatus = findViewById(R.id.iv_body_temp_status);
        ivBack = findViewById(R.id.iv_back);
        rlBodyTempUnit = findViewById(R.id.rl_body_temp_unit);
        tvUnit = findViewById(R.id.tv_unit);
        rlRangeFrom = findViewById(R.id.rl_range_from);
        tvRangeFrom = findViewById(R.id.tv_range_from);
        tvRangeFromUnit = findViewById(R.id.tv_range_from_unit);
        rlRangeTo = findViewById(R.id.rl_range_to);
        tvRangeTo = findViewById(R.id.tv_range_to);
        tvRangeToUnit = findViewById(R.id.tv_range_to_unit);


        // Without a bodyTemp extra, the labels keep their layout text and the switch flag stays
        // false.
        Intent intent = getIntent();
        String bodyTemp = intent.getStringExtra("bodyTemp");
        if (!TextUtils.isEmpty(bodyTemp)) {
            // The extra is a JSON object of the config bean, decoded with Gson.
            HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean healthCheckConfig = new Gson().fromJson(bodyTemp, HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean.class);
            // Only the string "1" turns the switch on; any other value leaves it off.
            isBodyTempSwitch = healthCheckConfig.getTemperatureCheck().equals("1");
            ivBodyTempStatus.setImageDrawable(getResources().getDrawable(isBodyTempSwitch ? R.mipmap.message_settings_open : R.mipmap.message_settings_close));
            // The stored unit is a code that TemperatureUtils turns into the label text. The unit
            // picker later sends the chosen list index as this code, so the list order and the
            // codes must agree.
            String tempUnit = TemperatureUtils.getTemperatureUnitString(healthCheckConfig.getTemperatureUnit());
            tvUnit.setText(tempUnit);
            // Both bounds are shown as the raw strings from the config, and the unit text goes to
            // its own labels.
            tvRangeFrom.setText(healthCheckConfig.getTemperatureLowest());
            tvRangeFromUnit.setText(tempUnit);
            tvRangeTo.setText(healthCheckConfig.getTemperatureHighest());
            tvRangeToUnit.setText(tempUnit);
        }
    }

    @Override
    public void initData() {

        //返回
        ivBack.setOnClickListener(this);

        //体温开关
        ivBodyTempStatus.setOnClickListener(this);

        // The unit row and both range rows share this activity as their listener, like the back
        // and switch icons.
        rlBodyTempUnit.setOnClickListener(this);

        rlRangeFrom.setOnClickListener(this);

        rlRangeTo.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each handled id maps to one action; any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_back://返回
                // Result code 1 with the isOpen extra carries the switch state back to the opening
                // screen. The unit and range are not put in the result; they go to the server as
                // each one changes.
                Intent intent = new Intent();
                intent.putExtra("isOpen", isBodyTempSwitch);
                setResult(1, intent);
                finish();
                break;

            case R.id.iv_body_temp_status://体温开关
                // The flag flips only after the server accepts the request, so on failure the flag
                // and the icon keep the old state, and iv_back returns that state.
                HealthSettingParam.PayloadBean.ParamsBean paramsBean = new HealthSettingParam.PayloadBean.ParamsBean();
                HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean healthCheckConfig = new HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean();
                // Sends the opposite of the current flag: off sends "1" and on sends "0". Only the
                // check field is set on this bean.
                healthCheckConfig.setTemperatureCheck(!isBodyTempSwitch ? "1" : "0");
                paramsBean.setHealthCheckConfig(healthCheckConfig);
                // Type 1 makes the success callback flip the flag; the empty value is not read for
                // this type.
                httpHealthSetting(paramsBean, 1, "");
                break;

            case R.id.rl_body_temp_unit://体温单位
                initUnitPicker();
                break;

            case R.id.rl_range_from://合格温度范围起始值
                initTempRangeFromPicker();
                break;

            case R.id.rl_range_to://合格温度范围结束值
                initTempRangeToPicker();
                break;

            default:
                break;
        }

    }

    /**
     * 健康设置接口
     *
     * @param paramsBean 要提交的设置参数
     * @param type       1.体温测量开关  2. 体温单位  3.合格温度范围起始值  4.合格温度范围结束值
     * @param value      修改体温单位或者合格温度范围接口返回时使用
     */
    private void httpHealthSetting(HealthSettingParam.PayloadBean.ParamsBean paramsBean, final int type, final String value) {
        // Every setting change uses this one endpoint and the PATCH method; only the fields placed
        // in paramsBean differ.
        String url = HttpConfig.getInstance().getCommonIP() + "/api/vis/app/v1/Settings/health";
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.PATCH);
        Log.e("httpHealthSetting", "url: " + url);
        // Wraps the params as payload.params before the whole object is serialized.
        HealthSettingParam healthSettingParam = new HealthSettingParam();
        HealthSettingParam.PayloadBean payloadBean = new HealthSettingParam.PayloadBean();
        payloadBean.setParams(paramsBean);
        healthSettingParam.setPayload(payloadBean);

        // The wrapper is turned into JSON with Gson and sent as the request body.
        String jsonString = new Gson().toJson(healthSettingParam);
        Log.e("JsonString", jsonString);
        mRequest.setDefineRequestBodyForJson(jsonString);
        // The response is parsed into VisitorHealthSettingBean. type and value are captured here
        // and used only when the response arrives.
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<VisitorHealthSettingBean>(true, VisitorHealthSettingBean.class) {
            @Override
            public void doWork(VisitorHealthSettingBean objectResult, String resultStr) {
                // This success path is the only place the screen changes. The value shown is the
                // one the user picked, not anything read from the response.
                switch (type) {//请求成功
                    case 1://体温设置
                        // isBodyTempSwitch flips only here, after the server accepts it, and the
                        // icon follows the flag.
                        isBodyTempSwitch = !isBodyTempSwitch;
                        ivBodyTempStatus.setImageDrawable(getResources().getDrawable(isBodyTempSwitch ? R.mipmap.message_settings_open : R.mipmap.message_settings_close));

                        break;
                    case 2://体温单位
                        // Both bounds are converted from the old unit, still held in
                        // tvRangeToUnit, before the unit labels change. If the unit labels were
                        // set first, convertTemp would see equal units and return the text
                        // unchanged.
                        tvRangeTo.setText(convertTemp(tvRangeTo.getText().toString(), tvRangeToUnit.getText().toString(), value));
                        tvRangeFrom.setText(convertTemp(tvRangeFrom.getText().toString(), tvRangeToUnit.getText().toString(), value));
                        tvRangeFromUnit.setText(value);
                        tvRangeToUnit.setText(value);
                        //体温单位
                        tvUnit.setText(value);
                        // The range pickers are built again with the new unit's list.
                        temperatureFromPickerView = null;
                        temperatureToPickerView = null;
                        break;
                    // Types 3 and 4 show the picked string as it is. For example, wheels on "37",
                    // "." and "3" give "37.3".
                    case 3://合格温度范围起始值
                        //合格温度范围起始值
                        tvRangeFrom.setText(value);
                        break;
                    case 4:
                        //合格温度范围结束值
                        tvRangeTo.setText(value);
                        break;
                }
            }

            // Errors and failures leave every label and the flag as they were, so the screen still
            // shows the last accepted state.
            @Override
            public void doError(String msg, String description) {
            }

            @Override
            public void onFailed(int stateCode, Response<String> response) {
                super.onFailed(stateCode, response);
            }

            @Override
            public void onFinally(JSONObject objectResult) {
                super.onFinally(objectResult);
            }
        }, true, true);
    }

    /**
     * Converts a temperature text between ℃ and ℉. Any other unit pair returns the text as it is.
     */
    private String convertTemp(String text, String fromUnit, String toUnit) {
        // parseDouble throws NumberFormatException on empty or non-numeric text, so callers must
        // pass only the bare number.
        double temp = Double.parseDouble(text);
        // Units are compared as exact label strings; a pair that matches neither branch returns
        // the text unconverted.
        if (fromUnit.equals("℃") && toUnit.equals("℉")) {
            // String.valueOf gives Java's double text, so a whole number comes back with ".0", as
            // in "100.0". The range pickers later split this text at the dot to find their
            // defaults.
            return String.valueOf(TemperatureUtils.temperatureCtoF(temp));
        } else if (fromUnit.equals("℉") && toUnit.equals("℃")) {
            return String.valueOf(TemperatureUtils.temperatureFtoC(temp));
        }
        return text;
    }

    /**
     * 体温单位
     */
    private void initUnitPicker() {
        // The wheel lists the entries of visit_health_temp_type in order, and the chosen position
        // is sent as the unit code.
        List<Object> unitList = new ArrayList<>();//单位列表
        //默认展示第一项
        int defaultItem = 0;
        final String[] stringArray = getResources().getStringArray(R.array.visit_health_temp_type);
        // The current unit label sets defaultItem, but setSelectOptions reads it only when the
        // picker is first built below.
        for (int i = 0; i < stringArray.length; i++) {
            unitList.add(stringArray[i]);
            //设置默认值
            if (!TextUtils.isEmpty(tvUnit.getText()) && tvUnit.getText().equals(stringArray[i])) {
                defaultItem = i;
            }
        }

        if (typePickerView == null) {
            typePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String value = stringArray[options1];
                    // Picking the unit already shown sends nothing.
                    if (!tvUnit.getText().toString().equals(value)) {
                        // Both range labels must hold plain numbers here. parseDouble throws on
                        // empty or non-numeric text. The current unit is read from the range unit
                        // label, not from tvUnit.
                        String rangeTo = convertTemp(tvRangeTo.getText().toString(), tvRangeToUnit.getText().toString(), value);
                        String rangeFrom = convertTemp(tvRangeFrom.getText().toString(), tvRangeToUnit.getText().toString(), value);
                        // The range labels and units change only on success, in doWork case 2,
                        // together with tvUnit.
                        HealthSettingParam.PayloadBean.ParamsBean paramsBean = new HealthSettingParam.PayloadBean.ParamsBean();
                        HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean healthCheckConfig = new HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean();
                        // The index goes to the server together with both bounds already
                        // converted, so the stored range stays in step with the new unit.
                        healthCheckConfig.setTemperatureUnit(options1);
                        healthCheckConfig.setTemperatureLowest(rangeFrom);
                        healthCheckConfig.setTemperatureHighest(rangeTo);
                        paramsBean.setHealthCheckConfig(healthCheckConfig);

                        // Type 2 with the new unit label lets doWork repeat the same conversion on
                        // screen.
                        httpHealthSetting(paramsBean, 2, value);
                    }

                }
            }).setTitleText("")
                    .setSelectOptions(defaultItem)
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(14)
                    .setSubmitColor(getResources().getColor(R.color.text_green))
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.background))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .setLineSpacingMultiplier(3.4f)
                    .isDialog(true)
                    .build();
            typePickerView.setPicker(unitList);
            // The layout changes below run only when the picker has a dialog.
            Dialog mDialog = typePickerView.getDialog();
            if (mDialog != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                // The picker spans the full screen width with no side margins.
                params.width = ScreenUtils.getScreenWidth(mContext);

                //设置高度为底部滚轮以下的最低提示项，使其间隔相等，约为50dp，再多加两个item的高度
                params.height = ScreenUtils.dip2px(mContext, 50) * (stringArray.length + 2);
                typePickerView.getDialogContainerLayout().setLayoutParams(params);
                //最多显示到screenHeight/3
                int maxHeight = ScreenUtils.getScreenHeight(mContext) / 3 + 50;
                if (params.height > maxHeight) {
                    params.height = maxHeight;
                }
                // The params are applied again after capping, so the container keeps the capped
                // height.
                typePickerView.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }

        // Each tap shows the cached or newly built picker.
        typePickerView.show();
    }

    /**
     * 合格温度范围-起始
     */
    private void initTempRangeFromPicker() {
        // Uses three wheels: whole degrees, a fixed dot and a decimal digit. Their texts joined
        // make the new lower bound.
        List<Object> temps = new ArrayList<>();//温度列表
        List<Object> spots = new ArrayList<>();//小数点列表
        List<Object> decimals = new ArrayList<>();//小数列表
        // The dot wheel holds one entry, so options2 is always 0 and always picks ".".
        spots.add(".");
        // A "℉" unit label selects the Fahrenheit degree list; any other label text selects the
        // Celsius list.
        String[] stringArray = getResources().getStringArray(tvUnit.getText().toString().equals("℉") ? R.array.visit_health_temp_f : R.array.visit_health_temp_c);//温度
        String[] finalDecimals = getResources().getStringArray(R.array.visit_health_temp_decimal);//温度小数
        String temp = tvRangeFrom.getText().toString();
        Log.i("abc", "initTempRangeFromPicker:temp = " + temp);
        // Splits the current label at the dot to preselect the wheels. For example, "36.5" gives
        // "36" and "5", which are looked up in the degree and decimal lists.
        String[] split = temp.split("\\.");
        Log.i("abc", "initTempRangeFromPicker: split.length=" + split.length);
        //默认展示第一项
        int defaultTemp = 0;
        int defaultDecimal = 0;
        for (int i = 0; i < stringArray.length; i++) {
            temps.add(stringArray[i]);
            //设置默认值
            if (!TextUtils.isEmpty(temp) && split[0].equals(stringArray[i])) {
                // The first entry stays selected when the label is empty or its whole part is not
                // in the list.
                defaultTemp = i;
            }
        }
        for (int i = 0; i < finalDecimals.length; i++) {
            decimals.add(finalDecimals[i]);
            //设置默认值，整数值没有小数部分
            if (!TextUtils.isEmpty(temp) && split.length > 1 && split[1].equals(finalDecimals[i])) {
                // A label without a dot, such as "36", splits into one part, so the decimal wheel
                // stays on its first entry.
                defaultDecimal = i;
            }
        }
        // The picker is built on the first call and again after a unit change, so the stringArray
        // captured by the listener matches the unit label.
        if (temperatureFromPickerView == null) {
            temperatureFromPickerView = new TemperaturePickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    HealthSettingParam.PayloadBean.ParamsBean paramsBean = new HealthSettingParam.PayloadBean.ParamsBean();
                    HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean healthCheckConfig = new HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean();
                    // Builds the value from the arrays captured at build time, which is why the
                    // picker is rebuilt after a unit change.
                    String value = stringArray[options1] + spots.get(options2) + finalDecimals[options3];
                    healthCheckConfig.setTemperatureLowest(value);
                    paramsBean.setHealthCheckConfig(healthCheckConfig);

                    // Type 3 updates only tvRangeFrom, and only after the server accepts the
                    // change.
                    httpHealthSetting(paramsBean, 3, value);
                }
            }).setTitleText("")
                    .setSelectOptions(defaultTemp, 0, defaultDecimal)
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(14)
                    .setSubmitColor(getResources().getColor(R.color.text_green))
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.background))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .setLineSpacingMultiplier(3.4f)
                    .isDialog(true)
                    .build();
            // The lists are set in the order degree, dot, decimal, which matches options1 to
            // options3 in the listener.
            temperatureFromPickerView.setNPicker(temps, spots, decimals);


            Dialog mDialog = temperatureFromPickerView.getDialog();
            if (mDialog != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                params.width = ScreenUtils.getScreenWidth(mContext);

                //设置高度为底部滚轮以下的最低提示项，使其间隔相等，约为50dp，再多加两个item的高度
                params.height = ScreenUtils.dip2px(mContext, 50) * (finalDecimals.length + 2);
                temperatureFromPickerView.getDialogContainerLayout().setLayoutParams(params);
                //最多显示到screenHeight/3
                int maxHeight = ScreenUtils.getScreenHeight(mContext) / 3 + 50;
                if (params.height > maxHeight) {
                    params.height = maxHeight;
                }
                // The params are applied again so the capped height takes effect.
                temperatureFromPickerView.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }

        // The wheels start from the label values only on the call that builds the picker.
        temperatureFromPickerView.show();
    }


    /**
     * 合格温度范围-结束
     */
    private void initTempRangeToPicker() {
        // Mirrors the lower-bound picker, but reads tvRangeTo and sends the highest value.
        List<Object> temps = new ArrayList<>();//温度列表
        List<Object> spots = new ArrayList<>();//小数点列表
        List<Object> decimals = new ArrayList<>();//小数列表
        spots.add(".");
        // Chooses the degree list the same way as the lower-bound picker, from the current unit
        // label.
        String[] stringArray = getResources().getStringArray(tvUnit.getText().toString().equals("℉") ? R.array.visit_health_temp_f : R.array.visit_health_temp_c);//温度
        String[] finalDecimals = getResources().getStringArray(R.array.visit_health_temp_decimal);//温度小数
        String temp = tvRangeTo.getText().toString();
        Log.i("abc", "initTempRangeFromPicker:temp = " + temp);
        // Same split as for the lower bound: "38.0" gives "38" and "0".
        String[] split = temp.split("\\.");
        Log.i("abc", "initTempRangeFromPicker: split.length=" + split.length);
        //默认展示第一项
        int defaultTemp = 0;
        int defaultDecimal = 0;
        for (int i = 0; i < stringArray.length; i++) {
            temps.add(stringArray[i]);
            //设置默认值
            if (!TextUtils.isEmpty(temp) && split[0].equals(stringArray[i])) {
                defaultTemp = i;
            }
        }
        for (int i = 0; i < finalDecimals.length; i++) {
            decimals.add(finalDecimals[i]);
            //设置默认值，整数值没有小数部分
            if (!TextUtils.isEmpty(temp) && split.length > 1 && split[1].equals(finalDecimals[i])) {
                defaultDecimal = i;
            }
        }
        // This picker is also built once per unit, with the unit array and the defaults from that
        // call.
        if (temperatureToPickerView == null) {
            temperatureToPickerView = new TemperaturePickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    HealthSettingParam.PayloadBean.ParamsBean paramsBean = new HealthSettingParam.PayloadBean.ParamsBean();
                    HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean healthCheckConfig = new HealthSettingParam.PayloadBean.ParamsBean.HealthCheckConfigBean();
                    // Joins the degree, dot and decimal entries; for example "37", "." and "3"
                    // become "37.3".
                    String value = stringArray[options1] + spots.get(options2) + finalDecimals[options3];
                    healthCheckConfig.setTemperatureHighest(value);
                    paramsBean.setHealthCheckConfig(healthCheckConfig);

                    // Type 4 writes the value into tvRangeTo once the server accepts it.
                    httpHealthSetting(paramsBean, 4, value);
                }
            }).setTitleText("")
                    .setSelectOptions(defaultTemp, 0, defaultDecimal)
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(14)
                    .setSubmitColor(getResources().getColor(R.color.text_green))
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.background))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .setLineSpacingMultiplier(3.4f)
                    .isDialog(true)
                    .build();
            temperatureToPickerView.setNPicker(temps, spots, decimals);


            Dialog mDialog = temperatureToPickerView.getDialog();
            if (mDialog != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                params.width = ScreenUtils.getScreenWidth(mContext);

                //设置高度为底部滚轮以下的最低提示项，使其间隔相等，约为50dp，再多加两个item的高度
                params.height = ScreenUtils.dip2px(mContext, 50) * (finalDecimals.length + 2);
                temperatureToPickerView.getDialogContainerLayout().setLayoutParams(params);
                //最多显示到screenHeight/3
                int maxHeight = ScreenUtils.getScreenHeight(mContext) / 3 + 50;
                if (params.height > maxHeight) {
                    params.height = maxHeight;
                }
                temperatureToPickerView.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }

        // Each tap shows the picker, whether it was cached or built on this call.
        temperatureToPickerView.show();
    }

    @Override
    public void onBackPressed() {
        // Hands the back key to the parent class. Only the back icon in onClick puts the isOpen
        // result in place.
        super.onBackPressed();
    }

}
