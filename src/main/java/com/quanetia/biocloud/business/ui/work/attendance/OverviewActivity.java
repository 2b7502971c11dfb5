/*
 * Shows an employee's attendance summary: either today's check-in, check-out and hours, or this
 * week's date range and hours, plus one of three weekly lists (schedules, punches or time off)
 * chosen through a dialog. initView binds the views, and initData wires the listeners and fires
 * the first day-total and schedules requests. Two fields, tabIndex and scheduleIndex, record which
 * summary and which list are showing, and the swipe-refresh listener reads both to reissue the
 * matching pair of requests. Each request reads employeeId from SpUtils, builds a GET URL on
 * HttpConfig's common IP, stores it in the inherited mRequest and queues it on CallServer, whose
 * callback writes the result into the views.
 */
package com.quanetia.biocloud.business.ui.work.attendance;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.UserOverview1Adapter;
import com.quanetia.biocloud.business.adapter.UserOverview2Adapter;
import com.quanetia.biocloud.business.adapter.UserOverview3Adapter;
import com.quanetia.biocloud.business.bean.OverviewDayTotalBean;
import com.quanetia.biocloud.business.bean.OverviewSchedules1Bean;
import com.quanetia.biocloud.business.bean.OverviewSchedules2Bean;
import com.quanetia.biocloud.business.bean.OverviewSchedules3Bean;
import com.quanetia.biocloud.business.bean.OverviewWeekTotalBean;
import com.quanetia.biocloud.business.dialog.ChooseOverviewDialog;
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
 * Employee overview page.
 */

public class OverviewActivity extends BaseActivity {

    private ImageView ivBack;
    private RadioGroup rgRecord;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rclView;
    /**
     * Loading overlay for the list area: made visible when a list request starts and hidden again
     * on success, error or failure.
     */
    private LinearLayout llView;
    /**
     * Empty-list placeholder, shown when a list request returns no rows.
     */
    private LinearLayout llNo;
    private RelativeLayout rlOverviewType;
    private ImageView ivOverviewTypeNext;
    private TextView tvOverviewType;
    /**
     * Column headers for the schedules, punches and time-off lists; the dialog handler hides all
     * three and then shows only the one matching the chosen list.
     */
    private LinearLayout llTabView1;
    private LinearLayout llTabView2;
    private LinearLayout llTabView3;
    /**
     * Holds the daily totals; the radio group makes it visible for rb_1 and INVISIBLE for rb_2, so
     * its space in the layout is kept.
     */
    private LinearLayout viewStubDate;
    private TextView tvTotalCheckIn;
    private TextView tvTotalCheckOut;
    private TextView tvTotalHoursWorked;
    /**
     * Holds the weekly totals, toggled opposite to viewStubDate.
     */
    private LinearLayout viewStubWeek;
    private TextView tvTotalHours;
    private TextView tvTotalWeekStar;
    private TextView tvTotalWeekEnd;
    private String[] monthArray;
    //0: Daily summary 1: Weekly summary
    private int tabIndex = 0;
    /**
     * Set while the list-type dialog is open and set back to null when it is dismissed.
     */
    private ChooseOverviewDialog chooseOverviewDialog;
    /**
     * Which list is showing: 0 schedules, 1 punches, 2 time off. It starts at 0 to match the
     * httpOverviewSchedules1 call made in initData, and the refresh listener relies on it to
     * reload the right list.
     */
    private int scheduleIndex = 0;


