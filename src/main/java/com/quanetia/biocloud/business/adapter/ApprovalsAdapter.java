/*
 * Renders an approval request in a list row: the time or time range, the request type, a leave
 * duration and a coloured status label. Rows whose request type is "AP" show a single adjustment
 * time. Every other type shows a start–end range and a total duration. The tabIndex, given at
 * construction or through setTabIndex, decides whether the status label always reads as pending or
 * follows the request's own status code. setTabIndex does not request a redraw itself.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.AdminApprovalsPending;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ApprovalsAdapter extends CommonAdapter<AdminApprovalsPending.PayloadBean.ResultsBean.ListBean> {

    private Context mContext;
    private List<AdminApprovalsPending.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private int tabIndex;

    public ApprovalsAdapter(Context mContext, int layoutId, List<AdminApprovalsPending.PayloadBean.ResultsBean.ListBean> datas, int tabIndex) {
        super(mContext, layoutId, datas);
        this.tabIndex = tabIndex;
        this.mContext = mContext;
        mList.clear();
        mList.addAll(datas);
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setData(List<AdminApprovalsPending.PayloadBean.ResultsBean.ListBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, AdminApprovalsPending.PayloadBean.ResultsBean.ListBean bean, int position) {
        // "AP" rows hide the end time, the joining view between the two times and the
        // total-duration block, and they label the type with the manual-log string instead of the
        // request code.
        if (bean.getRequestType().equals("AP")) {
            holder.setText(R.id.tv_leave_start_time, DateFormatUtils.convertTimestampDate(mContext, bean.getAdjustmentDateTime()) + " " + DateFormatUtils.convertTimestampTime(mContext, bean.getAdjustmentDateTime()));
            holder.setVisible(R.id.tv_leave_end_time, false);
            holder.setVisible(R.id.tv_and, false);
            holder.setText(R.id.tv_type,mContext.getResources().getString( R.string.request_type_manual_log));
            holder.setVisible(R.id.ll_leave_total, false);
        } else {
            // Views hidden for an "AP" row are made visible again here, because a recycled row may
            // still carry the hidden state from an earlier bind.
            holder.setVisible(R.id.tv_leave_end_time, true);
            holder.setVisible(R.id.tv_and, true);
            String startDate = DateFormatUtils.convertTimestampDate(mContext, bean.getStartDateTime()) + " " + DateFormatUtils.convertTimestampTime(mContext, bean.getStartDateTime());
            String endDate = DateFormatUtils.convertTimestampDate(mContext, bean.getEndDateTime()) + " " + DateFormatUtils.convertTimestampTime(mContext, bean.getEndDateTime());
            holder.setText(R.id.tv_leave_start_time, startDate);
            holder.setText(R.id.tv_leave_end_time, endDate);
            holder.setText(R.id.tv_type, bean.getRequestCode());
            holder.setVisible(R.id.ll_leave_total, true);
            // The effective duration is multiplied by 60 before formatting, so it is treated as
            // minutes: 90 becomes 5400 seconds.
            holder.setText(R.id.tv_leave_total_hour, DateFormatUtils.secondToTime(bean.getEffectiveDuration() * 60));
        }
        int status = bean.getRequestStatus();
        // On tab 0, every row shows the pending label in the default colour, whatever its status
        // code.
        if (tabIndex == 0) {
            holder.setTextColorRes(R.id.tv_request_approval_status, R.color.text_333);
            holder.setText(R.id.tv_request_approval_status, mContext.getResources().getString( R.string.admin_approvals_pending_requests));
        } else {
            // Other tabs map each status code to a label and colour: 1 is rejected in red, 2
            // approved in green and 3 revoked in gray. Code 0 and any unknown code get an empty
            // label in the default colour, which also clears text left on a recycled row.
            switch (status) {
                case 0:
                    holder.setTextColorRes(R.id.tv_request_approval_status, R.color.text_333);
                    holder.setText(R.id.tv_request_approval_status, "");
                    break;
                case 1:
                    holder.setTextColorRes(R.id.tv_request_approval_status, R.color.text_red);
                    holder.setText(R.id.tv_request_approval_status, mContext.getResources().getString( R.string.admin_approvals_rejected));
                    break;
                case 2:
                    holder.setTextColorRes(R.id.tv_request_approval_status, R.color.text_green);
                    holder.setText(R.id.tv_request_approval_status, mContext.getResources().getString( R.string.my_request_processed_approve));
                    break;
                case 3:
                    holder.setText(R.id.tv_request_approval_status, mContext.getResources().getString( R.string.user_approvla_revoked));
                    holder.setTextColorRes(R.id.tv_request_approval_status, R.color.gray);
                    break;
                default:
                    holder.setTextColorRes(R.id.tv_request_approval_status, R.color.text_333);
                    holder.setText(R.id.tv_request_approval_status, "");
                    break;
            }
        }
        // The request time, the requester's name and the avatar are set for every row, whatever
        // its type or tab.
        holder.setText(R.id.tv_time, DateFormatUtils.convertTimestampDate(mContext, bean.getRequestDateTime()) + " " + DateFormatUtils.convertTimestampTime(mContext, bean.getRequestDateTime()));
        holder.setText(R.id.tv_request_name, bean.getFormattedName());
        GlideUtil.loadImageViewUser(mContext, bean.getImageUrl(), (ImageView) holder.getView(R.id.iv_requester_head));
    }
}
