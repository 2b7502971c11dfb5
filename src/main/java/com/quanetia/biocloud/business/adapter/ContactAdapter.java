/*
 * Renders a mixed contact list in which each row is either a department or an employee, chosen by
 * the record type. Department rows show the department name with a fixed icon. Employee rows show
 * the name, an optional position title and a photo loaded from a URL. Whether a row gets the
 * bottom divider depends on this class's own list, which is copied at construction and replaced by
 * setData.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.ContactBean;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends CommonAdapter<ContactBean.PayloadBean.ResultsBean.ListBean> {
    private List<ContactBean.PayloadBean.ResultsBean.ListBean> mList=new ArrayList<>();
    private Context mContext;
    public ContactAdapter(Context mContext, int layoutId, List<ContactBean.PayloadBean.ResultsBean.ListBean> datas) {
        super(mContext, layoutId, datas);
        this.mContext = mContext;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<ContactBean.PayloadBean.ResultsBean.ListBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, ContactBean.PayloadBean.ResultsBean.ListBean bean, int position) {
        // Record type 1 is a department and type 2 an employee. Each branch sets the visibility of
        // both the department text and the employee block, so a recycled row of the other kind
        // switches over completely.
        switch (bean.getRecordType()) {
            case 1:
                //部门类
                holder.setVisible(R.id.ll_department_employee,false);
                holder.setVisible(R.id.tv_department,true);
                holder.setText(R.id.tv_department,bean.getDeptName());
                GlideUtil.loadImageViewDepartment(mContext, R.mipmap.contact_departmemt, (ImageView) holder.getView(R.id.iv_contact_head));
                break;
            case 2:
                //员工
                holder.setVisible(R.id.ll_department_employee,true);
                holder.setVisible(R.id.tv_department,false);
                holder.setText(R.id.tv_name,bean.getEmployeeName());
                // A null or empty position title hides the position view instead of showing blank
                // text.
                if (TextUtils.isEmpty(bean.getPositionTitle())){
                    holder.setVisible(R.id.tv_position,false);
                }else {
                    holder.setVisible(R.id.tv_position,true);
                    holder.setText(R.id.tv_position,bean.getPositionTitle());
                }
                GlideUtil.loadImageViewVisitor0(mContext, bean.getImageUrl(), (ImageView) holder.getView(R.id.iv_contact_head));
                break;
            default:
                if (position==mList.size()-1){
                    holder.setVisible(R.id.line_bottom,true);
                }else {
                    holder.setVisible(R.id.line_bottom,false);
                }
                break;
        }
        // This runs after the switch for every row, so the divider appears only on the row at the
        // last index of mList: with 5 entries, only position 4.
        holder.setVisible(R.id.line_bottom,position==mList.size()-1);
    }
}
