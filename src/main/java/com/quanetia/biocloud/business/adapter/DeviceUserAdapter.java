/*
 * Lists device users with department, name and photo. Built with type 2, each row gets a checkbox;
 * type 1 hides it. The checked state lives in a map keyed by row position rather than in the
 * views, so each recycled row is restored from the map when it is bound. setAllDataSelect fills or
 * empties the map for the positions of this class's own list. putCheckStatus and removeCheckStatus
 * each change a single key without redrawing.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.DeviceUserListBean;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceUserAdapter extends CommonAdapter<DeviceUserListBean.PayloadBean.ResultsBean.ListBean> {
    private List<DeviceUserListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private Context mContext;
    private HashMap<Integer, Boolean> checkStatusMap = new HashMap<>();
    private int type;

    public DeviceUserAdapter(Context mContext, int layoutId, List<DeviceUserListBean.PayloadBean.ResultsBean.ListBean> datas, int type) {
        super(mContext, layoutId, datas);
        this.mContext = mContext;
        this.type = type;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<DeviceUserListBean.PayloadBean.ResultsBean.ListBean> datas) {
        this.mList = datas;
    }

    /**
     * With 4 entries, selecting all stores true for keys 0 to 3, and the full redraw then ticks
     * every visible checkbox.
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

    public void putCheckStatus(int id) {
        checkStatusMap.put(id, true);
    }

    public void removeCheckStatus(int id) {
        checkStatusMap.remove(id);
    }


    @Override
    protected void convert(ViewHolder holder, DeviceUserListBean.PayloadBean.ResultsBean.ListBean bean, int position) {
        CheckBox checkBox = (CheckBox) holder.getView(R.id.ck_choose_person);
        // A listener left on a recycled checkbox would be notified by the setChecked call below.
        // Removing any listener first keeps that call from reporting a change the user never made.
        checkBox.setOnCheckedChangeListener(null);
        holder.setText(R.id.tv_user_department, bean.getDeptName());
        holder.setText(R.id.tv_user_name, bean.getFormattedName());
        GlideUtil.loadImageViewVisitor0(mContext, bean.getImageUrl(), (ImageView) holder.getView(R.id.iv_user_head));
        if (type == 1) {
            checkBox.setVisibility(View.GONE);
        } else if (type == 2) {
            checkBox.setVisibility(View.VISIBLE);
            Boolean isCheck = checkStatusMap.get(position);
            // A position missing from the map reads as unchecked.
            isCheck = isCheck == null ? false : isCheck;
            checkBox.setChecked(isCheck);
        }
    }
}
