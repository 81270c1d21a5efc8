/*
 * Checks runtime permissions and, when any is missing, requests them through PermissionActivity
 * and waits for the result as a local broadcast. requestPermission registers a
 * LocalBroadcastManager receiver for PERMISSION_ACTION, then starts the activity with the
 * permission names under PERMISSION_KEY. That receiver unregisters itself on the first matching
 * broadcast and calls the callback only when PERMISSION_GRANT is true. Every check helper goes
 * through checkSelfPermission, which needs each listed permission granted.
 */
package com.huawei.hicloud.framework.utils;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.secure.SafeIntent;
import com.huawei.hicloud.framework.ui.PermissionActivity;

public class PermissionUtil {
    /**
     * Action the result receiver listens for; it must be sent through LocalBroadcastManager,
     * because the receiver is registered only there.
     */
    public static final String PERMISSION_ACTION = "permission_action";
    private static final String TAG = "PermissionUtil";

    /**
     * Boolean extra in the result broadcast; a missing extra counts as not granted.
     */
    public static final String PERMISSION_GRANT = "permission_grant";

    /**
     * Bundle key under which the requested permission array is passed to PermissionActivity.
     */
    public static final String PERMISSION_KEY = "permission_key";

    /**
     * 申请存储权限
     *
     * @param context  当前界面
     * @param callBack 回调
     */
    public static void requestStoragePermission(Context context, RequestPermissionCallBack callBack) {
        requestPermission(context, callBack, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 申请手机识别码权限
     *
     * @param context  当前界面
     * @param callBack 回调
     */
    public static void requestPhoneStatePermission(Context context, RequestPermissionCallBack callBack) {
        requestPermission(context, callBack, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 申请权限
     */
    public static void requestPermission(@NonNull final Context context,
                                         final RequestPermissionCallBack callback,
                                         @NonNull String... permissions) {
        // 首先查看权限，不需要申请则直接回调
        if (checkSelfPermission(context, permissions) && callback != null) {
            // The early return needs both every permission granted and a non-null callback; with a
            // null callback the request flow below still runs.
            callback.granted();
            return;
        }

        // 接收结果
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Each call registers its own receiver, so one result broadcast reaches
                        // every receiver pending at that moment, and each removes itself.
                        SafeIntent safeIntent = new SafeIntent(intent);
                        String action = safeIntent.getAction();
                        if (PERMISSION_ACTION.equals(action)) {
                            // Unregisters on the first matching broadcast whether granted or not,
                            // so a denial ends the wait without calling the callback.
                            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                            if (callback != null) {
                                boolean granted = intent.getBooleanExtra(PERMISSION_GRANT, false);
                                if (granted) {
                                    callback.granted();
                                }
                            }
                        }
                    }
                }, new IntentFilter(PERMISSION_ACTION));

        // 申请权限
        try {
            Intent intent = new Intent(context, PermissionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray(PERMISSION_KEY, permissions);
            intent.putExtras(bundle);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-activity context such as
            // the application.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException ne) {
            Logger.e(TAG, "PermissionActivity not found");
        } catch (Exception ex) {
            Logger.e(TAG, "start activity failed." + ex.getMessage());
        }
    }

    /**
     * 检查权限
     */
    public static boolean checkSelfPermission(@NonNull Context context, @NonNull String... permissions) {
        // Stops at the first permission not granted, and an empty array returns true.
        // PermissionChecker also reports app-op denials, not only the manifest grant.
        for (String permission : permissions) {
            int permissionCheck = PermissionChecker.checkSelfPermission(context, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkLocationPermission(@NonNull Context context) {
        return checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean checkWritePermission(@NonNull Context context) {
        return checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 同时检查手机识别码和读写权限
     */
    public static boolean checkPhoneWritePermission(@NonNull Context context) {
        return checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 仅检查手机识别码权限
     */
    public static boolean checkPhonePermission(@NonNull Context context) {
        return checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Has only a granted method, so callers get no signal for denial or failure.
     */
    public interface RequestPermissionCallBack {
        void granted();
    }


}
