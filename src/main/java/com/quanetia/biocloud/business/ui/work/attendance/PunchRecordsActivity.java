/*
 * Lists one employee's punch records for a week or an attendance period, chosen by two radio tabs,
 * with arrows to step to earlier or later ranges and pull-to-refresh. Every trigger goes through
 * tabIndex to httpGetWeek or httpGetPeriod. Each of these fetches the range bounds for the tab's
 * offset, writes them to the shared header, records the shown offset, and then calls the matching
 * punch-list request with those bounds. Week and period keep separate offsets and bounds, so
 * switching tabs resumes where that tab was left. A failed bounds step rolls the offset back and
 * stops the refresh spinner; the list step hides the loading view and stops the spinner on every
 * outcome.
 */
package com.quanetia.biocloud.business.ui.work.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.PunchRecordsAdapter;
import com.quanetia.biocloud.business.bean.AdminAbnormalsWeekBean;
import com.quanetia.biocloud.business.bean.PunchRecordPeriodOrWeekBean;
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
 * 打卡记录
 */
public class PunchRecordsActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvPeriodTime;
    private ImageView ivLast;
    private ImageView ivNext;
    private RadioGroup rgRecord;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rclView;
    private LinearLayout llView;
    private LinearLayout llNo;
    /**
     * Selected tab: 0 for week, 1 for period. The arrows and pull-to-refresh read it to pick the
     * request; it is changed only in the radio listener.
     */
    private int tabIndex = 0;
    /**
     * Offsets sent as idx to the week and period duration endpoints; both start at 0, and each
     * arrow click moves only the current tab's offset by one, with no bound.
     */
    private int weekIndex = 0;
    private int periodIndex = 0;
    /**
     * Offsets of the week and period whose dates are on screen; a failed request sets the offset
     * back to them.
     */
    private int shownWeekIndex = 0;
    private int shownPeriodIndex = 0;
    private RadioButton rbWeek;
    private RadioButton rbPeriod;
    /**
     * 开始日期
     */
    private long startFromDate;
    /**
     * 结束日期
     */
    private long endToDate;
    /**
     * Week bounds are kept apart from the period bounds above, so loading one tab never changes
     * the range the other tab's punch request uses.
     */
    private long weekStartFromDate;
    private long weekEndToDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats_punch_record);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvPeriodTime = findViewById(R.id.tv_period_time);
        ivNext = findViewById(R.id.iv_next);
        ivLast = findViewById(R.id.iv_last);
        rgRecord = findViewById(R.id.rg_record);
        refreshLayout = findViewById(R.id.refresh_layout);
        rclView = findViewById(R.id.rcl_view);
        llView = findViewById(R.id.ll_view);
        llNo = findViewById(R.id.ll_no);
        rbWeek = findViewById(R.id.rb_1);
        rbPeriod = findViewById(R.id.rb_2);

        changeTitle(getResources().getString(R.string.stats_punch_records));

    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        ivLast.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        // Checking a tab resends that tab's bounds request with its kept offset, not 0: after two
        // previous clicks on week, switching to period and back requests week idx=-2.
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        tabIndex = 0;
                        // The checked tab gets the green shape background and the other tab's
                        // background is removed.
                        rbWeek.setBackground(getResources().getDrawable(R.drawable.shape_corner_green_2));
                        rbPeriod.setBackground(null);
                        httpGetWeek();
                        break;
                    case R.id.rb_2:
                        tabIndex = 1;
                        rbPeriod.setBackground(getResources().getDrawable(R.drawable.shape_corner_green_2));
                        rbWeek.setBackground(null);
                        httpGetPeriod();
                        break;
                    default:
                        break;

                }
            }
        });

        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the current tab's range without changing its offset.
                switch (tabIndex) {
                    case 0:
                        httpGetWeek();
                        break;
                    case 1:
                        httpGetPeriod();
                        break;
                    default:
                        break;
                }
            }
        });

        // The first load is the week at offset 0, requested directly rather than through the tab
        // listener.
        httpGetWeek();

    }

    /**
     * Each call builds a new layout manager and adapter, replacing the shown records instead of
     * appending to them.
     */
    private void setRclAdapter(List<PunchRecordPeriodOrWeekBean.PayloadBean.ResultsBean.ListBean> list) {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        PunchRecordsAdapter mAdapter = new PunchRecordsAdapter(mContext, R.layout.item_punch_record, list);
        rclView.setAdapter(mAdapter);
        rclView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The arrows only move the current tab's offset; the other tab's offset is left as it
            // is.
            case R.id.iv_last:
                switch (tabIndex) {
                    case 0:
                        weekIndex--;
                        httpGetWeek();
                        break;
                    case 1:
                        periodIndex--;
                        httpGetPeriod();
                        break;
                    default:
                        break;

                }

                break;
            case R.id.iv_next:
                switch (tabIndex) {
                    case 0:
                        weekIndex++;
                        httpGetWeek();
                        break;
                    case 1:
                        periodIndex++;
                        httpGetPeriod();
                        break;
                    default:
                        break;

                }
                break;
            default:

                break;
        }

    }

    /**
     * 打卡记录列表（周期）
     */
    private void httpPeriodPunchRecord() {
        // The loading view is shown before the request and hidden again in each of the three
        // callbacks below.
        llView.setVisibility(View.VISIBLE);
        // Uses the period bounds stored by httpGetPeriod; the employee id is read from preferences
        // on every call, with an empty default.
        final String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/period/punches?employeeId=%s&startFromDate=%s&endToDate=%s", SpUtils.getData(mContext, "employeeId", ""), startFromDate, endToDate);
        Log.e("httpOverviewSchedules1", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<PunchRecordPeriodOrWeekBean>(true, PunchRecordPeriodOrWeekBean.class, false) {
                    @Override
                    public void doWork(PunchRecordPeriodOrWeekBean response, String responseString) {
                        llView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        List<PunchRecordPeriodOrWeekBean.PayloadBean.ResultsBean.ListBean> record = response.getPayload().getResults().getList();
                        // A non-empty list hides the no-records view and replaces the adapter; an
                        // empty list only shows the no-records view.
                        if (record.size() > 0) {
                            llNo.setVisibility(View.GONE);
                            setRclAdapter(record);
                        } else {
                            llNo.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void doError(String code, String result) {
                        // On error the list and the no-records view are left as they were; only
                        // the loading view and the spinner are reset.
                        llView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        // Base failure handling runs, then the same two views as in doError are
                        // reset.
                        super.onFailed(what, response);
                        llView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    }
                }, true, false);
    }

    /**
     * 获取考勤周期的起止时间
     */
    private void httpGetPeriod() {
        // periodIndex is formatted with %s, so offset -1 is sent as idx=-1.
        final String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/common/period/duration?idx=%s", periodIndex);
        Log.e("httpGetAbnormalWeek", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<AdminAbnormalsWeekBean>(true, AdminAbnormalsWeekBean.class) {
                    @Override
                    public void doWork(AdminAbnormalsWeekBean response, String responseString) {
                        // Kept in fields because httpPeriodPunchRecord builds its query from them.
                        startFromDate = response.getPayload().getResults().getStartFromDate();
                        endToDate = response.getPayload().getResults().getEndToDate();

                        String strat = DateFormatUtils.convertTimestampDate(mContext, startFromDate);
                        String end = DateFormatUtils.convertTimestampDate(mContext, endToDate);
                        tvPeriodTime.setText(String.format("%s - %s", strat, end));
                        // Set only after the header shows the new range; for example periodIndex
                        // goes from 0 to 1 and succeeds, so shownPeriodIndex is 1, and a later
                        // failed click to 2 rolls back to 1.
                        shownPeriodIndex = periodIndex;

                        // The only call site of the period list request, so that list always uses
                        // bounds just received.
                        httpPeriodPunchRecord();
                    }

                    // If this step fails, the punch request is not sent. The loading view has not
                    // been shown yet at this point, and a pull-to-refresh spinner is stopped.
                    @Override
                    public void doError(String code, String result) {
                        refreshLayout.setRefreshing(false);
                        periodIndex = shownPeriodIndex;
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        super.onFailed(what, response);
                        // Network failures reuse doError for the same rollback and spinner stop.
                        doError(null, null);
                    }
                }, true, true);
    }

    /**
     * 获取周的起止时间
     */
    private void httpGetWeek() {
        final String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/common/week/duration?idx=%s", weekIndex);
        Log.e("httpGetAbnormalWeek", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<AdminAbnormalsWeekBean>(true, AdminAbnormalsWeekBean.class) {
                    @Override
                    public void doWork(AdminAbnormalsWeekBean response, String responseString) {
                        // Written to the week fields, so the period bounds stay as they were.
                        weekStartFromDate = response.getPayload().getResults().getStartFromDate();
                        weekEndToDate = response.getPayload().getResults().getEndToDate();

                        String strat = DateFormatUtils.convertTimestampDate(mContext, weekStartFromDate);
                        String end = DateFormatUtils.convertTimestampDate(mContext, weekEndToDate);
                        tvPeriodTime.setText(String.format("%s - %s", strat, end));
                        // For example weekIndex goes from 0 to -1 and succeeds, so shownWeekIndex
                        // is -1; if the next click to -2 fails, weekIndex returns to -1.
                        shownWeekIndex = weekIndex;

                        // The week list is requested only after its bounds arrive.
                        httpWeekPunchRecord();
                    }

                    @Override
                    public void doError(String code, String result) {
                        // As in the period step, the list request is skipped on failure, so a
                        // pull-to-refresh spinner has to be stopped here.
                        refreshLayout.setRefreshing(false);
                        weekIndex = shownWeekIndex;
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        super.onFailed(what, response);
                        doError(null, null);
                    }
                }, true, true);
    }

    /**
     * 打卡记录列表（周）
     */
    private void httpWeekPunchRecord() {
        // Same flow as httpPeriodPunchRecord, but with the week endpoint and the week bounds.
        llView.setVisibility(View.VISIBLE);
        final String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/week/punches?employeeId=%s&startFromDate=%s&endToDate=%s", SpUtils.getData(mContext, "employeeId", ""), weekStartFromDate, weekEndToDate);
        Log.e("httpOverviewSchedules1", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<PunchRecordPeriodOrWeekBean>(true, PunchRecordPeriodOrWeekBean.class, false) {
                    @Override
                    public void doWork(PunchRecordPeriodOrWeekBean response, String responseString) {
                        llView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        List<PunchRecordPeriodOrWeekBean.PayloadBean.ResultsBean.ListBean> record = response.getPayload().getResults().getList();
                        // An empty week shows the no-records view; otherwise the adapter is
                        // replaced with the new records.
                        if (record.size() > 0) {
                            llNo.setVisibility(View.GONE);
                            setRclAdapter(record);
                        } else {
                            llNo.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void doError(String code, String result) {
                        llView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        super.onFailed(what, response);
                        llView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    }
                }, true, false);
    }


}
