package com.huawei.skytone.widget.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.skytone.smartwidget.R;

/**
 * expand view content layout viewhodler
 *
 */
public class ContentViewHolder extends RecyclerView.ViewHolder {
    /**
     * LinearLayout
     */
    public LinearLayout nContentLayout;

    /**
     * create a ContentViewHolder instance;
     *
     * @param itemView contentview
     */
    public ContentViewHolder(@NonNull View itemView) {
        super(itemView);
        // Looked up once here so binding can reuse it; null if the item layout lacks
        // expandview_content_layout, and callers would then fail on first use.
        nContentLayout = itemView.findViewById(R.id.expandview_content_layout);
    }
}
