/*
 * Base RecyclerView adapter for the selectable service lists in the arrival dialogs. It inflates a
 * shared item frame, sizes its card, picks background pieces by position, and hands the inner
 * content to subclasses. Subclasses supply the card height, create an inner holder stored in
 * subHolder, and bind each AvailableServiceData. The selected row is tracked in selectedPosition
 * and shown through the indicator's selected state on every bind.
 */
package com.huawei.skytone.support.notify.impl;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.cache.AvailableServiceData;

import java.util.List;

import ucd.ui.util.DensityUtil;

/**
 * 抵达后的弹框选择列表复用的adapter，需要继承该类，然后创建对应的ViewHolder
 */
public abstract class BaseDialogAdapter extends RecyclerView.Adapter {
    List<AvailableServiceData> dataList;
    private Context context;

    /**
     * No range check is made, so a value outside the list simply marks no row.
     */
    private int selectedPosition = 0; // 默认选中第一个

    /**
     * Computed once in the constructor from the display size, so later display changes do not
     * resize items of this adapter.
     */
    private int itemWidth;

    BaseDialogAdapter(List<AvailableServiceData> dataList) {
        this.dataList = dataList;
        this.context = ContextUtils.getContext();
        this.itemWidth = calculateItemWidth();
    }

    private int calculateItemWidth() {
        // Display width minus 32dp and 8dp. For example, if these convert to 96px and 24px, a
        // 1080px wide display gives 960px.
        int width = ScreenUtils.getDisplaySize().x - DensityUtil.dpToPx(context, 32.0F) - DensityUtil.dpToPx(context, 8.0F);

        return width;
    }

    private void updateSelectedState(final ViewHolder holder, final int position) {
        if (holder.selectedIndicator != null) {
            if (selectedPosition == position) {
                holder.selectedIndicator.setSelected(true);
            } else {
                holder.selectedIndicator.setSelected(false);
            }
        }
    }

    /**
     * The first row shows the top piece, or the solo piece if it is the only row. The last row
     * shows the lower and bottom pieces, and middle rows show only the lower piece. With three
     * rows: row 0 top, row 1 lower, row 2 lower and bottom. A one-row list matches position 0
     * first, so it never reaches the last-row branch.
     */
    private void updateItemVisibility(final ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        if (position == 0) {
            // 只有一个元素
            if (dataList.size() == 1) {
                ViewUtils.setViewVisibility(holder.soloBackground, View.VISIBLE);
            } else {
                ViewUtils.setViewVisibility(holder.topBackground, View.VISIBLE);
            }
            ViewUtils.setViewVisibility(holder.lowerBackground, View.GONE);
            ViewUtils.setViewVisibility(holder.bottomBackground, View.GONE);
        } else if (position == dataList.size() - 1) {
            // the last element
            ViewUtils.setViewVisibility(holder.topBackground, View.GONE);
            ViewUtils.setViewVisibility(holder.lowerBackground, View.VISIBLE);
            ViewUtils.setViewVisibility(holder.bottomBackground, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(holder.topBackground, View.GONE);
            ViewUtils.setViewVisibility(holder.lowerBackground, View.VISIBLE);
            ViewUtils.setViewVisibility(holder.bottomBackground, View.GONE);
        }
    }

    protected abstract int getItemHeight();

    protected abstract RecyclerView.ViewHolder createSubViewHolder(ViewGroup parent, ViewHolder holder, View view);

    protected abstract void bindItem(ViewHolder holder, int position, AvailableServiceData data);

    /**
     * A null parent returns null. The card container's layout params are set to the screen-derived
     * width and the subclass height. createSubViewHolder is called only after the common views are
     * found, so it can use the filled holder.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            return null;
        }
        Logger.d("BaseDialogAdapter", "onCreateViewHolder");
        View view = LayoutInflater.from(context).inflate(R.layout.item_base_dialog, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.cardContainer = ViewUtils.findView(view, R.id.fl_card_container, FrameLayout.class);
        holder.backgroundFrame = ViewUtils.findView(view, R.id.fl_background, FrameLayout.class);
        holder.soloBackground = ViewUtils.findView(view, R.id.v_solo_background, View.class);
        holder.topBackground = ViewUtils.findView(view, R.id.v_top_background, View.class);
        holder.lowerBackground = ViewUtils.findView(view, R.id.v_lower_background, View.class);
        holder.bottomBackground = ViewUtils.findView(view, R.id.v_bottom_background, View.class);
        holder.selectedIndicator = ViewUtils.findView(view, R.id.v_selected_indicator, View.class);
        ViewGroup.LayoutParams layoutParams = holder.cardContainer.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = getItemHeight();
        holder.cardContainer.setLayoutParams(layoutParams);
        holder.subHolder = createSubViewHolder(parent, holder, view);
        return holder;
    }

    /**
     * Holders whose background frame was not found are skipped entirely. Backgrounds, selection
     * and the position tag are set before bindItem, and bindItem is skipped when ArrayUtils.get
     * returns null for the position.
     */
    public void bindItemViewHolder(ViewHolder holder, int position) {
        if (holder == null || holder.backgroundFrame == null) {
            return;
        }
        updateItemVisibility(holder, position);
        updateSelectedState(holder, position);
        holder.setPosition(position);
        AvailableServiceData availableServiceData = ArrayUtils.get(dataList, position, null);
        if (availableServiceData != null) {
            bindItem(holder, position, availableServiceData);
        }
    }

    @Override
    public int getItemCount() {
        return ArrayUtils.size(dataList);
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the old and the new selected row update.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        super.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }


    /**
     * The view fields are filled by createItemViewHolder, not by the constructor, which only keeps
     * the root view for the position tag.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout cardContainer;
        protected RecyclerView.ViewHolder subHolder;
        private View rootView;
        private View topBackground;
        private View lowerBackground;
        private View bottomBackground;
        private View soloBackground;
        private FrameLayout backgroundFrame;
        private View selectedIndicator;

        /**
         * Stores the adapter position as the root view's tag. It is rewritten on every bind, so a
         * recycled row carries its current position.
         */
        public void setPosition(int position) {
            rootView.setTag(position);
        }

        ViewHolder(View view) {
            super(view);
            rootView = view;
        }
    }
}
