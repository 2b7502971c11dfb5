/*
 * A dropdown with three fixed choices that opens just below an anchor view. onCreate places the
 * window from the anchor's in-window coordinates, then initView wires each row. A tap on a row
 * closes the dialog and reports a fixed index (0, 1 or 2) to the listener. The listener is read
 * only when a row is tapped, so it can be set at any time before that.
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
import android.widget.LinearLayout;

import com.quanetia.biocloud.R;

public class ChooseApprovalsDialog extends Dialog {

    private Activity mContext;
    private View locationView;

    public DialogViewListener getListener() {
        return listener;
    }

    public void setListener(DialogViewListener listener) {
        this.listener = listener;
    }

    private DialogViewListener listener;
    private LinearLayout layoutContent;
    private LinearLayout llLog,llLeave,llOvertime;

    public ChooseApprovalsDialog(Activity context, int theme, View locationView) {
        super(context, theme);
        this.mContext = context;
        this.locationView = locationView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second setContentView call below replaces this content, so the lookups in initView
        // run against the separately inflated view.
        setContentView(R.layout.dialog_choose_request);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_request, null);
        this.setCanceledOnTouchOutside(true);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        int statusBarHeight = Resources.getSystem().getDimensionPixelSize(
                Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));

        //获取组件在当前窗口内的绝对坐标
        int[] location = new int[2];
        locationView.getLocationInWindow(location);

        localLayoutParams.x = location[0];
        // Places the dialog under the anchor's bottom edge, minus the status bar height, plus a 15
        // px gap; e.g. anchor top 200, height 100, status bar 60 gives 200 + 100 - 60 + 15 = 255.
        localLayoutParams.y = location[1] + locationView.getHeight() - statusBarHeight + 15;
        // With TOP gravity the y offset counts down from the top of the screen area; MATCH_PARENT
        // makes the dropdown span the full width.
        localLayoutParams.gravity = Gravity.TOP;
        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(localLayoutParams);
        // Must run after setContentView, because findViewById only finds views once the content is
        // set.
        initView();
    }

    private void initView() {
        layoutContent = (LinearLayout) findViewById(R.id.layout_content);
        llLog = (LinearLayout) findViewById(R.id.ll_log);
        llLeave = (LinearLayout) findViewById(R.id.ll_leave);
        llOvertime = (LinearLayout) findViewById(R.id.ll_overtime);
        llLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so the listener can open
                // another screen without this dropdown staying on top.
                dismiss();
                if(listener!=null){
                    listener.onViwClick(0);
                }
            }
        });
        llLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(listener!=null){
                    listener.onViwClick(1);
                }
            }
        });
        llOvertime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(listener!=null){
                    listener.onViwClick(2);
                }
            }
        });
    }

    /**
     * Receives the tapped row as an index: 0 for ll_log, 1 for ll_leave, 2 for ll_overtime.
     */
    public interface DialogViewListener{
        void onViwClick(int position);
    }
}
