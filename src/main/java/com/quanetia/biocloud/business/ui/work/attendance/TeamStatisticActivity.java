/*
 * Shows a team attendance dashboard with two independently loaded sections: per-day counts of
 * present, late-in, early-out, absent and leave employees, and a week or period summary of
 * regular, overtime and leave time drawn as progress bars. initView binds the views, sets
 * searchDate to today and hooks pull-to-refresh, and initData wires the click listeners and then
 * calls refreshAllData, which fires the daily statistics request and the duration request. The
 * duration request's success handler stores startFromDate and endToDate and only then requests the
 * time-card totals, so those totals are always fetched for the range the server just returned.
 * Arrow buttons move searchDate by one day or idx by one step, and tapping a row opens a detail
 * sheet carrying the current date or range.
 */
package com.quanetia.biocloud.business.ui.work.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.AdminAbnormalsBean;
import com.quanetia.biocloud.business.bean.AdminAbnormalsTimecardBean;
import com.quanetia.biocloud.business.bean.AdminAbnormalsWeekBean;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;

import java.util.Calendar;

/**
 * Team Statistic
 */
public class TeamStatisticActivity extends BaseActivity {
    private static final String TAG = TeamStatisticActivity.class.getSimpleName();

    private TextView tvAttendanceCurrentDay, tvTimeCardCurrentWeek;
    private TextView tvPresentNumber, tvLateInNumber, tvEarlyOutNumber, tvAbsentNumber, tvLeaveNumber;
    private ProgressBar pbRegular, pbOvertime, pbLeave;
    private TextView tvRegularTime, tvOvertimeTime, tvLeaveTime;
    private ImageView ivAttendanceLastDay, ivAttendanceNextDay, ivTimeCardLastDay, ivTimeCardNextDay, ivBack;

    private SwipeRefreshLayout refreshLayout;
    private RadioGroup rgGroup;
    private FrameLayout flPresent;
    private RelativeLayout rlLateIn, rlEarly, rlAbsent, rlLeave, rlTCRegular, rlTCOvertime, rlTCLeave;

