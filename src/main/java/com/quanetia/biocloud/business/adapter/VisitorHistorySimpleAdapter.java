/*
 * Renders one visit inside a day group of the visitor history: a status colour bar and icon, the
 * start and check-in times, the visitor's name and avatar, and the host name.
 * VisitorHistoryAdapter creates one instance per outer row over that day's value list. So mList
 * holds only that day's visits, and the last-row divider check covers only the group.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.VisitorHistoryListBean;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class VisitorHistorySimpleAdapter extends CommonAdapter<VisitorHistoryListBean.PayloadBean.ResultsBean.VoBean.ValueListBean> {
    private Context mContext;
    private List<VisitorHistoryListBean.PayloadBean.ResultsBean.VoBean.ValueListBean> mList = new ArrayList<>();

    public VisitorHistorySimpleAdapter(Context context, int layoutId, List<VisitorHistoryListBean.PayloadBean.ResultsBean.VoBean.ValueListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<VisitorHistoryListBean.PayloadBean.ResultsBean.VoBean.ValueListBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, VisitorHistoryListBean.PayloadBean.ResultsBean.VoBean.ValueListBean item, int position) {
        int status = item.getStatus();
        // Statuses 7 and 3 share the green bar and visiting icon, 4 gets the orange bar with the
        // icon cleared, and any other status falls back to the gray bar and pending icon.
        if (status == 7 || status == 3) {
            holder.setBackgroundColor(R.id.view_detail_line_status, mContext.getResources().getColor(R.color.text_green));
            holder.setImageDrawable(R.id.iv_detail_status, mContext.getResources().getDrawable(R.mipmap.visitor_visiting));
        } else if (status == 4) {
            holder.setBackgroundColor(R.id.view_detail_line_status, mContext.getResources().getColor(R.color.visitor_history_FF9300));
            holder.setImageDrawable(R.id.iv_detail_status, null);
        } else {
            holder.setBackgroundColor(R.id.view_detail_line_status, mContext.getResources().getColor(R.color.gray));
            holder.setImageDrawable(R.id.iv_detail_status, mContext.getResources().getDrawable(R.mipmap.visitor_pending_visit));
        }

        //具体时间
        Long startFromDateTime = item.getStartFromDateTime();
        Long checkInDateTime = item.getCheckInDateTime();
        // The times are boxed Long values, so null is checked before the comparison. Null, or a
        // value of zero or less, clears the text instead of being formatted.
        if (startFromDateTime == null || startFromDateTime <= 0) {
            holder.setText(R.id.tv_his_1_start_time, "");
        } else {
            holder.setText(R.id.tv_his_1_start_time, DateFormatUtils.convertTimestampTime(mContext, startFromDateTime));
        }
        if (checkInDateTime == null || checkInDateTime <= 0) {
            holder.setText(R.id.tv_his_1_end_time, "");
        } else {
            holder.setText(R.id.tv_his_1_end_time, DateFormatUtils.convertTimestampTime(mContext, checkInDateTime));
        }

        //姓名
        holder.setText(R.id.tv_his_1_name, item.getVisitorName());
        GlideUtil.loadImageViewVisitor0(mContext, item.getAvatar(), holder.getView(R.id.iv_his_1_head));
        // With a group of 2 visits, position 1 hides the bottom line, so the last visit of each
        // day has no divider.
        if (position == mList.size() - 1) {
            holder.setVisible(R.id.view_line_bottom, false);
        } else {
            holder.setVisible(R.id.view_line_bottom, true);
        }
        // The host line is the localized host label, a space and the employee name. A null name
        // would appear as the text "null" through string concatenation.
        holder.setText(R.id.tv_host_name, mContext.getString(R.string.visitor_history_host
        ) + " " + item.getEmployeeName());

    }
}
