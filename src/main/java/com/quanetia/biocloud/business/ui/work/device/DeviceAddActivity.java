/*
 * Lets the user enter a device serial number and secure key, either typed in or prefilled from a
 * scanned QR result, and checks both against the server before going on to device setup. initView
 * reads the optional "qrcodeResultBean" and "addType" extras and adds text watchers that copy each
 * field into serialNumber or deviceSecukey, then re-check whether submit is enabled. initData
 * relies on qrcodeResultBean already being read, and when it is present it fills and locks both
 * fields. Submit fetches the device record by serial number. Only a record that has a model and
 * the same key sends addType, serial, key and model on to DeviceSetUpActivity.
 */
package com.quanetia.biocloud.business.ui.work.device;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.application.BioCloudApplication;
import com.quanetia.biocloud.business.bean.DeviceInfoBySnBean;
import com.quanetia.biocloud.business.bean.DeviceQrcodeResultBean;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.ToastUtil;

/**
 * 添加设备
 */
public class DeviceAddActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private LinearLayout layoutContent;
    private EditText etSerialNumber;
    private EditText etSecukey;
    private RelativeLayout rlSubmit;
    private RelativeLayout layoutBottom;

    /**
     * Copies of the two text fields, kept current by the watchers; submit and the key comparison
     * read these rather than the views.
     */
    private String serialNumber, deviceSecukey;
    /**
     * Passed on unchanged to the setup screen; stays null when the activity was opened without
     * extras.
     */
    private String addType;
    /**
     * When non-null, initData copies its serial and key into the fields and disables both.
     */
    private DeviceQrcodeResultBean qrcodeResultBean;  //二维码扫描结果实体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_admin_device_add);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) this.findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) this.findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) this.findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) this.findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) this.findViewById(R.id.tv_title_right);
        layoutContent = (LinearLayout) this.findViewById(R.id.layout_content);
        etSerialNumber = (EditText) this.findViewById(R.id.et_serial_number);
        etSecukey = (EditText) this.findViewById(R.id.et_secukey);
        rlSubmit = (RelativeLayout) this.findViewById(R.id.rl_submit);
        layoutBottom = (RelativeLayout) this.findViewById(R.id.layout_bottom);

        changeTitle(getResources().getString(R.string.title_admin_device_add));

        // Without extras both values stay null, so the fields remain editable for manual entry.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            qrcodeResultBean = (DeviceQrcodeResultBean) bundle.getSerializable("qrcodeResultBean");
            addType = bundle.getString("addType");
        }

        etSerialNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // onTextChanged also fires for setText, so the values prefilled in initData reach
                // these fields and can enable submit.
                serialNumber = charSequence.toString();
                checkEmptyEdittext();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etSecukey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                deviceSecukey = charSequence.toString();
                checkEmptyEdittext();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Seeds both copies from the current text, since the watchers only report later changes;
        // with both fields empty, submit starts disabled.
        serialNumber = etSerialNumber.getText().toString();
        deviceSecukey = etSecukey.getText().toString();
        checkEmptyEdittext();
    }

    /**
     * Submit is enabled only when both values are non-empty; TextUtils.isEmpty treats null and ""
     * the same, so the state before any typing counts as empty.
     */
    private void checkEmptyEdittext() {
        if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(deviceSecukey)) {
            this.rlSubmit.setEnabled(false);
            // mutate() gives this view its own drawable, so the alpha change (160 of 255 to dim,
            // 255 for full) does not affect other views that share the background resource.
            this.rlSubmit.getBackground().mutate().setAlpha(160);
        } else {
            this.rlSubmit.setEnabled(true);
            this.rlSubmit.getBackground().mutate().setAlpha(255);
        }
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        rlSubmit.setOnClickListener(this);

        if (qrcodeResultBean != null) {
            etSerialNumber.setText(qrcodeResultBean.getSn());
            etSecukey.setText(qrcodeResultBean.getKey());

            // Scanned values cannot be edited after prefill; the grey text marks them as fixed.
            etSerialNumber.setEnabled(false);
            etSecukey.setEnabled(false);
            etSerialNumber.setTextColor(getResources().getColor(R.color.text_666));
            etSecukey.setTextColor(getResources().getColor(R.color.text_666));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.rl_submit:
                // Only the serial number goes into the request; the typed key is compared with the
                // server's key inside the reply.
                getDeviceMessage(serialNumber);
                break;
        }

    }

    /**
     * 获取设备信息
     */
    private void getDeviceMessage(final String deviceSn) {
        // The serial number becomes a path segment of the information URL through %s.
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/oper/app/v1/members/%s/information", deviceSn);
        Log.e("getDeviceMessage", "url: " + url);

        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<DeviceInfoBySnBean>(true, DeviceInfoBySnBean.class) {

            @Override
            public void doWork(DeviceInfoBySnBean deviceInfoBySnEntity, String jsonStr) {

                // A null model means the server knows no device for this serial.
                String model = deviceInfoBySnEntity.getPayload().getResults().getVo().getModel();
                String secuKey = deviceInfoBySnEntity.getPayload().getResults().getVo().getSecuKey();

                //判断当前输入型号是否真实存在
                if (model == null || !deviceSecukey.equals(secuKey)) {
                    // Shown either when no model comes back or when the server's key differs from
                    // the typed one; equals compares them case-sensitively.
                    ToastUtil.showToast(DeviceAddActivity.this, R.string.admin_device_setup_must_device_model);
                } else {
                    // Forwards four values under these keys, then finishes so that Back from the
                    // setup screen does not return here.
                    bundle.putString("addType", addType);
                    bundle.putString("serialNumber", deviceSn);
                    bundle.putString("deviceSecukey", deviceSecukey);
                    bundle.putString("deviceModel", model);
                    startBundleActivity(DeviceSetUpActivity.class, bundle);
                    finish();
                }
            }

            @Override
            public void doError(String errorCode, String errorMsg) {
                // Errors appear as a toast in the form code:message, shown through the application
                // context.
                ToastUtil.showToast(BioCloudApplication.getInstance(), errorCode + ":" + errorMsg);
            }
        }, true, true);
    }

}
