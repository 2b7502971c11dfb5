/*
 * Shows a paged list of access-control event records and narrows it with filters the server
 * accepts. Status, remote-open flag and event id come from the launching intent and stay fixed.
 * Door ids and a time range come back from AccessReportEventsMoreActivity, and the search text
 * comes from the search box. Every load goes through httpGetEventReport, which sends mCurPage with
 * the filters: page 1 replaces the rows and later pages append them. Pull-to-refresh, the search
 * key, the filter result and the endless scroll listener all share mCurPage, mHasMore and
 * mLoadingMore, and only the scroll listener moves the page forward.
 */
package com.quanetia.biocloud.business.ui.work.access;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yanzhenjie.nohttp.rest.Request;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.AccessReportEventAdapter;
import com.quanetia.biocloud.business.bean.AccessReportEventBean;
import com.quanetia.biocloud.business.parameters.AccessReportParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.widget.loadmore.LoadingFooter;
import com.quanetia.biocloud.widget.loadmore.RecyclerViewStateUtils;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class AccessReportEventsActivity extends BaseActivity {
    private final String TAG = AccessReportEventsActivity.class.getSimpleName();
    private ImageView ivBack;
    private TextView tvSearchMore;
    private EditText etSearch;
    private RecyclerView rclView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout llNo;

    /**
     * These three intent values use -1 to mean not given, and a field holding -1 is left out of
     * the request JSON.
     */
    private int mEventStatus;
    private int remoteOpen;
    private int eventId;
    /**
     * Bounds of the time range, where -1 means no range. The range is sent only when both bounds
     * are above zero.
     */
    private long mBeginTime=-1;
    private long mEndTime=-1;
    /**
     * Page to request next, starting at 1. Page 1 replaces the rows and higher pages append to
     * them.
     */
    private int mCurPage = 1;
    private int mPageSize = 15;
    /**
     * Set from each reply's pagination. When false, the scroll listener stops asking for another
     * page.
     */
    private boolean mHasMore = true;
    private boolean mLoadingMore = false;
    private ArrayList<String> mDoorIds = new ArrayList<>();
    private List<AccessReportEventBean.PayloadBean.ResultsBean.ListBean> mList= new ArrayList<>();
    private AccessReportEventAdapter reportAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_report_events);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSearchMore = (TextView) findViewById(R.id.tv_search_more);
        etSearch = (EditText) findViewById(R.id.et_search);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        llNo = (LinearLayout) findViewById(R.id.ll_no);
    }

    @Override
    public void initData() {
        mEventStatus = getIntent().getIntExtra("eventStatus",-1);
        remoteOpen = getIntent().getIntExtra("remoteOpen",-1);
        eventId = getIntent().getIntExtra("eventId",-1);

        ivBack.setOnClickListener(this);
        tvSearchMore.setOnClickListener(this);
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //关闭软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // A search restarts at page 1 but keeps the door and time filters chosen
                    // earlier.
                    mCurPage=1;
                    httpGetEventReport();
                }
                return false;
            }
        });

        refreshLayout.setColorSchemeResources(R.color.text_green,R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops the door and time filters but keeps the search text, which
                // is still read from the box.
                mCurPage = 1;
                mBeginTime = -1;
                mEndTime = -1;
                mDoorIds.clear();
                httpGetEventReport();
            }
        });
        // Status 1 takes priority over remote open: with both set to 1, the exception title is
        // used.
        if(mEventStatus==1)changeTitle(getString(R.string.access_exception_events));
        else if(remoteOpen==1)changeTitle(getString(R.string.access_remote_unlock_events));
        else changeTitle(getString(R.string.access_unlock_events));

        setRclAdapter();
        httpGetEventReport();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search_more:
                Intent intent = new Intent(this,AccessReportEventsMoreActivity.class);
                // Passes the current filters so the filter screen can start from them. Its reply
                // arrives in onActivityResult with request code 1.
                intent.putExtra("doorIds",mDoorIds);
                intent.putExtra("startTime",mBeginTime);
                intent.putExtra("endTime",mEndTime);
                startActivityForResult(intent, 1);
                break;
        }
    }

    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        reportAdapter = new AccessReportEventAdapter(this, R.layout.item_access_report_event, mList);
        reportAdapter.setType(mEventStatus,remoteOpen,eventId);
        rclView.setAdapter(reportAdapter);

        rclView.addOnScrollListener(mOnScrollListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null reply with request code 1 counts. The result code is not checked, so any
        // such reply replaces the door and time filters and reloads from page 1.
        if(data != null && requestCode == 1){
            mDoorIds.clear();
            ArrayList<String> list = data.getStringArrayListExtra("doorIds");
            mDoorIds.addAll(list);
            mBeginTime = data.getLongExtra("startTime",-1);
            mEndTime = data.getLongExtra("endTime",-1);
            mCurPage = 1;
            httpGetEventReport();
        }
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(final View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rclView);
            // Skips the request while a page is still loading, so the same page is not fetched
            // twice.
            if (state == LoadingFooter.State.Loading || mLoadingMore) {
                Log.w(TAG, "the state is Loading, just wait..");
                return;
            }
            if (!mHasMore) {
                Log.w(TAG,"no more data,return");
                return;
            }
            // Moved forward before the request, and moved back when it fails.
            mCurPage++;
            mLoadingMore = true;
            httpGetEventReport();
        }
    };

    /**
     * Builds the request body from the current fields on every call, so the filters in force at
     * call time are the ones sent.
     */
    private void httpGetEventReport(){
        Request request = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP()+"/api/acc/app/v1/eventsRecords/paging",CommonConstants.POST);
        AccessReportParam param = new AccessReportParam();
        AccessReportParam.PayloadBean payloadBean = new AccessReportParam.PayloadBean();
        AccessReportParam.PayloadBean.ParamsBean paramsBean = new AccessReportParam.PayloadBean.ParamsBean();
        paramsBean.setBeginTime(mBeginTime);
        paramsBean.setEndTime(mEndTime);
        paramsBean.setEventStatus(mEventStatus);
        paramsBean.setRemoteOpen(remoteOpen);
        paramsBean.setEventId(eventId);
        paramsBean.setDoorIds(mDoorIds);
        paramsBean.setFormatedName(etSearch.getText().toString());

        // The paging fields are not among the names the exclusion strategy checks, so they are
        // always sent.
        payloadBean.setCurPage(mCurPage);
        payloadBean.setPageSize(mPageSize);
        payloadBean.setParams(paramsBean);
        param.setPayload(payloadBean);

        // A new Gson is built per request because the strategy reads this request's paramsBean to
        // decide which fields to drop. It matches by field name alone, for every class it
        // serializes. Begin and end time are dropped together unless both are above zero: begin 5
        // with end -1 drops both.
        Gson gson =  new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                if("doorIds".equals(f.getName())){
                    if(paramsBean.getDoorIds() == null || paramsBean.getDoorIds().isEmpty()){
                        return true;
                    }
                }else if("beginTime".equals(f.getName()) || "endTime".equals(f.getName())){
                    if(paramsBean.getBeginTime() <= 0 || paramsBean.getEndTime() <=0){
                        return true;
                    }
                }else if("formatedName".equals(f.getName())){
                    if(paramsBean.getFormatedName() == null || paramsBean.getFormatedName().isEmpty()){
                        return true;
                    }
                }else if("eventStatus".equals(f.getName())){
                    if(paramsBean.getEventStatus() == -1){
                        return true;
                    }
                }else if("remoteOpen".equals(f.getName())){
                    if(paramsBean.getRemoteOpen() == -1){
                        return true;
                    }
                }else if("eventId".equals(f.getName())){
                    if(paramsBean.getEventId() == -1){
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        })
                .create();
        String json = gson.toJson(param);
        request.setDefineRequestBodyForJson(json);
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpListener<AccessReportEventBean>(true,AccessReportEventBean.class,false) {
            @Override
            public void doWork(AccessReportEventBean bean, String allResponse) {
                mLoadingMore = false;
                refreshLayout.setRefreshing(false);
                // Page 1 clears the rows and the adapter's date strings before adding, so a new
                // search or refresh does not mix old and new results.
                if(mCurPage==1){
                    mList.clear();
                    reportAdapter.getDateStrList().clear();
                }
                //判断是否还有更多
                if(bean.getPayload().getResults().getPagination().getTotal()>bean.getPayload().getResults().getPagination().getCurPage()*bean.getPayload().getResults().getPagination().getPageSize())mHasMore=true;
                else mHasMore=false;
                // More pages remain only while the reply's total exceeds curPage times pageSize.
                // With total 40 and size 15, page 2 gives 40 > 30, so more remain; page 3 gives 40
                // > 45, which is false, so loading stops.
                reportAdapter.addData(bean.getPayload().getResults().getList());

                if(mList.isEmpty()){
                    llNo.setVisibility(View.VISIBLE);
                }else {
                    llNo.setVisibility(View.GONE);
                }
            }

            @Override
            public void doError(String error, String allResponse) {
                // The empty view is shown only when no rows are listed.
                if(mLoadingMore && mCurPage>1)mCurPage--;
                // Clearing the flag here lets the scroll listener ask again on the next scroll to
                // the end.
                mLoadingMore = false;
                llNo.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                doError(null, null);
            }
        },true,true);
    }
}
