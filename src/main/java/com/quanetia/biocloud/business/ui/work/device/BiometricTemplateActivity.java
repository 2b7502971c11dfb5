package com.quanetia.biocloud.business.ui.work.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.DeviceBioTempAdapter;
import com.quanetia.biocloud.business.bean.DevicePersonBioTempBean;
import com.quanetia.biocloud.business.bean.DeviceWSBean;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.EnrollBean;
import com.quanetia.biocloud.business.dialog.DeviceRemoveFPDialog;
import com.quanetia.biocloud.business.dialog.SelectPhotoDialog;
import com.quanetia.biocloud.business.parameters.DeviceBioTempPersonParam;
import com.quanetia.biocloud.business.parameters.FaceSaveParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.GlideUtil;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.ToastUtil;
import com.quanetia.biocloud.widget.loadmore.LoadingFooter;
import com.quanetia.biocloud.widget.loadmore.RecyclerViewStateUtils;
import com.quanetia.biocloud.ws.FingerEnrollInterface;
import com.quanetia.biocloud.ws.WSManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//设备生物模板
public class BiometricTemplateActivity extends BaseActivity implements FingerEnrollInterface {

    private ImageView ivBack,ivEnrollFingerStatus,ivHint;
    private TextView tvFinger,tvFace,tvFingerHint,tvEnrollCancel,tvEnrollAgain;


    //指纹录入
    private String cmpId,token,userId;
    private View enroll_line;

    private EditText etSearch;//搜索
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rclView;//数据列表
    private DeviceBioTempAdapter deviceBioTempAdapter;//列表适配器
    private LinearLayout llView;//列表显示区域整体
    private LinearLayout llBioType;//指纹人脸切换显示区域
    private LinearLayout llNo;//没有数据
    private ProgressBar progressBar;//加载

    private static final int BIO_FINGER = 0;//指纹
    private static final int BIO_FACE = 1;//人脸
    private int bioType = 0;//默认指纹

    private String deviceSn,supportRemoteFacePhoto,supportRemoteFinger;
    private int deviceStatus;//设备在线状态  0离线  1在线
    private List<DevicePersonBioTempBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private DevicePersonBioTempBean.PayloadBean.ResultsBean.ListBean clickBean;
    private int clickPosition;


    //----------------------------分页上拉加载--------------------------
    private int page = 1;//当前页
    private boolean isMore = false;//是否更多

