/*
 * A picker screen that loads all device areas in one GET, with no paging, and returns the tapped
 * area to the caller. initData registers pull-to-refresh, sends the first request and builds the
 * adapter over mList. Each successful reply replaces mList completely, and an empty reply shows
 * the no-data view. Tapping a row finishes the screen with result code 2 and the extras keyAreaId
 * and keyAreaName; Back finishes with no result.
 */
package com.quanetia.biocloud.business.ui.work.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.DeviceAreaAdapter;
import com.quanetia.biocloud.business.bean.DeviceAreaBean;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备区域列表
 */
public class DeviceAreaActivity extends BaseActivity {

    private final String TAG = DeviceAreaActivity.class.getName();
    private ImageView ivBack;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rclView;
    private LinearLayout llView;
    private LinearLayout llNo;
    private DeviceAreaAdapter adminDeviceAdapter;
    /**
     * This is the list the adapter shows, and row positions index straight into it.
     */
    private List<DeviceAreaBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_area);
    }

    @Override
    public void initView() {
        ivBack = this.findViewById(R.id.iv_back);
        refreshLayout = this.findViewById(R.id.refresh_layout);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        llView = (LinearLayout) findViewById(R.id.ll_view);
        llNo = (LinearLayout) findViewById(R.id.ll_no);

        changeTitle(getResources().getString(R.string.admin_device_setup_area));
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);

        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDeviceAreas();
            }
        });

        // The request goes out before setRclAdapter runs, and doWork calls adminDeviceAdapter, so
        // the adapter must exist by the time the reply is delivered.
        getDeviceAreas();
        setRclAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back closes this screen without setting a result.
                finish();
                break;
        }
    }

    private void setRclAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        rclView.setLayoutManager(linearLayoutManager);

        // The adapter receives mList itself, with no header, so a click position maps directly to
        // an mList index.
        adminDeviceAdapter = new DeviceAreaAdapter(this, R.layout.item_area, mList);
        rclView.setAdapter(adminDeviceAdapter);

        adminDeviceAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The tapped row's id and name are what the caller receives.
                DeviceAreaBean.PayloadBean.ResultsBean.ListBean curBean = mList.get(position);
                Intent intent = new Intent();
                intent.putExtra("keyAreaId", curBean.getId());
                intent.putExtra("keyAreaName",curBean.getName());

                // The result code is 2, not RESULT_OK, so the caller has to check for 2 to read
                // the area.
                setResult(2, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * 请求设备区域接口
     */
    private void getDeviceAreas() {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/areas";
        Log.e("getDeviceAreas", "url: " + url);

        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DeviceAreaBean>(true, DeviceAreaBean.class, false) {

            @Override
            public void doWork(DeviceAreaBean deviceAreaEntity, String jsonStr) {
                // Both status views are hidden and the refresh spinner stopped before the list is
                // examined.
                llView.setVisibility(View.GONE);
                llNo.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);

                List<DeviceAreaBean.PayloadBean.ResultsBean.ListBean> list = deviceAreaEntity.getPayload().getResults().getList();

                // An empty reply clears the earlier rows in mList and shows the no-data view.
                if (list.size() > 0) {
                    llNo.setVisibility(View.GONE);
                    mList.clear();
                    mList.addAll(list);

                    // The adapter is handed the same mList again and then redrawn.
                    adminDeviceAdapter.setData(mList);
                    adminDeviceAdapter.notifyDataSetChanged();
                } else {
                    mList.clear();
                    adminDeviceAdapter.notifyDataSetChanged();
                    llNo.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void doError(String errorCode, String errorMsg) {
                // A server-reported error only logs and stops the spinner; the rows already shown
                // stay and the no-data view is not shown.
                Log.i(TAG, "doError: code =" + errorCode + ",message =" + errorMsg);
                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A transport failure, after the base handling in super, gets the same treatment
                // as doError, with the current rows kept.
                super.onFailed(what, response);
                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        }, true, true);
    }
}
