// Stand-in for NineGridView's NineGridViewClickAdapter: a click opens the full-size picture with an ACTION_VIEW intent.
package com.lzy.ninegrid.preview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.List;

public class NineGridViewClickAdapter extends NineGridViewAdapter {

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        String url = imageInfo.get(index).getBigImageUrl();
        if (TextUtils.isEmpty(url)) {
            url = imageInfo.get(index).getThumbnailUrl();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A click hands the URL to another app here, while the library opens its own preview
        // screen over all the pictures.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // nothing can show it
        }
    }
}
