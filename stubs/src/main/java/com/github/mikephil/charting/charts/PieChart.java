// Plain stand-in for MPAndroidChart's PieChart (not served, JitPack only): a view that keeps the slices it is given and draws them as a ring with the centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private CharSequence centerText = "";
    private int[] highlighted;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    /** Marks the slices at these indices; null clears the marks. */
    public void highlightValues(int[] indices) {
        // Takes slice indices where the library takes Highlight objects, and unlike the library
        // this stub does not redraw, so the marks appear on the next draw.
        highlighted = indices;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        float stroke = size / 6;
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        if (data != null && data.getDataSet() != null) {
            List<PieEntry> entries = data.getDataSet().getEntries();
            List<Integer> colors = data.getDataSet().getColors();
            float total = 0;
            for (PieEntry e : entries) total += e.getValue();
            float start = -90;
            for (int i = 0; i < entries.size() && total > 0; i++) {
                float sweep = 360 * entries.get(i).getValue() / total;
                paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
                // A marked slice is only drawn translucent here, unlike the library, which shifts
                // the selected slice outwards.
                paint.setAlpha(isHighlighted(i) ? 160 : 255);
                canvas.drawArc(oval, start, sweep, false, paint);
                start += sweep;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setAlpha(255);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 8);
        canvas.drawText(centerText.toString(), size / 2, size / 2 + paint.getTextSize() / 3, paint);
    }

    private boolean isHighlighted(int index) {
        if (highlighted == null) return false;
        for (int i : highlighted) if (i == index) return true;
        return false;
    }
}
