/*
 * Shows one visitor appointment's details and lets the user check the visitor in or out or replace
 * the visitor's head photo. initView binds the views, and initData then uses them: it reads the
 * intent extras, sets which buttons show, and loads the details with httpDetail. A head tap runs a
 * chain: permissions, then the photo dialog, then the camera or gallery, then onActivityResult,
 * then httpVisitorPhotoUpload, then httpVisitorFaceSave. The intent fields type, visitorAppointId
 * and visitorId steer every request and UI branch. Each request stores its object in the inherited
 * mRequest before it is queued.
 */
package com.quanetia.biocloud.business.ui.work.visitor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.application.BioCloudApplication;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.bean.VisitorLogbookCheckInBean;
import com.quanetia.biocloud.business.bean.VisitorLogbookDetailBean;
import com.quanetia.biocloud.business.bean.VisitorPhotoUploadBean;
import com.quanetia.biocloud.business.dialog.LogBookEditDialog;
import com.quanetia.biocloud.business.dialog.SelectPhotoDialog;
import com.quanetia.biocloud.business.parameters.VisitorFaceSaveParam;
import com.quanetia.biocloud.business.parameters.VisitorLogbookCheckInParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.http.HttpErrorCode;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.GlideUtil;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.TemperatureUtils;
import com.quanetia.biocloud.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VisitorDetailActivity extends BaseActivity {

    private ImageView ivBack;
    private ImageView ivVisDetailHead;
    private TextView tvVisDetailName;
    private TextView tvVisDetailCompanyName;
    private TextView tvVisDetailPhone;
    private TextView tvVisDetailEmail;
    private TextView tvVisDetailDate;
    private TextView tvVisDetailScheduleStartTime;
    private TextView tvVisDetailScheduleEndTime;
    private TextView tvVisDetailVisitStartTime;
    private TextView tvVisDetailVisitEndTime;
    private TextView tvHostDetailName;
    private TextView tvHostDetailDepartment;
    private TextView tvHostDetailPhone;
    private TextView tvVisDetailTemp;
    private TextView tvVisDetailBeen;
    private TextView tvVisDetailExposure;
    private TextView tvVisDetailIsolation;
    private LinearLayout llDetailHealth;
    private TextView tvVisDetailCheckIn;
    private TextView tvVisDetailCheckOut;
    /**
     * Comes from the intent extra "visitorId"; it forms the avatar-save URL and is passed to the
     * health dialog.
     */
    private String visitorId;
    /**
     * Comes from the intent extra "visitorAppointId"; the detail URL and the check-in and
     * check-out bodies are keyed by it.
     */
    private String visitorAppointId;
    /**
     * Created on first use by showHealthDialog and reused afterwards; setParam refreshes its
     * values before each show.
     */
    private LogBookEditDialog logBookEditDialog;
    /**
     * Intent extra "type", 0 when absent; it decides button visibility, whether a head tap does
     * anything, which Glide loader is used and which events are posted.
     */
    private int type;
    /**
     * Created once on the first head tap and reused; its listener is set again on each showing.
     */
    private SelectPhotoDialog selectPhotoDialog;
    /**
     * Replaced by each picker result in onActivityResult.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Cleared and refilled from selectList on each picker result; only its first entry is
     * uploaded.
     */
    private List<String>imagePathList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the layout here; the views are looked up in initView.
        setContentView(R.layout.activity_visitor_detail);
    }

    @Override
    public void initView() {
        changeTitle(getResources().getString(R.string.visitor_details));
        ivBack = findViewById(R.id.iv_back);
        ivVisDetailHead = findViewById(R.id.iv_vis_detail_head);
        tvVisDetailName = findViewById(R.id.tv_vis_detail_name);;
        tvVisDetailCompanyName = findViewById(R.id.tv_vis_detail_company_name);;
        tvVisDetailPhone = findViewById(R.id.tv_vis_detail_phone);;
        tvVisDetailEmail = findViewById(R.id.tv_vis_detail_email);;
        tvVisDetailDate = findViewById(R.id.tv_vis_detail_date);;
        tvVisDetailScheduleStartTime = findViewById(R.id.tv_vis_detail_schedule_start_time);;
        tvVisDetailScheduleEndTime = findViewById(R.id.tv_vis_detail_schedule_end_time);;
        tvVisDetailVisitStartTime = findViewById(R.id.tv_vis_detail_visit_start_time);;
        tvVisDetailVisitEndTime = findViewById(R.id.tv_vis_detail_visit_end_time);;
        tvHostDetailName = findViewById(R.id.tv_host_detail_name);;
        tvHostDetailDepartment = findViewById(R.id.tv_host_detail_department);;
        tvHostDetailPhone = findViewById(R.id.tv_host_detail_phone);;
        tvVisDetailTemp = findViewById(R.id.tv_vis_detail_temp);;
        tvVisDetailBeen = findViewById(R.id.tv_vis_detail_been);;
        tvVisDetailExposure = findViewById(R.id.tv_vis_detail_exposure);;
        tvVisDetailIsolation = findViewById(R.id.tv_vis_detail_isolation);;
        llDetailHealth = findViewById(R.id.ll_detail_health);;
        tvVisDetailCheckIn = findViewById(R.id.tv_vis_detail_check_in);;
        tvVisDetailCheckOut = findViewById(R.id.tv_vis_detail_check_out);;
    }

    @Override
    public void initData() {
        // The activity itself is the listener, so onClick dispatches these four views by id.
        tvVisDetailCheckOut.setOnClickListener(this);
        tvVisDetailCheckIn.setOnClickListener(this);
        ivVisDetailHead.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        Intent intent = getIntent();
        // With no intent, no details are loaded and type stays 0.
        if (intent!=null){
            type = intent.getIntExtra("type", 0);
            visitorAppointId = intent.getStringExtra("visitorAppointId");
            visitorId = intent.getStringExtra("visitorId");
            int status = intent.getIntExtra("status", 0);
            // Types 1 and 2 never show the check-in or check-out button; type 3 shows exactly one
            // of them. Any other type, including the default 0, leaves the layout's visibility as
            // it is. Example: type 3 with status 5 takes the default branch, so check-in shows and
            // check-out and health are hidden.
            switch (type){
                case 1:case 2:
                    switch (status) {
                        // Statuses 3 and 7 are the only ones that reveal the health section before
                        // the details arrive.
                        case 3:case 7:
                            tvVisDetailCheckIn.setVisibility(View.GONE);
                            tvVisDetailCheckOut.setVisibility(View.GONE);
                            llDetailHealth.setVisibility(View.VISIBLE);
                            break;
                        default:
                            tvVisDetailCheckIn.setVisibility(View.GONE);
                            tvVisDetailCheckOut.setVisibility(View.GONE);
                            llDetailHealth.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case 3:
                    switch (status) {
                        case 3:case 7:
                            tvVisDetailCheckIn.setVisibility(View.GONE);
                            tvVisDetailCheckOut.setVisibility(View.VISIBLE);
                            llDetailHealth.setVisibility(View.VISIBLE);
                            break;
                        default:
                            tvVisDetailCheckIn.setVisibility(View.VISIBLE);
                            tvVisDetailCheckOut.setVisibility(View.GONE);
                            llDetailHealth.setVisibility(View.GONE);
                            break;
                    }
                    break;

            }
            // Called after visibility is set, so the response can still hide or show the health
            // section depending on whether health data came back.
            httpDetail();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_vis_detail_check_in:
                httpLogbookDetailCheckIn();
                break;
            case R.id.tv_vis_detail_check_out:
                httpLogbookDetailCheckOut();
                break;
            case R.id.iv_vis_detail_head:
                // For type 1 the head image is read-only, so the permission and photo flow is
                // skipped.
                if (type==1){
                    return;
                }
                // Needs both the storage and camera groups. When they are granted the photo dialog
                // opens. When any is permanently denied the app settings screen opens. A one-time
                // denial does nothing.
                AndPermission.with(this)
                        .runtime()
                        .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                        .onGranted((Action<List<String>>) permissions -> {
                            showSelectPhotoPopup();
                        })
                        .onDenied((Action<List<String>>) permissions -> {
                            if(AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                                AndPermission.permissionSetting(mContext)
                                        .execute();
                            }
                        })
                        .start();
                break;
        }
    }


    /**
     * Lazily builds the dialog with style custom_dialog2 and then wires its two choices to the
     * camera or the gallery.
     */
    private void showSelectPhotoPopup() {
        if (selectPhotoDialog == null) {
            selectPhotoDialog = new SelectPhotoDialog(mContext, R.style.custom_dialog2, 0);
        }
        selectPhotoDialog.setDialogViewListener(new SelectPhotoDialog.DialogViewListener() {
            @Override
            public void onTakePhotoClick() {
                // Opens the camera with a compressed, square (1:1) crop; request code 909 sends
                // the result to onActivityResult.
                PictureSelector.create(mContext)
                        .openCamera(PictureMimeType.ofImage())
                        .imageFormat(".jpg")
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .glideOverride(160, 160)
                        .withAspectRatio(1, 1)// int 裁剪比例
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .forResult(909);
            }

            @Override
            public void onLocalClick() {
                // The gallery path returns its result under request code 188.
                initPhotoPickerMultiple();
            }
        });
        selectPhotoDialog.show();
    }

    // 员工访客详情
    private void httpDetail() {
        String commonIP = HttpConfig.getInstance().getCommonIP();
        // The appointment id fills the %s at the end of the path, e.g. ".../logbooks/appoint/42"
        // for id "42".
        String url = String.format(commonIP + "/api/vis/app/v1/logbooks/appoint/%s", visitorAppointId);
        Log.e("httpTodayCheckIn", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<VisitorLogbookDetailBean>(true,VisitorLogbookDetailBean.class) {
            @Override
            public void doWork(VisitorLogbookDetailBean result, String method) {
                // The visitor record sits three levels down the response: payload, then results,
                // then vo.
                VisitorLogbookDetailBean.PayloadBean.ResultsBean.VoBean vo = result.getPayload().getResults().getVo();
                VisitorLogbookDetailBean.PayloadBean.ResultsBean.VoBean.HealthBean health = vo.getHealth();
                // A missing health object hides the section, even when initData had shown it for
                // status 3 or 7.
                if (health==null){
                    llDetailHealth.setVisibility(View.GONE);
                }else {
                    llDetailHealth.setVisibility(View.VISIBLE);

                    // Joins the raw temperature with the unit text chosen by TemperatureUtils from
                    // the health record's unit code.
                    tvVisDetailTemp.setText(String.format("%s%s", health.getTemperature(),TemperatureUtils.getTemperatureUnitString(health.getTemperatureUnit())));
                    // Each health flag reads as "no" only when it equals "0"; any other value
                    // shows "yes".
                    tvVisDetailBeen.setText(health.getContactInfectedArea().equals("0")? getResources().getString(R.string.visitor_no):getResources().getString(R.string.visitor_yes));
                    tvVisDetailExposure.setText(health.getContactInfectedPerson().equals("0")?getResources().getString(R.string.visitor_no):getResources().getString(R.string.visitor_yes));
                    tvVisDetailIsolation.setText(health.getIsolationStatus().equals("0")?getResources().getString(R.string.visitor_no):getResources().getString(R.string.visitor_yes));
                }

                // Type 1 loads the avatar with loadImageViewVisitor0 and every other type uses
                // loadImageViewVisitor; the photo-save callbacks split on type the same way.
                if (type==1){
                    GlideUtil.loadImageViewVisitor0(VisitorDetailActivity.this,vo.getAvatar(),ivVisDetailHead);
                }else {
                    GlideUtil.loadImageViewVisitor(VisitorDetailActivity.this,vo.getAvatar(),ivVisDetailHead);
                }
                tvVisDetailName.setText(vo.getVisitorName());
                tvVisDetailCompanyName.setText(vo.getCompanyName());
                tvVisDetailPhone.setText(vo.getTelephone());
                tvVisDetailEmail.setText(vo.getEmail());
                // The scheduled start timestamp feeds both the date field and the start-time
                // field.
                tvVisDetailDate.setText(DateFormatUtils.convertTimestampDate(mContext, vo.getStartFromDateTime()));
                tvVisDetailScheduleStartTime.setText(DateFormatUtils.convertTimestampTime(mContext, vo.getStartFromDateTime()));
                tvVisDetailScheduleEndTime.setText(DateFormatUtils.convertTimestampTime(mContext, vo.getEndToDateTime()));
                Long checkOutDateTime = vo.getCheckOutDateTime();
                Long checkInDateTime = vo.getCheckInDateTime();
                // A check-out time shows only when it is non-null and positive; 0 or null clears
                // the field, so a visitor not yet checked out has a blank end time.
                if (checkOutDateTime!=null&&checkOutDateTime>0){
                    tvVisDetailVisitEndTime.setText(DateFormatUtils.convertTimestampTime(mContext, checkOutDateTime));
                }else {
                    tvVisDetailVisitEndTime.setText("");
                }
                // Same rule for check-in: null or 0 leaves the visit start time empty.
                if (checkInDateTime!=null&&checkInDateTime>0){
                    tvVisDetailVisitStartTime.setText(DateFormatUtils.convertTimestampTime(mContext, checkInDateTime));
                }else {
                    tvVisDetailVisitStartTime.setText("");
                }
                tvHostDetailName.setText(vo.getEmployeeName());
                tvHostDetailDepartment.setText(vo.getDeptName());
                tvHostDetailPhone.setText(vo.getEmployeePhone());

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            @Override
            public void doError(String msg, String str) {
            }
        }, true, false);
    }
   /**
    * POSTs the appointment id, nested as param, payload, then params, to the check-in endpoint.
    */
   private void httpLogbookDetailCheckIn() {
        String commonIP = HttpConfig.getInstance().getCommonIP();
        String url = commonIP + "/api/vis/app/v1/logbooks/visitor/checkIn";
        Log.e("httpLogbookCheckIn", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);
        VisitorLogbookCheckInParam param = new VisitorLogbookCheckInParam();
        VisitorLogbookCheckInParam.PayloadBean payload = new VisitorLogbookCheckInParam.PayloadBean();
        VisitorLogbookCheckInParam.PayloadBean.ParamsBean params = new VisitorLogbookCheckInParam.PayloadBean.ParamsBean();
        params.setVisitorAppointId(visitorAppointId);
        payload.setParams(params);
        param.setPayload(payload);
        final String json = new Gson().toJson(param);
        Log.i("httpLogbookCheckIn", "httpLogbookDetailCheckIn: json =" + json);
        mRequest.setDefineRequestBodyForJson(json);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<VisitorLogbookCheckInBean>(true,VisitorLogbookCheckInBean.class) {
            @Override
            public void doWork(VisitorLogbookCheckInBean result, String method) {
                // A health-check status of 1 opens the health dialog with the server's temperature
                // unit instead of closing the screen.
                int healthCheckStatus = result.getPayload().getResults().getHealthCheckStatus();
                if (healthCheckStatus==1){
                    showHealthDialog(result.getPayload().getResults().getTemperatureUnit());
                }else {
                    // Any other status closes the screen only for type 3. It first posts
                    // MessageEvent 104, which the code's own comment ties to a logbook refresh.
                    // Other types stay on this screen.
                    if (type==3){
                        //刷新记录本
                        EventBus.getDefault().post(new MessageEvent(104));
                        finish();
                    }
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            @Override
            public void doError(String msg, String str) {
            }
        }, true, true);
    }
    // 图片选择器自定义主题
    private void initPhotoPickerMultiple() {
        // Opens the gallery for one image, cropped square and compressed, with a camera button
        // inside the grid. The language stored under "language_local", default "en", goes to
        // forResult together with request code 188.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)// 主题样式设置 R.style.picture.white.style;多套皮肤
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(false)
                .imageFormat(".jpg")// 拍照保存图片格式后缀
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .withAspectRatio(1, 1)// int 裁剪比例
                .hideBottomControls(false)// 是否显示uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .recordVideoSecond(10)
                .forResult((String) SpUtils.getData(mContext, "language_local", "en"), 188);
    }

    /**
     * Sends the same nested appointment-id body as check-in, but as a PATCH to the check-out
     * endpoint.
     */
    private void httpLogbookDetailCheckOut() {
        String commonIP = HttpConfig.getInstance().getCommonIP();
        String url = commonIP + "/api/vis/app/v1/logbooks/visitor/checkOut";
        Log.e("httpLogbookCheckIn", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.PATCH);
        VisitorLogbookCheckInParam param = new VisitorLogbookCheckInParam();
        VisitorLogbookCheckInParam.PayloadBean payload = new VisitorLogbookCheckInParam.PayloadBean();
        VisitorLogbookCheckInParam.PayloadBean.ParamsBean params = new VisitorLogbookCheckInParam.PayloadBean.ParamsBean();
        params.setVisitorAppointId(visitorAppointId);
        payload.setParams(params);
        param.setPayload(payload);
        final String json = new Gson().toJson(param);
        Log.i("httpLogbookCheckIn", "httpLogbookDetailCheckIn: json =" + json);
        mRequest.setDefineRequestBodyForJson(json);
        // The response body is parsed as EmptyBean, so success alone triggers the follow-up.
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true,EmptyBean.class) {
            @Override
            public void doWork(EmptyBean result, String method) {
                // As after check-in, only type 3 posts MessageEvent 104 and closes.
                if (type==3){
                   //刷新记录本
                    EventBus.getDefault().post(new MessageEvent(104));
                    finish();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }

            @Override
            public void doError(String msg, String str) {
            }
        }, true, true);
    }
    /**
     * Passes the appointment and visitor ids and the temperature unit on each call, so a reused
     * dialog always holds the latest values.
     */
    private void showHealthDialog(int temperatureUnit) {
        if(logBookEditDialog == null) {
            logBookEditDialog = new LogBookEditDialog(mContext, false,null);
        }
        logBookEditDialog.setParam(visitorAppointId,visitorId,1,temperatureUnit);
        logBookEditDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", requestCode+"");
        // A null intent ends here before resultCode is checked, so a cancelled picker that returns
        // no data is ignored.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Gallery (188) and camera (909) results share one path, because both return
                // LocalMedia lists with a compressed copy.
                case 188:// 相册选择
                case 909:// 拍照
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty selection stops here, before the previous paths are cleared.
                    if (selectList.size() <= 0) break;
                    imagePathList.clear();
                    for (LocalMedia media : selectList) {
                        // The compressed path is used, since both pickers were opened with
                        // compression on.
                        Log.i("图片-----》", media.getCompressPath());
                        imagePathList.add(media.getCompressPath());
                    }
                    // Selection is single, so the first path is the one image to upload.
                    String imagePath = imagePathList.get(0);
                    // Takes the text after the last dot as the extension. Example: "/x/a.png"
                    // gives "png", which is not "jpg", so the file is converted to "/x/a.jpg".
                    // Because the check is case-sensitive, "JPG" is also converted.
                    String imageType = imagePath.substring(imagePath.lastIndexOf(".") + 1);
                    if (!TextUtils.isEmpty(imageType) && !imageType.equals("jpg")) {
                        imagePath = GlideUtil.convertToJpg(imagePath, imagePath.substring(0, imagePath.lastIndexOf(".") + 1) + "jpg");
                        Log.i("图片-----》", "--" + imagePath);
                    }
                    // Starts the upload, which on success chains into httpVisitorFaceSave.
                    httpVisitorPhotoUpload(imagePath);//上传头像
                    break;
            }
        }
    }

    /**
     * PUTs the uploaded image's URL as the avatar of the visitor keyed by visitorId.
     */
    private void httpVisitorFaceSave(String faceUrl) {
        String commonIP = HttpConfig.getInstance().getCommonIP();
        String url = String.format(commonIP + "/api/vis/app/v1/visitors/avatar/%s", visitorId);
        Log.i("httpVisitorFaceSave: ", "url=" + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.PUT);
        VisitorFaceSaveParam param = new VisitorFaceSaveParam();
        VisitorFaceSaveParam.PayloadBean payload = new VisitorFaceSaveParam.PayloadBean();
        VisitorFaceSaveParam.PayloadBean.ParamsBean params = new VisitorFaceSaveParam.PayloadBean.ParamsBean();
        params.setAvatar(faceUrl);
        payload.setParams(params);
        param.setPayload(payload);
        String JsonString = new Gson().toJson(param);
        Log.i("httpVisitorFaceSave: ", "JsonString=" + JsonString);
        mRequest.setDefineRequestBodyForJson(JsonString);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true,EmptyBean.class) {
            @Override
            public void doWork(EmptyBean result, String method) {
                // The toast text is looked up in HttpErrorCode's map under the method string given
                // to the callback.
                ToastUtil.showToast(BioCloudApplication.getInstance(), (String) HttpErrorCode.getMap().get(method));
                // Type 1 only reloads the image. Type 2 reloads it and posts MessageEvent 106.
                // Type 3 posts MessageEvent 105, which its comment ties to a list update, and then
                // reloads. Any other type gets only the toast.
                switch (type){
                    case 1:
                        GlideUtil.loadImageViewVisitor0(mContext,faceUrl,ivVisDetailHead);
                        break;
                    case 2:
                        GlideUtil.loadImageViewVisitor(mContext,faceUrl,ivVisDetailHead);
                        EventBus.getDefault().post(new MessageEvent(106));
                        break;
                    case 3:
                        //更新列表
                        EventBus.getDefault().post(new MessageEvent(105));
                        GlideUtil.loadImageViewVisitor(mContext,faceUrl,ivVisDetailHead);
                        break;
                }

            }

            @Override
            public void doError(String msg, String str) {
                // On a server error the head image is reloaded with a single-space path in place
                // of the new URL, using the loader that matches type.
                if (type == 1) {
                    GlideUtil.loadImageViewVisitor0(mContext, " ", ivVisDetailHead);
                } else {
                    GlideUtil.loadImageViewVisitor(mContext, " ", ivVisDetailHead);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network failures first run the base handling and then reload the image the same
                // way as doError.
                super.onFailed(what, response);
                if (type == 1) {
                    GlideUtil.loadImageViewVisitor0(mContext, " ", ivVisDetailHead);
                } else {
                    GlideUtil.loadImageViewVisitor(mContext, " ", ivVisDetailHead);
                }
            }
        }, true, true);
    }

    /**
     * Uploads the image file as the multipart part "file"; the upload alone does not change the
     * visitor's avatar.
     */
    private void httpVisitorPhotoUpload(String imagePath) {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/sys/app/v1/fileUpload/image";
        Log.i("httpVisitorPhotoUpload", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);
        FileBinary fileBinary = new FileBinary(new File(imagePath));
        mRequest.add("file", fileBinary);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<VisitorPhotoUploadBean>(true,VisitorPhotoUploadBean.class) {
            @Override
            public void doWork(VisitorPhotoUploadBean result, String method) {
                // The URL returned for the stored file is handed on to httpVisitorFaceSave, which
                // links it to the visitor.
                String faceUrl = result.getPayload().getResults().getVo().getUrl();
                httpVisitorFaceSave(faceUrl);
            }

            @Override
            public void doError(String msg, String str) {
                // If the upload fails, the save step never runs, and the head image is reloaded
                // with the single-space path.
                if (type == 1) {
                    GlideUtil.loadImageViewVisitor0(mContext, " ", ivVisDetailHead);
                } else {
                    GlideUtil.loadImageViewVisitor(mContext, " ", ivVisDetailHead);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                if (type == 1) {
                    GlideUtil.loadImageViewVisitor0(mContext, " ", ivVisDetailHead);
                } else {
                    GlideUtil.loadImageViewVisitor(mContext, " ", ivVisDetailHead);
                }
            }
        }, true, true);
    }

}
