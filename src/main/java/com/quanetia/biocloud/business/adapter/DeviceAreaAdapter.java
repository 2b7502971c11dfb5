/*
 * Lists device areas by name, one text row per entry. The base adapter draws the list passed to
 * the constructor, while this class's separate copy is only swapped by setData, which requests no
 * redraw.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.DeviceAreaBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceAreaAdapter extends CommonAdapter<DeviceAreaBean.PayloadBean.ResultsBean.ListBean> {
    private List<DeviceAreaBean.PayloadBean.ResultsBean.ListBean> listBeans=new ArrayList<>();
    private Context context;
    public DeviceAreaAdapter(Context mContext, int layoutId, List<DeviceAreaBean.PayloadBean.ResultsBean.ListBean> datas) {
        super(mContext, layoutId, datas);
        this.mContext = mContext;
        listBeans.clear();
        listBeans.addAll(datas);
    }

    public void setData(List<DeviceAreaBean.PayloadBean.ResultsBean.ListBean> datas) {
        this.listBeans = datas;
    }

    @Override
    protected void convert(ViewHolder holder, DeviceAreaBean.PayloadBean.ResultsBean.ListBean bean, int position) {
        // Only the area name is bound, and no other field of the entry is shown.
        holder.setText(R.id.item_area_tv,bean.getName());
    }
}
