/*
 * Drives the attendance home screen. It shows a clock kept in step with the server, a Google map
 * with the user's live position and an assigned work site, check-in, check-out and report buttons,
 * and the day's latest punches. Start-up runs map ready, then location permission, then a location
 * settings check, then a location listener, then reverse geocoding. Separately, initData fetches
 * the punch configuration and then the current punch state, which decides which button shows and
 * whether the bound LocationUpdatesService tracks the route. A punch uploads any photos first,
 * then posts the punch with the returned URLs, then refreshes the state.
 */
package com.quanetia.biocloud.business.ui.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.application.BioCloudApplication;
import com.quanetia.biocloud.business.adapter.TimeSheetSimpleAdapter;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.GoogleAddressBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.bean.ServerTimeBean;
import com.quanetia.biocloud.business.bean.TimeSheetPunchesDayBean;
import com.quanetia.biocloud.business.bean.UploadFileBean;
import com.quanetia.biocloud.business.bean.WorkConfigBean;
import com.quanetia.biocloud.business.bean.WorkLoactionsBean;
import com.quanetia.biocloud.business.bean.WorkStatuesBean;
import com.quanetia.biocloud.business.dialog.HomeEditDialog;
import com.quanetia.biocloud.business.dialog.MainMapPopup;
import com.quanetia.biocloud.business.dialog.SelectPhotoDialog;
import com.quanetia.biocloud.business.parameters.WorkCheckInParam;
import com.quanetia.biocloud.business.parameters.WorkTracksParam;
import com.quanetia.biocloud.business.service.LocationUpdatesService;
import com.quanetia.biocloud.business.ui.base.BaseFragment;
import com.quanetia.biocloud.business.ui.common.MainContentActivity;
import com.quanetia.biocloud.config.AccessConfig;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.http.HttpErrorCode;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.ScreenUtils;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.ToastUtil;
import com.quanetia.biocloud.widget.MySupportMapFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Clicks reach onClick because initData passes this fragment as the listener for the address row,
 * both punch buttons and the report link. mContext and mRequest are not declared here, so they
 * come from BaseFragment, and every request method overwrites mRequest before enqueueing.
 */
public class HomeFragment extends BaseFragment {

    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Request code passed to startResolutionForResult when the location settings need the user's
     * consent. onActivityResult matches it and retries initMapLocation on RESULT_OK.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Bound service that records the track. It stays null until onServiceConnected and becomes
     * null again on disconnect, so every caller checks it before requesting or removing updates.
     */
    private LocationUpdatesService mService = null;
    private boolean mBound = false;
    /**
     * Holds the result of the bindService call in onStart, and onStop reads it and clears it.
     */
    private boolean mBindRequested = false;

    private TextView tvCurrentDate;//当前日期
    private TextView tvCurrentTimeAp;
    private TextView tvCurrentTime;
    private TextView tvMapAddress;
    private LinearLayout llMapAddress;
    private RelativeLayout rlCheckIn;
    private RelativeLayout rlCheckOut;
    private RelativeLayout rlCheckNoClick;
    private RelativeLayout layoutContent;
    private RelativeLayout layoutBottom;
    private RelativeLayout rlCheckTimeReport;
    private TextView tvCheckTime;
    private TextView tvReport;
    private Circle circleLocation;
    private Circle circleLocationDash;
    private GoogleMap mMap;
    private SwipeRefreshLayout refreshLayout;
    private String[] monthArray;
    private HomeEditDialog homeEditDialog;
    /**
     * The gallery picker asks for at most three minus the current count, and onActivityResult
     * refuses new picks once three are held. The list is cleared only after a punch post succeeds,
     * so photos survive a failed upload or a reopened dialog.
     */
    private List<String> imagePathList = new ArrayList<>();//多张图片
    private String commentStr;
    private SelectPhotoDialog selectPhotoDialog;
    private MainMapPopup mainMapPopup;
    private String employeeId;
    /**
     * Coordinates of the selected work site. markWorkLocation draws them, and onClick measures the
     * distance from the current fix to them.
     */
    private LatLng workLatLng;
    private List<WorkLoactionsBean.PayloadBean.ResultsBean.ListBean> workLocationBeanList = new ArrayList<>();
    private WorkLoactionsBean.PayloadBean.ResultsBean.ListBean workLocationBean;
    /**
     * Punch state from the server, saved as "work-statues". "work-in" shows the check-in button
     * and stops tracking; "work-out" shows check-out and lets location fixes start tracking. It
     * starts as "work-in" until httpWorkCurrentState answers.
     */
    private String currentState = "work-in";
    /**
     * Id of the current punch returned by the state query. It is sent with check-out, reports and
     * track points, so those calls rely on a state fetch having run first.
     */
    private String punchId;
    private String workAddressPath;//工作地址
    /**
     * Server URLs of uploaded attachments for the punch being submitted. A punch button press
     * clears the list, and httpUpload replaces its contents before the punch post reads it.
     */
    private List<String> uploadStringList = new ArrayList<>();
    private Marker markerLocation;
    private LocationRequest locationRequest;
    /**
     * When true, the next location fix recentres the camera. The first fix clears it and the
     * my-location button sets it again.
     */
    private boolean firstLocation = true;
    /**
     * Photo rule of the chosen work site, copied on each in-range punch. A value of 1 means
     * check-in and check-out need at least one photo before the dialog's confirm works.
     */
    private int isPhoto = 0;
    private Location mLocation;
    /**
     * The ticker thread drives the clock. serverTime holds the last server timestamp in
     * milliseconds and advances by 1000 on each tick, and threadFlag keeps the loop alive until
     * onDestroyView clears it.
     */
    private Thread timeThread;
    private long serverTime;
    private boolean threadFlag;
    /**
     * Punch kind in progress: 1 check-in, 2 check-out, 3 report. onClick sets it before the dialog
     * opens, and the dialog callbacks and onActivityResult read it later.
     */
    private int checkType = 1;
    private TimeRunnable timeRunnable;
    private LinearLayout llView;
    private LinearLayout llNo;
    private RecyclerView rclView;
    /**
     * Backing list for the home history; httpPunches fills it with at most the first two punches
     * of the day.
     */
    private List<TimeSheetPunchesDayBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private TimeSheetSimpleAdapter timeSheetSimpleAdapter;
    /**
     * Timestamp of the start of today, computed once in initData from a yyyy-MM-dd string and sent
     * as searchDate with the punch history request.
     */
    private long searchDate;
    private FrameLayout flCheckRecord;
    /**
     * Readable address of the latest fix, written from the geocoding thread or the web geocoding
     * response. Check-in and check-out refuse to start while it is empty.
     */
    private String locationAddress;

