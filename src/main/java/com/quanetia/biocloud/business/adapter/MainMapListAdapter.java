/*
 * Shows each work location as one row holding only its name, with CommonAdapter creating,
 * recycling and binding rows through convert.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.WorkLoactionsBean;

import java.util.ArrayList;
import java.util.List;

public class MainMapListAdapter extends CommonAdapter<WorkLoactionsBean.PayloadBean.ResultsBean.ListBean> {

	private List<WorkLoactionsBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
	private Context mContext;

	public MainMapListAdapter(Context context, int layoutId, List<WorkLoactionsBean.PayloadBean.ResultsBean.ListBean> datas) {
		super(context, layoutId, datas);
		this.mContext = context;
		mList.clear();
		mList.addAll(datas);
	}

	public void setData(List<WorkLoactionsBean.PayloadBean.ResultsBean.ListBean> mList) {
		this.mList = mList;
	}

	@Override
	protected void convert(ViewHolder holder, WorkLoactionsBean.PayloadBean.ResultsBean.ListBean listBean, final int position) {
		// Only the name is bound, so the layout passed as layoutId must contain tv_text.
		holder.setText(R.id.tv_text,listBean.getName());
	}
}
