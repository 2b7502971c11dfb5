/*
 * Shows punch records, one row per entry: the weekday with the date, the clock-in time and the
 * clock-out time, each formatted by DateFormatUtils with the adapter's context. mList is copied
 * from the constructor's list. It is read only to decide which row is the last, so that row can
 * drop its bottom divider.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.PunchRecordPeriodOrWeekBean;
import com.quanetia.biocloud.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class PunchRecordsAdapter extends CommonAdapter<PunchRecordPeriodOrWeekBean.PayloadBean.ResultsBean.ListBean> {
    private List<PunchRecordPeriodOrWeekBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private Context mContext;

    public PunchRecordsAdapter(Context context, int layoutId, List<PunchRecordPeriodOrWeekBean.PayloadBean
            .ResultsBean.ListBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    /**
     * Replaces the mList reference without copying and without notifying the view. The divider
     * rule uses the new list only once rows are bound again.
     */
    public void setData(List<PunchRecordPeriodOrWeekBean.PayloadBean.ResultsBean.ListBean> datas) {
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, PunchRecordPeriodOrWeekBean.PayloadBean.ResultsBean.ListBean item, final int position) {
        
        // Hides the bottom divider on the last row only. With five entries, positions 0 to 3 show
        // it and position 4 hides it; an empty mList gives -1, which no position equals.
        holder.setVisible(R.id.line_bottom, position != (mList.size() - 1));

        // A zero or negative timestamp counts as "no value" and the field is cleared, so a
        // recycled row does not keep the text of an earlier item.
        if (item.getInDate() > 0) {
            // The weekday text comes straight from the item and is joined to the formatted date
            // with one space.
            String tv_date = item.getWeek() + " " + DateFormatUtils.convertTimestampDate(mContext, item.getInDate());
            holder.setText(R.id.tv_date, tv_date);
        } else {
            holder.setText(R.id.tv_date, "");
        }
        if (item.getClockInDateTime() > 0) {
            String tv_in = DateFormatUtils.convertTimestampTime(mContext, item.getClockInDateTime());
            holder.setText(R.id.tv_in, tv_in);
        } else {
            holder.setText(R.id.tv_in, "");
        }
        if (item.getClockOutDateTime() > 0) {
            String tv_out = DateFormatUtils.convertTimestampTime(mContext, item.getClockOutDateTime());
            holder.setText(R.id.tv_out, tv_out);
        } else {
            holder.setText(R.id.tv_out, "");
        }
    }
}
