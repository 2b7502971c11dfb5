/*
 * Registers one global layout listener on the activity's decor view in onCreate and removes it in
 * onDestroy, so onCreate must run first for anything to be reported. On each layout pass the
 * listener measures how much of the root view lies below the visible window frame and compares
 * that with a fifth of the root height. keyboardHeight is the only state: zero means closed,
 * otherwise it holds the height reported when the keyboard opened.
 */
package com.quanetia.biocloud.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the screen's visible height and tells when the soft keyboard opens or closes.
 */
public class KeyboardHelper {

    public interface OnKeyboardStatusChangeListener {
        void onKeyboardPop(int keyBoardHeight);

        void onKeyboardClose(int oldKeyBoardHeight);
    }

    private final Activity activity;
    private View rootView;
    private int keyboardHeight;
    private OnKeyboardStatusChangeListener listener;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            // Example: a root height of 2000 with the visible frame ending at 1200 gives 800,
            // above 2000 / 5 = 400, so the keyboard counts as shown.
            int height = rootView.getRootView().getHeight() - rect.bottom;
            // Less than a fifth of the screen is the navigation bar, not a keyboard.
            boolean shown = height > rootView.getRootView().getHeight() / 5;
            // Only changes of state are reported; a height change while the keyboard stays open
            // calls nothing, and the stored height stays the first one seen.
            if (shown && keyboardHeight == 0) {
                keyboardHeight = height;
                if (listener != null) listener.onKeyboardPop(height);
            } else if (!shown && keyboardHeight != 0) {
                int old = keyboardHeight;
                keyboardHeight = 0;
                if (listener != null) listener.onKeyboardClose(old);
            }
        }
    };

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate() {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void onDestroy() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    public void setOnKeyboardStatusChangeListener(OnKeyboardStatusChangeListener listener) {
        this.listener = listener;
    }
}
