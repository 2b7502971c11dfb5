/*
 * Shows the current user's visitor appointment history and filters it by one picked day and by a
 * set of visitor ids chosen in HistoryScreenActivity. Every load goes through httpHistoryList,
 * which posts a JSON query built from stored employee and role settings, the optional day in epoch
 * milliseconds and the id list, then replaces mList and refreshes the adapter. The chosen day
 * lives only as the text of tvSearchDate, so pull-to-refresh and the screen result must strip the
 * today label and parse that text back into a timestamp. The id filter is held in idLists, so
 * every later request reuses it.
 */
package com.quanetia.biocloud.business.ui.work.visitor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.VisitorHistoryAdapter;
import com.quanetia.biocloud.business.bean.VisitorHistoryListBean;
import com.quanetia.biocloud.business.parameters.VisitorHistoryTimeParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvSearchDate;
    private ImageView ivDateEmpty;
    private LinearLayout llSearchDate;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rclView;
    private LinearLayout llView;
    private TextView tvScreen;
    private ProgressBar progressBar;
    private LinearLayout llNo;
    private TimePickerView datePickView;
    /**
     * Backing list shared with visitorHistoryAdapter; each successful load clears and refills it
     * in place, and click handlers index into it by group.
     */
    private List<VisitorHistoryListBean.PayloadBean.ResultsBean.VoBean> mList = new ArrayList<>();
    private VisitorHistoryAdapter visitorHistoryAdapter;
    /**
     * Date format read from preferences; it is used to parse the search label back into a
     * timestamp, so it must match how that label was written.
     */
    private String pattern;
    private String employeeID;
    private String role;
    /**
     * Visitor ids returned by HistoryScreenActivity; starts empty and is sent with every request
     * until a new screen result replaces it.
     */
    private List<String> idLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_list);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSearchDate = (TextView) findViewById(R.id.tv_history_search_date);
        ivDateEmpty = (ImageView) findViewById(R.id.his_date_empty);
        llSearchDate = (LinearLayout) findViewById(R.id.ll_history_date);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        llView = (LinearLayout) findViewById(R.id.ll_view);
        tvScreen = (TextView) findViewById(R.id.tv_his_screen);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        changeTitle(getResources().getString(R.string.menu_visitor_history));
    }

    @Override
    public void initData() {
        // Fallbacks when preferences are unset: "dd/MM/yyyy" for the pattern, an empty employee id
        // and the role "employee".
        pattern = SpUtils.getString(mContext, "date_format", "dd/MM/yyyy");
        employeeID = SpUtils.getString(this, "employeeId","");
        role = SpUtils.getString(this, "role", "employee");
        idLists = new ArrayList<>();
        ivDateEmpty.setOnClickListener(this);
        tvScreen.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        llSearchDate.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        // Pull-to-refresh reloads with the current day filter and ids and hides the centre
        // progress bar so only the swipe spinner shows.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                progressBar.setVisibility(View.GONE);
                // Removes the today label and its trailing space, so a label like "<today> <date>"
                // becomes just "<date>" before parsing.
                String date = tvSearchDate.getText().toString().replace(getResources().getString(R.string.visitor_today) + " ", "");
                // An empty label means no day filter; null here turns into an empty visitDate in
                // the request body.
                httpHistoryList(TextUtils.isEmpty(date) ? null : DateFormatUtils.convertStringToTimestamp(date, pattern), idLists);
            }
        });
        // The adapter must exist before the first request, because the success callback calls
        // setData and notifyDataSetChanged on it.
        setRclAdapter();
        progressBar.setVisibility(View.VISIBLE);
        httpHistoryList(null, idLists);
    }

    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        visitorHistoryAdapter = new VisitorHistoryAdapter(mContext, R.layout.item_visitor_history_list, mList);
        // The list adapter is wrapped so the RecyclerView can show header and footer views around
        // the rows.
        HeaderAndFooterRecyclerViewAdapter historyAdapter = new HeaderAndFooterRecyclerViewAdapter(visitorHistoryAdapter);
        rclView.setAdapter(historyAdapter);
        visitorHistoryAdapter.setVisitorHistoryInterface(new VisitorHistoryAdapter.VisitorHistoryInterface() {
            @Override
            public void onItemClickSimple(View view, RecyclerView.ViewHolder holder, int position, int group) {
                // Rows are grouped: group indexes the top-level entries in mList and position
                // indexes the appointments inside that group's value list.
                VisitorHistoryListBean.PayloadBean.ResultsBean.VoBean.ValueListBean valueListBean = mList.get(group).getValueList().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("visitorAppointId", valueListBean.getId());
                bundle.putString("visitorId", valueListBean.getVisitorId());
                bundle.putInt("status", valueListBean.getStatus());
                // Passes the fixed type value 1 together with the appointment id, visitor id and
                // status to the detail screen.
                bundle.putInt("type", 1);
                startBundleActivity(VisitorDetailActivity.class, bundle);
            }

            @Override
            public void onItemClickLongSimple(View view, RecyclerView.ViewHolder holder, int position, int group) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_history_date:
                initDatePicker();
                break;
            // Clearing the day restores the all-dates hint and reloads without a day, but keeps
            // the current idLists filter.
            case R.id.his_date_empty:
                tvSearchDate.setText("");
                tvSearchDate.setHint(getResources().getString(R.string.visitor_all_date));
                httpHistoryList(null, idLists);
                ivDateEmpty.setVisibility(View.GONE);
                break;
            case R.id.tv_his_screen:
                // Request code 1 is passed, but onActivityResult checks only the result code,
                // which the screen sets to 1 on confirm.
                startActivityForResult(new Intent(this, HistoryScreenActivity.class), 1);
                break;
        }
    }

    /**
     * 弹出选择日期dialog
     */
    private void initDatePicker() {
        // The picker is built once and kept in datePickView; later taps only call show() on it.
        if (datePickView == null) {
            datePickView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    ivDateEmpty.setVisibility(View.VISIBLE);
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(date.getTime());
                    long timeStamp = date.getTime();
                    String selectTime = DateFormatUtils.convertTimestampDate(mContext, timeStamp);
                    String onTime = DateFormatUtils.convertTimestampDate(mContext, System.currentTimeMillis());
                    // Comparing the formatted strings, not the raw milliseconds, treats any time
                    // on the current day as today.
                    boolean isOnTime = selectTime .equals(onTime);
                    // When a today prefix is added, it is stripped before the text is parsed
                    // back with pattern.
                    tvSearchDate.setText(isOnTime ? getResources().getString(R.string.visitor_today) + " " + selectTime : selectTime);
                    datePickView.dismiss();
                    // Sends the picked date's timestamp straight away, so no text parsing is
                    // needed on this path.
                    httpHistoryList(timeStamp, idLists);
                }
            }).setTitleText("").setType(new boolean[]{true, true, true, false, false, false, false})
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setTextColorCenter(getResources().getColor(R.color.text_333))
                    .setContentTextSize(15)
                    .setSubmitColor(getResources().getColor(R.color.text_green))
                    .setSubCalSize(15)
                    .setItemVisibleCount(5)
                    .setTitleBgColor(getResources().getColor(R.color.background))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .setTextColorOut(getResources().getColor(R.color.text_666))
                    .setSubmitText(getResources().getString(R.string.picket_dialog_select))
                    .setCancelText(getResources().getString(R.string.picket_dialog_cancel))
                    .setLineSpacingMultiplier(3.2f)
                    .isDialog(true)
                    .build();

            // Makes the dialog content full width with no side margins and places it at the bottom
            // of the screen with a slide animation.
            Dialog mDialog = datePickView.getDialog();
            if (mDialog != null) {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);

                params.leftMargin = 0;
                params.rightMargin = 0;
                datePickView.getDialogContainerLayout().setLayoutParams(params);

                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                }
            }
        }
        datePickView.show();
    }

    /**
     * 历史邀约，搜索相关日期的访客
     */
    private void httpHistoryList(Long timeMillis, List<String> visitorIdList) {
        // Posts to the common server host; the filters travel in a JSON body, not in the URL.
        String url = HttpConfig.getInstance().getCommonIP() + "/api/vis/app/v1/histories/list";
        Log.e("httpHistoryList", "url: " + url);
        VisitorHistoryTimeParam param = new VisitorHistoryTimeParam();
        VisitorHistoryTimeParam.PayloadBean bean = new VisitorHistoryTimeParam.PayloadBean();
        VisitorHistoryTimeParam.PayloadBean.ParamsBean paramsBean = new VisitorHistoryTimeParam.PayloadBean.ParamsBean();
        paramsBean.setVisitorIdList(visitorIdList);
        paramsBean.setEmployeeId(employeeID);
        paramsBean.setRole(role);
        paramsBean.setConditionFiled("");
        // A day is sent as its epoch-millisecond string; with no day the field is an empty string
        // rather than being left out.
        paramsBean.setVisitDate(timeMillis != null ? String.valueOf(timeMillis) : "");
        bean.setParams(paramsBean);
        param.setPayload(bean);
        Gson gson = new Gson();
        String toJson = gson.toJson(param);
        Log.i("httpHistoryList", "toJson=: " + toJson);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);
        mRequest.setDefineRequestBodyForJson(toJson);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<VisitorHistoryListBean>(true, VisitorHistoryListBean.class) {
            @Override
            public void doWork(VisitorHistoryListBean result, String successInfo) {
                // Results replace the list instead of being appended, so a new filter never mixes
                // with older rows.
                mList.clear();
                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                llNo.setVisibility(View.GONE);
                List<VisitorHistoryListBean.PayloadBean.ResultsBean.VoBean> vo = result.getPayload().getResults().getVo();
                // With no records, the empty-state layout llNo is shown and the progress bar
                // hidden; the adapter is still notified so old rows disappear.
                if (vo.size() > 0) {
                    mList.addAll(vo);
                } else {
                    llNo.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    llView.setVisibility(View.GONE);
                }
                visitorHistoryAdapter.setData(mList);
                visitorHistoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String result, String errorInfo) {
                // On error only the swipe spinner stops; the list keeps its previous rows.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                refreshLayout.setRefreshing(false);
            }
        }, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from HistoryScreenActivity, with result code 1 and an intent,
        // changes the filter; backing out leaves it untouched.
        if (data != null && resultCode == 1) {
            ArrayList<String> idList = data.getStringArrayListExtra("idList");
            String date = tvSearchDate.getText().toString().replace(getResources().getString(R.string.visitor_today) + " ", "");
            // The picked ids are kept in idLists, so a later refresh or date change sends them too.
            idLists = idList;
            // The day filter is rebuilt from the label text exactly as in onRefresh, so the new
            // ids are combined with the day already chosen.
            httpHistoryList(TextUtils.isEmpty(date) ? null : DateFormatUtils.convertStringToTimestamp(date, pattern), idList);
        }
    }
}
