// Stand-in replacement for XSnow's permission helper (com.vise.xsnow.permission), written for this project; not the original library.
package com.vise.xsnow.permission;

/** Answer for each requested permission. */
public interface OnPermissionCallback {
    void onRequestAllow(String permissionName);

    void onRequestRefuse(String permissionName);

    void onRequestNoAsk(String permissionName);
}
