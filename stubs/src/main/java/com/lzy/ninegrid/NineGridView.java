// Stand-in for com.lzy.ninegrid.NineGridView: lays out up to 9 pictures in a grid of square cells and has the image loader fill them.
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NineGridView extends ViewGroup {
    private static final int MAX_SIZE = 9;
    private static ImageLoader imageLoader;

    private int columnCount = 3;
    private final int gridSpacing;
    private NineGridViewAdapter adapter;

    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        default Bitmap getCacheImage(String url) {
            return null;
        }
    }

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spacing is fixed at 3dp in this stub, while the library also reads the spacing, the
        // maximum count and the single-picture size from XML attributes.
        gridSpacing = Math.round(3 * context.getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setColumnCount(int count) {
        columnCount = Math.max(1, count);
        requestLayout();
    }

    /** Puts one ImageView per picture (at most 9) and asks the image loader to show each thumbnail. */
    public void setAdapter(final NineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        final List<ImageInfo> infos = adapter.getImageInfo();
        int count = Math.min(MAX_SIZE, infos.size());
        for (int i = 0; i < count; i++) {
            ImageView imageView = adapter.generateImageView(getContext());
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onImageItemClick(getContext(), NineGridView.this, index, infos);
                }
            });
            addView(imageView);
            if (imageLoader != null) {
                imageLoader.onDisplayImage(getContext(), imageView, infos.get(i).getThumbnailUrl());
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getPaddingLeft() + getPaddingRight() + columnCount * cellFallback() + (columnCount - 1) * gridSpacing;
        }
        // Every cell is the same square here, even when there is only one picture, which the
        // library sizes by its single-image setting instead.
        int cell = cellSize(width);
        int rows = count == 0 ? 0 : (count + columnCount - 1) / columnCount;
        int childSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        int height = rows == 0 ? 0 : getPaddingTop() + getPaddingBottom() + rows * cell + (rows - 1) * gridSpacing;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columnCount) * (cell + gridSpacing);
            int top = getPaddingTop() + (i / columnCount) * (cell + gridSpacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    private int cellSize(int width) {
        int free = width - getPaddingLeft() - getPaddingRight() - (columnCount - 1) * gridSpacing;
        return Math.max(0, free / columnCount);
    }

    private int cellFallback() {
        return Math.round(90 * getResources().getDisplayMetrics().density);
    }
}
