/*
 * Fills a grid with one tile per menu code, reusing rows the grid hands back. Each getView call
 * either inflates item_work_menu and keeps its two views in a holder set as the row's tag, or
 * takes the holder from a recycled row, then fills it from the code at that index.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.config.MainMenu;

import java.util.List;

/**
 * A GridView adapter for the work modules, keyed by menu code; the title and icon are looked up in
 * MainMenu. The list is shared with the caller, who refills it and calls notifyDataSetChanged.
 */
public class MenuAdapter extends BaseAdapter {

    private List<String> data;
    private Context context;

    public MenuAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The index serves as the id, so ids follow positions and change when the list is refilled
        // in a different order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_work_menu, viewGroup, false);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
            // The tag lets a recycled row skip findViewById on later calls.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String code = data.get(i);
        // The title map is asked for again for every row.
        holder.name.setText(MainMenu.getMap(context).get(code));
        Integer icon = MainMenu.getMapIcon().get(code);
        // A code with no icon leaves the image as it was: the layout's default on a new row, or
        // the previous code's icon on a recycled one.
        if (icon != null) {
            holder.icon.setImageResource(icon);
        }
        return view;
    }

    private static class ViewHolder {
        private TextView name;
        private ImageView icon;
    }
}