    //删除指纹提示
    private DeviceRemoveFPDialog deviceRemoveFPDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biometric);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refresh_layout);

        etSearch = findViewById(R.id.et_search);//搜索
        rclView = findViewById(R.id.rlc_view);//列表显示
        llView = findViewById(R.id.ll_view);//列表整体
        llBioType = findViewById(R.id.ll_bio_type);//指纹人脸切换
        progressBar = findViewById(R.id.progressBar);
        llNo = findViewById(R.id.ll_no);//无数据
        tvFinger = findViewById(R.id.tv_finger);
        tvFace = findViewById(R.id.tv_face);

        changeTitle(getResources().getString(R.string.admin_device_person_template));
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null){
            deviceSn = intent.getStringExtra("deviceSn");
            supportRemoteFinger = intent.getStringExtra("supportRemoteFinger");//支持远程指纹 0  不支持   1  支持
            supportRemoteFacePhoto = intent.getStringExtra("supportRemoteFacePhoto");//支持远程人像照片  0  不支持   1  支持
            deviceStatus = intent.getIntExtra("deviceStatus",0);//设备在线状态  0 离线  1在线
        }
        // supportRemoteFinger and supportRemoteFacePhoto are compared as the strings "1" and "0".
        // bioType stays fingerprint unless only face photo is supported.
        if (supportRemoteFinger.equals("1")){//支持指纹
            tvFinger.setVisibility(View.VISIBLE);
            llBioType.setVisibility(View.VISIBLE);

            bioType = 0;//默认显示指纹
        }
        if (supportRemoteFacePhoto.equals("1")){//支持人脸
            tvFace.setVisibility(View.VISIBLE);
            llBioType.setVisibility(View.VISIBLE);

            //需要判断是否支持指纹，如果不支持---直接显示人脸
            if (supportRemoteFinger.equals("0"))
                bioType = 1;
        }

        cmpId = (String) SpUtils.getData(this, "cmpId", "");
        token = (String) SpUtils.getData(this, "token", "");
        userId = (String) SpUtils.getData(this, "userId", "");

        ivBack.setOnClickListener(this);
        tvFinger.setOnClickListener(this);
        tvFace.setOnClickListener(this);

        //搜索
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a search, so one press sends a single
                // request.
                if(keyCode == KeyEvent.KEYCODE_ENTER&& event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏软键盘
                    InputMethodManager  imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //搜索请求数据
                    if (supportRemoteFacePhoto.equals("1")||supportRemoteFinger.equals("1")){//支持指纹、人脸
                        // A new search starts again from page 1, so its reply replaces the list.
                        page = 1;
                        isMore = false;
                        httpDeviceBioTempList();
                    }else {
                        llView.setVisibility(View.GONE);
                        llNo.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it normally.
                return false;
            }
        });

        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999,R.color.black);
        refreshLayout.setColorSchemeResources(R.color.text_green, R.color.text_999,R.color.black);//设置刷新图标的颜色
        //下拉刷新结数据
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //请求开始，下列做初始化请求
                page = 1;
                isMore = false;
                progressBar.setVisibility(View.GONE);
                httpDeviceBioTempList();
            }
        });

        //设置rclView属性
        setRclAdapter();

        httpDeviceBioTempList();//进入界面，请求生物模板列表
    }

    //设置rclView属性
    private void setRclAdapter() {
        GridLayoutManager manager = new GridLayoutManager(this,4);
        rclView.setLayoutManager(manager);

        deviceBioTempAdapter = new DeviceBioTempAdapter(mContext, R.layout.item_template, mList);
        // The adapter is told which template type to display: true means fingerprint, matching
        // bioType 0.
        deviceBioTempAdapter.switchBioTemplate(bioType==0);
        HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(deviceBioTempAdapter);
        rclView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        //------------------------设置列表监听------------------------
        rclView.addOnScrollListener(mOnScrollListener);

        //列表item点击
        deviceBioTempAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Items on an offline device (status 0) ignore taps, so no enroll or delete flow
                // starts.
                if(deviceStatus == 0)
                    return;//离线设备，无效点击

                // The tapped item and its position are stored in fields because the enroll and
                // face-save callbacks run later and update this same item.
                clickBean = mList.get(position);
                clickPosition = position;

                if (bioType == BIO_FINGER){//指纹操作
                    // A person who already has fingerprints first sees the removal prompt.
                    // Confirming it starts enrollment with isCover true.
                    if (clickBean.getFingerCount()>0){
                        showDeleteDialog();
                    }else {
                        // With no fingerprint yet, the third argument is always false here, so
                        // enrollment starts without covering existing data.
                        getWsPath(deviceSn,clickBean.getEmployeeNo(),clickBean.getFingerCount()>0);
                    }
                }else if (bioType == BIO_FACE){//人像操作
                    // The face flow needs storage and camera permission before the photo source
                    // dialog can open.
                    AndPermission.with(BiometricTemplateActivity.this)
                            .runtime()
                            .permission(//权限组
                                    Permission.Group.STORAGE,
                                    Permission.Group.CAMERA)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    showSelectPhotoPopup();
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // If a permission was permanently denied, the system settings
                                    // page is opened, since the runtime prompt can no longer be
                                    // shown.
                                    if (AndPermission.hasAlwaysDeniedPermission(mContext,permissions)) {
                                        AndPermission.permissionSetting(mContext).execute();
                                    }
                                }
                            })
                            .start();
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void showDeleteDialog() {
        if (deviceRemoveFPDialog == null){
            deviceRemoveFPDialog = new DeviceRemoveFPDialog(mContext,R.style.custom_dialog2);
        }
        // The dialog is reused across taps, so show is skipped when it is already on screen.
        if (!deviceRemoveFPDialog.isShowing())
            deviceRemoveFPDialog.show();

        // The listener is replaced on every show. It reads clickBean when confirmed, so it acts on
        // the most recently tapped item.
        deviceRemoveFPDialog.setDialogViewListener(new DeviceRemoveFPDialog.DialogViewListener() {
            @Override
            public void onSureClick() {
                getWsPath(deviceSn,clickBean.getEmployeeNo(),clickBean.getFingerCount()>0);//弹出录入指纹弹窗
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Switching tabs only changes bioType and the adapter's display mode. No new request is
        // sent, because each list item carries both counts.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_finger://指纹
                bioType = BIO_FINGER;
                tvFinger.setBackground(getResources().getDrawable(R.drawable.shape_corner_border_green_20_1));
                tvFace.setBackground(null);
                deviceBioTempAdapter.switchBioTemplate(true);
                break;
            case R.id.tv_face://人脸
                bioType = BIO_FACE;
                tvFace.setBackground(getResources().getDrawable(R.drawable.shape_corner_border_green_20_1));
                tvFinger.setBackground(null);
                deviceBioTempAdapter.switchBioTemplate(false);
                break;
        }
    }

    /**
     * 设备生物模板列表
     * 列表样式   可切换指纹、人脸   有没有显示都有关系
     *
     * 1：下拉刷新，重新请求数据  赋值需要重新赋值
     * 2：上拉加载，请求更多数据  赋值需要叠加总和
     */
    private void httpDeviceBioTempList() {
        String searchText = etSearch.getText().toString();
        String url = HttpConfig.getInstance().getCommonIP()+ "/api/thing/app/v1/members/device/bioTemplate/queryByEmployee";
        Log.e("httpDeviceBioTempList", "url: "+url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);

        DeviceBioTempPersonParam bean = new DeviceBioTempPersonParam();
        DeviceBioTempPersonParam.PayloadBean payloadBean = new DeviceBioTempPersonParam.PayloadBean();
        DeviceBioTempPersonParam.PayloadBean.ParamsBean paramsBean = new DeviceBioTempPersonParam.PayloadBean.ParamsBean();
        paramsBean.setSn(deviceSn);//设备SN
        // The search text is sent as-is. An empty string is sent when the field is empty.
        paramsBean.setConditionFiled(searchText);//条件 员工编号/员工名称
        payloadBean.setParams(paramsBean);
        payloadBean.setCurPage(page);//当前页数
        // The page size is fixed at 16 items, the same value the server echoes back and the paging
        // math divides by.
        payloadBean.setPageSize(16);//条件 每页条数
        bean.setPayload(payloadBean);
        String jsonString = new Gson().toJson(bean);
        Log.e("JsonString",jsonString);
        mRequest.setDefineRequestBodyForJson(jsonString);


        // The response handlers below update shared paging and view state. page must still hold
        // the requested page when they run.
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DevicePersonBioTempBean>(true,DevicePersonBioTempBean.class) {
            @Override
            public void doWork(DevicePersonBioTempBean entry, String msg) {
                refreshSuccess();
                DevicePersonBioTempBean.PayloadBean.ResultsBean.VoBean vo = entry.getPayload().getResults().getVo();
                int total = vo.getTotal();//总共条数
                int curPage = vo.getCurPage();
                int pageSize = vo.getPageSize();

                // Page 1 replaces the list and later pages append to it. Whoever sets page before
                // the request decides which of the two happens.
                if(page == 1){//第一次请求，移除所有
                    mList.clear();
                }

                List<DevicePersonBioTempBean.PayloadBean.ResultsBean.ListBean> resultList = entry.getPayload().getResults().getList();
                // An empty page goes to the no-data handling instead. On page 1 that shows the
                // empty layout, and on later pages it marks the footer as the end.
                if(resultList.size() > 0){//列表不为空
                    //判断是否还可以加载更多
                    int pageCount = 0;//总页数
                    // Total pages is the whole-page count plus one for any partial page. For
                    // example, total 35 with pageSize 16 gives 35/16 = 2 with remainder 3, so
                    // pageCount becomes 3.
                    pageCount = total/pageSize;

                    // This is entered only when the data spans more than one page. With a single
                    // exact page (total 16, pageSize 16), isMore is not touched here and keeps its
                    // previous value.
                    if(pageCount > 1 || (pageCount == 1&&total%pageSize >= 1)){
                        //表示有不止一页标记为可以加载更多
                        if(pageCount >= 0 && total%pageSize >= 1){
                            pageCount++;
                        }
                        // More pages exist while the page the server reports is below the page
                        // count. With 3 pages, curPage 2 sets isMore to true and curPage 3 sets it
                        // to false.
                        isMore = curPage < pageCount;
                    }
                    mList.addAll(resultList);
                }else {
                    refreshNoData();
                }
                // The adapter gets the same mList instance on every response, so clearing and
                // appending above are reflected directly.
                deviceBioTempAdapter.setData(mList);
                deviceBioTempAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String errorCode, String msg) {
                refreshError();//请求错误，显示错误提示
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                refreshError();//请求错误，显示错误提示
            }
        },true,true);
    }

    //只有第一页请求成功，需要恢复下拉刷新图标，以及显示列表整体显示区域
    private void refreshSuccess(){
        // First-page handling also stops the pull-to-refresh spinner. Later pages reset the footer
        // to its normal state instead.
        if(page == 1){//第一次请求，需要重新赋值
            llView.setVisibility(View.VISIBLE);//列表显示区域,停止下拉动画

            refreshLayout.setRefreshing(false);
            llNo.setVisibility(View.GONE);//无数据布局，隐藏区域
        }else {//只需要停止动画就行
            refreshLayout.setRefreshing(false);
            refreshState(LoadingFooter.State.Normal);//更改底部加载更多的View
        }
    }

    //第一页没有数据、更多页，没有数据
    private void refreshNoData(){
        // Any empty response ends paging, so scrolling further sends no request until a refresh.
        isMore = false;
        if(page == 1){//第一次请求，显示无数据提示
            llView.setVisibility(View.GONE);//列表显示区域,停止下拉动画

            refreshLayout.setRefreshing(false);//停下拉加载动画
            llNo.setVisibility(View.VISIBLE);//无数据布局，显示区域
        }else {//第二页开始
            //更改底部ListView--没有更多数据了
            refreshState(LoadingFooter.State.TheEnd);
        }
    }


    //异常处理，恢复下拉刷新
    private void refreshError(){
        // A failure on page 1 shows the empty layout. On later pages, the footer instead offers a
        // retry of the current page.
        if (page == 1){//显示暂无数据  、  停止刷新
            llView.setVisibility(View.GONE);//列表显示区域,停止下拉动画

            refreshLayout.setRefreshing(false);
            llNo.setVisibility(View.VISIBLE);//无数据布局，显示区域
        }else {
            refreshLayout.setRefreshing(false);
            //更改底部ListView--网络异常
            refreshState(LoadingFooter.State.NetWorkError);
        }
    }


    /**
     * 更新底部提示
     * @param status
     */
    public void refreshState(LoadingFooter.State status){
        // Only the network-error footer is clickable. Its click re-requests the same page, because
        // page was already incremented before the failed call.
        if(status == LoadingFooter.State.NetWorkError){
            RecyclerViewStateUtils.setFooterViewState(this, rclView, status, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //加载错误，重新点击之后，重新请求当前页
                    if ((supportRemoteFacePhoto.equals("1")||supportRemoteFinger.equals("1")))
                        httpDeviceBioTempList();
                    else {
                        refreshNoData();//没有数据显示
                    }
                }
            });
        }else {//正常状态
            RecyclerViewStateUtils.setFooterViewState(this, rclView, status, null);
        }
    }



    //------------------------------------------------------------------------
    //-------------------------滚动 事件监听   下拉、上拉----------------------
    //------------------------------------------------------------------------
    /**
     * 列表滑动到底部加载更多
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            //上拉加载
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rclView);
            // A page request is already in flight, so a second one is not started. Otherwise page
            // would be incremented twice for one scroll.
            if(state == LoadingFooter.State.Loading) {
                Log.d("@Cundong", "the state is Loading, just wait..");
                return;
            }
            //如果有更多信息，请求加载更多

            if (!(supportRemoteFacePhoto.equals("1")||supportRemoteFinger.equals("1"))){//不支持 指纹和人脸
                llView.setVisibility(View.GONE);//列表显示区域,停止下拉动画
                llNo.setVisibility(View.VISIBLE);//无数据
            }else {
                // The page is only advanced when the last response reported more data. This keeps
                // page equal to the page that was actually requested.
                if(isMore){
                    if (state != LoadingFooter.State.NetWorkError || page == 1) {
                        page++;
                    }
                    //修改脚是为加载更多
                    refreshState(LoadingFooter.State.Loading);
                    httpDeviceBioTempList();
                }
            }
        }
    };


    @Override
    public void fingerEnrollProgress(boolean isSuccess,boolean isEnd,int mount) {
        // Enrollment progress arrives through the websocket interface, so all view updates are
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mount is the scan step: 1 and 2 are intermediate scans, 3 carries the final
                // result, and -1 to -3 are failures.
                switch (mount){
                    case 1://录入指纹1次
                        updateRegisterStatus(isSuccess,isEnd, R.mipmap.ic_fingerprin1);
                        break;
                    case 2://录入指纹2次
                        updateRegisterStatus(isSuccess,isEnd, R.mipmap.ic_fingerprin2);
                        break;
                    case 3://录入指纹3次（结果）
                        // These dialog views are only assigned in getWsPath, so this relies on the
                        // enroll dialog having been created first.
                        ivHint.setVisibility(View.VISIBLE);
                        if (isEnd){//结束
                            if (isSuccess){//成功
                                ivHint.setVisibility(View.VISIBLE);
                                ivHint.setImageDrawable(getResources().getDrawable(R.mipmap.ic_access));
                                tvFingerHint.setText(getResources().getString(R.string.admin_team_enroll_finger_success));
                                ivEnrollFingerStatus.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fingerprin3));
                                tvEnrollCancel.setText(getResources().getString(R.string.admin_btn_complete));

                                //录入成功，数量不为0即可
                                if (clickBean.getFingerCount()==0){//第一次录入 显示1个
                                    clickBean.setFingerCount(1);
                                }else {//不为0，保持原数量
                                    clickBean.setFingerCount(clickBean.getFingerCount());
                                }

                                // Only the tapped item is redrawn, using the position saved when
                                // it was clicked.
                                deviceBioTempAdapter.notifyItemChanged(clickPosition);
                            }else {//录入失败
                                ivHint.setVisibility(View.VISIBLE);
                                ivHint.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fail));

                                ivEnrollFingerStatus.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fingerprint_fail));
                                enroll_line.setVisibility(View.VISIBLE);
                                tvEnrollAgain.setVisibility(View.VISIBLE);

                                tvFingerHint.setText(getResources().getString(R.string.admin_team_enroll_finger_time_out));
                            }
                        }else {//录入错误
                            ivHint.setVisibility(View.VISIBLE);
                            ivHint.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fail));

                            ivEnrollFingerStatus.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fingerprint_fail));
                            enroll_line.setVisibility(View.VISIBLE);
                            tvEnrollAgain.setVisibility(View.VISIBLE);

                            tvFingerHint.setText(getResources().getString(R.string.admin_team_enroll_finger_time_out));
                        }
                        break;
                    case -1:
                    case -2:
                    case -3://录入失败
                        ivHint.setVisibility(View.VISIBLE);
                        ivHint.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fail));

                        enroll_line.setVisibility(View.VISIBLE);
                        ivEnrollFingerStatus.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fingerprint_fail));
                        tvEnrollAgain.setVisibility(View.VISIBLE);

                        tvFingerHint.setText(getResources().getString(R.string.admin_team_enroll_finger_time_out));
                        break;
                }
            }
        });
    }

    private void updateRegisterStatus(boolean isSuccess, boolean isEnd, int resId) {

        // An intermediate step that reports failure and end is shown as a failed enroll. Any other
        // combination shows the step image and asks for the next press.
        if (isSuccess == false && isEnd == true) {
            ivHint.setVisibility(View.VISIBLE);
            ivHint.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fail));

            ivEnrollFingerStatus.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fingerprint_fail));
            enroll_line.setVisibility(View.VISIBLE);
            tvEnrollAgain.setVisibility(View.VISIBLE);

            tvFingerHint.setText(getResources().getString(R.string.admin_team_enroll_finger_time_out));
        }else {
            tvFingerHint.setText(getResources().getString(R.string.admin_team_enroll_finger_again));
            ivEnrollFingerStatus.setImageDrawable(getResources().getDrawable(resId));
        }
    }

    /**
     * 获取指纹录入websocket链接
     */
    private void getWsPath(String deviceSn,String employeeNo,boolean isCover) {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/dist/app/v1/websocket/url";
        Log.e("getWsPath", "url: "+url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DeviceWSBean>(true, DeviceWSBean.class,false) {

            @Override
            public void doWork(DeviceWSBean entry, String msg) {

                // The websocket address comes from the server. A null value shows a toast and no
                // dialog is opened.
                String wsUrl = entry.getPayload().getResults().getWsUrl();//from server
                Log.i("getWsPath", "run: wsUrl ="+wsUrl);
                if (wsUrl != null) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(BiometricTemplateActivity.this);
                    View view = LayoutInflater.from(BiometricTemplateActivity.this).inflate(R.layout.dialog_enroll_finger, null, false);
                    builder.setView(view);

                    final AlertDialog alertDialog = builder.create();


                    // The dialog views are stored in fields so that fingerEnrollProgress can
                    // update them when later callbacks arrive.
                    ivEnrollFingerStatus = view.findViewById(R.id.iv_enroll_finger_status);
                    ivHint = view.findViewById(R.id.iv_hint);
                    tvFingerHint = view.findViewById(R.id.tv_finger_hint);
                    tvEnrollCancel = view.findViewById(R.id.enroll_cancel);
                    enroll_line = view.findViewById(R.id.enroll_line);
                    tvEnrollAgain = view.findViewById(R.id.enroll_try_again);


                    tvEnrollCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel closes the websocket connection before dismissing, so no
                            // further progress arrives for a dialog that is gone.
                            WSManager.getInstance().disconnect();
                            alertDialog.dismiss();
                        }
                    });
                    tvEnrollAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry resets the dialog to its initial prompt and resends the
                            // register command over the existing connection.
                            enroll_line.setVisibility(View.GONE);
                            tvEnrollAgain.setVisibility(View.GONE);
                            ivHint.setVisibility(View.GONE);
                            ivEnrollFingerStatus.setImageDrawable(getResources().getDrawable(R.mipmap.ic_finger0));
                            tvFingerHint.setText(getResources().getString(R.string.admin_team_enroll_finger_please));
                            WSManager.getInstance().sendRegisterFinger();
                        }
                    });
                    alertDialog.show();
                    // All connection parameters and the listener are set before init, so the
                    // connection starts with the current user, device, and employee.
                    WSManager.getInstance().setCmpId(cmpId);
                    WSManager.getInstance().setToken(token);
                    WSManager.getInstance().setUserId(userId);
                    WSManager.getInstance().setDeviceSn(deviceSn);
                    WSManager.getInstance().setEmployeeNo(employeeNo);
                    WSManager.getInstance().setWsUrl(wsUrl);

                    // isCover is sent as the string "1" or "0".
                    WSManager.getInstance().setIsCover(isCover?"1":"0");

                    WSManager.getInstance().setFingerEnrollInterface(BiometricTemplateActivity.this);
                    WSManager.getInstance().init();
                } else {
                    ToastUtil.showToast(mContext,getResources().getString(R.string.tips_network_url_error));
                }
            }

            @Override
            public void doError(String errorCode, String msg) {

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

        }, true, true);
    }


    //人像录入


    /*
     * 弹出图库、拍摄**/
    private SelectPhotoDialog selectPhotoDialog;
    private void showSelectPhotoPopup() {
        if (selectPhotoDialog == null) {
            selectPhotoDialog = new SelectPhotoDialog(mContext,R.style.custom_dialog2,0);
        }
        selectPhotoDialog.setDialogViewListener(new SelectPhotoDialog.DialogViewListener() {
            @Override
            public void onTakePhotoClick() {
                // Camera results come back with request code 909. The crop is forced to 1:1 and
                // the result is compressed.
                PictureSelector.create(mContext)
                        .openCamera(PictureMimeType.ofImage())
                        .imageFormat(".jpg")
                        .enableCrop(true)
                        .compress(true)
                        .freeStyleCropEnabled(true)//裁剪样式
                        .glideOverride(160, 160)
                        .withAspectRatio(1, 1)
                        .freeStyleCropEnabled(true)
                        .forResult(909);
            }
            @Override
            public void onLocalClick() {
                initPhotoPickerMultiple();//打开相册
            }
        });

        selectPhotoDialog.show();
    }


    //打开相册
    private List<String> imagePathList = new ArrayList<>();
    private void initPhotoPickerMultiple() {
        // Gallery results come back with request code 188. The language stored under
        // "language_local", default "en", is passed with the request.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)//主题样式设置  R.style.picture.white.style   R.style.picture.QQ.style
                .imageSpanCount(4)//每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)//多选 or 单选 PictureConfig.MULTIPLE or .SINGLE
                .previewImage(true)//是否可预览图片 true or false
                .previewVideo(true)//是否可预览视频 true or false
                .enablePreviewAudio(false) //是否可播放音频 true or false
                .isCamera(true)//是否显示拍照按钮 true or false
                .isZoomAnim(false)//图片列表点击 缩放效果 默认true
                .imageFormat(".jpg")//拍照保存图片格式后缀,默认jpeg
                .enableCrop(true)//是否裁剪 true or false
                .compress(true)//是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(1,1)//裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)//是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)//是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .recordVideoSecond(10)//录制视频秒数 默认60s   int
                .forResult((String) SpUtils.getData(mContext,"language_local","en"),188);//结果回调onActivityResult code
    }



    //回调方法---人脸
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("requestCode", requestCode+"");
        // A cancelled picker can return null data, which ends the handling here.
        if (data==null){
            return;
        }

        if (resultCode == RESULT_OK) { // 结果回调
            if (requestCode == 188 || requestCode == 909) {//188/909选择照片
                // 图片、视频、音频选择结果回调
                List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                // With no media selected, nothing is uploaded.
                if (medias.size() <= 0)
                    return;

                imagePathList.clear();
                for (LocalMedia media : medias) {
                    //  例如 LocalMedia 里面返回三种path
                    //  1.media.getPath(); 为原图path
                    //  2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true  注意：音视频除外
                    //  3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true  注意：音视频除外
                    //  如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    Log.i("图片-----》",media.getCompressPath());
                    // The compressed path is used because compression runs after cropping, so it
                    // is the final image.
                    imagePathList.add(media.getCompressPath());
                }
                //上传生成URL
                String filePath = imagePathList.get(0);
                // The extension is the text after the last dot. A file ending "png" is converted
                // to a sibling path ending in ".jpg", for example "a/b.png" becomes "a/b.jpg".
                String endFormat = filePath.substring(filePath.lastIndexOf(".") + 1);//获取格式   判断后缀是否不等于jpg的，是就转为jpg再上传
                if (!TextUtils.isEmpty(endFormat)&&!endFormat.equals("jpg")){
                   filePath = GlideUtil.convertToJpg(filePath,filePath.substring(0,filePath.lastIndexOf(".")+1)+"jpg");
                   Log.i("图片-----》","--"+filePath);
                }
                //上传生成图片URL
                httpEnroll(filePath);
            }
        }
    }

    /**
     * 人脸录入第一步：解析图片，生成人脸图片、人像照片URL
     */
    private void httpEnroll(String faceImage) {
        // Face enrollment has two steps. This upload returns the face and avatar URLs, and only
        // its success triggers the save step.
        String url = HttpConfig.getInstance().getCommonIP() + "/api/pers/app/v1/employees/faces/enroll";
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);
        mRequest.add("file", new FileBinary(new File(faceImage)));
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<EnrollBean>(true, EnrollBean.class) {
                    @Override
                    public void doWork(EnrollBean bean, String msg) {
                        String faceUrl = bean.getPayload().getResults().getFaceUrl();
                        String avatarUrl = bean.getPayload().getResults().getAvatarUrl();
                        Log.e("httpEnroll", "faceUrl: "+faceUrl);
                        Log.e("httpEnroll", "avatarUrl: "+avatarUrl);
                        //第一步完成后，进行第二步
                        httpFaceSave(faceUrl,avatarUrl);
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        super.onFailed(what, response);
                    }

                    @Override
                    public void doError(String errorCode, String msg) {
                    }
                }, true, true);
    }

    /**
     * 人脸录入第二步：生成人像照片Url、人脸图片Url 生成人脸申请记录
     */
    private void httpFaceSave(String faceUrl,String avatarUrl) {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/pers/app/v1/employees/faces/save";
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);

        FaceSaveParam bean = new FaceSaveParam();
        FaceSaveParam.PayloadBean payloadBean = new FaceSaveParam.PayloadBean();
        FaceSaveParam.PayloadBean.ParamsBean paramsBean = new  FaceSaveParam.PayloadBean.ParamsBean();

        // The face request id, the employee, and the item updated afterwards all come from
        // clickBean. A new tap before this response changes which person they refer to.
        paramsBean.setFaceRequestId(clickBean.getFaceRequestId());//人像照片申请记录id  非必填
        paramsBean.setEmployeeId(clickBean.getEmpId());//录入员工
        // The applicant defaults to the logged-in employee id stored under "employeeId".
        paramsBean.setApplicantId(SpUtils.getString(mContext,"employeeId",""));//人像图片申请人，默认当前登录用户
        paramsBean.setFaceUrl(faceUrl);
        paramsBean.setAvatarUrl(avatarUrl);

        payloadBean.setParams(paramsBean);
        bean.setPayload(payloadBean);
        String jsonString = new Gson().toJson(bean);
        Log.e("JsonString",jsonString);
        mRequest.setDefineRequestBodyForJson(jsonString);

        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean bean, String msg) {
                        //人脸录入成功，改变录入成功数量，不为0就好
                        if (clickBean.getFacePhotoCount() == 0){//第一次录入 显示1个
                            clickBean.setFaceCount(1);
                        }else {//不为0，保持原数量
                            clickBean.setFaceCount(clickBean.getFacePhotoCount());
                        }

                        deviceBioTempAdapter.notifyItemChanged(clickPosition);
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        super.onFailed(what, response);
                    }

                    @Override
                    public void doError(String errorCode, String msg) {
                    }
                }, true, true);
    }
}
