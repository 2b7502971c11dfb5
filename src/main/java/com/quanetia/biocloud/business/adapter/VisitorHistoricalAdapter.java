/*
 * Shows past visitors one per row, with formatted name, company, telephone number and avatar.
 * convert reads only the bound item. mList keeps a copy of the constructor list, and setData swaps
 * in the caller's list without copying it or refreshing the view.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.VisitorHistoricalListBean;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史访客页面-adapter
 */
public class VisitorHistoricalAdapter extends CommonAdapter<VisitorHistoricalListBean.PayloadBean.ResultsBean.ListBean> {
    private Context mContext;
    private List<VisitorHistoricalListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();

    public VisitorHistoricalAdapter(Context context, int layoutId, List<VisitorHistoricalListBean.PayloadBean.ResultsBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);

    }


    public void setData(List<VisitorHistoricalListBean.PayloadBean.ResultsBean.ListBean> list) {
        mList = list;
    }

    /**
     * Every field is written on each bind, so a recycled row carries no value over from an earlier
     * visitor. The avatar goes through GlideUtil's user loader into the head image view.
     */
    @Override
    protected void convert(ViewHolder holder, VisitorHistoricalListBean.PayloadBean.ResultsBean.ListBean item, int position) {
        //姓名
        holder.setText(R.id.tv_vis_history_name, item.getFormattedName());
        //公司
        holder.setText(R.id.tv_vis_history_company, item.getCompanyName());
        //电话
        holder.setText(R.id.tv_vis_history_phone, item.getTelephone());
        //头像
        GlideUtil.loadImageViewUser(mContext, item.getAvatar(), holder.getView(R.id.iv_vis_history_head));
    }
}
