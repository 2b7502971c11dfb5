/*
 * Binds door rows for a RecyclerView: door name, device serial and model, an image loaded through
 * GlideUtil, and a checkbox ticked when the row's id appears in the selected-id list. setData
 * swaps in new selected ids and redraws all rows, so checkbox state follows that list.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.RemoteUnlockListBean;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class AccessLevelAssignDoorAdapter extends CommonAdapter<RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean> {

    private List<RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    /**
     * Compared against each row's getId(). After setData this is the caller's own list object, so
     * later changes show on the next redraw. It must not be null, because convert calls contains
     * on it.
     */
    private ArrayList<String> mSelectedIds = new ArrayList<>();

    public AccessLevelAssignDoorAdapter(Context context, int layoutId, List<RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean> datas) {
        super(context, layoutId, datas);
    }

    public void setData(List<RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean> list, ArrayList<String> selectedIds) {
        this.mList = list;
        this.mSelectedIds = selectedIds;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean listBean, int position) {
        holder.setText(R.id.tv_door_name, listBean.getDoorName());
        holder.setText(R.id.tv_door_number, listBean.getDeviceSn());
        holder.setText(R.id.tv_door_type, listBean.getDeviceModel());
        ImageView mImageView = holder.getView(R.id.iv_door);
        GlideUtil.loadImageViewDoor(mContext, listBean.getDeviceImage(), mImageView);

        // Both branches set the checkbox because rows are reused; without the else, a recycled row
        // could keep a tick from its earlier item.
        if (mSelectedIds.contains(listBean.getId())) {
            holder.setChecked(R.id.ck_choose_door, true);
        } else {
            holder.setChecked(R.id.ck_choose_door, false);
        }
    }
}
