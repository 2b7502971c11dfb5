/*
 * Lets the user narrow an access-event report by a date range and a set of doors, then returns
 * those choices to the screen that opened it. Intent extras seed the start time, the end time and
 * the selected door ids, and -1 means no date. The door catalogue is fetched from the server so
 * that selected ids can be shown as names. Dates come from two lazily built bottom-sheet pickers
 * that check order and a 90-day span. Door choices arrive from AccessLevelAssignDoorsActivity
 * through an EventBus message, and Save packs the current ids and times into a result intent and
 * closes the screen.
 */
package com.quanetia.biocloud.business.ui.work.access;

import android.app.Dialog;
import android.content.Intent;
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
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Request;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.bean.RemoteUnlockListBean;
import com.quanetia.biocloud.business.parameters.RemoteUnlocksParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.SettingsUtils;
import com.quanetia.biocloud.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("all")
public class AccessReportEventsMoreActivity extends BaseActivity {
    private TextView tvSelectedTotal;
    private TextView tvSelectedNumber;
    private ImageView ivBack;
    private TextView tvSelectDateFrom;
    private TextView tvSelectDateTo;
    private TextView tvSelectDoor;
    private RelativeLayout rlSave;

    /**
     * Each picker is built on first use and then reused; null means that picker has not been
     * opened yet.
     */
    private TimePickerView startTimePickView;
    private TimePickerView endTimePickView;

    /**
     * Epoch milliseconds of the chosen start day at 00:00:00; -1 marks no start date and turns off
     * the start-side checks in the end picker.
     */
    private long mStartTime = -1L;
    /**
     * Epoch milliseconds of the chosen end day at 23:59:59; -1 means unset, which also skips the
     * checks in the start picker.
     */
    private long mEndTime = -1L;

    /**
     * Door catalogue from the last successful list request; it is empty until the response arrives
     * and is used only to turn selected ids into names.
     */
    private List<RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean> mDoorsList = new ArrayList<>();

    /**
     * Selected door ids: replaced by the caller's list in initData and by the list in each
     * door-selection event, then sent back on save.
     */
    private ArrayList<String> mSelectedDoorIdList = new ArrayList<>();

    /**
     * Scratch list that updateDoorNames rebuilds on each call; it holds names only for ids that
     * also appear in mDoorsList.
     */
    private ArrayList<String> mSelectedDoorNameList = new ArrayList<>();

