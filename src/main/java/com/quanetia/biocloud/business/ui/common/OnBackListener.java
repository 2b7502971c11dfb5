package com.quanetia.biocloud.business.ui.common;

/**
 * A fragment of the main screen that handles the back key itself while it is shown.
 */
public interface OnBackListener {

    void onBackPressed();
}
