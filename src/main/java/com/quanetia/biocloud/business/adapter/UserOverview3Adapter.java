/*
 * Renders the leave table of the overview: per row, a name and three hour amounts (total, assigned
 * and banked), shown in the total, used and available views. The divider under each row is hidden
 * on the last row of mList.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.OverviewSchedules3Bean;
import com.quanetia.biocloud.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * overview 请假表
 */
public class UserOverview3Adapter extends CommonAdapter<OverviewSchedules3Bean.PayloadBean.ResultsBean.ListBean> {
    private Context mContext;
    private List<OverviewSchedules3Bean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();

    public UserOverview3Adapter(Context context, int layoutId, List<OverviewSchedules3Bean.PayloadBean.ResultsBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<OverviewSchedules3Bean.PayloadBean.ResultsBean.ListBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, OverviewSchedules3Bean.PayloadBean.ResultsBean.ListBean item, int position) {
        // mList must hold as many items as the bound list for the last row to be found. With 4
        // items, only position 3 hides the line.
        if (position == mList.size() - 1) {
            holder.setVisible(R.id.line_bottom, false);
        } else {
            holder.setVisible(R.id.line_bottom, true);
        }
        //名字
        holder.setText(R.id.tv_name, item.getName());
        // Hour fields are in minutes and are converted to seconds for formatting. Non-positive
        // values clear the text so the recycled view holds no earlier row's value.
        if (item.getTotalHours() > 0) {
            // For example, a total of 90 minutes becomes 5400 seconds before secondToTime formats
            // it; the same conversion applies to assigned and banked hours.
            holder.setText(R.id.tv_total, DateFormatUtils.secondToTime(item.getTotalHours() * 60));
        } else {
            holder.setText(R.id.tv_total, "");
        }
        if (item.getAssignedHours() > 0) {
            holder.setText(R.id.tv_used, DateFormatUtils.secondToTime(item.getAssignedHours() * 60));
        } else {
            holder.setText(R.id.tv_used, "");
        }
        if (item.getBankedHours() > 0) {
            holder.setText(R.id.tv_available, DateFormatUtils.secondToTime(item.getBankedHours() * 60));
        } else {
            holder.setText(R.id.tv_available, "");
        }
    }
}
