// Stand-in for NineGridView's NineGridViewAdapter: holds the pictures and makes one ImageView per cell.
package com.lzy.ninegrid;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class NineGridViewAdapter {
    protected Context context;
    private final List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo != null ? imageInfo : new ArrayList<ImageInfo>();
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /** Called when the picture at index is clicked; does nothing here. */
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
    }
}
