// Stands in for PictureSelector (com.luck.picture.lib): hands picking to Android's own gallery and camera intents and reads their results back.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The request last started; its result is read by obtainMultipleResult. */
    static PictureSelectionModel lastRequest;
    private static int fileCount;
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /**
     * The mimeType argument is ignored in this stub: only pictures are offered, through Android's
     * picker rather than the library's own gallery screen.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, false);
    }

    /**
     * The mimeType argument is ignored here as well, and Android's camera app is used instead of
     * the library's capture screen.
     */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, true);
    }

    Context context() {
        return fragment != null ? fragment.requireContext() : activity;
    }

    void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The pictures the result brings back: each uri of its clip data or its data uri (a content:// uri is
     * copied to a cache file), or, when it has none, the camera's picture in its "data" extra, saved to a cache file.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        // Unlike the library, which reads the chosen pictures from the result intent's extras,
        // this stub depends on the static lastRequest set by the latest forResult, so each result
        // is read with the settings of whichever request started last.
        PictureSelectionModel request = lastRequest;
        if (request == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data != null ? data.getClipData() : null;
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = toFile(request.context, uri);
            if (path != null) {
                paths.add(path);
            }
        }
        Bitmap picture = uris.isEmpty() && data != null ? data.getParcelableExtra("data") : null;
        String saved = picture != null ? save(request, picture) : null;
        if (saved != null) {
            paths.add(saved);
        }
        // Pictures beyond maxCount are dropped here, after the fact, whereas the library's own
        // gallery stops the user from choosing more than maxSelectNum.
        for (int i = 0; i < paths.size() && i < request.maxCount(); i++) {
            String path = paths.get(i);
            result.add(new LocalMedia(path, request.compress ? compress(request, path) : null));
        }
        return result;
    }

    private static File cacheFile(Context context, String extension) {
        return new File(context.getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + (fileCount++) + "." + extension);
    }

    private static String save(PictureSelectionModel request, Bitmap picture) {
        boolean png = ".png".equalsIgnoreCase(request.imageFormat);
        File out = cacheFile(request.context, png ? "png" : "jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            picture.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, os);
            return out.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    private static String toFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String extension;
        try {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        } catch (RuntimeException noProvider) {
            extension = null;
        }
        File out = cacheFile(context, extension != null ? extension : "jpg");
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
            }
            return out.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** A JPEG copy at most about 1280 pixels a side, centre-cropped to the aspect ratio when crop is on; the file itself if it is no picture. */
    private static String compress(PictureSelectionModel request, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280 * 2) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        if (request.enableCrop && request.aspectX > 0 && request.aspectY > 0) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int cw = Math.max(1, Math.min(w, h * request.aspectX / request.aspectY));
            int ch = Math.max(1, Math.min(h, cw * request.aspectY / request.aspectX));
            bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > 1280) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 1280 / side, bitmap.getHeight() * 1280 / side, true);
        }
        File out = cacheFile(request.context, "jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            return out.getPath();
        } catch (IOException e) {
            return path;
        }
    }

    /** BitmapFactory.decodeStream over a FileInputStream (decodeFile's own closing needs a java.io opening under Robolectric). */
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
