/*
 * Shows an employee profile screen in one of two modes, chosen by the "type" intent extra. When
 * type is 0 it shows the signed-in user's own profile, using the employee id from SpUtils, with a
 * change-password action. Any other type shows an admin view of another employee, with biometric
 * enrollment icons, an app-activation invite and a face/fingerprint enrollment menu. Fingerprint
 * enrollment runs from DeviceMainActivity, whose returned device serial feeds getWsPath, which
 * opens the enroll dialog and configures WSManager. WSManager then reports each step back through
 * fingerEnrollProgress. Profile requests fill employeesBean, which the face screen needs before it
 * can open.
 */
package com.quanetia.biocloud.business.ui.work.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.application.BioCloudApplication;
import com.quanetia.biocloud.business.bean.AdminTeamEnrollmentBean;
import com.quanetia.biocloud.business.bean.DeviceWSBean;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.bean.MyEmployeesBean;
import com.quanetia.biocloud.business.dialog.AdminBottomDialog;
import com.quanetia.biocloud.business.parameters.AdminTeamInviteParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.business.ui.common.ChangePasswordActivity;
import com.quanetia.biocloud.business.ui.work.device.DeviceMainActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.http.HttpErrorCode;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.GlideUtil;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.ToastUtil;
import com.quanetia.biocloud.ws.FingerEnrollInterface;
import com.quanetia.biocloud.ws.WSManager;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我的个人信息的activity
 */
public class MyProfileActivity extends BaseActivity implements FingerEnrollInterface {

    /**
     * ivEnrollFingerStatus and ivHint belong to the enroll dialog, not the page; they are assigned
     * only in getWsPath, and fingerEnrollProgress and updateRegisterStatus update whichever dialog
     * was built last.
     */
    private ImageView ivHead, ivBack, ivAudit, ivFingerprintStatues, ivAppActiveStatues, ivFaceStatues,
            ivTitleRight, ivEnrollFingerStatus, ivHint;

    /**
     * tvEnrollCancel, tvEnrollAgain and tvFingerHint also come from the enroll dialog layout in
     * getWsPath; the rest are page fields bound in initView and filled by httpMyProfile.
     */
    private TextView tvEnrollCancel, tvEnrollAgain, tvPersonalGender, tvPersonalBirthDate, tvPersonalSSN,
            tvPersonalDepartment, tvPersonalEmployeeID, tvPersonalPosition, tvPersonalHiredDate, tvPersonalMobile,
            tvPersonalPhone, tvPersonalEmail, tvName, tvFingerHint;

    /**
     * Holds the enroll dialog's divider, assigned in getWsPath; the page separator handled in
     * initView is a local of the same name and never reaches this field.
     */
    private View enrollLine;

    private RelativeLayout rlEnrollBioTemplate;

    /**
     * employeeId is fixed in initView; cmpId, token and userId come from initSpInfo; deviceSn
     * comes from the DeviceMainActivity result. All of these are handed to WSManager in getWsPath.
     */
    private String employeeId, token, cmpId, userId, deviceSn;

    /**
     * Stays null until a profile response arrives, so startMyFaceActivity does nothing before
     * then.
     */
    private MyEmployeesBean.PayloadBean.ResultsBean employeesBean;

    /**
     * type is 0 for the user's own profile; other values mean the admin view. fingerprint is the
     * enrollment flag from httpTeamEmployeesEnrollment, where 0 means not enrolled; it stays 0
     * until that response arrives.
     */
    private int type, fingerprint;

    /**
     * Used both as the request code and as the result code that onActivityResult expects back from
     * DeviceMainActivity.
     */
    private static final int REQUEST_FINGER_CODE = 1;

