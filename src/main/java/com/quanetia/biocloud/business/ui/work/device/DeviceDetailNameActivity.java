/*
 * Edits a device's name and saves it to the server with a PATCH request. initData fills the field
 * from the deviceName and deviceId extras, and a text watcher keeps newName in step with the field
 * and restyles the save button. Pressing save sends newName together with deviceId. On success it
 * posts MessageEvent 6 on EventBus, returns the new name as deviceNewName with result code 1, and
 * closes.
 */
package com.quanetia.biocloud.business.ui.work.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.parameters.AdminDeviceRenameParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.widget.EditTextClear;

import org.greenrobot.eventbus.EventBus;

public class DeviceDetailNameActivity extends BaseActivity {

    //新设备名
    private String newName;

    private ImageView ivBack;
    private EditTextClear etName;
    private RelativeLayout rlSave;
    /**
     * The original name; the save button turns grey when the edited text matches it again.
     */
    private String deviceName;
    /**
     * Sent as the id in the rename request.
     */
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail_name);
    }

    public void initView() {
        changeTitle(getResources().getString(R.string.device_name_title));
        ivBack = findViewById(R.id.iv_back);
        etName = findViewById(R.id.et_device_setting_name);
        rlSave = findViewById(R.id.rl_save);
    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            deviceName = intent.getStringExtra("deviceName");
            deviceId = intent.getStringExtra("deviceId");
        }
        etName.setText(deviceName);
        // Moves the cursor to the end of the prefilled name.
        Spannable spanText = etName.getText();
        if (spanText != null) {
            Selection.setSelection(spanText, spanText.length());
        }

        // Both clicks are routed to onClick below.
        ivBack.setOnClickListener(this);
        rlSave.setOnClickListener(this);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // newName is set only here, so it stays null until the user first changes the
                // text.
                newName = s.toString();
                checkEmptyEditText();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void checkEmptyEditText() {
        // Empty text disables the button and greys it; text equal to the original keeps it enabled
        // but grey; any other text turns it green, e.g. "Door" renamed to "Door 2" gives green.
        if (!TextUtils.isEmpty(newName)) {
            rlSave.setEnabled(true);
            if (newName.equals(deviceName)) {
                rlSave.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray_cc_8));
            } else {
                rlSave.setBackground(getResources().getDrawable(R.drawable.shape_corner_green_8));
            }
        } else {
            rlSave.setEnabled(false);
            rlSave.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray_cc_8));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_save:
                // Sends the text captured by the watcher, not a fresh read of the field.
                httpDeviceRename(newName);
                break;
            default:
                break;
        }
    }

    private void httpDeviceRename(String newName) {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/members/name/update";
        Log.e("httpDeviceRename", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.PATCH);

        // Builds the body by nesting the name and id in params inside payload inside the top-level
        // parameter object.
        AdminDeviceRenameParam deviceRenameParam = new AdminDeviceRenameParam();
        AdminDeviceRenameParam.PayloadBean payloadBean = new AdminDeviceRenameParam.PayloadBean();
        AdminDeviceRenameParam.PayloadBean.ParamsBean paramsBean = new AdminDeviceRenameParam.PayloadBean.ParamsBean();
        paramsBean.setDeviceName(newName);
        paramsBean.setId(deviceId);
        payloadBean.setParams(paramsBean);
        deviceRenameParam.setPayload(payloadBean);

        String jsonString = new Gson().toJson(deviceRenameParam);
        Log.e("JsonString", jsonString);
        mRequest.setDefineRequestBodyForJson(jsonString);

        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean jsonBean, String jsonString) {
                        // MessageEvent 6 tells EventBus subscribers about the rename before the
                        // result is returned to the caller.
                        EventBus.getDefault().post(new MessageEvent<>(6));

                        Intent intent = new Intent();
                        // Reads the field rather than the method parameter; both hold the sent
                        // name unless the text changed while the request was in flight.
                        intent.putExtra("deviceNewName", DeviceDetailNameActivity.this.newName);
                        setResult(1, intent);
                        finish();
                    }

                    @Override
                    public void doError(String code, String message) {
                    }
                }, true, true);
    }
}
