/*
 * Lists doors for remote unlocking. Each row shows the door name, an online or offline icon and
 * label, the door image loaded through GlideUtil, and a status icon that either plays an unlock
 * animation or shows a still image. Tapping the status icon reports the row position to a
 * StatusListener set by the caller; while no listener is set, taps do nothing. mContext is the
 * field inherited from CommonAdapter.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.RemoteUnlockListBean;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class RemoteUnlockAdapter extends CommonAdapter<RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean> {
    /**
     * Starts empty because the constructor does not fill it; only setData assigns it.
     */
    private List<RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private StatusListener statusListener;

    public RemoteUnlockAdapter(Context context, int layoutId, List<RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean item, final int position) {
        holder.setText(R.id.tv_door_name, item.getDoorName());
        holder.setImageResource(R.id.iv_online, item.isOnline() ? R.mipmap.device_online : R.mipmap.device_offline);
        holder.setText(R.id.tv_online, item.isOnline() ? mContext.getString(R.string.admin_device_online)
                : mContext.getString(R.string.admin_device_offine));
        //门图片
        GlideUtil.loadImageViewDoor(mContext, item.getDeviceImage(), (ImageView) holder.getView(R.id.iv_device_photo));
        //门状态：3 显示解锁动画，1 显示关闭图标，其余显示开启图标
        if (item.getStatus() == 3) {
            holder.setImageResource(R.id.iv_status, R.drawable.anim_unlocks_ing);
            // The drawable set from anim_unlocks_ing is cast to AnimationDrawable and started, so
            // the animation runs while the row shows a status of 3.
            AnimationDrawable drawable = (AnimationDrawable) ((ImageView) holder.getView(R.id.iv_status)).getDrawable();
            drawable.start();
        } else {
            ImageView iv_status = holder.getView(R.id.iv_status);
            // A recycled row may still hold a running animation from an earlier status-3 item, so
            // it is stopped first. When the current drawable is not an AnimationDrawable, the cast
            // throws and the exception is only printed before the still icon is set.
            try {
                AnimationDrawable drawable = (AnimationDrawable) iv_status.getDrawable();
                drawable.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.setImageResource(R.id.iv_status, item.getStatus() == 1 ? R.drawable.remote_unlock_status_off : R.drawable.remote_unlock_status_on);
        }
        //解锁事件监听
        holder.setOnClickListener(R.id.iv_status, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusListener != null)
                    statusListener.onClick(position);
            }
        });
    }

    public void setData(List<RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean> datas) {
        // This setter calls notifyDataSetChanged, so every visible row is bound again.
        mList = datas;
        notifyDataSetChanged();
    }

    public StatusListener getStatusListener() {
        return statusListener;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public interface StatusListener {
        void onClick(int position);
    }
}
