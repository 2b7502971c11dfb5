/*
 * Binds one row per count for a RecyclerView, taking the icon and name by row position from two
 * parallel arrays and showing the count as text.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;

import java.util.ArrayList;
import java.util.List;

public class AdminPieAttendanceAdapter extends CommonAdapter<Integer> {

    private List<Integer> mList = new ArrayList<>();
    private Context mContext;
    private int[] arrayAttendanceIcon;
    private String[] arrayAttendanceName;

    public AdminPieAttendanceAdapter(Context context, int layoutId, List<Integer> datas, int[] arrayAttendanceIcon, String[] arrayAttendanceName) {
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

    @Override
    protected void convert(ViewHolder holder, Integer integer, int position) {

        ImageView mImageView = holder.getView(R.id.iv_icon);
        // Both arrays must have at least as many entries as there are items. Example: counts [5,
        // 2, 0] with three icons and names make row 1 show icon[1], name[1] and 2. A shorter array
        // throws ArrayIndexOutOfBoundsException.
        mImageView.setImageResource(arrayAttendanceIcon[position]);
        holder.setText(R.id.tv_name, arrayAttendanceName[position]);
        // A null count prints as null, since String.valueOf receives an object.
        holder.setText(R.id.tv_number, String.valueOf(integer));
    }
}
