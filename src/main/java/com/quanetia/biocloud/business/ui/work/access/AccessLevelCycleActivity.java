/*
 * Lets the user edit the weekday schedule and optional validity period of an access-level entry
 * received through the intent, then hands the edited entry back over EventBus. initData loads the
 * entry and a whole-day flag, wires every click handler to this activity and paints the current
 * state, so it needs the views that initView looks up. Day clicks, the validity switch and picker
 * selections change mBean in place and then re-render the affected views, so the checkboxes and
 * labels only mirror the bean. Two bottom-anchored date-time pickers, built once on first use,
 * write the period start and end into the bean. Saving runs validityCheck and, only if it passes,
 * posts event code 113 carrying the bean and closes.
 */
package com.quanetia.biocloud.business.ui.work.access;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.GeneralPermissionListBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.SettingsUtils;
import com.quanetia.biocloud.utils.ToastUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AccessLevelCycleActivity extends BaseActivity {
    /**
     * Holds the start and end period rows; shown only while the bean's validity period is on.
     */
    private LinearLayout llPeriodSetting;

    /**
     * Display only: updateSelected rebuilds these from the bean's day list and nothing reads their
     * checked state back.
     */
    private CheckBox ckSunday;
    private CheckBox ckMonday;
    private CheckBox ckTuesday;
    private CheckBox ckWednesday;
    private CheckBox ckThursday;
    private CheckBox ckFriday;
    private CheckBox ckSaturday;

    private ImageView ivPrdValiditySwitch;

    private ImageView ivBack;
    /**
     * Clickable rows around each day; a tap toggles that day in the bean through switchSelected.
     */
    private RelativeLayout rlSunday;
    private RelativeLayout rlMonday;
    private RelativeLayout rlTuesday;
    private RelativeLayout rlWednesday;
    private RelativeLayout rlThursday;
    private RelativeLayout rlFriday;
    private RelativeLayout rlSaturday;
    private RelativeLayout rlSave;
    private RelativeLayout rlAccessLevelTimeStart;
    private RelativeLayout rlAccessLevelTimeEnd;

    private TextView tvAccessLevelTimeStart;
    private TextView tvAccessLevelTimeEnd;

    /**
     * Entry being edited, taken from the "bean" extra; the same object is posted on save.
     */
    private GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean mBean;
    /**
     * Read from the intent with a default of true; it sets the all-day status of each newly added
     * day, 0 when true and 1 when false.
     */
    private boolean isWholeDay = true;

    /**
     * Both pickers are built on the first tap and reused afterwards, so a later tap reopens the
     * same picker.
     */
    private TimePickerView startTimePickView;
    private TimePickerView endTimePickView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_levels_cycle);
    }

    /**
     * Looks up every view the rest of the class uses; initData attaches listeners and renders into
     * these fields, so they must be set first.
     */
    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivPrdValiditySwitch = (ImageView) findViewById(R.id.iv_validity_switch);
        llPeriodSetting = (LinearLayout) findViewById(R.id.ll_period_setting);
        ckSunday = (CheckBox) findViewById(R.id.ck_sunday);
        ckMonday = (CheckBox) findViewById(R.id.ck_monday);
        ckTuesday = (CheckBox) findViewById(R.id.ck_tuesday);
        ckWednesday = (CheckBox) findViewById(R.id.ck_wednesday);
        ckThursday = (CheckBox) findViewById(R.id.ck_thursday);
        ckFriday = (CheckBox) findViewById(R.id.ck_friday);
        ckSaturday = (CheckBox) findViewById(R.id.ck_saturday);
        rlSunday = (RelativeLayout) findViewById(R.id.rl_sunday);
        rlMonday = (RelativeLayout) findViewById(R.id.rl_monday);
        rlTuesday = (RelativeLayout) findViewById(R.id.rl_tuesday);
        rlWednesday = (RelativeLayout) findViewById(R.id.rl_wednesday);
        rlThursday = (RelativeLayout) findViewById(R.id.rl_thursday);
        rlFriday = (RelativeLayout) findViewById(R.id.rl_friday);
        rlSaturday = (RelativeLayout) findViewById(R.id.rl_saturday);
        rlSave = (RelativeLayout) findViewById(R.id.rl_save);

        rlAccessLevelTimeStart = (RelativeLayout) findViewById(R.id.rl_access_level_time_start);
        rlAccessLevelTimeEnd = (RelativeLayout) findViewById(R.id.rl_access_level_time_end);
        tvAccessLevelTimeStart = (TextView) findViewById(R.id.tv_access_level_time_start);
        tvAccessLevelTimeEnd = (TextView) findViewById(R.id.tv_access_level_time_end);

        changeTitle(getResources().getString(R.string.access_level_unlock_day));
    }

    /**
     * Loads the entry and whole-day flag from the intent, registers this activity as click
     * listener for each interactive view, then renders from the bean.
     */
    @Override
    public void initData() {
        mBean= getIntent().getParcelableExtra("bean");
        isWholeDay = getIntent().getBooleanExtra("isWholeDay",true);

        ivBack.setOnClickListener(this);
        ivPrdValiditySwitch.setOnClickListener(this);
        rlSunday.setOnClickListener(this);
        rlMonday.setOnClickListener(this);
        rlTuesday.setOnClickListener(this);
        rlWednesday.setOnClickListener(this);
        rlThursday.setOnClickListener(this);
        rlFriday.setOnClickListener(this);
        rlSaturday.setOnClickListener(this);
        rlSunday.setOnClickListener(this);
        rlSave.setOnClickListener(this);
        rlAccessLevelTimeStart.setOnClickListener(this);
        rlAccessLevelTimeEnd.setOnClickListener(this);

        // Both renders read mBean, so they run only after it has been loaded above.
        updateValidityPeriod();
        updateSelected();
    }

    /**
     * Routes clicks by view id; the day rows map to week numbers 0 for Sunday through 6 for
     * Saturday, the same numbering updateSelected checks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_validity_switch:
                switchValidityPeriod();
                break;
            case R.id.rl_sunday:
                switchSelected(0);
                break;
            case R.id.rl_monday:
                switchSelected(1);
                break;
            case R.id.rl_tuesday:
                switchSelected(2);
                break;
            case R.id.rl_wednesday:
                switchSelected(3);
                break;
            case R.id.rl_thursday:
                switchSelected(4);
                break;
            case R.id.rl_friday:
                switchSelected(5);
                break;
            case R.id.rl_saturday:
                switchSelected(6);
                break;
            case R.id.rl_save:
                // Only a passing check posts the edited bean under event code 113 and closes; on
                // failure a toast is shown and the screen stays open for correction.
                if(validityCheck()) {
                    MessageEvent<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean> event = new MessageEvent<>(113);
                    event.setData(mBean);
                    EventBus.getDefault().post(event);
                    finish();
                }
                break;
            case R.id.rl_access_level_time_start:
                initStartTimePicker();
                break;

            case R.id.rl_access_level_time_end:
                initEndTimePicker();
                break;
            default:
                break;
        }
    }

    /**
     * Checks in order: at least one weekday chosen; when the period is on, both ends set, where 0
     * or less counts as unset; and end not before start. Equal start and end pass. Example: start
     * 1000 and end 999 fails with the time-error toast, while 1000 and 1000 returns true.
     */
    private boolean validityCheck(){
        if(mBean.getDaysConfigList().isEmpty()){
            ToastUtil.showToast(mContext,getString(R.string.access_level_weekday_mandatory));
            return false;
        }
        if(mBean.isPeriodOfValidity()){
            if(mBean.getPeriodEndDateTime()<=0 || mBean.getPeriodStartDateTime()<=0 ) {
                ToastUtil.showToast(mContext, getString(R.string.access_level_empty_period));
                return false;
            }
        }
        if (mBean.isPeriodOfValidity() && mBean.getPeriodEndDateTime()<mBean.getPeriodStartDateTime()){
            ToastUtil.showToast(mContext,R.string.admin_approvals_time_error);
            return  false;
        }
        return true;
    }

    /**
     * Turning the period on resets both ends to 0, so the user must pick them again before
     * validityCheck passes; turning it off keeps the old times in the bean, and validityCheck
     * ignores them while the flag is off.
     */
    private void switchValidityPeriod() {
        if (!mBean.isPeriodOfValidity()) {
            mBean.setPeriodOfValidity(1);
            mBean.setPeriodStartDateTime(0);
            mBean.setPeriodEndDateTime(0);
        } else {
            mBean.setPeriodOfValidity(0);
        }
        updateValidityPeriod();
    }

    /**
     * Toggles one weekday: when findWeek finds no entry with that week number, a new day entry is
     * added with the all-day status from isWholeDay and the bean's own start and end times;
     * otherwise the first matching entry is removed. Example: tapping Monday twice adds week 1,
     * then removes it again.
     */
    private void switchSelected(int select) {
        List<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean.DaysConfigListBean> selectedList = mBean.getDaysConfigList();
        int index = findWeek(select, selectedList);

        if (index == -1) {
            GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean.DaysConfigListBean bean = new GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean.DaysConfigListBean();
            bean.setWeek(select);
            bean.setAllDayStatus(isWholeDay ? 0 : 1);
            bean.setStartTime(mBean.getStartTime());
            bean.setEndTime(mBean.getEndTime());
            selectedList.add(bean);
        } else {
            selectedList.remove(index);
        }

        updateSelected();
    }

    /**
     * Linear scan that returns the position of the first entry whose week equals the argument, or
     * -1 when none matches or the list is empty.
     */
    private int findWeek(int week, List<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean.DaysConfigListBean> beanList) {
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).getWeek() == week)
                return i;
        }
        return -1;
    }

    /**
     * Unchecks everything first so removed days show as cleared, then checks one box per entry;
     * week values outside 0 to 6 are skipped, and duplicate entries simply check the same box
     * again.
     */
    private void updateSelected() {
        unCheckAll();
        for (GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean.DaysConfigListBean bean : mBean.getDaysConfigList()) {
            switch (bean.getWeek()) {
                case 0:
                    ckSunday.setChecked(true);
                    break;
                case 1:
                    ckMonday.setChecked(true);
                    break;
                case 2:
                    ckTuesday.setChecked(true);
                    break;
                case 3:
                    ckWednesday.setChecked(true);
                    break;
                case 4:
                    ckThursday.setChecked(true);
                    break;
                case 5:
                    ckFriday.setChecked(true);
                    break;
                case 6:
                    ckSaturday.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    private void unCheckAll() {
        ckSunday.setChecked(false);
        ckMonday.setChecked(false);
        ckTuesday.setChecked(false);
        ckWednesday.setChecked(false);
        ckThursday.setChecked(false);
        ckFriday.setChecked(false);
        ckSaturday.setChecked(false);
    }

    private void updateValidityPeriod() {
        // The switch icon and the visibility of the period rows both follow the same flag.
        ivPrdValiditySwitch.setImageDrawable(getResources().getDrawable(mBean.isPeriodOfValidity() ? R.mipmap.message_settings_open : R.mipmap.message_settings_close));
        llPeriodSetting.setVisibility(mBean.isPeriodOfValidity() ? View.VISIBLE : View.GONE);
        if (mBean.isPeriodOfValidity()) {
            // A time of 0 or less counts as unset and shows as empty text instead of a formatted
            // date.
            if (mBean.getPeriodStartDateTime() > 0) {
                tvAccessLevelTimeStart.setText(convertTimestamp(mBean.getPeriodStartDateTime()));
            } else {
                tvAccessLevelTimeStart.setText("");
            }
            if (mBean.getPeriodEndDateTime() > 0) {
                tvAccessLevelTimeEnd.setText(convertTimestamp(mBean.getPeriodEndDateTime()));
            } else {
                tvAccessLevelTimeEnd.setText("");
            }
        }
    }


    /**
     * Built only on the first call; the first six type flags show year, month, day, hour and
     * minute and hide seconds. Choosing a date stores its epoch milliseconds as the period start,
     * refreshes the label and dismisses the picker.
     */
    private void initStartTimePicker() {//Dialog 模式下，在底部弹出
        if (startTimePickView == null) {
            startTimePickView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(date.getTime());
                    mBean.setPeriodStartDateTime(date.getTime());

                    tvAccessLevelTimeStart.setText(convertTimestamp(mBean.getPeriodStartDateTime()));
                    startTimePickView.dismiss();
                }
            })
                    .setTitleText("")
                    .setType(new boolean[]{true, true, true, true, true, false, SettingsUtils.getShowAmPm(mContext)})
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(15)
                    .setSubmitColor(getResources().getColor(R.color.text_green))//确定按钮文字颜色
                    .setSubCalSize(15)//确定和取消文字大小
                    .setItemVisibleCount(5)
                    .setTitleBgColor(getResources().getColor(R.color.background))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .is24Hours(SettingsUtils.getShowAmPmSetting(mContext))
                    .setLineSpacingMultiplier(3.2f)
                    .isDialog(true)
                    .build();

            // The dialog container is stretched to full width with zero side margins and pinned to
            // the bottom, and its window slides in from the bottom; this styling is skipped when
            // the picker has no dialog.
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
        // Runs on every tap, whether the picker was just built or reused.
        startTimePickView.show();
    }

    /**
     * Same setup as the start picker, except the chosen time is stored as the period end and shown
     * in the end label.
     */
    private void initEndTimePicker() {//Dialog 模式下，在底部弹出
        if (endTimePickView == null) {
            endTimePickView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(date.getTime());
                    mBean.setPeriodEndDateTime(date.getTime());

                    tvAccessLevelTimeEnd.setText(convertTimestamp(mBean.getPeriodEndDateTime()));
                    endTimePickView.dismiss();
                }
            })
                    .setTitleText("")
                    .setType(new boolean[]{true, true, true, true, true, false, SettingsUtils.getShowAmPm(mContext)})
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(15)
                    .setSubmitColor(getResources().getColor(R.color.text_green))//确定按钮文字颜色
                    .setSubCalSize(15)//确定和取消文字大小
                    .setItemVisibleCount(5)
                    .setTitleBgColor(getResources().getColor(R.color.background))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .is24Hours(SettingsUtils.getShowAmPmSetting(mContext))
                    .setLineSpacingMultiplier(3.2f)
                    .isDialog(true)
                    .build();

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
        endTimePickView.show();
    }

    /**
     * Formats a millisecond timestamp as the DateFormatUtils date and time strings joined by a
     * single space.
     */
    private String convertTimestamp(long datetime){
        return DateFormatUtils.convertTimestampDate(mContext, datetime) + " " + DateFormatUtils.convertTimestampTime(mContext, datetime);

    }
}
