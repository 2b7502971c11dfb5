/*
 * Shows one door from the remote-unlock list with an unlock button and a title field that can be
 * renamed in place. The caller creates the dialog and then passes the door and its list position
 * through setDoor. Tapping the unlock image outside edit mode hands that position back through
 * DialogViewListener and closes the dialog. Tapping the title or the edit icon enters edit mode;
 * Enter or a tap on the content area leaves it and sends the new name to the server with a PUT. A
 * successful rename sets isChanged, and the close button then posts a MessageEvent on the default
 * EventBus.
 */
package com.quanetia.biocloud.business.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Request;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.bean.RemoteOpenResultBean;
import com.quanetia.biocloud.business.bean.RemoteUnlockListBean;
import com.quanetia.biocloud.business.parameters.AccessDoorNameParam;
import com.quanetia.biocloud.business.parameters.RemoteOpenParam;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.http.CallServer;
import com.quanetia.biocloud.http.CustomHttpListener;
import com.quanetia.biocloud.http.HttpConfig;
import com.quanetia.biocloud.utils.SpUtils;
import com.quanetia.biocloud.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 遥控开门
 */
public class RemoteUnlockDialog extends BaseDialog implements View.OnClickListener, View.OnKeyListener {
    private LinearLayout llContent;
    private ConstraintLayout clTitle;
    private ImageView ivUnlock;
    private EditText etTitle;
    private InputMethodManager imm;
    private ImageView ivEdit;
    private TextView tvClose;
    private DialogViewListener listener;
    /**
     * Set by setDoor. Its id addresses the rename request, and switchEditText falls back to an
     * empty field while it is null.
     */
    private RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean mBean;
    /**
     * List index of the door, passed back unchanged to the listener.
     */
    private int position;
    /**
     * True while the title field is editable; while it is true, taps on the unlock image are
     * ignored.
     */
    private boolean isEditing = false;
    /**
     * Becomes true after the first successful rename and is not reset here, so closing after any
     * rename in this dialog's life posts the change event.
     */
    private boolean isChanged = false;
    /**
     * Frame animation read back from ivUnlock after anim_unlocks is set. It starts and stops with
     * the window attachment.
     */
    private AnimationDrawable mLoadingAnimationDrawable;

    public RemoteUnlockDialog(Activity context) {
        super(context);
    }

    public RemoteUnlockDialog(Activity context, int themeResId) {
        super(context, themeResId);
    }

    public void setDialogViewListener(DialogViewListener listener) {
        this.listener = listener;
    }

    @Override
    public int layoutResource() {
        return R.layout.dialog_remote_unlock;
    }

    /**
     * Finds the views, routes clicks on six of them to onClick and loads the unlock animation. The
     * InputMethodManager is used later to show and hide the keyboard around edits.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        llContent = findViewById(R.id.layout_content);
        clTitle = findViewById(R.id.cl_title);
        ivEdit = findViewById(R.id.iv_edit);
        ivUnlock = findViewById(R.id.iv_unlock);
        tvClose = findViewById(R.id.tv_close);
        etTitle = findViewById(R.id.et_title);
        tvClose.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        etTitle.setOnClickListener(this);
        ivUnlock.setOnClickListener(this);
        llContent.setOnClickListener(this);
        clTitle.setOnClickListener(this);
        ivUnlock.setImageResource(R.drawable.anim_unlocks);
        // The cast holds only if anim_unlocks is an animation-list drawable; any other drawable
        // type throws ClassCastException here.
        mLoadingAnimationDrawable = (AnimationDrawable) ivUnlock.getDrawable();
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Lets the Enter key in the title field end editing through onKey.
        etTitle.setOnKeyListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting on attach and stopping on detach keeps the frame animation running only while
        // the dialog window is on screen.
        if (mLoadingAnimationDrawable != null) {
            mLoadingAnimationDrawable.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLoadingAnimationDrawable != null) {
            mLoadingAnimationDrawable.stop();
        }
    }

    /**
     * Reacts only to the key-down of Enter, so the matching key-up does not end editing a second
     * time. Returning false lets the field still handle the key as usual.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            switchEditText(false);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks on the title bar, the edit icon and the field itself all lead into edit mode,
        // while a tap on the surrounding content area leaves it.
        switch (v.getId()) {
            case R.id.layout_content:
                if (isEditing) {
                    switchEditText(false);
                }
                break;
            case R.id.iv_edit:
            case R.id.cl_title:
                switchEditText(true);
                break;
            case R.id.et_title:
                if (!isEditing) {
                    switchEditText(true);
                }
                break;
            case R.id.iv_unlock:
                // Ignored while editing. When no listener is set, the tap does nothing and the
                // dialog stays open.
                if (!isEditing) {
                    if (listener != null) {
                        listener.onSendUnlock(position);
                        dissmissDialog();
                    }
                }
                break;
            case R.id.tv_close:
                // Posts event code 111 only if a rename succeeded while this dialog existed, then
                // closes either way.
                if (isChanged) {
                    EventBus.getDefault().post(new MessageEvent<>(111));
                }
                dissmissDialog();
                break;
        }
    }

    /**
     * etTitle is assigned in onCreate, so this must run after the dialog has been created;
     * otherwise setText hits a null field. The name is shown right away.
     */
    public void setDoor(RemoteUnlockListBean.PayloadBean.ResultsBean.ListBean listBean, int position) {
        this.mBean = listBean;
        this.position = position;
        etTitle.setText(mBean.getDoorName());
    }

