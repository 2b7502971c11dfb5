/*
 * Shows chosen photo paths as thumbnails, each with a delete button, followed by one add tile
 * while the list holds fewer than maxCount paths. getItemCount and getItemViewType both read the
 * current list size, so the tile always sits at index pathList.size(). The list given to the
 * constructor or setPathList is used directly, not copied, so a delete here removes the path from
 * the caller's own list, redraws every row and then tells the listener. A tap on the add tile is
 * only forwarded, so adding the path and refreshing are left to the listener's owner.
 */
package com.quanetia.biocloud.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.utils.GlideUtil;

import java.util.List;

/**
 * 打卡附件照片列表Adapter: the photos, then an add tile while fewer than maxCount are chosen.
 */
public class ImageRclAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int ITEM_FOOTER = 0; //添加图片 样式
    private final int ITEM_CONTENT = 1; //有图的样式
    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Default cap of 9; below this many paths the add tile is shown as an extra row.
     */
    private int maxCount = 9;
    private List<String> pathList;
    private OnViewClickListener onViewClickListener;

    public ImageRclAdapter(Context context, List<String> pathList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.pathList = pathList;
    }

    /**
     * Only read when the row count is next asked for; nothing is redrawn until
     * notifyDataSetChanged is called.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Nothing is redrawn here; call notifyDataSetChanged afterwards.
     */
    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }

    public interface OnViewClickListener {
        void onAddViewClick(View view);

        void onDeleteViewClick(View view);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType gives the footer type only for the position equal to the path count.
        if (viewType == ITEM_FOOTER) {
            return new FootViewHolder(mLayoutInflater.inflate(R.layout.item_photo_leave_add, parent, false));
        }
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_photo_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Content rows always have positions below pathList.size(), because the footer takes
            // that index, so this get stays in range.
            GlideUtil.loadImageView(context, pathList.get(position), holder.iv_photo);
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the tap happens, because the position passed to
                    // onBindViewHolder can be out of date after the list changes; NO_POSITION
                    // means the row is no longer laid out, and the tap is ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    pathList.remove(adapterPosition);
                    // The full refresh also recomputes getItemCount: with maxCount 9, removing one
                    // of 9 paths gives 8 paths and a ninth row with the add tile again.
                    notifyDataSetChanged();
                    if (onViewClickListener != null) {
                        onViewClickListener.onDeleteViewClick(v);
                    }
                }
            });
        } else {
            ((FootViewHolder) viewHolder).mImageAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewClickListener != null) {
                        onViewClickListener.onAddViewClick(v);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 paths, positions 0 to 2 are photos and position 3 is the add tile; once maxCount
        // is reached that position is never asked for.
        return position == pathList.size() ? ITEM_FOOTER : ITEM_CONTENT;
    }

    @Override
    public int getItemCount() {
        // With maxCount 9: 3 paths give 4 rows (one add tile), 9 paths give 9 rows and no add
        // tile.
        return pathList.size() < maxCount ? pathList.size() + 1 : pathList.size();
    }

    //item用
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both views come from item_photo_list.
         */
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
            // Comes from item_photo_leave_add.
            mImageAdd = itemView.findViewById(R.id.imageviewadd);
        }
    }
}
