/*
 * Lists past visitors that can be searched, and returns the one the user picks to the invite
 * screen. The list loads when the screen opens, after Enter in the search box and after a pull to
 * refresh, and each time it sends the current search text, URL-encoded, as the conditionFiled
 * query parameter. A successful response replaces the contents of mList, which the adapter shares.
 * Tapping a row sends that visitor's fields back with result code 1 and closes the screen.
 */
package com.quanetia.biocloud.business.ui.work.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.VisitorHistoricalAdapter;
import com.quanetia.biocloud.business.bean.VisitorHistoricalListBean;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史访客
 */
public class HistoricalVisitorActivity extends BaseActivity {

    private ImageView ivBack;
    private SwipeRefreshLayout refreshLayout;
    private EditText etSearch;
    private RecyclerView rclView;
    private LinearLayout llView, llNo;
    private ProgressBar progressBar;
    private VisitorHistoricalAdapter visitorHistoricalAdapter;
    /**
     * The adapter gets this same list, and the click handler reads rows from it by position, so it
     * must be cleared and refilled in place rather than replaced.
     */
    private List<VisitorHistoricalListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refresh_layout);
        etSearch = findViewById(R.id.et_search);
        rclView = findViewById(R.id.rcl_view);
        llView = findViewById(R.id.ll_view);
        progressBar = findViewById(R.id.progressBar);
        llNo = findViewById(R.id.ll_no);

        changeTitle(getResources().getString(R.string.visitor_invite_name_historical_vis));

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter starts a search, so one press sends one request
                // instead of two.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(HistoricalVisitorActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // 搜索
                    httpHistoryVisitorList();
                }
                // Returning false lets the EditText go on with its default handling of the key.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);

        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // On a pull to refresh the swipe spinner shows progress, so the full-screen
                // progress bar is hidden.
                progressBar.setVisibility(View.GONE);
                httpHistoryVisitorList();
            }
        });

        setRclAdapter();

        // The first load shows the progress bar; it runs after setRclAdapter so that the adapter
        // exists when the response arrives.
        progressBar.setVisibility(View.VISIBLE);
        httpHistoryVisitorList();
    }

    private void setRclAdapter(){
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        visitorHistoricalAdapter = new VisitorHistoricalAdapter(mContext, R.layout.item_visitor, mList);
        // The list adapter is wrapped in a header/footer adapter; the click position is still used
        // as an index into mList.
        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(visitorHistoricalAdapter);
        rclView.setAdapter(adapter);

        visitorHistoricalAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // 选择访客后返回邀请页面并自动填充信息
                VisitorHistoricalListBean.PayloadBean.ResultsBean.ListBean itemData = mList.get(position);
                Intent intent = new Intent();
                // These "his..." extras are the keys the invite page reads to fill in its form,
                // including the visitor id and licence plate.
                intent.putExtra("hisFirstName", itemData.getFirstName());
                intent.putExtra("hisLastName", itemData.getLastName());
                intent.putExtra("hisCompanyName", itemData.getCompanyName());
                intent.putExtra("hisTelephone", itemData.getTelephone());
                intent.putExtra("hisEmail", itemData.getEmail());
                intent.putExtra("hisID", itemData.getId());
                intent.putExtra("hisLicensePlate", itemData.getLicensePlate());

                setResult(1, intent);
                finish();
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
        }
    }

    /**
     * 访客列表
     */
    private void httpHistoryVisitorList() {
        // An empty search box sends an empty conditionFiled. URL-encoding turns a space into "+",
        // so "Li Wei" is sent as "Li+Wei".
        String filed = etSearch.getText().toString();
        try {
            filed = URLEncoder.encode(filed, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String httpIP = HttpConfig.getInstance().getCommonIP() + "/api/vis/app/v1/invite/visitor/list?conditionFiled=%s";
        // The encoded text is the argument to format, not the pattern, so a "%" produced by
        // encoding is inserted as it is.
        httpIP = String.format(httpIP, filed);
        Log.e("httpHistoryVisitorList", "url: " + httpIP);
        mRequest = HttpConfig.noHttpRequest(httpIP, CommonConstants.GET);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<VisitorHistoricalListBean>(true, VisitorHistoricalListBean.class) {
            @Override
            public void doWork(VisitorHistoricalListBean visitorHistoricalListBean, String info) {
                // Each successful response clears the old rows first, so a new search replaces the
                // results instead of adding to them.
                mList.clear();
                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                llNo.setVisibility(View.GONE);

                List<VisitorHistoricalListBean.PayloadBean.ResultsBean.ListBean> list = visitorHistoricalListBean.getPayload().getResults().getList();
                // An empty result shows the "no data" view (llNo) instead of the list and stops
                // the progress bar.
                if (list.size() > 0) {
                    mList.addAll(list);
                } else {
                    llNo.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    llView.setVisibility(View.GONE);
                }

                visitorHistoricalAdapter.setData(mList);
                visitorHistoricalAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String errorCode, String info) {
                // On error the refresh spinner stops and the rows from the last successful load
                // are kept.
                refreshLayout.setRefreshing(false);
                llView.setVisibility(View.GONE);
            }

        }, true, true);
    }

}
