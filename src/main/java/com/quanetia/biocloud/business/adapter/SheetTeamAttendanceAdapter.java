/*
 * Fills one row per team member for an attendance view: name, department, employee number and
 * avatar, with the avatar loaded through GlideUtil from the item's URL. mList holds a copy of the
 * constructor's list and is replaced by setData, but convert reads only the item it is given.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.AdminAttendanceDetailsBean;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 团队考勤查看的adapter
 */
public class SheetTeamAttendanceAdapter extends CommonAdapter<AdminAttendanceDetailsBean.PayloadBean.ResultsBean.ListBean> {
    private List<AdminAttendanceDetailsBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private Context mContext;

    public SheetTeamAttendanceAdapter(Context context, int layoutId, List<AdminAttendanceDetailsBean.PayloadBean.ResultsBean.ListBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<AdminAttendanceDetailsBean.PayloadBean.ResultsBean.ListBean> datas) {
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, AdminAttendanceDetailsBean.PayloadBean.ResultsBean.ListBean item, int position) {
        holder.setText(R.id.tv_name, item.getEmployeeName());
        holder.setText(R.id.tv_department, item.getDepartmentName());

        // The view named for either an ID or a time gets the employee number here.
        // SheetTeamTimeCardAdapter fills a view with the same id with a duration instead.
        holder.setText(R.id.tv_employee_id_or_time, item.getEmployeeNo());

        //团队图像
        GlideUtil.loadImageViewUser(mContext, item.getAvatarUrl(), (ImageView) holder.getView(R.id.iv_team_head));
    }
}
