/*
 * Shows the details of one attendance request, either a manual punch request (type "AP") or a
 * leave request, and lets the user revoke their own pending request or approve or reject one
 * waiting on them. initData reads the "type" extra and picks a mode. Types 0 and 1 take most
 * display data from intent extras, switch layout groups on or off, then fetch details by requestId
 * and requestType. Type 2 gets only a businessKey and fetches the pending item by it. The
 * responses fill shared fields such as businessKey, which the later revoke and approve POSTs read.
 * Each successful action posts an EventBus MessageEvent and finishes the page.
 */
package com.quanetia.biocloud.business.ui.work.attendance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.application.BioCloudApplication;
import com.quanetia.biocloud.business.bean.ApprovalsPendingDetailsBean;
import com.quanetia.biocloud.business.bean.EmptyBean;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.bean.PendingMessageBean;
import com.quanetia.biocloud.business.parameters.AdminApprovalsApproveBean;
import com.quanetia.biocloud.business.parameters.UserRequestCancleParam;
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
import com.quanetia.biocloud.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One screen serves three roles, chosen by the type extra. Which layout groups are visible decides
 * where the response data goes, so the visibility set in initData must be in place before any
 * response handler runs.
 */
public class RequestApprovalInfoActivity extends BaseActivity {
    private ImageView ivBack;
    private CircleImageView ivRequesterInfoHead;
    private TextView tvRequesterInfoName;
    private TextView tvLeaveTotalHour;
    private TextView tvLeaveStart;
    private TextView tvLeaveEnd;
    private TextView tvRequestResultStatus;
    private TextView tvRequestTime;
    private TextView tvApproveTime;
    private TextView tvRequestRemark;
    private NineGridView nineGrid;
    private TextView tvRequestRemark_1;
    private NineGridView nineGrid_1;
    private ImageView ivActivateStatus;
    private TextView tvApproveName;
    private TextView tvApproveMessage;
    private TextView tvPendingName;
    private TextView tvRevoke;
    private LinearLayout llRequestPass;
    private LinearLayout llRequestPending;
    private LinearLayout llApprovePending;
    private LinearLayout llApproveRequest;
    private ImageView ivApprovePhoto;
    private ImageView ivPendingPhoto;
    private LinearLayout llApproveReason;
    private EditText etApproveComment;
    private LinearLayout llApproveBtn;


    /**
     * Path segment of the detail URL in types 0 and 1; never set in type 2.
     */
    private String requestId;
    /**
     * Sent as the requestType query parameter; "AP" in the response selects the manual punch
     * layout.
     */
    private String requestType;
    /**
     * Comment, approvalDateTime, approvalName and approvalImageUrl are read only in types 0 and 1,
     * so in type 2 they stay null.
     */
    private String comment;
    private String approvalDateTime;
    private String approvalName;
    private String approvalImageUrl;
    /**
     * Label for non-AP requests in types 0 and 1; type 2 takes the label from the response
     * instead.
     */
    private String requestCode;
    /**
     * Echoed back, as text, in the event posted after a revoke.
     */
    private int position = 0;
    private TextView tvApprovalsReasonTime;
    private TextView tvReject;
    private TextView tvApprove;
    private int type; //0 = 自己的申请。1 = 审批列表中的申请。2 = 通过 businessKey 打开的待审批申请
    /**
     * Key used by revoke, approve and reject; in type 2 it comes from the intent, otherwise from
     * the detail response.
     */
    private String businessKey;
    /**
     * 有效时长（分钟）
     */
    private long effectiveDuration = 0;
    private LinearLayout llTotalHour;
    private LinearLayout llEndTime;
    private View ivDot1;
    private LinearLayout llNineGrid_1;
    private View nineGridLine;
    private TextView tvType;

