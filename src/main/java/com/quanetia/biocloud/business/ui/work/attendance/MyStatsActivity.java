/*
 * Shows the signed-in employee's attendance stats: today's check-in, check-out and hours worked, a
 * summary of the current period, and weekly time-off balances. initView binds the views and
 * initData then uses them, so initView must run first. initData reads the employee id, wires the
 * clicks, and starts three requests; a swipe-to-refresh starts the same three again. The period
 * request stores the period's start and end timestamps and then starts the period-detail request,
 * which needs those dates. The detail counts are kept in fields and passed to the period summary
 * screen when it is opened.
 */
package com.quanetia.biocloud.business.ui.work.attendance;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.AdminAbnormalsWeekBean;
import com.quanetia.biocloud.business.bean.OverviewDayTotalBean;
import com.quanetia.biocloud.business.bean.OverviewSchedules3Bean;
import com.quanetia.biocloud.business.bean.StatsPeriodDetailBean;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;

import java.util.List;

/**
 * 描述:我的统计
 */
public class MyStatsActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvDayCheckIn, tvDayCheckOut, tvTotalDayWorked, tvSummaryHours, tvSummaryPeriodDate, tvSummaryLateIn, tvSummaryAbsent;
    private RelativeLayout rlPunchRecords, rlPeriodSummary, rlSchedule;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout llBenefit, llMenuBenefit;

    /**
     * Filled only by the period-detail response. They stay null until it arrives, so opening the
     * summary earlier passes null strings.
     */
    private String lateQuantity, earlyQuantity, absentQuantity, workTotal, missingPunchQuantity;

    /**
     * Read once in initData and used only by httpGetPeriodDetail. The other two requests read the
     * id from preferences again through SpUtils.getData.
     */
    private String employeeID;
    /**
     * Period start and end timestamps set by httpGetPeriod. They are 0 until that response
     * arrives, and they feed both the detail query and the summary bundle.
     */
    private long startFromDate;
    private long endToDate;
    /**
     * Used as a pair with colors: benefit row i takes index i % 3 from both, so a row's bar
     * drawable and its text color always match.
     */
    private int[] colorsDrawable;
    private int[] colors;

    /**
     * Only sets the layout; the view lookups happen in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_stats);
    }

    /**
     * Binds every view field that initData and the response callbacks later use, and sets the
     * screen title.
     */
    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refresh_layout);

        tvDayCheckIn = findViewById(R.id.tv_day_check_in);
        tvDayCheckOut = findViewById(R.id.tv_day_check_out);
        tvTotalDayWorked = findViewById(R.id.tv_total_hours_day_worked);
        tvSummaryHours = findViewById(R.id.tv_summary_hours);
        tvSummaryPeriodDate = findViewById(R.id.tv_summary_period_date);
        tvSummaryLateIn = findViewById(R.id.tv_summary_late_in);
        tvSummaryAbsent = findViewById(R.id.tv_summary_absent);

        rlPunchRecords = findViewById(R.id.rl_punch_records);
        rlPeriodSummary = findViewById(R.id.rl_period_summary);
        rlSchedule = findViewById(R.id.rl_schedule);

        llBenefit = findViewById(R.id.ll_benefit);
        llMenuBenefit = findViewById(R.id.ll_menu_benefit);

        changeTitle(getResources().getString(R.string.menu_attendance_my_stats));
    }

    /**
     * Registers this activity as the click listener for the back button and the four menu rows,
     * then starts the first load.
     */
    @Override
    public void initData() {
        employeeID = SpUtils.getString(this, "employeeId", "");

        ivBack.setOnClickListener(this);
        rlPeriodSummary.setOnClickListener(this);
        rlPunchRecords.setOnClickListener(this);
        rlSchedule.setOnClickListener(this);
        findViewById(R.id.rl_overview).setOnClickListener(this);

        colorsDrawable = new int[]{R.drawable.progress_stats_benefit_1, R.drawable.progress_stats_benefit_2,
                R.drawable.progress_stats_benefit_0};
        colors = new int[]{R.color.benefit_1, R.color.benefit_2, R.color.benefit_0};

        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        // A refresh re-runs all three requests. Only the day-total and period-detail callbacks, or
        // an error from the first three requests, stop the spinner; the benefit request never
        // touches it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpDayTotal();
                httpGetPeriod();
                httpBenefit();
            }
        });

        // 获取当天考勤跟周期
        httpDayTotal();
        httpGetPeriod();
        httpBenefit();
    }

    /**
     * Back closes the screen; each menu row opens its screen, and only the period summary gets
     * data.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_period_summary:
                // Carries whatever the last period-detail and period responses left in the fields;
                // before they arrive, the strings are null and the dates are 0.
                Bundle bundle = new Bundle();
                bundle.putString("late", lateQuantity);
                bundle.putString("early", earlyQuantity);
                bundle.putString("absent", absentQuantity);
                bundle.putString("workTotal", workTotal);
                bundle.putString("missing", missingPunchQuantity);
                bundle.putLong("startDate", startFromDate);
                bundle.putLong("endDate", endToDate);
                startBundleActivity(PeriodSummaryActivity.class, bundle);
                break;

            case R.id.rl_punch_records:
                startBundleActivity(PunchRecordsActivity.class, new Bundle());
                break;
            case R.id.rl_schedule:
                startBundleActivity(MyScheduleActivity.class, new Bundle());
                break;
            case R.id.rl_overview:
                startBundleActivity(OverviewActivity.class, new Bundle());
                break;
        }
    }

    // 当天考勤
    private void httpDayTotal() {
        // The id is formatted into the query string. Each request overwrites the shared mRequest
        // field before queueing it.
        String requestURL = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/day/total?employeeId=%s", SpUtils.getData(mContext, "employeeId", ""));
        Log.e("httpDayTotal", "url: " + requestURL);
        mRequest = HttpConfig.noHttpRequest(requestURL, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OverviewDayTotalBean>(true, OverviewDayTotalBean.class) {
            @Override
            public void doWork(OverviewDayTotalBean bean, String response) {
                refreshLayout.setRefreshing(false);
                OverviewDayTotalBean.PayloadBean.ResultsBean results = bean.getPayload().getResults();
                // A timestamp of zero or less means no punch yet and shows "-"; the same rule
                // applies to check-out below.
                if (results.getClockInDateTime() > 0) {
                    tvDayCheckIn.setText(DateFormatUtils.convertTimestampTime(mContext, results.getClockInDateTime()));
                } else {
                    tvDayCheckIn.setText("-");
                }
                if (results.getClockOutDateTime() > 0) {
                    tvDayCheckOut.setText(DateFormatUtils.convertTimestampTime(mContext, results.getClockOutDateTime()));
                } else {
                    tvDayCheckOut.setText("-");
                }
                if (results.getDayTotal() > 0) {
                    // dayTotal is multiplied by 60 before secondToTime, so it is treated as
                    // minutes: 90 becomes 5400 seconds. Zero or less shows "00:00" instead.
                    tvTotalDayWorked.setText(DateFormatUtils.secondToTime(results.getDayTotal() * 60));
                } else {
                    tvTotalDayWorked.setText("00:00");
                }
            }

            @Override
            public void doError(String message, String statusCode) {
                // Only the spinner is reset; the previous texts stay on screen.
                refreshLayout.setRefreshing(false);
            }
        }, true, true);
    }

    // 周期
    private void httpGetPeriod() {
        // idx is fixed at 0, so this always asks for the same period index.
        String requestURL = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/common/period/duration?idx=%s", 0);
        Log.e("httpGetAbnormalWeek", "url: " + requestURL);
        mRequest = HttpConfig.noHttpRequest(requestURL, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AdminAbnormalsWeekBean>(true, AdminAbnormalsWeekBean.class) {
            @Override
            public void doWork(AdminAbnormalsWeekBean bean, String response) {
                // Both dates are stored before the detail request is started, because
                // httpGetPeriodDetail reads these fields to build its URL. This callback does not
                // stop the spinner; the detail response does that.
                startFromDate = bean.getPayload().getResults().getStartFromDate();
                endToDate = bean.getPayload().getResults().getEndToDate();

                String from = DateFormatUtils.convertTimestampDateDM(mContext, startFromDate);
                String to = DateFormatUtils.convertTimestampDateDM(mContext, endToDate);
                tvSummaryPeriodDate.setText(String.format("%s - %s", from, to));

                // 周期数据
                httpGetPeriodDetail();
            }

            @Override
            public void doError(String message, String statusCode) {
                // On failure the detail request is never started, so the period summary keeps its
                // old values.
                refreshLayout.setRefreshing(false);
            }
        }, true, false);
    }

    // 周期数据
    private void httpGetPeriodDetail() {
        // Uses the cached employeeID and this period's start and end timestamps as query
        // parameters.
        String requestURL = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/period/total?employeeId=%s&startFromDate=%s&endToDate=%s", employeeID, startFromDate, endToDate);
        Log.e("httpGetPeriodDetail", "url: " + requestURL);
        mRequest = HttpConfig.noHttpRequest(requestURL, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<StatsPeriodDetailBean>(true, StatsPeriodDetailBean.class) {
            @Override
            public void doWork(StatsPeriodDetailBean bean, String response) {
                refreshLayout.setRefreshing(false);
                StatsPeriodDetailBean.PayloadBean.ResultsBean.VoBean vo = bean.getPayload().getResults().getVo();

                lateQuantity = String.valueOf(vo.getLateQuantity());
                absentQuantity = String.valueOf(vo.getAbsentQuantity());
                earlyQuantity = String.valueOf(vo.getEarlyQuantity());
                // The early and missing-punch counts are not shown here; they are only kept for
                // the summary bundle.
                missingPunchQuantity = String.valueOf(vo.getMissingPunch());

                tvSummaryLateIn.setText(lateQuantity);
                tvSummaryAbsent.setText(absentQuantity);

                // Also minutes: 480 becomes 28800 seconds before formatting. The result is shown
                // here and also passed on as "workTotal".
                workTotal = DateFormatUtils.secondToTime(vo.getWorkTotal() * 60);
                tvSummaryHours.setText(workTotal);
            }

            @Override
            public void doError(String message, String statusCode) {
                refreshLayout.setRefreshing(false);
            }
        }, true, false);
    }

    // Benefit
    private void httpBenefit() {
        // Old rows are removed before the request so that a refresh does not add duplicates. If
        // the request fails, the list stays empty.
        llBenefit.removeAllViews();

        String requestURL = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/week/timeoff?employeeId=%s", SpUtils.getData(mContext, "employeeId", ""));
        Log.e("httpOverviewSchedules3", "url: " + requestURL);
        mRequest = HttpConfig.noHttpRequest(requestURL, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OverviewSchedules3Bean>(true, OverviewSchedules3Bean.class, false) {
            @Override
            public void doWork(OverviewSchedules3Bean bean, String response) {
                List<OverviewSchedules3Bean.PayloadBean.ResultsBean.ListBean> list = bean.getPayload().getResults().getList();
                // An empty list hides the whole benefit section. A non-empty list shows it again
                // after an earlier empty result.
                if (list.size() > 0) {
                    llMenuBenefit.setVisibility(View.VISIBLE);
                    for (int i = 0; i < list.size(); i++) {
                        OverviewSchedules3Bean.PayloadBean.ResultsBean.ListBean vos = list.get(i);

                        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
                        // Inflated with a null parent, so layout parameters on the row's root are
                        // not applied when it is added to llBenefit.
                        View layoutView = layoutInflater.inflate(R.layout.layout_my_stats_benefit, null);
                        TextView tvName = layoutView.findViewById(R.id.tv_leave_name);
                        ProgressBar pbLeave = layoutView.findViewById(R.id.pb_leave);
                        TextView tvUseTime = layoutView.findViewById(R.id.tv_use_time);
                        TextView tvTotalTime = layoutView.findViewById(R.id.tv_total_time);
                        llBenefit.addView(layoutView);

                        tvName.setText(vos.getName());

                        int totalH = vos.getTotalHours();
                        int assignedH = vos.getAssignedHours();
                        // The bar's max is the total hours and its progress is the assigned hours:
                        // a total of 40 with 16 assigned fills 40% of the bar.
                        pbLeave.setMax(totalH);
                        pbLeave.setProgress(assignedH);

                        // Hours are multiplied by 60 like the other minute values: 16 becomes 960
                        // seconds. Zero or less shows "00:00", and the total gets a leading "/".
                        tvUseTime.setText(String.format("%s", assignedH > 0 ? DateFormatUtils.secondToTime(assignedH * 60) : "00:00"));
                        tvTotalTime.setText(String.format("/%s", totalH > 0 ? DateFormatUtils.secondToTime(totalH * 60) : "00:00"));

                        // 颜色按顺序循环使用
                        Resources resources = getResources();
                        // Colors repeat in order: the row at i = 3 takes index 0 again, the same
                        // as the first row.
                        pbLeave.setProgressDrawable(resources.getDrawable(colorsDrawable[i % colorsDrawable.length]));
                        tvUseTime.setTextColor(resources.getColor(colors[i % colors.length]));
                    }
                } else {
                    llMenuBenefit.setVisibility(View.GONE);
                }
            }

            // Only passes the failure on to the parent listener.
            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            // Errors are ignored here: the section keeps the visibility it had before, and its
            // rows were already cleared.
            @Override
            public void doError(String message, String statusCode) {
            }
        }, true, false);
    }

}
