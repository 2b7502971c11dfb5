/*
 * Renders the clock-in table of the overview: for each row, the date and the clock-in and
 * clock-out times, each converted from a timestamp, with the divider hidden under the last row.
 * Timestamps of zero or less appear as empty text.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.OverviewSchedules2Bean;
import com.quanetia.biocloud.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * overview 打卡表
 */
public class UserOverview2Adapter extends CommonAdapter<OverviewSchedules2Bean.PayloadBean.ResultsBean.ListBean> {
    private Context mContext;
    private List<OverviewSchedules2Bean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();

    public UserOverview2Adapter(Context context, int layoutId, List<OverviewSchedules2Bean.PayloadBean.ResultsBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<OverviewSchedules2Bean.PayloadBean.ResultsBean.ListBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, OverviewSchedules2Bean.PayloadBean.ResultsBean.ListBean item, int position) {
        // The last row is judged against mList, which is the constructor's copy or the list given
        // to setData. For a list of 3, only position 2 hides the divider.
        if (position == mList.size() - 1) {
            holder.setVisible(R.id.line_bottom, false);
        } else {
            holder.setVisible(R.id.line_bottom, true);
        }
        // A non-positive timestamp means no value; the text is then cleared, so a recycled view
        // does not show an earlier item's value.
        if (item.getInDate() > 0) {
            holder.setText(R.id.tv_date, DateFormatUtils.convertTimestampDate(mContext, item.getInDate()));
        } else {
            holder.setText(R.id.tv_date, "");
        }
        // Clock-in and clock-out follow the same rule as the date, but use the time formatter
        // rather than the date formatter.
        if (item.getClockInDateTime() > 0) {
            holder.setText(R.id.tv_in, DateFormatUtils.convertTimestampTime(mContext, item.getClockInDateTime()));
        } else {
            holder.setText(R.id.tv_in, "");
        }
        if (item.getClockOutDateTime() > 0) {
            holder.setText(R.id.tv_out, DateFormatUtils.convertTimestampTime(mContext, item.getClockOutDateTime()));
        } else {
            holder.setText(R.id.tv_out, "");
        }
    }
}
