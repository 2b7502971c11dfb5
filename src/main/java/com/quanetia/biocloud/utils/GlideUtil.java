/*
 * Glide helpers: most loaders pass a URL and a placeholder through load, which uses the same image
 * while loading and on error. convertToJpg re-encodes a picture file as JPEG.
 */
package com.quanetia.biocloud.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanetia.biocloud.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads the app's pictures with Glide, each kind with its own placeholder.
 */
public class GlideUtil {

    public static void loadImageView(Context context, String url, ImageView imageView) {
        // Has no placeholder, so the view stays blank while loading and on failure.
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageViewUser(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.mipmap.contact_other);
    }

    public static void loadImageViewVisitor(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.mipmap.visitor_visitor);
    }

    /**
     * Unlike loadImageViewVisitor, this uses the contact picture as its placeholder.
     */
    public static void loadImageViewVisitor0(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.mipmap.contact_other);
    }

    public static void loadImageViewFace2(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.mipmap.ic_face);
    }

    public static void loadImageViewDevice(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.mipmap.device_online);
    }

    public static void loadImageViewDoor(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.mipmap.door_online);
    }

    /**
     * Loads a drawable resource id rather than a URL, so no placeholder is needed.
     */
    public static void loadImageViewDepartment(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    private static void load(Context context, String url, ImageView imageView, int placeholder) {
        // The same image is used as the placeholder and the error image, so a failed load looks
        // just like one still loading.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Writes the picture at path as a JPEG to jpgPath and returns jpgPath, or path when it cannot.
     */
    public static String convertToJpg(String path, String jpgPath) {
        // decodeFile returns null for a missing or undecodable file, and the original path is then
        // returned unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return path;
        try (FileOutputStream out = new FileOutputStream(jpgPath)) {
            // Quality 90 on Android's 0 to 100 scale. The output is always JPEG, even if the
            // source was already a JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return jpgPath;
        } catch (IOException e) {
            // A write failure returns the source path, so callers always get a readable file path
            // back.
            return path;
        }
    }
}
