/*
 * Binds one punch record per row: a check-in or check-out label from the record's type, the punch
 * time split into a clock part and a marker part, and an icon plus location text chosen by the
 * record's data source. convert reads everything from the bound item. mList holds a copy of the
 * constructor's list, and setData replaces that field with the caller's own list without copying
 * it or notifying the view.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.TimeSheetPunchesDayBean;
import com.quanetia.biocloud.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡记录-adapter
 */
public class TimeSheetSimpleAdapter extends CommonAdapter<TimeSheetPunchesDayBean.PayloadBean.ResultsBean.ListBean> {
    private Context mContext;
    private List<TimeSheetPunchesDayBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();

    public TimeSheetSimpleAdapter(Context context, int layoutId, List<TimeSheetPunchesDayBean.PayloadBean.ResultsBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<TimeSheetPunchesDayBean.PayloadBean.ResultsBean.ListBean> list) {
        mList = list;
    }

    @Override
    protected void convert(ViewHolder holder, TimeSheetPunchesDayBean.PayloadBean.ResultsBean.ListBean item, int position) {
        //上下班
        int type = item.getType();
        // Type 0 maps to the check-in string, 1 to the check-out string and 255 to a single space;
        // any other type leaves typeStr null, which a TextView shows as empty text.
        String typeStr = null;
        switch (type) {
            case 0:
                typeStr = mContext.getResources().getString(R.string.timesheet_check_in);
                break;
            case 1:
                typeStr = mContext.getResources().getString(R.string.timesheet_check_out);
                break;
            case 255:
                typeStr = " ";
                break;
            default:
                break;
        }
        holder.setText(R.id.tv_type, typeStr);

        //日期
        String checkTime = DateFormatUtils.convertTimestampTime(mContext, item.getPunchDatetime());
        String amStr = null;
        // Only a result with exactly one space is split: for instance "8:30 PM" gives "8:30" for
        // the time view and "PM" for the marker view. A result with no space or several spaces is
        // shown whole, and the marker view gets null, which clears it.
        String[] b = checkTime.split(" ");
        if (b.length == 2) {
            checkTime = b[0];
            amStr = b[1];
        }
        holder.setText(R.id.tv_check_time, checkTime);

        //am
        holder.setText(R.id.tv_check_time_ap, amStr);

        //来源 0 指纹机 1 app 2后台 3 补录
        int dataSource = item.getDataSource();
        // Sources 0 and 1 show text carried by the record (device name or location), while 2 and 3
        // show fixed strings. Any other value changes neither icon nor text, so a recycled row
        // keeps what it showed before.
        TextView view = holder.getView(R.id.tv_check_location);
        switch (dataSource) {
            case 0:
                holder.setImageResource(R.id.iv_check_type, R.mipmap.timesheet_fingerprint);
                view.setText(item.getDeviceName());
                break;
            case 1:
                holder.setImageResource(R.id.iv_check_type, R.mipmap.timesheet_locate);
                view.setText(item.getLocation());
                break;
            case 2:
                holder.setImageResource(R.id.iv_check_type, R.mipmap.timesheet_check_staff);
                view.setText(mContext.getResources().getString(R.string.timesheet_manual_punch));
                break;
            case 3:
                holder.setImageResource(R.id.iv_check_type, R.mipmap.timesheet_check_visa);
                view.setText(mContext.getResources().getString(R.string.timesheet_adjust_punch));
                break;
            default:
                break;
        }
    }
}
