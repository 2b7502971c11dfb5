/*
 * Finishes adding a device. It takes the serial number, secure key, suggested name and add type
 * from the launching extras, and has the user confirm a name, an area and a time zone. On start,
 * the area and time zone are preloaded with the first entry of each server list. The user can
 * replace either one through a picker activity, whose result arrives in onActivityResult. The
 * complete button posts all the values to the members endpoint. On success it broadcasts EventBus
 * code 6, so the device list reloads, and then opens DeviceMainActivity.
 */
package com.quanetia.biocloud.business.ui.work.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.application.BioCloudApplication;
import com.quanetia.biocloud.business.bean.DeviceAreaBean;
import com.quanetia.biocloud.business.bean.DeviceTimeZoneBean;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.parameters.AdminDeviceParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.http.HttpErrorCode;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceSetUpActivity extends BaseActivity {
    private final String TAG = DeviceSetUpActivity.class.getName();

    private ImageView ivBack;
    private Button btnComplete;
    private EditText etDeviceName;
    private TextView tvArea, tvTimeZone;
    private RelativeLayout llSelectTimeZone, rlSelectArea;

    // 请求码
    private static final int RESULT_ZONE_OK = 1;
    private static final int RESULT_AREA_OK = 2;

    /**
     * keyAreaId and keyTimeZoneName stay null until a preload or a picker sets them. While either
     * is null, the complete button refuses to submit.
     */
    private String keyAreaId, keyTimeZoneName, country;
    private String deviceSn, addType, deviceSecKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setup);
    }


    @Override
    public void initView() {
        //初始化
        ivBack = (ImageView) findViewById(R.id.iv_back);
        btnComplete = (Button) findViewById(R.id.btn_complete);
        llSelectTimeZone = (RelativeLayout) findViewById(R.id.rl_select_time_zone);
        tvTimeZone = (TextView) findViewById(R.id.tv_time_zone);
        tvArea = (TextView) findViewById(R.id.tv_area);
        etDeviceName = (EditText) findViewById(R.id.et_device_name);
        rlSelectArea = (RelativeLayout) findViewById(R.id.rl_select_area);
        changeTitle(getResources().getString(R.string.title_admin_device_setup));
    }


    @Override
    public void initData() {
        // The country defaults to "CN" and is put into the time-zone URL path.
        country = SpUtils.getString(mContext, "country", "CN");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceSn = bundle.getString("serialNumber");
            deviceSecKey = bundle.getString("deviceSecukey");
            String deviceName = bundle.getString("deviceModel");
            addType = bundle.getString("addType");
            // The name box is filled in only when a non-empty model arrives. Otherwise it stays
            // empty and must be typed.
            if (deviceName != null && !deviceName.equals("")) {
                etDeviceName.setText(deviceName);
            }

        }

        ivBack.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        llSelectTimeZone.setOnClickListener(this);
        rlSelectArea.setOnClickListener(this);

        // Both requests run at once and each writes its own field. A picker result that comes back
        // first is kept, and a late preload response does not replace it.
        httpDeviceTimeZone();  //获取设备时区
        getDeviceAreas();   //获取设备地区
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                // Value "1" returns to the device list; anything else, or none, just finishes.
                if ("1".equals(addType)){
                    startActivity(DeviceMainActivity.class);
                }else {
                    finish();
                }

                break;
            case R.id.btn_complete:
                // The checks run in a fixed order: area, then time zone, then name. Only the first
                // missing value is reported. A name made only of spaces passes the check.
                if (keyAreaId == null) {
                    ToastUtil.showToast(this,this.getResources().getString(R.string.admin_device_setup_must_choose_area));
                } else if (keyTimeZoneName == null) {
                    ToastUtil.showToast(this,this.getResources().getString(R.string.admin_device_setup_must_choose_time_zone));
                } else if (etDeviceName.getText().toString().isEmpty()) {
                    ToastUtil.showToast(this,this.getResources().getString(R.string.admin_device_setup_input_name_hint));
                } else {
                    String deviceName = etDeviceName.getText().toString();
                    httpAddDevice(deviceName);
                }
                break;

            case R.id.rl_select_time_zone:
                startActivityForResult(new Intent(this, DeviceTimeZoneActivity.class), RESULT_ZONE_OK);
                break;
            case R.id.rl_select_area:
                startActivityForResult(new Intent(this, DeviceAreaActivity.class), RESULT_AREA_OK);
                break;
            default:
                break;
        }
    }

    /**
     * http请求获取设备时区
     */
    private void httpDeviceTimeZone() {
        // The country code fills the %s, so "CN" gives a path ending in /time/zone/CN.
        String url = String.format(HttpConfig.getInstance().getCommonIP()+ "/api/sys/app/v1/public/time/zone/%s", country);
        Log.e("httpDeviceTimeZone", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url,CommonConstants.GET);
        int what = 0;
        CallServer.getRequestInstance().add(mContext, what, mRequest, new CustomHttpListener<DeviceTimeZoneBean>(true, DeviceTimeZoneBean.class, false) {
            @Override
            public void doWork(DeviceTimeZoneBean bean, String code) {
 
                List<DeviceTimeZoneBean.PayloadBean.ResultsBean.ListBean> list;
                list = bean.getPayload().getResults().getList();

                if (list.size() > 0 && keyTimeZoneName == null) {
                    // The request uses the key name (sent as zoneId), while the screen shows the
                    // key value.
                    keyTimeZoneName = list.get(0).getKeyName();
                    tvTimeZone.setText(list.get(0).getKeyValue());

                }

            }


            @Override
            public void doError(String code, String illustrate) {

            }

        }, true, false);
    }


    /**
     * http请求获取设备地区
     */
    private void getDeviceAreas() {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/areas";
        Log.e("getDeviceAreas", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url,CommonConstants.GET);
        int what = 0;
        CallServer.getRequestInstance().add(mContext, what, mRequest, new CustomHttpListener<DeviceAreaBean>(true, DeviceAreaBean.class, false) {
            @Override
            public void doWork(DeviceAreaBean bean, String code) {
                List<DeviceAreaBean.PayloadBean.ResultsBean.ListBean> list;
                list = bean.getPayload().getResults().getList();

                if (list.size() > 0 && keyAreaId == null) {

                    // The area's name is displayed, and its id is kept for the request.
                    tvArea.setText(list.get(0).getName());
                    keyAreaId = list.get(0).getId();

                }

            }


            @Override
            public void doError(String code, String illustrate) {

            }

        }, true, true);
    }


    /**
     * Builds payload.params with the name, area id, serial, zone key, secure key and async 0, and
     * posts it as JSON. With Gson's default settings, a field left null, such as a missing secure
     * key, is omitted from the body.
     */
    private void httpAddDevice(String deviceName) {

        String url = HttpConfig.getInstance().getCommonIP() + "/api/thing/app/v1/members";
        Log.i(TAG, "addDevice:url = " + url);
        mRequest = HttpConfig.noHttpRequest(url,CommonConstants.POST);

        AdminDeviceParam param = new AdminDeviceParam();
        AdminDeviceParam.PayloadBean payloadBean = new AdminDeviceParam.PayloadBean();
        AdminDeviceParam.PayloadBean.ParamsBean paramsBean = new AdminDeviceParam.PayloadBean.ParamsBean();

        paramsBean.setDeviceName(deviceName);
        paramsBean.setAreaId(keyAreaId);
        paramsBean.setDeviceSn(deviceSn);
        paramsBean.setZoneId(keyTimeZoneName);
        paramsBean.setAsync(0);
        paramsBean.setSecuKey(deviceSecKey);

        payloadBean.setParams(paramsBean);
        param.setPayload(payloadBean);
        final String jsonString = new Gson().toJson(param);
        Log.e("JsonString", jsonString);

        //设置参数
        mRequest.setDefineRequestBodyForJson(jsonString);
        int what = 0;
        CallServer.getRequestInstance().add(mContext,what,mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean bean, String code) {
                ToastUtil.showToast(BioCloudApplication.getInstance(), HttpErrorCode.getMap().get(code));
                // The event is posted before DeviceMainActivity starts, so an instance of it
                // already listening reloads with code 6. This activity is not finished here.
                EventBus.getDefault().post(new MessageEvent<>(6));
                startActivity(DeviceMainActivity.class);
            }

            @Override
            public void doError(String code, String illustrate) {
                // The failure is shown as "code:message" and the form stays filled, so the user
                // can submit again.
                ToastUtil.showToast(BioCloudApplication.getInstance(), code + ":" + illustrate);
            }

        }, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Any returned intent with extras is applied. If an extra is
        // missing, its field becomes null, and completion is blocked again until the user picks a
        // value.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (requestCode == RESULT_ZONE_OK) {
                    String timeZone = bundle.getString("keyTimeZoneValue");
                    keyTimeZoneName = bundle.getString("keyTimeZoneName");
                    tvTimeZone.setText(timeZone);
                } else if (requestCode == RESULT_AREA_OK) {
                    keyAreaId = bundle.getString("keyAreaId");
                    String keyAreaName = bundle.getString("keyAreaName");
                    tvArea.setText(keyAreaName);
                }
            }

        }
    }


}
