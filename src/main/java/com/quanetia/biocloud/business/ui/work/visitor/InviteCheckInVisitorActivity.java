/*
 * Runs a three-step form for registering a visitor: step one collects the visitor's names,
 * company, phone, email and plate, step two the host employee, and step three the visit window and
 * reason. The last button posts everything as JSON, either to an invite endpoint or to an
 * immediate check-in endpoint, chosen by the integer intent extra "type" (0 invites only, 1 checks
 * in now). onClick moves between panels through setStepStyle, and each forward step first copies
 * its inputs into fields that getVisitorParam later reads. Two child screens hand back a past
 * visitor or a host through onActivityResult, and three lazily built pickers fill the time and
 * reason labels.
 */
package com.quanetia.biocloud.business.ui.work.visitor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.VisitorCheckInBean;
import com.quanetia.biocloud.business.dialog.LogBookEditDialog;
import com.quanetia.biocloud.business.parameters.VisitorInviteParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.ScreenUtils;
import com.quanetia.biocloud.utils.SettingsUtils;
import com.quanetia.biocloud.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 *  邀请访客类
 */
public class InviteCheckInVisitorActivity extends BaseActivity {
    private static final String TAG = InviteCheckInVisitorActivity.class.getSimpleName();


    private ImageView ivBack;
    private TextView tvStep1;
    private TextView tvStep2;
    private TextView tvStep3;
    private TextView tvHint1;
    private TextView tvHint2;
    private TextView tvHint3;
    private TextView tvNext1;
    private TextView tvNext2;
    private TextView tvPrev2;
    private TextView tvPrev3;
    private TextView tvFinish3;
    private LinearLayout llVisitorInfo1;
    private LinearLayout llVisitorInfo2;
    private LinearLayout llVisitorInfo3;
    private LinearLayout llHistorical;
    private EditText etVisitorFirstName;
    private EditText etVisitorLastName;
    private EditText etVisitorCompany;
    private EditText etVisitorPhone;
    private EditText etVisitorEmail;
    private EditText etVisitorPlate;
    private ImageView ivSelectVisitor;
    private TextView tvSelectVisitor;
    private TextView tvHostDepartment;
    private TextView tvHostPhone;
    private EditText etVisitorReasonDetail;
    private LinearLayout llStartTime;
    private LinearLayout llEndTime;
    private TextView tvVisitorStartTime;
    private RelativeLayout rlHostName;
    private TextView tvVisitorEndTime;
    private LinearLayout llReasonDetail;
    private RelativeLayout rlReason;
    private TextView tvVisitorReason;

    /**
     * Visitor entries copied from the step-one inputs only when that step's Next passes
     * validation; getVisitorParam sends these copies rather than reading the edit texts again.
     */
    private String visitorFirstName;
    private String visitorLastName;
    private String visitorEmail;
    private String visitorPhone;
    /**
     * Host department and name as read from the step-two labels when that step's Next is pressed;
     * the labels themselves are filled by onActivityResult.
     */
    private String hostDepartment;
    private String hostName;
    /**
     * Created on the first check-in reply that asks for a health check, then reused for any later
     * one.
     */
    private LogBookEditDialog logBookEditDialog;


    /**
     * Set only when the host screen returns a host; it stays null otherwise and is sent as it is.
     */
    private String employeeId;
    private TimePickerView startDatePickView;
    /**
     * Visit start in epoch milliseconds from the start picker, 0 until one is chosen; it is sent
     * both as the start and as the reservation date.
     */
    private long startTime;
    private TimePickerView endDatePickView;
    /**
     * Visit end in epoch milliseconds; changeTimeTotal puts it back to 0 whenever it is not
     * strictly later than startTime.
     */
    private long endTime;
    /**
     * Reason picker, built on first use and only shown again on later taps.
     */
    private OptionsPickerView<Object> typePickerView;
    /*历史访客数据*/
    private String hisID;
    /*是否立即访问*/
    private int type;