    private TextView tvSelectDoorName;
    private TextView tvSelectDateFromV;
    private TextView tvSelectDateToV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_access_reports_more);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvSelectDateFrom = findViewById(R.id.tv_select_date_from);
        tvSelectDateTo = findViewById(R.id.tv_select_date_to);
        tvSelectDoor = findViewById(R.id.tv_select_door);
        tvSelectedTotal = findViewById(R.id.tv_selected_total);
        tvSelectedNumber = findViewById(R.id.tv_selected_number);
        rlSave = findViewById(R.id.rl_save);
        tvSelectDoorName = findViewById(R.id.tv_select_door_name);
        tvSelectDateFromV = findViewById(R.id.tv_select_date_from_v);
        tvSelectDateToV = findViewById(R.id.tv_select_date_to_v);

        changeTitle(getString(R.string.access_level_more));
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        tvSelectDateFrom.setOnClickListener(this);
        tvSelectDateTo.setOnClickListener(this);
        tvSelectDoor.setOnClickListener(this);
        rlSave.setOnClickListener(this);
        tvSelectDateFromV.setText("");
        tvSelectDateToV.setText("");

        // Restores the filter the caller last saved, using the same keys that the save branch of
        // onClick writes.
        mSelectedDoorIdList = getIntent()
                .getStringArrayListExtra("doorIds");
        mStartTime = getIntent().getLongExtra("startTime", -1);
        mEndTime = getIntent().getLongExtra("endTime", -1);
        // -1 is the default returned when an extra is missing, so only real timestamps are
        // formatted.
        if (mStartTime != -1) {
            tvSelectDateFromV.setText(DateFormatUtils.convertTimestampDate(mContext,
                    mStartTime));
        }
        if (mEndTime != -1) {
            tvSelectDateToV.setText(DateFormatUtils.convertTimestampDate(mContext,
                    mEndTime));
        }
        // The request is asynchronous, so updateDoorNames runs here against an empty catalogue and
        // shows a blank label for any preselected ids; the response handler calls it again once
        // the doors are known.
        httpAccessLevelDoorsList();
        updateDoorNames();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_select_date_from:
                initStartTimePicker();
                break;

            case R.id.tv_select_date_to:
                initEndTimePicker();
                break;

            // Hands the current ids to the door chooser; the new selection comes back through
            // onEventMessageList rather than an activity result.
            case R.id.tv_select_door:
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("doorIds", mSelectedDoorIdList);
                startBundleActivity(AccessLevelAssignDoorsActivity.class, bundle);
                break;


            case R.id.rl_save:
                Intent intent = new Intent();
                intent.putExtra("doorIds", mSelectedDoorIdList);
                intent.putExtra("startTime", mStartTime);
                intent.putExtra("endTime", mEndTime);
                // Result code 1 rather than RESULT_OK, so the caller must test for 1; either time
                // may still be -1 when no date was picked.
                setResult(1, intent);
                finish();
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessageList(MessageEvent<ArrayList<String>> messageEvent) {
        // Only code 111 carries a door selection; other MessageEvent codes reaching this
        // subscriber are ignored.
        if (messageEvent.getCode() == 111) {
            mSelectedDoorIdList.clear();
            mSelectedDoorIdList = messageEvent.getData();
            // The cast needs an Integer in otherInfo; it holds the total door count shown beside
            // the selected count.
            int total = (int) messageEvent.getOtherInfo();
            tvSelectedTotal.setText(String.format(getString(R.string.access_level_total_number),
                    total));
            tvSelectedNumber.setText(String.valueOf(mSelectedDoorIdList.size()));
            updateDoorNames();
        }
    }


    private void initStartTimePicker() {
        if (startTimePickView == null) {
            startTimePickView = new TimePickerBuilder(this, (date, v) -> {

                        Calendar now = Calendar.getInstance();
                        now.setTimeInMillis(date.getTime());
                        // Snaps the picked day to its first second so that the range covers the
                        // whole day.
                        now.set(Calendar.HOUR_OF_DAY, 0);
                        now.set(Calendar.MINUTE, 0);
                        now.set(Calendar.SECOND, 0);
                        long start = now.getTime().getTime();
                        // The span check runs before the order check: with an end of day 100 at
                        // 23:59:59, picking day 1 gives 99 days plus 86399 seconds, which is over
                        // 90 days, so a toast appears and mStartTime keeps its old value.
                        if (mEndTime != -1L && mEndTime - start > MAX_TIME_PERIOD) {
                            ToastUtil.showToast(mContext, "Maximum date range is 90 days");
                            startTimePickView.dismiss();
                            return;
                        }
                        // A start after the end is refused, and the previous start stays.
                        if (mEndTime != -1L && start > mEndTime) {
                            ToastUtil.showToast(mContext, "Start date cannot be later than end date");
                            startTimePickView.dismiss();
                            return;
                        }
                        mStartTime = start;
                        tvSelectDateFromV.setText(DateFormatUtils.convertTimestampDate(mContext,
                                mStartTime));
                        startTimePickView.dismiss();
                    }).setTitleText("")
                    .setType(new boolean[]{true, true, true, false, false, false, SettingsUtils.getShowAmPm(mContext)})
                    .setDividerColor(this.getResources().getColor(R.color.divider))
                    .setTextColorCenter(this.getResources().getColor(R.color.text_333))
                    .setContentTextSize(15)
                    .setSubmitColor(this.getResources().getColor(R.color.text_green))
                    .setSubCalSize(15)
                    .setItemVisibleCount(5)
                    .setTitleBgColor(this.getResources().getColor(R.color.background))
                    .setCancelColor(this.getResources().getColor(R.color.black))
                    .setTextColorOut(this.getResources().getColor(R.color.text_666))
                    .setSubmitText(this.getResources().getString(R.string.picket_dialog_select)) //确认按钮文字
                    .setCancelText(this.getResources().getString(R.string.picket_dialog_cancel))
                    .is24Hours(SettingsUtils.getShowAmPmSetting(mContext))
                    .setLineSpacingMultiplier(3.2f)
                    .isDialog(true)
                    .build();

            // Anchors the dialog content to the bottom edge at full width and adds a slide
            // animation, so the picker appears as a bottom sheet.
            Dialog mDialog = startTimePickView.getDialog();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                startTimePickView.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                    dialogWindow.setGravity(Gravity.BOTTOM);
                }
            }
        }
        startTimePickView.show();
    }


    /**
     * 90 days in milliseconds: 90*24*3600 = 7,776,000 fits in an int, and the trailing 1000L makes
     * the product a long, giving 7,776,000,000.
     */
    private static final long MAX_TIME_PERIOD = 90 * 24 * 3600 * 1000L;

    /**
     * Mirrors initStartTimePicker for the end date, with the day snapped to its last second and
     * the checks made against mStartTime.
     */
    private void initEndTimePicker() {
        if (endTimePickView == null) {
            endTimePickView = new TimePickerBuilder(this, (date, v) -> {
                        Calendar now = Calendar.getInstance();
                        now.setTimeInMillis(date.getTime());
                        now.set(Calendar.HOUR_OF_DAY, 23);
                        now.set(Calendar.MINUTE, 59);
                        now.set(Calendar.SECOND, 59);
                        long end = now.getTime().getTime();

                        // Start day 1 at 00:00:00 and end day 90 at 23:59:59 differ by 89 days
                        // plus 86399 seconds, which passes; end day 91 goes past 90 days and is
                        // rejected, so at most 90 calendar days can be chosen.
                        if (mStartTime != -1L && end - mStartTime > MAX_TIME_PERIOD) {
                            ToastUtil.showToast(mContext, "Maximum date range is 90 days");
                            endTimePickView.dismiss();
                            return;
                        }
                        // Picking the same day as the start passes, because the end is snapped to
                        // 23:59:59.
                        if (mStartTime != -1L && end < mStartTime) {
                            ToastUtil.showToast(mContext, "End date cannot be earlier than start date");
                            endTimePickView.dismiss();
                            return;
                        }
                        mEndTime = end;
                        tvSelectDateToV.setText(DateFormatUtils.convertTimestampDate(mContext,
                                mEndTime));
                        endTimePickView.dismiss();
                    }).setTitleText("")
                    .setType(new boolean[]{true, true, true, false, false, false, SettingsUtils.getShowAmPm(mContext)})
                    .setDividerColor(this.getResources().getColor(R.color.divider))
                    .setTextColorCenter(this.getResources().getColor(R.color.text_333))
                    .setContentTextSize(15)
                    .setSubmitColor(this.getResources().getColor(R.color.text_green))
                    .setSubCalSize(15)
                    .setItemVisibleCount(5)
                    .setTitleBgColor(this.getResources().getColor(R.color.background))
                    .setCancelColor(this.getResources().getColor(R.color.black))
                    .setTextColorOut(this.getResources().getColor(R.color.text_666))
                    .setSubmitText(this.getResources().getString(R.string.picket_dialog_select)) //确认按钮文字
                    .setCancelText(this.getResources().getString(R.string.picket_dialog_cancel))
                    .is24Hours(SettingsUtils.getShowAmPmSetting(mContext))
                    .setLineSpacingMultiplier(3.2f)
                    .isDialog(true)
                    .build();
            Dialog mDialog = endTimePickView.getDialog();
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                endTimePickView.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                    dialogWindow.setGravity(Gravity.BOTTOM);
                }
            }
        }
        endTimePickView.show();
    }

    /**
     * Names follow mDoorsList order rather than selection order, and ids with no matching door are
     * left out.
     */
    private void updateDoorNames() {
        mSelectedDoorNameList.clear();
        if (!mSelectedDoorIdList.isEmpty()) {
            for (RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean doorsBean : mDoorsList) {
                if (mSelectedDoorIdList.contains(doorsBean.getId())) {
                    mSelectedDoorNameList.add(doorsBean.getDoorName());
                }
            }
            // List.toString gives text such as [Front, Lab]; cutting the first and last characters
            // leaves Front, Lab, and an empty match list becomes an empty label.
            String temp = mSelectedDoorNameList.toString();
            tvSelectDoorName.setText(temp.substring(1, temp.length() - 1));
            tvSelectDoorName.setVisibility(View.VISIBLE);
        } else {
            tvSelectDoorName.setVisibility(View.GONE);
        }
    }

    /**
     * 请求门禁门列表
     */
    private void httpAccessLevelDoorsList() {
        // POSTs a default RemoteUnlocksParam as JSON; the response fills the catalogue that
        // updateDoorNames reads.
        String url = HttpConfig.getInstance().getCommonIP() + "/api/acc/app/v1/doors/list";
        Request request = HttpConfig.noHttpRequest(url,
                CommonConstants.POST);
        RemoteUnlocksParam remoteUnlocksParam = RemoteUnlocksParam.newRemoteUnlocksParam();
        request.setDefineRequestBodyForJson(new Gson().toJson(remoteUnlocksParam));
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpListener<RemoteUnlockListBean>(true,
                RemoteUnlockListBean.class, false) {

            @Override
            public void doWork(RemoteUnlockListBean remoteUnlockListBean, String requestTag) {
                // The catalogue is replaced rather than appended to, so a repeated response never
                // duplicates doors; a null or empty list leaves it empty.
                mDoorsList.clear();
                List<RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean> list =
                        remoteUnlockListBean.getPayload().getResults().getList();
                if (list != null && list.size() > 0) {
                    mDoorsList.addAll(list);
                }

                // The total here is the catalogue size, which onEventMessageList later overwrites
                // with the total sent by the door chooser.
                tvSelectedTotal.setText(String.format(getString(R.string.access_level_total_number),
                        mDoorsList.size()));
                tvSelectedNumber.setText(String.valueOf(mSelectedDoorIdList.size()));
                updateDoorNames();
            }


            // A failure leaves the catalogue and the labels as they were.
            @Override
            public void doError(String message, String requestTag) {

            }
        }, false, true);
    }
}
