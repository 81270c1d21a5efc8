/*
 * Adapts a list of AvailableServiceData for a dialog list in which each row shows a title, a
 * summary-and-detail line and an action button. createSubViewHolder inflates the row layout and
 * places it in the base holder's cardContainer. bindItem then fills that row from the data and
 * wires the button, so that a click hands the row's data to the selectListener given at
 * construction. Every row uses the same button label.
 */
package com.huawei.skytone.support.notify.impl;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.widget.emui.EmuiButton;

import java.util.List;

public class DepartureAfterDialogAdapter extends BaseDialogAdapter {

    private static final String TAG = "DepartureAfterDialogAdapter";
    private String buttonText;
    /**
     * Called with a row's data when that row's button is clicked; when it is null, clicks do
     * nothing.
     */
    private Action1<AvailableServiceData> selectListener;

    // 构造
    DepartureAfterDialogAdapter(List<AvailableServiceData> list, String buttonText,
                                       Action1<AvailableServiceData> selectListener) {
        super(list);
        this.buttonText = buttonText;
        this.selectListener = selectListener;
    }

    static class DepartureBeforeHolder extends RecyclerView.ViewHolder {

        /**
         * Hides the base ViewHolder's itemView field; it holds the freshly inflated row layout
         * rather than the view passed to the constructor.
         */
        private View itemView;

        private TextView titleView;

        private TextView priceView;

        private EmuiButton actionButton;

        DepartureBeforeHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createSubViewHolder(ViewGroup parent, ViewHolder holder, View itemView) {
        Logger.i(TAG, " onCreateChildViewHolder start.");
        DepartureBeforeHolder hd = null;
        if (itemView == null) {
            return hd;
        }

        hd = new DepartureBeforeHolder(itemView);

        // The row is inflated with attachToRoot false, so it is not added to parent; it is added
        // to cardContainer below instead.
        hd.itemView = LayoutInflater.from(ContextUtils.getContext())
                .inflate(R.layout.departure_after_dialog_item, parent, false);

        hd.titleView = ViewUtils.findView(hd.itemView, R.id.product_name, TextView.class);
        hd.priceView = ViewUtils.findView(hd.itemView, R.id.product_desc, TextView.class);
        hd.actionButton = ViewUtils.findView(hd.itemView, R.id.action_button, EmuiButton.class);

        // With no holder or container to host the row, null is returned even though a row was
        // already inflated, so bindItem will later find no sub-holder.
        if (holder == null || holder.cardContainer == null) {
            Logger.e(TAG, "holder is null.");
            hd = null;
        } else {
            holder.cardContainer.addView(hd.itemView);
        }
        return hd;
    }

    @Override
    protected void bindItem(ViewHolder holder, int position, AvailableServiceData data) {
        Logger.i(TAG, " onBindChildViewHolder start.");
        if (data == null || holder == null) {
            Logger.e(TAG, "onBindChildViewHolder data or holder is null");
            return;
        }
        DepartureBeforeHolder hd = null;
        // The sub-holder is the one returned by createSubViewHolder; a missing one or one of
        // another type leaves the row unbound.
        if (holder.subHolder != null && holder.subHolder instanceof DepartureBeforeHolder) {
            hd = (DepartureBeforeHolder) holder.subHolder;
        }
        if (hd == null) {
            Logger.e(TAG, "hd is null.");
            return;
        }
        ViewUtils.setText(hd.titleView, data.getTitle());

        // Summary and detail are joined with one space, e.g. "5GB" and "7 days" give "5GB 7 days";
        // Java string concatenation writes a null part as "null".
        String priceText = data.getSummary() + " " + data.getDetail();
        ViewUtils.setText(hd.priceView, priceText);

        ViewUtils.setText(hd.actionButton, buttonText);
        // The listener captures this bind's data, so a click reports the item the row was last
        // bound to.
        ViewUtils.setOnClickListener(hd.actionButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectListener != null) {
                    selectListener.call(data);
                }
            }
        });
    }

    @Override
    protected int getItemHeight() {
        // The height is returned in pixels from the shared dialog_item_height dimension.
        return ResUtils.getDimensionPixelSize(R.dimen.dialog_item_height);
    }

    @Override
    public void setSelectedPosition(int position) {
        super.setSelectedPosition(position);
    }

}