    /**
     * Built lazily on first use and reused afterwards.
     */
    private AdminBottomDialog adminBottomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commen_my_profile);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls read the new extras instead of the
        // ones from the original launch.
        setIntent(intent);
    }

    @Override
    public void initView() {
        TextView tvTitle = findViewById(R.id.tv_head_title);
        ivBack = findViewById(R.id.iv_back);
        ivTitleRight = findViewById(R.id.iv_title_right);
        ivAudit = findViewById(R.id.iv_my_profile_audit);
        ivHead = findViewById(R.id.iv_head);

        tvName = findViewById(R.id.tv_profile_name);
        LinearLayout llBioStatus = findViewById(R.id.ll_bio_status);
        ivFingerprintStatues = findViewById(R.id.iv_personal_finger_status);
        ivFaceStatues = findViewById(R.id.iv_personal_face_status);
        ivAppActiveStatues = findViewById(R.id.iv_personal_active_status);

        View enrollLine = findViewById(R.id.line_enroll);
        rlEnrollBioTemplate = findViewById(R.id.rl_enroll_bio_template);

        tvPersonalGender = findViewById(R.id.tv_personal_gender);
        tvPersonalBirthDate = findViewById(R.id.tv_personal_birth_date);
        tvPersonalSSN = findViewById(R.id.tv_personal_ssn);
        tvPersonalDepartment = findViewById(R.id.tv_personal_department);
        tvPersonalEmployeeID = findViewById(R.id.tv_personal_employee_id);
        tvPersonalPosition = findViewById(R.id.tv_personal_position);
        tvPersonalHiredDate = findViewById(R.id.tv_personal_date_hired);
        tvPersonalMobile = findViewById(R.id.tv_personal_mobile);
        tvPersonalPhone = findViewById(R.id.tv_personal_phone);
        tvPersonalEmail = findViewById(R.id.tv_personal_email);

        // A missing extra defaults to 0, which selects the own-profile mode.
        type = getIntent().getIntExtra("type", 0);

        if (type == 0) {
            tvTitle.setText(getResources().getString(R.string.title_user_my_profile));
            // Own-profile mode reads the id saved in SpUtils, falling back to an empty string when
            // nothing is stored.
            employeeId = (String) SpUtils.getData(mContext, "employeeId", "");
            ivTitleRight.setImageDrawable(getResources().getDrawable(R.mipmap.ic_change_password));
            llBioStatus.setVisibility(View.GONE);
            rlEnrollBioTemplate.setVisibility(View.GONE);
            enrollLine.setVisibility(View.GONE);
        } else {
            tvTitle.setText(getResources().getString(R.string.nav_admin_employee_profile));
            // Admin mode takes the id of the employee being viewed from the launching intent.
            employeeId = getIntent().getStringExtra("employeeId");
            llBioStatus.setVisibility(View.VISIBLE);
            rlEnrollBioTemplate.setVisibility(View.VISIBLE);
            enrollLine.setVisibility(View.VISIBLE);

            // Enrollment status is only fetched in admin mode; it sets the status icons, the
            // fingerprint flag and whether the invite icon shows.
            httpTeamEmployeesEnrollment();

        }


    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        rlEnrollBioTemplate.setOnClickListener(this);
        ivTitleRight.setOnClickListener(this);
        ivHead.setOnClickListener(this);

        // The profile request uses employeeId, so it depends on initView having already set that
        // field.
        httpMyProfile();
        // These session values are read only later, in getWsPath, so reading them after the
        // profile request is issued is enough.
        initSpInfo();

    }

    private void initSpInfo() {
        cmpId = (String) SpUtils.getData(this, "cmpId", "");
        token = (String) SpUtils.getData(this, "token", "");
        userId = (String) SpUtils.getData(this, "userId", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:
                // The same title icon means change password in own-profile mode and send
                // activation invite otherwise; in the admin view it is only visible while
                // appRegister is 0.
                if (type == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    startBundleActivity(ChangePasswordActivity.class, bundle);
                } else {
                    httpTeamsEmployeesInvite();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_head:
                // In the admin view the face screen opens only while the audit badge is visible,
                // that is, when the last refresh saw faceStatus 0; in any other mode it opens
                // directly.
                if (type == 1) {
                    if (ivAudit.getVisibility() == View.VISIBLE) {
                        startMyFaceActivity();
                    }

                } else {
                    startMyFaceActivity();
                }

                break;
            case R.id.rl_enroll_bio_template:
                // Passes the fingerprint flag as it stands at click time, which is 0 if the
                // enrollment response has not arrived yet.
                showOperationDialog(fingerprint);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMessageMain(MessageEvent<String> event) {
        super.onEventMessageMain(event);

        // Event code 1 re-fetches the profile twice: httpUpdateFace refreshes only the bean and
        // avatar, while httpMyProfile redraws every field. Other codes are ignored.
        switch (event.getCode()) {
            case 1:
                httpUpdateFace();
                httpMyProfile();
                break;
        }
    }

    /**
     * Offers face enrollment as option 1 and fingerprint enrollment as option 2; option 3 does
     * nothing.
     */
    private void showOperationDialog(int finger) {
        if (adminBottomDialog == null) {
            String tips1 = getResources().getString(R.string.admin_team_enroll_face);
            String tips2 = getResources().getString(R.string.admin_team_enroll_fp);
            adminBottomDialog = new AdminBottomDialog(mContext, R.style.custom_dialog2, tips1, tips2);
        }
        if (!adminBottomDialog.isShowing()) {
            adminBottomDialog.show();
        }

        // The listener is replaced on every call, so option 2 always forwards the finger value
        // from the latest click even though the dialog instance is reused.
        adminBottomDialog.setDialogViewListener(new AdminBottomDialog.DialogViewListener() {
            @Override
            public void onClick1() {
                startMyFaceActivity();
            }

            @Override
            public void onClick2() {
                Intent intent = new Intent(MyProfileActivity.this, DeviceMainActivity.class);
                intent.putExtra("fingerStatus", finger);
                // Started for a result: onActivityResult receives the chosen device serial and
                // starts the websocket enrollment.
                startActivityForResult(intent, REQUEST_FINGER_CODE);
            }

            @Override
            public void onClick3() {
            }
        });
    }


    private void startMyFaceActivity() {
        // Needs a loaded profile because the face status, request id, photo and remark all come
        // from employeesBean.
        if (employeesBean == null) {
            return;
        }
        bundle = new Bundle();
        // Forwards the current mode, so the face screen knows whether it was opened from the admin
        // view or the user's own profile.
        bundle.putInt("type", type);
        bundle.putInt("faceStatus", employeesBean.getFaceStatus());
        bundle.putString("faceRequestId", employeesBean.getFaceRequestId());
        bundle.putString("facePhoto", employeesBean.getFacePhoto());
        bundle.putString("remark", employeesBean.getRemark());
        bundle.putString("employeeId", employeeId);
        startBundleActivity(MyFaceActivity.class, bundle);
    }


    /**
     * 我的个人信息
     */
    private void httpMyProfile() {


        // The id fills the %s placeholder; for example, employeeId "42" produces
        // ".../api/pers/app/v1/employees/42".
        String baseUrl = HttpConfig.getInstance().getCommonIP() + "/api/pers/app/v1/employees/%s";

        String url = String.format(baseUrl, employeeId);

        Log.e("httpEmployees", "url: " + url);

        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyEmployeesBean>(true, MyEmployeesBean.class) {
            @Override
            public void doWork(MyEmployeesBean myEmployeesBean, String json) {
                // Replaces the cached bean, which later feeds startMyFaceActivity.
                employeesBean = myEmployeesBean.getPayload().getResults();
                GlideUtil.loadImageViewUser(mContext, employeesBean.getAvatar(), ivHead);
                tvName.setText(employeesBean.getFormattedName());
                int faceStatus = employeesBean.getFaceStatus();
                // The audit badge is shown only while faceStatus is 0 in the admin view, and is
                // hidden again on a later refresh.
                if (type == 1 && faceStatus == 0) {
                    ivAudit.setVisibility(View.VISIBLE);
                } else {
                    ivAudit.setVisibility(View.GONE);
                }

                String s = null;
                // Gender codes 1, 2 and 3 map to man, woman and other; any other code leaves s
                // null, and the TextView then shows nothing.
                switch (employeesBean.getGender()) {
                    case 1:
                        s = getResources().getString(R.string.my_personal_gender_man);
                        break;
                    case 2:
                        s = getResources().getString(R.string.my_personal_gender_women);
                        break;
                    case 3:
                        s = getResources().getString(R.string.my_personal_gender_other);
                        break;
                }

                tvPersonalGender.setText(s);

                // A missing birth date clears the field instead of formatting; the hire date below
                // is formatted without this check.
                if (employeesBean.getBirthDate() != null) {
                    tvPersonalBirthDate.setText(DateFormatUtils.convertTimestampDate(mContext, employeesBean.getBirthDate()));
                } else {
                    tvPersonalBirthDate.setText("");
                }
                tvPersonalSSN.setText(employeesBean.getSocialSecurityNo());
                tvPersonalDepartment.setText(employeesBean.getDepartmentName());
                tvPersonalEmployeeID.setText(employeesBean.getEmployeeNo());
                tvPersonalPosition.setText(employeesBean.getPositionTitle());
                tvPersonalHiredDate.setText(DateFormatUtils.convertTimestampDate(mContext, employeesBean.getHireDate()));

                tvPersonalMobile.setText(employeesBean.getMobile());
                tvPersonalPhone.setText(employeesBean.getPhone());
                tvPersonalEmail.setText(employeesBean.getEmail());


            }

            @Override
            public void doError(String msg, String code) {

            }
        }, true, true);

    }


    /**
     * 我的个人信息
     */
    private void httpUpdateFace() {


        // Calls the same endpoint as httpMyProfile but keeps only the bean and avatar, leaving the
        // text fields and audit badge as they were.
        String baseUrl = HttpConfig.getInstance().getCommonIP() + "/api/pers/app/v1/employees/%s";

        String url = String.format(baseUrl, employeeId);

        Log.e("httpUpdateFace", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MyEmployeesBean>(true, MyEmployeesBean.class) {
            @Override
            public void doWork(MyEmployeesBean myEmployeesBean, String json) {

                employeesBean = myEmployeesBean.getPayload().getResults();
                GlideUtil.loadImageViewUser(mContext, employeesBean.getAvatar(), ivHead);

            }

            @Override
            public void doError(String msg, String code) {

            }
        }, true, false);

    }


    /**
     * admin:获取员工图片注册情况
     */
    private void httpTeamEmployeesEnrollment() {

        // The employee id goes into the query string; the response carries fingerprint, face and
        // appRegister flags.
        String baseUrl = HttpConfig.getInstance().getCommonIP() + "/api/att/app/v1//teams/employees/enrollment?employeeId=%s";

        String url = String.format(baseUrl, employeeId);

        Log.e("httpEmployeesEnrollment", "url: " + url);

        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AdminTeamEnrollmentBean>(true, AdminTeamEnrollmentBean.class) {
            @Override
            public void doWork(AdminTeamEnrollmentBean adminTeamEnrollmentBean, String json) {

                fingerprint = adminTeamEnrollmentBean.getPayload().getResults().getFingerprint();
                int face = adminTeamEnrollmentBean.getPayload().getResults().getFace();
                int appRegister = adminTeamEnrollmentBean.getPayload().getResults().getAppRegister();

                // Each flag works the same way: 0 shows the inactive icon and any other value
                // shows the active one.
                if (fingerprint == 0) {
                    ivFingerprintStatues.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fingerprint));

                } else {
                    ivFingerprintStatues.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fingerprint_active));
                }

                if (face == 0) {
                    ivFaceStatues.setImageDrawable(getResources().getDrawable(R.mipmap.ic_face));

                } else {
                    ivFaceStatues.setImageDrawable(getResources().getDrawable(R.mipmap.ic_face_active));
                }

                // appRegister 0 means the app is not yet activated, so the title icon becomes the
                // invite button; once activated the button is hidden and httpTeamsEmployeesInvite
                // cannot be triggered from it.
                if (appRegister == 0) {
                    ivTitleRight.setVisibility(View.VISIBLE);
                    ivAppActiveStatues.setImageDrawable(getResources().getDrawable(R.mipmap.ic_activate));
                    ivTitleRight.setImageDrawable(getResources().getDrawable(R.mipmap.ic_activate_hover));
                } else {
                    ivTitleRight.setVisibility(View.GONE);

                    ivAppActiveStatues.setImageDrawable(getResources().getDrawable(R.mipmap.ic_activate_active));
                }
            }

            @Override
            public void doError(String msg, String code) {

            }
        }, true, false);
    }


    /**
     * admin:发送app激活邀请
     */

    private void httpTeamsEmployeesInvite() {
        // Posts the employee id wrapped as payload, then params, then employeeId, serialized to
        // JSON with Gson.
        mRequest = HttpConfig.noHttpRequest(HttpConfig.getInstance().getCommonIP() + "/api/acm/app/v1/teams/employees/invite", CommonConstants.POST);
        AdminTeamInviteParam adminTeamInviteParam = new AdminTeamInviteParam();
        AdminTeamInviteParam.PayloadBean payloadBean = new AdminTeamInviteParam.PayloadBean();
        AdminTeamInviteParam.PayloadBean.ParamsBean paramsBean = new AdminTeamInviteParam.PayloadBean.ParamsBean();

        paramsBean.setEmployeeId(employeeId);

        payloadBean.setParams(paramsBean);
        adminTeamInviteParam.setPayload(payloadBean);

        String jsonString = new Gson().toJson(adminTeamInviteParam);

        Log.e("JsonString", jsonString);

        mRequest.setDefineRequestBodyForJson(jsonString);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean emptyBean, String json) {

                // The raw response body is used as a key into the HttpErrorCode map to find the
                // toast text.
                ToastUtil.showToast(BioCloudApplication.getInstance(), (String) HttpErrorCode.getMap().get(json));

            }

            @Override
            public void doError(String msg, String code) {

            }
        }, true, true);

    }


    /**
     * admin:websocket获取
     */
    private void getWsPath(final String deviceSn, final String employeeId, final boolean isCover) {

        // Fetches the websocket address that WSManager connects to; the device serial and employee
        // id are only used after it arrives.
        String url = HttpConfig.getInstance().getCommonIP() + "/api/dist/app/v1/websocket/url";

        Log.e("getWsPath", "url: " + url);

        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DeviceWSBean>(true, DeviceWSBean.class, false) {

            @Override
            public void doWork(DeviceWSBean deviceWSBean, String json) {
                String wsUrl = deviceWSBean.getPayload().getResults().getWsUrl();

                Log.i("getWsPath", "run: wsUrl =" + wsUrl);
                if (wsUrl != null) {

                    // A new dialog is built for each enrollment run, and the dialog view fields
                    // are pointed at it so progress callbacks update this latest dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyProfileActivity.this);
                    View view = LayoutInflater.from(MyProfileActivity.this).inflate(R.layout.dialog_enroll_finger, null, false);
                    builder.setView(view);

                    final AlertDialog alertDialog = builder.create();

                    ivEnrollFingerStatus = view.findViewById(R.id.iv_enroll_finger_status);
                    ivHint = view.findViewById(R.id.iv_hint);
                    tvFingerHint = view.findViewById(R.id.tv_finger_hint);
                    tvEnrollCancel = view.findViewById(R.id.enroll_cancel);
                    enrollLine = view.findViewById(R.id.enroll_line);
                    tvEnrollAgain = view.findViewById(R.id.enroll_try_again);

                    tvEnrollCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //停止注册
                            WSManager.getInstance().disconnect();
                            alertDialog.dismiss();
                        }
                    });

                    tvEnrollAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry puts the dialog back into its starting state (divider, retry
                            // button and hint hidden, step-0 image, prompt text), then asks
                            // WSManager to start a new finger registration.
                            enrollLine.setVisibility(View.GONE);
                            tvEnrollAgain.setVisibility(View.GONE);
                            ivHint.setVisibility(View.GONE);
                            ivEnrollFingerStatus.setImageDrawable(getResources().getDrawable(R.mipmap.ic_finger0));
                            tvFingerHint.setText(getResources().getString(R.string.admin_team_enroll_finger_please));
                            WSManager.getInstance().sendRegisterFinger();
                        }
                    });

                    // The dialog is shown before WSManager is configured and started, so its views
                    // already exist when progress callbacks begin.
                    alertDialog.show();


                    // Every setter runs before init, so the connection starts with the session
                    // ids, device, employee, URL, cover flag and callback target all in place.
                    WSManager.getInstance().setCmpId(cmpId);
                    WSManager.getInstance().setToken(token);
                    WSManager.getInstance().setUserId(userId);
                    WSManager.getInstance().setDeviceSn(deviceSn);
                    WSManager.getInstance().setEmployeeNo(employeeId);
                    WSManager.getInstance().setWsUrl(wsUrl);
                    // The boolean becomes the string "1" or "0"; onActivityResult always passes
                    // true, so it sends "1".
                    WSManager.getInstance().setIsCover(isCover ? "1" : "0");
                    WSManager.getInstance().setFingerEnrollInterface(MyProfileActivity.this);
                    WSManager.getInstance().init();

                } else {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.tips_network_url_error));
                }
            }

            @Override
            public void doError(String msg, String code) {
                // Server errors and network failures both end in showFailDialog, whose OK button
                // leaves for MyTeamActivity.
                showFailDialog(msg);
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                showFailDialog(getResources().getString(R.string.tips_network_url_error));
            }
        }, true, true);

    }


    /**
     * 显示注册失败弹窗
     */
    private void showFailDialog(String title) {
        // The only button is passed as the cancel button; AlertView reports the cancel button as
        // position -1, so OK opens MyTeamActivity and closes this screen.
        new AlertView(getResources().getString(R.string.admin_device_tips), title, getResources().getString(R.string.btn_ok), null, null, mContext, null, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == -1) {

                    startActivity(MyTeamActivity.class);
                    finish();
                }
            }
        }).show();
    }

    @Override
    public void fingerEnrollProgress(boolean success, boolean isComplete, int step) {

        // Progress may arrive from the websocket side, so every view update is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // Steps 1 and 2 are intermediate presses, step 3 is the final result, and -1 to -3
                // are failures; any other step leaves the dialog unchanged.
                switch (step) {
                    case 1:
                        updateRegisterStatus(success, isComplete, R.mipmap.ic_fingerprin1);

                        break;
                    case 2:
                        updateRegisterStatus(success, isComplete, R.mipmap.ic_fingerprin2);
                        break;
                    case 3:
                        // Step 3 always reveals the hint; only complete plus success shows the
                        // success state, and every other combination shows the fail image and the
                        // retry button.
                        ivHint.setVisibility(View.VISIBLE);
                        if (isComplete) {
                            if (success) {
                                ivHint.setVisibility(View.VISIBLE);
                                ivHint.setImageDrawable(getResources().getDrawable(R.mipmap.ic_access));
                                tvFingerHint.setText(getResources().getString(R.string.admin_team_enroll_finger_success));
                                ivEnrollFingerStatus.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fingerprin3));
                                // After success the cancel button becomes "complete", but it still
                                // runs the same disconnect-and-dismiss handler.
                                tvEnrollCancel.setText(getResources().getString(R.string.admin_btn_complete));

                            } else {
                                ivHint.setVisibility(View.VISIBLE);
                                ivHint.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fail));
                                ivEnrollFingerStatus.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fingerprint_fail));
                                enrollLine.setVisibility(View.VISIBLE);
                                tvEnrollAgain.setVisibility(View.VISIBLE);
                                tvFingerHint.setText(getResources().getString(R.string.admin_team_enroll_finger_time_out));
                            }
                        } else {
                            ivHint.setVisibility(View.VISIBLE);
                            ivHint.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fail));
                            ivEnrollFingerStatus.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fingerprint_fail));
                            enrollLine.setVisibility(View.VISIBLE);
                            tvEnrollAgain.setVisibility(View.VISIBLE);
                            tvFingerHint.setText(getResources().getString(R.string.admin_team_enroll_finger_time_out));
                        }
                        break;
                    case -1:
                    case -2:
                    case -3:
                        // Negative steps show the failure hint and retry button but keep the last
                        // finger image instead of switching to the fail image.
                        ivHint.setVisibility(View.VISIBLE);
                        ivHint.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fail));
                        enrollLine.setVisibility(View.VISIBLE);
                        tvEnrollAgain.setVisibility(View.VISIBLE);
                        tvFingerHint.setText(getResources().getString(R.string.admin_team_enroll_finger_time_out));
                        break;
                }
            }
        });

    }

    /**
     * Treats a step as failed only when it is complete and unsuccessful. For example, success
     * false with isComplete false still advances to the step image with the "press again" prompt.
     */
    private void updateRegisterStatus(boolean success, boolean isComplete, int imgID) {
        if (!success && isComplete) {
            ivHint.setVisibility(View.VISIBLE);
            ivHint.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fail));
            ivEnrollFingerStatus.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fingerprint_fail));
            enrollLine.setVisibility(View.VISIBLE);
            tvEnrollAgain.setVisibility(View.VISIBLE);
            tvFingerHint.setText(getResources().getString(R.string.admin_team_enroll_finger_time_out));
        } else {
            tvFingerHint.setText(getResources().getString(R.string.admin_team_enroll_finger_again));
            ivEnrollFingerStatus.setImageDrawable(getResources().getDrawable(imgID));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any websocket session started by getWsPath when the screen goes away.
        WSManager.getInstance().disconnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DeviceMainActivity must return result code 1 with a "device_sn" extra; any other result,
        // missing data or a missing serial starts no enrollment.
        if (requestCode == REQUEST_FINGER_CODE && resultCode == REQUEST_FINGER_CODE) {
            if (data != null) {
                deviceSn = data.getStringExtra("device_sn");
                if (deviceSn != null) {
                    getWsPath(deviceSn, employeeId, true);
                }

            }
        }
    }
}
