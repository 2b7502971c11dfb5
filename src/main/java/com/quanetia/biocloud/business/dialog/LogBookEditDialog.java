/*
 * Collects a visitor's body temperature and three yes/no health answers, then posts them as JSON
 * to the logbook health-info endpoint. The caller sets the visit ids, the caller type and the
 * temperature unit through setParam, either before or after the dialog is shown. Tapping a yes/no
 * row opens a bottom wheel picker that writes the chosen word back into that row. On OK, the
 * answers become 1/0 flags and httpSaveHealth sends them. A successful reply toasts, may post
 * event 104, then dismisses the dialog and finishes the host Activity.
 */
package com.quanetia.biocloud.business.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.parameters.VisitorDetailHealthParam;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.ScreenUtils;
import com.quanetia.biocloud.utils.TemperatureUtils;
import com.quanetia.biocloud.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LogBookEditDialog extends Dialog implements View.OnClickListener {

    private EditText etTemp;
    private RelativeLayout rlBeen;
    private TextView tvBeen;
    private TextView tvTouch;
    private RelativeLayout rlTouch;
    private RelativeLayout rlUnder;
    private TextView tvUnder;
    private TextView tvCancel;
    private TextView tvOk;
    private DialogViewListener listener;
    /**
     * Used for inflation, resources and system services; the success callback casts it to
     * Activity, so it must be an Activity there.
     */
    private Context mContext;
    private TextView tvTempType;
    private String visitorAppointId;
    private String visitorId;
    /**
     * Used twice: it picks the unit label next to the input, and it is sent as the temperatureUnit
     * string.
     */
    private int tempType;
    /**
     * Only compared with 1, to decide whether a successful save posts MessageEvent 104.
     */
    private int type;

    public LogBookEditDialog(Activity activity) {
        super(activity);
        this.mContext = activity;
    }

    public LogBookEditDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * tvTempType is null until onCreate runs, so a call made earlier only stores tempType, and
     * onCreate sets the label from it later.
     */
    public void setParam(String visitorAppointId,String visitorId,int type, int tempType){
        this.visitorAppointId =visitorAppointId;
        this.visitorId =visitorId;
        this.type =type;
        this.tempType =tempType;
        if (tvTempType!=null) {
            tvTempType.setText(TemperatureUtils.getTemperatureUnitString(tempType));
        }

    }

    public LogBookEditDialog(Context context, boolean cancelAble, OnCancelListener listener) {
        super(context, cancelAble, listener);
        this.mContext = context;
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_logbook_edit, null));

        Window w = getWindow();
        w.setGravity(Gravity.CENTER);
        w.setBackgroundDrawableResource(R.color.transparent);
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        w.getDecorView().setPadding(0, 0, 0, 0);
        // With both of these off, the only ways out are the close icon, the cancel text or a
        // successful save.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams windowManagerParams = w.getAttributes();
        WindowManager windowMgr = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowMgr.getDefaultDisplay();
        // For example, a 1080 px wide display gives a 972 px wide dialog, and the height follows
        // the content.
        windowManagerParams.width = (int) (d.getWidth() * 0.9);
        windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(windowManagerParams);

        etTemp =findViewById(R.id.et_temp);
        rlBeen =findViewById(R.id.rl_been);
        tvBeen =findViewById(R.id.tv_been);
        tvTempType =findViewById(R.id.tv_temp_type);
        tvTempType.setText(TemperatureUtils.getTemperatureUnitString(tempType));
        rlTouch =findViewById(R.id.rl_touch);
        tvTouch =findViewById(R.id.tv_touch);
        rlUnder =findViewById(R.id.rl_under);
        tvUnder =findViewById(R.id.tv_under);
        ImageView ivDialogClose = (ImageView) findViewById(R.id.iv_dialog_close);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

        tvOk.setOnClickListener(this);
        ivDialogClose.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        rlBeen.setOnClickListener(this);
        rlUnder.setOnClickListener(this);
        rlTouch.setOnClickListener(this);

        // Runs after etTemp is bound, because showKeyboard does nothing while etTemp is null.
        showKeyboard();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_close:
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.rl_been:
                // Each row passes its own text view, and the picker writes the choice into it; OK
                // later reads these same views.
                initTypePicker(tvBeen);
                break;
            case R.id.rl_touch:
                initTypePicker(tvTouch);
                break;
            case R.id.rl_under:
                initTypePicker(tvUnder);
                break;
            case R.id.tv_ok:
                // Only emptiness is checked; the typed text is sent as a string without parsing or
                // range checks.
                String temp =etTemp.getText().toString();
                if (TextUtils.isEmpty(temp)){
                    ToastUtil.showToast(getContext(), mContext.getResources().getString(R.string.visitor_logbook_check_in_health_temp_not_null));
                    return;
                }
                String beenText =tvBeen.getText().toString();
                String touchText =tvTouch.getText().toString();
                String underText =tvUnder.getText().toString();
                // Only the yes of R.array.yes_no, in the current language, maps to 1. A chosen no
                // and an unanswered field map to 0.
                String yes =mContext.getResources().getStringArray(R.array.yes_no)[0];
                int beenStatus =beenText.equals(yes)?1:0;
                int touchStatus =touchText.equals(yes)?1:0;
                int underStatus =underText.equals(yes)?1:0;

                // The dialog stays open while the request runs; only the success callback closes
                // it.
                httpSaveHealth(temp,beenStatus,touchStatus,underStatus);

                break;
        }
    }

    /**
     * Builds the nested payload.params body: been goes to contactInfectedArea, touch to
     * contactInfectedPerson and under to isolationStatus, and tempType is sent as its decimal
     * string (2 becomes "2").
     */
    private void httpSaveHealth(String temperature,int been,int touch,int under){
        String url = HttpConfig.getInstance().getCommonIP()+ "/api/vis/app/v1/logbooks/visitor/healthInfo";
        Log.e("httpSaveHealth", "url: "+url );
        Request request = HttpConfig.noHttpRequest(url, CommonConstants.POST);
        VisitorDetailHealthParam param =new VisitorDetailHealthParam();
        VisitorDetailHealthParam.PayloadBean payloadBean =new VisitorDetailHealthParam.PayloadBean();
        VisitorDetailHealthParam.PayloadBean.ParamsBean paramsBean=new VisitorDetailHealthParam.PayloadBean.ParamsBean();
        paramsBean.setVisitorAppointId(visitorAppointId);
        paramsBean.setVisitorId(visitorId);
        paramsBean.setTemperature(temperature);
        paramsBean.setTemperatureUnit(String.valueOf(tempType));
        paramsBean.setContactInfectedArea(been);
        paramsBean.setIsolationStatus(under);
        paramsBean.setContactInfectedPerson(touch);
        payloadBean.setParams(paramsBean);
        param.setPayload(payloadBean);
        Gson gson =new Gson();
        String json =gson.toJson(param);
        com.quanetia.biocloud.utils.Log.i("HttpTag", "httpLogbookDetailCheckIn: json ="+json);
        request.setDefineRequestBodyForJson(json);
        // Queued with what-code 0; the result arrives in the listener below, and doWork runs only
        // on success.
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
            @Override public void doWork(EmptyBean emptyBean,String message) {
                ToastUtil.showToast(LogBookEditDialog.this.mContext, LogBookEditDialog.this.mContext.getResources().getString(R.string.visitor_check_in_success));
                // type 1 sends event 104 on the default EventBus, so subscribers can react before
                // the Activity finishes.
                if (LogBookEditDialog.this.type==1){
                    EventBus.getDefault().post(new MessageEvent<>(104));
                }
                LogBookEditDialog.this.dismiss();
                // Finishing the host Activity means a successful save also leaves the screen that
                // opened the dialog.
                Activity activity1=(Activity)LogBookEditDialog.this.mContext;
                activity1.finish();

            }

            // On an error reply nothing happens here, so the dialog stays open with the entered
            // values.
            @Override public void doError(String errCode, String errMsg) {

            }

            // Failure handling is left to CustomHttpListener.
            @Override public void onFailed(int error_code, Response<String> response) {
                super.onFailed(error_code, response);
            }

        }, true, false);

    }

    /**
     * Finds the entry that matches the row's current text, so the picker opens on it; an empty row
     * or one with no match opens on index 0.
     */
    private void initTypePicker(TextView textView){
        List<String> listText = new ArrayList<>();
        final String[] textList = mContext.getResources().getStringArray(R.array.yes_no);
        int option =0;
        for (int i = 0; i < textList.length; i++) {
            listText.add(textList[i]);
            if (!TextUtils.isEmpty(textView.getText())) {
                if (textView.getText().equals(textList[i])) {
                    option = i;
                }
            }
        }
        // 弹出选择器
        OptionsPickerView picker = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            // options1 indexes textList, which has the same order as listText, so the chosen index
            // maps straight back to its string.
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //确定选择
                textView.setText(textList[options1]);

            }
        })
                .setTitleText("")
                .setSelectOptions(option)//默认选中项
                .setDividerColor(mContext.getResources().getColor(R.color.divider))//分割线颜色
                .setTextColorCenter(mContext.getResources().getColor(R.color.text_333))//中心文字颜色
                .setContentTextSize(14)//文字大小
                .setSubmitColor(mContext.getResources().getColor(R.color.text_green))//确定文字颜色
                .setSubCalSize(16)
                .setTitleBgColor(mContext.getResources().getColor(R.color.background))//头部背景色
                .setCancelColor(mContext.getResources().getColor(R.color.black))
                .setTextColorOut(mContext.getResources().getColor(R.color.text_666))//分割线之外文字颜色
                .setSubmitText(mContext.getResources().getString(R.string.picket_dialog_select))
                .setCancelText(mContext.getResources().getString(R.string.picket_dialog_cancel))//取消按钮文字
                .setLineSpacingMultiplier(3.4f)//行间距
                .isDialog(true)//是否是弹窗式的
                .build();

        picker.setPicker(listText);//添加数据源
        Dialog mDialog = picker.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.width = ScreenUtils.getScreenWidth(mContext);
            // One 50 dp row per entry plus two extra rows and 14 dp; for example, two entries at
            // 3x density give 150 × 4 + 42 = 642 px.
            params.height = ScreenUtils.dip2px(mContext, 50) * (textList.length + 2) + ScreenUtils.dip2px(mContext, 14);

            picker.getDialogContainerLayout().setLayoutParams(params);

            int screenHeight = ScreenUtils.getScreenHeight(mContext);
            // The cap is integer math, divided first: a 1920 px screen gives 640 × 2 = 1280 px,
            // and a 1000 px screen gives 333 × 2 = 666 px.
            if (params.height > (screenHeight / 3 * 2)) {
                params.height = (screenHeight / 3 * 2);
            }
            // Set again so the capped height takes effect; the earlier call used the uncapped
            // value.
            picker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                // Slides the picker in from the bottom edge, matching the bottom gravity of its
                // container.
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//底部显示
            }
        }
        picker.show();

    }

    public interface DialogViewListener {
        void onSureClick(String remarks);
    }

    /**
     * Focus is requested first, so the soft keyboard opens attached to the temperature field.
     */
    private void showKeyboard() {
        if (etTemp != null) {
            etTemp.setFocusable(true);
            etTemp.setFocusableInTouchMode(true);
            etTemp.requestFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etTemp, 0);
        }
    }

    /**
     * Reads etTemp's window token, so it expects onCreate to have bound etTemp.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etTemp.getWindowToken(), 0);
    }

    /**
     * Every close path, whether close icon, cancel text or successful save, comes through here, so
     * the keyboard is hidden before the window goes away.
     */
    @Override
    public void dismiss() {
        hideKeyboard();
        super.dismiss();
    }



}
