/*
 * Shows a dialog that lists permissions with their descriptions under a title and subtitle. The
 * constructor copies the given beans into its own list. Then initDialog inflates the layout, and
 * iniView fills in the titles, wires the positive button and attaches a PermissionDialogAdapter
 * over that list to the RecyclerView. Pressing the positive button dismisses the dialog and then
 * runs the caller's action. A null or empty list leads to dismiss before any view is set.
 */
package com.huawei.skytone.support.privacy.permission;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.ui.SimpleDialog;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.support.ui.R;
import com.huawei.skytone.support.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionDesDialog extends SimpleDialog {

    private static final String TAG = "PermissionDesDialog";

    /**
     * Separate ArrayList from the caller's, so adding or removing entries in the caller's list
     * afterwards does not change what the dialog shows.
     */
    private List<PermissionBean> permissionList = new ArrayList<>();

    private String dialogTitle;
    private String dialogSubTitle;
    private BaseActivity mActivity;

    /**
     * PermissionDesDialog
     *
     * @param list      permissions to show
     * @param mTitle    dialog title
     * @param mSubTitle dialog sub title
     * @param activity  host activity
     * @param action    called after the positive button is clicked
     */
    public PermissionDesDialog(List<PermissionBean> list, String mTitle, String mSubTitle, BaseActivity activity, Action0 action) {
        // A null list leaves this empty, which initDialog treats as nothing to show.
        permissionList.clear();
        if (list != null) {
            permissionList.addAll(list);
        }
        dialogTitle = mTitle;
        dialogSubTitle = mSubTitle;
        mActivity = activity;
        initDialog(action);
    }

    private void initDialog(Action0 confirmAction) {
        // With no permissions the dialog is dismissed and returns before the layout, titles or
        // positive button are set up.
        if (ArrayUtils.isEmpty(permissionList)) {
            Logger.d(TAG, "permissionList is null");
            dismiss();
            return;
        }
        View container = ViewUtils.inflateView(R.layout.permission_description_layout);
        setView(container);
        iniView(container, confirmAction);
        // The dialog does not close on the back key or on outside taps; the positive button wired
        // in iniView closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void iniView(View layout, Action0 dismissAction) {
        View title = ViewUtils.findViewById(layout, R.id.permission_dialog_title, View.class);
        View subTitle = ViewUtils.findViewById(layout, R.id.permission_dialog_sub_title, View.class);
        ViewUtils.setText(title, dialogTitle);
        ViewUtils.setText(subTitle, dialogSubTitle);
        setPositive(ResUtils.getString(R.string.gate_scene_got_it));
        onPositiveClick(
            new BaseDialog.OnAction() {
                @Override
                public boolean call() {
                    Logger.d(TAG, "onPositive");
                    // The dialog is dismissed before the caller's action runs; in
                    // PermissionDescriptionActivity that action finishes the host activity.
                    PermissionDesDialog.this.dismiss();
                    if (dismissAction != null) {
                        dismissAction.call();
                    }
                    // The click result is whatever the base OnAction.call returns.
                    return super.call();
                }
            });
        RecyclerView recyclerView = ViewUtils.findViewById(layout, R.id.permission_listview, RecyclerView.class);
        PermissionDialogAdapter adapters = new PermissionDialogAdapter(permissionList);
        // If the layout has no list view, the adapter is created but never attached, and the
        // dialog shows only the titles and button.
        if (recyclerView != null) {
            Logger.d(TAG, "recyclerView is not null");
            // The host activity is the context for the layout manager, and vertical orientation
            // stacks one row per permission.
            LinearLayoutManager manager = new WrapContentLinearLayoutManager(mActivity);
            manager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapters);
        }
    }
}
