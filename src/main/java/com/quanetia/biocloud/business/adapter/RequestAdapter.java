/*
 * Renders a user's own requests. Each row shows the period or adjustment time, the request type,
 * an approval status, the submission time, the effective duration, and the requester's name and
 * photo. The name and photo are read once from SpUtils in the constructor, so every row shows the
 * same person. tabIndex decides how the status is shown and can be changed with setTabIndex; rows
 * pick up a new value only when they are bound again.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.EmployeesRequestsBean;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.GlideUtil;
import com.quanetia.biocloud.utils.Log;
import com.quanetia.biocloud.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class RequestAdapter extends CommonAdapter<EmployeesRequestsBean.PayloadBean.ResultsBean.ListBean> {
    /**
     * 0:pending
     */
    private int tabIndex;
    private List<EmployeesRequestsBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    /**
     * Read once from stored preferences under formattedName, with an empty string when absent, and
     * never refreshed afterwards.
     */
    private final String name;
    /**
     * Read once from stored preferences under userHead, with an empty string when absent, and
     * loaded into every row's avatar view.
     */
    private final String photoUrl;
    private Context mContext;

    public RequestAdapter(Context context, int layoutId, List<EmployeesRequestsBean.PayloadBean.ResultsBean.ListBean> datas, int tabIndex) {
        super(context, layoutId, datas);
        mContext = context;
        this.tabIndex = tabIndex;
        name = SpUtils.getString(mContext, "formattedName", "");
        photoUrl = SpUtils.getString(mContext, "userHead", "");
        Log.i("测试", "ApprovalsAdapter: " + photoUrl);
        mList.clear();
        mList.addAll(datas);
    }

    /**
     * Does not notify the view, so the caller must trigger a rebind for the status column to
     * change.
     */
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setData(List<EmployeesRequestsBean.PayloadBean.ResultsBean.ListBean> datas) {
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, EmployeesRequestsBean.PayloadBean.ResultsBean.ListBean item, int position) {

        // Type AP is shown as a manual log with a single adjustment time, so the end-time view and
        // the separator are hidden. Every other type shows a start and an end time plus its
        // request code. Both branches set visibility explicitly because a recycled row may come
        // from the other branch.
        if (item.getRequestType().equals("AP")) {
            String tv_leave_start_time = DateFormatUtils.convertTimestampDate(mContext, item.getAdjustmentDateTime()) + " " +
                    DateFormatUtils.convertTimestampTime(mContext, item.getAdjustmentDateTime());
            holder.setText(R.id.tv_leave_start_time, tv_leave_start_time);
            holder.setVisible(R.id.tv_leave_end_time, false);
            holder.setVisible(R.id.tv_and, false);
            holder.setText(R.id.tv_type, mContext.getResources().getString(R.string.request_type_manual_log));
        } else {
            holder.setVisible(R.id.tv_leave_end_time, true);
            holder.setVisible(R.id.tv_and, true);

            String tv_leave_start_time = DateFormatUtils.convertTimestampDate(mContext, item.getStartDateTime()) + " " +
                    DateFormatUtils.convertTimestampTime(mContext, item.getStartDateTime());
            String tv_leave_end_time = DateFormatUtils.convertTimestampDate(mContext, item.getEndDateTime()) + " " +
                    DateFormatUtils.convertTimestampTime(mContext, item.getEndDateTime());

            holder.setText(R.id.tv_leave_start_time, tv_leave_start_time);
            holder.setText(R.id.tv_leave_end_time, tv_leave_end_time);

            holder.setText(R.id.tv_type, item.getRequestCode());
        }


        // On tab 0 every row reads as pending whatever its requestStatus. On other tabs the status
        // code picks the text and colour, and any code other than 1, 2 or 3 shows empty text in
        // the default colour.
        if (tabIndex == 0) {
            holder.setTextColorRes(R.id.tv_request_approval_status, R.color.text_333);
            holder.setText(R.id.tv_request_approval_status, mContext.getResources().getString(R.string.admin_approvals_pending_requests));
        } else {
            switch (item.getRequestStatus()) {
                case 1: //deny
                    holder.setTextColorRes(R.id.tv_request_approval_status, R.color.text_red);
                    holder.setText(R.id.tv_request_approval_status, mContext.getResources().getString(R.string.admin_approvals_rejected));
                    break;
                case 2: //approve
                    holder.setTextColorRes(R.id.tv_request_approval_status, R.color.text_green);
                    holder.setText(R.id.tv_request_approval_status, mContext.getResources().getString(R.string.my_request_processed_approve));
                    break;
                case 3: //revoke
                    holder.setText(R.id.tv_request_approval_status, mContext.getResources().getString(R.string.user_approvla_revoked));
                    holder.setTextColorRes(R.id.tv_request_approval_status, R.color.gray);
                    break;
                default:
                    holder.setTextColorRes(R.id.tv_request_approval_status, R.color.text_333);
                    holder.setText(R.id.tv_request_approval_status, "");
                    break;

            }
        }

        String tv_time = DateFormatUtils.convertTimestampDate(mContext, item.getRequestDateTime()) + " " +
                DateFormatUtils.convertTimestampTime(mContext, item.getRequestDateTime());
        holder.setText(R.id.tv_time, tv_time);
        holder.setText(R.id.tv_request_name, name);
        GlideUtil.loadImageViewUser(mContext, photoUrl, (ImageView) holder.getView(R.id.iv_requester_head));
        // effectiveDuration is multiplied by 60 before formatting, so it is taken as minutes; 90
        // becomes 5400 seconds for secondToTime.
        String tv_leave_total_hour = DateFormatUtils.secondToTime(item.getEffectiveDuration() * 60);
        holder.setText(R.id.tv_leave_total_hour, tv_leave_total_hour);
    }
}
