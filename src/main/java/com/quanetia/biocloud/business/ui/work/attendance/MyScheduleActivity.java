/*
 * Shows the employee's attendance schedule for one week or one period at a time, with arrows to
 * step backward or forward. Each view loads in two steps. A duration request turns an integer
 * offset into start and end timestamps and shows them as a date range in the header. If it
 * succeeds, it starts a schedule request for that range and the employee id read from SpUtils
 * under the key employeeId. tabIndex picks which offset and timestamp fields the arrows,
 * pull-to-refresh and tab switch use. Week and period keep separate offsets, so switching tabs
 * returns each mode to where it was left.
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
import com.quanetia.biocloud.business.adapter.MyScheduleAdapter;
import com.quanetia.biocloud.business.bean.AdminAbnormalsWeekBean;
import com.quanetia.biocloud.business.bean.ScheduleWeekPeriodBean;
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
 * 考勤统计-我的排班
 */
public class MyScheduleActivity extends BaseActivity {
    private ImageView ivBack;
    private ImageView ivNext,ivLast;
    private TextView tvPeriodTime;
    private RadioGroup rgRecord;
    private RadioButton rbWeek,rbPeriod;

    private RecyclerView rclView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout llView;
    private LinearLayout llNo;

    private int tabIndex = 0;//查询类型  0-周  1-周期
    /**
     * Offset sent as idx to the week duration request. It starts at 0, and each arrow press adds
     * or subtracts one before the request is sent.
     */
    private int weekIndex = 0;
    /**
     * Same role as weekIndex but for the period duration request, kept apart so each tab keeps its
     * own position.
     */
    private int periodIndex = 0;
    /**
     * Offsets of the week and period whose dates are on screen; a failed request sets the offset
     * back to them.
     */
    private int shownWeekIndex = 0;
    private int shownPeriodIndex = 0;
    /**
     * Period range from the last successful period duration response; httpPeriodSchedule sends
     * these values unchanged.
     */
    private long startFromDate,endToDate;//开始结束时间戳
    /**
     * Week range from the last successful week duration response, read only by httpWeekSchedule.
     */
    private long weekStartFromDate,weekEndToDate;//开始结束时间戳

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; views are looked up in initView and listeners attached in
        // initData.
        setContentView(R.layout.activity_stats_schedule);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivNext = findViewById(R.id.iv_next);
        ivLast = findViewById(R.id.iv_last);
        tvPeriodTime = findViewById(R.id.tv_period_time);
        rgRecord = findViewById(R.id.rg_record);
        refreshLayout = findViewById(R.id.refresh_layout);
        rclView = findViewById(R.id.rcl_view);
        llView = findViewById(R.id.ll_view);
        llNo = findViewById(R.id.ll_no);
        rbWeek = findViewById(R.id.rb_1);
        rbPeriod = findViewById(R.id.rb_2);
        changeTitle(getResources().getString(R.string.stats_schedule));
    }

    @Override
    public void initData() {
        ivLast.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){//切换周/周期并高亮选中项
                    case R.id.rb_1:
                        tabIndex = 0;
                        rbWeek.setBackground(getResources().getDrawable(R.drawable.shape_corner_green_2));
                        rbPeriod.setBackground(null);
                        // Selecting a tab reloads that mode with its own current offset, which is
                        // not reset to 0.
                        httpGetWeek();
                        break;
                    case R.id.rb_2:
                        tabIndex = 1;
                        rbPeriod.setBackground(getResources().getDrawable(R.drawable.shape_corner_green_2));
                        rbWeek.setBackground(null);
                        httpGetPeriod();
                        break;
                }
            }
        });
        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the active mode at its current offset, starting again
                // from the duration request so the header range is fetched again too.
                switch (tabIndex){
                    case 0:
                        httpGetWeek();
                        break;
                    case 1:
                        httpGetPeriod();
                        break;
                }
            }
        });

        // The first load is the week view, matching the initial tabIndex of 0.
        httpGetWeek();
    }
    /**
     * Builds a new layout manager and adapter on every call instead of updating the old ones, so
     * each response fully replaces the list; an empty list gives an empty adapter.
     */
    private void setRclAdapter(List<ScheduleWeekPeriodBean.PayloadBean.ResultsBean.ListBean> listBeans) {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        MyScheduleAdapter adapter = new MyScheduleAdapter(mContext, R.layout.item_my_schedule, listBeans);
        rclView.setAdapter(adapter);
        rclView.setNestedScrollingEnabled(false);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_last:
                // The offset changes before the request is sent, and doError of the duration
                // request sets it back to the shown offset. Example: on week offset 0 a press
                // sends idx=-1; if that reports an error, weekIndex returns to 0, so the next
                // press asks for -1 again instead of -2.
                switch (tabIndex){
                    case 0://周
                        weekIndex--;
                        httpGetWeek();
                        break;
                    case 1://周期
                        periodIndex--;
                        httpGetPeriod();
                        break;
                }
                break;
            case R.id.iv_next:
                switch (tabIndex){
                    case 0://周
                        weekIndex++;
                        httpGetWeek();
                        break;
                    case 1://周期
                        periodIndex++;
                        httpGetPeriod();
                        break;
                }
                break;

        }
    }


    /**
     * Fetches the period schedule for startFromDate to endToDate, so it must run after
     * httpGetPeriod has stored them; only that method's success path calls it.
     */
    private void httpPeriodSchedule() {//------------------------------------------周期排班
        // llView is made visible for the length of the request and hidden again on success, error
        // or failure.
        llView.setVisibility(View.VISIBLE);
        String path = String.format(HttpConfig.getInstance().getCommonIP()+"/api/att/app/v1/employees/period/schedules?employeeId=%s&startFromDate=%s&endToDate=%s",
                SpUtils.getData(mContext, "employeeId", ""), startFromDate, endToDate);
        Log.e("httpOverviewSchedules1", "url: " + path);
        // mRequest is reassigned on each call, so it holds the most recently built request.
        mRequest = HttpConfig.noHttpRequest(path,CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<ScheduleWeekPeriodBean>(true, ScheduleWeekPeriodBean.class,false) {
                    @Override
                    public void doWork(ScheduleWeekPeriodBean stringBeanResult, String toast) {
                        llView.setVisibility(View.GONE);
                        // Stops the pull-to-refresh spinner, which a successful duration request
                        // leaves running.
                        refreshLayout.setRefreshing(false);
                        // A non-empty list replaces the adapter. An empty list clears the
                        // list and shows the no-data view.
                        List<ScheduleWeekPeriodBean.PayloadBean.ResultsBean.ListBean> listBeans = stringBeanResult.getPayload().getResults().getList();
                        if (listBeans.size()>0){
                            llNo.setVisibility(View.GONE);
                            setRclAdapter(listBeans);
                        }else{
                            setRclAdapter(listBeans);
                            llNo.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void doError(String httpCode, String toast) {
                        llView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        // The base failure handling runs first, then the same cleanup as doError,
                        // so neither the spinner nor llView is left showing.
                        super.onFailed(what, response);
                        llView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    }
                }, true, false);
    }

    /**
     * Turns periodIndex into start and end timestamps, shows them in the header as formatted dates
     * and then chains into the period schedule request.
     */
    private void httpGetPeriod() {//------------------------------------获取周期
        String path = String.format(HttpConfig.getInstance().getCommonIP()+"/api/att/app/v1/common/period/duration?idx=%s", periodIndex);
        Log.e("httpGetAbnormalWeek", "url: " + path);
        mRequest = HttpConfig.noHttpRequest(path,CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<AdminAbnormalsWeekBean>(true, AdminAbnormalsWeekBean.class) {
                    @Override
                    public void doWork(AdminAbnormalsWeekBean stringBeanResult, String toast) {
                        startFromDate = stringBeanResult.getPayload().getResults().getStartFromDate();
                        endToDate = stringBeanResult.getPayload().getResults().getEndToDate();
                        String startTime = DateFormatUtils.convertTimestampDate(mContext, startFromDate);
                        String endTime = DateFormatUtils.convertTimestampDate(mContext, endToDate);
                        tvPeriodTime.setText(String.format("%s - %s", startTime, endTime));
                        // Records the offset now on screen, which doError falls back to.
                        shownPeriodIndex = periodIndex;
                        // The refresh spinner is not stopped here; the schedule request's
                        // callbacks stop it.
                        httpPeriodSchedule();
                    }

                    @Override
                    public void doError(String httpCode, String toast) {
                        // On error the header and list keep the previous range, and the offset is
                        // rolled back to match what they show.
                        refreshLayout.setRefreshing(false);
                        periodIndex = shownPeriodIndex;
                    }
                }, true, true);
    }

    /**
     * Week counterpart of httpGetPeriod, using weekIndex, shownWeekIndex and the week timestamp
     * fields.
     */
    private void httpGetWeek() {//------------------------------------获取周
        String path = String.format(HttpConfig.getInstance().getCommonIP()+"/api/att/app/v1/common/week/duration?idx=%s", weekIndex);
        Log.e("httpGetAbnormalWeek", "url: " + path);
        mRequest = HttpConfig.noHttpRequest(path,CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<AdminAbnormalsWeekBean>(true, AdminAbnormalsWeekBean.class) {
                    @Override
                    public void doWork(AdminAbnormalsWeekBean stringBeanResult, String toast) {
                        weekStartFromDate = stringBeanResult.getPayload().getResults().getStartFromDate();
                        weekEndToDate = stringBeanResult.getPayload().getResults().getEndToDate();
                        String startTime = DateFormatUtils.convertTimestampDate(mContext, weekStartFromDate);
                        String endTime = DateFormatUtils.convertTimestampDate(mContext, weekEndToDate);
                        tvPeriodTime.setText(String.format("%s - %s", startTime, endTime));
                        // Only a successful week duration response moves the shown offset, which
                        // doError rolls back to.
                        shownWeekIndex = weekIndex;
                        httpWeekSchedule();
                    }

                    @Override
                    public void doError(String httpCode, String toast) {
                        refreshLayout.setRefreshing(false);
                        weekIndex = shownWeekIndex;
                    }
                }, true, true);
    }

    /**
     * Same flow as httpPeriodSchedule, but for the week range that httpGetWeek stored.
     */
    private void httpWeekSchedule() {//-------------------------------------周排班
        llView.setVisibility(View.VISIBLE);
        // The employee id comes from SpUtils with an empty default, and both timestamps are
        // formatted into the query as plain long values.
        String path = String.format(HttpConfig.getInstance().getCommonIP()+"/api/att/app/v1/employees/week/schedules?employeeId=%s&startFromDate=%s&endToDate=%s",
                SpUtils.getData(mContext, "employeeId", ""), weekStartFromDate, weekEndToDate);
        Log.e("httpOverviewSchedules1", "url: " + path);
        mRequest = HttpConfig.noHttpRequest(path,CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<ScheduleWeekPeriodBean>(true, ScheduleWeekPeriodBean.class,false) {
                    @Override
                    public void doWork(ScheduleWeekPeriodBean stringBeanResult, String toast) {
                        llView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        // A non-empty list replaces the adapter. An empty list clears the
                        // list and shows the no-data view.
                        List<ScheduleWeekPeriodBean.PayloadBean.ResultsBean.ListBean> listBeans = stringBeanResult.getPayload().getResults().getList();
                        if (listBeans.size()>0){
                            llNo.setVisibility(View.GONE);
                            setRclAdapter(listBeans);
                        }else{
                            setRclAdapter(listBeans);
                            llNo.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void doError(String httpCode, String toast) {
                        llView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        // Runs the base failure handling, then hides llView and ends the spinner
                        // the same way doError does.
                        super.onFailed(what, response);
                        llView.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    }
                }, true, false);
    }


}