    /**
     * Ticks once a second on its own thread and hands each tick to the main-thread handler,
     * because views may only change there. The do-while body always runs once. An interrupt during
     * sleep is caught and skips that tick's message, and the loop stops only when threadFlag reads
     * false at the end of a pass.
     */
    class TimeRunnable implements Runnable {
        @Override
        public void run() {
            do {
                try {
                    Thread.sleep(1000);
                    handler.sendEmptyMessage(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (threadFlag);
        }
    }

    /**
     * The handler is created with the fragment on the main thread, so both messages run there.
     * Message 1 shows the photo source dialog. Message 2 advances the clock by one second, e.g.
     * serverTime 5000 becomes 6000 and is redrawn. The clock counts on from the last server value
     * until httpServerTime supplies a new one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    selectPhotoDialog.show();
                    break;
                case 2:
                    serverTime = serverTime + 1000;
                    updateTime(serverTime);
                    break;
            }
        }
    };

    /**
     * Runs once the map is ready. It keeps the map in mMap, which initMapLocation and
     * markWorkLocation need, and starts the permission chain. The my-location button re-arms
     * firstLocation and reruns that chain; returning false also lets the map do its own centring.
     */
    private OnMapReadyCallback onMapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            mMap = googleMap;
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    firstLocation = true;
                    checkLocationPermission();
                    return false;
                }
            });
            checkLocationPermission();
        }
    };

    /**
     * Splits the formatted time at spaces. Exactly two parts put the first in the large time view
     * and the second in the AM/PM view, e.g. "9:05 AM" gives "9:05" and "AM". Any other count
     * keeps the whole string and sets the AM/PM view to null. The date line is formatted from the
     * same timestamp.
     */
    private void updateTime(long currentTime) {
        //时间与上午/下午分开显示
        String convertTimeHome = DateFormatUtils.convertTimestampTimeHome(mContext, currentTime);
        String[] split = convertTimeHome.split(" ");
        String timeAp = null;
        if (split.length == 2) {
            convertTimeHome = split[0];
            timeAp = split[1];
        }
        tvCurrentTime.setText(convertTimeHome);
        tvCurrentTimeAp.setText(timeAp);
        String currentDate = DateFormatUtils.convertTimestampDateHome(mContext, currentTime);
        tvCurrentDate.setText(currentDate);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The soft input mode is set on the host window before super.onCreate, so a keyboard
        // opened on this screen pans the window instead of resizing it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        tvCurrentDate = rootView.findViewById(R.id.tv_current_date);
        tvCurrentTimeAp = rootView.findViewById(R.id.tv_current_time_ap);
        tvCurrentTime = rootView.findViewById(R.id.tv_current_time);
        llMapAddress = rootView.findViewById(R.id.ll_map_address);
        tvMapAddress = rootView.findViewById(R.id.tv_map_address);
        tvReport = rootView.findViewById(R.id.tv_report);
        rlCheckTimeReport = rootView.findViewById(R.id.rl_check_time_report);
        tvCheckTime = rootView.findViewById(R.id.tv_check_in_time);
        rlCheckIn = rootView.findViewById(R.id.rl_check_in);
        rlCheckOut = rootView.findViewById(R.id.rl_check_out);
        layoutContent = rootView.findViewById(R.id.layout_content);
        layoutBottom = rootView.findViewById(R.id.layout_bottom);
        rlCheckNoClick = rootView.findViewById(R.id.rl_check_no_click);
        rclView = rootView.findViewById(R.id.rcl_view);
        llView = rootView.findViewById(R.id.ll_view);
        llNo = rootView.findViewById(R.id.ll_no);
        flCheckRecord = rootView.findViewById(R.id.fl_check_record);
        llNo.setBackgroundColor(getResources().getColor(R.color.background));

        // Each pair of wave images gets the inner and the outer ripple stage, giving three pulsing
        // ripples.
        ImageView iv_wave_1 = rootView.findViewById(R.id.iv_wave_1);
        ImageView iv_wave_2 = rootView.findViewById(R.id.iv_wave_2);
        setAnim1(iv_wave_1);
        setAnim2(iv_wave_2);

        ImageView iv_wave_1_1 = rootView.findViewById(R.id.iv_wave_1_1);
        ImageView iv_wave_1_2 = rootView.findViewById(R.id.iv_wave_1_2);
        setAnim1(iv_wave_1_1);
        setAnim2(iv_wave_1_2);

        ImageView iv_wave_2_1 = rootView.findViewById(R.id.iv_wave_2_1);
        ImageView iv_wave_2_2 = rootView.findViewById(R.id.iv_wave_2_2);
        setAnim1(iv_wave_2_1);
        setAnim2(iv_wave_2_2);

        // The runnable is created here, but only httpServerTime starts it, once a server time has
        // arrived, so the clock never ticks from zero.
        timeRunnable = new TimeRunnable();
        // The map is a child fragment, and the cast assumes the layout's map id holds a
        // MySupportMapFragment. All location work waits for onMapReadyCallback.
        MySupportMapFragment mapFragment = (MySupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(onMapReadyCallback);

        monthArray = getResources().getStringArray(R.array.month_picker);
        //查询服务器时间
        httpServerTime();

        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999, R.color.black);
        // Pull-to-refresh reruns the config, clock and history requests; httpWorkConfig stops the
        // spinner in every one of its callbacks.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();

            }
        });
    }

    /**
     * Reloads the config (which then refetches the punch state), resyncs the clock and reloads the
     * day's punches. The three requests are independent and may finish in any order.
     */
    public void refresh(){
        httpWorkConfig();
        //查询服务器时间
        httpServerTime();
        httpPunches();
    }

    /**
     * Inner ripple stage. It scales from 1.0 to 1.2 around the view's centre while fading from
     * full to 0.3 opacity over 1000 ms. The repeat count is set on each child animation and the
     * set's duration applies to both, so the pulse loops forever.
     */
    private void setAnim1(ImageView mImageView) {
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f,
                1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
        // 设置重复的次数
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setDuration(1000l);
        set.setDuration(1000l);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        mImageView.startAnimation(set);
    }

    /**
     * Outer ripple stage. It starts where setAnim1 ends, at scale 1.2 and alpha 0.3, and grows to
     * 1.4 while fading to 0.1, so the two images read as one wave moving outward.
     */
    private void setAnim2(ImageView mImageView) {
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1.4f,
                1.2f, 1.4f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 0.1f);
        // 设置重复的次数
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setDuration(1000l);
        set.setDuration(1000l);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        mImageView.startAnimation(set);
    }

    @Override
    public void initData() {
        // Formatting today as yyyy-MM-dd and parsing it back drops the time of day, e.g. an
        // afternoon moment becomes the start of that day, which is the form in which searchDate is
        // sent.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());//当前日期
        searchDate = DateFormatUtils.convertStringToTimestamp(date, "yyyy-MM-dd");

        // employeeId is only filled from preferences when empty; the other requests read the
        // employeeId preference directly instead of this field.
        if (TextUtils.isEmpty(employeeId)) {
            employeeId = (String) SpUtils.getData(mContext, "employeeId", "");
        }

        // The adapter must exist before httpPunches, which clears and notifies it before sending.
        setRclAdapter();
        httpPunches();

        //点击
        llMapAddress.setOnClickListener(this);
        rlCheckIn.setOnClickListener(this);
        rlCheckOut.setOnClickListener(this);
        tvReport.setOnClickListener(this);

        httpWorkConfig();


        // The receiver is created here, registered in onResume and unregistered in onPause.
        myReceiver = new MyReceiver();

        //还原后台更新成功的标记
        SpUtils.putData(BioCloudApplication.getInstance(), "work_service_success", 0);
    }

    /**
     * recyclerView适配
     */
    private void setRclAdapter() {
        // Vertical scrolling and nested scrolling are turned off, so the short list lays out at
        // full height inside the refresh layout and only the outer view scrolls.
        rclView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        timeSheetSimpleAdapter = new TimeSheetSimpleAdapter(mContext, R.layout.item_timesheet_home_simple, mList);
        rclView.setAdapter(timeSheetSimpleAdapter);
        rclView.setNestedScrollingEnabled(false);
    }

    /**
     * 签到 签退 历史记录
     */
    private void httpPunches() {

        // Clears the shown rows and shows llView while the request runs; every callback hides it
        // again.
        mList.clear();
        timeSheetSimpleAdapter.setData(mList);
        timeSheetSimpleAdapter.notifyDataSetChanged();
        llNo.setVisibility(View.GONE);
        llView.setVisibility(View.VISIBLE);
        // employeeId and searchDate go into the query string; searchDate is the start-of-day
        // timestamp from initData.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/day/punches?employeeId=%s&searchDate=%s", employeeId, searchDate);
        Log.e("httpPunches", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<TimeSheetPunchesDayBean>(true, TimeSheetPunchesDayBean.class, false) {

            @Override
            public void doWork(TimeSheetPunchesDayBean bean, String requestUrl) {
                llView.setVisibility(View.GONE);
                llNo.setVisibility(View.GONE);
                List<TimeSheetPunchesDayBean.PayloadBean.ResultsBean.ListBean> list = bean.getPayload().getResults().getList();
                // Only the first two punches are kept: a list of five yields entries 0 and 1, and
                // a list of one is copied whole. An empty list shows the empty-state view and
                // hides the record block.
                if (list.size() > 0) {
                    flCheckRecord.setVisibility(View.VISIBLE);
                    llNo.setVisibility(View.GONE);
                    mList.clear();
                    if (list.size()<2){
                        mList.addAll(list);
                    }else {
                        for (int i = 0; i < list.size(); i++) {
                            if (i <= 1) {
                                mList.add(list.get(i));
                            }
                        }
                    }
                    timeSheetSimpleAdapter.setData(mList);
                    timeSheetSimpleAdapter.notifyDataSetChanged();
                } else {
                    llNo.setVisibility(View.VISIBLE);
                    flCheckRecord.setVisibility(View.GONE);
                }

            }

            // On error or failure only the loading view is hidden. The list stays empty, and
            // neither the empty-state view nor the record block changes.
            @Override
            public void doError(String httpCode, String requestUrl) {
                llView.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                llView.setVisibility(View.GONE);
            }
        }, true, false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                startActivity(MainContentActivity.class);
                break;
            case R.id.ll_map_address:
                //后台设置是否固定位置 1 固定位置
                if (AccessConfig.isAssignedLocation == 1) {
                    // The address picker opens only in fixed-location mode, and only after
                    // httpWorkLocations has returned at least one site.
                    if (workLocationBeanList.size() > 0) {
                        showMapListPopup();
                    } else {//没有分配地址
                        ToastUtil.showToast(mContext, getResources().getString(R.string.user_no_address));
                    }
                }
                break;
            case R.id.rl_check_in://签到

                // Each punch starts with no attachments and no remark, so data from an earlier,
                // unfinished punch is not sent again.
                uploadStringList.clear();//上传的附件数据
                commentStr = null;
                checkType = 1;//考勤类型

                //判断是否定位
                if (mLocation == null || TextUtils.isEmpty(locationAddress)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.user_please_location));
                    return;
                }

                //后台设置是否固定位置 1 固定位置  0 自由位置
                if (AccessConfig.isAssignedLocation == 1) {
                    // In fixed-location mode, check-in needs a chosen site with an address and a
                    // site name that is not empty on screen.
                    if (workLocationBean == null || TextUtils.isEmpty(workLocationBean.getAddress())
                            || TextUtils.isEmpty(tvMapAddress.getText().toString())) {//判断是否有固定的地址
                        ToastUtil.showToast(mContext, getResources().getString(R.string.user_please_select_address));
                        return;
                    }

                    // Location.distanceBetween writes the distance in metres to results[0] and,
                    // because the array has two slots, the initial bearing to results[1]. Only
                    // results[0] is compared with the configured radius.
                    float[] results = new float[2];
                    Location.distanceBetween(mLocation.getLatitude(), mLocation.getLongitude(),
                            workLatLng.latitude, workLatLng.longitude, results);
                    for (float distanceBetween : results) {
                        Log.e("distanceBetween", distanceBetween + "\n");
                    }

                    if (results.length > 0) {
                        // The test is strict: with a radius of 200, a distance of 150.3 passes and
                        // 200.0 is out of range. Inside the range, a site that requires photos
                        // opens the dialog. Otherwise photos already held are uploaded first, and
                        // with none the punch posts at once, with no dialog and no remark.
                        if (results[0] < AccessConfig.radius) {//在范围内
                            isPhoto = workLocationBean.getIsPhoto();//是否必须拍照 1 必须拍照
                            if (isPhoto == 1) {
                                showHomeDialog(checkType);
                            } else {
                                if (imagePathList.size() > 0)
                                    httpUpload(imagePathList, checkType);
                                else
                                    httpWorkCheckInOrOutOrReport(checkType);
                            }
                        } else {//不在范围内
                            ToastUtil.showToast(mContext, getResources().getString(R.string.user_out_off_range));
                        }
                    }
                } else {
                    // In free-location mode no distance check runs and the dialog always opens.
                    showHomeDialog(checkType);
                }
                break;
            case R.id.rl_check_out://签退

                // Check-out follows check-in, except that it does not need the site name on
                // screen, since changeCheckStatuesView hides the address row in the "work-out"
                // state.
                uploadStringList.clear();//清空附件数据
                commentStr = null;
                checkType = 2;

                //判断是否定位
                if (mLocation == null || TextUtils.isEmpty(locationAddress)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.user_please_location));
                    return;
                }

                if (AccessConfig.isAssignedLocation == 1) {
                    if (workLocationBean == null || TextUtils.isEmpty(workLocationBean.getAddress())) {//判断是否有地址
                        ToastUtil.showToast(mContext, getResources().getString(R.string.user_please_select_address));
                        return;
                    }
                    float[] results = new float[2];
                    Location.distanceBetween(mLocation.getLatitude(), mLocation.getLongitude(),
                            workLatLng.latitude, workLatLng.longitude, results);
                    for (float distanceBetween : results) {
                        Log.e("distanceBetween", distanceBetween + "\n");
                    }

                    if (results.length > 0) {
                        // Same strict radius test and photo branching as check-in, with checkType
                        // 2 routed to the check-out endpoint.
                        if (results[0] < AccessConfig.radius) {//在范围内
                            isPhoto = workLocationBean.getIsPhoto();//是否必须拍照 1 必须拍照
                            if (isPhoto == 1) {
                                showHomeDialog(checkType);
                            } else {
                                if (imagePathList.size() > 0)
                                    httpUpload(imagePathList, checkType);
                                else
                                    httpWorkCheckInOrOutOrReport(checkType);
                            }
                        } else {//不在范围内
                            ToastUtil.showToast(mContext, getResources().getString(R.string.user_out_off_range));
                        }
                    }
                } else {
                    showHomeDialog(checkType);
                }
                break;
            case R.id.tv_report://汇报
                uploadStringList.clear();
                commentStr = null;
                checkType = 3;
                //判断是否定位
                if (mLocation == null && TextUtils.isEmpty(locationAddress)) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.user_please_location));
                    return;
                }
                // Reports skip the site and distance checks and always go through the dialog,
                // which offers both camera and gallery.
                showHomeDialog(checkType);
                break;
        }
    }

    /**
     * 显示固定的工作地址
     */
    private void showMapListPopup() {
        //PopupWindow宽度：屏幕宽度减去边距和左边按钮宽度
        int w = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 15) * 3 - ScreenUtils.dip2px(mContext, 10) - ScreenUtils.dip2px(mContext, 12);
        // The width is the screen width minus three 15 dp margins, 10 dp and 12 dp. On a 1080 px
        // screen at density 3 that is 1080 − 135 − 30 − 36 = 879 px.
        Log.e("getMapAddressWidth", "" + w);
        //PopupwindowLocation实例化传递宽度
        if (mainMapPopup == null) {
            // The popup is built once with that width and reused; its list is reset each time it
            // opens.
            mainMapPopup = new MainMapPopup(mContext, w);
        }
        mainMapPopup.setListData(workLocationBeanList);
        mainMapPopup.setAnimationStyle(R.style.pop_animation);
        mainMapPopup.showAsDropDown(llMapAddress, 0, 0);
        // A chosen site replaces workLocationBean and is saved under the work_address_* keys that
        // httpWorkConfig reads later. Once the map exists, the site is centred at zoom 13 and
        // redrawn.
        mainMapPopup.setPopuWindowListener(new MainMapPopup.IPopuWindowListener() {
            @Override
            public void onItemClick(int position, WorkLoactionsBean.PayloadBean.ResultsBean.ListBean listBean) {
                workLocationBean = listBean;
                tvMapAddress.setText(listBean.getName());
                double address_latitude = workLocationBean.getLatitude();
                double address_longitude = workLocationBean.getLongitude();
                String address_address = workLocationBean.getAddress();
                String address_id = workLocationBean.getId();
                String address_name = workLocationBean.getName();

                SpUtils.putData(getContext(), "work_address_latitude", address_latitude);
                SpUtils.putData(getContext(), "work_address_longitude", address_longitude);
                SpUtils.putData(getContext(), "work_address_address", address_address);
                SpUtils.putData(getContext(), "work_address_id", address_id);
                SpUtils.putData(getContext(), "work_address_name", address_name);
                workLatLng = new LatLng(address_latitude, address_longitude);
                if (mMap != null) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(workLatLng, 13));
                    markWorkLocation();
                }
            }
        });
    }

    /**
     * Draws the work site, so workLatLng must already be set. The old circles and marker are
     * removed first, so repeated calls leave one of each. The circle uses the configured radius in
     * metres and is drawn only when it is above zero; its fill alpha of 50 of 255 is about 20%
     * opaque. The marker uses the app's location icon.
     */
    private void markWorkLocation() {
        if (mMap != null) {
            if (circleLocation != null)
                circleLocation.remove();
            if (circleLocationDash != null)
                circleLocationDash.remove();
            if (AccessConfig.radius > 0) {
                //圆
                circleLocation = mMap.addCircle(new CircleOptions()
                        .center(workLatLng)
                        .radius(AccessConfig.radius)
                        .fillColor(Color.argb(50, 90, 200, 220))
                        .strokeColor(Color.argb(100, 122, 193, 67))
                        .strokeWidth(6));
            }

            if (markerLocation != null)
                markerLocation.remove();
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.main_location));
            markerLocation = mMap.addMarker(new MarkerOptions()
                    .position(workLatLng)
                    .icon(bitmapDescriptor));

        }
    }

    /**
     * @param type  1签入  2签出  3汇报
     */
    private void showHomeDialog(int type) {
        // The dialog is created once and reused. setParam passes the photo rule and punch kind
        // each time, and the listener is replaced on each call so its callbacks see this call's
        // type.
        if (homeEditDialog == null) {
            homeEditDialog = new HomeEditDialog(mContext, false, null);
        }
        //传输后台控制的数据
        homeEditDialog.setParam(isPhoto, checkType);
        homeEditDialog.setDialogViewListener(new HomeEditDialog.DialogViewListener() {
            @Override
            public void onImageAddClick() {
                // Storage and camera permissions come first. Reports may choose camera or gallery,
                // while check-in and check-out may only take a new photo. If a permission was
                // denied for good, the app settings screen opens instead.
                AndPermission.with(mContext)
                        .runtime()
                        .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                if (checkType == 3) {
                                    showSelectPhotoPopup();
                                } else {
                                    PictureSelector.create(HomeFragment.this).openCamera(PictureMimeType.ofImage()).compress(true).forResult(PictureConfig.CHOOSE_REQUEST);
                                }
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                                    AndPermission.permissionSetting(mContext).execute();
                                }
                            }
                        })
                        .start();
            }

            @Override
            public void onSureClick(String strView) {
                // In fixed-location mode with photos required, check-in and check-out stay blocked
                // until at least one photo is held; reports are not blocked here.
                if (AccessConfig.isAssignedLocation == 1) {
                    if (isPhoto == 1) {//必须选择图片
                        if (type == 1 || type == 2) {//签入或者签出
                            if (imagePathList.size() <= 0) {
                                ToastUtil.showToast(mContext, getResources().getString(R.string.user_please_select_photo));//至少选中一张照片
                                return;
                            }
                        }
                    }
                }
                // The remark is stored first because httpWorkCheckInOrOutOrReport reads
                // commentStr. With photos held the upload runs first, and its success posts the
                // punch.
                commentStr = strView;//备注
                homeEditDialog.hideKeyboard();


                if (imagePathList.size() > 0) {
                    httpUpload(imagePathList, type);
                } else {
                    httpWorkCheckInOrOutOrReport(type);
                }


            }

            @Override
            public void onDeleteViewClick() {
                // After a photo is removed, the confirm button is greyed out and disabled when a
                // required photo list is empty, and enabled again otherwise. Other modes leave the
                // button as it is.
                if (AccessConfig.isAssignedLocation == 1) {
                    if (isPhoto == 1) {//需要必须选中图片
                        if (checkType == 1 || checkType == 2) {//签入或者签出
                            if (imagePathList.size() <= 0) {
                                homeEditDialog.setTvOk(false, R.drawable.shape_corner_grayf4_6);
                            } else {
                                homeEditDialog.setTvOk(true, R.drawable.shape_corner_green_6);
                            }
                        }
                    }
                }

            }

        });
        // show is skipped when the dialog is already visible, so a second tap only updates its
        // listener and parameters.
        if (homeEditDialog != null && !homeEditDialog.isShowing())
            homeEditDialog.show();
    }

    /**
     * 根据打卡状况改变字段
     */
    private void changeCheckStatuesView() {
        // The no-click overlay is hidden for any state. The address row shows only in
        // fixed-location mode while checking in. State strings other than the two handled here
        // change nothing else.
        rlCheckNoClick.setVisibility(View.GONE);
        if (currentState.equals("work-in")) {//上班
            rlCheckIn.setVisibility(View.VISIBLE);
            rlCheckOut.setVisibility(View.GONE);
            rlCheckTimeReport.setVisibility(View.GONE);

            if (AccessConfig.isAssignedLocation == 1) {//后台设置是否固定位置 1 固定位置
                llMapAddress.setVisibility(View.VISIBLE);
            } else {
                llMapAddress.setVisibility(View.GONE);
            }
        } else if (currentState.equals("work-out")) {//下班
            rlCheckIn.setVisibility(View.GONE);
            rlCheckOut.setVisibility(View.VISIBLE);
            rlCheckTimeReport.setVisibility(View.VISIBLE);
            llMapAddress.setVisibility(View.GONE);
        }

    }

    private void showSelectPhotoPopup() {
        // The photo source dialog is created once. It is shown through handler message 1, which
        // runs after this method returns, by which time the dismiss listener below is attached.
        if (selectPhotoDialog == null) {
            selectPhotoDialog = new SelectPhotoDialog(mContext, R.style.custom_dialog2, 250);
        }
        selectPhotoDialog.setDialogViewListener(new SelectPhotoDialog.DialogViewListener() {
            @Override
            public void onTakePhotoClick() {
                PictureSelector.create(HomeFragment.this).openCamera(PictureMimeType.ofImage()).compress(true).forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void onLocalClick() {
                initPhotoPickerMultiple();
            }
        });
        handler.sendEmptyMessage(1);

        selectPhotoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // On dismiss, the bottom bar reappears 200 ms later if it is hidden, and any top
                // margin on the content is reset to zero.
                if (layoutBottom.getVisibility() != View.VISIBLE) {
                    layoutBottom.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutBottom.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
                RelativeLayout.MarginLayoutParams layoutParams = (RelativeLayout.MarginLayoutParams) layoutContent.getLayoutParams();
                if (layoutParams.topMargin != 0) {
                    layoutParams.topMargin = 0;
                    layoutContent.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * 调用本地相册   -》选择图片
     */
    private void initPhotoPickerMultiple() {
        /*多选，最多可选剩余的图片数*/
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(3 - imagePathList.size())
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(false)
                .enableCrop(false)//是否裁剪
                .compress(true)
                .glideOverride(160, 160)
                .previewEggs(true)
                .withAspectRatio(5, 3)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .recordVideoSecond(10)
                .forResult((String) SpUtils.getData(mContext, "language_local", "en"), PictureConfig.CHOOSE_REQUEST);
    }

    /*开放API - 组织地点管理 - 获取用户可打卡地点*/
    private void httpWorkLocations() {
        // Fetches the sites the employee may punch at; on success the first site is selected by
        // default.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/acm/app/v1/users/locations?employeeId=%s", SpUtils.getData(mContext, "employeeId", ""));
        Log.e("httpWorkLocations", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<WorkLoactionsBean>(true, WorkLoactionsBean.class, false) {

            @Override
            public void doWork(WorkLoactionsBean bean, String requestUrl) {

                // The list is replaced, not appended to. The first site's values are read into
                // crossed local names and then stored and turned into a LatLng crossed again, so
                // the saved keys and workLatLng end up as true latitude, then longitude.
                workLocationBeanList.clear();
                workLocationBeanList.addAll(bean.getPayload().getResults().getList());
                if (workLocationBeanList.size() > 0) {
                    llMapAddress.setVisibility(View.VISIBLE);
                    tvMapAddress.setText(workLocationBeanList.get(0).getName());
                    workLocationBean = workLocationBeanList.get(0);

                    //工作地址保存
                    double address_latitude = workLocationBean.getLongitude();
                    double address_longitude = workLocationBean.getLatitude();
                    String address_address = workLocationBean.getAddress();
                    String address_name = workLocationBean.getName();
                    String address_id = workLocationBean.getId();
                    SpUtils.putData(getContext(), "work_address_name", address_name);
                    SpUtils.putData(getContext(), "work_address_id", address_id);
                    SpUtils.putData(getContext(), "work_address_address", address_address);
                    SpUtils.putData(getContext(), "work_address_latitude", address_longitude);
                    SpUtils.putData(getContext(), "work_address_longitude", address_latitude);

                    workLatLng = new LatLng(address_longitude, address_latitude);

                    // Redraws the site. An empty list hides the address row and leaves any earlier
                    // site in place.
                    markWorkLocation();
                } else {
                    llMapAddress.setVisibility(View.GONE);
                }

            }

            @Override
            public void doError(String httpCode, String requestUrl) {
            }

        }, true, false);
    }


    /*开放API - 签到设置 - 获取用户的打卡配置*/
    private void httpWorkConfig() {
        // Reads the punch configuration into the AccessConfig statics, which onClick, the dialog
        // callbacks and the map code read.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/acm/app/v1/users/config?employeeId=%s", SpUtils.getData(mContext, "employeeId", ""));
        Log.e("httpWorkConfig", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<WorkConfigBean>(true, WorkConfigBean.class, false) {

            @Override
            public void doWork(WorkConfigBean bean, String requestUrl) {
                // The spinner stops in the success, error and failure callbacks alike; only on
                // success does the chain go on to the state query.
                refreshLayout.setRefreshing(false);
                WorkConfigBean.PayloadBean.ResultsBean resultsBean = bean.getPayload().getResults();

                // isAssignedLocation 1 means fixed sites, isGpsTracking 1 enables route tracking,
                // and radius is the allowed distance in metres, used both for the drawn circle and
                // for the punch range test.
                AccessConfig.isAssignedLocation = resultsBean.getIsAssignedLocation();
                AccessConfig.isGpsTracking = resultsBean.getIsGpsTracking();
                AccessConfig.uploadFrequency = resultsBean.getUploadFrequency();
                AccessConfig.radius = resultsBean.getRadius();

                // In fixed-location mode, a saved "work-out" state with a complete saved address
                // rebuilds the last saved site from preferences without a request. Any other case
                // fetches the site list.
                if (AccessConfig.isAssignedLocation == 1) {//固定位置
                    String workstatues = SpUtils.getString(getContext(), "work-statues", "");

                    String address_latitude = SpUtils.getString(getContext(), "work_address_latitude", "");
                    String address_longitude = SpUtils.getString(getContext(), "work_address_longitude", "");
                    String address_name = SpUtils.getString(getContext(), "work_address_name", "");
                    String address_address = SpUtils.getString(getContext(), "work_address_address", "");
                    String address_id = SpUtils.getString(getContext(), "work_address_id", "");
                    if (workstatues.equals("work-out")) {//上班中 有工作地址
                        if (TextUtils.isEmpty(address_latitude) || TextUtils.isEmpty(address_longitude) || TextUtils.isEmpty(address_address)) {
                            //没有保存固定地址  掉接口获取用户可打卡地址
                            httpWorkLocations();
                        } else {//上一次有地址 立即加载

                            // The saved strings are parsed back into coordinates, and both
                            // workLocationBean and workLatLng are rebuilt before drawing.
                            double latitude = Double.parseDouble(address_latitude);
                            double longitude = Double.parseDouble(address_longitude);

                            workLocationBean = new WorkLoactionsBean.PayloadBean.ResultsBean.ListBean(address_id, address_name, address_address, longitude, latitude);

                            workLatLng = new LatLng(latitude, longitude);

                            markWorkLocation();
                        }
                    } else {
                        httpWorkLocations();
                    }

                }

                /**获取服务器当前打卡状态*/
                httpWorkCurrentState(false);

            }

            @Override
            public void doError(String httpCode, String requestUrl) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                refreshLayout.setRefreshing(false);
            }
        }, true, false);
    }


    /*获取服务器当前打卡状态*/
    private void httpWorkCurrentState(boolean isSaveTracking) {
        // Fetches whether the employee is currently in or out, plus the id and time of the last
        // punch. isSaveTracking is true only after a check-in, so only then is one track point
        // sent for the new punch.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/current/state?employeeId=%s", SpUtils.getData(mContext, "employeeId", ""));
        Log.e("httpWorkCurrentState", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<WorkStatuesBean>(true, WorkStatuesBean.class, false) {

            @Override
            public void doWork(WorkStatuesBean bean, String httpCode) {
                ToastUtil.showToast(mContext, HttpErrorCode.getMap().get(httpCode));

                WorkStatuesBean.PayloadBean.ResultsBean resultsBean = bean.getPayload().getResults();

                // The state and punchId go into fields and preferences. httpWorkConfig reads the
                // saved state on a later load, and punchId feeds check-out, reports and tracks.
                currentState = resultsBean.getCurrentState();
                //上班操作id
                punchId = resultsBean.getId();
                //打卡状态持久化
                SpUtils.putData(mContext, "work-statues", currentState);
                SpUtils.putData(mContext, "punchId", punchId);

                // The last punch time is shown as the weekday of its yyyy-MM-dd date, a comma, and
                // the formatted time.
                long punchDateTime = resultsBean.getPunchDateTime();
                String punchDate = DateFormatUtils.convertTimestampToDate(punchDateTime, "yyyy-MM-dd");
                String week = DateFormatUtils.getWeek(mContext, punchDate);
                String punchTime = DateFormatUtils.convertTimestampTime(mContext, punchDateTime);
                tvCheckTime.setText(week + ", " + punchTime);
                changeCheckStatuesView();

                //固定位置或者自由位置
                if (currentState.equals("work-in")) {
                    // In "work-in", the sites are fetched again and, with tracking on, the service
                    // stops. Otherwise the current fix may be posted as one track point with pos
                    // -1, which the tracks callback does not follow up, and the service starts
                    // updates. Both service steps are skipped while the service is not bound.
                    httpWorkLocations();

                    //下班的时候
                    if (AccessConfig.isGpsTracking == 1) {
                        //停止轨迹的定位
                        if (mService != null)
                            mService.removeLocationUpdates();
                    }

                } else {
                    //服务器返回的数据判定一次
                    if (isSaveTracking && AccessConfig.isGpsTracking == 1) {
                        if (mLocation != null) {
                            httpWorkPunchTracks(-1, mLocation.getLatitude(), mLocation.getLongitude());
                        }
                    }

                    //开启轨迹定位
                    if (AccessConfig.isGpsTracking == 1) {
                        if (mService != null)
                            mService.requestLocationUpdates();
                    }
                }
            }

            @Override
            public void doError(String httpCode, String requestUrl) {
            }

        }, true, false);
    }


    /**
     * Sends every photo in one multipart POST under the "files" field. On success the returned
     * URLs replace uploadStringList and the punch of kind pos is posted. On error nothing follows,
     * so the dialog and the photos stay for another try.
     */
    private void httpUpload(List<String> pathList, final int pos) {
        List<Binary> values = new ArrayList<>();
        for (String path : pathList) {
            Binary binary = new FileBinary(new File(path));
            values.add(binary);
        }

        String url = HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/common/attachments/upload";
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);
        mRequest.add("files", values);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<UploadFileBean>(true, UploadFileBean.class) {

            @Override
            public void doWork(UploadFileBean bean, String requestUrl) {
                uploadStringList.clear();
                uploadStringList.addAll(bean.getPayload().getResults().getUrls());

                httpWorkCheckInOrOutOrReport(pos);
            }

            @Override
            public void doError(String httpCode, String requestUrl) {
            }
        }, true, true);
    }


    /*开放API - 签到 - 个人签入 上下班*/
    private void httpWorkCheckInOrOutOrReport(final int pos) {
        // pos picks the endpoint: 1 check-in, 2 check-out, 3 report attachment. punchId goes with
        // 2 and 3, and employeeId and the site address go with 1 and 2. Every kind sends the
        // current coordinates, the geocoded address, the remark (empty when none) and the
        // attachment URLs, so mLocation must be set.
        String url = null;
        switch (pos) {
            case 1:
                url = HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/checkin";
                break;
            case 2:
                url = HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/checkout";
                break;
            case 3:
                url = HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/punch/attachments";
                break;
        }
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);

        WorkCheckInParam workCheckInParam = new WorkCheckInParam();
        WorkCheckInParam.PayloadBean payload = new WorkCheckInParam.PayloadBean();
        WorkCheckInParam.PayloadBean.ParamsBean params = new WorkCheckInParam.PayloadBean.ParamsBean();

        if (pos == 2 || pos == 3) {//下班的时候传的id
            params.setPunchId(punchId);
        }
        if (pos == 1 || pos == 2) {
            params.setEmployeeId(String.valueOf(SpUtils.getData(mContext, "employeeId", "")));
            if (workLocationBean != null) {
                params.setDestination(workLocationBean.getAddress());
            }
        }
        Log.i(TAG, "httpWorkCheckInOrOutOrReport: url=" + url);
        params.setLatitude(mLocation.getLatitude());
        params.setLongitude(mLocation.getLongitude());
        params.setLocation(locationAddress);//当前定位的地址
        params.setRemark(commentStr != null ? commentStr : "");
        params.setAttachments(uploadStringList);//上传的附件数据

        payload.setParams(params);
        workCheckInParam.setPayload(payload);

        // The body is nested as payload.params, serialised with Gson and sent as raw JSON.
        Gson gson = new Gson();
        String jsonString = gson.toJson(workCheckInParam);
        Log.e("JsonString", jsonString);
        mRequest.setDefineRequestBodyForJson(jsonString);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean bean, String httpCode) {
                // On success the photos are cleared and the dialog closed before the follow-up
                // chain, so a failed request keeps both.
                ToastUtil.showToast(BioCloudApplication.getInstance(), HttpErrorCode.getMap().get(httpCode));
                imagePathList.clear();
                if (homeEditDialog != null && homeEditDialog.isShowing())
                    homeEditDialog.dialogCancel();

                // Check-in reloads the history and refetches the state with isSaveTracking true,
                // which also sends the first track point. Check-out reloads the history and, with
                // tracking on, posts the final point, whose success refetches the state; without
                // tracking it refetches the state directly. A report only refetches the state.
                switch (pos) {
                    case 1://签入成功
                        httpPunches();
                        httpWorkCurrentState(true);
                        break;
                    case 2://签出成功
                        httpPunches();
                        //固定位置或者自由位置的其他操作
                        if (AccessConfig.isGpsTracking == 1) {
                            if (mLocation != null) {
                                httpWorkPunchTracks(pos, mLocation.getLatitude(), mLocation.getLongitude());
                            }
                        } else {
                            httpWorkCurrentState(false);
                        }
                        break;
                    case 3://汇报成功

                        httpWorkCurrentState(false);
                        break;

                }
            }

            @Override
            public void doError(String httpCode, String requestUrl) {
            }

        }, true, true);
    }

    /*开放API - 签到 - 上传打卡轨迹*/
    private void httpWorkPunchTracks(final int pos, double lat, double lng) {
        // Posts one track point tied to punchId. Only pos 2, from check-out, refetches the state
        // on success; the -1 call made after check-in does not, which keeps it from looping with
        // httpWorkCurrentState.
        String url = HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1/employees/punch/tracks";

        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);

        WorkTracksParam workTracksParam = new WorkTracksParam();
        WorkTracksParam.PayloadBean payload = new WorkTracksParam.PayloadBean();
        WorkTracksParam.PayloadBean.ParamsBean params = new WorkTracksParam.PayloadBean.ParamsBean();

        List<WorkTracksParam.PayloadBean.ParamsBean.ListBean> list = new ArrayList<>();
        list.add(new WorkTracksParam.PayloadBean.ParamsBean.ListBean(lat, lng));

        params.setList(list);
        params.setPunchId(punchId);

        payload.setParams(params);
        workTracksParam.setPayload(payload);

        Gson gson = new Gson();
        String jsonString = gson.toJson(workTracksParam);
        Log.e("JsonString", jsonString);
        mRequest.setDefineRequestBodyForJson(jsonString);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class, false) {
            @Override
            public void doWork(EmptyBean bean, String httpCode) {
                if (pos == 2) {
                    //签出后重新获取打卡状态
                    httpWorkCurrentState(false);
                }
            }

            @Override
            public void doError(String httpCode, String requestUrl) {
            }

        }, true, false);

    }

    @Override
    public void onEventMessageMain(MessageEvent<String> event) {
        super.onEventMessageMain(event);
        // Event codes 3 and 4 redraw the clock at the current serverTime and refetch the punch
        // state; other codes are left to the base class.
        Log.i(TAG, "onEventMessageMain: " + event.getCode());
        switch (event.getCode()) {
            case 3:
            case 4:
                //其他界面操作过签到签退 以后回调
                updateTime(serverTime);
                ///打卡状态
                httpWorkCurrentState(false);
                break;
        }
    }


    private void checkLocationPermission() {
        // Asks for location and storage permissions, and only a grant goes on to the settings
        // check. A denial just logs, so the map shows no position and check-in and check-out stay
        // blocked for lack of a fix.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.LOCATION, Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("checkLocationPermission", "onAction");
                        //权限获取成功
                        initGoogleSetting();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e("checkLocationPermission", "onDenied");
                    }
                })
                .start();
    }

    private void initGoogleSetting() {
        // 1.准备请求对象
        if (locationRequest == null) {
            // The default LocationRequest is built once and reused for every settings check.
            locationRequest = LocationRequest.create();
        }

        // 2、准备请求构造器.配置设置请求
        LocationSettingsRequest.Builder request = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true);

        // Success goes straight to initMapLocation. A resolvable failure asks the user to change
        // settings, with the answer returned under REQUEST_CHECK_SETTINGS; other failures only
        // log.
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(getActivity()).checkLocationSettings(request.build());
        task.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                Log.e("checkLocationSettings", "==onSuccess");
                initMapLocation();
            }
        });
        task.addOnFailureListener(getActivity(), new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("checkLocationSettings", e.getMessage());
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(mContext, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                        Log.e("checkLocationSettings", "PendingIntent无法执行请求");
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: ");
        // Results with no Intent return here, before both the photo handling and the settings
        // handling below.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                    if (selectList.size() <= 0) {
                        return;
                    }
                    // New paths are added only while fewer than three are held, e.g. with one held
                    // and two picked the list reaches three. With three held, the pick is dropped
                    // and a toast explains the limit. The dialog then receives the updated list.
                    if (imagePathList.size() < 3) {
                        for (LocalMedia localMedia : selectList) {
                            Log.i(TAG, "图片-----》" + localMedia.getCompressPath());
                            imagePathList.add(localMedia.getCompressPath());
                        }
                    } else {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.most_pictures_slect));
                    }
                    if (homeEditDialog != null && homeEditDialog.isShowing()) {
                        homeEditDialog.setImagePathList(imagePathList);
                    }

                    // Rechecks the confirm button the same way onDeleteViewClick does, enabling it
                    // once a required photo exists.
                    if (AccessConfig.isAssignedLocation == 1) {
                        if (isPhoto == 1) {//需要必须选中图片
                            if (checkType == 1 || checkType == 2) {//签入或者签出
                                if (imagePathList.size() <= 0) {
                                    homeEditDialog.setTvOk(false, R.drawable.shape_corner_grayf4_6);
                                } else {
                                    homeEditDialog.setTvOk(true, R.drawable.shape_corner_green_6);
                                }
                            }
                        }
                    }
                    break;
            }
        }




        // The settings resolution started in initGoogleSetting reports here. RESULT_OK goes on to
        // initMapLocation, and a cancel leaves location off.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {        //这里的回调用resultCode 而不是 requestCode
                case Activity.RESULT_OK:
                    Log.e("locationSettingCallback", "RESULT_OK");
                    // 直接进行定位请求
                    initMapLocation();
                    break;
                case Activity.RESULT_CANCELED:
                    Log.e("locationSettingCallback", "RESULT_CANCELED");
                    break;
            }
        }
    }

    private void initMapLocation() {
        // 地图初始化
        mMap.setMyLocationEnabled(true);
        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                if (location != null) {
                    // Each fix becomes mLocation and is saved as strings under work_latitude and
                    // work_longitude, the same keys MyReceiver writes.
                    mLocation = location;
                    SpUtils.putData(mContext, "work_latitude", "" + location.getLatitude());
                    SpUtils.putData(mContext, "work_longitude", "" + location.getLongitude());
                    if (firstLocation) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), 13));
                        firstLocation = false;
                    }

                    // While "work_service_success" is still 0, as reset in initData, and the state
                    // is "work-out" with tracking on, every fix asks the bound service to request
                    // updates.
                    int work_service_success = (int) SpUtils.getData(BioCloudApplication.getInstance(), "work_service_success", 0);
                    if (work_service_success == 0 && currentState.equals("work-out")) {//上班中 开启位置反馈
                        if (AccessConfig.isGpsTracking == 1) {//开启轨迹跟踪
                            if (mService != null)
                                mService.requestLocationUpdates();
                        }
                    }

                    /**获取地址*/
                    getAddress(new LatLng(location.getLatitude(), location.getLongitude()));//直接把latlng传过去
                }

            }

        });
    }

    //使用谷歌逆地址解析
    private void getAddress(LatLng latLng) {
        // Reverse geocoding runs on a new thread because Geocoder.getFromLocation blocks, and each
        // fix starts another thread. The first address line of the single result becomes
        // locationAddress. An empty line, no result or any exception falls back to the web
        // geocoding request.
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (addressList.size() > 0) {
                        locationAddress = addressList.get(0).getAddressLine(0);
                        Log.i("handleLocation", locationAddress);
                        if (TextUtils.isEmpty(locationAddress)){
                            //接口
                            getAddressUrl(latLng);
                        }
                    } else {
                        //接口
                        getAddressUrl(latLng);
                    }
                } catch (Exception e) {
                    getAddressUrl(latLng);
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }



    /*谷歌地址*/
    private void getAddressUrl(LatLng latLng) {
        try {
            // The query value is "latitude,longitude", e.g. 1.5 and 103.8 give "1.5,103.8", and
            // the results are requested in US English.
            String latlngStrings = latLng.latitude + "," + latLng.longitude;//要解析的经纬度
            mRequest = NoHttp.createStringRequest("https://maps.googleapis.com/maps/api/geocode/json?language=en-US&latlng=" + latlngStrings + "&key=" + "YOUR_GOOGLE_MAPS_API_KEY", CommonConstants.GET);
            // A separate queue is created for each call and stopped in onFinish once its single
            // request ends.
            RequestQueue newRequestQueue = NoHttp.newRequestQueue();
            newRequestQueue.add(0, mRequest, new SimpleResponseListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    Log.e("getAddress", "onSucceed: " + response.get());
                    Gson gson = new Gson();
                    GoogleAddressBean addressBean = gson.fromJson(response.get(), GoogleAddressBean.class);
                    // Only an "OK" status with at least one result sets locationAddress to the
                    // first formatted_address; any other response leaves the earlier value.
                    // Exceptions while building the request are logged.
                    if (addressBean != null && addressBean.getStatus().equals("OK")) {
                        if (addressBean.getResults() != null && addressBean.getResults().size() > 0) {
                            locationAddress = addressBean.getResults().get(0).getFormatted_address();
                            if (!TextUtils.isEmpty(locationAddress)) {//formatted_address可用的地址，格式固定。

                                Log.e("getAddress", "addressString: " + locationAddress);
                                Log.e("GoogleLocationResult", locationAddress + "\n\n");

                            }
                        }
                    }
                }

                @Override
                public void onFinish(int what) {
                    newRequestQueue.stop();
                }
            });
        } catch (Exception e) {
            Logger.d(e, e.getMessage());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks and the photo-dialog message are dropped, and the service stops its
        // updates.
        handler.removeCallbacksAndMessages(null);
        // 停止定时反馈
        if (mService != null)
            mService.removeLocationUpdates();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The preference listener and the service binding start here and are undone in onStop.
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
        mBindRequested = getContext().bindService(new Intent(getActivity(), LocationUpdatesService.class), mServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    // Monitors the state of the connection to the service.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The local binder hands back the service instance itself, so later calls go to it
            // directly.
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            mBound = false;
        }
    };

    // Listens for location broadcasts from LocationUpdatesService.
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the fix the service broadcasts and caches it under the same keys the map
            // listener uses, so preferences hold the latest position from either source.
            Location location = intent.getParcelableExtra("com.quanetia.biocloud.ui.service.LocationUpdatesService.location");
            if (location != null) {
                SpUtils.putData(mContext, "work_latitude", "" + location.getLatitude());
                SpUtils.putData(mContext, "work_longitude", "" + location.getLongitude());
            }
        }
    }


    private MyReceiver myReceiver;

    // Listens for changes to the location-update preferences.
    private SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener
            = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals("requesting_locaction_updates")) {
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The receiver hears service broadcasts only while the fragment is resumed; onPause
        // unregisters it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(myReceiver,
                new IntentFilter("com.quanetia.biocloud.ui.service.LocationUpdatesService.broadcast"));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(myReceiver);
        super.onPause();
    }

    @Override
    public void onStop() {
        // Unbinding only when a bind was accepted avoids an exception for a connection never registered.
        if (mBindRequested) {
            // Unbind from the service.
            getContext().unbindService(mServiceConnection);
            mBindRequested = false;
            mBound = false;
        }
        PreferenceManager.getDefaultSharedPreferences(getContext())
                .unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
        super.onStop();
    }


//----------------------------------------------------------------------->时间校正
    /**
     * 获取服务器时间
     */
    private void httpServerTime() {
        // Fetches the server clock. Each success resets serverTime, and the ticker thread starts
        // only when none is running, so a refresh resyncs the clock without adding a second
        // ticker.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/sys/app/v1/serverTime");
        Log.i(TAG, "httpServerTime: url =" + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ServerTimeBean>(true, ServerTimeBean.class) {
            @Override
            public void doWork(ServerTimeBean o, String httpCode) {
                ServerTimeBean.PayloadBean.ResultsBean results = o.getPayload().getResults();
                serverTime = results.getServerTime();
                threadFlag = true;
                //计时线程只启动一次，已结束时重新创建
                if (timeThread == null || !timeThread.isAlive()) {
                    timeThread = new Thread(timeRunnable);
                    timeThread.start();
                }
            }

            @Override
            public void doError(String httpCode, String requestUrl) {

            }

        }, true, false);
    }

//--------------------------------------------------------------------------------------
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The interrupt wakes the sleeping ticker, and clearing threadFlag lets the loop end, so
        // clock updates stop once the view is gone.
        if (timeThread != null) {
            timeThread.interrupt();
        }
        threadFlag = false;
    }
}
