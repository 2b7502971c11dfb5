/*
 * Shows health-check statistics for either employees or visitors, chosen by the "healthType"
 * extra, as three counters, a pie chart and a list of people. initData fixes staType, builds the
 * list adapter and fires the matching GET request, and pull-to-refresh reruns that same request.
 * Each successful reply fills the counters, passes the counts to initPieData, refills mList in
 * place and notifies the adapter, then showIfEmpty switches between the list and the empty-state
 * panel. Every reply path, whether success, error or failure, stops the refresh spinner.
 */
package com.quanetia.biocloud.business.ui.work.health;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.HealthUserAdapter;
import com.quanetia.biocloud.business.bean.HealthUsersStatisticsBean;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;

import java.util.ArrayList;

/**
 * 健康检查统计-员工、访客
 */
public class HealthStatisticsActivity extends BaseActivity {

    private ImageView ivBack;
    private PieChart pieChart;
    private TextView tvChartTile;
    private TextView tvChartCenter;
    /**
     * Slice values and their colors are kept in matching order: initPieData clears and refills
     * both on each call, so index i of colors paints entry i.
     */
    private ArrayList<PieEntry> pieEntryList = new ArrayList<>();
    private ArrayList<Integer> colors = new ArrayList<>();
    private RecyclerView rclView;
    private HealthUserAdapter healthUserAdapter;
    /**
     * Handed to healthUserAdapter when it is built; replies clear and refill this same object
     * before calling notifyDataSetChanged.
     */
    private ArrayList<HealthUsersStatisticsBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    /**
     * Defaults to 1 when the intent carries no "healthType" extra.
     */
    private int staType = 1;//1-员工  其他-访客
    private LinearLayout llLeft;
    private LinearLayout llMiddle;
    private LinearLayout llRight;
    private View line1;
    private TextView tvNumber1;
    private TextView tvNumber2;
    private TextView tvNumber3;
    private LinearLayout llNo;
    private ImageView ivEmpty;
    private TextView tvEmpty;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_statistics);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        pieChart = findViewById(R.id.chart);
        rclView = findViewById(R.id.rcl_view);
        llLeft = findViewById(R.id.ll_left);
        llMiddle = findViewById(R.id.ll_middle);
        llRight = findViewById(R.id.ll_right);
        line1 = findViewById(R.id.line1);
        refreshLayout = findViewById(R.id.refresh_layout);
        tvNumber1 = findViewById(R.id.tv_number_1);
        tvNumber2 = findViewById(R.id.tv_number_2);
        tvNumber3 = findViewById(R.id.tv_number_3);
        llNo = findViewById(R.id.ll_no);
        ivEmpty = findViewById(R.id.iv_empty);
        tvEmpty = findViewById(R.id.tv_empty);
        tvChartTile = findViewById(R.id.tv_chart_tile);
        tvChartCenter = findViewById(R.id.tv_chart_center);
    }

    @Override
    public void initData() {
        staType = getIntent().getIntExtra("healthType", 1);
        ivBack.setOnClickListener(this);
        // Must come after staType is read, because the adapter receives staType when it is
        // constructed.
        setRclAdapter();
        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        // A pull reruns only the request for the current mode; that request's reply handlers stop
        // the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (staType == 1) {
                    httpHealthEmployees();
                } else {
                    httpHealthVisitor();
                }
            }
        });
        if (staType == 1) {
            changeTitle(getString(R.string.health_employee));
            tvChartTile.setText(getString(R.string.health_total_empolyee));
            llLeft.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            httpHealthEmployees();
        } else {
            changeTitle(getString(R.string.health_visitor));
            tvChartTile.setText(getString(R.string.health_total_visitor));
            // Visitor mode hides the left counter block and its divider; for visitors tvNumber1 is
            // filled with the total instead of an unchecked count.
            llLeft.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            httpHealthVisitor();
        }
        // Runs before any reply arrives, while mList is still empty, so the empty-state panel
        // shows until the first successful response fills the list.
        showIfEmpty();
    }

    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        healthUserAdapter = new HealthUserAdapter(HealthStatisticsActivity.this, R.layout.item_health_user, mList, staType);
        rclView.setAdapter(healthUserAdapter);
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
     * Rebuilds the pie from raw counts as fractions of total, in the order grey undetected, red
     * abnormal, green normal; an undetected value of -1 drops the grey slice. Example: total 10,
     * undetected 2, normal 5, abnormal 3 gives 0.2, 0.3 and 0.5, while a visitor reply with total
     * 8, normal 6, abnormal 2 gives just 0.25 red and 0.75 green.
     */
    private void initPieData(int total, int undetected, int normal, int abnormal) {
        // A negative total leaves the chart and the center text as they were.
        if (total < 0) {
            return;
        }
        pieEntryList.clear();
        colors.clear();
        float f1 = 0f;
        float f2 = 0f;
        float f3 = 0f;
        // With total 0, f2 and f3 stay 0, so the red and green entries added below have zero size
        // and only the grey block is visible.
        if (total == 0) {
            // 无数据时显示一整块灰色
            pieEntryList.add(new PieEntry(1f));
            colors.add(Color.parseColor("#F5F5F5"));
        } else {
            // Float.valueOf makes the division floating point; with int division, 2/10 would give
            // 0.
            f1 = undetected / Float.valueOf(total);
            f2 = abnormal / Float.valueOf(total);
            f3 = normal / Float.valueOf(total);
            if (undetected != -1) {
                pieEntryList.add(new PieEntry(f1));
                colors.add(Color.parseColor("#F5F5F5"));
            }
        }
        pieEntryList.add(new PieEntry(f2));
        colors.add(Color.parseColor("#F15862"));
        pieEntryList.add(new PieEntry(f3));
        colors.add(Color.parseColor("#77C146"));
        PieDataSet pieDataSet = new PieDataSet(pieEntryList, "");
        pieDataSet.setColors(colors);
        PieData pieData = new PieData(pieDataSet);
        // Hides the per-slice value labels; the total appears only as center text.
        pieData.setDrawValues(false);
        pieChart.setData(pieData);
        pieChart.setCenterText(String.valueOf(total));
        tvChartCenter.setText(String.valueOf(total));
        tvChartTile.setVisibility(View.VISIBLE);
        // Clears any slice highlight left over from the previous data before the chart is redrawn.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    //健康检查-员工
    private void httpHealthEmployees() {
        mRequest = HttpConfig.noHttpRequest(String.format(HttpConfig.getInstance().getCommonIP() + "/api/heal/app/v1/health/employees"), CommonConstants.GET);
        // The list is replaced when the reply arrives, together with the adapter's notice. If the
        // request fails, the rows shown stay.
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<HealthUsersStatisticsBean>(true, HealthUsersStatisticsBean.class) {
            @Override
            public void doWork(HealthUsersStatisticsBean bean, String msg) {
                refreshLayout.setRefreshing(false);
                HealthUsersStatisticsBean.PayloadBean.ResultsBean results = bean.getPayload().getResults();
                // For employees the first counter is the unchecked count, which is also the grey
                // slice.
                tvNumber1.setText(String.valueOf(results.getUncheckedCount()));
                tvNumber2.setText(String.valueOf(results.getNormalCount()));
                tvNumber3.setText(String.valueOf(results.getAbnormalCount()));
                initPieData(results.getTotal(), results.getUncheckedCount(), results.getNormalCount(), results.getAbnormalCount());
                mList.clear();
                mList.addAll(results.getList());
                healthUserAdapter.notifyDataSetChanged();
                showIfEmpty();
            }

            @Override
            public void doError(String result, String error) {
                // An error reply only stops the spinner; the counters, chart and list keep their
                // previous contents.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                refreshLayout.setRefreshing(false);
            }
        }, true, false);
    }

    //健康检查-访客
    private void httpHealthVisitor() {
        mRequest = HttpConfig.noHttpRequest(String.format(HttpConfig.getInstance().getCommonIP() + "/api/heal/app/v1/health/visitors"), CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<HealthUsersStatisticsBean>(true, HealthUsersStatisticsBean.class) {
            @Override
            public void doWork(HealthUsersStatisticsBean bean, String msg) {
                refreshLayout.setRefreshing(false);
                HealthUsersStatisticsBean.PayloadBean.ResultsBean results = bean.getPayload().getResults();
                // Here the first counter shows the total rather than an unchecked count.
                tvNumber1.setText(String.valueOf(results.getTotal()));
                tvNumber2.setText(String.valueOf(results.getNormalCount()));
                tvNumber3.setText(String.valueOf(results.getAbnormalCount()));
                // Passing -1 tells initPieData to skip the grey slice, so the visitor pie has only
                // red and green.
                initPieData(results.getTotal(), -1, results.getNormalCount(), results.getAbnormalCount());
                mList.clear();
                mList.addAll(results.getList());
                healthUserAdapter.notifyDataSetChanged();
                showIfEmpty();
            }

            @Override
            public void doError(String result, String error) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                refreshLayout.setRefreshing(false);
            }
        }, true, false);
    }


    /**
     * Replaces the list with the no-abnormal panel whenever mList has no rows; the panel image and
     * text are set again each time it is shown.
     */
    private void showIfEmpty() {
        if (mList == null || mList.isEmpty()) {
            rclView.setVisibility(View.GONE);
            llNo.setVisibility(View.VISIBLE);
            ivEmpty.setImageResource(R.drawable.no_abnormal);
            tvEmpty.setText(R.string.health_no_abnormal);
        } else {
            rclView.setVisibility(View.VISIBLE);
            llNo.setVisibility(View.GONE);
        }
    }

}
