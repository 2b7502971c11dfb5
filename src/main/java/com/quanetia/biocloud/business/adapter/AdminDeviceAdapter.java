/*
 * Binds device rows for a RecyclerView: name, model, a photo loaded through GlideUtil, and an
 * online or offline icon based on the device's status. The constructor copies the given items into
 * mList.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.AdminDeviceListBean;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class AdminDeviceAdapter extends CommonAdapter<AdminDeviceListBean.PayloadBean.ResultsBean.ListBean> {

    private List<AdminDeviceListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    /**
     * Hides the superclass mContext and holds the same context; convert uses it for Glide and for
     * resources.
     */
    private Context mContext;

    public AdminDeviceAdapter(Context context, int layoutId, List<AdminDeviceListBean.PayloadBean.ResultsBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }


    /**
     * Only reassigns mList and does not trigger a redraw.
     */
    public void setData(List<AdminDeviceListBean.PayloadBean.ResultsBean.ListBean> list) {
        this.mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, AdminDeviceListBean.PayloadBean.ResultsBean.ListBean listBean, int position) {
        holder.setText(R.id.tv_name, listBean.getDeviceName());
        holder.setText(R.id.tv_device_model, listBean.getDeviceModel());
        ImageView mImageView = holder.getView(R.id.iv_device_photo);
        GlideUtil.loadImageViewDevice(mContext, listBean.getImage(), mImageView);

        // Status 0 shows the offline icon, and any other value, such as 1, shows the online icon.
        // Both branches set the icon so a reused row never keeps the previous item's state.
        if (listBean.getOnlineStatus() == 0) {
            holder.setImageDrawable(R.id.iv_online, mContext.getResources().getDrawable(R.mipmap.device_offline));
        } else {
            holder.setImageDrawable(R.id.iv_online, mContext.getResources().getDrawable(R.mipmap.device_online));
        }
    }
}
