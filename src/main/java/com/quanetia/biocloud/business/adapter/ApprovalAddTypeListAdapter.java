/*
 * Lists approval request types by name, one text row per entry. The base adapter renders the list
 * given at construction, while setData only swaps this class's own copy and triggers no redraw.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.ApprovalsTypeBean;

import java.util.ArrayList;
import java.util.List;

public class ApprovalAddTypeListAdapter extends CommonAdapter<ApprovalsTypeBean.PayloadBean.ResultsBean.ListBean> {
    private List<ApprovalsTypeBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private Context mContext;
    public ApprovalAddTypeListAdapter(Context mContext, int layoutId, List<ApprovalsTypeBean.PayloadBean.ResultsBean.ListBean> datas) {
        super(mContext, layoutId, datas);
        this.mContext = mContext;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<ApprovalsTypeBean.PayloadBean.ResultsBean.ListBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, ApprovalsTypeBean.PayloadBean.ResultsBean.ListBean bean, int position) {
        // Each row shows just the type's name, and no other field of the entry is read here.
        holder.setText(R.id.tv_text, bean.getName());
    }
}
