/*
 * Lets the user edit the lower and upper bounds of a normal body-temperature setting. The setting
 * id, both bounds and the unit arrive as intent extras and are shown in labels. Tapping either row
 * opens a wheel picker at the bottom of the screen, with columns for whole degrees, a dot and a
 * decimal digit. A confirmed pick rebuilds the number, stores it in fromTemp or toTemp, and PUTs
 * both bounds to the server. On success the fields are copied into the labels; on an error reply
 * the fields are reloaded from the labels, so the labels hold the last saved values. Closing the
 * screen posts a MessageEvent on the default EventBus.
 */
package com.quanetia.biocloud.business.ui.work.health;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TemperaturePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.TemperaturePickerView;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.HealthPlagueSettingBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.parameters.HealthSettingsTempParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.ScreenUtils;
import com.quanetia.biocloud.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 正常体温范围
 */
public class HealthTempRangeActivity extends BaseActivity {

    private ImageView ivBack;
    private RelativeLayout rlRangeFrom;
    private TextView tvRangeFrom;
    private TextView tvRangeFromUnit;
    private RelativeLayout rlRangeTo;
    private TextView tvRangeTo;
    private TextView tvRangeToUnit;
    /**
     * Each picker is built on its first tap and then reused, so its wheel positions, arrays and
     * listener all come from that first build.
     */
    private TemperaturePickerView<Object> temperatureFromPickerView;//体温选择器
    private TemperaturePickerView<Object> temperatureToPickerView;//体温选择器
    /**
     * Used both in the PUT URL path and in the request body.
     */
    private String settingId;
    /**
     * Pending bounds sent to the server; they can run ahead of the labels until a reply arrives.
     */
    private double fromTemp;
    private double toTemp;
    /**
     * Shown as-is next to both values; for the request it is converted with
     * TemperatureUtils.getTemperatureUnitByString.
     */
    private String unit;//温度单位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_range_setting);
    }

    @Override
    public void initView() {
        changeTitle("Normal Temperature Range");
        ivBack = findViewById(R.id.iv_back);
        rlRangeFrom = findViewById(R.id.rl_range_from);
        tvRangeFrom = findViewById(R.id.tv_range_from);
        tvRangeFromUnit = findViewById(R.id.tv_range_from_unit);
        rlRangeTo = findViewById(R.id.rl_range_to);
        tvRangeTo = findViewById(R.id.tv_range_to);
        tvRangeToUnit = findViewById(R.id.tv_range_to_unit);
    }

    @Override
    public void initData() {
        // Both range rows share this activity's onClick, which routes by view id.
        ivBack.setOnClickListener(this);
        rlRangeFrom.setOnClickListener(this);
        rlRangeTo.setOnClickListener(this);
        settingId = getIntent().getStringExtra("settingId");
        // A missing bound extra defaults to 0, which the label shows as "0.0".
        fromTemp = getIntent().getDoubleExtra("fromTemp", 0);
        toTemp = getIntent().getDoubleExtra("toTemp", 0);
        unit = getIntent().getStringExtra("unit");
        updateUi();
    }

    /**
     * Writes the current fields to the labels. After a successful save these labels become the
     * baseline that error handling and picker preselection read.
     */
    private void updateUi() {
        tvRangeFrom.setText(String.valueOf(fromTemp));
        tvRangeTo.setText(String.valueOf(toTemp));
        tvRangeFromUnit.setText(unit);//单位
        tvRangeToUnit.setText(unit);//单位
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_range_from:
                initTempRangeFromPicker();
                break;
            case R.id.rl_range_to:
                initTempRangeToPicker();
                break;
        }
    }

    /**
     * Builds and shows the lower-bound picker. Column one comes from a Fahrenheit or Celsius
     * string array, column two is a single ".", and column three holds the decimal digits. The
     * label text sets the starting position: "36.5" splits into "36" and "5", and their indexes in
     * the two arrays become the selected options. A part not found in its array leaves index 0.
     */
    private void initTempRangeFromPicker() {
        //温度选择器-起始
        List<Object> tempList = new ArrayList<>();
        List<Object> spotList = new ArrayList<>();
        List<Object> decimalList = new ArrayList<>();
        spotList.add(".");
        final String[] tempArray;
        // The unit label is compared with the degree Fahrenheit sign, and any other unit text uses
        // the Celsius list; updateUi sets both unit labels to the same text.
        if (tvRangeFromUnit.getText().toString().equals("\u2109")) {
            tempArray = getResources().getStringArray(R.array.visit_health_temp_f);
        } else {
            tempArray = getResources().getStringArray(R.array.visit_health_temp_c);
        }
        final String[] decimalArray = getResources().getStringArray(R.array.visit_health_temp_decimal);
        String temp = tvRangeFrom.getText().toString();
        // Labels are written with String.valueOf on a double, such as 36.5 or 37.0, so a dot is
        // present and tempSplit[1] exists for non-empty text.
        String[] tempSplit = temp.split("\\.");
        int checkTemp = 0;
        for (int i = 0; i < tempArray.length; i++) {
            tempList.add(tempArray[i]);
            //选中的温度
            if (!TextUtils.isEmpty(temp) && tempSplit[0].equals(tempArray[i])) {
                checkTemp = i;
            }
        }
        int checkDecimal = 0;
        for (int i = 0; i < decimalArray.length; i++) {
            decimalList.add(decimalArray[i]);
            //选中的小数
            if (!TextUtils.isEmpty(temp) && tempSplit[1].equals(decimalArray[i])) {
                checkDecimal = i;
            }
        }

        // setSelectOptions is applied only here, at the first build; later taps reuse the picker
        // as it was left.
        if (temperatureFromPickerView == null) {
            temperatureFromPickerView = new TemperaturePickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View view) {
                    // Joins the three columns, so "37" + "." + "2" becomes 37.2.
                    String tempStr = tempArray[options1] + String.valueOf(spotList.get(options2)) + decimalArray[options3];
                    fromTemp = Double.parseDouble(tempStr);
                    // fromTemp changes here before the server confirms. If the request returns an
                    // error, the field is set back to the value the label still shows.
                    httpUpdateHealthSetting();
                }
            }).setTitleText("")//标题文字
                    .setSelectOptions(checkTemp, 0, checkDecimal)
                    .setDividerColor(getResources().getColor(R.color.divider))//设置分割线的颜色
                    .setTextColorCenter(getResources().getColor(R.color.text_333))//设置选中项的颜色
                    .setContentTextSize(14)
                    .setSubmitColor(getResources().getColor(R.color.text_green)) //确定按钮文字颜色
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.background))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .setLineSpacingMultiplier(3.4f)
                    .isDialog(true)
                    .build();

            temperatureFromPickerView.setNPicker(tempList, spotList, decimalList);
            Dialog mDialog = temperatureFromPickerView.getDialog();
            if (mDialog != null) {
                // Sizes the sheet to the full screen width and to 50dp per decimal entry plus two,
                // capped at a third of the screen height plus 50. Example: 10 entries with 50dp at
                // 150 give 1800; a screen height of 2400 caps this at 850, so 850 is used.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                params.width = ScreenUtils.getScreenWidth(mContext);
                params.height = ScreenUtils.dip2px(mContext, 50) * (decimalArray.length + 2);//根据条目数量计算
                temperatureFromPickerView.getDialogContainerLayout().setLayoutParams(params);
                int maxH = ScreenUtils.getScreenHeight(mContext) / 3 + 50;
                if (params.height > maxH) {
                    params.height = maxH;
                }
                // Set again so that the container ends up with the capped height rather than the
                // first, uncapped one.
                temperatureFromPickerView.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }
        temperatureFromPickerView.show();
    }

    /**
     * Mirrors initTempRangeFromPicker for the upper bound: it reads tvRangeTo for preselection and
     * writes toTemp, but still picks the degree list from tvRangeFromUnit.
     */
    private void initTempRangeToPicker() {
        //温度选择器-结束
        List<Object> tempList = new ArrayList<>();
        List<Object> spotList = new ArrayList<>();
        List<Object> decimalList = new ArrayList<>();
        spotList.add(".");
        final String[] tempArray;
        if (tvRangeFromUnit.getText().toString().equals("\u2109")) {
            tempArray = getResources().getStringArray(R.array.visit_health_temp_f);
        } else {
            tempArray = getResources().getStringArray(R.array.visit_health_temp_c);
        }
        final String[] decimalArray = getResources().getStringArray(R.array.visit_health_temp_decimal);
        String temp = tvRangeTo.getText().toString();
        String[] tempSplit = temp.split("\\.");
        int checkTemp = 0;
        for (int i = 0; i < tempArray.length; i++) {
            tempList.add(tempArray[i]);
            //选中的温度
            if (!TextUtils.isEmpty(temp) && tempSplit[0].equals(tempArray[i])) {
                checkTemp = i;
            }
        }
        int checkDecimal = 0;
        for (int i = 0; i < decimalArray.length; i++) {
            decimalList.add(decimalArray[i]);
            //选中的小数
            if (!TextUtils.isEmpty(temp) && tempSplit[1].equals(decimalArray[i])) {
                checkDecimal = i;
            }
        }

        // Like the lower-bound picker, this one is built once and then reused with its first
        // arrays and listener.
        if (temperatureToPickerView == null) {
            temperatureToPickerView = new TemperaturePickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View view) {
                    String tempStr = tempArray[options1] + String.valueOf(spotList.get(options2)) + decimalArray[options3];
                    toTemp = Double.parseDouble(tempStr);
                    // As with the lower bound, toTemp changes before the server answers; an error
                    // reply resets it from tvRangeTo.
                    httpUpdateHealthSetting();
                }
            }).setTitleText("")//标题文字
                    .setSelectOptions(checkTemp, 0, checkDecimal)
                    .setDividerColor(getResources().getColor(R.color.divider))//设置分割线的颜色
                    .setTextColorCenter(getResources().getColor(R.color.text_333))//设置选中项的颜色
                    .setContentTextSize(14)
                    .setSubmitColor(getResources().getColor(R.color.text_green)) //确定按钮文字颜色
                    .setSubCalSize(16)
                    .setTitleBgColor(getResources().getColor(R.color.background))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .setLineSpacingMultiplier(3.4f)
                    .isDialog(true)
                    .build();

            temperatureToPickerView.setNPicker(tempList, spotList, decimalList);
            Dialog mDialog = temperatureToPickerView.getDialog();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                params.width = ScreenUtils.getScreenWidth(mContext);
                params.height = ScreenUtils.dip2px(mContext, 50) * (decimalArray.length + 2);//根据条目数量计算
                temperatureToPickerView.getDialogContainerLayout().setLayoutParams(params);
                int maxH = ScreenUtils.getScreenHeight(mContext) / 3 + 50;
                if (params.height > maxH) {
                    params.height = maxH;
                }
                temperatureToPickerView.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }
        temperatureToPickerView.show();
    }

    /**
     * 修改体温设置
     */
    private void httpUpdateHealthSetting() {
        // PUT to the setting's own path. The body repeats settingId and carries both bounds, so
        // changing one bound also resends the other bound's current field value.
        mRequest = HttpConfig.noHttpRequest( HttpConfig.getInstance().getCommonIP() + "/api/heal/app/v1/healthSetting/"+settingId, CommonConstants.PUT);
        HealthSettingsTempParam settingsTempParam = HealthSettingsTempParam.newParam();
        settingsTempParam.getPayload().getParams().setId(settingId);
        settingsTempParam.getPayload().getParams().setTemperatureLowest(fromTemp);
        settingsTempParam.getPayload().getParams().setTemperatureHighest(toTemp);
        settingsTempParam.getPayload().getParams().setTemperatureUnit(TemperatureUtils.getTemperatureUnitByString(unit));
        mRequest.setDefineRequestBodyForJson(new Gson().toJson(settingsTempParam));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<HealthPlagueSettingBean>(true, HealthPlagueSettingBean.class) {
            @Override
            public void doWork(HealthPlagueSettingBean result, String msg) {
                // Only at this point do the labels take the new values.
                updateUi();
            }

            @Override
            public void doError(String result, String error) {
                // Go back to the values still shown on screen, which are the last saved ones.
                fromTemp = Double.parseDouble(tvRangeFrom.getText().toString());
                toTemp = Double.parseDouble(tvRangeTo.getText().toString());
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            @Override
            public void onFinally(JSONObject jsonObject) {
                super.onFinally(jsonObject);
            }
        }, true, true);
    }

    @Override
    public void finish() {
        // Posted on every close, whether from the back icon or any other call to finish, before
        // the activity actually finishes; the event carries only the code 116.
        EventBus.getDefault().post(new MessageEvent<>(116));
        super.finish();
    }

}
