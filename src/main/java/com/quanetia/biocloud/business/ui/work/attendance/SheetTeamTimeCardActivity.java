/*
 * Shows team time-card totals in one category (regular, overtime or leave) for a week or period,
 * and lets the user step back or forward. Loading is a two-step chain: httpGetAdminAbnormalWeek
 * asks the server for the bounds of the range at offset idx, stores them in startFromDate and
 * endToDate, and writes the header. Only then does it call httpTimeCardDetail, which requests the
 * list for those bounds and typeString. The arrows change idx and pull-to-refresh reruns the whole
 * chain; results replace mList, the list handed to the adapter, and tapping a row opens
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
import com.quanetia.biocloud.business.adapter.SheetTeamTimeCardAdapter;
import com.quanetia.biocloud.business.bean.AdminAbnormalsWeekBean;
import com.quanetia.biocloud.business.bean.AdminTimeCardDetailsBean;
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

public class SheetTeamTimeCardActivity extends BaseActivity {

    private ImageView ivBack;
    private ImageView ivTimeCardLastWeek;
    private TextView tvTimeCardCurrentWeek;
    private ImageView ivTimeCardNextWeek;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rclView;
    private SheetTeamTimeCardAdapter sheetTeamTimecardAdapter;
    private LinearLayout llView;
    private LinearLayout llNo;
    /**
     * Start and end of the range as timestamps. The detail request sends these, and the range
     * response overwrites them before every detail request, because httpTimeCardDetail is only
     * called from that response.
     */
    private long startFromDate;
    private long endToDate;
    /**
     * Category sent as the type query parameter, set from the "type" extra in setSelectPosition.
     */
    private String typeString;

    // Notify adapter Data
    private List<AdminTimeCardDetailsBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    /**
     * 0 selects the week-duration endpoint; any other value selects the period-duration endpoint.
     */
    private int tabIndex = 0;
    private int type;
    /**
     * Range offset sent to the server as idx; the arrows change it by one, so from 0 a tap on the
     * previous arrow requests idx=-1.
     */
    private int idx = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_team_attendance_time_card);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivTimeCardLastWeek = findViewById(R.id.iv_last);
        tvTimeCardCurrentWeek = findViewById(R.id.tv_current);
        ivTimeCardNextWeek = findViewById(R.id.iv_next);
        refreshLayout = findViewById(R.id.refresh_layout);
        rclView = findViewById(R.id.rcl_view);
        llView = findViewById(R.id.ll_view);
        llNo = findViewById(R.id.ll_no);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        ivTimeCardLastWeek.setOnClickListener(this);
        ivTimeCardNextWeek.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpGetAdminAbnormalWeek();
            }
        });
        // The adapter must exist before setSelectPosition, at the end of this method, sends the
        // first request, because the detail callback notifies it.
        setRclAdapter();
        type = getIntent().getIntExtra("type", 0);
        startFromDate = getIntent().getLongExtra("startFromDate", 0);
        endToDate = getIntent().getLongExtra("endToDate", 0);
        idx = getIntent().getIntExtra("idx", 0);
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        // Called last so that idx, tabIndex and type already hold the extras when the first URL is
        // built; called earlier, it would use the field defaults.
        setSelectPosition();

    }

    /**
     * type:
     * 0 常规
     * 1 加班
     * 2 请假
     */
    private void setSelectPosition() {
        // Only 0, 1 and 2 set a title and typeString; other values fall to default and leave both
        // unset. Example: type 1 gives the overtime title and "overtime".
        String title = null;
        switch (type) {
            case 0:
                title = getResources().getString(R.string.timesheet_regular);
                typeString = "regular";
                break;
            case 1:
                title = getResources().getString(R.string.timesheet_overtime);
                typeString = "overtime";
                break;
            case 2:
                title = getResources().getString(R.string.timesheet_leave);
                typeString = "leave";
                break;
            default:
                break;
        }
        changeTitle(title);
        httpGetAdminAbnormalWeek();
    }
    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        sheetTeamTimecardAdapter = new SheetTeamTimeCardAdapter(mContext, R.layout.item_sheet_team_attendance_card, mList);
        rclView.setAdapter(sheetTeamTimecardAdapter);
        sheetTeamTimecardAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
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
                // Only idx changes here; the header and the bounds are updated when the range
                // response arrives.
                idx --;
                httpGetAdminAbnormalWeek();
                break;
            case R.id.iv_next:
                idx ++;
                httpGetAdminAbnormalWeek();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void httpGetAdminAbnormalWeek() {
        // With tabIndex 0 and idx 2 the URL ends in "/week/duration?idx=2"; any other tabIndex
        // uses "/period/duration?idx=2".
        final String format = String.format(tabIndex == 0 ? HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/common/week/duration?idx=%s" :
                HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/common/period/duration?idx=%s", idx);
        Log.e("httpGetAbnormalWeek", "url: " + format);
        mRequest = HttpConfig.noHttpRequest(format, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AdminAbnormalsWeekBean>(true, AdminAbnormalsWeekBean.class) {
            @Override
            public void doWork(AdminAbnormalsWeekBean responseMsg, String jsonStr) {
                // 开始时间
                startFromDate = responseMsg.getPayload().getResults().getStartFromDate();
                endToDate = responseMsg.getPayload().getResults().getEndToDate();
                // 转换为年月日
                String strSFD = DateFormatUtils.convertTimestampToDate(startFromDate, "yyyy-MM-dd");
                String strEFD = DateFormatUtils.convertTimestampToDate(endToDate, "yyyy-MM-dd");

                String strFrom = DateFormatUtils.getWeek(mContext, strSFD) + "." + DateFormatUtils.convertTimestampDate(mContext, startFromDate);
                String strTo = DateFormatUtils.getWeek(mContext, strEFD) + "." + DateFormatUtils.convertTimestampDate(mContext, endToDate);

                // 显示时间
                tvTimeCardCurrentWeek.setText(String.format("%s - %s", strFrom, strTo));

                llNo.setVisibility(View.GONE);
                llView.setVisibility(View.VISIBLE);
                // The spinner is not stopped here; on this success path it keeps running until the
                // detail callback ends.
                httpTimeCardDetail();
            }

            @Override
            public void doError(String error_code, String msg) {
                // If the range request fails, the spinner stops, llNo and llView are both hidden,
                // and no detail request is sent, so mList and the header keep their previous
                // contents.
                refreshLayout.setRefreshing(false);
                llNo.setVisibility(View.GONE);
                llView.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                refreshLayout.setRefreshing(false);
                llNo.setVisibility(View.GONE);
                llView.setVisibility(View.GONE);
            }
        }, true, false);
    }

    private void httpTimeCardDetail() {
        llNo.setVisibility(View.GONE);
        llView.setVisibility(View.VISIBLE);
        // employeeId is the value stored under "employeeId" in SpUtils (empty string if absent);
        // the bounds are the ones just set by the range response.
        String format = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/teams/timecard/duration/statistics/list?employeeId=%s&type=%s&startFromDate=%s&endToDate=%s",
                SpUtils.getData(mContext,"employeeId",""),
                typeString, startFromDate, endToDate);
        Log.e("httpTimeCardDetail", "url: " + format);
        mRequest = HttpConfig.noHttpRequest(format, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AdminTimeCardDetailsBean>(true, AdminTimeCardDetailsBean.class) {
            @Override
            public void doWork(AdminTimeCardDetailsBean responseMsg, String jsonStr) {
                // Any successful response stops the spinner and hides both llView and llNo before
                // the list is checked.
                refreshLayout.setRefreshing(false);
                llView.setVisibility(View.GONE);
                llNo.setVisibility(View.GONE);
                List<AdminTimeCardDetailsBean.PayloadBean.ResultsBean.ListBean> list = responseMsg.getPayload().getResults().getList();
                // A non-empty list replaces mList wholesale; an empty one leaves mList unchanged
                // and only shows the empty view.
                if (list.size() > 0) {
                    // 先清空原有数据
                    mList.clear();
                    mList.addAll(list);
                    sheetTeamTimecardAdapter.notifyDataSetChanged();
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
