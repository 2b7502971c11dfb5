// Stand-in replacement for HeaderAndFooterRecyclerView (com.cundong), written for this project; not the original library.
package com.cundong.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Shows the rows of an inner adapter followed by footer views. */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View types from this value upwards are footers (the footer's index is added); lower ones are the inner adapter's. */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    /**
     * Only footers are kept, unlike the library's adapter, which also takes header views, so here
     * no header ever shifts the inner adapter's positions.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private final List<View> mFooterViews = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyItemInserted(getItemCount() - 1);
    }

    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = mInnerAdapter.getItemCount();
        return position < innerCount ? mInnerAdapter.getItemViewType(position) : TYPE_FOOTER + position - innerCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
            View footer = mFooterViews.get(viewType - TYPE_FOOTER);
            if (footer.getLayoutParams() == null) {
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }
}
