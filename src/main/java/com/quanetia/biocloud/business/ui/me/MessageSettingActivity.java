/*
 * Lets the employee turn each of six attendance event notifications on or off, separately for
 * in-app notices and for email. On start one GET loads the saved settings, stores the settings
 * record id and builds two six-item lists from a string array and the per-event flags, one for
 * each RecyclerView. Tapping a toggle posts that single event, channel and value together with the
 * stored id, and the row's image is updated only after the server accepts it. Each section header
 * collapses or expands its list.
 */
package com.quanetia.biocloud.business.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.MessageSettingAdapter;
import com.quanetia.biocloud.business.bean.MessageSettingBean;
import com.quanetia.biocloud.business.bean.MessageSettingServerBean;
import com.quanetia.biocloud.business.parameters.MessageSettingServerParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.config.MainMenu;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageSettingActivity extends BaseActivity {
    private static final String TAG = MessageSettingActivity.class.getSimpleName();

    private RecyclerView rvApp, rvEmail;
    private String employeeId;
    private ImageView ivApp, ivEmail;
    private RelativeLayout rlApp, rlEmail;
    private View lineApp, lineEmail;
    /**
     * Settings record id taken from the load response; every update sends it, so updates depend on
     * the load having completed first.
     */
    private String id;
    private MessageSettingAdapter messageAppSettingAdapter, messageEmailSettingAdapter;

    /**
     * Row labels; the load callback indexes 0 to 5, so the array needs at least six entries.
     */
    private String[] stringArray;

    /**
     * true means the section is collapsed. Email starts flagged collapsed so its first tap expands
     * it, while App starts flagged expanded so its first tap collapses it.
     */
    private boolean isEmailDown = true, isAppDown;

    /**
     * Backing lists shared with the adapters; row i of either list is built from the same event,
     * so a position maps to one event in both sections.
     */
    private List<MessageSettingBean> appMessageList = new ArrayList<>();
    private List<MessageSettingBean> emailMessageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
    }

    @Override
    public void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        rvApp = (RecyclerView) findViewById(R.id.rv_app);
        rvEmail = (RecyclerView) findViewById(R.id.rv_email);

        ivApp = (ImageView) findViewById(R.id.iv_app);
        ivEmail = (ImageView) findViewById(R.id.iv_email);

        rlApp = (RelativeLayout) findViewById(R.id.rl_app);
        rlEmail = (RelativeLayout) findViewById(R.id.rl_email);

        lineApp = (View) findViewById(R.id.line_app);
        lineEmail = (View) findViewById(R.id.line_email);

        ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        changeTitle(getResources().getString(R.string.message_setting_title));

        // With the empty default the load URL ends in "/messageSettings/" with no id.
        employeeId = SpUtils.getString(MessageSettingActivity.this, "employeeId", "");

        rlApp.setOnClickListener(this);

        rlEmail.setOnClickListener(this);

        stringArray = getResources().getStringArray(R.array.message_setting_array);

        messageAppSettingAdapter = new MessageSettingAdapter(this, R.layout.item_message_setting, appMessageList);

        messageEmailSettingAdapter = new MessageSettingAdapter(this, R.layout.item_message_setting, emailMessageList);

        rvApp.setLayoutManager(new LinearLayoutManager(this));
        rvEmail.setLayoutManager(new LinearLayoutManager(this));

        rvApp.setAdapter(messageAppSettingAdapter);
        rvEmail.setAdapter(messageEmailSettingAdapter);

        messageAppSettingAdapter.setOnViewClickListener(new MessageSettingAdapter.OnViewClickListener() {
            @Override
            public void setItemClickListener(int position, boolean isCheckedQuery) {
                // Type 0 selects the app adapter for the success update, and "appNoticeType" is
                // sent as the message type.
                httpUpdateMessageSetting(0, position, appMessageList.get(position).getEventType(), "appNoticeType", isCheckedQuery);
            }
        });

        messageEmailSettingAdapter.setOnViewClickListener(new MessageSettingAdapter.OnViewClickListener() {
            @Override
            public void setItemClickListener(int position, boolean isCheckedQuery) {
                // Type 1 with "emailType" routes the request and later image update to the email
                // section.
                httpUpdateMessageSetting(1, position, emailMessageList.get(position).getEventType(), "emailType", isCheckedQuery);
            }
        });
        httpMessageSettingList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_email:
                // The flag is flipped first and the new value decides the state: true shows the
                // down arrow and hides the list and divider, false shows the up arrow and reveals
                // them.
                isEmailDown = !isEmailDown;
                if(isEmailDown) {
                    ivEmail.setImageDrawable(getResources().getDrawable(R.mipmap.ic_bottom2));
                    rvEmail.setVisibility(View.GONE);
                    lineEmail.setVisibility(View.GONE);
                } else {
                    ivEmail.setImageDrawable(getResources().getDrawable(R.mipmap.ic_top2));
                    rvEmail.setVisibility(View.VISIBLE);
                    lineEmail.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_app:
                isAppDown = !isAppDown;
                if(isAppDown) {
                    ivApp.setImageDrawable(getResources().getDrawable(R.mipmap.ic_bottom2));
                    rvApp.setVisibility(View.GONE);
                    lineApp.setVisibility(View.GONE);
                } else {
                    ivApp.setImageDrawable(getResources().getDrawable(R.mipmap.ic_top2));
                    rvApp.setVisibility(View.VISIBLE);
                    lineApp.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    public void httpMessageSettingList() {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/note/app/v1/messageSettings/%s";
        // The employee id fills %s, e.g. "E42" gives ".../messageSettings/E42".
        url = String.format(url, employeeId);
        Log.e("httpMessageSettingList", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MessageSettingServerBean>(true, MessageSettingServerBean.class) {
            @Override
            public void doWork(MessageSettingServerBean messageSettingServerBean, String msg) {
                // Assumes payload, results and vo are present; the same chain is walked again on
                // the next line for the receive config.
                MessageSettingServerBean.PayloadBean.ResultsBean.VoBean vo = messageSettingServerBean.getPayload().getResults().getVo();
                id = vo.getId();
                MessageSettingServerBean.PayloadBean.ResultsBean.VoBean.EmployeeReceiveConfigBean employeeReceiveConfig = messageSettingServerBean.getPayload().getResults().getVo().getEmployeeReceiveConfig();

                List<MessageSettingBean> appDataList = new ArrayList<>();
                // The app list is cleared and refilled from a fresh list so the adapter keeps the
                // same list instance.
                appMessageList.clear();
                // Row order is fixed: late in, early out, missing in, missing out, absent,
                // schedule update, matching labels 0 to 5; each row takes that event's app-notice
                // flag.
                appDataList.add(new MessageSettingBean(stringArray[0], employeeReceiveConfig.getLateInEvent().isAppNoticeType()));
                appDataList.add(new MessageSettingBean(stringArray[1], employeeReceiveConfig.getEarlyOutEvent().isAppNoticeType()));
                appDataList.add(new MessageSettingBean(stringArray[2], employeeReceiveConfig.getMissingInEvent().isAppNoticeType()));
                appDataList.add(new MessageSettingBean(stringArray[3], employeeReceiveConfig.getMissingOutEvent().isAppNoticeType()));
                appDataList.add(new MessageSettingBean(stringArray[4], employeeReceiveConfig.getAbsentEvent().isAppNoticeType()));
                appDataList.add(new MessageSettingBean(stringArray[5], employeeReceiveConfig.getScheduleUpdateEvent().isAppNoticeType()));
                appMessageList.addAll(appDataList);
                messageAppSettingAdapter.setData(appMessageList);
                messageAppSettingAdapter.notifyDataSetChanged();
                List<MessageSettingBean> emailDataList = new ArrayList<>();
                // Same six events in the same order, this time reading each event's email flag.
                emailDataList.add(new MessageSettingBean(stringArray[0], employeeReceiveConfig.getLateInEvent().isEmailType()));
                emailDataList.add(new MessageSettingBean(stringArray[1], employeeReceiveConfig.getEarlyOutEvent().isEmailType()));
                emailDataList.add(new MessageSettingBean(stringArray[2], employeeReceiveConfig.getMissingInEvent().isEmailType()));
                emailDataList.add(new MessageSettingBean(stringArray[3], employeeReceiveConfig.getMissingOutEvent().isEmailType()));
                emailDataList.add(new MessageSettingBean(stringArray[4], employeeReceiveConfig.getAbsentEvent().isEmailType()));
                emailDataList.add(new MessageSettingBean(stringArray[5], employeeReceiveConfig.getScheduleUpdateEvent().isEmailType()));
                emailMessageList.addAll(emailDataList);
                messageEmailSettingAdapter.setData(emailMessageList);
                messageEmailSettingAdapter.notifyDataSetChanged();
            }

            @Override
            public void doError(String msg, String code) {

            }
        }, false, true);
    }

    public void httpUpdateMessageSetting(final int type, final int position, String eventType, String messageType, final boolean isCheckedQuery) {
        String url = HttpConfig.getInstance().getCommonIP() + "/api/note/app/v1/messageSettings";
        Log.e("httpUpdateSetting", "url: " + url);
        MessageSettingServerParam messageSettingServerParam = new MessageSettingServerParam();
        // The item's event type is looked up in MainMenu's message-setting map, and the cast
        // assumes the value is a String; the resulting code is what the server receives.
        String eventTypeCode = (String) MainMenu.getMessageSettingMap(this).get(eventType);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);

        MessageSettingServerParam.PayloadBean bean = new MessageSettingServerParam.PayloadBean();
        MessageSettingServerParam.PayloadBean.ParamsBean paramsBean = new MessageSettingServerParam.PayloadBean.ParamsBean();
        // Builds a payload wrapping params that carry the record id, event code, channel name and
        // the new state as "1" (on) or "0" (off).
        paramsBean.setEmployeeReceiveSettingsId(id);
        paramsBean.setEventType(eventTypeCode);
        paramsBean.setMessageType(messageType);
        paramsBean.setValue(isCheckedQuery ? "1" : "0");
        bean.setParams(paramsBean);
        messageSettingServerParam.setPayload(bean);

        Gson gson = new Gson();
        String json = gson.toJson(messageSettingServerParam);
        Log.e("JsonString", json);

        // The serialized object is sent as the JSON body of the POST.
        mRequest.setDefineRequestBodyForJson(json);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<MessageSettingServerBean>(true, MessageSettingServerBean.class) {
            @Override
            public void doWork(MessageSettingServerBean messageSettingServerBean, String msg) {
                // The row image changes only on success; on error nothing is updated, so the row
                // keeps showing its previous state.
                if(type == 0) {
                    messageAppSettingAdapter.setImageUpdate(position, isCheckedQuery);
                } else if (type ==1) {
                    messageEmailSettingAdapter.setImageUpdate(position, isCheckedQuery);
                }
            }

            @Override
            public void doError(String msg, String code) {
            }
        }, true, true);
    }
}
