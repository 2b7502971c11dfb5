/*
 * NineGridView calls onDisplayImage for each picture, and the context, url and target view are
 * passed on to GlideUtil.loadImageView unchanged.
 */
package com.quanetia.biocloud.widget;

import android.content.Context;
import android.widget.ImageView;

import com.lzy.ninegrid.NineGridView;
import com.quanetia.biocloud.utils.GlideUtil;

/**
 * NineGridView's image loader, handing each picture to Glide.
 */
public class GlideImageLoader implements NineGridView.ImageLoader {

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        GlideUtil.loadImageView(context, url, imageView);
    }
}
