/*
 * Shows visitor history grouped by day. Each outer row carries a date key and a list of visits,
 * and renders the date above a nested list, marking it as today when it matches the current date.
 * The nested list is bound with VisitorHistorySimpleAdapter. Its taps and long presses go to the
 * VisitorHistoryInterface together with the outer row's position, so the handler can find the
 * visit by parent position plus inner position.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.VisitorHistoryListBean;
import com.quanetia.biocloud.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitorHistoryAdapter extends CommonAdapter<VisitorHistoryListBean.PayloadBean.ResultsBean.VoBean> {
    private Context mContext;
    private VisitorHistoryInterface visitorHistoryInterface;

    private List<VisitorHistoryListBean.PayloadBean.ResultsBean.VoBean> mList = new ArrayList<>();

    public VisitorHistoryAdapter(Context context, int layoutId, List<VisitorHistoryListBean.PayloadBean.ResultsBean.VoBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }


    public void setVisitorHistoryInterface(VisitorHistoryInterface visitorHistoryInterface) {
        this.visitorHistoryInterface = visitorHistoryInterface;
    }

    public void setData(List<VisitorHistoryListBean.PayloadBean.ResultsBean.VoBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, VisitorHistoryListBean.PayloadBean.ResultsBean.VoBean item, final int parentPosition) {
        // The current time and the group key go through the same date formatter, so equal strings
        // mean the same displayed day. Only in that case is the today label and a space put before
        // the date.
        String nowTime = DateFormatUtils.convertTimestampDate(mContext, System.currentTimeMillis());
        String dateKey = DateFormatUtils.convertTimestampDate(mContext, item.getKey());
        //日期
        holder.setText(R.id.tv_history_list_time, dateKey.equals(nowTime) ? mContext.getResources().getString(R.string.visitor_today)
                + " " + dateKey : dateKey);
        RecyclerView recyclerView = holder.getView(R.id.rv_history_list);
        // A new layout manager and inner adapter are created on every bind, so a recycled outer
        // row always shows the inner list of its current item.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        VisitorHistorySimpleAdapter adapter = new VisitorHistorySimpleAdapter(mContext, R.layout.item_visitor_history_list_item, item.getValueList());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Both callbacks call visitorHistoryInterface without a null check, so it must be set
        // before any inner row can be tapped. The long-press callback returns false, leaving the
        // press unconsumed.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                visitorHistoryInterface.onItemClickSimple(view, holder, position, parentPosition);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                visitorHistoryInterface.onItemClickLongSimple(view, holder, position, parentPosition);
                return false;
            }
        });
    }

    /**
     * Receives inner-row events: position is within the day's visit list, and parentPosition is
     * the day row's position in the outer list.
     */
    public interface VisitorHistoryInterface {
        void onItemClickSimple(View view, RecyclerView.ViewHolder holder, int position, int parentPosition);

        void onItemClickLongSimple(View view, RecyclerView.ViewHolder holder, int position, int parentPosition);
    }
}
