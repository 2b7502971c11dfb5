/*
 * Shows one card per day of time-sheet punches: a header with the weekday and date, and a nested
 * RecyclerView driven by TimeSheetSimpleAdapter. Clicks and long clicks in the nested list are
 * forwarded to a TimeSheetSimpleInterface that the caller sets with setTimeSheetSimpleInterface.
 * The interface must be set before the user taps, because the forwarding calls it without a null
 * check.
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
import com.quanetia.biocloud.business.bean.TimeSheetPunchesDayBean;
import com.quanetia.biocloud.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤详情
 */
public class TimeSheetAdapter extends CommonAdapter<TimeSheetPunchesDayBean.PayloadBean.ResultsBean.ListBean> {
    private List<TimeSheetPunchesDayBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<TimeSheetPunchesDayBean.PayloadBean.ResultsBean.ListBean>();
    private Context mContext;
    private TimeSheetSimpleInterface timeSheetSimpleInterface;

    /**
     * 简单的点击事件回调
     */
    public void setTimeSheetSimpleInterface(TimeSheetSimpleInterface timeSheetSimpleInterface) {
        this.timeSheetSimpleInterface = timeSheetSimpleInterface;
    }

    public TimeSheetAdapter(Context context, int layoutId, List<TimeSheetPunchesDayBean.PayloadBean.ResultsBean.ListBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<TimeSheetPunchesDayBean.PayloadBean.ResultsBean.ListBean> datas) {
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, TimeSheetPunchesDayBean.PayloadBean.ResultsBean.ListBean item, final int position) {
        //顶部日期：星期. 日期
        String tv_date = DateFormatUtils.getWeek(mContext,
                DateFormatUtils.convertTimestampToDate(item.getPunchDatetime(), "yyyy-MM-dd")
                ) + "." +
                DateFormatUtils.convertTimestampDate(mContext, item.getPunchDatetime());

        // The header joins the weekday, worked out from the punch timestamp rendered as
        // yyyy-MM-dd, a dot, and the formatted date of the same timestamp.
        holder.setText(R.id.tv_date, tv_date);

        RecyclerView rcl_detail = holder.getView(R.id.rcl_detail);
        // A fresh layout manager and nested adapter are created on every bind, so a recycled card
        // does not keep the nested adapter of an earlier card.
        rcl_detail.setLayoutManager(new LinearLayoutManager(mContext));
        // The nested adapter is given mList, the whole list copied in the constructor, and not
        // data taken from this row's item.
        TimeSheetSimpleAdapter timeSheetSimpleAdapter = new TimeSheetSimpleAdapter(mContext, R.layout.item_timesheet_simple, mList);
        rcl_detail.setAdapter(timeSheetSimpleAdapter);
        // Nested scrolling is turned off so that the inner list does not scroll on its own inside
        // the outer list.
        rcl_detail.setNestedScrollingEnabled(false);

        //item 点击事件
        timeSheetSimpleAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position reported is the row's position inside the nested list, not the
                // position of the outer card.
                timeSheetSimpleInterface.onItemClickSimple(view, holder, position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                timeSheetSimpleInterface.onItemClickLongSimple(view, holder, position);
                // Returning false marks the long click as not consumed.
                return false;
            }
        });

    }

    public interface TimeSheetSimpleInterface {
        void onItemClickSimple(View view, RecyclerView.ViewHolder holder, int position);

        void onItemClickLongSimple(View view, RecyclerView.ViewHolder holder, int position);
    }


}
