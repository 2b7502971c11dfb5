/*
 * Bottom-anchored dialog offering two photo sources, taking a new photo or picking a local one,
 * plus a cancel button. onCreate inflates the layout and sizes the window to 90% of the display
 * width, with optional bottom padding passed by the three-argument constructor. Each source button
 * dismisses the dialog first and then notifies the DialogViewListener, if one is set; cancel only
 * dismisses.
 */
package com.quanetia.biocloud.business.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanetia.biocloud.R;

/**
 * 功能：选择拍照照片的dialog
 */
public class SelectPhotoDialog extends Dialog {

    private LinearLayout llSelectPhoto;
    private Activity mContext;
    private DialogViewListener listener;
    private TextView tvPhoto;
    private TextView tvLocal;
    private TextView tvPhotoCancel;
    /**
     * Bottom padding in pixels applied to the window's decor view. It stays 0 with the
     * single-argument constructor.
     */
    private int bottom;

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    public SelectPhotoDialog(Activity context) {
        super(context);
        this.mContext = context;
    }

    public SelectPhotoDialog(Activity context, int themeResId, int bottom) {
        super(context, themeResId);
        this.mContext = context;
        this.bottom = bottom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_select_image, null);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.getDecorView().setPadding(0, 0, 0, bottom);
        // Back press and touches outside the dialog both close it without any listener call.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // For example, a display 1080 px wide gives a 972 px window; the int cast drops any
        // fraction.
        lp.width = (int) (d.getWidth() * 0.9);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.pop_animation_bottom);

        llSelectPhoto = findViewById(R.id.ll_select_photo);
        tvPhoto = findViewById(R.id.tv_photo);
        tvLocal = findViewById(R.id.tv_local);
        tvPhotoCancel = findViewById(R.id.tv_photo_cancel);
        tvPhotoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback lets the listener open a camera or picker screen
                // with this dialog already closing.
                dismiss();
                if (listener != null) {
                    listener.onTakePhotoClick();
                }
            }
        });
        tvLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onLocalClick();
                }
            }
        });
    }

    /**
     * Set through setDialogViewListener. With none set, the source buttons only close the dialog.
     */
    public interface DialogViewListener {
        void onTakePhotoClick();

        void onLocalClick();
    }
}
