/*
 * Binds AdminAccessArvinBean rows for a RecyclerView, showing the zone and device values as text.
 * The constructor copies the given items into mList.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.AdminAccessArvinBean;

import java.util.ArrayList;
import java.util.List;

public class AdminAccessArvinAdapter extends CommonAdapter<AdminAccessArvinBean> {

    private List<AdminAccessArvinBean> mList = new ArrayList<>();
    /**
     * A private field that hides the superclass mContext; it is set to the same context that is
     * passed to super.
     */
    private Context mContext;

    public AdminAccessArvinAdapter(Context context, int layoutId, List<AdminAccessArvinBean> list) {
        super(context, layoutId, list);
        this.mContext = context;
        mList.clear();
        mList.addAll(list);
    }

    /**
     * Only swaps the mList reference and does not call notifyDataSetChanged.
     */
    public void setData(List<AdminAccessArvinBean> list) {
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, AdminAccessArvinBean arvinBean, int i) {
        // Appending an empty string turns whatever getDevice returns into text for setText.
        holder.setText(R.id.tv_zone, arvinBean.getZone());
        holder.setText(R.id.tv_device, arvinBean.getDevice() + "");
    }
}
