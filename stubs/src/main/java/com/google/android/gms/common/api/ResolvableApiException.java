// Stand-in for Google Play services' ResolvableApiException: an ApiException the user could fix through a dialog.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ResolvableApiException extends ApiException {
    private final PendingIntent resolution;

    public ResolvableApiException(int statusCode, String message, PendingIntent resolution) {
        super(statusCode, message);
        this.resolution = resolution;
    }

    /** Starts the resolution, if there is one; its answer comes to activity.onActivityResult. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution != null) {
            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }
}
