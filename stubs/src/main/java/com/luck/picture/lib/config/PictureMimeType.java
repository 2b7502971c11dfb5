// Stands in for PictureSelector (com.luck.picture.lib): the kind of media to choose (only pictures here).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
