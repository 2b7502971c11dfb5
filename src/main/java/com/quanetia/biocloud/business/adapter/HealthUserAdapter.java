/*
 * Binds health punch records to list rows, with CommonAdapter calling convert once per visible
 * position. A mode value fixed at construction decides whether a row shows employee name and
 * position title or visitor name and telephone. Every row also gets a temperature with its unit,
 * an avatar image and a punch time.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.HealthUsersStatisticsBean;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.GlideUtil;
import com.quanetia.biocloud.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthUserAdapter extends CommonAdapter<HealthUsersStatisticsBean.PayloadBean.ResultsBean.ListBean> {

    /**
     * Set only in the constructor, so one adapter instance shows a single kind of person for its
     * whole life.
     */
    private int type = 0;

    public HealthUserAdapter(Context context, int layoutId, List<HealthUsersStatisticsBean.PayloadBean.ResultsBean.ListBean> datas, int type) {
        super(context, layoutId, datas);
        this.type = type;
    }

    @Override
    protected void convert(ViewHolder holder, HealthUsersStatisticsBean.PayloadBean.ResultsBean.ListBean item, final int position) {

        // 1: employee, otherwise visitor
        if (type == 1) {
            holder.setText(R.id.tv_user_name, item.getEmployeeName());
            holder.setText(R.id.tv_user_decs, item.getPositionTitle());
        } else {
            holder.setText(R.id.tv_user_name, item.getVisitorName());
            holder.setText(R.id.tv_user_decs, item.getTelephone());
        }
        String unit = TemperatureUtils.getTemperatureUnitString(item.getTemperatureUnit());
        // The value and unit string are joined with no separator, so the unit text follows the
        // number directly.
        holder.setText(R.id.tv_temperature, item.getTemperature() + unit);
        GlideUtil.loadImageViewVisitor0(mContext, item.getAvatarUrl(), (ImageView) holder.getView(R.id.iv_user_head));
        holder.setText(R.id.tv_time, DateFormatUtils.convertTimestampTime(mContext, item.getPunchDateTime()));
    }

    public void setData(List<HealthUsersStatisticsBean.PayloadBean.ResultsBean.ListBean> mList, ArrayList<String> pathList) {
        // Neither argument is kept, so rows are still drawn from the list given to the
        // constructor; this call only asks for a full rebind.
        notifyDataSetChanged();
    }

}
