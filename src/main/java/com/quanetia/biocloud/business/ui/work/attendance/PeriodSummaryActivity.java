/*
 * Shows one employee's attendance totals (work time, late, early, missing punches, absences) for
 * one attendance period, and lets the user step to earlier or later periods. The first screen is
 * filled straight from Intent extras, with no request. Each arrow click changes the offset idx and
 * calls httpGetPeriod. That method asks for the period's start and end, shows them, and only on
 * success calls httpGetPeriodDetail, because the second request reads the startFromDate and
 * endToDate the first one stored. A failed first step puts idx back to shownIdx; a failed second
 * step blanks the five totals while the new dates stay shown.
 */
package com.quanetia.biocloud.business.ui.work.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.AdminAbnormalsWeekBean;
import com.quanetia.biocloud.business.bean.StatsPeriodDetailBean;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;
import com.yanzhenjie.nohttp.rest.Response;

public class PeriodSummaryActivity extends BaseActivity {
    private TextView tvPeriodTime;
    private TextView tvWorkTotal;
    private TextView tvLateIn;
    private TextView tvEarlyOut;
    private TextView tvMissOut;
    private TextView tvAbsent;
    private ImageView ivLast;
    private ImageView ivNext;
    private ImageView ivBack;
    /**
     * Read once in initData from shared preferences and sent with every totals request.
     */
    private String employeeID;
    /**
     * Offset of the shown period, sent as idx to the period duration endpoint. It starts at 0, is
     * changed by the arrow clicks with no bound in either direction, and is set back when the
     * period request fails.
     */
    private int idx = 0;
    /**
     * Offset of the period whose dates are on screen.
     */
    private int shownIdx = 0;
    /**
     * 开始日期
     */
    private long startFromDate;
    /**
     * 结束日期
     */
    private long endToDate;
    /**
     * Hold the Intent extras for the first display only; the totals response handler uses local
     * variables with the same names, so these fields keep the extras' values.
     */
    private String late;
    private String early;
    private String absent;
    private String workTotal;
    private String missing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_summary);
    }

    @Override
    public void initView() {
        tvPeriodTime = findViewById(R.id.tv_period_time);
        tvWorkTotal = findViewById(R.id.tv_summary_work_total);
        tvLateIn = findViewById(R.id.tv_summary_late_in);
        tvEarlyOut = findViewById(R.id.tv_summary_early_out);
        tvMissOut = findViewById(R.id.tv_summary_miss_out);
        tvAbsent = findViewById(R.id.tv_summary_absent);
        ivLast = findViewById(R.id.iv_last);
        ivNext = findViewById(R.id.iv_next);
        ivBack = findViewById(R.id.iv_back);

        changeTitle(getResources().getString(R.string.stats_period_summary));

    }

    @Override
    public void initData() {
        // A missing key gives an empty id, which is sent unchanged in the totals query.
        employeeID = SpUtils.getString(this, "employeeId", "");
        Intent intent = getIntent();
        if (intent != null) {
            late = intent.getStringExtra("late");
            early = intent.getStringExtra("early");
            absent = intent.getStringExtra("absent");
            workTotal = intent.getStringExtra("workTotal");
            missing = intent.getStringExtra("missing");
            // A missing date extra defaults to 0 and is formatted like any other timestamp.
            startFromDate = intent.getLongExtra("startDate", 0);
            endToDate = intent.getLongExtra("endDate", 0);
        }

        String startTime = DateFormatUtils.convertTimestampDate(mContext, startFromDate);
        String endTime = DateFormatUtils.convertTimestampDate(mContext, endToDate);
        // Same "start - end" format that httpGetPeriod writes, so the header looks the same after
        // paging.
        tvPeriodTime.setText(String.format("%s - %s", startTime, endTime));
        ivLast.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvAbsent.setText(absent);
        tvEarlyOut.setText(early);
        tvMissOut.setText(missing);
        tvLateIn.setText(late);
        tvWorkTotal.setText(workTotal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_last:
                // The index is changed before the request is sent. If the request fails, the index
                // is set back to the offset of the period on screen.
                idx--;
                httpGetPeriod();
                break;
            case R.id.iv_next:
                idx++;
                httpGetPeriod();
                break;
            default:

                break;
        }
    }

    /**
     * 获取考勤周期的起止时间
     */
    private void httpGetPeriod() {
        // idx is formatted with %s, so after one previous click the query ends in idx=-1, with its
        // sign.
        final String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/common/period/duration?idx=%s", idx);
        Log.e("httpGetAbnormalWeek", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<AdminAbnormalsWeekBean>(true, AdminAbnormalsWeekBean.class) {
                    @Override
                    public void doWork(AdminAbnormalsWeekBean response, String responseString) {
                        // Kept in fields, not locals, because httpGetPeriodDetail builds its query
                        // from them.
                        startFromDate = response.getPayload().getResults().getStartFromDate();
                        endToDate = response.getPayload().getResults().getEndToDate();

                        String strat = DateFormatUtils.convertTimestampDate(mContext, startFromDate);
                        String end = DateFormatUtils.convertTimestampDate(mContext, endToDate);
                        tvPeriodTime.setText(String.format("%s - %s", strat, end));
                        // Set only after the new dates are on screen; for example idx -1 succeeds
                        // and shownIdx becomes -1, then a failed click to -2 puts idx back to -1.
                        shownIdx = idx;

                        // Chained here rather than from onClick, so the totals query uses the
                        // bounds just received.
                        httpGetPeriodDetail();
                    }

                    @Override
                    public void doError(String code, String result) {
                        idx = shownIdx;
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        // Base failure handling runs first, then the offset is rolled back as in
                        // doError.
                        super.onFailed(what, response);
                        idx = shownIdx;
                    }
                }, true, true);
    }

    private void httpGetPeriodDetail() {
        // Uses employeeID from initData and the bounds stored by the last successful
        // httpGetPeriod.
        final String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/period/total?employeeId=%s&startFromDate=%s&endToDate=%s", employeeID, startFromDate, endToDate);
        Log.e("httpGetPeriodDetail", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<StatsPeriodDetailBean>(true, StatsPeriodDetailBean.class) {
                    @Override
                    public void doWork(StatsPeriodDetailBean response, String responseString) {
                        StatsPeriodDetailBean.PayloadBean.ResultsBean.VoBean vo = response.getPayload().getResults().getVo();

                        String late = String.valueOf(vo.getLateQuantity());
                        String absent = String.valueOf(vo.getAbsentQuantity());
                        String early = String.valueOf(vo.getEarlyQuantity());
                        String missing = String.valueOf(vo.getMissingPunch());
                        // getWorkTotal is multiplied by 60 before secondToTime, so the value is
                        // treated as minutes; 90 becomes 5400 seconds.
                        String work = DateFormatUtils.secondToTime(vo.getWorkTotal() * 60);

                        tvAbsent.setText(absent);
                        tvEarlyOut.setText(early);
                        tvMissOut.setText(missing);
                        tvLateIn.setText(late);
                        tvWorkTotal.setText(work);
                    }

                    @Override
                    public void doError(String code, String result) {
                        // Clearing the totals keeps numbers from the previous period from showing
                        // under the new period's dates.
                        tvAbsent.setText(null);
                        tvEarlyOut.setText(null);
                        tvMissOut.setText(null);
                        tvLateIn.setText(null);
                        tvWorkTotal.setText(null);
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        super.onFailed(what, response);
                        // Network failures reuse doError, so the totals are cleared the same way.
                        doError(null, null);
                    }
                }, true, false);
    }
}
