/*
 * A dialog whose spinner image is given a linear spinning animation each time window focus
 * changes.
 */
package com.quanetia.biocloud.http;

import android.app.Activity;
import android.app.Dialog;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.quanetia.biocloud.R;

public class CustomProgress extends Dialog{

    public CustomProgress(Activity context, int theme) {
        super(context, theme);
    }


    /**
     * Runs on both gaining and losing focus and reloads the animation each time. It needs a
     * content view holding spinnerImageView, because the view is used without a null check.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView imageView = (ImageView) this.findViewById(R.id.spinnerImageView);
        Animation operatingAnim = AnimationUtils.loadAnimation(this.getContext(), R.anim.spinner);
        // A linear interpolator keeps the rotation rate constant through each cycle.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        imageView.setAnimation(operatingAnim);
        imageView.startAnimation(operatingAnim);
    }

}
