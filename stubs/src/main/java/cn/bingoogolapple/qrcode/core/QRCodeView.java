// Stands in for BGAQRCode-Android (cn.bingoogolapple.qrcode): the scanner view; the camera is a device, so a plain stand-in (frames come in through onFrameDecoded).
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        /** The text read, or null when no code was found. */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Delegate delegate;
    private boolean cameraOn;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opens the camera; without the CAMERA permission it cannot, and the delegate is told. */
    public void startCamera() {
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        cameraOn = true;
    }

    public void stopCamera() {
        stopSpot();
        cameraOn = false;
    }

    /** Results (frames and decoded pictures) reach the delegate only while spotting. */
    public void startSpot() {
        spotting = true;
    }

    public void startSpotAndShowRect() {
        startSpot();
    }

    public void stopSpot() {
        spotting = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** The camera stand-in: a frame from which text was decoded, handed on while the camera is open and spotting. */
    public void onFrameDecoded(String text) {
        if (cameraOn) {
            deliver(text);
        }
    }

    /** Gives the result to the delegate on the main thread, if still spotting then. */
    protected void deliver(final String result) {
        mainHandler.post(() -> {
            if (spotting && delegate != null) {
                delegate.onScanQRCodeSuccess(result);
            }
        });
    }
}
