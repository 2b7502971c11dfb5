/*
 * Shows one attendance punch record as a list of its check-in, field reports and check-out, plus a
 * Google Map of the route or of the punch and report spots. initData reads punchId from the
 * launching intent and requests the punch details. On success the results are flattened into mList
 * for the adapter, and the track request follows. The map callback stores the GoogleMap in mMap
 * and also requests tracks, so tracks may be fetched twice, but they are drawn only once mMap is
 * set. A non-empty track becomes a polyline with start and end markers, while an empty one falls
 * back to markers from the punchList and reportList kept from the last details response.
 */
package com.quanetia.biocloud.business.ui.work.attendance;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.TimeSheetDetailsAdapter;
import com.quanetia.biocloud.business.bean.TimeSheetDetailsBean;
import com.quanetia.biocloud.business.bean.TimesheetPunchesDetailsBean;
import com.quanetia.biocloud.business.bean.TimesheetPunchesTracksBean;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.widget.MySupportMapFragment;

import java.util.ArrayList;
import java.util.List;

public class TimeSheetCheckActivity extends BaseActivity {

    private ImageView ivBack;
    private SwipeRefreshLayout refreshLayout;
    private NestedScrollView nestedScrollView;
    private RecyclerView rclView;
    private LinearLayout llView;
    private LinearLayout llNo;
    private TextView tvDate;

    /**
     * Rows shown by the adapter; refilled in place by every successful details response, never
     * replaced.
     */
    private List<TimeSheetDetailsBean> mList = new ArrayList<>();
    private TimeSheetDetailsAdapter timesheetDetailsAdapter;
    /**
     * Taken from the intent extra "punchId"; it is the path segment of the details URL and the
     * query value of the tracks URL.
     */
    private String punchId;
    /**
     * Punch entries of the last successful details response, read again by addMapMark; null until
     * that response arrives.
     */
    private List<TimesheetPunchesDetailsBean.PayloadBean.ResultsBean.PunchListBean> punchList;
    /**
     * Report entries of the last successful details response, also used by addMapMark; null until
     * the first response.
     */
    private List<TimesheetPunchesDetailsBean.PayloadBean.ResultsBean.ReportListBean> reportList;


