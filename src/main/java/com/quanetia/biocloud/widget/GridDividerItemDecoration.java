package com.quanetia.biocloud.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of one width between the cells of a grid (GridLayoutManager), between columns and between rows,
 * none at the outer edges; the gaps are painted in the given colour.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int dividerWidth;
    private final Paint paint = new Paint();

    public GridDividerItemDecoration(int dividerWidth, int dividerColor) {
        this.dividerWidth = dividerWidth;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = spanCount(parent);
        int column = position % spanCount;
        // Each cell gives up the same share of the gaps in its row, so all cells stay one width:
        // with 4 columns and a gap of 12, the columns give 0/9, 3/6, 6/3 and 9/0 on their left/right.
        outRect.left = column * dividerWidth / spanCount;
        outRect.right = dividerWidth - (column + 1) * dividerWidth / spanCount;
        outRect.top = position >= spanCount ? dividerWidth : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            parent.getDecoratedBoundsWithMargins(child, offsets);
            c.drawRect(offsets.left, offsets.top, child.getLeft(), offsets.bottom, paint);
            c.drawRect(child.getRight(), offsets.top, offsets.right, offsets.bottom, paint);
            c.drawRect(child.getLeft(), offsets.top, child.getRight(), child.getTop(), paint);
        }
    }
}
