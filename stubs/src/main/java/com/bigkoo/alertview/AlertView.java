// Stands in for AlertView (com.bigkoo.alertview): an android.app.AlertDialog with buttons built in code (cancel, destructive, others).
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class AlertView {
    public enum Style { ActionSheet, Alert }

    public static final int CANCELPOSITION = -1;
    private final AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).create();
        int count = (cancel != null ? 1 : 0) + (destructive != null ? destructive.length : 0) + (others != null ? others.length : 0);
        LinearLayout buttons = new LinearLayout(context);
        boolean row = count <= 2 && style != Style.ActionSheet;
        buttons.setOrientation(row ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (cancel != null) {
            addButton(buttons, row, cancel, CANCELPOSITION, listener);
        }
        int position = 0;
        for (String[] texts : new String[][]{destructive, others}) {
            if (texts != null) {
                for (String text : texts) {
                    addButton(buttons, row, text, position++, listener);
                }
            }
        }
        dialog.setView(buttons);
    }

    private void addButton(LinearLayout buttons, boolean row, String text, final int position, final OnItemClickListener listener) {
        Button button = new Button(buttons.getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onItemClick(AlertView.this, position);
            }
        });
        buttons.addView(button, row ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        dialog.show();
    }
}
