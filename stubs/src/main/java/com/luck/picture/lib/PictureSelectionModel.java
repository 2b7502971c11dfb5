// Stands in for PictureSelector (com.luck.picture.lib): the options chained before forResult (those styling its own gallery screen are taken, not used).
package com.luck.picture.lib;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final boolean camera;
    private int themeStyleId;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;
    String imageFormat = ".jpg";
    boolean enableCrop;
    boolean compress;
    int aspectX, aspectY;
    Context context;

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        this.selector = selector;
        this.camera = camera;
    }

    /** Most pictures the result gives. */
    int maxCount() {
        return camera || selectionMode == PictureConfig.SINGLE ? 1 : Math.max(1, maxSelectNum);
    }

    /** The style of the library's gallery screen (the app's R.style.picture_white_style); kept only. */
    public PictureSelectionModel theme(int themeStyleId) {
        this.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    /** PictureConfig.SINGLE or MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    /** Suffix (".png" or else JPEG) of the file the camera's picture is saved to. */
    public PictureSelectionModel imageFormat(String suffix) {
        imageFormat = suffix;
        return this;
    }

    /** With withAspectRatio, the compressed copy is centre-cropped to that ratio. */
    public PictureSelectionModel enableCrop(boolean enable) {
        enableCrop = enable;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean open) {
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        return this;
    }

    /** language: of the library's own screens; Android's picker uses the system's. */
    public void forResult(String language, int requestCode) {
        forResult(requestCode);
    }

    /**
     * The camera is asked for its picture in the result intent's "data" extra rather than in an EXTRA_OUTPUT
     * file: with the app's targetSdkVersion 29 Android turns a file:// EXTRA_OUTPUT into a MediaStore entry as
     * the intent leaves (which the host has no provider for), and the callers drop a result without an intent.
     */
    public void forResult(int requestCode) {
        context = selector.context().getApplicationContext();
        Intent intent;
        if (camera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (maxCount() > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        PictureSelector.lastRequest = this;
        selector.startActivityForResult(intent, requestCode);
    }
}
