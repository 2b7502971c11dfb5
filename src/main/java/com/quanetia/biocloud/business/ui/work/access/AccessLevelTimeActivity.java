/*
 * Lets the user set an unlock period as a start and an end time of day, starting from the
 * "startTime" and "endTime" intent extras, and returns it through EventBus. initData turns both
 * strings into timestamps on today's date in starTime and endTime, and keeps the strings in
 * startTimeStr and endTimeStr. Each picker callback updates the timestamp and the string for its
 * side together. Save compares only the timestamps, and when start is not after end it posts the
 * two strings and closes. initData uses the views that initView looks up, so it must run after
 * initView.
 */
package com.quanetia.biocloud.business.ui.work.access;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.ToastUtil;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class AccessLevelTimeActivity extends BaseActivity {
    private ImageView ivBack;
    private RelativeLayout rlSave,rlStartTime,rlEndTime;
    private TextView tvStartTime,tvEndTime;
    /**
     * Epoch milliseconds on today's date, used only for the ordering check on save. The zero
     * defaults are always overwritten in initData before any click listener is attached.
     */
    private long starTime = 0,endTime = 0;
    private TimePickerView startTimePickView,endTimePickView;

    /**
     * These strings are what save sends back. They must match starTime and endTime, and each
     * picker callback keeps them matched by setting both from the same timestamp.
     */
    private String startTimeStr,endTimeStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_level_time);
        changeTitle(getString(R.string.access_level_unlock_time_period));
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        rlSave = findViewById(R.id.rl_save);
        rlStartTime = findViewById(R.id.rl_access_level_time_start);
        rlEndTime = findViewById(R.id.rl_access_level_time_end);
        tvStartTime = findViewById(R.id.tv_access_level_time_start);
        tvEndTime = findViewById(R.id.tv_access_level_time_end);
    }

    @Override
    public void initData() {
        startTimeStr = getIntent().getStringExtra("startTime");
        endTimeStr = getIntent().getStringExtra("endTime");
        // Both extras are placed on today's date, so the save check compares only the time of day.
        starTime = DateFormatUtils.parseToTodayTime(DateFormatUtils.convertStringToTimestamp(startTimeStr,"HH:mm")).getTime();
        endTime = DateFormatUtils.parseToTodayTime(DateFormatUtils.convertStringToTimestamp(endTimeStr,"HH:mm")).getTime();
        ivBack.setOnClickListener(this);
        rlSave.setOnClickListener(this);
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
        // The labels show the incoming strings as they are, not reformatted from the parsed
        // timestamps.
        tvStartTime.setText(startTimeStr);
        tvEndTime.setText(endTimeStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_access_level_time_start:
                initStartTimePicker();
                break;
            case R.id.rl_access_level_time_end:
                initEndTimePicker();
                break;
            case R.id.rl_save:
                //开始时间不能大于结束时间
                if (starTime > endTime){
                    ToastUtil.showToast(mContext, R.string.admin_approvals_time_error);
                }else {
                    // Code 112 carries the start string and then the end string. A receiver must
                    // match both the code and that order.
                    EventBus.getDefault().post(new MessageEvent<>(112,startTimeStr,endTimeStr));
                    finish();
                }
                break;
        }
    }

    private void initStartTimePicker() {
        // The picker is built once on the first tap and reused on later taps, so it opens on its
        // last selection.
        if (startTimePickView == null){
            // isDialog(true) makes build() wrap the picker in a dialog, which the block below
            // moves to the bottom of the screen. setType turns on only two of the wheels.
            startTimePickView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    Calendar calendar = Calendar.getInstance();
                    starTime = date.getTime();
                    calendar.setTimeInMillis(starTime);
                    calendar.set(Calendar.SECOND, 0);
                    // The picked moment is moved onto today's date so it compares on the same day
                    // as endTime.
                    starTime = DateFormatUtils.parseToTodayTime(calendar.getTimeInMillis()).getTime();
                    // The label and the string sent on save are both reformatted in 24-hour form
                    // from the adjusted timestamp, not taken from the wheel text.
                    startTimeStr = DateFormatUtils.convertTimestampTime24(mContext, starTime);
                    tvStartTime.setText(startTimeStr);
                    startTimePickView.dismiss();
                }
            }).setTitleText("")
                    .setType(new boolean[]{false,false,false,true,true,false,false})
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333)).setContentTextSize(15)
                    .setSubmitColor(getResources().getColor(R.color.text_green)).setSubCalSize(15)
                    .setItemVisibleCount(5).setTitleBgColor(getResources().getColor(R.color.background))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .is24Hours(1)
                    .setLineSpacingMultiplier(3.2f)
                    .isDialog(true).build();
            // The dialog container is stretched to full width with no side margins and anchored to
            // the bottom. It is skipped when no dialog or window exists.
            Dialog mDialog = startTimePickView.getDialog();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                startTimePickView.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }
        // show() runs on every tap, whether the picker was just built or reused.
        startTimePickView.show();
    }

    private void initEndTimePicker() {
        if (endTimePickView == null){
            // This mirrors the start picker. The difference is that the callback first sets the
            // picked time's seconds to 59, so choosing 17:30 gives 17:30:59 before the move onto
            // today.
            endTimePickView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.set(Calendar.SECOND, 59);
                    endTime = calendar.getTime().getTime();
                    // The timestamp is placed on today's date, the same as starTime, so the save
                    // comparison stays within one day.
                    endTime = DateFormatUtils.parseToTodayTime(endTime).getTime();
                    endTimeStr = DateFormatUtils.convertTimestampTime24(mContext, endTime);
                    tvEndTime.setText(endTimeStr);

                    // The picker is dismissed only after the timestamp, the string and the label
                    // have all been updated.
                    endTimePickView.dismiss();
                }
            }).setTitleText("")
                    .setType(new boolean[]{false,false,false,true,true,false,false})
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333)).setContentTextSize(15)
                    .setSubmitColor(getResources().getColor(R.color.text_green)).setSubCalSize(15)
                    .setItemVisibleCount(5).setTitleBgColor(getResources().getColor(R.color.background))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .is24Hours(1)
                    .setLineSpacingMultiplier(3.2f)
                    .isDialog(true).build();
            Dialog mDialog = endTimePickView.getDialog();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                endTimePickView.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }
        // Shown on every tap. The cached picker keeps the end time chosen last.
        endTimePickView.show();
    }

    private void compareHourAndMin(){
    }
}
