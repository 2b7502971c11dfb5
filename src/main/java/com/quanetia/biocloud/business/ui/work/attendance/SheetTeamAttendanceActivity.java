/*
 * Shows, for one day, the team members in one attendance category (present, late in, early out,
 * absent or leave), and lets the user step the day back or forward. initData reads the "type" and
 * "searchDate" extras and maps the type to a title and a query value. It then fires the detail
 * request; the day arrows and pull-to-refresh refetch the same way. Each non-empty response
 * replaces the contents of mList, the list handed to the adapter, and tapping a row opens
 * TimeSheetActivity for that employee.
 */
package com.quanetia.biocloud.business.ui.work.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.SheetTeamAttendanceAdapter;
import com.quanetia.biocloud.business.bean.AdminAttendanceDetailsBean;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤统计
 */
public class SheetTeamAttendanceActivity extends BaseActivity {

    private ImageView ivBack;
    private ImageView ivAttendanceLastDay;
    private TextView tvAttendanceCurrentDay;
    private ImageView ivAttendanceNextDay;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rclView;
    private SheetTeamAttendanceAdapter sheetTeamAttenDanceAdapter;
    private LinearLayout llView;
    private LinearLayout llNo;
    /**
     * Day being shown, kept as a "yyyy-MM-dd" string. It is parsed with that pattern for the
     * header and the request, and the arrows shift it one day at a time.
     */
    private String searchDate;
    /**
     * Category sent as the type query parameter, set from the "type" extra by
     * setSheetTeamAttendanceTitle.
     */
    private String typeString;

    // Notify adapter Data
    private List<AdminAttendanceDetailsBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_team_attendance_time_card);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivAttendanceLastDay = findViewById(R.id.iv_last);
        tvAttendanceCurrentDay = findViewById(R.id.tv_current);
        ivAttendanceNextDay = findViewById(R.id.iv_next);
        refreshLayout = findViewById(R.id.refresh_layout);
        rclView = findViewById(R.id.rcl_view);
        llView = findViewById(R.id.ll_view);
        llNo = findViewById(R.id.ll_no);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        ivAttendanceLastDay.setOnClickListener(this);
        ivAttendanceNextDay.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpAbnormalStatisticsDetails();
            }
        });
        // The adapter must exist before the first request is sent below, because the response
        // callback notifies it.
        setRclAdapter();
        int type = getIntent().getIntExtra("type", 0);
        // Read before the title call on the next line, since that call sends the request and the
        // request parses searchDate.
        searchDate = getIntent().getStringExtra("searchDate");
        setSheetTeamAttendanceTitle(type);
        setAttendanceCurrentDayText();
    }

    /**
     *
     * @param type 用于刷新界面
     *     int PRESENT = 0;
     *     int LATEIN = 1;
     *     int EARLYOUT = 2;
     *     int ABSENT = 3;
     *     int LEAVE = 4;
     */
    private void setSheetTeamAttendanceTitle(int type) {
        // Only 0 to 4 set a title and typeString; any other value falls to default, leaving title
        // null and typeString unchanged. Example: type 2 gives the early-out title and "earlyOut".
        String title = null;
        switch (type) {
            case 0:
                title = getResources().getString(R.string.timesheet_present);
                typeString = "present";
                break;
            case 1:
                title = getResources().getString(R.string.time_sheet_late_in);
                typeString = "lateIn";
                break;
            case 2:
                title = getResources().getString(R.string.timesheet_earlyout);
                typeString = "earlyOut";
                break;
            case 3:
                title = getResources().getString(R.string.timesheet_absent);
                typeString = "absent";
                break;
            case 4:
                title = getResources().getString(R.string.timesheet_leave);
                typeString = "leave";
                break;
            default:
                break;
        }
        changeTitle(title);
        // The request is sent here, so every path that sets the type also loads the list.
        httpAbnormalStatisticsDetails();
    }

    private void setAttendanceCurrentDayText() {
        // Header reads weekday, a dot, then the date as formatted by convertTimestampDate; getWeek
        // takes the string while convertTimestampDate takes the timestamp parsed from it.
        Long convertStringToTimestamp = DateFormatUtils.convertStringToTimestamp(searchDate, "yyyy-MM-dd");
        String week = DateFormatUtils.getWeek(mContext, searchDate) + ".";
        tvAttendanceCurrentDay.setText(String.format("%s%s", week, DateFormatUtils.convertTimestampDate(mContext, convertStringToTimestamp)));;
    }

    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        sheetTeamAttenDanceAdapter = new SheetTeamAttendanceAdapter(mContext, R.layout.item_sheet_team_attendance_card, mList);
        rclView.setAdapter(sheetTeamAttenDanceAdapter);
        sheetTeamAttenDanceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Passes the tapped row's name and id to TimeSheetActivity; position indexes
                // mList, the list handed to the adapter.
                Bundle bundle = new Bundle();
                bundle.putString("employeeName",mList.get(position).getEmployeeName());
                bundle.putString("employeeId",mList.get(position).getEmployeeId());
                startBundleActivity(TimeSheetActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_last:
                // The date moves first, then the header is redrawn and the list refetched, so both
                // use the new day.
                searchDate = DateFormatUtils.getSpecifiedDayBefore(searchDate);
                setAttendanceCurrentDayText();
                httpAbnormalStatisticsDetails();
                break;
            case R.id.iv_next:
                searchDate = DateFormatUtils.getSpecifiedDayAfter(searchDate);
                setAttendanceCurrentDayText();
                httpAbnormalStatisticsDetails();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void httpAbnormalStatisticsDetails() {
        // Before sending, the empty view is hidden and llView is shown; the callbacks below decide
        // which one stays.
        llNo.setVisibility(View.GONE);
        llView.setVisibility(View.VISIBLE);
        // The date goes to the server as a timestamp parsed from searchDate, and employeeId is the
        // value stored under "employeeId" in SpUtils, defaulting to an empty string.
        String format = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/teams/attendance/daily/statistics/detail?employeeId=%s&type=%s&searchDate=%s",
                SpUtils.getData(mContext,"employeeId",""),
                typeString,
                DateFormatUtils.convertStringToTimestamp(searchDate, "yyyy-MM-dd"));
        Log.e("httpStatisticsDetails", "url: " + format);
        mRequest = HttpConfig.noHttpRequest(format, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AdminAttendanceDetailsBean>(true, AdminAttendanceDetailsBean.class) {
            @Override
            public void doWork(AdminAttendanceDetailsBean responseMsg, String jsonStr) {
                // Any successful response stops the refresh spinner and hides both llView and llNo
                // before the list is checked.
                refreshLayout.setRefreshing(false);
                llView.setVisibility(View.GONE);
                llNo.setVisibility(View.GONE);
                List<AdminAttendanceDetailsBean.PayloadBean.ResultsBean.ListBean> list = responseMsg.getPayload().getResults().getList();
                // A non-empty list replaces mList wholesale; an empty one leaves mList as it was
                // and only shows the empty view.
                if (list.size() > 0) {
                    // 先清空原有数据
                    mList.clear();
                    mList.addAll(list);
                    sheetTeamAttenDanceAdapter.notifyDataSetChanged();
                } else {
                    llNo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void doError(String error_code, String msg) {
                // Server error and network failure both stop the spinner and show the empty view
                // without touching mList.
                refreshLayout.setRefreshing(false);
                llNo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                refreshLayout.setRefreshing(false);
                llNo.setVisibility(View.VISIBLE);
            }
        }, true, false);
    }
}
