/*
 * Binds one of today's visitor logbook entries per row: the avatar, the check-in and start times,
 * the visitor and host names, and a status colour bar with an icon. Rows come from the superclass
 * list. mList is a separate copy that setData replaces without changing what is shown.
 */
package com.quanetia.biocloud.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.LogBookTodayAllBean;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class VisitorLogbookTodayAllAdapter extends CommonAdapter<LogBookTodayAllBean.PayloadBean.ResultsBean.ListBean> {
    private Context mContext;
    private List<LogBookTodayAllBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();

    public VisitorLogbookTodayAllAdapter(Context context, int layoutId, List<LogBookTodayAllBean.PayloadBean.ResultsBean.ListBean> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setData( List<LogBookTodayAllBean.PayloadBean.ResultsBean.ListBean> mList) {
        this.mList = mList;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(ViewHolder holder, LogBookTodayAllBean.PayloadBean.ResultsBean.ListBean t, int position) {
        GlideUtil.loadImageViewVisitor0(mContext, t.getAvatar(),(ImageView) holder.getView(R.id.iv_logbook_today_head));
        // Both times are boxed Longs and may be null. Each is formatted through DateFormatUtils
        // only when it is present and greater than zero. Otherwise its text view is cleared,
        // so it does not keep text from an earlier binding.
        Long checkinTime = t.getCheckInDateTime();
        Long startTime = t.getStartFromDateTime();
        if (null != checkinTime && checkinTime > 0){
            holder.setText(R.id.tv_logbook_check_in_time, DateFormatUtils.convertTimestampTime(mContext, checkinTime));

        } else {
            holder.setText(R.id.tv_logbook_check_in_time, "");
        }
        if (null != startTime && startTime > 0){
            holder.setText(R.id.tv_logbook_start_time, DateFormatUtils.convertTimestampTime(mContext, startTime));

        } else {
            holder.setText(R.id.tv_logbook_start_time, "");
        }
        holder.setText(R.id.tv_logbook_visitor_name, t.getVisitorName());
        holder.setText(R.id.tv_logbook_host_name, t.getEmployeeName());
        // Status sets the bar colour and the icon. A status of 3 or 7 gives green with the
        // visiting icon, and 4 gives the FF9300 colour with no icon. Any other value, for example
        // 0 or 5, gives gray with the pending-visit icon.
        int num = t.getStatus();
        if (num == 3 || num == 7){
            holder.setBackgroundColor(R.id.view_line_status, mContext.getResources().getColor(R.color.text_green));
            holder.setImageDrawable(R.id.iv_detail_status, mContext.getResources().getDrawable(R.mipmap.visitor_visiting));
        } else if (num == 4){
            holder.setBackgroundColor(R.id.view_line_status, mContext.getResources().getColor(R.color.visitor_history_FF9300));
            // Setting null removes any icon that an earlier binding left on this reused row.
            holder.setImageDrawable(R.id.iv_detail_status, null);
        } else {
            holder.setBackgroundColor(R.id.view_line_status, mContext.getResources().getColor(R.color.gray));
            holder.setImageDrawable(R.id.iv_detail_status, mContext.getResources().getDrawable(R.mipmap.visitor_pending_visit));
        }
    }
}
