/*
 * Reads and changes the state of a LoadingFooter shown as the footer of a RecyclerView whose
 * adapter is a HeaderAndFooterRecyclerViewAdapter. With any other adapter, or none, the setters do
 * nothing and the getter reports Normal. The setter that takes an Activity also creates and adds
 * the footer when none exists, attaches the error click listener in the NetWorkError state, and
 * scrolls to the last position so the footer is visible. The two-argument setter only updates a
 * footer that already exists. All casts assume the adapter's footer view is a LoadingFooter.
 */
package com.quanetia.biocloud.widget.loadmore;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;

/**
 * description：An auxiliary class to handle FooterView state easily
 */
public class RecyclerViewStateUtils {

    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, LoadingFooter.State state,
            View.OnClickListener errorListener) {
        // Returns early for a null or finishing activity, because a new footer would be built with
        // it as its context.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();

        if (outerAdapter != null && outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter headerAndFooterAdapter = ((HeaderAndFooterRecyclerViewAdapter) outerAdapter);
            if (headerAndFooterAdapter.getFooterViewsCount() > 0) {
                // A footer of any other view type would throw ClassCastException here.
                LoadingFooter footerView = (LoadingFooter) headerAndFooterAdapter.getFooterView();
                footerView.setState(state);
                // The listener is set only for NetWorkError, so other states keep whatever
                // listener the footer already had.
                if (state == LoadingFooter.State.NetWorkError) {
                    footerView.setOnClickListener(errorListener);
                }
                // getItemCount counts headers and footers, so count minus one is the footer's
                // position; for example, 10 items plus one footer gives position 10.
                recyclerView.scrollToPosition(headerAndFooterAdapter.getItemCount() - 1);
            } else {
                LoadingFooter footerView = new LoadingFooter(activity);
                footerView.setState(state);
                if (state == LoadingFooter.State.NetWorkError) {
                    footerView.setOnClickListener(errorListener);
                }
                // This branch runs only when no footer exists, so repeated calls reuse the same
                // footer.
                headerAndFooterAdapter.addFooterView(footerView);
                recyclerView.scrollToPosition(headerAndFooterAdapter.getItemCount() - 1);
            }
        }
    }


    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter != null && outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter headerAndFooterAdapter = ((HeaderAndFooterRecyclerViewAdapter) outerAdapter);
            if (headerAndFooterAdapter.getFooterViewsCount() > 0) {
                LoadingFooter footerView = (LoadingFooter) headerAndFooterAdapter.getFooterView();
                return footerView.getState();
            }
        }
        // Normal is also returned when no footer has been added yet.
        return LoadingFooter.State.Normal;
    }


    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter != null && outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter headerAndFooterAdapter = ((HeaderAndFooterRecyclerViewAdapter) outerAdapter);
            if (headerAndFooterAdapter.getFooterViewsCount() > 0) {
                LoadingFooter footerView = (LoadingFooter) headerAndFooterAdapter.getFooterView();
                footerView.setState(state);
            }
        }
    }

}
