/*
 * Binds access event rows, showing a date header only on the first bound row of each date string
 * from DateFormatUtils, plus the time and door name. Header state lives in dateStrList and
 * dateHeaderPosition, which grow as rows are bound and persist across redraws. setType picks the
 * mode: eventStatus 1 shows a description, an exception icon and an optional employee block, while
 * any other value shows the opening-type icon, head photo, name and department. addData appends a
 * page and redraws.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.AccessReportEventBean;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class AccessReportEventAdapter extends CommonAdapter<AccessReportEventBean.PayloadBean.ResultsBean.ListBean> {

    /**
     * Date strings that have already received a header. getDateStrList returns this live list, and
     * setDateStrList replaces it.
     */
    private List<String> dateStrList = new ArrayList<>();
    /**
     * Positions of rows that showed a header, so such a row keeps its header when bound again
     * after scrolling.
     */
    private List<Integer> dateHeaderPosition = new ArrayList<>();
    private int mEventStatus, remoteOpen, eventId;

    public AccessReportEventAdapter(Context context, int layoutId, List<AccessReportEventBean.PayloadBean.ResultsBean.ListBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Appending leaves existing positions unchanged, so recorded header positions stay valid.
     */
    public void addData(List<AccessReportEventBean.PayloadBean.ResultsBean.ListBean> list) {
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only stores the values and does not redraw; convert reads eventStatus on each bind.
     */
    public void setType(int eventStatus, int remoteOpen, int eventId) {
        this.mEventStatus = eventStatus;
        this.remoteOpen = remoteOpen;
        this.eventId = eventId;
    }

    @Override
    protected void convert(ViewHolder holder, AccessReportEventBean.PayloadBean.ResultsBean.ListBean listBean, int position) {
        String s = DateFormatUtils.convertTimestampDate(mContext, listBean.getEventDateTime());
        // Example: rows 0 and 1 share date A and row 2 has B. Row 0 shows A and records A and 0.
        // Row 1 hides its header, since A is known and 1 is not recorded. Row 2 shows B. Binding
        // row 0 again shows A through its recorded position. An empty string never opens a header
        // by itself. Rebinding a header row appends its date and position again, so both lists can
        // hold repeats.
        if ((!dateStrList.contains(s) && !s.isEmpty()) || dateHeaderPosition.contains(position)) {
            holder.setVisible(R.id.tv_date, true);
            holder.setText(R.id.tv_date, s);
            dateStrList.add(s);
            dateHeaderPosition.add(position);
        } else {
            holder.setVisible(R.id.tv_date, false);
        }
        holder.setText(R.id.tv_time, DateFormatUtils.convertTimestampTimeHome(mContext, listBean.getEventDateTime()));
        holder.setText(R.id.tv_door_name, listBean.getDoorName());

        // Exception mode puts a fixed icon in the head image. It shows the employee block and its
        // separator only when getEmployeeNo is non-null and non-empty, and otherwise hides both.
        if (mEventStatus == 1) {
            holder.setText(R.id.tv_exception_dsc, listBean.getDescription());
            holder.setVisible(R.id.iv_open_type, false);
            holder.setImageResource(R.id.iv_user_head, R.mipmap.ic_exception);
            if (listBean.getEmployeeNo() != null && !listBean.getEmployeeNo().isEmpty()) {
                holder.setVisible(R.id.ll_user, true);
                holder.setHide(R.id.view_line2, false);
                ImageView headS = holder.getView(R.id.iv_user_head_s);
                GlideUtil.loadImageViewVisitor0(mContext, listBean.getImageUrl(), headS);
                holder.setText(R.id.tv_name_s, listBean.getFormatedName());
                holder.setText(R.id.tv_user_department_s, listBean.getDeptName());
            } else {
                holder.setVisible(R.id.ll_user, false);
                holder.setHide(R.id.view_line2, true);
            }
            holder.setVisible(R.id.tv_name, false);
            holder.setVisible(R.id.tv_user_department, false);
        } else {
            // Normal mode loads the photo into the main head image and hides the exception
            // description and the employee block.
            holder.setVisible(R.id.tv_exception_dsc, false);
            holder.setVisible(R.id.iv_open_type, true);
            holder.setImageResource(R.id.iv_open_type, listBean.getOpenningTypeIcon());
            ImageView head = holder.getView(R.id.iv_user_head);
            GlideUtil.loadImageViewVisitor0(mContext, listBean.getImageUrl(), head);
            holder.setVisible(R.id.ll_user, false);
            holder.setHide(R.id.view_line2, true);
            holder.setText(R.id.tv_name, listBean.getFormatedName());
            holder.setText(R.id.tv_user_department, listBean.getDeptName());
        }
    }

    public List<String> getDateStrList() {
        return dateStrList;
    }

    public void setDateStrList(List<String> dateStrList) {
        this.dateStrList = dateStrList;
    }
}
