/*
 * Shows name and value pairs, one pair per row, with every name drawn in a color given at
 * construction.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.MyProfilebean;

import java.util.ArrayList;
import java.util.List;

public class MyProfileListAdapter extends CommonAdapter<MyProfilebean> {

	private List<MyProfilebean> mList = new ArrayList<>();
	private Context mContext;
	private int textColor;

	public MyProfileListAdapter(Context context, int layoutId, List<MyProfilebean> datas, int color) {
		super(context, layoutId, datas);
		this.mContext = context;
		// The color is applied with setTextColor, so it is a color value, not a resource id.
		textColor = color;
		mList.clear();
		mList.addAll(datas);
	}

	public void setData(List<MyProfilebean> mList) {
		this.mList = mList;
	}

	@Override
	protected void convert(ViewHolder holder, MyProfilebean listBean, final int position) {

		holder.setTextColor(R.id.tv_name, textColor);
		holder.setText(R.id.tv_name, listBean.getName());
		holder.setText(R.id.tv_value, listBean.getValue());

	}
}
