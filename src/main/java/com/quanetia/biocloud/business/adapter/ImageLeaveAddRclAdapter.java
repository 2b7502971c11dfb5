/*
 * Shows a grid of picked image paths, each with a delete button, plus a trailing add tile while
 * fewer than maxCount paths are held. getItemCount and getItemViewType together decide whether the
 * last slot is the add tile. The same list object the caller passed in is edited in place when a
 * delete is tapped, so caller and adapter share that state. Taps on the add tile are handed to an
 * OnViewClickListener, and the caller then appends a path and refreshes the grid.
 */
package com.quanetia.biocloud.business.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.List;

/**
 * 网格照片选择器Adapter
 */

public class ImageLeaveAddRclAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int ITEM_FOOTER = 0; //添加图片 样式
    private final int ITEM_CONTENT = 1; //有图的样式
    private Activity context;
    private LayoutInflater mLayoutInflater;

    /**
     * Once pathList holds this many paths, the add tile disappears and the grid shows only images.
     */
    int maxCount = 9;

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * No redraw happens here, so a new limit shows only after the next notify or relayout.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    private List<String> pathList;

    /**
     * The list is kept by reference, so removals made here are visible to the caller, and paths
     * the caller adds appear after a notify.
     */
    public ImageLeaveAddRclAdapter(Activity context, List<String> pathList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.pathList = pathList;
    }

    private OnViewClickListener onViewClickListener;

    public interface OnViewClickListener {
        void onAddViewClick(View view);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_FOOTER) {
            View view = mLayoutInflater.inflate(R.layout.item_photo_leave_add, parent, false);
            return new FootViewHolder(view);
        }
        View view = mLayoutInflater.inflate(R.layout.item_photo_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            Activity context = this.context;
            // Content holders only sit at positions below pathList.size(), so this index is in
            // range.
            String path = pathList.get(position);
            ViewHolder holder = (ViewHolder) viewHolder;
            GlideUtil.loadImageView(context, path, holder.iv_photo);
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tile's current position is removed, then the whole grid is redrawn so
                    // every later tile rebinds with its shifted index.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    pathList.remove(adapterPosition);
                    notifyDataSetChanged();
                }
            });
        } else if (viewHolder instanceof FootViewHolder) {
            // A click handler is attached only if a listener was set before this bind; a listener
            // set later takes effect after the tile rebinds.
            if (onViewClickListener != null) {
                ((FootViewHolder) viewHolder).mImageAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onViewClickListener.onAddViewClick(v);
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With maxCount 9 and 3 paths, the count is 4: positions 0 to 2 are images and position 3
        // is the add tile. An empty list gives a single add tile at position 0, and 9 paths give 9
        // image tiles with no add tile.
        if (pathList.size() <= maxCount) {
            if (pathList.size() == 0) {
                return ITEM_FOOTER;
            } else if (position == pathList.size()) {
                return ITEM_FOOTER;
            }
        }
        return ITEM_CONTENT;
    }

    @Override
    public int getItemCount() {
        // The strict less-than leaves no add tile once the list reaches maxCount, which matches
        // getItemViewType never returning ITEM_FOOTER in that case.
        if (pathList.size() < maxCount) {
            return pathList.size() + 1;
        } else {
            return pathList.size();
        }
    }

    //item用
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo, iv_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }

    //footView用
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageAdd;

        public FootViewHolder(View itemView) {
            super(itemView);
            mImageAdd = itemView.findViewById(R.id.imageviewadd);
        }
    }
}
