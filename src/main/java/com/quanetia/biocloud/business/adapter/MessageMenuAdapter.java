package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.MessageMenuShowBean;
import com.quanetia.biocloud.config.MainMenu;

import java.util.ArrayList;
import java.util.List;

public class MessageMenuAdapter extends CommonAdapter<MessageMenuShowBean> {

	private List<MessageMenuShowBean> mList = new ArrayList<>();
	private Context mContext;

	public MessageMenuAdapter(Context context, int layoutId, List<MessageMenuShowBean> datas) {
		super(context, layoutId, datas);
		this.mContext = context;
		mList.clear();
		mList.addAll(datas);
	}

	public void setData(List<MessageMenuShowBean> mList) {
		this.mList = mList;
	}

	@Override
	protected void convert(ViewHolder holder, MessageMenuShowBean menuListModel, final int position) {

		//菜单code
		String code = menuListModel.getCode();
		//图片
		holder.setImageDrawable(R.id.tv_message_menu_picture, mContext.getResources().getDrawable(MainMenu.getMapIcon().get(code)));
		//name
		holder.setText(R.id.tv_message_menu_name, MainMenu.getMap(mContext).get(code));

		// Only these two codes get a hint text; for other codes the hint view's visibility is left
		// as the recycled row had it.
		if (code.equals("abiz0101")) {
			if (menuListModel.isHasUnread()) {
				holder.setVisible(R.id.tv_message_menu_hint, true);
				holder.setText(R.id.tv_message_menu_hint,mContext.getResources().getString(R.string.message_notification_hint));
			} else {
				holder.setVisible(R.id.tv_message_menu_hint, false);
			}
		} else if (code.equals("abiz0102")) {
			if (menuListModel.isHasUnread()) {
				holder.setVisible(R.id.tv_message_menu_hint, true);
				holder.setText(R.id.tv_message_menu_hint, mContext.getResources().getString(R.string.message_pending_hint));
			} else {
				holder.setVisible(R.id.tv_message_menu_hint, false);
			}
		}

		//是否有新消息
		holder.setVisible(R.id.tv_message_unread, menuListModel.isHasUnread());
	}
}
