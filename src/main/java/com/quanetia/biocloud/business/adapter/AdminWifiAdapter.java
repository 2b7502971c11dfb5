/*
 * Feeds Wi-Fi scan results into a ListView-style adapter, showing each network's SSID and a lock
 * icon whose visibility depends on the network's capabilities string. The list is held by
 * reference, not copied, so clear empties the caller's own list; clear and setData both ask the
 * view to redraw afterwards.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanetia.biocloud.R;

import java.util.List;

public class AdminWifiAdapter extends BaseAdapter {

    /**
     * If a trimmed capabilities string equals either of these two constants, the lock icon is
     * hidden; any other value shows it.
     */
    public static final String WIFI_AUTH_OPEN = "";
    public static final String WIFI_AUTH_ROAM = "[ESS]";

    private List<ScanResult> data;
    private Context          context;

    public AdminWifiAdapter(Context context, List<ScanResult> results) {
        this.context = context;
        this.data = results;
    }

    public void setData(List<ScanResult> results) {
        this.data = results;
        notifyDataSetChanged();
    }

    public void clear() {
        this.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data == null ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        ScanResult result;
        if (view == null) {
            // A row is inflated only when no recycled view is offered, and the holder stored as
            // the view's tag avoids repeating findViewById when the row is reused.
            view = LayoutInflater.from(context).inflate(R.layout.item_ble_wifi, null);
            holder = new ViewHolder();
            holder.wifi_ssid = (TextView) view.findViewById(R.id.tv_wifi_name);
            holder.wifi_lock = (ImageView) view.findViewById(R.id.iv_wifi_lock);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        result = data.get(i);
        holder.wifi_ssid.setText(result.SSID);
        if (result.capabilities != null) {
            String caps = result.capabilities.trim();
            // Only an exact match hides the lock: "[ESS]" hides it, while "[WPA2-PSK-CCMP][ESS]"
            // shows it.
            if (caps.equals(WIFI_AUTH_OPEN) || caps.equals(WIFI_AUTH_ROAM)) {
                holder.wifi_lock.setVisibility(View.GONE);
            } else {
                holder.wifi_lock.setVisibility(View.VISIBLE);
            }
        } else {
            // A null capabilities string is treated like a locked network, so the icon is shown.
            holder.wifi_lock.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private static class ViewHolder {
        private TextView  wifi_ssid;
        private ImageView wifi_lock;
    }
}
