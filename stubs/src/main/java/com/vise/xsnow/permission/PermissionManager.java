// Stand-in replacement for XSnow's permission helper (com.vise.xsnow.permission), written for this project; not the original library.
package com.vise.xsnow.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: a permission the app already holds is answered at once; the others are
 * asked for through a headless fragment of the activity, which answers the callback when the
 * activity passes on the result.
 */
public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();
    private static final int REQUEST_CODE = 1;

    private FragmentActivity activity;

    public static PermissionManager instance() {
        return INSTANCE;
    }

    public PermissionManager with(FragmentActivity activity) {
        this.activity = activity;
        return this;
    }

    public void request(OnPermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission)
                    == PackageManager.PERMISSION_GRANTED) {
                callback.onRequestAllow(permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static class RequestFragment extends Fragment {
        private OnPermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            for (int i = 0; callback != null && i < permissions.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    callback.onRequestAllow(permissions[i]);
                } else if (shouldShowRequestPermissionRationale(permissions[i])) {
                    callback.onRequestRefuse(permissions[i]);
                } else {
                    callback.onRequestNoAsk(permissions[i]);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
