/*
 * Lists message event types, each with an on/off icon drawn from the bean's status. Tapping the
 * icon reports the row position and the flipped state to an OnViewClickListener; the caller then
 * calls setImageUpdate, which writes the status into that row's bean and rebinds only that row.
 * mList holds the same bean objects as the base adapter's list, because addAll copies references,
 * so the status written there is what convert reads.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.MessageSettingBean;
import com.quanetia.biocloud.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class MessageSettingAdapter extends CommonAdapter<MessageSettingBean> {


	private List<MessageSettingBean> mList = new ArrayList<>();
	private OnViewClickListener onViewClickListener;


	public interface OnViewClickListener {
		void setItemClickListener(int position, boolean status);
	}

	public MessageSettingAdapter(Context context, int layoutId, List<MessageSettingBean> datas) {
		super(context, layoutId, datas);
		mList.clear();
		mList.addAll(datas);
	}

	public void setOnViewClickListener(MessageSettingAdapter.OnViewClickListener onViewClickListener) {
		this.onViewClickListener = onViewClickListener;
	}

	public void setData(List<MessageSettingBean> mList) {
		this.mList = mList;
	}

	/**
	 * position must be a valid index into mList; notifyItemChanged runs convert again so the icon
	 * follows the stored status.
	 */
	public void setImageUpdate(int position, boolean status) {
		Log.i("abc","setImageUpdate:isOpen="+status+",position="+position+","+mList.size());
		mList.get(position).setStatus(status);
		notifyItemChanged(position);
	}


	@Override
	protected void convert(ViewHolder holder, MessageSettingBean messageSettingBean, final int position) {
		holder.setText(R.id.tv_message_setting_name, messageSettingBean.getEventType());
		ImageView imageView = holder.getView(R.id.iv_message_setting_status);
		// A one-element array lets the click listener flip the flag captured at this bind.
		final boolean[] isOpen = new boolean[1];
		Log.i("abc","convert: "+messageSettingBean.isStatus());
		if (messageSettingBean.isStatus()) {
			isOpen[0] = true;
			imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.message_settings_open));
		} else {
			imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.message_settings_close));
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the local flag flips; the icon changes once setImageUpdate rebinds the row.
				// The listener must be set before any tap, since it is called without a null
				// check.
				isOpen[0] = !isOpen[0];
				onViewClickListener.setItemClickListener(position, isOpen[0]);
			}
		});
	}
}
