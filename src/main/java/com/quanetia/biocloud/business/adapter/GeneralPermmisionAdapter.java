/*
 * Renders access-permission rules, each row showing a name, a default badge, who the rule covers,
 * a time window and the days it applies. setData stores the new list in this class's own field and
 * requests a full redraw, while the beans bound in convert come from the base adapter's data.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.GeneralPermissionListBean;

import java.util.ArrayList;
import java.util.List;

public class GeneralPermmisionAdapter extends CommonAdapter<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean> {
    private List<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean> mList=new ArrayList<>();
    public GeneralPermmisionAdapter(Context mContext, int layoutId, List<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean> datas) {
        super(mContext, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean bean, int position) {
        holder.setText(R.id.tv_permission_name,bean.getName());
        holder.getView(R.id.tv_defaut).setVisibility(bean.isDefaut()?View.VISIBLE:View.GONE);
        // A rule that covers all employees shows the all-access text, and that check comes first.
        // Otherwise a null name list gives an empty field, and any other list is shown through
        // getEmployeeNamesString.
        if (bean.isAllEmployee()) {
            holder.setText(R.id.tv_persons_value, mContext.getString(R.string.access_all));
        } else {
            if (bean.getEmployeeNames() == null) {
                holder.setText(R.id.tv_persons_value, "");
            } else {
                holder.setText(R.id.tv_persons_value, bean.getEmployeeNamesString());
            }
        }
        holder.setText(R.id.tv_time_value,bean.getStartAndEndTime(mContext));
        // A rule that applies every day shows a fixed label instead of the day list from getDays.
        holder.setText(R.id.tv_days_value,bean.isEveryDay()?mContext.getString(R.string.access_levels_everyday):bean.getDays());
    }
    public void setData(List<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean> datas) {
        mList=datas;
        notifyDataSetChanged();
    }
}
