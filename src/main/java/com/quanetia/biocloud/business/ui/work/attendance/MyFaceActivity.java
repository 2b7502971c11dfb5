/*
 * Shows one face record's status, photo and remark, taken from the launching intent, and lets the
 * user replace the face with a camera shot or a gallery pick. After storage and camera permissions
 * are granted, a dialog opens the picture selector. The cropped and compressed result returns to
 * onActivityResult, where it is turned into a jpg if needed, previewed and uploaded. Uploading is
 * a strict chain: enroll returns faceUrl and avatarUrl, save posts them with the request and
 * employee ids, and only then is the employee record fetched again so setDataDetails redraws from
 * server values. The face fields are shared by these steps and overwritten by that fetch.
 */
package com.quanetia.biocloud.business.ui.work.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.application.BioCloudApplication;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.EnrollBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.bean.MyEmployeesBean;
import com.quanetia.biocloud.business.dialog.SelectPhotoDialog;
import com.quanetia.biocloud.business.parameters.FaceSaveParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.http.HttpErrorCode;
import com.quanetia.biocloud.utils.GlideUtil;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的人脸0/员工人脸1Activity
 */
public class MyFaceActivity extends BaseActivity {

    //标题
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    /**
     * Read from the "type" extra (default 0) and used only to choose the title: 0 gives the
     * my-face title, any other value the employee-face title.
     */
    private int type;

    //界面
    private RoundedImageView ivFace;
    private TextView tvStatues;
    private LinearLayout llCommons;
    private TextView tvCommons;
    private RelativeLayout rlSure;
    private TextView tvEnroll;
    private Intent intent;
    /**
     * 0 maps to the pending string, 1 to adopt, 2 to reject and anything else to no-face; a
     * missing extra defaults to 0, so the screen shows pending and the discard label.
     */
    private int faceStatus;
    /**
     * Passed unchanged into the save payload; it stays null when the intent carries no such extra,
     * until httpUpdateFace replaces it.
     */
    private String faceRequestId;
    private String facePhoto;
    private String remark;
    /**
     * Target employee of the save and the refetch; when empty it is filled from the stored
     * "employeeId" value and then kept for later requests.
     */
    private String employeeId;

