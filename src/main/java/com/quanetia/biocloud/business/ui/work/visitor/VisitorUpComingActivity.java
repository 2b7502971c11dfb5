/*
 * Shows the signed-in employee's upcoming visitor appointments in a pull-to-refresh list and opens
 * a detail screen when an entry is tapped. initView must run before initData, because initData
 * attaches listeners to the views that initView binds. mList is one list shared by the adapter,
 * the click handler and the response handler. httpVisitorList clears and refills that list on each
 * successful response, whether the request came from the first load, a swipe refresh or a visitor
 * face event received in onEventMessageMain.
 */
package com.quanetia.biocloud.business.ui.work.visitor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.VisitorHistoryAdapter;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.bean.VisitorHistoryListBean;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.config.EventCode;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitorUpComingActivity extends BaseActivity {

    private ImageView ivBack;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rclView;
    private VisitorHistoryAdapter visitorHistoryAdapter;
    /**
     * Read from preferences in initData; it is an empty string when nothing is stored, and that
     * empty value then goes into the request URL.
     */
    private String employeeID;
    private ProgressBar progressBar;
    private LinearLayout llView;
    private LinearLayout llNo;

    /**
     * The same instance is given to the adapter when it is built and again through setData, and it
     * is changed in place, so row positions in click callbacks always index this list.
     */
    private List<VisitorHistoryListBean.PayloadBean.ResultsBean.VoBean> mList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared refresh layout must contain every id that initView looks up, or findViewById
        // returns null and a later call throws.
        setContentView(R.layout.activity_common_refresh);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refresh_layout);
        rclView = findViewById(R.id.rcl_view);
        llView = findViewById(R.id.ll_view);
        progressBar = findViewById(R.id.progressBar);
        llNo = findViewById(R.id.ll_no);
        changeTitle(getResources().getString(R.string.menu_visitor_up_coming));
    }

    @Override
    public void initData() {
        employeeID = SpUtils.getString(this, "employeeId", "");
        // The activity is its own click listener; onClick chooses what to do by view id.
        ivBack.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The centre progress bar is hidden because the swipe spinner already shows that a
                // request is running.
                progressBar.setVisibility(View.GONE);
                httpVisitorList();
            }
        });
        // The adapter is built before the first request so that doWork always has an adapter to
        // notify.
        setRclAdapter();
        progressBar.setVisibility(View.VISIBLE);
        httpVisitorList();
    }

    /**
     * set adapter
     */
    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        visitorHistoryAdapter = new VisitorHistoryAdapter(mContext, R.layout.item_visitor_history_list, mList);
        // Only the wrapper is set on the RecyclerView; the inner adapter is kept in the field for
        // setData and notify calls.
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(visitorHistoryAdapter);
        rclView.setAdapter(headerAndFooterRecyclerViewAdapter);
        visitorHistoryAdapter.setVisitorHistoryInterface(new VisitorHistoryAdapter.VisitorHistoryInterface() {
            @Override
            public void onItemClickLongSimple(View view, RecyclerView.ViewHolder viewHolder, int i, int i1) {
            }

            @Override
            public void onItemClickSimple(View view, RecyclerView.ViewHolder viewHolder, int i, int i1) {
                // i1 selects the group in mList and i the appointment inside that group's
                // valueList, so i1 = 1, i = 0 opens the first appointment of the second group.
                VisitorHistoryListBean.PayloadBean.ResultsBean.VoBean.ValueListBean valueListBean = mList.get(i1).getValueList().get(i);
                Bundle bundle = new Bundle();
                bundle.putString("visitorAppointId", valueListBean.getId());
                bundle.putString("visitorId", valueListBean.getVisitorId());
                bundle.putInt("status", valueListBean.getStatus());
                // This screen always passes type 2 to the detail screen, together with the
                // appointment id, the visitor id and the status.
                bundle.putInt("type", 2);
                startBundleActivity(VisitorDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }


    // get visitor list
    private void httpVisitorList() {
        // %s is filled with employeeID, so an empty id produces employeeId= with no value.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/vis/app/v1/visitors/appoint/list?employeeId=%s", employeeID);
        Log.e("httpVisitorList", "url: " + url);
        // mRequest is inherited from the base class and holds the request object passed to the
        // queue below.
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<VisitorHistoryListBean>(true, VisitorHistoryListBean.class) {

            @Override
            public void doWork(VisitorHistoryListBean bean, String s) {
                // The list is cleared before it is refilled, so a refresh replaces the rows
                // instead of adding to them.
                mList.clear();
                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                llNo.setVisibility(View.GONE);
                // The chain reads payload, then results, then vo, and expects each of them to be
                // present in a successful response.
                List<VisitorHistoryListBean.PayloadBean.ResultsBean.VoBean> list = bean.getPayload().getResults().getVo();
                // An empty result shows the llNo empty view and hides the progress bar; a
                // non-empty result only fills the list.
                if (list.size() > 0) {
                    mList.addAll(list);
                } else {
                    llNo.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    llView.setVisibility(View.GONE);
                }
                // The adapter is notified even when the list is empty, so rows left from an
                // earlier load are removed.
                visitorHistoryAdapter.setData(mList);
                visitorHistoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String code, String message) {
                // On a server error only the swipe spinner is stopped, and the rows from the last
                // successful load stay on screen.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The base listener's failure handling runs first, then the swipe spinner is
                // stopped.
                super.onFailed(what, response);
                refreshLayout.setRefreshing(false);
            }

        }, true, true);
    }

    @Override
    public void onEventMessageMain(MessageEvent<String> messageEvent) {
        super.onEventMessageMain(messageEvent);
        // Only EVENT_VISITOR_FACE_MESSAGE (106) reloads the list; any other code is left to the
        // base class.
        if (messageEvent.getCode() == EventCode.EVENT_VISITOR_FACE_MESSAGE) {
            httpVisitorList();
        }
    }
}