    // Google Map Api
    private Polyline tracksPolyline;
    /**
     * Null until onMapReady runs; track responses that arrive earlier are dropped by the check in
     * doWork.
     */
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here; initView looks up views with findViewById, which needs this
        // inflated layout first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_timesheet_check);
    }


    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refresh_layout);

        nestedScrollView = findViewById(R.id.nestedScrollView);
        rclView = findViewById(R.id.rcl_view);
        llView = findViewById(R.id.ll_view);
        llNo = findViewById(R.id.ll_no);
        tvDate = findViewById(R.id.tv_date);

        // Default title; initData replaces it with the employee name when that extra is present.
        changeTitle(getResources().getString(R.string.title_timesheet));

        // obtain the SupportMapFragment and get notified when the map is ready to be used.
        MySupportMapFragment mapFragment = (MySupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // When the map fragment reports a touch, the enclosing NestedScrollView is told not to
        // intercept the gesture, so drags pan the map instead of scrolling the page.
        mapFragment.setListener(new MySupportMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                nestedScrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
        // The map loads asynchronously; onMapReadyCallback receives it and starts the track
        // request.
        mapFragment.getMapAsync(onMapReadyCallback);
    }


    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the details; each of the three response callbacks stops the
                // refresh spinner.
                httpPunchesDetails();
            }
        });
        // The adapter is attached before any request starts, so every response can call
        // notifyDataSetChanged on it.
        setRclAdapter();

        punchId = getIntent().getStringExtra("punchId");
        String employeeName = getIntent().getStringExtra("employeeName");
        // A missing or empty name keeps the default timesheet title.
        if (!TextUtils.isEmpty(employeeName)) {
            changeTitle(employeeName);
        }

        // Initial load; the track request follows from this request's success path and,
        // separately, from onMapReady.
        httpPunchesDetails();

    }

    private void setRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        timesheetDetailsAdapter = new TimeSheetDetailsAdapter(mContext, R.layout.item_timesheet_details, mList);
        rclView.setAdapter(timesheetDetailsAdapter);
        // With nested scrolling off, the list scrolls with the enclosing NestedScrollView instead
        // of scrolling on its own.
        rclView.setNestedScrollingEnabled(false);
        // No item animator, so full data refreshes redraw rows without change animations.
        rclView.setItemAnimator(null);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; any other id falls through with no action.
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
        }
    }


    /**
     * 地图获取异步回调
     */
    private OnMapReadyCallback onMapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            // mMap must be stored before the request, so that its doWork passes the null check and
            // draws.
            mMap = googleMap;
            httpPunchesTracks();
        }
    };


    private void addMapMark() {
        // Clears earlier track lines and markers first; if neither list has arrived yet, the map
        // is simply left empty.
        mMap.clear();
        if (punchList != null && punchList.size() > 0) {
            // The camera centres on the first punch at zoom 13; report markers are added without
            // moving it, so with reports only the camera stays where it was.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(punchList.get(0).getLatitude(), punchList.get(0).getLongitude()), 13));
            for (TimesheetPunchesDetailsBean.PayloadBean.ResultsBean.PunchListBean bean : punchList) {
                int drawbleId = R.mipmap.timesheet_mark_checkin;
                // Type 0 gets the check-in icon and type 1 the check-out icon; any other type
                // keeps the check-in default.
                if (bean.getType() == 0) {
                    drawbleId = R.mipmap.timesheet_mark_checkin;
                } else if (bean.getType() == 1) {
                    drawbleId = R.mipmap.timesheet_mark_checkout;
                }
                LatLng latLng = new LatLng(bean.getLatitude(), bean.getLongitude());
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), drawbleId));
                mMap.addMarker(new MarkerOptions().position(latLng).icon(descriptor));
            }
        }
        if (reportList != null && reportList.size() > 0) {
            for (TimesheetPunchesDetailsBean.PayloadBean.ResultsBean.ReportListBean bean : reportList) {
                int drawbleId = R.mipmap.timesheet_mark_report;
                LatLng latLng = new LatLng(bean.getLatitude(), bean.getLongitude());
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), drawbleId));
                mMap.addMarker(new MarkerOptions().position(latLng).icon(descriptor));
            }
        }
    }




    /**
     * 获取打卡详情
     */
    private void httpPunchesDetails() {
        // Empty state hidden and llView shown until one of the callbacks below hides it again.
        llNo.setVisibility(View.GONE);
        llView.setVisibility(View.VISIBLE);

        // punchId fills the %s path segment, e.g. "42" gives the common IP followed by
        // /api/att/app/v1/employees/punches/42.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/punches/%s", punchId);
        Log.e("httpPunches", "url: " + url);
        // mRequest is a field not declared in this class; httpPunchesTracks assigns it too, so it
        // holds whichever request was started last.
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TimesheetPunchesDetailsBean>(true, TimesheetPunchesDetailsBean.class) {
            @Override
            public void doWork(TimesheetPunchesDetailsBean bean, String message) {
                refreshLayout.setRefreshing(false);
                llView.setVisibility(View.GONE);
                // Cleared in both branches, so an empty response also empties the list shown.
                mList.clear();

                punchList = bean.getPayload().getResults().getPunchList();
                reportList = bean.getPayload().getResults().getReportList();

                // Both lists empty shows the no-data view and skips the track request; otherwise
                // rows are built in three groups.
                if (punchList.size() <= 0 && reportList.size() <= 0) {
                    llNo.setVisibility(View.VISIBLE);
                    timesheetDetailsAdapter.notifyDataSetChanged();
                } else {
                    llNo.setVisibility(View.GONE);
                    List<TimeSheetDetailsBean> mListPunch = new ArrayList<>();
                    if (punchList.size() > 0) {
                        // Header text is the weekday name of the first punch, a dot, then that
                        // punch's date text from convertTimestampDate.
                        String str = DateFormatUtils.convertTimestampToDate(punchList.get(0).getPunchDateTime(), "yyyy-MM-dd");
                        str = DateFormatUtils.getWeek(mContext, str) + ".";
                        tvDate.setText(str + DateFormatUtils.convertTimestampDate(mContext, punchList.get(0).getPunchDateTime()));
                        TimesheetPunchesDetailsBean.PayloadBean.ResultsBean.PunchListBean punchListBean = punchList.get(0);
                        TimeSheetDetailsBean timeSheetDetailsBean = new TimeSheetDetailsBean();
                        timeSheetDetailsBean.setType(punchListBean.getType());
                        timeSheetDetailsBean.setDateTime(punchListBean.getPunchDateTime());
                        timeSheetDetailsBean.setLatitude(punchListBean.getLatitude());
                        timeSheetDetailsBean.setLongitude(punchListBean.getLongitude());
                        timeSheetDetailsBean.setLocation(punchListBean.getLocation());
                        timeSheetDetailsBean.setRemark(punchListBean.getRemark());
                        timeSheetDetailsBean.setAttachments(punchListBean.getAttachments());
                        mListPunch.add(timeSheetDetailsBean);
                    }

                    List<TimeSheetDetailsBean> mListReport = new ArrayList<>();
                    // The first report's date is used only when tvDate has no text, i.e. when no
                    // punch set it.
                    if (reportList.size() > 0 && TextUtils.isEmpty(tvDate.getText())) {
                        String str = DateFormatUtils.convertTimestampToDate(reportList.get(0).getReportDateTime(), "yyyy-MM-dd");
                        str = DateFormatUtils.getWeek(mContext, str) + ".";
                        tvDate.setText(str + DateFormatUtils.convertTimestampDate(mContext, reportList.get(0).getReportDateTime()));
                    }
                    for (TimesheetPunchesDetailsBean.PayloadBean.ResultsBean.ReportListBean reportListBean : reportList) {
                        TimeSheetDetailsBean timeSheetDetailsBean = new TimeSheetDetailsBean();
                        // Type 2 marks report rows, apart from the punch types 0 and 1 that
                        // addMapMark turns into icons.
                        timeSheetDetailsBean.setType(2);
                        timeSheetDetailsBean.setDateTime(reportListBean.getReportDateTime());
                        timeSheetDetailsBean.setLatitude(reportListBean.getLatitude());
                        timeSheetDetailsBean.setLongitude(reportListBean.getLongitude());
                        timeSheetDetailsBean.setLocation(reportListBean.getLocation());
                        timeSheetDetailsBean.setRemark(reportListBean.getRemark());
                        timeSheetDetailsBean.setAttachments(reportListBean.getAttachments());
                        mListReport.add(timeSheetDetailsBean);
                    }

                    List<TimeSheetDetailsBean> mListCheckout = new ArrayList<>();
                    // The second punch is shown last, after the reports; punches from index 2
                    // onward are not listed.
                    if (punchList.size() > 1) {
                        TimesheetPunchesDetailsBean.PayloadBean.ResultsBean.PunchListBean punchListBean = punchList.get(1);
                        TimeSheetDetailsBean timeSheetDetailsBean = new TimeSheetDetailsBean();
                        timeSheetDetailsBean.setType(punchListBean.getType());
                        timeSheetDetailsBean.setDateTime(punchListBean.getPunchDateTime());
                        timeSheetDetailsBean.setLatitude(punchListBean.getLatitude());
                        timeSheetDetailsBean.setLongitude(punchListBean.getLongitude());
                        timeSheetDetailsBean.setLocation(punchListBean.getLocation());
                        timeSheetDetailsBean.setRemark(punchListBean.getRemark());
                        timeSheetDetailsBean.setAttachments(punchListBean.getAttachments());
                        mListCheckout.add(timeSheetDetailsBean);
                    }

                    // Order is first punch, all reports, second punch: two punches and three
                    // reports give five rows, punch0, r0, r1, r2, punch1.
                    mList.addAll(mListPunch);
                    mList.addAll(mListReport);
                    mList.addAll(mListCheckout);

                    timesheetDetailsAdapter.notifyDataSetChanged();
                    // Requested after punchList and reportList are set, so an empty track can fall
                    // back to their markers.
                    httpPunchesTracks();
                }
            }

            @Override
            public void doError(String result, String message) {
                refreshLayout.setRefreshing(false);
                // A server error shows the no-data view in place of the list.
                llView.setVisibility(View.GONE);
                llNo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed request does the parent handling first, then shows the no-data view
                // like doError.
                super.onFailed(what, response);
                refreshLayout.setRefreshing(false);
                llView.setVisibility(View.GONE);
                llNo.setVisibility(View.VISIBLE);
            }
        }, true, false);
    }

    /**
     * 获取打卡地图信息
     */
    private void httpPunchesTracks() {
        // Here punchId is sent as a query parameter rather than as a path segment.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/punch/tracks?punchId=%s", punchId);
        Log.e("httpPunches", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TimesheetPunchesTracksBean>(true, TimesheetPunchesTracksBean.class, false) {
            @Override
            public void doWork(TimesheetPunchesTracksBean bean, String message) {
                // the map is not ready yet; onMapReady requests the tracks again
                if (mMap == null) {
                    return;
                }
                List<LatLng> latLngs = new ArrayList<>();
                // Each track point becomes a LatLng in response order; that order sets the
                // polyline's path and its start and end markers.
                for (TimesheetPunchesTracksBean.PayloadBean.ResultsBean.ListBean listBean : bean.getPayload().getResults().getList()) {
                    LatLng latLng = new LatLng(listBean.getLatitude(), listBean.getLongitude());
                    latLngs.add(latLng);
                    Log.e("httpPunchesTracks", latLng.latitude + "---" + latLng.longitude + "\n");
                }
                // An empty track falls back to punch and report markers; before the first details
                // response both lists are null and the map is only cleared.
                if (latLngs.size() <= 0) {
                    addMapMark();
                } else {
                    // Clearing the map drops old markers; the old polyline handle is removed
                    // before the new line replaces it.
                    mMap.clear();
                    if (tracksPolyline != null) {
                        tracksPolyline.remove();
                    }
                    // Black line, 5 pixels wide, clickable, with geodesic segments joining the
                    // points in order.
                    tracksPolyline = mMap.addPolyline((new PolylineOptions())
                            .clickable(true)
                            .addAll(latLngs)
                            .width(5)
                            .color(Color.parseColor("#000000"))
                            .geodesic(true));
                    if (latLngs.size() > 0) {
                        LatLng latLng = latLngs.get(0);
                        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.main_location));
                        mMap.addMarker(new MarkerOptions().position(latLng).icon(descriptor));
                    }
                    // An end marker is added only with two or more points, so a single-point track
                    // shows one marker.
                    if (latLngs.size() > 1) {
                        LatLng latLng = latLngs.get(latLngs.size() - 1);
                        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.main_location));
                        mMap.addMarker(new MarkerOptions().position(latLng).icon(descriptor));
                    }
                    if (latLngs.size() > 0) {
                        // The camera centres on the track's first point at zoom 13, the same zoom
                        // addMapMark uses.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs.get(0), 13));
                    }
                }
            }

            @Override
            public void doError(String result, String message) {

            }
        }, true, false);
    }


}