    /**
     * Only sets the layout; view lookup and data loading happen in the initView and initData
     * overrides.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_overview);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        rgRecord = findViewById(R.id.rg_record);
        refreshLayout = findViewById(R.id.refresh_layout);
        rclView = findViewById(R.id.rcl_view);
        llView = findViewById(R.id.ll_view);
        llNo = findViewById(R.id.ll_no);
        rlOverviewType = findViewById(R.id.rl_overview_type);
        ivOverviewTypeNext = findViewById(R.id.iv_overview_type_next);
        tvOverviewType = findViewById(R.id.tv_overview_type);
        llTabView1 = findViewById(R.id.ll_tab_view1);
        llTabView2 = findViewById(R.id.ll_tab_view2);
        llTabView3 = findViewById(R.id.ll_tab_view3);
        viewStubDate = findViewById(R.id.viewstub_date);
        tvTotalCheckIn = findViewById(R.id.tv_total_check_in);
        tvTotalCheckOut = findViewById(R.id.tv_total_check_out);
        tvTotalHoursWorked = findViewById(R.id.tv_total_hours_worked);
        viewStubWeek = findViewById(R.id.viewstub_week);
        tvTotalHours = findViewById(R.id.tv_total_hours);
        tvTotalWeekStar = findViewById(R.id.tv_total_week_star);
        tvTotalWeekEnd = findViewById(R.id.tv_total_week_end);

        // The title comes from a string resource rather than the layout.
        changeTitle(getResources().getString(R.string.title_overview));
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        monthArray = getResources().getStringArray(R.array.month_picker);
    }

    @Override
    public void initData() {
        // Both clicks are routed to this activity's onClick, which tells them apart by view id.
        ivBack.setOnClickListener(this);
        rlOverviewType.setOnClickListener(this);
        //Record Switch
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching the summary tab reloads only the matching total; the list below is
                // left as it is, because it depends on scheduleIndex, not tabIndex.
                switch (checkedId) {
                    case R.id.rb_1:
                        tabIndex = 0;
                        viewStubDate.setVisibility(View.VISIBLE);
                        viewStubWeek.setVisibility(View.INVISIBLE);
                        httpDayTotal();
                        break;
                    case R.id.rb_2:
                        tabIndex = 1;
                        viewStubDate.setVisibility(View.INVISIBLE);
                        viewStubWeek.setVisibility(View.VISIBLE);
                        httpWeekTotal();
                        break;
                }
            }
        });

        // The three colors are the spinner colors shown while pulling to refresh.
        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always sends two requests, one for the current summary and one for the
                // current list. Any index outside the listed cases sends nothing for that part.
                switch (tabIndex) {
                    case 0:
                        httpDayTotal();
                        break;
                    case 1:
                        httpWeekTotal();
                        break;
                }
                switch (scheduleIndex){
                    case 0:
                        httpOverviewSchedules1();
                        break;
                    case 1:
                        httpOverviewSchedules2();
                        break;
                    case 2:
                        httpOverviewSchedules3();
                        break;
                }
            }
        });

        // The first load matches the field defaults, tabIndex 0 and scheduleIndex 0, so the
        // refresh listener and the screen agree from the start.
        httpDayTotal();
        httpOverviewSchedules1();
    }


    /**
     * Initialize the recyclerview list ----1
     */
    private void setRclAdapter1(List<OverviewSchedules1Bean.PayloadBean.ResultsBean.ListBean> list) {
        // Each call builds a fresh layout manager and adapter, so a new result fully replaces
        // whatever list was shown before. Nested scrolling is turned off for the list.
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        UserOverview1Adapter adapter = new UserOverview1Adapter(mContext, R.layout.item_user_overview1, list);
        rclView.setAdapter(adapter);
        rclView.setNestedScrollingEnabled(false);
    }

    /**
     * Initialize the recyclerview list ----2
     */
    private void setRclAdapter2(List<OverviewSchedules2Bean.PayloadBean.ResultsBean.ListBean> list) {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        UserOverview2Adapter adapter = new UserOverview2Adapter(mContext, R.layout.item_user_overview2, list);
        rclView.setAdapter(adapter);
        rclView.setNestedScrollingEnabled(false);
    }

