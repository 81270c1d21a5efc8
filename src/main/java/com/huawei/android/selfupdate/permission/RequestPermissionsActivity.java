/*
 * Asks the user for the runtime permissions the self-update needs and reports the outcome to a
 * static ResultHandler: message 2 means granted and message 1 means not granted. A caller checks
 * needRequestPermission and then calls launch, which stores the handler and starts this
 * transparent activity in a new task. onCreate requests the missing permissions. If a required one
 * is denied, the system manager's permission screen is opened, and onActivityResult re-checks each
 * permission before it reports and finishes. The handler is shared by every instance, so launch
 * must set it before the activity runs, and a later launch replaces it.
 */
package com.huawei.android.selfupdate.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

import common.ResultHandler;
import common.UpdateConstants;
import common.UpdateLog;

public class RequestPermissionsActivity extends Activity {
    protected Context context = null;
    /**
     * The action and package address the system manager's permission screen; the two extra keys
     * carry the missing permissions and this app's package name.
     */
    private static final String PERMISSION_ACTION = "huawei.intent.action.REQUEST_PERMISSIONS";
    private static final String SYSTEM_MANAGE_PKG = "com.huawei.systemmanager";
    private static final String INTENT_REQUEST_MEMBER = "KEY_HW_PERMISSION_ARRAY";
    private static final String INTENT_REQUEST_APPNAME = "KEY_HW_PERMISSION_PKG";
    /**
     * The same code is used for requestPermissions and for startActivityForResult, so each
     * callback tells the two apart only by which of them fires.
     */
    private static final int REQUEST_CODE = 1357;
    private static ResultHandler resultHandler = null;

    /**
     * Decides which denials count in isAllGranted; a denial of a permission outside this list is
     * ignored.
     */
    protected String[] getPermissions() {
        return UpdateConstants.Permission.REQUIRED_PERMISSIONS;
    }

    /**
     * The list that is actually requested and later re-checked; it may differ from getPermissions
     * in a subclass.
     */
    protected String[] getRequestPermissions() {
        return UpdateConstants.Permission.REQUIRED_PERMISSIONS;
    }

    /**
     * Being static, it always checks the fixed required list and not an overridden
     * getRequestPermissions.
     */
    public static boolean needRequestPermission(Context context) {
        UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity needRequestPermission sdkInit is " + Build.VERSION.SDK_INT);

        // Runtime permissions exist from API 23, and Context.checkSelfPermission inside
        // hasPermissions needs that level, so older devices return false before that call.
        if (Build.VERSION.SDK_INT < 23) {
            UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity needRequestPermission sdkInit < 23 return false");
            return false;
        }

        if (hasPermissions(context, UpdateConstants.Permission.REQUIRED_PERMISSIONS)) {
            UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity needRequestPermission hasPermission return false");
            return false;
        }

        UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity needRequestPermission no Permission return true");
        return true;
    }

