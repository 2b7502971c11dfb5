/*
 * A form screen for submitting a manual check-in or check-out record, either for the signed-in
 * user or, in the other mode, for an employee picked from a team list. initView binds the views,
 * shows or hides the employee row from the "page_from" extra, and seeds the two status options;
 * initData needs those bound views to attach the click handlers that onClick dispatches. The
 * picker callbacks fill the shared fields starTime and adjustmentType, and onActivityResult fills
 * employeeId. httpSubmitManualRequests validates and reads all three fields. The visibility of the
 * employee row is the mode flag that picks the endpoint and which ids are sent.
 */
package com.quanetia.biocloud.business.ui.work.attendance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.application.BioCloudApplication;
import com.quanetia.biocloud.business.bean.ApprovalsManualParam;
import com.quanetia.biocloud.business.bean.ApprovalsTypeBean;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.http.HttpErrorCode;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.ScreenUtils;
import com.quanetia.biocloud.utils.SettingsUtils;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommonApprovalsManualAddActivity extends BaseActivity {

    private ImageView ivBack;
    private RelativeLayout rlEmployee;                              //选择员工
    private LinearLayout llEmployee;                                //选择员工
    private TextView tvEmployee;                                    //员工姓名
    private LinearLayout llPushTimes;                               //选择打卡时间
    private TextView tvPushTimes;                                   //打卡时间
    private LinearLayout llStatus;                                  //状态
    private TextView tvStatus;                                      //状态内容
    private EditText etComments;                                    //修改原因
    private TextView tvSure;                                        //提交

    /**
     * Epoch milliseconds of the chosen punch time. A value of 0 means nothing valid was chosen: it
     * starts at 0, goes back to 0 when a future time is picked, and submission refuses any value
     * <= 0.
     */
    private long starTime = 0;                                          //打卡时间
    private TimePickerView startDatePickView;                            //打卡时间选择
    /**
     * The default "0" matches the id of the check-in entry. Submitting without ever opening the
     * status picker therefore sends a check-in, even though tvStatus is still blank.
     */
    private String adjustmentType = "0";
    private OptionsPickerView<String> typePickerView;                     //状态选择
    /**
     * Holds id/name pairs. List positions equal the option positions in the status picker, so the
     * picker's selected index reads straight back into this list.
     */
    private List<ApprovalsTypeBean.PayloadBean.ResultsBean.ListBean> approvalsTypeBeanList = new ArrayList<>();

    private static final int REQUESTCODE_EMPLOYEE = 0x01;            //选择员工
    /**
     * Stays empty until MyTeamActivity returns a result. It is only placed in the request when the
     * employee row is visible.
     */
    private String employeeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_approval_manual_add);
    }

    @Override
    public void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        rlEmployee = (RelativeLayout) findViewById(R.id.rl_employee);
        llEmployee = (LinearLayout) findViewById(R.id.ll_employee);
        tvEmployee = (TextView) findViewById(R.id.tv_employee);
        llPushTimes = (LinearLayout) findViewById(R.id.ll_push_times);
        tvPushTimes = (TextView) findViewById(R.id.tv_push_times);
        llStatus = (LinearLayout) findViewById(R.id.ll_status);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        etComments = (EditText) findViewById(R.id.et_comments);
        tvSure = (TextView) findViewById(R.id.tv_sure);

        changeTitle(getResources().getString(R.string.title_admin_manual_log_request));

        // Only the exact value "user" hides the employee row. Any other value keeps it visible,
        // and submission then uses the admin endpoint and sends the picked employee's id.
        if(getIntent().getStringExtra("page_from").equals("user")){
            rlEmployee.setVisibility(View.GONE);
        } else {
            rlEmployee.setVisibility(View.VISIBLE);
        }

        // Clearing first keeps exactly two entries, check-in "0" then check-out "1", even if
        // initView runs again.
        approvalsTypeBeanList.clear();
        approvalsTypeBeanList.add(new ApprovalsTypeBean.PayloadBean.ResultsBean.ListBean("0", getResources().getString(R.string.timesheet_check_in)));
        approvalsTypeBeanList.add(new ApprovalsTypeBean.PayloadBean.ResultsBean.ListBean("1", getResources().getString(R.string.timesheet_check_out)));
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        llEmployee.setOnClickListener(this);
        llPushTimes.setOnClickListener(this);
        llStatus.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_employee:
                // The "fromPage" extra tells the team list it was opened for approvals. The chosen
                // employee comes back through onActivityResult under REQUESTCODE_EMPLOYEE.
                Intent intent = new Intent(mContext, MyTeamActivity.class);
                intent.putExtra("fromPage", "approvals");
                startActivityForResult(intent, REQUESTCODE_EMPLOYEE);
                break;
            case R.id.ll_push_times:
                initStarDatePicker();
                break;
            case R.id.ll_status:
                 initTypePicker();
                break;
            case R.id.tv_sure:
                httpSubmitManualRequests();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A missing result intent, as when the user backs out of the list, leaves the current
        // employee untouched.
        if(null == intent) return;

        switch (resultCode){
            case RESULT_OK:
                switch (requestCode) {
                    case REQUESTCODE_EMPLOYEE:
                        //选择员工
                        employeeId = intent.getStringExtra("employeeId");
                        // The submit check tests this displayed name, not employeeId. The name
                        // text is what makes the employee count as selected.
                        tvEmployee.setText(intent.getStringExtra("employeeName"));
                        break;
                }
                break;
        }
    }

    private void initStarDatePicker() {
        // Feeds the last flag of the picker's setType column mask, which controls the AM/PM
        // column.
        boolean showAmPm = SettingsUtils.getShowAmPm(mContext);
        //选择日期对话框
        Calendar startDate = Calendar.getInstance();
        // The start date gets year minus 70, month 0 (January) and day 0, which lenient Calendar
        // rolls back to the last day of the previous year. endDate keeps today's date and its
        // current time of day, so the range ends at about now.
        Calendar endDate = Calendar.getInstance();
        //七十年前
        startDate.set(startDate.get(Calendar.YEAR)-70,0,0);
        //结束时间
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));

        // The picker is built only once and reused. Its range, initial date and AM/PM setting are
        // fixed at the first open, so later opens keep that first range end. The future-time check
        // in the callback still guards against that.
        if (startDatePickView == null){
            // The column mask shows year, month, day, hour and minute, and hides seconds. The
            // seventh flag comes from showAmPm.
            startDatePickView = new TimePickerBuilder(this, new OnTimeSelectListener() {

                @Override
                public void onTimeSelect(Date date, View v) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(date.getTime());
                    // The value is stored before it is checked. A future pick is undone just
                    // below, so no future time can survive to submission.
                    starTime = date.getTime();
                    //选择的时间不能大于当前时间
                    if(starTime > System.currentTimeMillis()){
                        // A rejected future time clears both the label and starTime. Submission
                        // then reports that no punch time was chosen.
                        tvPushTimes.setText("");
                        starTime = 0;

                        ToastUtil.showToast(mContext, getResources().getString(R.string.please_not_current_time));
                    } else {
                        // The label shows the formatted date and time separated by a space.
                        // starTime keeps the raw milliseconds that are actually sent.
                        tvPushTimes.setText(DateFormatUtils.convertTimestampDate(mContext, starTime)+ " " + DateFormatUtils.convertTimestampTime(mContext, starTime));
                    }
                    startDatePickView.dismiss();
                }
            }).setTitleText("").setDate(endDate).setRangDate(startDate,endDate)
                    .setType(new boolean[] { true, true, true, true, true, false ,showAmPm})
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(15)
                    .setSubmitColor(getResources().getColor(R.color.text_green))
                    .setSubCalSize(15)
                    .setItemVisibleCount(5)
                    .setTitleBgColor(getResources().getColor(R.color.background))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .setLineSpacingMultiplier(3.2f)
                    .is24Hours(SettingsUtils.getShowAmPmSetting(mContext))
                    .isDialog(true)
                    .build();
            // Dialog-mode styling makes the container full width with no side margins, anchors it
            // to the bottom, and gives it the slide animation.
            Dialog mDialog = startDatePickView.getDialog();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                startDatePickView.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }

        startDatePickView.show();
    }

    private void initTypePicker() {
        // Preselects the option whose name equals the current status text, falling back to index
        // 0. It only takes effect through setSelectOptions, which runs just once, when the picker
        // is first built.
        int selectIndex = 0;
        List<String> typeList = new ArrayList<>();
        for (int i = 0; i < approvalsTypeBeanList.size(); i++) {
            typeList.add(approvalsTypeBeanList.get(i).getName());
            if(!TextUtils.isEmpty(tvStatus.getText()) && tvStatus.getText().equals(approvalsTypeBeanList.get(i).getName())){
                selectIndex = i;
            }
        }

        // Built once. typeList and the sizing below are computed from the two-entry list at that
        // first open.
        if (typePickerView == null) {
            typePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                //返回的分别是三个级别的选中位置
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    adjustmentType = approvalsTypeBeanList.get(options1).getId();
                    // options1 indexes approvalsTypeBeanList. Picking the second row stores id "1"
                    // and shows the check-out label.
                    tvStatus.setText(approvalsTypeBeanList.get(options1).getName());

                }
            }).setTitleText("")

                    .setSelectOptions(selectIndex)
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
            typePickerView.setPicker(typeList);

            Dialog mDialog =typePickerView.getDialog();
            if (mDialog !=null){
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                params.width= ScreenUtils.getScreenWidth(mContext);
                // Height is 50dp per row for the options plus two extra rows, then 14dp more. With
                // two options that is 50 × 4 + 14 = 214dp converted to pixels.
                params.height = ScreenUtils.dip2px(mContext, 50)*(approvalsTypeBeanList.size()+2) + ScreenUtils.dip2px(mContext, 14);
                typePickerView.getDialogContainerLayout().setLayoutParams(params);
                // Caps the height at two thirds of the screen, with integer division done first.
                // For example, a screen height of 1920 gives 1920 / 3 = 640, then 640 × 2 = 1280.
                int tempHeight = ScreenUtils.getScreenHeight(mContext)/3*2;
                if (params.height > tempHeight){
                    params.height = tempHeight;
                }
                // Applies the params again so the capped height is used.
                typePickerView.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow !=null){
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }


        typePickerView.show();
    }

    //手工考勤申请接口
    private void httpSubmitManualRequests() {
        // The employee row is visible only in the admin mode, so only that mode requires a picked
        // employee.
        if(rlEmployee.getVisibility()==View.VISIBLE && TextUtils.isEmpty(tvEmployee.getText().toString())){
            ToastUtil.showToast(mContext, getResources().getString(R.string.please_select) + getResources().getString(R.string.please_select_employee));
            return;
        }

        // Catches both a time that was never chosen and a future time that was rejected and reset
        // to 0.
        if(starTime <= (long)0){
            ToastUtil.showToast(mContext, getResources().getString(R.string.please_select) + getResources().getString(R.string.please_select_puch_time));
            return;
        }

        String remark = etComments.getText().toString();
        // Admin mode posts to /employees/adjustment, and self mode posts to
        // /employees/adjustment/requests.
        if(rlEmployee.getVisibility()==View.VISIBLE){
            mRequest = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP() + "/api/aprv/app/v1/employees/adjustment", CommonConstants.POST);
        } else {
            mRequest = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP() + "/api/aprv/app/v1/employees/adjustment/requests", CommonConstants.POST);
        }

        ApprovalsManualParam approvalsManualParam = new ApprovalsManualParam();
        ApprovalsManualParam.PayloadBean payloadBean = new ApprovalsManualParam.PayloadBean();
        ApprovalsManualParam.PayloadBean.ParamsBean paramsBean = new ApprovalsManualParam.PayloadBean.ParamsBean();
        if(rlEmployee.getVisibility()==View.VISIBLE){
            // In admin mode the stored signed-in employee id becomes the approver and the picked
            // employee is the subject. In self mode the stored id is the subject and no approver
            // is set.
            paramsBean.setApprovalUserId(String.valueOf(SpUtils.getData(mContext, "employeeId", "")));
            paramsBean.setEmployeeId(employeeId);
        } else {
            paramsBean.setEmployeeId(String.valueOf(SpUtils.getData(mContext, "employeeId", "")));
        }
        // Sent as raw epoch milliseconds.
        paramsBean.setAdjustmentDateTime(starTime);
        // Sends "0" or "1", from the status picker or the default.
        paramsBean.setAdjustmentType(adjustmentType);
        paramsBean.setRemark(remark);
        payloadBean.setParams(paramsBean);
        approvalsManualParam.setPayload(payloadBean);

        // Gson writes the nested payload → params structure shown above as the JSON request body.
        String jsonString = new Gson().toJson(approvalsManualParam);

        Log.e("JsonString", jsonString);
        mRequest.setDefineRequestBodyForJson(jsonString);
        // The request goes out through the shared request queue with what = 0. On success doWork
        // receives the parsed EmptyBean and the return code.
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {

            @Override
            public void doWork(EmptyBean bean, String ret_code) {
                // The toast text is looked up from HttpErrorCode by the returned code. It uses the
                // application context because the activity finishes right after.
                ToastUtil.showToast(BioCloudApplication.getInstance(), HttpErrorCode.getMap().get(ret_code));
                // Posts MessageEvent code 5 on the default EventBus, so any subscriber to that
                // code is told a manual record was submitted, and then closes the form.
                EventBus.getDefault().post(new MessageEvent<String>(5));
                finish();
            }

            @Override
            public void doError(String data, String ret_code) {

            }
        }, true, true);
    }
}
