/*
 * Binds a list of strings into a RecyclerView and writes each string into the tv_name view of the
 * given row layout. mList keeps its own copy of the constructor's list, and the convert method
 * never reads it.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;

import java.util.ArrayList;
import java.util.List;

public class OverviewSelectDialogAdapter extends CommonAdapter<String> {
    private List<String> mList = new ArrayList<String>();
    private Context mContext;

    public OverviewSelectDialogAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    /**
     * Replaces the mList reference without copying the list and without notifying the view.
     */
    public void setData(List<String> datas) {
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, String item, final int position) {
        holder.setText(R.id.tv_name, item);
    }
}
