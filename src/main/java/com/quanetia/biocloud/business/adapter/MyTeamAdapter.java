/*
 * Shows one team member per row with formatted name, employee number and position title, and loads
 * the member's avatar image through GlideUtil. CommonAdapter creates and recycles the rows and
 * calls convert for each position.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.TeamEmployeesBean;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class MyTeamAdapter extends CommonAdapter<TeamEmployeesBean.PayloadBean.ResultsBean.ListBean> {

	private List<TeamEmployeesBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
	private Context mContext;

	public MyTeamAdapter(Context context, int layoutId, List<TeamEmployeesBean.PayloadBean.ResultsBean.ListBean> datas) {
		super(context, layoutId, datas);
		this.mContext = context;
		mList.clear();
		mList.addAll(datas);
	}

	public void setData(List<TeamEmployeesBean.PayloadBean.ResultsBean.ListBean> mList) {
		this.mList = mList;
	}

	@Override
	protected void convert(ViewHolder holder, TeamEmployeesBean.PayloadBean.ResultsBean.ListBean listBean, final int position) {

		holder.setText(R.id.tv_name, listBean.getFormattedName());
		holder.setText(R.id.tv_number, listBean.getEmployeeNo());
		holder.setText(R.id.tv_position, listBean.getPositionTitle());

		ImageView iv_team_head = holder.getView(R.id.iv_team_head);
		// The avatar is loaded on every bind, so a recycled row gets the image for its new member.
		GlideUtil.loadImageViewUser(mContext, listBean.getAvatar(), iv_team_head);

	}
}
