// Stand-in for Google Maps' SupportMapFragment: a Fragment showing an empty FrameLayout that hands out one GoogleMap stand-in.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (map == null) {
            map = new GoogleMap(context);
        }
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : callbacks) {
            post(callback);
        }
    }

    @Override
    public void onDestroy() {
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
        super.onDestroy();
    }

    /** Calls back on the main looper with the map, at once if attached, or else once attached. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // There is no main-thread check, while Google Maps' getMapAsync throws
        // IllegalStateException when called off the main thread.
        if (map == null) {
            pending.add(callback);
        } else {
            post(callback);
        }
    }

    private void post(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
