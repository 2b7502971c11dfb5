/*
 * Fetches the time zones for the country code kept in shared preferences, shows them in a
 * pull-to-refresh list and returns the tapped entry to the calling screen. initView must run
 * before initData, because initData wires listeners onto the views that initView looks up.
 * initData then builds the adapter over mList and sends the first GET request, and a swipe repeats
 * that request. The response refills mList in place, so the adapter and the item-click handler
 * index the same entries.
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
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.TimeZoneAdapter;
import com.quanetia.biocloud.business.bean.DeviceTimeZoneBean;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 时区
 */

public class DeviceTimeZoneActivity extends BaseActivity implements TimeZoneAdapter.OnViewClickListener {
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout llView;
    private LinearLayout llNo;
    private RecyclerView rclView;
    private ImageView ivBack;
    private TimeZoneAdapter timeZoneAdapter;
    /**
     * The adapter is given this same list instance, and each response clears and refills it rather
     * than replacing it, so a position from the adapter is also a valid index here.
     */
    private List<DeviceTimeZoneBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private String country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_refresh);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refresh_layout);
        rclView = findViewById(R.id.rcl_view);
        llNo = findViewById(R.id.ll_no);
        llView = findViewById(R.id.ll_view);

        changeTitle(getResources().getString(R.string.title_admin_device_setup));
    }

    @Override
    public void initData() {
        // The country code becomes the last path segment of the request URL, and it is "CN" when
        // nothing is stored under "country".
        country = SpUtils.getString(mContext, "country", "CN");
        ivBack.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpDeviceTimeZone();
            }
        });
        setRclAdapter();
        httpDeviceTimeZone();
    }

    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        timeZoneAdapter = new TimeZoneAdapter(mContext, R.layout.item_admin_time_zone, mList);
        rclView.setAdapter(timeZoneAdapter);
        timeZoneAdapter.setOnViewClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    //获取时区
    private void httpDeviceTimeZone() {
        llNo.setVisibility(View.GONE);
        llView.setVisibility(View.VISIBLE);
        // For example, country "CN" gives the common host followed by
        // /api/sys/app/v1/public/time/zone/CN.
        String httpUrl = String.format(HttpConfig.getInstance().getCommonIP() + "/api/sys/app/v1/public/time/zone/%s", country);
        Log.e("httpDeviceTimeZone", "url: " + httpUrl);
        mRequest = HttpConfig.noHttpRequest(httpUrl, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DeviceTimeZoneBean>(true, DeviceTimeZoneBean.class, false) {
            @Override
            public void doWork(DeviceTimeZoneBean timeZoneBean, String msg) {
                // Both state views are hidden first, and the empty view is shown again below only
                // when the returned list is empty.
                llView.setVisibility(View.GONE);
                llNo.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                List<DeviceTimeZoneBean.PayloadBean.ResultsBean.ListBean> list = timeZoneBean.getPayload().getResults().getList();

                // An empty result leaves the previously shown entries in mList and only reveals
                // the empty view.
                if (list.size() > 0) {
                    llNo.setVisibility(View.GONE);
                    mList.clear();
                    mList.addAll(list);
                    timeZoneAdapter.setData(mList);
                    timeZoneAdapter.notifyDataSetChanged();
                } else {
                    llNo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void doError(String errCode, String errStr) {
                // The list keeps its previous contents on an error, and only the loading view and
                // the swipe spinner are cleared.
                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                llView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        }, true, true);
    }

    @Override
    public void setItemClickListener(int pos) {
        Intent intent = new Intent();
        // pos indexes mList, which is the list the adapter displays since setData(mList).
        intent.putExtra("keyTimeZoneValue", mList.get(pos).getKeyValue());
        intent.putExtra("keyTimeZoneName", mList.get(pos).getKeyName());
        // The result code is 1, with the zone's key value and name as extras, so the caller must
        // test for code 1 and read these two keys.
        setResult(1, intent);
        finish();
    }
}
