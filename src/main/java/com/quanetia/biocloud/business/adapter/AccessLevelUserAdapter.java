/*
 * Binds user rows for a RecyclerView: formatted name, department, a head image loaded through
 * GlideUtil, and a checkbox ticked when the user's id is in the selected-id list. setData replaces
 * that list and redraws every row, so the ticks follow it.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.AccessLevelUserListBean;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class AccessLevelUserAdapter extends CommonAdapter<AccessLevelUserListBean.PayloadBean.ResultsBean.ListBean> {

    private List<AccessLevelUserListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    /**
     * Holds the caller's list object after setData, so the caller's later edits show on the next
     * redraw. It must be non-null, since convert calls contains on it.
     */
    private ArrayList<String> mSelectedIds = new ArrayList<>();

    public AccessLevelUserAdapter(Context context, int layoutId, List<AccessLevelUserListBean.PayloadBean.ResultsBean.ListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AccessLevelUserListBean.PayloadBean.ResultsBean.ListBean listBean, int position) {
        holder.setText(R.id.tv_user_name, listBean.getFormattedName());
        holder.setText(R.id.tv_user_department, listBean.getDeptName());
        ImageView mImageView = holder.getView(R.id.iv_user_head);
        GlideUtil.loadImageViewVisitor0(mContext, listBean.getImageUrl(), mImageView);

        // Setting false explicitly matters because views are recycled; otherwise a reused row
        // could show a stale tick.
        if (mSelectedIds.contains(listBean.getId())) {
            holder.setChecked(R.id.ck_choose_person, true);
        } else {
            holder.setChecked(R.id.ck_choose_person, false);
        }
    }

    public void setData(List<AccessLevelUserListBean.PayloadBean.ResultsBean.ListBean> list, ArrayList<String> selectedIds) {
        this.mList = list;
        this.mSelectedIds = selectedIds;
        notifyDataSetChanged();
    }
}
