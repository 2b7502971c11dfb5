/*
 * Shows a checklist of password rules, each row giving the rule's name and an ok or error icon
 * chosen by its status flag. Rows come from the list given to the base adapter, and setData only
 * replaces this class's own list reference.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.ChangePasswordBean;

import java.util.ArrayList;
import java.util.List;

public class ChangePasswordTipsAdapter extends CommonAdapter<ChangePasswordBean> {
    private List<ChangePasswordBean> mList=new ArrayList<>();
    private Context mContext;
    public ChangePasswordTipsAdapter(Context mContext, int layoutId, List<ChangePasswordBean> datas) {
        super(mContext, layoutId, datas);
        this.mContext = mContext;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<ChangePasswordBean> datas) {
        this.mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, ChangePasswordBean bean, int position) {
        // Both branches set an image, so a recycled row never keeps the previous rule's icon.
        if (bean.isStatuesOk()){
            holder.setImageResource(R.id.iv_statues,R.mipmap.forget_password_ok);
        }else {
            holder.setImageResource(R.id.iv_statues,R.mipmap.forget_password_error);
        }
        holder.setText(R.id.tv_name,bean.getName());
    }
}
