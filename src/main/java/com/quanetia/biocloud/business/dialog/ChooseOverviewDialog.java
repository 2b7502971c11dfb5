/*
 * A small popup list of three localized strings, placed below an anchor view and shifted to its
 * left. onCreate sets the window position and size, then initView fills mList and binds it to a
 * RecyclerView adapter. Tapping a row cancels the dialog and passes that row's text and index to
 * the listener. mList is the data behind both the adapter and the callback, so a row's position
 * always maps to the same string.
 */
package com.quanetia.biocloud.business.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.OverviewSelectDialogAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseOverviewDialog extends Dialog {

    private Activity mContext;
    private View locationView;
    private DialogViewListener listener;
    /**
     * initView appends to this list rather than replacing it; after one onCreate it holds text1,
     * text2 and text3 at indices 0, 1 and 2.
     */
    private List<String> mList = new ArrayList<>();

    public ChooseOverviewDialog(Activity context, int theme, View locationView) {
        super(context, theme);
        this.mContext = context;
        this.locationView = locationView;
    }

    public DialogViewListener getListener() {
        return listener;
    }

    public void setListener(DialogViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_recycleview, null);
        this.setCanceledOnTouchOutside(true);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        int statusBarHeight = Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));

        //获取组件在当前窗口内的绝对坐标
        int[] location = new int[2];
        locationView.getLocationInWindow(location);

        // Moves the popup 800 px left of the anchor's x; e.g. an anchor at x = 1000 gives x = 200.
        localLayoutParams.x = location[0] - 800;
        // Uses the same vertical formula as the approvals dropdown: anchor bottom, minus the
        // status bar height, plus 15 px.
        localLayoutParams.y = location[1] + locationView.getHeight() - statusBarHeight +15;
        localLayoutParams.gravity = Gravity.TOP;
        // WRAP_CONTENT lets the popup be only as wide as its list rows.
        localLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(localLayoutParams);
        initView();
    }

    private void initView() {
        mList.add(mContext.getResources().getString(R.string.overview_dialog_text1));
        mList.add(mContext.getResources().getString(R.string.overview_dialog_text2));
        mList.add(mContext.getResources().getString(R.string.overview_dialog_text3));
        RecyclerView rclView = (RecyclerView) findViewById(R.id.rcl_view);
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        OverviewSelectDialogAdapter adapter = new OverviewSelectDialogAdapter(mContext,R.layout.item_dialog_overview_text,mList);
        rclView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // cancel() also fires any OnCancelListener before dismissing, and that happens
                // before the selection is reported.
                ChooseOverviewDialog.this.cancel();
                if(listener!=null){
                    // position indexes the same mList the adapter shows; e.g. tapping the second
                    // row sends text2 and 1.
                    listener.onViwClick(mList.get(position),position);
                }
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed, so they do nothing here.
                return false;
            }
        });
    }

    public interface DialogViewListener{
        void onViwClick(String str,int position);
    }
}
