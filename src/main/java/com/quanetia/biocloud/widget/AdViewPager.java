/*
 * Adds no behaviour to ViewPager; its two constructors pass straight through, so both code and XML
 * layouts can create it.
 */
package com.quanetia.biocloud.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The splash advert's carousel.
 */
public class AdViewPager extends ViewPager {

    public AdViewPager(Context context) {
        super(context);
    }

    public AdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
