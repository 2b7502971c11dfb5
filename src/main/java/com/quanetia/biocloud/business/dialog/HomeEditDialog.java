/*
 * A centered comment-entry dialog with a horizontal strip of up to three images and an OK button.
 * Callers pass settings through setParam and the chosen images through setImagePathList.
 * setDialogStyle enables or disables OK from those settings, the image count and a global config
 * flag. OK hands the typed text to the listener but leaves the dialog open; add and delete taps on
 * images are also forwarded to the listener. setTvOk and setImagePathList use views or the adapter
 * created in onCreate, so they work only after the dialog has been shown. setParam can be called
 * earlier.
 */
package com.quanetia.biocloud.business.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.ImageRclAdapter;
import com.quanetia.biocloud.config.AccessConfig;
import com.quanetia.biocloud.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class HomeEditDialog extends Dialog {

    private Context mContext;
    private DialogViewListener listener;
    /**
     * Starts as an empty list owned by the dialog. After setImagePathList this field points at the
     * caller's list, so dialogCancel's clear() empties that caller's list too.
     */
    private List<String> imagePathList = new ArrayList<>();
    private ImageRclAdapter imageRclAdapter;

    private TextView tvOk;
    private EditText etComment;
    private RecyclerView rclViewImage;
    /**
     * Both stay 0 until setParam is called, which keeps the OK-button rule in setDialogStyle from
     * applying.
     */
    private int isPhoto, checkType;

    public HomeEditDialog(Activity context) {
        super(context);
        this.mContext = context;
    }

    public HomeEditDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public HomeEditDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    /**
     * Overrides the OK button's state and background directly; it needs tvOk, which is null before
     * onCreate.
     */
    public void setTvOk(boolean isEnable, int resId) {
        tvOk.setEnabled(isEnable);
        tvOk.setBackgroundResource(resId);
    }

    public void setParam(int isPhoto, int checkType) {
        Log.i("abc", "setParam: " + isPhoto);
        this.isPhoto = isPhoto;
        this.checkType = checkType;
        // Before onCreate the views don't exist yet, so the values are only stored here; onCreate
        // applies them later through setDialogStyle.
        if (tvOk == null || etComment == null) return;
        setDialogStyle();
    }

    /**
     * The adapter is created in initRclImages during onCreate, so this must follow show(). It does
     * not re-run setDialogStyle, so the OK button changes only on the next setParam call.
     */
    public void setImagePathList(List<String> imagePathList) {
        this.imagePathList = imagePathList;
        imageRclAdapter.setPathList(imagePathList);
        imageRclAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_check_in_edit, null);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The width is 90% of the display width, e.g. 1080 px gives 972 px.
        lp.width = (int) (display.getWidth() * 0.9);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        etComment = (EditText) findViewById(R.id.commont_edittext);
        rclViewImage = (RecyclerView) findViewById(R.id.rcl_view_image);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_dialog_close);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        // Must follow the etComment lookup, because showKeyboard does nothing while etComment is
        // null.
        showKeyboard();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeEditDialog.this.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open after OK; the listener decides whether to close it, e.g.
                // through dialogCancel.
                String comment = etComment.getText().toString();
                if (listener != null) {
                    listener.onSureClick(comment);
                }
            }
        });
        // Runs before initRclImages, so it checks the images already in imagePathList at that
        // point (empty unless the list was filled earlier).
        setDialogStyle();
        initRclImages();
    }

    /**
     * 设置对话框的样式
     */
    private void setDialogStyle() {
        // OK is disabled and grey only when isAssignedLocation is 1, isPhoto is 1, checkType is 1
        // or 2 and there are no images; e.g. isPhoto 1, checkType 2 and 0 images gives disabled,
        // and 1 image gives green and enabled. In all other cases the button is left as it is.
        if (AccessConfig.isAssignedLocation == 1) {
            if (isPhoto == 1) {
                if (checkType == 1 || checkType == 2) {
                    if (imagePathList.size() <= 0){
                        tvOk.setEnabled(false);
                        tvOk.setBackgroundResource(R.drawable.shape_corner_grayf4_6);
                    } else {
                        tvOk.setEnabled(true);
                        tvOk.setBackgroundResource(R.drawable.shape_corner_green_6);
                    }
                }
            }
        }

        // mutate() gives this view its own drawable, so setting alpha to 50 of 255 doesn't fade
        // other views that share the same background resource.
        etComment.getBackground().mutate().setAlpha(50);
    }

    /**
     * Closes the dialog, then clears the text and the image list and refreshes the strip, so the
     * next show starts empty.
     */
    public void dialogCancel() {
        this.cancel();
        etComment.setText("");
        imagePathList.clear();
        imageRclAdapter.notifyDataSetChanged();
    }

    private void showKeyboard() {
        if (etComment != null) {
            etComment.setFocusable(true);
            etComment.setFocusableInTouchMode(true);
            etComment.requestFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etComment, 0);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss(), while etComment's window token is still
        // valid.
        hideKeyboard();
        super.dismiss();
    }

    /**
     * 初始化图片列表
     */
    private void initRclImages() {
        LinearLayoutManager ms = new LinearLayoutManager(mContext);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
        divider.setDrawable(mContext.getResources().getDrawable(R.drawable.shap_recycleview_divider18_white));
        rclViewImage.addItemDecoration(divider);
        rclViewImage.setLayoutManager(ms);
        // Turning off nested scrolling keeps the image strip from taking part in any parent's
        // scrolling.
        rclViewImage.setNestedScrollingEnabled(false);
        imageRclAdapter = new ImageRclAdapter(mContext, imagePathList);
        // Caps the strip at three images; the add tile's behaviour at the cap is left to
        // ImageRclAdapter.
        imageRclAdapter.setMaxCount(3);
        rclViewImage.setAdapter(imageRclAdapter);
        // The dialog doesn't edit the list itself; the listener is expected to update it and pass
        // it back through setImagePathList.
        imageRclAdapter.setOnViewClickListener(new ImageRclAdapter.OnViewClickListener() {

            @Override
            public void onAddViewClick(View view) {
                if (listener != null) {
                    listener.onImageAddClick();
                }
            }

            @Override
            public void onDeleteViewClick(View view) {
                if (listener != null) {
                    listener.onDeleteViewClick();
                }
            }
        });
    }

    public interface DialogViewListener {

        void onSureClick(String comment);

        void onImageAddClick();

        void onDeleteViewClick();
    }
}
