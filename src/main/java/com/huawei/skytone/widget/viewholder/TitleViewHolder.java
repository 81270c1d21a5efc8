/*
 * Holds an expand view's title row, found by id in the item view and given layout params for use
 * in a RecyclerView.
 */
package com.huawei.skytone.widget.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.skytone.smartwidget.R;

/**
 * expand view title layout view holder
 *
 */
public class TitleViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout nTitleLayout;

    /**
     * create a TitleViewholder instance;
     *
     * @param itemView contentview
     */
    public TitleViewHolder(@NonNull View itemView) {
        super(itemView);
        nTitleLayout = itemView.findViewById(R.id.expandview_title_layout);
        // -1 and -2 are the platform values of MATCH_PARENT and WRAP_CONTENT, so the title row
        // fills the list's width and wraps its content height.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);
        nTitleLayout.setLayoutParams(layoutParams);
    }
}