    private SelectPhotoDialog selectPhotoDialog;
    /**
     * Replaced wholesale by each selector result rather than appended to.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Holds the compressed paths of the last result; only its first entry is ever uploaded.
     */
    private List<String> imagePathList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_my_face);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);

        ivFace = (RoundedImageView) findViewById(R.id.iv_face);
        tvStatues = (TextView) findViewById(R.id.tv_statues);
        llCommons = (LinearLayout) findViewById(R.id.ll_commons);
        tvCommons = (TextView) findViewById(R.id.tv_commons);
        rlSure = (RelativeLayout) findViewById(R.id.rl_sure);
        tvEnroll = (TextView) findViewById(R.id.tv_enroll);


        intent = getIntent();
        type = intent.getIntExtra("type", 0);
        if (type == 0) {
            changeTitle(getResources().getString(R.string.title_my_face));
        } else {
            changeTitle(getResources().getString(R.string.title_employee_face));
        }
        faceStatus = intent.getIntExtra("faceStatus", 0);
        faceRequestId = intent.getStringExtra("faceRequestId");
        facePhoto = intent.getStringExtra("facePhoto");
        remark = intent.getStringExtra("remark");
        employeeId = intent.getStringExtra("employeeId");

        setDataDetails();
    }

    /**
     * Called once from initView and again after every successful refetch, so it must read only the
     * fields and never the intent.
     */
    private void setDataDetails() {
        String statues;
        switch (faceStatus) {
            case 0:
                statues = getResources().getString(R.string.my_face_statues_pending);
                break;
            case 1:
                statues = getResources().getString(R.string.my_face_statues_adopt);
                break;
            case 2:
                statues = getResources().getString(R.string.my_face_statues_reject);
                break;

            default:
                statues = getResources().getString(R.string.my_face_statues_no_face);
                break;
        }
        // Status 0 labels the button with the discard string, every other status with the enroll
        // string; the button itself always starts the same photo flow.
        if(faceStatus == 0){
            tvEnroll.setText(getResources().getString(R.string.my_face_discard));
        }else{
            tvEnroll.setText(getResources().getString(R.string.my_face_enroll));
        }
        tvStatues.setText(statues);
        GlideUtil.loadImageViewFace2(mContext, facePhoto, ivFace);
        // An empty or null remark hides the whole comment block rather than showing an empty text.
        if (TextUtils.isEmpty(remark)) {
            llCommons.setVisibility(View.GONE);
        } else {
            llCommons.setVisibility(View.VISIBLE);
            tvCommons.setText(remark);
        }
    }

    @Override
    public void initData() {
        // ivBack and rlSure must already be bound by initView, or these calls hit null views.
        ivBack.setOnClickListener(this);
        rlSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_sure:
                //动态权限申请
                AndPermission.with(this)
                        .runtime()
                        .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                showSlectPhotoPopup();
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // When any denial is permanent the system settings screen is
                                // opened; an ordinary denial does nothing and a later tap asks
                                // again.
                                if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                                    AndPermission.permissionSetting(mContext).execute();
                                }
                            }
                        })
                        .start();
                break;
        }
    }

    private void showSlectPhotoPopup() {
        // The dialog is built once and reused, but its listener is set again on every show,
        // replacing the previous one.
        if (selectPhotoDialog == null) selectPhotoDialog = new SelectPhotoDialog(mContext, R.style.custom_dialog2, 0);
        selectPhotoDialog.setDialogViewListener(new SelectPhotoDialog.DialogViewListener() {
            @Override
            public void onTakePhotoClick() {
                // Camera capture returns under request code 909 with a square, freely draggable
                // crop; the gallery uses 188, and onActivityResult accepts both.
                PictureSelector.create(mContext)
                        .openCamera(PictureMimeType.ofImage())
                        .imageFormat(".jpg")
                        .enableCrop(true)
                        .compress(true)
                        .freeStyleCropEnabled(true)
                        .glideOverride(160, 160)
                        .withAspectRatio(1, 1)
                        .freeStyleCropEnabled(true)
                        .forResult(909);
            }

            @Override
            public void onLocalClick() {
                initPhotoPickerMultiple();
            }
        });
        selectPhotoDialog.show();
    }

    private void initPhotoPickerMultiple() {
        // Gallery picking in single mode, so at most one image comes back; the language stored
        // under "language_local" (default "en") is handed to forResult along with code 188.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())//全部PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)//主题样式(不设置为默认样式)
                .imageSpanCount(4)//每行显示个数
                .selectionMode(1)// 单选
                .previewImage(true)//是否可预览图片
                .previewVideo(true)//是否可预览视频
                .enablePreviewAudio(false) //是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(false)// 图片列表点击 缩放效果 默认true
                .imageFormat(".jpg")// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(1, 1)//裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .recordVideoSecond(10)//视频秒数录制 默认60s
                .forResult((String) SpUtils.getData(mContext, "language_local", "en"), 188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", requestCode+"");
        // A null result intent, such as from a cancelled picker, ends here before the result code
        // is looked at.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK && (requestCode == 188 ||requestCode == 909 )) {
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                imagePathList.clear();
                for (LocalMedia media : selectList) {
                    // The compressed path is taken because compression is on for both picker
                    // routes.
                    Log.i("图片-----》", media.getCompressPath());//如果裁剪就是取裁剪后的地址     //压缩或者裁剪同时开启取压缩路径
                    imagePathList.add(media.getCompressPath());
                }
                String path = imagePathList.get(0);
                // Takes the text after the last dot; for "/a/b.png" kzm is "png", s becomes
                // "/a/b." and the file is converted to "/a/b.jpg". The match is case sensitive, so
                // "JPG" is converted too.
                String kzm = path.substring(path.lastIndexOf('.') + 1);
                if (!TextUtils.isEmpty(kzm)&&!kzm.equals("jpg")){
                    String s = path.substring(0,path.lastIndexOf('.')+1);
                    path = GlideUtil.convertToJpg(path,s+"jpg");
                    Log.i("图片-----》","--"+path);//如果裁剪就是取裁剪后的地址     //压缩或者裁剪同时开启取压缩路径
                }
                // The local picture is previewed before the upload; an enroll or save failure
                // reloads ivFace with an empty path.
                GlideUtil.loadImageViewFace2(mContext, path, ivFace);
                httpEnroll(path);//录人脸
            }
        }
    }

    private void httpEnroll(String path) {
        // mRequest is reassigned by each request method; the enroll call sends the image as the
        // multipart field "file".
        mRequest = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP()+ "/api/pers/app/v1/employees/faces/enroll", CommonConstants.POST);
        mRequest.add("file", new FileBinary(new File(path)));
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EnrollBean>(true, EnrollBean.class) {
            @Override
            public void doWork(EnrollBean enrollBean, String method) {
                // Only a successful enroll leads to the save call, and these two URLs from
                // payload.results are what it stores.
                String faceUrl = enrollBean.getPayload().getResults().getFaceUrl();
                String avatarUrl = enrollBean.getPayload().getResults().getAvatarUrl();
                Log.e("httpEnroll", "faceUrl: "+faceUrl);
                Log.e("httpEnroll", "avatarUrl: "+avatarUrl);
                httpFaceSave(faceUrl, avatarUrl);
            }

            @Override
            public void doError(String url, String error) {
                // Server-reported errors and transport failures both reload ivFace with an empty
                // path instead of the picked photo.
                GlideUtil.loadImageViewFace2(mContext, "", ivFace);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                GlideUtil.loadImageViewFace2(mContext, "", ivFace);
            }
        }, true, true);
    }

    private void httpFaceSave(String faceUrl, String avatarUrl) {
        mRequest = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP()+ "/api/pers/app/v1/employees/faces/save", CommonConstants.POST);
        FaceSaveParam faceSaveParam = new FaceSaveParam();
        FaceSaveParam.PayloadBean payloadBean = new FaceSaveParam.PayloadBean();
        // With no employeeId extra, the stored id is used, so the target is the signed-in user;
        // applicantId always takes the stored id, making both equal in that case.
        if(TextUtils.isEmpty(employeeId)){
            employeeId = SpUtils.getString(mContext, "employeeId", "");
        }
        FaceSaveParam.PayloadBean.ParamsBean paramsBean = new FaceSaveParam.PayloadBean.ParamsBean();
        paramsBean.setFaceRequestId(faceRequestId);
        paramsBean.setEmployeeId(employeeId);
        paramsBean.setApplicantId(SpUtils.getString(mContext, "employeeId", ""));
        paramsBean.setFaceUrl(faceUrl);
        paramsBean.setAvatarUrl(avatarUrl);
        payloadBean.setParams(paramsBean);
        faceSaveParam.setPayload(payloadBean);
        //实体类转json字符串
        String JsonString = new Gson().toJson(faceSaveParam);
        Log.e("JsonString", JsonString);
        mRequest.setDefineRequestBodyForJson(JsonString);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean emptyBean, String method) {
                // The toast text is looked up in HttpErrorCode's map by the method key;
                // MessageEvent(1) is posted to any EventBus subscriber before the record is
                // fetched again.
                ToastUtil.showToast(BioCloudApplication.getInstance(), (String) HttpErrorCode.getMap().get(method));
                EventBus.getDefault().post(new MessageEvent(1));
                httpUpdateFace();
            }

            @Override
            public void doError(String url, String error) {
                GlideUtil.loadImageViewFace2(mContext, "", ivFace);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                GlideUtil.loadImageViewFace2(mContext, "", ivFace);
            }
        }, true, true);
    }

    private void httpUpdateFace() {
        if(TextUtils.isEmpty(employeeId)){
            employeeId = SpUtils.getString(mContext, "employeeId", "");
        }
        // employeeId is substituted into the path; after httpFaceSave it has already been filled,
        // so the check here only matters for other callers.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/pers/app/v1/employees/%s", employeeId);
        Log.e("httpUpdateFace", "url: "+url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyEmployeesBean>(true, MyEmployeesBean.class) {
            @Override
            public void doWork(MyEmployeesBean myEmployeesBean, String method) {
                // Server values overwrite all four face fields, so the fetched facePhoto replaces
                // the local preview when setDataDetails runs.
                MyEmployeesBean.PayloadBean.ResultsBean results = myEmployeesBean.getPayload().getResults();
                faceStatus = results.getFaceStatus();
                faceRequestId = results.getFaceRequestId();
                facePhoto = results.getFacePhoto();
                remark = results.getRemark();
                setDataDetails();
            }

            @Override
            public void doError(String url, String error) {
            }
        }, true, false);
    }
}
