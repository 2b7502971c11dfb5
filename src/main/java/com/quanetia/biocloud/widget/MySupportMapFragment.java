package com.quanetia.biocloud.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * A map fragment that tells its listener when the user touches the map, so a scrolling parent can
 * leave the drag to the map.
 */
public class MySupportMapFragment extends SupportMapFragment {

    private OnTouchListener mListener;

    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View map = super.onCreateView(inflater, container, savedInstanceState);
        // A frame over the map sees every touch first and passes it on to the map below.
        FrameLayout frame = new FrameLayout(inflater.getContext()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                int action = event.getAction();
                if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && mListener != null) {
                    mListener.onTouch();
                }
                return super.dispatchTouchEvent(event);
            }
        };
        frame.addView(map);
        return frame;
    }

    public interface OnTouchListener {
        void onTouch();
    }
}
