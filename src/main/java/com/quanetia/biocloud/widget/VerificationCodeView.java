/*
 * The constructor builds CODE_LENGTH numeric EditTexts, each capped at one character, and keeps
 * them in editTexts in on-screen order. All boxes share one flow: when a box's text becomes
 * non-empty, focus moves to the next box and checkComplete joins every box, calling the listener
 * only if none is empty. The listener can therefore hear the code again whenever a box of a full
 * row is retyped.
 */
package com.quanetia.biocloud.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-character boxes for an e-mailed code; focus moves on as each is filled, and the
 * listener hears the whole code once every box holds a character.
 */
public class VerificationCodeView extends LinearLayout {

    private static final int CODE_LENGTH = 6;
    private final EditText[] editTexts = new EditText[CODE_LENGTH];
    private inputCompleteListener listener;

    public interface inputCompleteListener {
        void inputComplete(VerificationCodeView view, String verificationContent);
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            // index is a final copy, so each watcher knows which box it belongs to.
            final int index = i;
            EditText editText = new EditText(context);
            editText.setGravity(Gravity.CENTER);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Deleting a character ends here, so focus never moves back and the listener
                    // is not called.
                    if (s.length() == 0) return;
                    if (index < CODE_LENGTH - 1) {
                        editTexts[index + 1].requestFocus();
                    }
                    checkComplete();
                }
            });
            editTexts[i] = editText;
            // A width of 0 with weight 1 gives every box an equal share of the row.
            addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void checkComplete() {
        StringBuilder code = new StringBuilder();
        for (EditText editText : editTexts) {
            // A single empty box ends the check without a call.
            if (editText.getText().length() == 0) return;
            code.append(editText.getText());
        }
        if (listener != null) {
            listener.inputComplete(this, code.toString());
        }
    }

    public void setInputCompleteListener(inputCompleteListener listener) {
        this.listener = listener;
    }

    public void clearAllEditText() {
        for (EditText editText : editTexts) {
            editText.setText("");
        }
        // Each setText("") reaches afterTextChanged with empty text and returns early, so clearing
        // calls no listener before focus goes back to the first box.
        editTexts[0].requestFocus();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (EditText editText : editTexts) {
            editText.setEnabled(enabled);
        }
    }
}
