/*
 * Binds router entries to a RecyclerView list, each row showing only the entry's remark text. The
 * base adapter draws the list passed to the constructor. This class keeps its own copy of that
 * list, and setData only replaces the reference to that copy without asking for a redraw.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.RouterBeanSerializable;

import java.util.ArrayList;
import java.util.List;

public class AdminRouterAdapter extends CommonAdapter<RouterBeanSerializable> {
    private List<RouterBeanSerializable> listBeans=new ArrayList<>();
    private Context context;
    public AdminRouterAdapter(Context mContext, int layoutId, List<RouterBeanSerializable> datas) {
        super(mContext, layoutId, datas);
        this.mContext = mContext;
        listBeans.clear();
        listBeans.addAll(datas);
    }

    public void setData(List<RouterBeanSerializable> datas) {
        this.listBeans = datas;
    }

    @Override
    protected void convert(ViewHolder holder, RouterBeanSerializable bean, int position) {
        holder.setText(R.id.item_router_tv,bean.getRemark());
    }
}
