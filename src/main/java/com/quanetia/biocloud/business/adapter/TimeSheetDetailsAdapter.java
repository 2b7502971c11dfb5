/*
 * Shows time-sheet entries, one row each: the entry type as a check-in, check-out or report label,
 * the time split into clock text and a suffix, the location, the remark, and a nine-grid of
 * attached pictures. initNineGridView turns the attachment URLs into ImageInfo items and sets a
 * fresh NineGridViewClickAdapter on every bind.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.TimeSheetDetailsBean;
import com.quanetia.biocloud.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeSheetDetailsAdapter extends CommonAdapter<TimeSheetDetailsBean> {
    private List<TimeSheetDetailsBean> mList = new ArrayList<TimeSheetDetailsBean>();
    private Context mContext;

    public TimeSheetDetailsAdapter(Context context, int layoutId, List<TimeSheetDetailsBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<TimeSheetDetailsBean> datas) {
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, TimeSheetDetailsBean item, final int position) {
        String tv_type = null;
        // Only types 0, 1 and 2 have labels; any other value leaves tv_type null.
        switch (item.getType()) {
            case 0:
                tv_type = mContext.getResources().getString(R.string.timesheet_check_in);
                break;
            case 1:
                tv_type = mContext.getResources().getString(R.string.timesheet_check_out);
                break;
            case 2:
                tv_type = mContext.getResources().getString(R.string.timesheet_report);
                break;
        }
        holder.setText(R.id.tv_type, tv_type);
        String checkTime = null;
        String checkTimeAP = null;
        checkTime = DateFormatUtils.convertTimestampTime(mContext, item.getDateTime());
        // The formatted time is split on spaces. Exactly two pieces, for example "09:30 AM", send
        // "09:30" to the time view and "AM" to the suffix view. Any other count keeps the whole
        // text in the time view and leaves the suffix null.
        String[] split = checkTime.split(" ");
        if (split.length == 2) {
            checkTime = split[0];
            checkTimeAP = split[1];
        }

        holder.setText(R.id.tv_check_time, checkTime);
        holder.setText(R.id.tv_check_time_ap, checkTimeAP);
        holder.setText(R.id.tv_check_location, item.getLocation());
        holder.setText(R.id.tv_remark, item.getRemark());
        //nineGrid
        holder.setVisible(R.id.ll_nineGrid, item.getAttachments() != null && item.getAttachments().size() > 0);
        initNineGridView((NineGridView) holder.getView(R.id.nineGrid), item.getAttachments());
    }

    /**
     * 初始化图片
     */
    private void initNineGridView(NineGridView nineGridView, List<String> dataList) {
        // A null dataList yields an empty adapter, so the grid is still reset for a recycled row.
        List<ImageInfo> imageInfoList = new ArrayList<>();
        if (dataList != null) {
            for (String url : dataList) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                // Each URL serves as both the thumbnail and the full-size image.
                info.setBigImageUrl(url);
                imageInfoList.add(info);
            }
        }
        NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mContext, imageInfoList);
        nineGridView.setAdapter(adapter);
    }
}
