// Stand-in replacement for HeaderAndFooterRecyclerView (com.cundong), written for this project; not the original library.
package com.cundong.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Calls onLoadNextPage when scrolling stops with the last item in view. */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof LinearLayoutManager
                && layoutManager.getItemCount() > 0
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    public void onLoadNextPage(View view) {
    }
}
