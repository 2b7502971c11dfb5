/*
 * Binds a list of strings as name rows for a RecyclerView, with a bottom line shown only on the
 * final row. For example, with three items only position 2 shows the line.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;

import java.util.ArrayList;
import java.util.List;

public class AdminAccessAssignmentAdapter extends CommonAdapter<String> {

    private List<String> mList = new ArrayList<>();
    private Context mContext;

    /**
     * The constructor copies the item references into mList; the superclass receives the original
     * list.
     */
    public AdminAccessAssignmentAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    /**
     * Replaces mList without calling notifyDataSetChanged.
     */
    public void setData(List<String> list) {
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, String s, int position) {
        // Uses the adapter's own item count, so the line always falls on the last shown row.
        holder.setVisible(R.id.line_bottom, position == getItemCount() - 1);
        holder.setText(R.id.tv_name, s);
    }
}
