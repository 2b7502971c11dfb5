/*
 * Keeps one static toast; each call cancels the previous one and makes a new one on the
 * application context, so rapid calls replace each other rather than queue. The resource overload
 * resolves the text and then goes through the same checks.
 */
package com.quanetia.biocloud.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows one short toast at a time; an empty text shows nothing.
 */
public class ToastUtil {

    private static Toast toast;

    public static void showToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) return;
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        if (context != null) showToast(context, context.getString(resId));
    }
}
