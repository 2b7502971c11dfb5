/*
 * Lists door devices with name, access point and online state, and lets the user tap the lock icon
 * of an online device. convert picks red offline or green online text and icons from the item's
 * online status. It then wires the lock icon to the listener set through setOnViewClickListener,
 * passing the row position.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.AdminAccessListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 门禁页面adapter
 */
public class UserDoorAccessAdapter extends CommonAdapter<AdminAccessListBean.PayloadBean.ResultsBean.ListBean> {
    private Context mContext;
    private OnViewClickListener onViewClickListener;
    private List<AdminAccessListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();

    public UserDoorAccessAdapter(Context context, int layoutId, List<AdminAccessListBean.PayloadBean.ResultsBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public OnViewClickListener getOnViewClickListener() {
        return onViewClickListener;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void setData(List<AdminAccessListBean.PayloadBean.ResultsBean.ListBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, AdminAccessListBean.PayloadBean.ResultsBean.ListBean item, int position) {
        holder.setText(R.id.tv_name, item.getDeviceName());
        holder.setText(R.id.tv_accessPoint, item.getAccessPoint());
        int onlineStatus = item.getOnlineStatus();

        // Only 0 counts as offline; every other value, including values other than 1, gets the
        // online colour, icons and text.
        if (onlineStatus == 0) {
            holder.setTextColor(R.id.tv_online, mContext.getResources().getColor(R.color.redc1));
            holder.setImageResource(R.id.iv_online, R.mipmap.door_online_no);
            holder.setImageResource(R.id.iv_lock, R.mipmap.door_lock_no);
            holder.setText(R.id.tv_online, mContext.getResources().getString(R.string.admin_device_offline));
        } else {
            holder.setTextColor(R.id.tv_online, mContext.getResources().getColor(R.color.text_green));
            holder.setImageResource(R.id.iv_online, R.mipmap.door_online);
            holder.setImageResource(R.id.iv_lock, R.mipmap.door_lock);
            holder.setText(R.id.tv_online, mContext.getResources().getString(R.string.admin_device_online));
        }
        // The tap is forwarded only when the status is exactly 1 and a listener is set. Offline
        // rows, and rows with a status other than 0 or 1 that still look online, ignore lock taps.
        // Status and position are captured at bind time.
        holder.setOnClickListener(R.id.iv_lock, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    if (onlineStatus == 1) {
                        onViewClickListener.onClock(position);
                    }
                }

            }
        });
    }

    /**
     * Called with the adapter position of the row whose lock icon was tapped.
     */
    public interface OnViewClickListener {
        void onClock(int posation);
    }
}