    private static final String TAG = RequestApprovalInfoActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up every view in this layout, so the layout has to be inflated before
        // initView runs.
        setContentView(R.layout.activity_my_request_info);

    }

    @Override
    public void initView() {
        // Several views exist twice, plain and with a "_1" suffix; the "_1" ones sit in the
        // approver's reason section, llApproveReason, and response handlers choose between them by
        // that section's visibility.
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivRequesterInfoHead = (CircleImageView) findViewById(R.id.iv_requester_info_head);
        tvRequesterInfoName = (TextView) findViewById(R.id.tv_request_info_name);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvLeaveTotalHour = (TextView) findViewById(R.id.tv_request_info_leave_total_hour);
        llTotalHour = findViewById(R.id.ll_total_hour);
        tvLeaveStart = (TextView) findViewById(R.id.tv_request_info_leave_start);

        llEndTime = findViewById(R.id.ll_end_time);
        ivDot1 = findViewById(R.id.iv_dot_1);
        tvLeaveEnd = (TextView) findViewById(R.id.tv_request_info_leave_end);
        tvRequestResultStatus = (TextView) findViewById(R.id.tv_request_info_status);
        tvRequestTime = (TextView) findViewById(R.id.tv_request_info_time);
        tvApproveTime = (TextView) findViewById(R.id.tv_request_info_approve_end_time);
        tvRequestRemark = (TextView) findViewById(R.id.tv_request_info_leave_remark);
        nineGrid = (NineGridView) findViewById(R.id.nineGrid);
        tvRequestRemark_1 = (TextView) findViewById(R.id.tv_request_info_leave_remark_1);
        nineGridLine = findViewById(R.id.nineGrid_line);
        nineGrid_1 = (NineGridView) findViewById(R.id.nineGrid_1);
        llNineGrid_1 = findViewById(R.id.ll_nineGrid_1);
        ivActivateStatus = (ImageView) findViewById(R.id.iv_pending_time_activate_status);
        ivApprovePhoto = (ImageView) findViewById(R.id.iv_request_info_approve_photo);
        tvApproveName = (TextView) findViewById(R.id.tv_request_info_approve_name);
        tvApproveMessage = (TextView) findViewById(R.id.iv_request_info_approve_message);

        ivPendingPhoto = (ImageView) findViewById(R.id.iv_request_info_pending_photo);
        tvPendingName = (TextView) findViewById(R.id.tv_request_info_pending_name);
        tvRevoke = findViewById(R.id.tv_revoke);
        llRequestPass = findViewById(R.id.ll_request_pass);
        llRequestPending = findViewById(R.id.ll_request_pending);
        llApprovePending = findViewById(R.id.ll_approve_pending);
        llApproveRequest = findViewById(R.id.ll_approve_request);

        llApproveReason = findViewById(R.id.ll_approvals_reason);
        etApproveComment = findViewById(R.id.et_approve_comment);
        llApproveBtn = findViewById(R.id.ll_approve_btn);
        tvApprovalsReasonTime = findViewById(R.id.tv_approvals_reason_time);
        tvReject = findViewById(R.id.tv_reject);
        tvApprove = findViewById(R.id.tv_approve);


    }

    @Override
    public void initData() {
        // All four buttons go to onClick in this class, which tells them apart by view id.
        ivBack.setOnClickListener(this);
        tvRevoke.setOnClickListener(this);
        tvReject.setOnClickListener(this);
        tvApprove.setOnClickListener(this);
        // A missing extra gives -1, which falls to the default branch: no views are shown or
        // hidden and no request is sent.
        type = getIntent().getIntExtra("type", -1);
        switch (type) {
            case 0://自己的申请
            case 1://审批列表中的申请
                // Missing position or tabIndex default to 0, so an absent tabIndex is treated as
                // the pending tab.
                position = getIntent().getIntExtra("position", 0);
                int tabIndex = getIntent().getIntExtra("tabIndex", 0);
                requestId = getIntent().getStringExtra("requestId");
                int requestStatus = getIntent().getIntExtra("requestStatus", 0);
                requestType = getIntent().getStringExtra("requestType");
                requestCode = getIntent().getStringExtra("requestCode");
                effectiveDuration = getIntent().getLongExtra("effectiveDuration", 0);
                comment = getIntent().getStringExtra("comment");
                approvalDateTime = getIntent().getStringExtra("approvalDateTime");
                approvalName = getIntent().getStringExtra("approvalName");
                approvalImageUrl = getIntent().getStringExtra("approvalImageUrl");
                String requestName;
                String requestImageUrl;
                if (type == 0) {
                    llApproveReason.setVisibility(View.GONE);
                    llApproveRequest.setVisibility(View.VISIBLE);
                    // For one's own request the name and avatar come from values stored under
                    // "formattedName" and "userHead", defaulting to an empty string.
                    requestName = (String) SpUtils.getString(mContext, "formattedName", "");
                    requestImageUrl = (String) SpUtils.getString(mContext, "userHead", "");
                    ivActivateStatus.setVisibility(View.VISIBLE);
                    llApprovePending.setVisibility(View.GONE);
                    llApproveBtn.setVisibility(View.GONE);
                    // Pending tab shows the pending group with the revoke button and the
                    // unactivated marker; any other tab index shows the processed group.
                    if (tabIndex == 0) { //待审批
                        changeTitle(getResources().getString(R.string.admin_approvals_pending_requests));
                        llRequestPass.setVisibility(View.GONE);
                        llRequestPending.setVisibility(View.VISIBLE);
                        tvRevoke.setVisibility(View.VISIBLE);
                        ivActivateStatus.setImageDrawable(getResources().getDrawable(R.mipmap.pending_time_unactivated));
                    } else {
                        changeTitle(getResources().getString(R.string.my_request_processed));
                        llRequestPass.setVisibility(View.VISIBLE);
                        llRequestPending.setVisibility(View.GONE);
                        tvRevoke.setVisibility(View.GONE);
                        ivActivateStatus.setImageDrawable(getResources().getDrawable(R.mipmap.pending_time_activated));
                    }

                } else {
                    // Here the requester is someone else, so the name and avatar travel in the
                    // intent.
                    requestName = getIntent().getStringExtra("requestName");
                    requestImageUrl = getIntent().getStringExtra("requestImageUrl");
                    tvRevoke.setVisibility(View.GONE);
                    // Only tab indices 0 and 1 are handled; any other value leaves these groups as
                    // the layout defines them.
                    if (tabIndex == 0) {//待批
                        changeTitle(getResources().getString(R.string.menu_attendance_approval));
                        llApprovePending.setVisibility(View.VISIBLE);
                        ivActivateStatus.setVisibility(View.GONE);
                        llApproveBtn.setVisibility(View.VISIBLE);
                        llApproveReason.setVisibility(View.VISIBLE);
                        llApproveRequest.setVisibility(View.GONE);
                    } else if (tabIndex == 1) { //已批
                        changeTitle(getResources().getString(R.string.admin_approvals_requests));
                        ivActivateStatus.setImageDrawable(getResources().getDrawable(R.mipmap.pending_time_activated));
                        llApproveBtn.setVisibility(View.GONE);
                        llApproveReason.setVisibility(View.GONE);
                        llApproveRequest.setVisibility(View.VISIBLE);
                        llApprovePending.setVisibility(View.GONE);
                        ivActivateStatus.setVisibility(View.VISIBLE);
                    }
                }

                // Status from the intent is shown at once. The detail response later replaces the
                // text only for statuses 1 and 2, and leaves the colour set here.
                setRequestResultStatus(requestStatus);
                GlideUtil.loadImageViewUser(this, requestImageUrl, ivRequesterInfoHead);
                tvRequesterInfoName.setText(requestName);
                // Asynchronous; the fields below it are filled when the response arrives.
                httpPendingDetails();
                break;
            case 2:
                // Opened by key alone, so the requester's name and avatar come from the pending
                // response instead of extras.
                businessKey = getIntent().getStringExtra("businessKey");
                changeTitle(getResources().getString(R.string.menu_attendance_approval));
                // Same visibility as the pending tab of type 1, so the approver layout and the
                // "_1" views are used.
                llApprovePending.setVisibility(View.VISIBLE);
                ivActivateStatus.setVisibility(View.GONE);
                llApproveBtn.setVisibility(View.VISIBLE);
                llApproveReason.setVisibility(View.VISIBLE);
                llApproveRequest.setVisibility(View.GONE);
                httpMessagePendingDetails();
                break;
            default:
                break;

        }


    }

    /**
     * Each URL serves as both thumbnail and full image. A null list gives an empty adapter, and
     * the grid is laid out four columns wide.
     */
    private void initNineGridView(NineGridView nineGrid, List<String> nineGridData) {
        ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
        if (nineGridData != null) {
            for (String item : nineGridData) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(item);
                info.setBigImageUrl(item);
                imageInfoList.add(info);
            }
        }

        nineGrid.setColumnCount(4);
        nineGrid.setAdapter(new NineGridViewClickAdapter(mContext, imageInfoList));

    }

    //设置请求结果状态
    private void setRequestResultStatus(int requestStatus) {
        // Maps the server status code to a label and colour, for example 3 gives the revoked label
        // in gray. Any unlisted code clears the text and uses gray.
        switch (requestStatus) {
            case 2://已审批通过
                tvRequestResultStatus.setText(getResources().getString(R.string.my_request_processed_approve));
                tvRequestResultStatus.setTextColor(getResources().getColor(R.color.text_green));
                break;
            case 1://已审批拒绝
                tvRequestResultStatus.setText(getResources().getString(R.string.admin_approvals_rejected));
                tvRequestResultStatus.setTextColor(getResources().getColor(R.color.text_red));
                break;
            case 0://待审批
                tvRequestResultStatus.setText(getResources().getString(R.string.admin_approvals_statues_pendding));
                tvRequestResultStatus.setTextColor(getResources().getColor(R.color.text_333));
                break;
            case 3://已撤销
                tvRequestResultStatus.setText(getResources().getString(R.string.user_approvla_revoked));
                tvRequestResultStatus.setTextColor(getResources().getColor(R.color.gray));
                break;

            default:
                tvRequestResultStatus.setText("");
                tvRequestResultStatus.setTextColor(getResources().getColor(R.color.gray));
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Reject passes 1 and approve passes 0 to httpSubmitApprove, which chooses the endpoint by
        // that value.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_revoke:    //撤回请求
                httpCancelRequest();
                break;

            case R.id.tv_reject: //拒绝
                httpSubmitApprove(1);
                break;

            case R.id.tv_approve: //同意
                httpSubmitApprove(0);
                break;
            default:
                break;
        }
    }

    /**
     * 撤销申请
     */
    private void httpCancelRequest() {
        // Posts a revoke for the request identified by businessKey on behalf of the stored
        // employee.
        String url = HttpConfig.getInstance().getCommonIP() + "/api/aprv/app/v1/employees/requests/revoke";
        Log.d("httpCancelRequest", url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);
        UserRequestCancleParam userRequestCancleParam = new UserRequestCancleParam();
        UserRequestCancleParam.PayloadBean payloadBean = new UserRequestCancleParam.PayloadBean();
        UserRequestCancleParam.PayloadBean.ParamsBean paramsBean = new UserRequestCancleParam.PayloadBean.ParamsBean();
        // businessKey is filled only by the detail response. If revoke is tapped before that
        // response, it is still null, and Gson leaves null fields out of the JSON by default.
        paramsBean.setBusinessKey(businessKey);
        // Applicant id is the locally stored "employeeId", or an empty string when nothing is
        // stored.
        paramsBean.setApplicantId((String) SpUtils.getData(mContext, "employeeId", ""));
        payloadBean.setParams(paramsBean);
        userRequestCancleParam.setPayload(payloadBean);

        String JsonString = new Gson().toJson(userRequestCancleParam);
        Log.e("JsonString", JsonString);//打印Json字符串
        mRequest.setDefineRequestBodyForJson(JsonString);
        // The listener's doWork receives the parsed body and the error code string; it shows the
        // text HttpErrorCode maps that code to.
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean result, String errorCode) {
                ToastUtil.showToast(mContext, HttpErrorCode.getMap().get(errorCode));
                // Event code 7 carries the list position as a string, e.g. position 3 is sent as
                // "3".
                EventBus.getDefault().post(new MessageEvent(7, position + ""));
                finish();
            }

            @Override
            public void doError(String errorCode, String errorDesc) {

            }


        }, true, true);
    }

    private void httpPendingDetails() {
        // String.format puts both values in without encoding, e.g. requestId "42" and requestType
        // "LV" give ".../requests/42?requestType=LV".
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/aprv/app/v1/employees/requests/%s?requestType=%s", requestId, requestType);
        Log.e("httpPendingDetails", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ApprovalsPendingDetailsBean>(true, ApprovalsPendingDetailsBean.class) {

            @Override
            public void doWork(ApprovalsPendingDetailsBean result, String errorCode) {
                // Goes straight to getResults without a null check, unlike the type 2 handler,
                // which checks for a null result.
                ApprovalsPendingDetailsBean.PayloadBean.ResultsBean resultsBean = result.getPayload().getResults();
                String requestCode;
                String startTime;
                String endTime;
                // Saved here because revoke and approve read this field and nothing else sets it
                // in types 0 and 1.
                businessKey = resultsBean.getBusinessKey();
                if (resultsBean.getRequestType().equals("AP")) {//AP 是补卡
                    // Manual punch shows a single adjustment timestamp and hides the duration and
                    // end rows. ivDot1 is INVISIBLE rather than GONE, so it still takes up its
                    // space.
                    resultsBean.getAdjustmentType();
                    requestCode = mContext.getResources().getString(R.string.request_type_manual_log);
                    // Date and time are formatted separately from the same timestamp and joined
                    // with one space.
                    startTime = DateFormatUtils.convertTimestampDate(mContext, resultsBean.getAdjustmentDateTime()) + " " + DateFormatUtils.convertTimestampTime(mContext, resultsBean.getAdjustmentDateTime());
                    llTotalHour.setVisibility(View.GONE);
                    ivDot1.setVisibility(View.INVISIBLE);
                    llEndTime.setVisibility(View.GONE);
                    tvLeaveEnd.setVisibility(View.GONE);
                } else {//假期请假
                    llTotalHour.setVisibility(View.VISIBLE);
                    // effectiveDuration is in minutes and secondToTime takes seconds, e.g. 90
                    // minutes becomes 5400 seconds. This mode uses the intent value, not the
                    // response.
                    tvLeaveTotalHour.setText(DateFormatUtils.secondToTime(effectiveDuration * 60));
                    startTime = DateFormatUtils.convertTimestampDate(mContext, resultsBean.getStartDateTime()) + " " + DateFormatUtils.convertTimestampTime(mContext, resultsBean.getStartDateTime());
                    endTime = DateFormatUtils.convertTimestampDate(mContext, resultsBean.getEndDateTime()) + " " + DateFormatUtils.convertTimestampTime(mContext, resultsBean.getEndDateTime());
                    // Qualified with the class name because the local requestCode above hides the
                    // field of the same name.
                    requestCode = RequestApprovalInfoActivity.this.requestCode;
                    llEndTime.setVisibility(View.VISIBLE);
                    ivDot1.setVisibility(View.VISIBLE);
                    tvLeaveEnd.setVisibility(View.VISIBLE);
                    tvLeaveEnd.setText(endTime);
                }
                tvLeaveStart.setText(startTime);
                tvType.setText(requestCode);
                int requestResultStatus = resultsBean.getRequestStatus();
                // Only rejected (1) and approved (2) override the label; other codes keep the text
                // from setRequestResultStatus.
                switch (requestResultStatus) {
                    case 1:
                        tvRequestResultStatus.setText(getResources().getString(R.string.admin_approvals_rejected));
                        break;
                    case 2:
                        tvRequestResultStatus.setText(getResources().getString(R.string.my_request_processed_approve));
                        break;
                }
                String remark = resultsBean.getRemark();
                // A visible reason section means the approver layout. The remark and the request
                // time then go to the "_1" views and tvApprovalsReasonTime; otherwise they go to
                // the requester-side views.
                if (llApproveReason.getVisibility() == View.VISIBLE) {
                    tvApprovalsReasonTime.setText(DateFormatUtils.convertTimestampDate(mContext, Long.valueOf(resultsBean.getRequestDateTime())) + " " + DateFormatUtils.convertTimestampTime(mContext, Long.valueOf(resultsBean.getRequestDateTime())));
                    if (TextUtils.isEmpty(remark)) {
                        // An empty or null remark hides its text. This later lets the attachment
                        // block collapse completely when there are no images either.
                        tvRequestRemark_1.setVisibility(View.GONE);
                    } else {
                        tvRequestRemark_1.setText(remark);
                    }
                } else {
                    tvRequestRemark.setText(remark);
                    tvRequestTime.setText(DateFormatUtils.convertTimestampDate(mContext, Long.valueOf(resultsBean.getRequestDateTime())) + " " + DateFormatUtils.convertTimestampTime(mContext, Long.valueOf(resultsBean.getRequestDateTime())));
                }
                List<String> nineGridData = resultsBean.getAttachments();
                // Attachments go into whichever grid belongs to the active layout; the other grid
                // keeps its layout visibility.
                if (nineGridData != null && nineGridData.size() > 0) {
                    if (llApproveReason.getVisibility() == View.VISIBLE) {
                        nineGrid_1.setVisibility(View.VISIBLE);
                        initNineGridView(nineGrid_1, nineGridData);
                    } else {
                        nineGrid.setVisibility(View.VISIBLE);
                        initNineGridView(nineGrid, nineGridData);
                    }

                } else {
                    nineGrid.setVisibility(View.GONE);
                    nineGrid_1.setVisibility(View.GONE);
                    // The attachment container and its divider are removed only when the remark is
                    // also hidden, so the section disappears only when it has nothing to show.
                    if (tvRequestRemark_1.getVisibility() == View.GONE) {
                        llNineGrid_1.setVisibility(View.GONE);
                        nineGridLine.setVisibility(View.GONE);
                    }

                }


                //审批意见
                if (TextUtils.isEmpty(comment)) {
                    tvApproveMessage.setVisibility(View.GONE);
                } else {
                    tvApproveMessage.setVisibility(View.VISIBLE);
                    tvApproveMessage.setText(comment);
                }
                // Expects the approvalDateTime extra to hold a numeric string; Long.valueOf throws
                // NumberFormatException on null or non-numeric text.
                tvApproveTime.setText(DateFormatUtils.convertTimestampDate(mContext, Long.valueOf(approvalDateTime)) + " " + DateFormatUtils.convertTimestampTime(mContext, Long.valueOf(approvalDateTime)));
                tvApproveName.setText(approvalName);
                // Fills both the approved row and the pending row with the same approver; only the
                // group made visible in initData is seen.
                tvPendingName.setText(approvalName);

                GlideUtil.loadImageViewUser(mContext, approvalImageUrl, ivApprovePhoto);
                GlideUtil.loadImageViewUser(mContext, approvalImageUrl, ivPendingPhoto);
            }

            @Override
            public void doError(String errorCode, String errorDesc) {

            }


        }, true, true);
    }


    /**
     * A value of 0 selects the approve endpoint, and any other value selects the other endpoint.
     * Both send the same body.
     */
    private void httpSubmitApprove(int isRejected) {
        // 0 = approve，1 = reject
        String url;
        if (isRejected == 0) {
            url = HttpConfig.getInstance().getCommonIP() + "/api/aprv/app/v1/employees/approvals/approve";
        } else {
            url = HttpConfig.getInstance().getCommonIP() + "/api/aprv/app/v1/employees/approvals/revoke";
        }
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.POST);
        AdminApprovalsApproveBean bean = new AdminApprovalsApproveBean();
        AdminApprovalsApproveBean.PayloadBean payloadBean = new AdminApprovalsApproveBean.PayloadBean();
        AdminApprovalsApproveBean.PayloadBean.ParamsBean paramsBean = new AdminApprovalsApproveBean.PayloadBean.ParamsBean();
        // The acting employee is the locally stored "employeeId".
        paramsBean.setEmployeeId(String.valueOf(SpUtils.getData(mContext, "employeeId", "")));
        // Taken from the intent in type 2, or from the detail response in type 1; it stays null
        // until that response arrives.
        paramsBean.setBusinessKey(businessKey);
        paramsBean.setEmployeeId((String) SpUtils.getData(mContext, "employeeId", ""));
        // Whatever the approver typed, possibly an empty string, is sent as the comment.
        paramsBean.setComment(etApproveComment.getText().toString());
        payloadBean.setParams(paramsBean);
        bean.setPayload(payloadBean);
        String JsonString = new Gson().toJson(bean);
        Log.i(TAG, "httpSubmitApprove: " + url);
        Log.e(TAG, "httpSubmitApprove JsonString =" + JsonString);
        mRequest.setDefineRequestBodyForJson(JsonString);
        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(true, EmptyBean.class) {
            @Override
            public void doWork(EmptyBean result, String errorCode) {
                // Only the type 2 mode also posts event 103; every success then posts event 5
                // before the page closes.
                if (type == 2) {
                    EventBus.getDefault().post(new MessageEvent(103));
                }
                // The application object is passed as context, so the toast does not rely on this
                // activity, which finishes two lines later.
                ToastUtil.showToast(BioCloudApplication.getInstance(), HttpErrorCode.getMap().get(errorCode));
                EventBus.getDefault().post(new MessageEvent(5));
                finish();
            }

            @Override
            public void doError(String errorCode, String errorDesc) {

            }


        }, true, true);
    }

    private void httpMessagePendingDetails() {
        // The key fills the path directly, e.g. businessKey "abc" gives ".../pending/abc".
        String url = String.format(HttpConfig.getInstance().getCommonIP() + "/api/aprv/app/v1/employees/pending/%s", businessKey);
        Log.e("httpPendingDetails", "url: " + url);
        mRequest = HttpConfig.noHttpRequest(url, CommonConstants.GET);

        CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PendingMessageBean>(true, PendingMessageBean.class) {

            @Override
            public void doWork(PendingMessageBean result, String errorCode) {
                // When the payload has no results the handler does nothing, and the page keeps
                // only what initData set.
                PendingMessageBean.PayloadBean.ResultsBean resultsBean = result.getPayload().getResults();
                if (resultsBean != null) {
                    String requestCode;
                    String startTime;
                    String endTime;
                    // Same layout steps as httpPendingDetails, but the duration and the type label
                    // come from this response, because type 2 has no extras to read them from.
                    if (resultsBean.getRequestType().equals("AP")) {//AP 是补卡
                        resultsBean.getAdjustmentType();
                        requestCode = mContext.getResources().getString(R.string.request_type_manual_log);
                        startTime = DateFormatUtils.convertTimestampDate(mContext, resultsBean.getAdjustmentDateTime()) + " " + DateFormatUtils.convertTimestampTime(mContext, resultsBean.getAdjustmentDateTime());
                        llTotalHour.setVisibility(View.GONE);
                        ivDot1.setVisibility(View.INVISIBLE);
                        llEndTime.setVisibility(View.GONE);
                        tvLeaveEnd.setVisibility(View.GONE);
                    } else {//假期请假
                        llTotalHour.setVisibility(View.VISIBLE);
                        // The response duration is treated as minutes and converted to seconds, so
                        // 30 gives 1800 seconds.
                        tvLeaveTotalHour.setText(DateFormatUtils.secondToTime(resultsBean.getEffectiveDuration() * 60));
                        startTime = DateFormatUtils.convertTimestampDate(mContext, resultsBean.getStartDateTime()) + " " + DateFormatUtils.convertTimestampTime(mContext, resultsBean.getStartDateTime());
                        endTime = DateFormatUtils.convertTimestampDate(mContext, resultsBean.getEndDateTime()) + " " + DateFormatUtils.convertTimestampTime(mContext, resultsBean.getEndDateTime());
                        // For leave requests the displayed type label is the response's request
                        // code.
                        requestCode = resultsBean.getRequestCode();
                        llEndTime.setVisibility(View.VISIBLE);
                        ivDot1.setVisibility(View.VISIBLE);
                        tvLeaveEnd.setVisibility(View.VISIBLE);
                        tvLeaveEnd.setText(endTime);
                    }
                    tvLeaveStart.setText(startTime);
                    tvType.setText(requestCode);
                    int requestStatus = resultsBean.getRequestStatus();
                    switch (requestStatus) {
                        case 1:
                            tvRequestResultStatus.setText(getResources().getString(R.string.admin_approvals_rejected));
                            break;
                        case 2:
                            tvRequestResultStatus.setText(getResources().getString(R.string.my_request_processed_approve));
                            break;
                    }
                    String remark = resultsBean.getRemark();
                    // In type 2 initData always shows the reason section, so this branch and the
                    // "_1" views are the ones used here.
                    if (llApproveReason.getVisibility() == View.VISIBLE) {
                        tvApprovalsReasonTime.setText(DateFormatUtils.convertTimestampDate(mContext, Long.valueOf(resultsBean.getRequestDateTime())) + " " + DateFormatUtils.convertTimestampTime(mContext, Long.valueOf(resultsBean.getRequestDateTime())));
                        if (TextUtils.isEmpty(remark)) {
                            tvRequestRemark_1.setVisibility(View.GONE);
                        } else {
                            tvRequestRemark_1.setText(remark);
                        }
                    } else {
                        tvRequestRemark.setText(remark);
                        tvRequestTime.setText(DateFormatUtils.convertTimestampDate(mContext, Long.valueOf(resultsBean.getRequestDateTime())) + " " + DateFormatUtils.convertTimestampTime(mContext, Long.valueOf(resultsBean.getRequestDateTime())));
                    }
                    // Requester avatar and name come from the response, since type 2 reads neither
                    // from the intent.
                    GlideUtil.loadImageViewUser(RequestApprovalInfoActivity.this, resultsBean.getImageUrl(), ivRequesterInfoHead);
                    tvRequesterInfoName.setText(resultsBean.getFormattedName());
                    List<String> nineGridData = resultsBean.getAttachments();
                    // Attachment handling matches the other detail handler: with images the grid
                    // for the active layout is filled, without them the block collapses when the
                    // remark is hidden too.
                    if (nineGridData != null && nineGridData.size() > 0) {
                        if (llApproveReason.getVisibility() == View.VISIBLE) {
                            nineGrid_1.setVisibility(View.VISIBLE);
                            initNineGridView(nineGrid_1, nineGridData);
                        } else {
                            nineGrid.setVisibility(View.VISIBLE);
                            initNineGridView(nineGrid, nineGridData);
                        }

                    } else {
                        nineGrid.setVisibility(View.GONE);
                        nineGrid_1.setVisibility(View.GONE);
                        if (tvRequestRemark_1.getVisibility() == View.GONE) {
                            llNineGrid_1.setVisibility(View.GONE);
                            nineGridLine.setVisibility(View.GONE);
                        }

                    }
                    //审批意见
                    if (TextUtils.isEmpty(comment)) {
                        tvApproveMessage.setVisibility(View.GONE);
                    } else {
                        tvApproveMessage.setVisibility(View.VISIBLE);
                        tvApproveMessage.setText(comment);
                    }
                    // approvalName and approvalImageUrl are also filled only from the intent in
                    // types 0 and 1, so in this mode they hold null unless set elsewhere.
                    tvPendingName.setText(approvalName);
                    GlideUtil.loadImageViewUser(mContext, approvalImageUrl, ivPendingPhoto);
                }
            }

            @Override
            public void doError(String errorCode, String errorDesc) {

            }


        }, true, true);
    }


}
