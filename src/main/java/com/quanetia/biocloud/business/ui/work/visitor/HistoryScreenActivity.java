/*
 * Lets the user search visitors by keyword, tick some of them and send their ids back to the
 * caller. httpHistoryVisitorList loads the list, both at start and whenever refresh or the Enter
 * key fires, using the search text URL-encoded in the query string. The adapter's choose callback
 * keeps idList and the selectNumber counter in step with the ticks. Confirming returns idList as
 * the "idList" extra with result code 1, and each new load empties both, so only ids ticked in the
 * latest result are returned.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.VisitorScreenAdapter;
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

public class HistoryScreenActivity extends BaseActivity {
    private ImageView ivBack;
    private EditText etSearch;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rclView;
    private LinearLayout llView;
    private TextView tvSelectedNumber;
    private TextView tvTotalNumber;
    private TextView tvSelectOk;
    private ProgressBar progressBar;
    private LinearLayout llNo;
    /**
     * Ids of the currently ticked visitors; it is the ArrayList handed back in the result intent.
     */
    private ArrayList<String> idList = new ArrayList<>();
    /**
     * Shown ticked count; it is kept apart from idList and is never allowed to go below zero.
     */
    private int selectNumber = 0;
    private List<VisitorHistoricalListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private VisitorScreenAdapter visitorScreenAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_list);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        etSearch = (EditText) findViewById(R.id.et_search);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        llView = (LinearLayout) findViewById(R.id.ll_view);
        tvSelectedNumber = (TextView) findViewById(R.id.tv_selected_number);
        tvTotalNumber = (TextView) findViewById(R.id.tv_total_number);
        tvSelectOk = (TextView) findViewById(R.id.tv_select_ok);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        changeTitle(getResources().getString(R.string.visitor_screen));

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key-down of Enter, so one press starts one search and not
                // two; returning false lets the key reach the field's normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 隐藏键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            HistoryScreenActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS
                    );

                    httpHistoryVisitorList();
                }

                return false;
            }
        });
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        tvSelectOk.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                progressBar.setVisibility(View.GONE);
                httpHistoryVisitorList();
            }
        });

        setRclAdapter();
        progressBar.setVisibility(View.VISIBLE);
        httpHistoryVisitorList();
    }

    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the same mList instance, and each load refills it in place.
        visitorScreenAdapter = new VisitorScreenAdapter(mContext, R.layout.item_visitor_screen, mList);
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(visitorScreenAdapter);
        rclView.setAdapter(headerAndFooterRecyclerViewAdapter);
        visitorScreenAdapter.setScreenAdapterInterface(new VisitorScreenAdapter.VisitorScreenAdapterInterface() {
            @Override
            public void setOnChooseListener(boolean isChecked, String reminderId) {
                if (isChecked) {
                    Log.i("abc", "setOnChooseListener: " + String.valueOf(tvSelectedNumber));
                    // Pre-increments, so the first tick shows 1.
                    tvSelectedNumber.setText(String.valueOf(++selectNumber));
                    idList.add(reminderId);
                } else {
                    // Guards against a stray uncheck taking the counter below zero; it then just
                    // shows 0.
                    if (selectNumber > 0) {
                        tvSelectedNumber.setText(String.valueOf(--selectNumber));
                    } else {
                        tvSelectedNumber.setText("0");
                    }
                    // Removes the first matching id, if any; an id that is not in the list leaves
                    // it unchanged.
                    idList.remove(reminderId);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_select_ok:
                Intent intent = new Intent();
                intent.putStringArrayListExtra("idList", idList);
                // Result code 1 is the value HistoryActivity checks before applying the ids; the
                // request code it passed is not checked.
                setResult(1, intent);
                finish();
                break;
        }
    }

    /**
     * 按搜索框关键字获取访客列表
     */
    private void httpHistoryVisitorList() {
        String conditionFiled = etSearch.getText().toString();
        try {
            // Encodes the keyword as UTF-8 for the query string, so "a b" is sent as "a+b"; an
            // empty box sends an empty condition.
            conditionFiled = URLEncoder.encode(conditionFiled, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/vis/app/v1/invite/visitor/list?conditionFiled=%s", conditionFiled);
        Log.e("httpHistoryVisitorList", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<VisitorHistoricalListBean>(true, VisitorHistoricalListBean.class) {
            @Override
            public void doWork(VisitorHistoricalListBean result, String successInfo) {
                // Each new result resets the counter to zero and clears idList, so only ids
                // ticked in the current result get returned.
                selectNumber = 0;
                idList.clear();
                tvSelectedNumber.setText("0");
                tvTotalNumber.setText("0");
                mList.clear();
                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                llNo.setVisibility(View.GONE);
                // The total shows the size of the returned list; it stays 0 when the list is
                // empty.
                List<VisitorHistoricalListBean.PayloadBean.ResultsBean.ListBean> list = result.getPayload().getResults().getList();
                if (list.size() > 0) {
                    tvTotalNumber.setText(String.valueOf(list.size()));
                    mList.addAll(list);
                } else {
                    llNo.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    llView.setVisibility(View.GONE);
                }
                visitorScreenAdapter.setData(mList);
                visitorScreenAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String result, String errorInfo) {
                refreshLayout.setRefreshing(false);
                llView.setVisibility(View.GONE);
                // On error the empty view shows only when nothing was loaded before; otherwise the
                // earlier rows stay on screen.
                if (mList.isEmpty()) {
                    llNo.setVisibility(View.VISIBLE);
                }
            }
        }, true, true);
    }
}
