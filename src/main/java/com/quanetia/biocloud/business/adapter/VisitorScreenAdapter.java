/*
 * Shows historical visitors as selectable rows with a name, company, avatar and checkbox. Each
 * check or uncheck is reported through VisitorScreenAdapterInterface along with the visitor's id.
 * setScreenAdapterInterface must be called before the user can toggle a box, because the listener
 * calls it without a null check.
 */
package com.quanetia.biocloud.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.VisitorHistoricalListBean;
import com.quanetia.biocloud.utils.GlideUtil;
import com.quanetia.biocloud.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class VisitorScreenAdapter extends CommonAdapter<VisitorHistoricalListBean.PayloadBean.ResultsBean.ListBean> {
    private Context mContext;
    private List<VisitorHistoricalListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
    private VisitorScreenAdapterInterface screenAdapterInterface;

    public VisitorScreenAdapter(Context context, int layoutId, List<VisitorHistoricalListBean.PayloadBean.ResultsBean.ListBean> mList) {
        super(context, layoutId, mList);
        this.mContext = context;
        this.mList.clear();
        this.mList.addAll(mList);
    }

    public void setScreenAdapterInterface(VisitorScreenAdapterInterface screenAdapter) {
        this.screenAdapterInterface = screenAdapter;
    }

    /**
     * Replaces the list that the checkbox callback reads ids from. The rows that convert binds
     * still come from the superclass list, so a reported id matches the row shown only while both
     * lists hold the same entries in the same order.
     */
    public void setData(List<VisitorHistoricalListBean.PayloadBean.ResultsBean.ListBean> mList) {
        this.mList = mList;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(ViewHolder holder, VisitorHistoricalListBean.PayloadBean.ResultsBean.ListBean t, int position) {
        Log.i("cb", "convert: "+t.getCompanyName());
        holder.setText(R.id.tv_his_visitor_screen_name, t.getFormattedName());
        holder.setText(R.id.tv_vis_history_screen_company, t.getCompanyName());
        CheckBox checkBox = (CheckBox) holder.getView(R.id.ck_choose_person);
        String photo = t.getAvatar();
        GlideUtil.loadImageViewVisitor0(mContext, photo,(ImageView) holder.getView(R.id.iv_vis_screen_head));
        // Every bind starts the box unchecked, so a reused row never shows another visitor's tick.
        // The adapter keeps no selection state.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The id is read by position from mList, not from t, so position must be a valid
                // index into mList.
                screenAdapterInterface.setOnChooseListener(b, mList.get(position).getId());
            }
        });
    }

    /**
     * Callback that receives the new checked state and the id of the visitor whose box changed.
     */
    public interface VisitorScreenAdapterInterface{
        void setOnChooseListener(boolean b,String id);
    }
}
