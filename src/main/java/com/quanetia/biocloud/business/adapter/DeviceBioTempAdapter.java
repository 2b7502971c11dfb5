/*
 * Shows each person's name beside an icon that tells whether a fingerprint or a face template is
 * enrolled. A single flag picks which of the two kinds every row reports. The flag starts false,
 * so faces are shown until switchBioTemplate(true) is called, and each switch redraws the whole
 * list.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.DevicePersonBioTempBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceBioTempAdapter extends CommonAdapter<DevicePersonBioTempBean.PayloadBean.ResultsBean.ListBean> {
    private List<DevicePersonBioTempBean.PayloadBean.ResultsBean.ListBean> mList=new ArrayList<>();
    private Context mContext;
    private boolean isFinger;
    private int updatePosition=-1;
    public DeviceBioTempAdapter(Context mContext, int layoutId, List<DevicePersonBioTempBean.PayloadBean.ResultsBean.ListBean> datas) {
        super(mContext, layoutId, datas);
        this.mContext = mContext;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<DevicePersonBioTempBean.PayloadBean.ResultsBean.ListBean> datas) {
        this.mList = datas;
    }

    /**
     * 切换脸和指纹模版
     * @param isFinger  true ,切换的是指纹 ，反之 是脸
     */
    public void switchBioTemplate(boolean isFinger){
        // convert reads this flag for every row, so the redraw that follows switches all rows to
        // the other kind at once.
        this.isFinger=isFinger;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, DevicePersonBioTempBean.PayloadBean.ResultsBean.ListBean bean, int position) {
        holder.setText(R.id.tv_person_name,bean.getEmpName());
        ImageView imageView=holder.getView(R.id.iv_template);
        if (isFinger){
            // A count above zero shows the success icon, while zero or a negative count shows the
            // plain fingerprint icon.
            if (bean.getFingerCount()>0){
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_fingerprint_success));
            }else {
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_fingerprint_static));
            }
        }else {
            //脸
            if (bean.getFacePhotoCount()>0){
                // Faces follow the same rule: a face photo count of one or more shows the selected
                // icon, and anything else shows the normal one.
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_face_selected));
            }else {
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_face_normal));
            }
        }
    }
}
