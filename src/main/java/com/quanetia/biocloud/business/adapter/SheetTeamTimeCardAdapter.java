/*
 * Fills one row per team member with name, department, worked duration and avatar, using the same
 * view ids as SheetTeamAttendanceAdapter. mList is a copy of the constructor's list that convert
 * never reads, so each row is drawn only from its own item.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.AdminTimeCardDetailsBean;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤管理员的打卡记录卡片的adapter
 * 团队考勤查看的adapter
 */
public class SheetTeamTimeCardAdapter extends CommonAdapter<AdminTimeCardDetailsBean.PayloadBean.ResultsBean.ListBean> {
    private List<AdminTimeCardDetailsBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private Context mContext;

    public SheetTeamTimeCardAdapter(Context context, int layoutId, List<AdminTimeCardDetailsBean.PayloadBean.ResultsBean.ListBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<AdminTimeCardDetailsBean.PayloadBean.ResultsBean.ListBean> datas) {
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, AdminTimeCardDetailsBean.PayloadBean.ResultsBean.ListBean item, int position) {
        holder.setText(R.id.tv_name, item.getEmployeeName());
        holder.setText(R.id.tv_department, item.getDepartmentName());
        // getDuration is multiplied by 60 before formatting, so it is treated as minutes; 480
        // becomes 28800 seconds for secondToTime.
        holder.setText(R.id.tv_employee_id_or_time, DateFormatUtils.secondToTime(item.getDuration() * 60));
        //团队图像
        GlideUtil.loadImageViewUser(mContext, item.getAvatarUrl(), (ImageView) holder.getView(R.id.iv_team_head));
    }
}
