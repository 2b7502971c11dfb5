/*
 * Binds one row per duration for a RecyclerView, taking the icon and name by position from two
 * parallel arrays and showing the value as formatted time.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class AdminPieTimecardAdapter extends CommonAdapter<Integer> {

    private List<Integer> mList = new ArrayList<>();
    private Context mContext;
    private int[] arrayAttendanceIcon;
    private String[] arrayAttendanceName;

    public AdminPieTimecardAdapter(Context context, int layoutId, List<Integer> datas, int[] arrayAttendanceIcon, String[] arrayAttendanceName) {
        super(context, layoutId, datas);
        this.mContext = context;
        this.arrayAttendanceIcon = arrayAttendanceIcon;
        this.arrayAttendanceName = arrayAttendanceName;
        mList.clear();
        mList.addAll(datas);
    }


    public void setData(List<Integer> list) {
        this.mList = list;
    }

    /**
     * Each item is a count of minutes; 90 becomes 5400 seconds before DateFormatUtils.secondToTime
     * formats it. A null item throws NullPointerException on unboxing, and the arrays must be at
     * least as long as the item list or indexing by position fails.
     */
    @Override
    protected void convert(ViewHolder holder, Integer integer, int position) {

        ImageView mImageView = holder.getView(R.id.iv_icon);
        mImageView.setImageResource(arrayAttendanceIcon[position]);
        holder.setText(R.id.tv_name, arrayAttendanceName[position]);

        // minutes to seconds
        holder.setText(R.id.tv_duration, DateFormatUtils.secondToTime(integer * 60));
    }
}
