/*
 * Shows one employee's attendance as a month calendar marked with abnormal and leave days, and a
 * list of punch records for the selected day. initView resolves the employee from intent extras,
 * or falls back to the stored preference. initData seeds the shared selected-date globals, the
 * current month range and today's timestamp, then wires the list, the calendar listeners and both
 * requests. A month change reloads only the markers, and a day selection reloads only the punches.
 * The fields startFromDate, endToDate and searchDate carry the range and the day into the
 * requests.
 */
package com.quanetia.biocloud.business.ui.work.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.TimeSheetSimpleAdapter;
import com.quanetia.biocloud.business.bean.TimeSheetAbnormalBean;
import com.quanetia.biocloud.business.bean.TimeSheetPunchesDayBean;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeSheetActivity extends BaseActivity {

    private ImageView ivBack;
    private ImageView ivCalendarLast;
    private TextView tvSelectDay;
    private ImageView ivCalendarNext;
    private CalendarView calendarView;
    private RecyclerView rclView;

    /**
     * Localized month names, indexed by the 1-based month minus one.
     */
    private String[] monthArray;

    /**
     * Backing list handed to the adapter; httpPunches clears and refills it, and item clicks read
     * it by position.
     */
    private List<TimeSheetPunchesDayBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private TimeSheetSimpleAdapter timeSheetSimpleAdapter;
    private LinearLayout llView;
    private LinearLayout llNo;
    private TextView tvDate;
    private LinearLayout llPunchRecord;
    /**
     * Scheme markers keyed by each marker's toString(); each abnormal response replaces this map
     * with a fresh one.
     */
    private Map<String, Calendar> calendarMap = new HashMap<>();
    private String employeeName;
    /**
     * Both range bounds are converted with the yyyy-MM-dd pattern when httpAbnormal runs, so they
     * are expected in that form.
     */
    private String startFromDate;
    private String endToDate;
    private String employeeId;
    /**
     * Timestamp of the selected day; the punch callback compares against it to drop responses for
     * an earlier selection.
     */
    private long searchDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_timesheet);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivCalendarLast = findViewById(R.id.iv_calendar_last);
        tvSelectDay = findViewById(R.id.tv_select_day);
        ivCalendarNext = findViewById(R.id.iv_calendar_next);
        calendarView = findViewById(R.id.calendarView);
        rclView = findViewById(R.id.rcl_view);
        llView = findViewById(R.id.ll_view);
        llNo = findViewById(R.id.ll_no);
        tvDate = findViewById(R.id.tv_date);
        llPunchRecord = findViewById(R.id.ll_punch_record);

        monthArray = getResources().getStringArray(R.array.month_picker);
        changeTitle(getResources().getString(R.string.title_timesheet));

        // The name retitles the screen and is forwarded to the punch detail screen when a record
        // is opened.
        Intent intent = getIntent();
        if (intent != null) {
            employeeName = intent.getStringExtra("employeeName");
            employeeId = intent.getStringExtra("employeeId");
            if(!TextUtils.isEmpty(employeeName)){
                changeTitle(employeeName);
            }
        }
        // Falls back to the stored id with an empty default, so the id can still be empty and is
        // then sent as an empty query value.
        if(TextUtils.isEmpty(employeeId)){
            employeeId = (String) SpUtils.getData(mContext, "employeeId", "");
        }

    }

    @Override
    public void initData() {
        // java.util.Calendar.MONTH is zero-based, so March yields 2 and is stored as 3; the
        // calendar selection listener later overwrites all three values.
        CommonConstants.SELECTYEAR = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        CommonConstants.SELECTMONTH = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
        CommonConstants.SELECTDATA = java.util.Calendar.getInstance().get(java.util.Calendar.DATE);

        ivBack.setOnClickListener(this);
        ivCalendarLast.setOnClickListener(this);
        ivCalendarNext.setOnClickListener(this);

        // Requests start on the current month, matching the month the calendar view opens on.
        startFromDate = DateFormatUtils.getFirstDayOfMonth(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1);
        endToDate = DateFormatUtils.getLastDayOfMonth(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1);
        // Formatting today as yyyy-MM-dd before converting drops the time of day, so the value
        // stands for the whole day like a selected date does.
        searchDate = DateFormatUtils.convertStringToTimestamp(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "yyyy-MM-dd");
        // setRclAdapter must run before httpPunches, which dereferences timeSheetSimpleAdapter at
        // its start.
        setRclAdapter();
        setSchemeCalendar();
        httpAbnormal();
        httpPunches();
    }

    /**
     * 设置考勤日历
     */
    private void setSchemeCalendar() {

        // getCurMonth is 1-based, so month 3 reads monthArray[2].
        tvSelectDay.setText(String.format("%s %d", monthArray[calendarView.getCurMonth() - 1], calendarView.getCurYear()));

        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                tvSelectDay.setText(String.format("%s %d", monthArray[month - 1], year));
                //当月份月区间改变时设置背景月份
                calendarView.setTvBackgroundMonth(String.valueOf(month));
                // Only the range and markers follow the visible month; the punch list keeps
                // showing the last selected day.
                startFromDate = DateFormatUtils.getFirstDayOfMonth(year,month);
                endToDate = DateFormatUtils.getLastDayOfMonth(year, month);
                httpAbnormal();
            }
        });

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // The library reports 1-based months, so these match the +1 values stored in
                // initData.
                CommonConstants.SELECTYEAR = calendar.getYear();
                CommonConstants.SELECTMONTH = calendar.getMonth();
                CommonConstants.SELECTDATA = calendar.getDay();
                Log.e("onDateSelected", calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + "---"
                        + isClick + "-" + calendar.getScheme());
                // Builds an unpadded string such as year-3-5, which is then parsed with the
                // yyyy-MM-dd pattern into searchDate.
                String s = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                searchDate = DateFormatUtils.convertStringToTimestamp(s, "yyyy-MM-dd");
                httpPunches();
            }

        });

    }


    /**
     * Builds one library Calendar marker with its colors and scheme text; the caller uses it both
     * as the map value and for its string key.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, int colorText, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setSchemeTextColor(colorText);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }


    /**
     * 设置recyclerview的adapter
     */
    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        timeSheetSimpleAdapter = new TimeSheetSimpleAdapter(mContext, R.layout.item_timesheet_simple, mList);
        rclView.setAdapter(timeSheetSimpleAdapter);
        rclView.setNestedScrollingEnabled(false);

        timeSheetSimpleAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only records whose dataSource is 1 open the detail screen; taps on any other
                // source do nothing.
                int dataSource = mList.get(position).getDataSource();

                if (dataSource == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("punchId", mList.get(position).getId());
                    bundle.putString("employeeName", employeeName);
                    startBundleActivity(TimeSheetCheckActivity.class, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_calendar_last://上一个月
                calendarView.scrollToPre(true);
                break;
            case R.id.iv_calendar_next://下一个月
                calendarView.scrollToNext(true);
                break;
            default:
                break;
        }
    }

    /**
     * 考勤日历异常 和请假
     */
    private void httpAbnormal() {
        // The range is sent as the timestamps of the first and last day of the visible month.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/calendar/abnormals?employeeId=%s&startFromDate=%s&endToDate=%s",
                employeeId,DateFormatUtils.convertStringToTimestamp(startFromDate, "yyyy-MM-dd"), DateFormatUtils.convertStringToTimestamp(endToDate, "yyyy-MM-dd"));
        Log.e("httpAbnormal", "url: " + url);
        // Each request replaces the shared mRequest field.
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TimeSheetAbnormalBean>(true, TimeSheetAbnormalBean.class, false) {
            @Override
            public void doWork(TimeSheetAbnormalBean bean, String responseString) {
                // When no day gets a marker, setSchemeDate is skipped, so the calendar keeps the
                // scheme map it last received.
                calendarMap = new HashMap<>();
                List<TimeSheetAbnormalBean.PayloadBean.ResultsBean.ListBean> list = bean.getPayload().getResults().getList();
                for (TimeSheetAbnormalBean.PayloadBean.ResultsBean.ListBean listBean : list){
                    // The schedule date is rendered as yyyy-MM-dd and split into year, month and
                    // day for the marker.
                    String schemeDate = DateFormatUtils.convertTimestampToDate(listBean.getScheduleDate(), "yyyy-MM-dd");
                    String[] split = schemeDate.split("-");
                    List<String> iconStateList = listBean.getStatus();
                    int textColor;
                    int bgColor;
                    if(iconStateList.size() > 0){
                        // Both abnormal and leave give red text on a gray background. Abnormal
                        // alone gives red text with no background. Leave alone gives a gray
                        // background with no text color. Any other status adds no marker.
                        if(iconStateList.size() > 1 && iconStateList.contains("abnormal") && iconStateList.contains("leave")){ //请假优先灰色
                            textColor = getResources().getColor(R.color.redc1);
                            bgColor = getResources().getColor(R.color.gray);
                            setSchemeCalendarColor(split, bgColor, textColor);
                        }else {
                            if (iconStateList.contains("abnormal")) {
                                textColor = getResources().getColor(R.color.redc1);
                                bgColor = 0;
                                setSchemeCalendarColor(split, bgColor, textColor);
                            }else if (iconStateList.contains("leave")){
                                textColor = 0;
                                bgColor = getResources().getColor(R.color.gray);
                                setSchemeCalendarColor(split, bgColor, textColor);
                            }
                        }
                    }

                }
                if(calendarMap.size() > 0){
                    calendarView.setSchemeDate(calendarMap);
                }

            }

            @Override
            public void doError(String what, String info) {

            }
        }, true, false);
    }

    /**
     * 设置考勤日历颜色
     */
    private void setSchemeCalendarColor(String[] split, int bgColor, int textColor){
        // Two equal markers are built, one only for its toString key and one stored as the value,
        // so a repeated date replaces the earlier entry.
        String key = getSchemeCalendar(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]),
                bgColor, textColor, getResources().getString(R.string.timesheet_check_in)).toString();
        calendarMap.put(key, getSchemeCalendar(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]),
                bgColor, textColor, getResources().getString(R.string.timesheet_check_in)));
    }


    /**
     * 根据选择的日期 查询出勤记录
     */
    private void httpPunches() {
        // The previous day's records are cleared before sending, so they never appear under a new
        // date.
        mList.clear();
        llPunchRecord.setVisibility(View.GONE);
        timeSheetSimpleAdapter.setData(mList);
        timeSheetSimpleAdapter.notifyDataSetChanged();

        llNo.setVisibility(View.GONE);
        // llView is shown while the request is pending and hidden again in doWork, doError and
        // onFailed.
        llView.setVisibility(View.VISIBLE);

        // Captures the day this request was sent for, because searchDate may change before the
        // response arrives.
        final long requestDate = searchDate;
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/day/punches?employeeId=%s&searchDate=%s", employeeId, searchDate);
        Log.e("httpPunches", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TimeSheetPunchesDayBean>(true, TimeSheetPunchesDayBean.class, false) {
            @Override
            public void doWork(TimeSheetPunchesDayBean bean, String responseString) {
                // A stale response is ignored and its view states are left untouched; the newer
                // request updates them.
                if (requestDate != searchDate) {
                    return;
                }
                llView.setVisibility(View.GONE);
                llNo.setVisibility(View.GONE);
                List<TimeSheetPunchesDayBean.PayloadBean.ResultsBean.ListBean> list = bean.getPayload().getResults().getList();
                if(list.size() > 0){
                    // The header shows the weekday and the date taken from the first punch's
                    // timestamp.
                    String date = DateFormatUtils.convertTimestampToDate(list.get(0).getPunchDatetime(), "yyyy-MM-dd");
                    String week = DateFormatUtils.getWeek(mContext, date) + ".";
                    String timestampDate = DateFormatUtils.convertTimestampDate(mContext, list.get(0).getPunchDatetime());
                    tvDate.setText(String.format("%s%s", week, timestampDate));
                    llPunchRecord.setVisibility(View.VISIBLE);
                    llNo.setVisibility(View.GONE);
                    // The list is cleared again because another request may have filled it since
                    // this one was sent.
                    mList.clear();
                    mList.addAll(list);
                    timeSheetSimpleAdapter.setData(mList);
                    timeSheetSimpleAdapter.notifyDataSetChanged();
                }else {
                    // An empty result shows the no-records view while the record header stays
                    // hidden.
                    llNo.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void doError(String what, String info) {
                // On error, only the pending view is hidden, so neither the records nor the
                // no-records view is shown.
                llView.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // Keeps the base class failure handling and then hides the pending view.
                llView.setVisibility(View.GONE);
            }
        }, true, false);

    }


}
