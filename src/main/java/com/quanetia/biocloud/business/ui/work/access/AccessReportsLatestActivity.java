/*
 * Shows the most recent access event as a summary card and offers three shortcuts into
 * AccessReportEventsActivity. On start and on each pull-to-refresh, it POSTs a request with empty
 * parameters to the latest-events endpoint and renders the first record returned. The card is
 * hidden when no record comes back. Each shortcut opens the same event list with a different
 * single extra, so the receiving screen can tell the views apart by which key is present.
 */
package com.quanetia.biocloud.business.ui.work.access;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Request;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.AccessReportLatest;
import com.quanetia.biocloud.business.parameters.AccessReportLatestParam;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AccessReportsLatestActivity extends BaseActivity {
    private ImageView ivBack;

    private TextView tvUnlockEvents;
    private TextView tvRemoteUnlockEvents;
    private TextView tvExceptionEvents;

    /**
     * The card that holds the latest event; it is hidden whenever the response has no records.
     */
    private ConstraintLayout clLatest;
    private TextView tvEventTime;
    private CircleImageView ivContactHead;
    private TextView tvContactName;
    private TextView tvContactDsc;
    private TextView tvDoorName;
    private ImageView ivOpenType;

    /**
     * The spinner is turned off in both the success and the error handler.
     */
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_access_reports_latest);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvUnlockEvents = findViewById(R.id.tv_unlock_events);
        tvRemoteUnlockEvents = findViewById(R.id.tv_remote_unlock_events);
        tvExceptionEvents = findViewById(R.id.tv_exception_events);

        clLatest = findViewById(R.id.cl_latest);
        tvEventTime = findViewById(R.id.tv_event_time);
        ivContactHead = findViewById(R.id.iv_contact_head);
        tvContactName = findViewById(R.id.tv_contact_name);
        tvContactDsc = findViewById(R.id.tv_contact_dsc);
        tvDoorName = findViewById(R.id.tv_door_name);
        ivOpenType = findViewById(R.id.iv_open_type);

        refreshLayout = findViewById(R.id.refresh_layout);
        changeTitle(getResources().getString(R.string.access_reports));
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        tvUnlockEvents.setOnClickListener(this);
        tvRemoteUnlockEvents.setOnClickListener(this);
        tvExceptionEvents.setOnClickListener(this);

        refreshLayout
                .setColorSchemeResources(
                        R.color.text_green,
                        R.color.text_999,
                        R.color.black);
        // Pull-to-refresh and the first load share httpGetLatest, so a refresh simply repeats the
        // request.
        refreshLayout.setOnRefreshListener(() -> httpGetLatest());
        httpGetLatest();
    }



    @Override
    public void onClick(View v) {
        Bundle bundle;
        // Each shortcut opens the same list screen and passes exactly one extra: eventId 0,
        // remoteOpen 1 or eventStatus 1.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_unlock_events:
                bundle = new Bundle();
                bundle.putInt("eventId", 0);
                startBundleActivity(AccessReportEventsActivity.class,
                        bundle);
                break;
            case R.id.tv_remote_unlock_events:
                bundle = new Bundle();
                bundle.putInt("remoteOpen", 1);
                startBundleActivity(AccessReportEventsActivity.class,
                        bundle);
                break;

            case R.id.tv_exception_events:
                bundle = new Bundle();
                bundle.putInt("eventStatus", 1);
                startBundleActivity(AccessReportEventsActivity.class,
                        bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the card from one record; date and time are formatted separately from the same
     * timestamp and joined with a space.
     */
    private void updateLatest(AccessReportLatest.PayloadBean.ResultsBean.ListBean listBean) {
        tvEventTime.setText(String.format("%s %s", DateFormatUtils.convertTimestampDate(mContext,
                listBean.getEventDateTime()), DateFormatUtils.convertTimestampTimeHome(mContext,
                listBean.getEventDateTime())));
        GlideUtil.loadImageViewVisitor0(mContext, listBean.getImageUrl(),
                ivContactHead);
        tvContactName.setText(listBean.getFormatedName());
        tvContactDsc.setText(listBean.getDeptName());
        tvDoorName.setText(listBean.getDoorName());
        // The icon is a drawable resource id taken from the record itself.
        ivOpenType.setImageResource(listBean.getOpenningTypeIcon());
    }

    /**
     * method 最新开门信息
     */
    private void httpGetLatest() {
        String url =
                HttpConfig.getInstance().getCommonIP() + "/api/acc/app/v1/eventsRecords/latest";
        Request request = HttpConfig.noHttpRequest(url,
                CommonConstants.POST);
        AccessReportLatestParam accessReportLatestParam = new AccessReportLatestParam();
        AccessReportLatestParam.PayloadBean payloadBean = new AccessReportLatestParam.PayloadBean();
        // Gson drops null fields by default, so setting an empty ParamsBean keeps payload.params
        // in the JSON body as an empty object.
        payloadBean.setParams(new AccessReportLatestParam.PayloadBean.ParamsBean());
        accessReportLatestParam.setPayload(payloadBean);
        request.setDefineRequestBodyForJson(new Gson().toJson(accessReportLatestParam));
        CallServer.getRequestInstance().add(mContext, 0, request, new CustomHttpListener<AccessReportLatest>(true,
                AccessReportLatest.class, false) {


            @Override
            public void doWork(AccessReportLatest accessReportLatest, String requestTag) {
                // The spinner stops before the payload is read, so it clears even if reading the
                // payload throws.
                refreshLayout.setRefreshing(false);
                List<AccessReportLatest.PayloadBean.ResultsBean.ListBean> list = accessReportLatest.getPayload()
                        .getResults()
                        .getList();
                // Only the first record is displayed; a missing or empty list hides the card.
                if (list != null && !list.isEmpty()) {
                    AccessReportLatest.PayloadBean.ResultsBean.ListBean listBean =
                            list.get(0);
                    clLatest.setVisibility(View.VISIBLE);
                    updateLatest(listBean);
                } else {
                    clLatest.setVisibility(View.GONE);
                }
            }

            @Override
            public void doError(String message, String requestTag) {
                // An error only stops the spinner; the card keeps whatever it showed last.
                refreshLayout.setRefreshing(false);
            }
        }, true, true);
    }
}
