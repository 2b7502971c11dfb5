package com.quanetia.biocloud.business.ui.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yanzhenjie.nohttp.rest.Response;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.ContactPersonalBean;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.GlideUtil;
import com.quanetia.biocloud.utils.Log;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人档案.
 *
 */
public class PersonalProfileActivity extends BaseActivity {

    private CircleImageView ivPersonalHead;
    private TextView tvPersonalName, tvPersonalPosition, tvPersonalDepartment, tvPersonalPhone, tvPersonalEmail;
    private RelativeLayout rlPersonalMobile;

    private ImageView ivPersonalPhone, ivPersonalMessage, ivPersonalGender, ivBack;

    private String employeeId; // 成员ID
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commen_personal_profile);
    }

    @Override
    public void initView() {
        ivPersonalHead = findViewById(R.id.iv_personal_head);
        tvPersonalName = findViewById(R.id.tv_personal_name);
        tvPersonalPosition = findViewById(R.id.tv_personal_position);
        tvPersonalDepartment = findViewById(R.id.tv_personal_department);
        tvPersonalPhone = findViewById(R.id.tv_personal_phone);
        tvPersonalEmail = findViewById(R.id.tv_personal_email);
        rlPersonalMobile = findViewById(R.id.rl_contact_mobile);
        ivPersonalPhone = findViewById(R.id.iv_contact_phone);
        ivPersonalMessage = findViewById(R.id.iv_contact_message);
        ivPersonalGender = findViewById(R.id.iv_contact_gender);
        ivBack = findViewById(R.id.iv_back);
        TextView title = (TextView) findViewById(R.id.tv_head_title);
        title.setText(getResources().getString(R.string.personal_profile_title));
    }

    @Override
    public void initData() {
        // A missing "employeeId" extra yields null, which String.format turns into the literal
        // text "null" in the request path.
        employeeId = getIntent().getStringExtra("employeeId");
        ivPersonalMessage.setOnClickListener(this);
        ivPersonalPhone.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        httpEmployeeDetail(employeeId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_contact_message:
                // The number is read back from the view, not the bean, so it is whatever doWork
                // last set. It stays empty if no telephone came back, and then the tap does
                // nothing.
                phoneNum = tvPersonalPhone.getText().toString();
                if (!TextUtils.isEmpty(phoneNum)) {
                    // The smsto: URI opens a messaging app addressed to the number. Nothing is
                    // sent automatically.
                    Intent intent1 = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNum));
                    startActivity(intent1);
                }
                break;
            case R.id.iv_contact_phone:
                phoneNum = tvPersonalPhone.getText().toString();
                if (!TextUtils.isEmpty(phoneNum)) {
                    // ACTION_DIAL only pre-fills the dialer, so no call permission is needed and
                    // the user still confirms.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phoneNum);
                    intent.setData(data);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 成员详情.
     *
     */
    private void httpEmployeeDetail(String employeeId) {
        // The employee id fills the single %s at the end of the path.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/pers/app/v1/contactBook/employees/%s",
                employeeId);
        Log.e("httpEmployeeDetail", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        // The request is queued with what = 0. The result is handled only by the anonymous
        // listener below.
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<ContactPersonalBean>(true, ContactPersonalBean.class) {

                    @Override
                    public void doWork(ContactPersonalBean employeeDetailInfoBean, String codeList) {
                        // This chain assumes payload, results and vo are all present. Any of them
                        // being null throws here.
                        ContactPersonalBean.PayloadBean.ResultsBean.VoBean vo = employeeDetailInfoBean
                                .getPayload().getResults().getVo();
                        GlideUtil.loadImageViewUser(PersonalProfileActivity.this, vo.getAvatar(),
                                ivPersonalHead);
                        tvPersonalName.setText(vo.getFormattedName());
                        tvPersonalPosition.setText(vo.getPositionTitle());
                        // A null or empty telephone hides the mobile row and leaves the phone text
                        // unset. That keeps both contact buttons inert.
                        if(TextUtils.isEmpty(vo.getTelephone())){
                            rlPersonalMobile.setVisibility(View.GONE);
                        }else {
                            rlPersonalMobile.setVisibility(View.VISIBLE);
                            tvPersonalPhone.setText(vo.getTelephone());
                        }
                        // 1-男 2-女 其他-未知
                        int gender = vo.getGender();
                        // Only 1 and 2 have their own icons. Any other value, including 0, shows
                        // the "other" icon.
                        if (gender == 1) {
                            ivPersonalGender.setImageDrawable(getResources().getDrawable(R.mipmap.contact_male));
                        } else if (gender == 2) {
                            ivPersonalGender.setImageDrawable(getResources().getDrawable(R.mipmap.contact_women));
                        }else {
                            // 未知
                            ivPersonalGender.setImageDrawable(getResources().getDrawable(R.mipmap.contact_other));
                        }
                        tvPersonalEmail.setText(vo.getEmail());
                        tvPersonalDepartment.setText(vo.getDeptName());
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        super.onFailed(what, response);
                    }

                    @Override
                    public void doError(String showCode, String codeInfo) {

                    }
                }, true, false);
    }
}