    /**
     * Entering edit mode resets the field to the stored name, puts the cursor at the end (a
     * 6-character name gives selection index 6) and shows the keyboard. Leaving it disables the
     * field, sends a rename whenever the text is non-empty, even if it equals the stored name, and
     * hides the keyboard.
     */
    private void switchEditText(boolean isEdit) {
        isEditing = isEdit;
        if (isEditing) {
            etTitle.setEnabled(true);
            etTitle.setFocusable(true);
            etTitle.setFocusableInTouchMode(true);
            etTitle.requestFocus();
            if (mBean != null && mBean.getDoorName() != null) {
                etTitle.setText(mBean.getDoorName());
            } else {
                etTitle.setText("");
            }
            etTitle.setSelection(etTitle.getText().toString().length());
            imm.showSoftInput(etTitle, 0);
        } else {
            etTitle.setEnabled(false);
            etTitle.setFocusable(false);
            etTitle.setFocusableInTouchMode(false);
            // An empty field is not sent. It stays empty on screen while mBean keeps the old name,
            // which the next entry into edit mode restores.
            if (!etTitle.getText().toString().isEmpty()) {
                httpEditDoorName();
            }
            imm.hideSoftInputFromWindow(etTitle.getWindowToken(), 0);
        }
    }


    private void httpSendRemoteOpen() {
        Request<String> body = HttpConfig.noHttpRequest(
                HttpConfig.getInstance().getCommonIP()
                        + "/api/acc/app/v1/doors/remoteOpen", CommonConstants.POST);
        String employeeId = SpUtils.getString(mContext, "employeeId", "");
        RemoteOpenParam param = RemoteOpenParam.newRemoteOpenParam();
        param.getPayload().getParams().setEmployeeId(employeeId);
        param.getPayload().getParams().setId(mBean.getId());
        body.setDefineRequestBodyForJson(new Gson().toJson(param));
        CallServer.getRequestInstance().add(mContext, 0, body,
                new CustomHttpListener<RemoteOpenResultBean>(true, RemoteOpenResultBean.class, false) {
                    @Override
                    public void doWork(RemoteOpenResultBean responseBean, String msg) {
                        if (listener != null) {
                            listener.onSendUnlockSuccess(position);
                        }

                        dissmissDialog();
                    }

                    @Override
                    public void doError(String errorCode, String errorMsg) {
                        ToastUtil.showToast(mContext, errorMsg);
                    }
                }, false, true);
    }

    /**
     * Each show starts outside edit mode, so unlock taps work at once.
     */
    @Override
    public void showDialog() {
        super.showDialog();
        isEditing = false;
    }

    /**
     * Sends the field text as the new name for mBean's id. mBean takes the new name on success, so
     * a later switch into edit mode shows it.
     */
    private void httpEditDoorName() {
        Request<String> body = HttpConfig.noHttpRequest(
                HttpConfig.getInstance().getCommonIP()
                        + "/api/acc/app/v1/doors/doorName/" + mBean.getId(), CommonConstants.PUT);
        AccessDoorNameParam param = AccessDoorNameParam.newAccessDoorNameParam();
        // Captured before the request, so the success handler stores exactly the text that was
        // sent, even if the field changes while the request runs.
        final String doorName = etTitle.getText().toString();
        param.getPayload().getParams().setDoorName(doorName);
        body.setDefineRequestBodyForJson(new Gson().toJson(param));
        CallServer.getRequestInstance().add(mContext, 0, body,
                new CustomHttpListener<RemoteOpenResultBean>(true, RemoteOpenResultBean.class, false) {
                    @Override
                    public void doWork(RemoteOpenResultBean responseBean, String msg) {
                        isChanged = true;
                        mBean.setDoorName(doorName);
                    }

                    @Override
                    public void doError(String errorCode, String errorMsg) {
                        ToastUtil.showToast(mContext, errorMsg);
                        // On failure, the field goes back to the last name stored in mBean.
                        etTitle.setText(mBean.getDoorName());
                    }
                }, false, true);
    }

    /**
     * Callbacks carry the position given to setDoor, so the caller can find the matching list
     * entry.
     */
    public interface DialogViewListener {
        void onSendUnlock(int position);

        void onSendUnlockSuccess(int position);
    }
}
