/*
 * Lists device administrators with department, name and photo, and in selection mode adds a
 * checkbox to each row. The type given at construction picks the mode: 1 hides the checkbox, while
 * 2 shows it and restores its checked state from a map keyed by row position. Selection lives only
 * in that map, which putCheckStatus and setAllDataSelect fill and removeCheckStatus or
 * deselect-all empty.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.DeviceAdminListBean;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceAdminAdapter extends CommonAdapter<DeviceAdminListBean.PayloadBean.ResultsBean.ListBean> {
    private List<DeviceAdminListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private Context mContext;
    private HashMap<Integer, Boolean> checkStatusMap = new HashMap<>();
    private int type;

    public DeviceAdminAdapter(Context mContext, int layoutId, List<DeviceAdminListBean.PayloadBean.ResultsBean.ListBean> datas, int type) {
        super(mContext, layoutId, datas);
        this.mContext = mContext;
        this.type = type;
        mList.clear();
        mList.addAll(datas);
    }

    /**
     * Selecting all marks positions 0 to mList.size()-1, so with 3 entries the keys 0, 1 and 2
     * become true; deselecting empties the map. Both paths then redraw every row.
     */
    public void setAllDataSelect(boolean isSelect) {
        if (isSelect) {
            for (int i = 0; i < mList.size(); i++) {
                checkStatusMap.put(i, true);
            }
        } else {
            checkStatusMap.clear();
        }
        notifyDataSetChanged();
    }

    public void setData(List<DeviceAdminListBean.PayloadBean.ResultsBean.ListBean> datas) {
        this.mList = datas;
    }

    /**
     * The argument becomes a map key, and convert looks keys up by row position, so a caller must
     * pass the row position for the mark to appear; no redraw is requested.
     */
    public void putCheckStatus(int id) {
        checkStatusMap.put(id, true);
    }

    public void removeCheckStatus(int id) {
        checkStatusMap.remove(id);
    }


    @Override
    protected void convert(ViewHolder holder, DeviceAdminListBean.PayloadBean.ResultsBean.ListBean bean, int position) {
        CheckBox checkBox = (CheckBox) holder.getView(R.id.ck_choose_person);
        holder.setText(R.id.tv_user_department, bean.getDeptName());
        holder.setText(R.id.tv_user_name, bean.getFormattedName());
        GlideUtil.loadImageViewVisitor0(mContext, bean.getImageUrl(), (ImageView) holder.getView(R.id.iv_user_head));
        if (type == 1) {
            checkBox.setVisibility(View.GONE);
        } else if (type == 2) {
            checkBox.setVisibility(View.VISIBLE);
            // A position missing from the map reads as unchecked, which also resets the checkbox
            // of a recycled row.
            Boolean isCheck = checkStatusMap.get(position);
            isCheck = isCheck == null ? false : isCheck;
            checkBox.setChecked(isCheck);
        }
    }
}