    /**
     * Stores the handler before starting the activity, because every callback reads it from the
     * static field.
     */
    public static void launch(Context context, ResultHandler handler) {
        resultHandler = handler;
        Intent intent = new Intent(context.getApplicationContext(), RequestPermissionsActivity.class);

        // NEW_TASK is required when starting from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        context.startActivity(intent);
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity onCreate");
        // With a transparent window only the system permission prompts are visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        context = this;
        UpdateLog.d("HwSelfUpdate", "RequestPermissionsActivity onCreate savedInstanceState is " + savedInstanceState);
        // On a recreated instance the activity finishes without asking again and sends no message
        // to the handler.
        if (savedInstanceState == null) {
            requestPermissionsReally();
        } else {
            UpdateLog.w("HwSelfUpdate", "RequestPermissionsActivity onCreate savedInstanceState is null finish self");
            this.finish();
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity onRequestPermissionsResult");
        if (REQUEST_CODE == requestCode) {
            // Empty or null result arrays count as a denial and lead to the system manager screen
            // rather than to a grant.
            if (permissions == null || permissions.length <= 0 || grantResults == null || grantResults.length <= 0
                || !isAllGranted(permissions, grantResults)) { // Permissions not granted
                UpdateLog.i("HwSelfUpdate",
                        "RequestPermissionsActivity onRequestPermissionsResult not all permission granted, show dialog to open permission");
                showPermissionOpenDialog();
            } else { // Permissions are granted
                UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity onRequestPermissionsResult all permission granted");
                if (resultHandler != null) {
                    UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity onRequestPermissionsResult all permission granted PERMISSION_GRANTED");
                    resultHandler.sendEmptyMessage(2);
                }
                this.finish();
            }
        }
    }

    /**
     * Stops at the first denied entry that is also in getPermissions; with permissions {A, B},
     * results {GRANTED, DENIED} and B not required, it returns true. grantResults must be at least
     * as long as permissions.
     */
    private boolean isAllGranted(String[] permissions, int[] grantResults) {

        for (int i = 0; i < permissions.length; i++) {
            if (PackageManager.PERMISSION_GRANTED != grantResults[i] && isRequiredPermission(permissions[i])) {
                UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity isAllGranted false, " + permissions[i] + " not granted");
                return false;
            }
        }

        UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity isAllGranted true");
        return true;
    }

    private boolean isRequiredPermission(String permission) {

        return Arrays.asList(getPermissions()).contains(permission);
    }

    private void requestPermissionsReally() {
        // Any exception while checking or requesting sends message 1 and finishes, so the caller
        // still gets an answer.
        try {
            ArrayList<String> unsatisfiedPermissions = new ArrayList<String>();
            for (String permission : getRequestPermissions()) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    unsatisfiedPermissions.add(permission);
                }
            }

            // When nothing is missing this is only logged, and the request is still made with an
            // empty array.
            if (unsatisfiedPermissions.size() == 0) {
                UpdateLog.w("HwSelfUpdate",
                        "RequestPermissionsActivity requestPermissionsReally unsatisfiedPermissions size is 0");
            }

            requestPermissions(unsatisfiedPermissions.toArray(new String[unsatisfiedPermissions.size()]),
                REQUEST_CODE);
        } catch (Exception e) {
            UpdateLog.w("HwSelfUpdate", "RequestPermissionsActivity requestPermissionsReally exception finish self");
            UpdateLog.e("HwSelfUpdate", "RequestPermissionsActivity requestPermissionsReally exception is " + e.getMessage(), e);

            if (resultHandler != null) {
                UpdateLog.w("HwSelfUpdate",
                        "RequestPermissionsActivity requestPermissionsReally exception send PERMISSION_NOT_GRANTED");
                resultHandler.sendEmptyMessage(1);
            }
            this.finish();
        }
    }

    /**
     * Returns false at the first missing permission; an empty array returns true.
     */
    protected static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity onDestroy");
        super.onDestroy();
    }

    /**
     * Reads the live permission state instead of the result arrays, so a permission granted in the
     * meantime no longer counts as missing.
     */
    protected void showPermissionOpenDialog() {
        UpdateLog.i("HwSelfUpdate", "showPermissionOpenDialog");
        ArrayList<String> unsatisfiedPermissions = new ArrayList<String>();
        for (String permission : getRequestPermissions()) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                unsatisfiedPermissions.add(permission);
                UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity showPermissionOpenDialog permission " + permission + " not grant, add");
            }
        }
        UpdateLog.i("HwSelfUpdate",
                "RequestPermissionsActivity showPermissionOpenDialog unsatisfiedPermissions size is " + unsatisfiedPermissions.size());
        // Nothing is missing any more, so it reports granted (2) and finishes without opening the
        // system screen.
        if (unsatisfiedPermissions.size() == 0) {
            UpdateLog.w("HwSelfUpdate", "RequestPermissionsActivity showPermissionOpenDialog unsatisfiedPermissions size is 0");
            if (resultHandler != null) {
                UpdateLog.i("HwSelfUpdate",
                        "RequestPermissionsActivity showPermissionOpenDialog unsatisfiedPermissions size is 0 PERMISSION_GRANTED");
                resultHandler.sendEmptyMessage(2);
            }
            this.finish();
            return;
        }
        String[] unsatisfiedPermissionsArray = new String[unsatisfiedPermissions.size()];
        for (int i = 0; i < unsatisfiedPermissions.size(); i++) {
            unsatisfiedPermissionsArray[i] = unsatisfiedPermissions.get(i);
        }
        UpdateLog.i("HwSelfUpdate",
                "RequestPermissionsActivity showPermissionOpenDialog unsatisfiedPermissionsArray is " + unsatisfiedPermissionsArray);
        Intent intent = new Intent(PERMISSION_ACTION);
        intent.setPackage(SYSTEM_MANAGE_PKG);
        intent.putExtra(INTENT_REQUEST_MEMBER, unsatisfiedPermissionsArray);
        intent.putExtra(INTENT_REQUEST_APPNAME, getPackageName());
        // If the screen cannot be started, the error is only logged and no message is sent.
        try {
            startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception ex) {
            UpdateLog.e("HwSelfUpdate", "RequestPermissionsActivity showPermissionOpenDialog: Exception", ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than cancelled or OK is ignored and the activity stays open.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_CANCELED) {
                UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity onActivityResult: RESULT_CANCELED finish activity");
                if (resultHandler != null) {
                    UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity onActivityResult: RESULT_CANCELED PERMISSION_NOT_GRANTED");
                    resultHandler.sendEmptyMessage(1);
                }
                this.finish();
            } else if (RESULT_OK == resultCode) {
                UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity onActivityResult: RESULT_OK");
                boolean isAllGranted = true;
                // Checks each permission in getRequestPermissions; the first missing one sends 1,
                // finishes and breaks, so the handler gets a single message.
                for (String permission : getRequestPermissions()) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity onActivityResult isAllGranted false, " + permission + " not granted finish activity");
                        if (resultHandler != null) {
                            UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity onActivityResult permission not granted PERMISSION_NOT_GRANTED");
                            resultHandler.sendEmptyMessage(1);
                        }
                        this.finish();
                        break;
                    } else {
                        UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity onActivityResult isAllGranted false, " + permission
                                    + " granted");
                    }
                }
                if (isAllGranted) {
                    if (resultHandler != null) {
                        UpdateLog.i("HwSelfUpdate", "RequestPermissionsActivity onRequestPermissionsResult all permission granted PERMISSION_GRANTED");
                        resultHandler.sendEmptyMessage(2);
                    }
                    this.finish();
                }
            }
        }
    }
}
