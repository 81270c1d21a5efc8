/*
 * Adapts a list of AvailableServiceData for a dialog list whose rows show a title and a price
 * line, with no click handling. createSubViewHolder inflates the row and attaches it to the base
 * holder's cardContainer. bindItem fills the row in one of two forms: order entries put their
 * title alone on the price line and hide the title line, while all other entries show both lines.
 */
package com.huawei.skytone.support.notify.impl;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.Product;

import java.util.List;

public class DepartureBeforeDialogAdapter extends BaseDialogAdapter {

    private static final String TAG = "DepartureBeforeDialogAdapter";

    public static class DepartureBeforeHolder extends RecyclerView.ViewHolder {

        /**
         * Hides the base ViewHolder's itemView field and holds the inflated row rather than the
         * view given to the constructor.
         */
        private View itemView;

        private TextView titleView;

        private TextView priceView;

        DepartureBeforeHolder(View itemView) {
            super(itemView);
        }
    }

    public DepartureBeforeDialogAdapter(List<AvailableServiceData> list) {
        super(list);
    }

    @Override
    protected RecyclerView.ViewHolder createSubViewHolder(ViewGroup parent, ViewHolder holder, View itemView) {
        Logger.i(TAG, " onCreateChildViewHolder start.");

        DepartureBeforeHolder hd = null;
        if (itemView == null) {
            return hd;
        }

        hd = new DepartureBeforeHolder(itemView);
        hd.itemView = LayoutInflater.from(ContextUtils.getContext())
                .inflate(R.layout.departure_before_dialog_item, parent, false);

        hd.titleView = ViewUtils.findView(hd.itemView, R.id.product_name, TextView.class);
        hd.priceView = ViewUtils.findView(hd.itemView, R.id.product_desc, TextView.class);

        // Returning null here means bindItem finds no usable sub-holder and leaves the row empty.
        if (holder == null || holder.cardContainer == null) {
            Logger.e(TAG, "holder is null .");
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
        if (holder.subHolder != null && holder.subHolder instanceof DepartureBeforeHolder) {
            hd = (DepartureBeforeHolder) holder.subHolder;
        }
        if (hd == null) {
            Logger.e(TAG, "hd is null");
            return;
        }

        int couponType = data.getType();
        Product product = data.getProduct();
        // Only entries of type 1 or 3 that also carry a Product take the single-line form; for
        // example, type 1 with no product, or type 2, takes the two-line form.
        boolean isOrder = (couponType == 1 || couponType == 3) && product != null;
        if (isOrder) {
            Logger.d(TAG, "is order,singleLine text");
            ViewUtils.setText(hd.priceView, data.getTitle());
            ViewUtils.setViewVisibility(hd.titleView, View.GONE);
        } else {
            Logger.d(TAG, "is coupon");
            // The title line is made visible again because a recycled row may have been hidden by
            // the order branch.
            ViewUtils.setViewVisibility(hd.titleView, View.VISIBLE);
            ViewUtils.setText(hd.titleView, data.getTitle());

            // Summary and detail are joined with one space, e.g. "1GB" and "3 days" give "1GB 3
            // days".
            String priceText = data.getSummary() + " " + data.getDetail();
            ViewUtils.setText(hd.priceView, priceText);
        }
    }

    @Override
    protected int getItemHeight() {
        return ResUtils.getDimensionPixelSize(R.dimen.dialog_item_height);
    }

    @Override
    public void setSelectedPosition(int position) {
        super.setSelectedPosition(position);
    }

}
