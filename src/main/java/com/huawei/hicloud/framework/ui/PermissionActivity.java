/*
 * Activity that reads a string array from the "permission_key" extra and requests those
 * permissions through requestPermissionIfNecessary. It reports the outcome as a local broadcast
 * with action "permission_action" and a boolean "permission_grant", then finishes. An empty or
 * missing array is reported as not granted.
 */
package com.huawei.hicloud.framework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.secure.SafeIntent;
import com.huawei.hicloud.base.utils.ArrayUtils;

public class PermissionActivity extends BaseActivity {
    private static final String TAG = "PermissionActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requestStoragePermission(new SafeIntent(getIntent())
            .getStringArrayExtra("permission_key"));
    }

    protected void requestStoragePermission(String... permissions) {
        // There is nothing to request, so the result is reported as false and the activity closes
        // without asking.
        if (ArrayUtils.isEmpty(permissions)) {
            Intent resultIntent = new Intent("permission_action");
            resultIntent.putExtra("permission_grant", false);
            LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
            finish();
            return;
        }

        requestPermissionIfNecessary(this::onPermissionChecked, permissions);
    }

    private void onPermissionChecked(PermissionCheckResult permissionCheckResult) {
        Intent resultIntent = new Intent("permission_action");
        boolean permissionGranted = true;
        // The result counts as granted only when both lists are empty. For example, one forbidden
        // permission and zero not-granted ones gives false.
        if (permissionCheckResult.getForbadePermissions().size() > 0
            || permissionCheckResult.getNotGrantedPermissions().size() > 0) {
            Logger.e(TAG, "failed to request necessary permissions");
            permissionGranted = false;
        }
        resultIntent.putExtra("permission_grant", permissionGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
        finish();
    }

}