    /**
     * Chooses which duration endpoint httpGetAbnormalWeek calls and is forwarded to the time-card
     * sheet; it is changed only by the radio group.
     */
    private int tabIndex = 0;//0:week, 1:period  分周/时段两种模式
    /**
     * Built without zero padding of month and day, yet parsed and shifted elsewhere as a
     * "yyyy-MM-dd" value; it is the only input to the daily statistics request and the attendance
     * sheet.
     */
    private String searchDate;
    /**
     * Passed as the last argument to CallServer add for the daily and duration requests
     * respectively, and set to true by the arrow and tab handlers before they reload.
     */
    private boolean isAttendanceLoading = false, isTimeCardLoading = false;
    /**
     * Sent unchanged as the idx query parameter of the duration request; arrows move it by one,
     * and a tab change resets it to 0.
     */
    private int idx = 0;
    /**
     * Zero until the first duration response succeeds, after which they hold that response's
     * range; the time-card request and the time-card sheet both read them.
     */
    private long startFromDate, endToDate;//这个是获取到的最新日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_main);
    }

    @Override
    public void initView() {
        ((TextView) (findViewById(R.id.tv_head_title))).setText(getResources().getString(R.string.menu_attendance_team_statistic));
        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refresh_layout);
        ivAttendanceLastDay = findViewById(R.id.iv_last);
        tvAttendanceCurrentDay = findViewById(R.id.tv_current);
        ivAttendanceNextDay = findViewById(R.id.iv_next);
        rgGroup = findViewById(R.id.rg_group);

        ivTimeCardLastDay = findViewById(R.id.iv_timecard_last_day);
        tvTimeCardCurrentWeek = findViewById(R.id.tv_timecard_current_week);
        ivTimeCardNextDay = findViewById(R.id.iv_timecard_next_day);
        pbRegular = findViewById(R.id.pb_time_sheet_regular);
        pbOvertime = findViewById(R.id.pb_time_sheet_overtime);
        pbLeave = findViewById(R.id.pb_time_sheet_leave);
        tvRegularTime = findViewById(R.id.tv_time_sheet_regular_time);
        tvOvertimeTime = findViewById(R.id.tv_time_sheet_overtime_time);
        tvLeaveTime = findViewById(R.id.tv_time_sheet_leave_time);

        tvPresentNumber = findViewById(R.id.tv_attendance_present_number);
        tvLateInNumber = findViewById(R.id.tv_late_in_number);
        tvEarlyOutNumber = findViewById(R.id.tv_early_out_number);
        tvAbsentNumber = findViewById(R.id.tv_absent_number);
        tvLeaveNumber = findViewById(R.id.tv_leave_number);
        flPresent = findViewById(R.id.fl_present);
        rlLateIn = findViewById(R.id.rl_late_in);
        rlEarly = findViewById(R.id.rl_early);
        rlAbsent = findViewById(R.id.rl_absent);
        rlLeave = findViewById(R.id.rl_leave);
        rlTCRegular = findViewById(R.id.rl_tc_regular);
        rlTCOvertime = findViewById(R.id.rl_tc_overtime);
        rlTCLeave = findViewById(R.id.rl_tc_leave);

        // Calendar.MONTH is zero-based, hence the +1; each part comes from a fresh Calendar
        // instance.
        searchDate = Calendar.getInstance().get(Calendar.YEAR) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-" + Calendar.getInstance().get(Calendar.DATE);
        setAttendanceCurrentDayText();

        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        // A pull reloads both sections; only the daily statistics callbacks turn the spinner off
        // again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAllData();
            }
        });
    }

    private void refreshAllData() {
        // Resets only the time-card flag; isAttendanceLoading keeps whatever value a day arrow
        // last gave it.
        isTimeCardLoading = false;
        httpAbnormalStatistics();
        httpGetAbnormalWeek();
    }

    @Override
    public void initData() {
        ivAttendanceLastDay.setOnClickListener(this);
        ivAttendanceNextDay.setOnClickListener(this);
        ivTimeCardLastDay.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivTimeCardNextDay.setOnClickListener(this);
        rlEarly.setOnClickListener(this);
        rlLateIn.setOnClickListener(this);
        rlAbsent.setOnClickListener(this);
        rlLeave.setOnClickListener(this);
        flPresent.setOnClickListener(this);
        rlTCLeave.setOnClickListener(this);
        rlTCOvertime.setOnClickListener(this);
        rlTCRegular.setOnClickListener(this);
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's checked id rather than the checkedId argument; any other id
                // leaves tabIndex as it was but still reloads.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_1:
                        tabIndex = 0;
                        break;
                    case R.id.rb_2:
                        tabIndex = 1;
                        break;
                }
                // Switching mode restarts at offset 0 and reloads only the time-card section; the
                // daily counts are left untouched.
                idx = 0;
                isTimeCardLoading = true;
                httpGetAbnormalWeek();
            }
        });

        refreshAllData();
    }

    private void setAttendanceCurrentDayText() {
        // The label is the weekday name, a dot, then the date formatted from the parsed timestamp.
        Long timesLong = DateFormatUtils.convertStringToTimestamp(searchDate, "yyyy-MM-dd");
        String week = DateFormatUtils.getWeek(mContext, searchDate) + ".";
        tvAttendanceCurrentDay.setText(String.format("%s%s", week, DateFormatUtils.convertTimestampDate(mContext, timesLong)));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_present:
                startToSheetAttActivity(0);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_last:
                // The label is updated before the request is sent, so it shows the new day even if
                // the request then fails.
                searchDate = DateFormatUtils.getSpecifiedDayBefore(searchDate);
                setAttendanceCurrentDayText();

                isAttendanceLoading = true;
                httpAbnormalStatistics();
                break;
            case R.id.iv_next:
                searchDate = DateFormatUtils.getSpecifiedDayAfter(searchDate);
                setAttendanceCurrentDayText();

                isAttendanceLoading = true;
                httpAbnormalStatistics();
                break;

            case R.id.iv_timecard_last_day:
                // Only idx changes here; the range label is rewritten later, in the duration
                // request's success handler.
                idx--;
                isTimeCardLoading = true;
                httpGetAbnormalWeek();
                break;
            case R.id.iv_timecard_next_day:
                idx++;
                isTimeCardLoading = true;
                httpGetAbnormalWeek();
                break;
            case R.id.rl_absent:
                startToSheetAttActivity(3);
                break;
            case R.id.rl_early:
                startToSheetAttActivity(2);
                break;
            case R.id.rl_late_in:
                startToSheetAttActivity(1);
                break;
            case R.id.rl_leave:
                startToSheetAttActivity(4);
                break;
            case R.id.rl_tc_leave:
                startToSheetCardActivity(2);
                break;
            case R.id.rl_tc_overtime:
                startToSheetCardActivity(1);
                break;
            case R.id.rl_tc_regular:
                startToSheetCardActivity(0);
                break;
            default:
                break;
        }
    }

    /**
     * type follows the click mapping: 0 regular, 1 overtime, 2 leave; the mode, range and offset
     * go along so the sheet matches what is shown.
     */
    private void startToSheetCardActivity(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("tabIndex", tabIndex);
        bundle.putLong("startFromDate", startFromDate);//这个是获取到的最新日期
        bundle.putLong("endToDate", endToDate);
        bundle.putInt("idx", idx);
        startBundleActivity(SheetTeamTimeCardActivity.class, bundle);
    }

    /**
     * type follows the click mapping: 0 present, 1 late in, 2 early out, 3 absent, 4 leave.
     */
    private void startToSheetAttActivity(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("searchDate", searchDate);
        startBundleActivity(SheetTeamAttendanceActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending callback and message on the inherited handler when the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 异常考勤信息汇总
     */
    private void httpAbnormalStatistics() {
        // searchDate is sent as a timestamp parsed with "yyyy-MM-dd", and the employee id falls
        // back to an empty string when nothing is stored.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/teams/attendance/daily/statistics?employeeId=%s&searchDate=%s", SpUtils.getData(mContext, "employeeId", ""), DateFormatUtils.convertStringToTimestamp(searchDate, "yyyy-MM-dd"));
        Log.e("httpAbnormalStatistics", "url: " + url);
        // mRequest is shared by all three request methods and is simply overwritten with the
        // latest request.
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AdminAbnormalsBean>(true, AdminAbnormalsBean.class) {

            @Override
            public void doWork(AdminAbnormalsBean objectResultBean, String jsonCache) {
                // Success, error and failure of this request each stop the refresh spinner; the
                // other two requests never do.
                refreshLayout.setRefreshing(false);
                tvPresentNumber.setText(String.valueOf(objectResultBean.getPayload().getResults().getPresent()));
                tvLateInNumber.setText(String.valueOf(objectResultBean.getPayload().getResults().getLateIn()));
                tvEarlyOutNumber.setText(String.valueOf(objectResultBean.getPayload().getResults().getEarlyOut()));
                tvAbsentNumber.setText(String.valueOf(objectResultBean.getPayload().getResults().getAbsent()));
                tvLeaveNumber.setText(String.valueOf(objectResultBean.getPayload().getResults().getLeave()));
            }

            @Override
            public void doError(String result, String error) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The base failure handling runs before the spinner is stopped.
                super.onFailed(what, response);
                refreshLayout.setRefreshing(false);
            }
        }, true, isAttendanceLoading);
    }


    /**
     * 获取周工时概况的时间
     */
    private void httpGetAbnormalWeek() {
        String url;
        if (tabIndex == 0) {//week
            // Both endpoints take the same idx parameter; only the path differs between week and
            // period mode.
            url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/common/week/duration?idx=%s", idx);
        } else {
            url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/common/period/duration?idx=%s", idx);
        }
        Log.e("httpGetAbnormalWeek", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AdminAbnormalsWeekBean>(true, AdminAbnormalsWeekBean.class) {

            @Override
            public void doWork(AdminAbnormalsWeekBean objectResultBean, String jsonCache) {
                // The range must be stored before the chained call, because httpAbnormalTimeCard
                // reads these fields rather than taking parameters.
                startFromDate = objectResultBean.getPayload().getResults().getStartFromDate();
                endToDate = objectResultBean.getPayload().getResults().getEndToDate();
                String startWeekDate = DateFormatUtils.convertTimestampToDate(startFromDate, "yyyy-MM-dd");
                String endWeekDate = DateFormatUtils.convertTimestampToDate(endToDate, "yyyy-MM-dd");
                // Each end of the range is rendered as weekday, a dot, then the date, and the two
                // are joined with " - ".
                String startTempWeek = DateFormatUtils.getWeek(mContext, startWeekDate) + "." + DateFormatUtils.convertTimestampDate(mContext, startFromDate);
                String endTempWeek = DateFormatUtils.getWeek(mContext, endWeekDate) + "." + DateFormatUtils.convertTimestampDate(mContext, endToDate);
                tvTimeCardCurrentWeek.setText(String.format("%s - %s", startTempWeek, endTempWeek));

                // Chaining here means the time-card totals are never requested on their own; if
                // the duration request errors, the previous totals and label remain.
                httpAbnormalTimeCard();
            }

            @Override
            public void doError(String result, String error) {
            }
        }, true, isTimeCardLoading);
    }

    /**
     * 团队工时时长统计
     */
    private void httpAbnormalTimeCard() {
        // The range comes from the fields set by the last successful duration response.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/teams/timecard/duration/statistics?employeeId=%s&startFromDate=%s&endToDate=%s", SpUtils.getData(mContext, "employeeId", ""), startFromDate, endToDate);
        Log.e("httpAbnormalTimeCard", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AdminAbnormalsTimecardBean>(true, AdminAbnormalsTimecardBean.class) {

            @Override
            public void doWork(AdminAbnormalsTimecardBean objectResultBean, String jsonCache) {
                //进度条
                int regular = objectResultBean.getPayload().getResults().getRegular();
                int overtime = objectResultBean.getPayload().getResults().getOvertime();
                int leave = objectResultBean.getPayload().getResults().getLeave();
                // All three bars share the total as their maximum, so each one shows its share;
                // for example regular 2400, overtime 300 and leave 300 give a sum of 3000 and fill
                // the regular bar to 80 percent.
                int sum = regular + overtime + leave;

                pbRegular.setMax(sum);
                pbLeave.setMax(sum);
                pbOvertime.setMax(sum);

                pbOvertime.setProgress(overtime);
                pbLeave.setProgress(leave);
                pbRegular.setProgress(regular);
                //时长汇总
                if (regular > 0) {
                    tvRegularTime.setText(DateFormatUtils.secondToTime(regular * 60));
                } else {
                    tvRegularTime.setText(getResources().getString(R.string.none_time));
                }
                if (overtime > 0) {
                    tvOvertimeTime.setText(DateFormatUtils.secondToTime(overtime * 60));
                } else {
                    tvOvertimeTime.setText(getResources().getString(R.string.none_time));
                }
                if (leave > 0) {
                    tvLeaveTime.setText(DateFormatUtils.secondToTime(leave * 60));
                } else {
                    tvLeaveTime.setText(getResources().getString(R.string.none_time));
                }
            }

            @Override
            public void doError(String result, String error) {
            }
        }, true, false);
    }

}
