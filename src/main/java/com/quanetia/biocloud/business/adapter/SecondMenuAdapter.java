/*
 * Builds a menu list from string keys. Each key is looked up in MainMenu's name map for its label
 * and in its icon map for an image resource. A divider line is shown above every row except the
 * first.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.config.MainMenu;

import java.util.ArrayList;
import java.util.List;

public class SecondMenuAdapter extends CommonAdapter<String> {
    private List<String> mList = new ArrayList<String>();
    private Context mContext;

    public SecondMenuAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mList.clear();
        mList.addAll(datas);
    }

    public void setData(List<String> datas) {
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, String item, final int position) {
        holder.setVisible(R.id.line_bg, position != 0);
        holder.setText(R.id.tv_name, String.valueOf(MainMenu.getMap(mContext).get(item)));
        // The icon is set only when the icon map has an entry for the key; otherwise the image
        // view is left unchanged.
        Object icon = MainMenu.getMapIcon().get(item);
        if (icon != null) {
            holder.setImageResource(R.id.iv_icon, (Integer) icon);
        }
    }
}
