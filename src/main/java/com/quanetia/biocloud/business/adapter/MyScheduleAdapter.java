/*
 * Shows one schedule row per day, with the weekday and date, and either a dash for a day with no
 * schedule or a start-to-end shift range. A copy of the starting list taken in the constructor
 * decides which row is last, and that row hides its bottom line.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.ScheduleWeekPeriodBean;
import com.quanetia.biocloud.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class MyScheduleAdapter extends CommonAdapter<ScheduleWeekPeriodBean.PayloadBean.ResultsBean.ListBean> {

	private List<ScheduleWeekPeriodBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
	private Context mContext;

	public MyScheduleAdapter(Context context, int layoutId, List<ScheduleWeekPeriodBean.PayloadBean.ResultsBean.ListBean> datas) {
		super(context, layoutId, datas);
		this.mContext = context;
		mList.clear();
		mList.addAll(datas);
	}

	public void setData(List<ScheduleWeekPeriodBean.PayloadBean.ResultsBean.ListBean> mList) {
		this.mList = mList;
	}

	@Override
	protected void convert(ViewHolder holder, ScheduleWeekPeriodBean.PayloadBean.ResultsBean.ListBean listBean, final int position) {
		// Both branches set visibility, so a recycled row never keeps the last row's hidden line.
		if (position == mList.size() -1){
			holder.setVisible(R.id.line_bottom,false);
		}else {
			holder.setVisible(R.id.line_bottom,true);
		}
		holder.setText(R.id.tv_date,  listBean.getWeek()+" "+DateFormatUtils.convertTimestampDate(mContext, listBean.getScheduleDate()));
		// isSchedule 0 means no shift, shown as a dash; any other value formats the start and end
		// times.
		if (listBean.getIsSchedule() == 0) {
			holder.setText(R.id.tv_shift, "-");
		} else {
			// Start and end are multiplied by 60 before secondToTime, so they are minutes: a start
			// of 540 becomes 32400 seconds.
			String start = DateFormatUtils.secondToTime(listBean.getStartFromTime()*60);
			String end = DateFormatUtils.secondToTime(listBean.getEndToTime()*60);
			holder.setText(R.id.tv_shift, DateFormatUtils.convertStringToTimestampOverView(start, mContext) + "-" + DateFormatUtils.convertStringToTimestampOverView(end, mContext));
		}


	}
}
