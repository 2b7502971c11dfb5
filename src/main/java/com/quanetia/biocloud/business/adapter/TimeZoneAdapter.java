/*
 * Shows time zones as rows of name and UTC value and reports which row the user tapped. convert
 * writes the item's key name and key value, then puts a click listener on the whole row that
 * passes the row's position to the listener registered through setOnViewClickListener.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.DeviceTimeZoneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 时区adapter
 */
public class TimeZoneAdapter extends CommonAdapter<DeviceTimeZoneBean.PayloadBean.ResultsBean.ListBean> {
    private Context mContext;
    private OnViewClickListener onViewClickListener;
    private List<DeviceTimeZoneBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();

    public TimeZoneAdapter(Context context, int layoutId, List<DeviceTimeZoneBean.PayloadBean.ResultsBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void setData(List<DeviceTimeZoneBean.PayloadBean.ResultsBean.ListBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, DeviceTimeZoneBean.PayloadBean.ResultsBean.ListBean item, int position) {
        holder.setText(R.id.tv_zone_name, item.getKeyName());
        holder.setText(R.id.tv_zone_utc, item.getKeyValue());
        // The click listener is replaced on every bind and captures the position given at that
        // bind. The registered listener is read at click time, so it may be set after rows are
        // shown, and taps are dropped while it is null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.setItemClickListener(position);
                }
            }
        });
    }

    /**
     * Callback for row taps; the argument is the adapter position of the tapped row.
     */
    public interface OnViewClickListener {
        void setItemClickListener(int position);
    }
}
