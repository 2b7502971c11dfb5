/*
 * Shows a dropdown list of work locations in a PopupWindow of a caller-given width and
 * content-wrapping height. The caller fills it through setListData. Tapping a row closes the popup
 * and reports that row's position and bean to the registered listener.
 */
package com.quanetia.biocloud.business.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.quanetia.biocloud.R;
import com.quanetia.biocloud.business.adapter.MainMapListAdapter;
import com.quanetia.biocloud.business.bean.WorkLoactionsBean;

import java.util.ArrayList;
import java.util.List;

public class MainMapPopup extends PopupWindow {
    private Context mContext;

    RecyclerView rcl_shop_type;
    MainMapListAdapter mainMapListAdapter;

    /**
     * This same list object is handed to the adapter, so it must be changed in place, never
     * reassigned, or the adapter stops seeing updates.
     */
    List<WorkLoactionsBean.PayloadBean.ResultsBean.ListBean> listString = new ArrayList<>();

    private IPopuWindowListener mOnClickListener;




    public MainMapPopup(Context context, int width) {
        super(context);
        mContext = context;

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_main_map, null);
        setContentView(contentView);
        setWidth(width);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // Together with outside-touchable and focusable, a background drawable lets a tap outside
        // the popup close it.
        setBackgroundDrawable(new BitmapDrawable());
        initView(contentView);
    }

    public void setPopuWindowListener(IPopuWindowListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private void initView(View view) {
        rcl_shop_type = view.findViewById(R.id.rcl_shop_type);
        rcl_shop_type.setLayoutManager(new LinearLayoutManager(mContext));
        mainMapListAdapter = new MainMapListAdapter(mContext, R.layout.item_textview_single, listString);
        rcl_shop_type.setAdapter(mainMapListAdapter);
        mainMapListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            // The popup is dismissed before the callback; position indexes listString, which
            // matches the adapter's rows.
            @Override public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(position,listString.get(position));
                }
            }

            @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    /**
     * Replaces the contents in place and redraws every row; duplicate entries are kept as given.
     */
    public void setListData(List<WorkLoactionsBean.PayloadBean.ResultsBean.ListBean> data) {
        listString.clear();
        listString.addAll(data);
        mainMapListAdapter.notifyDataSetChanged();
    }


    public interface IPopuWindowListener {
        void onItemClick(int position, WorkLoactionsBean.PayloadBean.ResultsBean.ListBean bean);
    }

}
