/*
 * Binds a list of PermissionBean to rows of a RecyclerView for PermissionDesDialog. Each row is
 * inflated from a list item layout, and its holder caches the title, description and divider
 * views. Binding writes the bean's name and description and hides the divider under the last row.
 * The list is held by reference, so the adapter reads the dialog's own list.
 */
package com.huawei.skytone.support.privacy.permission;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.support.ui.R;

import java.util.List;

public class PermissionDialogAdapter extends RecyclerView.Adapter<PermissionDialogAdapter.ViewHolder> {

    private static final String TAG = "PermissionDialogAdapter";

    private List<PermissionBean> permissionList;

    /**
     * PermissionDialogAdapter
     *
     * @param permissionList permissions to show
     */
    PermissionDialogAdapter(List<PermissionBean> permissionList) {
        this.permissionList = permissionList;
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private View titleView;
        private View descriptionView;
        private View dividerView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = ViewUtils.findViewById(itemView, R.id.permission_title, View.class);
            descriptionView = ViewUtils.findViewById(itemView, R.id.permission_description, View.class);
            dividerView = ViewUtils.findViewById(itemView, R.id.divider_view, View.class);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Logger.d(TAG, "onCreateViewHolder");
        // attachToRoot is false, so the RecyclerView adds the row itself while the parent still
        // supplies its layout params.
        View view = LayoutInflater.from(ContextUtils.getApplicationContext())
            .inflate(R.layout.permission_description_list_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        if (permissionList == null) {
            Logger.e(TAG,"onBindViewHolder permissionList or viewHolder is null");
            return;
        }
        PermissionBean product = null;
        int size = permissionList.size();
        // A position at or past the end leaves product null, and the row is left unbound.
        if (size > 0 && i < size) {
            product = permissionList.get(i);
        }
        if (product == null) {
            Logger.e(TAG,"product is null");
            return;
        }
        ViewUtils.setText(viewHolder.titleView, product.getPermissionName());
        ViewUtils.setText(viewHolder.descriptionView, product.getPermissionDes());
        // The decrement turns the count into the last index. For example, three items give 2, so
        // position 2 hides its divider and positions 0 and 1 show it.
        if (i == --size) {
            ViewUtils.setViewVisibility(viewHolder.dividerView, View.GONE);
        } else {
            ViewUtils.setViewVisibility(viewHolder.dividerView, View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return permissionList.size();
    }
}
