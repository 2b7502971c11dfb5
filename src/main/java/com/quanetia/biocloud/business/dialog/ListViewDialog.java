/*
 * A dialog listing Wi-Fi scan results, built entirely in the constructor rather than in onCreate.
 * Because of that, setScanResults can be called any time after construction. Refresh clears the
 * list, shows ll_view and asks the listener to scan again. New results then arrive through
 * setScanResults, which hides ll_view and hands the list to the adapter. Tapping a row reports
 * that ScanResult and closes the dialog. onWindowFocusChanged caps the window height at 60% of the
 * screen.
 */
package com.quanetia.biocloud.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.AdminWifiAdapter;

import java.util.List;

public class ListViewDialog extends Dialog implements View.OnClickListener {

    private ListView mListView;
    private onClickListener onClickListener;
    private List<ScanResult> scanResults;
    private AdminWifiAdapter adminWifiAdapter;
    private LinearLayout llView;

    public void setScanResults(List<ScanResult> scanResults) {
        this.scanResults = scanResults;
        // llView is created in the constructor, so it exists here even before show().
        llView.setVisibility(View.GONE);
        // The adapter is also created in the constructor, so after construction this check always
        // passes.
        if (adminWifiAdapter != null)
            adminWifiAdapter.setData(scanResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAlert_cancel:
                dismiss();
                break;
            case R.id.tvAlert_refresh:
                adminWifiAdapter.clear();
                llView.setVisibility(View.VISIBLE);
                // onClickListener comes from the constructor and is not null-checked, so a null
                // listener would throw here and on item clicks.
                onClickListener.onRefreshClick();
                break;
            default:
                break;
        }

    }

    public interface onClickListener {

        void onItemClick(ScanResult scanResult);

        void onRefreshClick();
    }

    private final Context mContext;

    public ListViewDialog(Context context, List<ScanResult> scanResults, onClickListener onClickListener) {
        super(context);
        this.mContext = context;
        this.scanResults = scanResults;
        this.onClickListener = onClickListener;
        // initView must come first, because initListView uses mListView, which initView looks up.
        initView();
        initListView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.dialog_admin_ble_wifi, null);

        mListView = (ListView) view.findViewById(R.id.lv_wifi);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvAlert_cancel);
        TextView tvRefresh = (TextView) view.findViewById(R.id.tvAlert_refresh);
        llView = (LinearLayout) view.findViewById(R.id.ll_view);
        tvCancel.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        setContentView(view);
    }

    private void initListView() {
        adminWifiAdapter = new AdminWifiAdapter(mContext, scanResults);
        mListView.setAdapter(adminWifiAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the current scanResults field, so after setScanResults the position
                // indexes the newest list.
                onClickListener.onItemClick(scanResults.get(position));
                dismiss();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Window dialogWindow = getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Caps the height at 60% of the screen; e.g. with 2000 px the limit is 1200, and a 1500 px
        // window is set to 1200. A shorter window keeps its height.
        if (dialogWindow.getDecorView().getHeight() >= (int) (d.heightPixels * 0.6)) {
            p.height = (int) (d.heightPixels * 0.6);
        }
        dialogWindow.setAttributes(p);
    }
}
