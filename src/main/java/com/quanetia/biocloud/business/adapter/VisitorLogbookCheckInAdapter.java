/*
 * Binds visitor entries to a RecyclerView row, loading each avatar into the head image and the
 * visitor name into the name text. Rows come from the list given to the CommonAdapter superclass,
 * while the adapter also keeps its own copy in mList.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.LogBookTodayCheckInBean;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class VisitorLogbookCheckInAdapter extends CommonAdapter<LogBookTodayCheckInBean.PayloadBean.ResultsBean.ListBean> {
    private Context mContext;
    private List<LogBookTodayCheckInBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();

    public VisitorLogbookCheckInAdapter(Context context, int layoutId, List<LogBookTodayCheckInBean.PayloadBean.ResultsBean.ListBean> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        // Copies the entries into mList instead of keeping the caller's list, so later changes to
        // the caller's list do not reach mList.
        this.mList.clear();
        this.mList.addAll(mList);
    }

    /**
     * Replaces only mList. convert binds from the superclass list, so the rows on screen do not
     * change here.
     */
    public void setData( List<LogBookTodayCheckInBean.PayloadBean.ResultsBean.ListBean> mList) {
        this.mList = mList;
    }

    @Override
    protected void convert(ViewHolder holder, LogBookTodayCheckInBean.PayloadBean.ResultsBean.ListBean t, int position) {
        GlideUtil.loadImageViewVisitor0(mContext, t.getAvatar(), (ImageView) holder.getView(R.id.iv_logbook_check_in_head));
        holder.setText(R.id.tv_logbook_check_in_name, t.getVisitorName());
    }
}
