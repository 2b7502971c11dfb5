/*
 * Renders schedule rows for an overview: the date, the shift span or a not-scheduled text, and the
 * worked duration, with a divider under every row except the last. Minute counts from the item are
 * turned into seconds before formatting.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.OverviewSchedules1Bean;
import com.quanetia.biocloud.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * overview 时间表
 */
public class UserOverview1Adapter extends CommonAdapter<OverviewSchedules1Bean.PayloadBean.ResultsBean.ListBean> {
    private Context mContext;
    private List<OverviewSchedules1Bean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();

    public UserOverview1Adapter(Context context, int layoutId, List<OverviewSchedules1Bean.PayloadBean.ResultsBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<OverviewSchedules1Bean.PayloadBean.ResultsBean.ListBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, OverviewSchedules1Bean.PayloadBean.ResultsBean.ListBean item, int position) {
        // The last row is judged by mList, so mList must match the rows being bound. With an empty
        // mList the index is -1, and every row keeps its divider.
        if (position == mList.size() - 1) {
            holder.setVisible(R.id.line_bottom, false);
        } else {
            holder.setVisible(R.id.line_bottom, true);
        }
        //时间 日期
        holder.setText(R.id.tv_date, DateFormatUtils.convertTimestampDate(mContext, item.getScheduleDate()));
        if (item.getIsSchedule() == 0) {
            holder.setText(R.id.tv_shift, mContext.getResources().getString(R.string.overview_shift_statues));
        } else {
            // Start and end are given in minutes; for example a start of 540 becomes 32400 seconds
            // for secondToTime. The formatted start and end are joined with "-" and a line break,
            // so the end shows on a second line.
            String startTime = DateFormatUtils.secondToTime(item.getStartFromTime() * 60);
            String endTime = DateFormatUtils.secondToTime(item.getEndToTime() * 60);
            holder.setText(R.id.tv_shift, DateFormatUtils.convertStringToTimestampOverView(startTime, mContext) + "-\n" + DateFormatUtils.convertStringToTimestampOverView(endTime, mContext));
        }

        // A duration of zero or less clears the text, so a recycled view shows no earlier value.
        if (item.getWorkDuration() > 0) {
            holder.setText(R.id.tv_workin, DateFormatUtils.secondToTime(item.getWorkDuration() * 60));
        } else {
            holder.setText(R.id.tv_workin, "");
        }
    }
}
