/*
 * Binds message records to rows showing title, publish date and time, content, sender avatar and
 * name, and a colored approval status label. The avatar is either a bundled system icon or an
 * image loaded by URL. A copy of the starting list taken in the constructor decides which row is
 * last, and only that row shows a bottom view.
 */
package com.quanetia.biocloud.business.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.MessageListBean;
import com.quanetia.biocloud.utils.DateFormatUtils;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends CommonAdapter<MessageListBean.PayloadBean.ResultsBean.ListBean> {

	/**
	 * A snapshot made in the constructor; convert reads only its size to find the last row.
	 */
	private List<MessageListBean.PayloadBean.ResultsBean.ListBean> mList = new ArrayList<>();
	private Context mContext;
	private ObjectAnimator objectAnimator;

	public MessageAdapter(Context context, int layoutId, List<MessageListBean.PayloadBean.ResultsBean.ListBean> datas) {
		super(context, layoutId, datas);
		this.mContext = context;
		mList.clear();
		mList.addAll(datas);
	}

	/**
	 * Swapping the list here changes which position counts as last, but nothing is redrawn until a
	 * notify.
	 */
	public void setData(List<MessageListBean.PayloadBean.ResultsBean.ListBean> mList) {
		this.mList = mList;
	}

	@Override
	protected void convert(ViewHolder holder, MessageListBean.PayloadBean.ResultsBean.ListBean listBean, final int position) {
		holder.setText(R.id.tv_message_title, listBean.getTitle());
		// The same timestamp is formatted twice, once as a date and once as a time, and the two
		// are joined by a space.
		holder.setText(R.id.tv_time, DateFormatUtils.convertTimestampDate(mContext, listBean.getPublishDateTime()) + " " + DateFormatUtils.convertTimestampTime(mContext, listBean.getPublishDateTime()));
		holder.setText(R.id.tv_message_content, listBean.getContent());
		ImageView imageView = holder.getView(R.id.iv_head);
		// equals is called on the avatar value itself, so it must not be null; only the exact
		// marker text selects the bundled icon, and any other value is treated as an image
		// location.
		if (listBean.getSenderAvatar().equals("system avatar")) {
			imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.messgae_system));
		} else {
			GlideUtil.loadImageViewUser(mContext, listBean.getSenderAvatar(), imageView);
		}
		holder.setText(R.id.tv_name,listBean.getSenderName());

		// Every branch sets both color and text, so a recycled row never keeps the previous row's
		// status.
		switch (listBean.getApprovalStatus()) {
			case 0: // waitting
                    // admin is pendding
                    holder.setTextColorRes(R.id.tv_deal_status, R.color.text_green);
                    holder.setText(R.id.tv_deal_status, mContext.getResources().getString(R.string.admin_approvals_statues_pendding));
                    break;
            case 1:
                // admin is denied
                holder.setTextColorRes(R.id.tv_deal_status, R.color.text_red);
                holder.setText(R.id.tv_deal_status, mContext.getResources().getString(R.string.admin_approvals_reject));
                break;
            case 2:
                // admin is approved
                holder.setTextColorRes(R.id.tv_deal_status, R.color.text_green);
                holder.setText(R.id.tv_deal_status, mContext.getResources().getString(R.string.my_request_processed_approve));
                break;
            case 3:
                // employee is revoke
                holder.setText(R.id.tv_deal_status, mContext.getResources().getString(R.string.user_approvla_revoke));
                holder.setTextColorRes(R.id.tv_deal_status, R.color.gray);
                break;
            // Codes outside 0 to 3 clear the label and reset its color.
            default:
                holder.setTextColorRes(R.id.tv_deal_status, R.color.text_333);
                holder.setText(R.id.tv_deal_status,"");
        }

		// mList is the constructor copy, so the last-row check follows that snapshot, not later
		// data. The view is hidden on every other row, so a recycled row does not keep
		// it.
		if (position == mList.size() - 1) {
			holder.setVisible(R.id.view_bottom, true);
		} else {
			holder.setVisible(R.id.view_bottom, false);
		}
	}
}
