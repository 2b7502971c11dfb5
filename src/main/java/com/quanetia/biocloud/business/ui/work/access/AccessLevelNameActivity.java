/*
 * Edits an access-level name: the current name arrives in the "name" extra, the save row is
 * enabled only while the text is non-empty and differs from that name, and saving posts the text
 * under event code 110 over EventBus before closing.
 */
package com.quanetia.biocloud.business.ui.work.access;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.bean.MessageEvent;
import com.quanetia.biocloud.business.ui.base.BaseActivity;
import com.quanetia.biocloud.widget.EditTextClear;

import org.greenrobot.eventbus.EventBus;

public class AccessLevelNameActivity extends BaseActivity implements TextWatcher {

    private RelativeLayout rlSave;
    private ImageView ivBack;
    private EditTextClear etAccessLevelName;

    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_level_name);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rlSave = (RelativeLayout) findViewById(R.id.rl_save);
        etAccessLevelName = (EditTextClear) findViewById(R.id.et_access_level_name);
        changeTitle(getString(R.string.access_level_name));
    }

    @Override
    public void initData() {
        mName = getIntent().getStringExtra("name");
        // The watcher is added before setText so the initial text passes through onTextChanged,
        // which leaves save disabled because it equals mName.
        etAccessLevelName.addTextChangedListener(this);
        etAccessLevelName.setText(mName);
        ivBack.setOnClickListener(this);
        rlSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_save:
                sendSaveNameMessage();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the text exactly as shown, without trimming; receivers pick it out by event code 110.
     */
    private void sendSaveNameMessage() {
        MessageEvent<String> message = new MessageEvent<>(110);
        message.setData(etAccessLevelName.getText().toString());
        EventBus.getDefault().post(message);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Enables save only for text of at least one character that differs from the original name,
     * switching the background between green and gray to match. Example: with original "A", typing
     * "AB" enables it, and deleting back to "A" or to empty disables it again.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s!=null && s.length()>=1 && !mName.equals(s.toString()) ){
            rlSave.setEnabled(true);
            rlSave.setBackground(getResources().getDrawable(R.drawable.shape_corner_green_8));
        } else{
            rlSave.setEnabled(false);
            rlSave.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray_cc_8));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
