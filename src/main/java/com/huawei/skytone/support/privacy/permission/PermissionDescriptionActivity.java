/*
 * Activity that hosts PermissionDesDialog. onCreate sets its layout, adjusts the navigation bar
 * and opens the dialog over three fixed permission entries built from string resources. The
 * dialog's positive action calls finish, so closing the dialog also closes this activity. The
 * finish override drops the exit animation.
 */
package com.huawei.skytone.support.privacy.permission;

import android.os.Bundle;

import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.support.ui.R;
import com.huawei.skytone.support.utils.NavigationBarUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionDescriptionActivity extends BaseActivity {

    /**
     * Number of entries in PERMISSION_BEAN_LIST; it both selects the plural form and fills the
     * number in the subtitle, so it must change together with the list.
     */
    private static final int PERMISSION_MOUNTS_3 = 3;

    /**
     * Double-brace initialization builds the list per instance, so the strings are read from
     * resources when the activity object is constructed.
     */
    private final List<PermissionBean> PERMISSION_BEAN_LIST = new ArrayList<PermissionBean>() {
        {
            add(new PermissionBean()
                    .setPermissionName(ResUtils.getString(R.string.skytone_permission_about_device_title_change))
                    .setPermissionDes(ResUtils.getString(R.string.skytone_permission_about_device_description_in_dialog)));
            add(new PermissionBean()
                    .setPermissionName(ResUtils.getString(R.string.skytone_permission_about_local_title_change))
                    .setPermissionDes(ResUtils.getString(R.string.skytone_permission_about_local_description)));
            add(new PermissionBean()
                    .setPermissionName(ResUtils.getString(R.string.skytone_permission_about_storage_title_change))
                    .setPermissionDes(ResUtils.getString(R.string.skytone_permission_about_storage_description)));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_description_activity);
        NavigationBarUtil.showOrHideNavigation(getWindow(), true);
        showPermission();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the activity's window visible each time the activity starts.
        setVisible(true);
    }

    private void showPermission() {
        PermissionDesDialog permissionDesDialog = new PermissionDesDialog(PERMISSION_BEAN_LIST,
            ResUtils.getString(R.string.skytone_permission_description_title),
            ResUtils.getQuantityString(R.plurals.skytone_permission_description_detail_mix, PERMISSION_MOUNTS_3, PERMISSION_MOUNTS_3),
                this, new Action0() {
            @Override
            public void call() {
                finish();
            }
        });
        // The dialog is asked to hide the navigation bar while it shows, separately from the call
        // on the activity window in onCreate.
        permissionDesDialog.setHideNavigationBar(true);
        permissionDesDialog.show(this);
    }

    @Override
    public void finish() {
        super.finish();
        // 消除动效
        overridePendingTransition(0, 0);
    }
}
