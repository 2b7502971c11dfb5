// Stands in for PictureSelector (com.luck.picture.lib): one chosen picture.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    /** The chosen file (a copy in the cache folder when the picker answered a content:// uri). */
    public String getPath() {
        return path;
    }

    /** The compressed (and, with enableCrop and withAspectRatio, centre-cropped) JPEG; null unless compress(true). */
    public String getCompressPath() {
        return compressPath;
    }
}