    /**
     * Initialize the recyclerview list ----3
     */
    private void setRclAdapter3(List<OverviewSchedules3Bean.PayloadBean.ResultsBean.ListBean> list) {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        UserOverview3Adapter adapter = new UserOverview3Adapter(mContext, R.layout.item_user_overview3, list);
        rclView.setAdapter(adapter);
        rclView.setNestedScrollingEnabled(false);
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow and the overview-type row are handled; the back arrow closes the
        // screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_overview_type:
                showSelectDialog();
                break;
        }
    }


    private void showSelectDialog() {
        // A new dialog is built each time the row is tapped, and ivOverviewTypeNext is handed to
        // it.
        chooseOverviewDialog = new ChooseOverviewDialog(mContext, R.style.custom_dialog2, ivOverviewTypeNext);
        chooseOverviewDialog.show();
        chooseOverviewDialog.setListener(new ChooseOverviewDialog.DialogViewListener() {
            @Override
            public void onViwClick(String message , int index) {
                // All headers are hidden before the chosen one is shown. For example, picking
                // index 1 hides all three, shows llTabView2, stores 1 in scheduleIndex and
                // requests punches, so later refreshes also reload punches.
                resetOverviewStatues();
                tvOverviewType.setText(message);
                scheduleIndex = index;
                switch (index){
                    case 0:
                        llTabView1.setVisibility(View.VISIBLE);
                        httpOverviewSchedules1();
                        break;
                    case 1:
                        llTabView2.setVisibility(View.VISIBLE);
                        httpOverviewSchedules2();
                        break;
                    case 2:
                        llTabView3.setVisibility(View.VISIBLE);
                        httpOverviewSchedules3();
                        break;
                }
            }
        });
        // Clearing the field on dismiss means it holds a dialog only while one is on screen.
        chooseOverviewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                chooseOverviewDialog = null;
            }
        });
    }
    /**
     * Hide all overview tab headers
     */
    private void resetOverviewStatues() {
        llTabView1.setVisibility(View.GONE);
        llTabView2.setVisibility(View.GONE);
        llTabView3.setVisibility(View.GONE);
    }

    /**
     * This Day
     */
    private void httpDayTotal() {
        // The stored employeeId is put into the query; when none is stored, the empty-string
        // default is substituted.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/day/total?employeeId=%s"
                , SpUtils.getData(mContext, "employeeId", ""));
        Log.e("httpDayTotal", "url: " + url);
        // mRequest is a shared field, so each request overwrites the previous one. All requests
        // here also use the same what code, 0.
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OverviewDayTotalBean>(true, OverviewDayTotalBean.class) {
            @Override
            public void doWork(OverviewDayTotalBean overviewDayTotalBean, String msg) {
                OverviewDayTotalBean.PayloadBean.ResultsBean results = overviewDayTotalBean.getPayload().getResults();
                // A clock-in or clock-out time that is not positive counts as no punch and shows
                // "N/A".
                if (results.getClockInDateTime() > 0) {
                    tvTotalCheckIn.setText(DateFormatUtils.convertTimestampTime(mContext, results.getClockInDateTime()));
                } else {
                    tvTotalCheckIn.setText("N/A");
                }
                if (results.getClockOutDateTime() > 0) {
                    tvTotalCheckOut.setText(DateFormatUtils.convertTimestampTime(mContext, results.getClockOutDateTime()));
                } else {
                    tvTotalCheckOut.setText("N/A");
                }
                if (results.getDayTotal() > 0) {
                    // dayTotal is multiplied by 60 before secondToTime, so it is treated as
                    // minutes; for example, 90 becomes 5400 seconds. A value that is not positive
                    // shows "00:00".
                    tvTotalHoursWorked.setText(DateFormatUtils.secondToTime(results.getDayTotal() * 60));
                } else {
                    tvTotalHoursWorked.setText("00:00");
                }
            }

            // Errors are ignored here, so the totals keep their previous text, and this callback
            // does not stop the refresh spinner.
            @Override
            public void doError(String msg, String exception) {
            }
        }, true, false);
    }

    /**
     * This week
     */
    private void httpWeekTotal() {
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/week/total?employeeId=%s"
                , SpUtils.getData(mContext, "employeeId", ""));
        Log.e("httpWeekTotal", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OverviewWeekTotalBean>(true, OverviewWeekTotalBean.class) {
            @Override
            public void doWork(OverviewWeekTotalBean overviewWeekTotalBean, String msg) {
                OverviewWeekTotalBean.PayloadBean.ResultsBean results = overviewWeekTotalBean.getPayload().getResults();
                // A week start or end that is not positive is shown as blank text rather than
                // "N/A".
                if (results.getStartFromDate() > 0) {
                    tvTotalWeekStar.setText(DateFormatUtils.convertTimestampDate(mContext, results.getStartFromDate()));
                } else {
                    tvTotalWeekStar.setText("");
                }
                if (results.getEndToDate() > 0) {
                    tvTotalWeekEnd.setText(DateFormatUtils.convertTimestampDate(mContext, results.getEndToDate()));
                } else {
                    tvTotalWeekEnd.setText("");
                }
                if (results.getWeekTotal() > 0) {
                    // Same minute-to-second conversion as the day total; for example, a weekTotal
                    // of 2400 minutes passes 144000 seconds to secondToTime.
                    tvTotalHours.setText(DateFormatUtils.secondToTime(results.getWeekTotal() * 60));
                } else {
                    tvTotalHours.setText("00:00");
                }
            }

            @Override
            public void doError(String msg, String exception) {
            }
        }, true, false);
    }
    /**
     * schedule
     */
    private void httpOverviewSchedules1() {
        // The overlay is shown before the request is queued and stays up until one of the
        // callbacks below hides it.
        llView.setVisibility(View.VISIBLE);
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/week/schedules?employeeId=%s"
                , SpUtils.getData(mContext, "employeeId", ""));
        Log.e("httpOverviewSchedules1", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OverviewSchedules1Bean>(true, OverviewSchedules1Bean.class,false) {
            @Override
            public void doWork(OverviewSchedules1Bean overviewSchedulesBean, String msg) {
                // Success hides the overlay and stops the pull-to-refresh spinner; the list
                // callbacks are the only place in this screen where the spinner is stopped.
                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                List<OverviewSchedules1Bean.PayloadBean.ResultsBean.ListBean> list = overviewSchedulesBean.getPayload().getResults().getList();
                // An empty list shows the llNo placeholder; either way the adapter is replaced.
                if (list.size() > 0) {
                    llNo.setVisibility(View.GONE);
                    setRclAdapter1(list);
                } else {
                    llNo.setVisibility(View.VISIBLE);
                    setRclAdapter1(list);
                }
            }

            @Override
            public void doError(String msg, String exception) {
                // Error and failure run the same cleanup as success, so neither the overlay nor
                // the spinner stays stuck after a bad response.
                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                // The base onFailed runs first so its own handling still happens before the views
                // are reset.
                super.onFailed(what, response);
                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        }, true, false);
    }
    /**
     * punches
     */
    private void httpOverviewSchedules2() {
        // Same flow as the schedules request, but for the week's punches, and the result goes to
        // the second adapter.
        llView.setVisibility(View.VISIBLE);
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/week/punches?employeeId=%s"
                , SpUtils.getData(mContext, "employeeId", ""));
        Log.e("httpOverviewSchedules2", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OverviewSchedules2Bean>(true, OverviewSchedules2Bean.class,false) {
            @Override
            public void doWork(OverviewSchedules2Bean overviewSchedulesBean, String msg) {
                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                List<OverviewSchedules2Bean.PayloadBean.ResultsBean.ListBean> list = overviewSchedulesBean.getPayload().getResults().getList();
                // An empty result still replaces the adapter, so rows from an earlier list are
                // cleared, and the llNo placeholder is shown.
                if (list.size() > 0) {
                    llNo.setVisibility(View.GONE);
                    setRclAdapter2(list);
                } else {
                    llNo.setVisibility(View.VISIBLE);
                    setRclAdapter2(list);
                }
            }

            @Override
            public void doError(String msg, String exception) {
                // Same cleanup as on success: the overlay is hidden and the spinner stopped, while
                // the previous list stays in place.
                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The base failure handling runs before the overlay and spinner are cleared.
                super.onFailed(what, response);
                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        }, true, false);
    }
    /**
     * time off
     */
    private void httpOverviewSchedules3() {
        // Unlike the other two list requests, this one hides the placeholder up front, so an empty
        // state left by an earlier list is not shown while time off loads.
        llNo.setVisibility(View.GONE);
        llView.setVisibility(View.VISIBLE);
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/week/timeoff?employeeId=%s"
                , SpUtils.getData(mContext, "employeeId", ""));
        Log.e("httpOverviewSchedules3", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OverviewSchedules3Bean>(true, OverviewSchedules3Bean.class,false) {
            @Override
            public void doWork(OverviewSchedules3Bean overviewSchedulesBean, String msg) {
                // The placeholder is hidden again and then set from the list size below, so it
                // ends up visible only for an empty result.
                llView.setVisibility(View.GONE);
                llNo.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                List<OverviewSchedules3Bean.PayloadBean.ResultsBean.ListBean> list = overviewSchedulesBean.getPayload().getResults().getList();
                // Both branches install the third adapter; only the placeholder's visibility
                // differs.
                if (list.size() > 0) {
                    llNo.setVisibility(View.GONE);
                    setRclAdapter3(list);
                } else {
                    llNo.setVisibility(View.VISIBLE);
                    setRclAdapter3(list);
                }
            }

            @Override
            public void doError(String msg, String exception) {
                // On error, the placeholder keeps the GONE state set when the request started, and
                // the old list stays on screen.
                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The base handling runs first; afterwards the overlay and spinner are cleared
                // exactly as in the other list requests.
                super.onFailed(what, response);

                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        }, true, false);
    }

}
