/*
 * onDraw paints a red filled circle centred in the view, with the smaller side as its diameter,
 * and then lets TextView draw its text over it; only the constructor taking attributes is
 * declared, the one layout inflation uses.
 */
package com.quanetia.biocloud.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A red dot badge, such as the new-version mark on the About screen.
 */
public class DragPointView extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DragPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }
}