    /**
     * Only inflates the layout; view lookups and listener wiring are done in initView and
     * initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_invite);
    }

    @Override
    public void initView() {

        // The mode is read first because the title and the finish label both depend on it; an
        // absent extra yields -1.
        type = getIntent().getIntExtra("type", -1);


        // Only mode 0 gets the invite title; 1, the -1 default and any other value get the
        // check-in title.
        if (type == 0) {
            changeTitle(getResources().getString(R.string.menu_visitor_invite));
        } else {
            changeTitle(getResources().getString(R.string.menu_visitor_check_in_title));
        }


        ivBack = findViewById(R.id.iv_back);
        tvStep1 = findViewById(R.id.tv_visitor_info_step_1);
        tvStep2 = findViewById(R.id.tv_visitor_info_step_2);
        tvStep3 = findViewById(R.id.tv_visitor_info_step_3);
        tvHint1 = findViewById(R.id.tv_visitor_info_hint_1);
        tvHint2 = findViewById(R.id.tv_visitor_info_hint_2);
        tvHint3 = findViewById(R.id.tv_visitor_info_hint_3);
        tvNext1 = findViewById(R.id.tv_visitor_info_1_next);
        tvNext2 = findViewById(R.id.tv_visitor_info_2_next);
        tvPrev2 = findViewById(R.id.tv_visitor_info_2_prev);
        tvPrev3 = findViewById(R.id.tv_visitor_info_3_prev);
        tvFinish3 = findViewById(R.id.tv_visitor_info_3_finish);

        // The finish label is changed only for modes 0 and 1; any other mode keeps the text from
        // the layout.
        if (type == 0) {
            /*仅邀请*/
            tvFinish3.setText(getResources().getString(R.string.visitor_invite_finish));
        } else if (type == 1) {
            tvFinish3.setText(getResources().getString(R.string.menu_visitor_check_in));
        }

        llVisitorInfo1 = findViewById(R.id.ll_visitor_info_1);
        llVisitorInfo2 = findViewById(R.id.ll_visitor_info_2);
        llVisitorInfo3 = findViewById(R.id.ll_visitor_info_3);

        llHistorical = findViewById(R.id.ll_visitor_invite_historical);

        etVisitorFirstName = findViewById(R.id.et_visitor_first_name);
        etVisitorLastName = findViewById(R.id.et_visitor_last_name);
        etVisitorCompany = findViewById(R.id.et_visitor_company);
        etVisitorPhone = findViewById(R.id.et_visitor_phone);
        etVisitorEmail = findViewById(R.id.et_visitor_email);
        etVisitorPlate = findViewById(R.id.et_visitor_plate);

        llEndTime = findViewById(R.id.ll_visitor_info_3_end_time);
        llStartTime = findViewById(R.id.ll_visitor_info_3_start_time);
        llReasonDetail = findViewById(R.id.ll_visitor_info_3_reason_detail);


        ivSelectVisitor = findViewById(R.id.iv_select_visitor);
        tvSelectVisitor = findViewById(R.id.tv_select_visitor);
        tvHostDepartment = findViewById(R.id.tv_host_department);
        tvHostPhone = findViewById(R.id.tv_host_phone);
        rlHostName = findViewById(R.id.rl_visit_info_host_name);

        tvVisitorStartTime = findViewById(R.id.tv_visitor_start_time);
        tvVisitorEndTime = findViewById(R.id.tv_visitor_end_time);

        tvVisitorReason = findViewById(R.id.tv_visitor_reason);
        etVisitorReasonDetail = findViewById(R.id.et_visitor_reason_detail);
        rlReason = findViewById(R.id.rl_reason);


    }

    @Override
    public void initData() {
        // Every tappable control routes to this activity's onClick, which tells them apart by view
        // id.
        tvNext1.setOnClickListener(this);
        tvNext2.setOnClickListener(this);
        tvPrev2.setOnClickListener(this);
        tvPrev3.setOnClickListener(this);
        tvFinish3.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        llHistorical.setOnClickListener(this);
        rlHostName.setOnClickListener(this);

        llEndTime.setOnClickListener(this);
        llStartTime.setOnClickListener(this);
        rlReason.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each case either opens a child screen or picker, or validates one step and then restyles
        // the step bar and panels.
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            // Request codes 1 and 2 are never read back: onActivityResult branches on the result
            // code that the child screen sets instead.
            case R.id.ll_visitor_invite_historical:
                /*历史访客*/
                Intent hisIntent = new Intent(this, HistoricalVisitorActivity.class);
                startActivityForResult(hisIntent, 1);
                break;
            case R.id.rl_visit_info_host_name:
                /*选择被访者*/
                Intent hostNameIntent = new Intent(this, HostNameActivity.class);
                startActivityForResult(hostNameIntent, 2);
                break;
            // The reason row and the two time rows only open pickers; their callbacks write the
            // labels that the finish step checks.
            case R.id.rl_reason:
                initTypePicker();
                break;
            case R.id.ll_visitor_info_3_start_time:
                initStartDatePicker();
                break;
            case R.id.ll_visitor_info_3_end_time:
                initEndDatePicker();
                break;

            case R.id.tv_visitor_info_1_next:
                /*第一步下一步*/
                visitorFirstName = etVisitorFirstName.getText().toString();
                visitorLastName = etVisitorLastName.getText().toString();
                visitorEmail = etVisitorEmail.getText().toString();
                visitorPhone = etVisitorPhone.getText().toString();

                if (TextUtils.isEmpty(visitorFirstName)) {
                    ToastUtil.showToast(this, getResources().getString(R.string.visitor_invite_first_name_not_null));
                    return;
                }
                if (TextUtils.isEmpty(visitorLastName)) {
                    ToastUtil.showToast(this, getResources().getString(R.string.visitor_invite_last_name_not_null));
                    return;
                }
                if (TextUtils.isEmpty(visitorEmail)) {
                    ToastUtil.showToast(this, getResources().getString(R.string.visitor_invite_email_not_null));
                    return;
                }
                if (TextUtils.isEmpty(visitorPhone)) {
                    ToastUtil.showToast(this, getResources().getString(R.string.visitor_invite_phone_not_null));
                    return;
                }

                /*校验通过后进入第二步*/
            case R.id.tv_visitor_info_3_prev:
                // With no break above, a valid step one falls through to this call, so step one's
                // Next and step three's Back show the same state: panel two visible, circle two
                // green at 26 sp on a white circle with its hint at 15 sp, the other circles grey
                // at 18 sp and hints at 12 sp, and both outer circles inset by 80 px.
                setStepStyle(80, 80, null, getResources().getDrawable(R.drawable.shape_circle_white), null,
                        View.GONE, View.VISIBLE, View.GONE,
                        R.color.text_999, 18,
                        R.color.text_green, 26,
                        R.color.text_999, 18,
                        R.color.visitor_b3, 12,
                        R.color.visitor_4c, 15,
                        R.color.visitor_b3, 12);
                break;
            case R.id.tv_visitor_info_2_next:
                // The host name is checked before the department; neither the host phone nor
                // employeeId is required to move on.
                hostDepartment = tvHostDepartment.getText().toString();
                hostName = tvSelectVisitor.getText().toString();

                if (TextUtils.isEmpty(hostName)) {
                    ToastUtil.showToast(this, getResources().getString(R.string.visitor_invite_host_name_not_null));
                    return;
                }
                if (TextUtils.isEmpty(hostDepartment)) {
                    ToastUtil.showToast(this, getResources().getString(R.string.visitor_invite_host_department_not_null));
                    return;
                }


                // Step three is active: its circle gets the white background and its right inset
                // drops to 0 so it sits at the edge, while step one keeps its 80 px left inset.
                setStepStyle(80, 0, null, null, getResources().getDrawable(R.drawable.shape_circle_white),
                        View.GONE, View.GONE, View.VISIBLE,
                        R.color.text_999, 18,
                        R.color.text_999, 18,
                        R.color.text_green, 26,
                        R.color.visitor_b3, 12,
                        R.color.visitor_b3, 12,
                        R.color.visitor_4c, 15);
                break;
            case R.id.tv_visitor_info_2_prev:
                // Step one is active: its left inset becomes 0 and step three moves back to 80 px
                // from the right, the mirror of the step-three layout.
                setStepStyle(0, 80, getResources().getDrawable(R.drawable.shape_circle_white), null, null,
                        View.VISIBLE, View.GONE, View.GONE,
                        R.color.text_green, 26,
                        R.color.text_999, 18,
                        R.color.text_999, 18,
                        R.color.visitor_4c, 15,
                        R.color.visitor_b3, 12,
                        R.color.visitor_b3, 12);
                break;
            case R.id.tv_visitor_info_3_finish:
                /*获取时间和原因*/
                String startTime = tvVisitorStartTime.getText().toString();
                String endTime = tvVisitorEndTime.getText().toString();


                if (TextUtils.isEmpty(startTime)) {
                    ToastUtil.showToast(this, getResources().getString(R.string.visitor_invite_visit_start_time_not_null));
                    return;
                }
                if (TextUtils.isEmpty(endTime)) {
                    ToastUtil.showToast(this, getResources().getString(R.string.visitor_invite_visit_end_time_not_null));
                    return;
                }

                // No reason is required; see getVisitorParam for the index sent when none was
                // picked. With a mode other than 0 or 1, nothing is sent after validation passes.
                if (type == 0) {
                    /*仅邀请*/
                    httpSaveInvite();
                } else if (type == 1) {
                    httpCheckIn();
                }


                break;
        }
    }

    /**
     * 初始化类型选择器
     */
    private void initTypePicker() {
        // Builds the option list and finds the index of the reason now shown, defaulting to 0 when
        // the label is empty or matches none.
        final List<Object> list = new ArrayList<>();
        final String[] stringArray = getResources().getStringArray(R.array.visit_reason_type);

        int current = 0;

        for (int i = 0; i < stringArray.length; i++) {
            list.add(stringArray[i]);
            if (!TextUtils.isEmpty(tvVisitorReason.getText()) && tvVisitorReason.getText().equals(stringArray[i])) {
                current = i;
            }
        }

        // current is worked out on every call, but setSelectOptions only receives it while the
        // picker is being built for the first time.
        if (typePickerView == null) {
            typePickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Writes the chosen string to the label, and getVisitorParam later maps it
                    // back to its index by string match. Only index 3 reveals the free-text detail
                    // row; any other choice hides it but keeps its text, which is still sent as
                    // the visit reason.
                    tvVisitorReason.setText(stringArray[options1]);
                    int id = options1;
                    if (id == 3) {
                        llReasonDetail.setVisibility(View.VISIBLE);
                    } else {
                        llReasonDetail.setVisibility(View.GONE);
                    }
                }

            })
                    .setTitleText("")
                    .setSelectOptions(current)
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
            typePickerView.setPicker(list);

            // The remaining setup moves the picker dialog to the bottom of the screen and gives it
            // a height based on the number of reasons.
            Dialog mDialog = typePickerView.getDialog();

            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                params.width = ScreenUtils.getScreenWidth(mContext);
                // Allows 50 dp per reason plus two extra rows. For example, with 4 reasons at
                // density 3, 150 px × 6 = 900 px.
                params.height = ScreenUtils.dip2px(mContext, 50.0f) * (stringArray.length + 2);
                typePickerView.getDialogContainerLayout().setLayoutParams(params);

                // The division runs before the multiplication, so a 2400 px screen gives 800 × 2 =
                // 1600 px, and the 900 px in the example above stays uncapped.
                int maxHeight = ScreenUtils.getScreenHeight(mContext) / 3 * 2;
                if (params.height > maxHeight) {
                    params.height = maxHeight;
                }

                // Applied again so that the capped height takes effect; the earlier call set the
                // uncapped value.
                typePickerView.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();

                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示

                }
            }
        }

        // Shown on every call, whether the picker was just built or reused.
        typePickerView.show();
    }


    /**
     * 初始化开始时间选择器
     */
    private void initStartDatePicker() {
        // The AM/PM setting is read again on each tap, but it only reaches is24Hours and setType
        // when the picker is first built.
        final int showAmPm = SettingsUtils.getShowAmPmSetting(mContext);
        if (startDatePickView == null) {
            startDatePickView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(date.getTime());

                    // The picked instant is stored before the check, so changeTimeTotal compares
                    // an existing end against the new start.
                    startTime = date.getTime();  /*选择的时间*/

                    // This runs before the start label is updated. On the very first pick both
                    // labels are still empty, so the end is reset without a toast; on later picks
                    // the start label already holds text, so any reset shows the time-error toast.
                    changeTimeTotal();

                    tvVisitorStartTime.setText(
                            DateFormatUtils.convertTimestampDate(mContext, startTime)
                                    + " " + DateFormatUtils.convertTimestampTime(mContext, startTime));
                    /*关闭时间选择器*/
                    startDatePickView.dismiss();

                }

            })
                    .setTitleText("")
                    .setType(new boolean[]{true, true, true, true, true, false, SettingsUtils.getShowAmPm(mContext)})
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
                    .is24Hours(showAmPm)
                    .setLineSpacingMultiplier(3.2f)
                    .isDialog(true)
                    .build();

            // Places the picker at the bottom with a slide animation, full width with no side
            // margins.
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


    /**
     * 初始化结束时间选择器
     */
    private void initEndDatePicker() {
        final int showAmPm = SettingsUtils.getShowAmPmSetting(mContext);

        /*获取选择的开始时间*/
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        String format = simpleDateFormat.format(startTime);
        Log.e("initEndDatePicker", format);

        String[] split = format.split("-");  /*年月日*/


        /*开始日期所在年份*/
        Calendar mincalendar = Calendar.getInstance();
        mincalendar.set(Integer.parseInt(split[0]), 0, 0, 0, 0);


        /*当前选中日期*/
        Calendar calendar = Calendar.getInstance();
        // Seeds the end wheel at the chosen start, or at the epoch if no start was picked yet.
        // setDate sits inside the null check below, so only the start known on the first open
        // reaches it.
        calendar.setTimeInMillis(startTime);

        /*开始日期所在年份 + 20年*/
        Calendar maxcalendar = Calendar.getInstance();
        maxcalendar.set(calendar.get(Calendar.YEAR) + 20, 0, 0, 0, 0);

        if (endDatePickView == null) {
            endDatePickView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(date.getTime());

                    // The end label is written before changeTimeTotal runs, so an end that is not
                    // after the start is cleared at once. For example, start 10:00 and end 09:30
                    // empties the end label and shows the time-error toast.
                    endTime = date.getTime();   /*选择的时间*/

                    tvVisitorEndTime.setText(
                            DateFormatUtils.convertTimestampDate(mContext, endTime)
                                    + " " + DateFormatUtils.convertTimestampTime(mContext, endTime));

                    Log.i("Calendar", "onTimeSelect:initStarDatePicker = " + endTime);
                    changeTimeTotal();

                    /*关闭时间选择器*/
                    endDatePickView.dismiss();
                }
            })
                    .setTitleText("")
                    .setDate(calendar)
                    .setType(new boolean[]{true, true, true, true, true, false, SettingsUtils.getShowAmPm(mContext)})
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
                    .is24Hours(showAmPm)
                    .setLineSpacingMultiplier(3.2f)
                    .isDialog(true)
                    .build();

            Dialog mDialog = endDatePickView.getDialog();

            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                endDatePickView.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }
        endDatePickView.show();
    }


    /**
     * Keeps endTime strictly after startTime: an equal or earlier end is set to 0 and its label
     * cleared, so start 14:00 with end 14:00 also drops the end. The toast then appears only if
     * one of the two labels still has text, which after clearing can only be the start label.
     */
    private void changeTimeTotal() {


        if (endTime <= startTime) {
            endTime = 0;
            tvVisitorEndTime.setText("");

            if (!TextUtils.isEmpty(tvVisitorStartTime.getText().toString()) || !TextUtils.isEmpty(tvVisitorEndTime.getText().toString())) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.admin_approvals_time_error));
            }
        }
    }


    /**
     * 修改步骤
     *
     * @param step1MarginLeft          第一步左边间距
     * @param step3MarginRight         第三步右边间距
     * @param step1Drawable            第一步背景
     * @param step2Drawable            第二步背景
     * @param step3Drawable            第三步背景
     * @param layout_1_visibility      第一步区域
     * @param layout_2_visibility      第二步区域
     * @param layout_3_visibility      第三步区域
     * @param step1TextColor           第一步字体颜色
     * @param step1TextSize            第一步字体大小
     * @param step2TextColor           第二步字体颜色
     * @param step2TextSize            第二步字体大小
     * @param step3TextColor           第三步字体颜色
     * @param step3TextSize            第三步字体大小
     * @param curentLayout1TextColor   第一步提示字体颜色
     * @param currentLayout1TextSize   第一步提示字体大小
     * @param curentLayout2TextColor   第二步提示字体颜色
     * @param currentLayout2TextSize   第二步提示字体大小
     * @param curentLayout3TextColor   第三步提示字体颜色
     * @param currentLayout3TextSize   第三步提示字体大小
     */
    private void setStepStyle(int step1MarginLeft, int step3MarginRight,
                              Drawable step1Drawable, Drawable step2Drawable, Drawable step3Drawable,
                              int layout_1_visibility, int layout_2_visibility, int layout_3_visibility,
                              int step1TextColor, int step1TextSize,
                              int step2TextColor, int step2TextSize,
                              int step3TextColor, int step3TextSize,
                              int curentLayout1TextColor, int currentLayout1TextSize,
                              int curentLayout2TextColor, int currentLayout2TextSize,
                              int curentLayout3TextColor, int currentLayout3TextSize) {
        // The three visibility arguments pick the panel; each caller in onClick passes one VISIBLE
        // and two GONE.
        llVisitorInfo1.setVisibility(layout_1_visibility);
        llVisitorInfo2.setVisibility(layout_2_visibility);
        llVisitorInfo3.setVisibility(layout_3_visibility);


        /*第一步*/
        tvStep1.setTextColor(getResources().getColor(step1TextColor));
        tvStep1.setTextSize(step1TextSize);
        // A null drawable removes the background, so only the circle of the active step keeps the
        // white shape.
        tvStep1.setBackground(step1Drawable);
        // A new RelativeLayout params object replaces whatever rules the circle had, so vertical
        // centring and the left margin in pixels are added again on every call.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams1.setMargins(step1MarginLeft, 0, 0, 0);
        tvStep1.setLayoutParams(layoutParams1);

        /*第二步*/
        tvStep2.setTextColor(getResources().getColor(step2TextColor));
        tvStep2.setTextSize(step2TextSize);
        // Step two keeps its existing layout params; only its colour, size and background change.
        tvStep2.setBackground(step2Drawable);

        /*第三步*/
        tvStep3.setTextColor(getResources().getColor(step3TextColor));
        tvStep3.setTextSize(step3TextSize);
        tvStep3.setBackground(step3Drawable);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.setMargins(0, 0, step3MarginRight, 0);
        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);

        // Pins step three to the right edge, so step3MarginRight is its gap from that edge.
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvStep3.setLayoutParams(layoutParams3);

        // Each hint line follows its step, at 15 sp in the active colour when current and 12 sp
        // otherwise, as the callers pass.
        tvHint1.setTextColor(getResources().getColor(curentLayout1TextColor));
        tvHint1.setTextSize(currentLayout1TextSize);
        tvHint2.setTextColor(getResources().getColor(curentLayout2TextColor));
        tvHint2.setTextSize(currentLayout2TextSize);
        tvHint3.setTextColor(getResources().getColor(curentLayout3TextColor));
        tvHint3.setTextSize(currentLayout3TextSize);
    }


    /**
     * Posts the form as JSON to the invite endpoint; a successful reply shows a success toast and
     * closes this screen.
     */
    private void httpSaveInvite() {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/vis/app/v1/invite";
        Log.e("httpSaveInvite", "url: " + url);
        // mRequest is a shared field, so the check-in path overwrites it the same way when it
        // runs.
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);

        VisitorInviteParam visitorParam = getVisitorParam();
        String json = new Gson().toJson(visitorParam);


        Log.e("JsonString", json);

        // The body is the Gson serialisation of the nested object built by getVisitorParam.
        mRequest.setDefineRequestBodyForJson(json);


        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean emptyBean, String json) {
                ToastUtil.showToast(InviteCheckInVisitorActivity.this, getResources().getString(R.string.visitor_invite_success));
                finish();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Failure and final callbacks only defer to CustomHttpListener, and doError adds
                // nothing of its own.
                super.onFailed(what, response);
            }

            @Override
            public void onFinally(JSONObject results) {
                super.onFinally(results);
            }

            @Override
            public void doError(String message, String json) {


            }
        }, true, true);
    }

    /**
     * Sends the same body as the invite to the immediate check-in endpoint; what happens next
     * depends on the health-check flag in the reply.
     */
    private void httpCheckIn() {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/vis/app/v1/appoints/now";
        Log.e("httpSaveInvite", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);

        VisitorInviteParam visitorParam = getVisitorParam();
        String json = new Gson().toJson(visitorParam);


        Log.e("JsonString", json);

        mRequest.setDefineRequestBodyForJson(json);


        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<VisitorCheckInBean>(true, VisitorCheckInBean.class) {
            @Override
            public void doWork(VisitorCheckInBean visitorInviteBean, String json) {

                // Both values are read from the results object in the reply payload, which also
                // holds the appointment id passed to the dialog below.
                int healthCheckStatus = visitorInviteBean.getPayload().getResults().getHealthCheckStatus();
                int temperatureUnit = visitorInviteBean.getPayload().getResults().getTemperatureUnit();

                // Status 1 keeps this screen open and shows the log-book dialog for the new
                // appointment. Any other status closes the screen straight away.
                if (healthCheckStatus == 1) {
                    /*状态为1则是开启 则弹出测温页面*/
                    /*打开记录弹框*/
                    if (logBookEditDialog == null) {
                        logBookEditDialog = new LogBookEditDialog(mContext, false, null);
                    }
                    /*参数*/
                    logBookEditDialog.setParam(visitorInviteBean.getPayload().getResults().getVisitorAppointId(),
                            " ",
                            2, temperatureUnit);
                    logBookEditDialog.show();
                } else {
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            @Override
            public void onFinally(JSONObject results) {
                super.onFinally(results);
            }

            @Override
            public void doError(String message, String json) {


            }
        }, true, true);
    }


    /**
     * Builds the three-level request (param, payload, params). The names, email, phone and host
     * name and department come from the fields copied at the step changes; company, plate, host
     * phone, reason and detail are read from the views now.
     */
    private VisitorInviteParam getVisitorParam() {

        VisitorInviteParam paramBean = new VisitorInviteParam();
        VisitorInviteParam.PayloadBean payloadBean = new VisitorInviteParam.PayloadBean();
        VisitorInviteParam.PayloadBean.ParamsBean paramsBean = new VisitorInviteParam.PayloadBean.ParamsBean();
        paramsBean.setEmployeeId(employeeId);
        paramsBean.setEmployeeName(hostName);
        paramsBean.setDepartmentName(hostDepartment);
        paramsBean.setEmployeeTelephone(tvHostPhone.getText().toString());
        paramsBean.setFirstName(visitorFirstName);
        paramsBean.setLastName(visitorLastName);
        paramsBean.setVisitorId(hisID);
        // Both times are sent as decimal strings of epoch milliseconds, so 1700000000000 becomes
        // "1700000000000"; an end that was reset goes out as "0".
        paramsBean.setStartFromDateTime(String.valueOf(startTime));
        paramsBean.setEndToDateTime(String.valueOf(endTime));
        paramsBean.setTelephone(visitorPhone);
        paramsBean.setCompanyName(etVisitorCompany.getText().toString());
        paramsBean.setEmail(visitorEmail);
        paramsBean.setLicensePlate(etVisitorPlate.getText().toString());
        // The reservation date repeats the start instant.
        paramsBean.setDateRes(String.valueOf(startTime));
        // Credential number, credential type and accompanying count are always sent as empty or
        // zero.
        paramsBean.setCredentialNo("");
        paramsBean.setCredentialType(0);
        paramsBean.setAccompanyingNumber(0);
        String reason = tvVisitorReason.getText().toString(); /*选择的类型*/
        String[] stringArray = getResources().getStringArray(R.array.visit_reason_type);
        // Falls back to 3 when the label matches no reason. An empty label, meaning no reason was
        // picked, is therefore sent as 3, the same index that reveals the detail row.
        int reasonType = 3;
        for (int i = 0; i < stringArray.length; i++) {
            if (reason.equals(stringArray[i])) {
                reasonType = i;
                break;
            }
        }

        paramsBean.setVisitReasonType(reasonType);
        // The detail text is sent whatever the reason, even while its row is hidden.
        paramsBean.setVisitReason(etVisitorReasonDetail.getText().toString());

        payloadBean.setParams(paramsBean);
        paramBean.setPayload(payloadBean);
        return paramBean;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Dispatches on the result code alone. Result 1 loads a past visitor, 2 loads a host, and
        // any other code, including Activity.RESULT_OK (-1) and RESULT_CANCELED (0), leaves the
        // form unchanged.
        if (resultCode == 1) {
            /*历史访客*/
            String hisFirstName = data.getStringExtra("hisFirstName");
            etVisitorFirstName.setText(hisFirstName);
            etVisitorFirstName.setTextColor(getResources().getColor(R.color.text_999));
            // Each loaded field is greyed and disabled, so the step-one values come from the
            // chosen record and cannot be edited on this screen afterwards.
            etVisitorFirstName.setEnabled(false);

            String hisLastName = data.getStringExtra("hisLastName");
            etVisitorLastName.setText(hisLastName);
            etVisitorLastName.setTextColor(getResources().getColor(R.color.text_999));
            etVisitorLastName.setEnabled(false);

            String hisCompanyName = data.getStringExtra("hisCompanyName");
            etVisitorCompany.setText(hisCompanyName);
            etVisitorCompany.setTextColor(getResources().getColor(R.color.text_999));
            etVisitorCompany.setEnabled(false);

            String hisTelephone = data.getStringExtra("hisTelephone");
            etVisitorPhone.setText(hisTelephone);
            etVisitorPhone.setTextColor(getResources().getColor(R.color.text_999));
            etVisitorPhone.setEnabled(false);

            String hisEmail = data.getStringExtra("hisEmail");
            etVisitorEmail.setText(hisEmail);
            etVisitorEmail.setTextColor(getResources().getColor(R.color.text_999));
            etVisitorEmail.setEnabled(false);


            // The past visitor's id is kept for the request; it is only ever set here.
            hisID = data.getStringExtra("hisID");


            String hisLicensePlate = data.getStringExtra("hisLicensePlate");

            etVisitorPlate.setText(hisLicensePlate);
            etVisitorPlate.setTextColor(getResources().getColor(R.color.text_999));
            etVisitorPlate.setEnabled(false);


        } else if (resultCode == 2) {
            /*被访者姓名*/

            String hostName = data.getStringExtra("hostName");
            // This local name shadows the field of the same name, which is only updated from this
            // label when step two's Next is pressed.
            tvSelectVisitor.setText(hostName);
            String hostDepartment = data.getStringExtra("hostDepartment");
            tvHostDepartment.setText(hostDepartment);
            String hostPhone = data.getStringExtra("hostPhone");
            // Kept for the request, while the host phone is shown in its label and read from there
            // when the request is built.
            employeeId = data.getStringExtra("employeeId");

            tvHostPhone.setText(hostPhone);
        }
    }
}
