/*
 * Fans out each lifecycle, result and permission callback to a list of OnActivityStatusListener.
 * Promise-based startActivityForResult and callback-based permission requests are built on that
 * list, matched to their callbacks by request codes from genRequestCode. Permission results are
 * recorded in preferences, so checkPermissions can tell permissions still worth asking for from
 * ones marked forbidden. Static helpers start activities and query state, returning false rather
 * than throwing when the source activity is invalid or the launch fails.
 */
package com.huawei.hicloud.framework.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.huawei.hicloud.base.concurrent.Action0;
import com.huawei.hicloud.base.concurrent.Action1;
import com.huawei.hicloud.base.concurrent.Promise;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.secure.SafeIntent;
import com.huawei.hicloud.base.utils.ViewUtils;
import com.huawei.hicloud.framework.preferences.BasePreferenceManager;
import com.huawei.secure.android.common.activity.SafeFragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseActivity extends SafeFragmentActivity {
    private static final String TAG = "BaseActivity";
    private static final int REQUEST_CODE_MASK = 0xFF;
    /**
     * Copy-on-write lets a listener add or remove listeners while a callback loop is iterating, as
     * the permission listener does when it removes itself. The loop keeps iterating its own
     * snapshot.
     */
    private final CopyOnWriteArrayList<OnActivityStatusListener> mStatusListenerList = new CopyOnWriteArrayList<>();
    private BasePreferenceManager mSpManager;
    /**
     * Next request code to hand out. genRequestCode keeps it between 0x0100 and 0xFFFE.
     */
    private int mLastRequestCode = 0x0100;

    /**
     * Every callback is a no-op by default, so a subclass overrides only what it needs. Anonymous
     * subclasses compare by identity in addStatusListener.
     */
    public static class OnActivityStatusListener {
        public void onCreate(Bundle savedInstanceState) {
        }

        public void onResume() {
        }

        public void onStart() {
        }

        public void onSaveInstanceState(Bundle outState) {
        }

        public void onPause() {
        }

        public void onStop() {
        }

        public void onDestroy() {
        }

        public void onBackPressed() {
        }

        public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        }

        public void onConfigurationChanged(Configuration newConfig) {
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }
    }

    @Override
    public void onBackPressed() {
        // Listeners run before the default back handling, which may finish the activity.
        for (OnActivityStatusListener l : mStatusListenerList) {
            l.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned only here, before the listeners run. The permission methods dereference
        // mSpManager, so they must not run before onCreate.
        mSpManager = BasePreferenceManager.getInstance(getApplicationContext());

        for (OnActivityStatusListener l : mStatusListenerList) {
            l.onCreate(savedInstanceState);
        }
    }

    /**
     * The wrapped listener stays registered. It only fires if added before onCreate dispatches,
     * since a later add misses that single call.
     */
    public void onCreate(final Action1<Bundle> action) {
        this.addStatusListener(new OnActivityStatusListener() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                Logger.i(TAG, "onCreate action.call");
                action.call(savedInstanceState);
            }
        });
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        for (OnActivityStatusListener l : mStatusListenerList) {
            l.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        }

        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (OnActivityStatusListener l : mStatusListenerList) {
            l.onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        Logger.i(TAG, "onResume");
        super.onResume();
        // Start-side callbacks call super before the listeners. The pause, stop and destroy
        // callbacks notify listeners before calling super.
        for (OnActivityStatusListener l : mStatusListenerList) {
            l.onResume();
        }
    }

    /**
     * The action runs on every later resume, not just the next one, because the listener is never
     * removed.
     */
    public void onResume(final Action0 action) {
        this.addStatusListener(new OnActivityStatusListener() {
            @Override
            public void onResume() {
                action.call();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        for (OnActivityStatusListener l : mStatusListenerList) {
            l.onStart();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (OnActivityStatusListener l : mStatusListenerList) {
            l.onSaveInstanceState(outState);
        }
    }

    public void onSaveInstanceState(final Action1<Bundle> action) {
        this.addStatusListener(new OnActivityStatusListener() {
            @Override
            public void onSaveInstanceState(Bundle outState) {
                action.call(outState);
            }
        });
    }

    /**
     * Empty hook for subclasses to override.
     */
    protected void onInnerMsg(int msg) {
    }

    @Override
    public void onPause() {
        Logger.i(TAG, "onPause");
        for (OnActivityStatusListener l : mStatusListenerList) {
            l.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        Logger.i(TAG, "onStop");
        for (OnActivityStatusListener l : mStatusListenerList) {
            l.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestroy");
        for (OnActivityStatusListener l : mStatusListenerList) {
            l.onDestroy();
        }
        super.onDestroy();
    }

    public void onDestroy(final Action0 action) {
        this.addStatusListener(new OnActivityStatusListener() {
            @Override
            public void onDestroy() {
                action.call();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        for (OnActivityStatusListener l : mStatusListenerList) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each permission in the result is marked as requested, whether or not it was granted.
        // This happens before the listeners run, so a listener calling canRequestPermission
        // already sees the flag.
        for (String permission : permissions) {
            mSpManager.setPermissionStatus(getHasRequestedPermissionKey(permission));
        }

        for (OnActivityStatusListener l : mStatusListenerList) {
            l.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Duplicates are detected with equals and ignored. synchronized keeps the contains check and
     * the add together, so two concurrent calls cannot both insert the same listener.
     */
    synchronized public void addStatusListener(OnActivityStatusListener l) {
        if (mStatusListenerList.contains(l)) {
            Logger.i(TAG, "already exist in StatusListenerList");
        } else {
            mStatusListenerList.add(l);
            Logger.d(TAG, "add listener to StatusListenerList " + mStatusListenerList.size());
        }
    }

    synchronized public void removeStatusListener(OnActivityStatusListener l) {
        mStatusListenerList.remove(l);
        Logger.d(TAG, "remove listener from StatusListenerList " + mStatusListenerList.size());
    }

    /**
     * Returns null and logs which case applied when the id is missing or the view is not a clazz
     * instance. For example, an ImageView requested as TextView yields null.
     */
    protected <T> T findViewById(int id, @NonNull Class<T> clazz) {
        View aView = super.findViewById(id);
        if (aView == null) {
            Logger.e(TAG, "view is not find");
            return null;
        }
        if (!clazz.isInstance(aView)) {
            Logger.e(TAG, "view is not match " + clazz.getName());
            return null;
        }
        return clazz.cast(aView);
    }

    protected <T> T findViewById(@NonNull View rootView, int id, @NonNull Class<T> clazz) {
        return ViewUtils.findViewById(rootView, id, clazz);
    }

    /**
     * The listener is registered before launching so the result cannot arrive unobserved. It
     * ignores results whose code differs and completes the promise with the wrapped data. If the
     * launch throws, the caller gets an already-successful promise holding null instead of the
     * pending one.
     */
    public Promise<SafeIntent> startActivityForResult(Intent intent) {
        final int requestCode = genRequestCode();
        final Promise<SafeIntent> promise = new Promise<>();

        this.addStatusListener(new OnActivityStatusListener() {
            @Override
            public void onActivityResult(int rc, int resultCode, Intent data) {
                if (requestCode != rc) {
                    Logger.w(TAG, "onActivityResult: wrong code");
                    return;
                }
                // The activity's resultCode is not passed on; callers receive only the wrapped
                // data Intent.
                promise.complete(0, new SafeIntent(data));
            }
        });
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "catch ActivityNotFoundException when startActivityForResult: " + e.getMessage());
            return Promise.success(null);
        } catch (Exception e) {
            Logger.e(TAG, "catch Exception when startActivityForResult: " + e.getMessage());
            return Promise.success(null);
        }

        return promise;
    }

    public static boolean isActivityValid(Activity activity) {
        // A null, destroyed or finishing activity counts as invalid.
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    public static void finish(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    public boolean isValid() {
        return !isDestroyed() && !isFinishing();
    }

    public static boolean startActivity(@NonNull Activity preActivity, @NonNull Class<? extends Activity> activityClass) {
        return startActivity(preActivity, activityClass, null);
    }

    /**
     * Returns true only when startActivity returned without throwing. A launch exception is logged
     * at info level and becomes false.
     */
    public static boolean startActivity(@NonNull Activity preActivity,
        @NonNull Intent intent) {
        if (!isActivityValid(preActivity)) {
            Logger.e(TAG, "src activity is illegal");
            return false;
        }

        try {
            preActivity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.i(TAG, "startActivty(), ActivityNotFoundException:" + e.getMessage());
        } catch (Exception e) {
            Logger.i(TAG, "startActivty(), Exception:" + e.getMessage());
        }
        return false;
    }

    public static boolean startActivity(@NonNull Activity preActivity,
        @NonNull Class<? extends Activity> activityClass, Bundle b) {
        if (!isActivityValid(preActivity)) {
            Logger.e(TAG, "src activity is illegal");
            return false;
        }

        // Builds an explicit intent for activityClass. Extras are copied only when a bundle is
        // given.
        Intent intent = new Intent();
        intent.setClass(preActivity, activityClass);
        if (b != null) {
            intent.putExtras(b);
        }
        try {
            preActivity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.i(TAG, "startActivty(), ActivityNotFoundException:" + e.getMessage());
        } catch (Exception e) {
            Logger.i(TAG, "startActivty(), Exception:" + e.getMessage());
        }
        return false;
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        if (!isActivityValid(activity)) {
            Logger.w(TAG, "activity is invalid");
            return false;
        }

        // Returns false below API 24, where Activity.isInMultiWindowMode does not exist.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && activity.isInMultiWindowMode();
    }

    /**
     * Compares activityName with the fully qualified class name of the top activity of the most
     * recent task. A short class name never matches.
     */
    @Deprecated
    public static boolean isForeground(Context context, String activityName) {
        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0 && activityName
            .equals(list.get(0).topActivity.getClassName())) {
            return true;
        }
        return false;
    }

    public interface PermissionCallback {
        void onPermissionsResult(@NonNull PermissionCheckResult result);
    }

    /**
     * Three disjoint lists filled by checkPermissions. The getters return the live lists, which
     * requestPermissionIfNecessary rewrites in place after the system answers.
     */
    public static class PermissionCheckResult {
        private final ArrayList<String> grantedPermissions = new ArrayList<>();
        private final ArrayList<String> forbadePermissions = new ArrayList<>();
        private final ArrayList<String> notGrantedPermissions = new ArrayList<>();

        public ArrayList<String> getGrantedPermissions() {
            return grantedPermissions;
        }

        public ArrayList<String> getForbadePermissions() {
            return forbadePermissions;
        }

        public ArrayList<String> getNotGrantedPermissions() {
            return notGrantedPermissions;
        }
    }

    /**
     * Each permission lands in exactly one list. A granted one goes to granted. A denied one that
     * canRequestPermission rejects goes to forbade. Any other denied one goes to notGranted.
     */
    @NonNull
    public PermissionCheckResult checkPermissions(@NonNull String[] permissions) {
        PermissionCheckResult result = new PermissionCheckResult();
        for (int i = 0; i < permissions.length; i++) {
            if (PermissionChecker.checkSelfPermission(this, permissions[i])
                    == PackageManager.PERMISSION_GRANTED) {
                result.getGrantedPermissions().add(permissions[i]);
            } else if (!canRequestPermission(permissions[i])) {
                result.getForbadePermissions().add(permissions[i]);
            } else {
                result.getNotGrantedPermissions().add(permissions[i]);
            }
        }

        return result;
    }

    /**
     * True when the system advises showing a rationale, or when no request has been recorded yet.
     * False means denied, asked before and no rationale advised, which is how a permission denied
     * with "don't ask again" appears.
     */
    public boolean canRequestPermission(@NonNull String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
            || !mSpManager.getPermissionStatus(getHasRequestedPermissionKey(permission));
    }

    private boolean canRequestPermissions(String[] permissions) {
        boolean canRequestPermissions = false;
        for (int i = 0; i < permissions.length; i++) {
            if (canRequestPermissions || canRequestPermission(permissions[i])) {
                canRequestPermissions = true;
            } else {
                canRequestPermissions = false;
            }
        }
        return canRequestPermissions;
    }

    /**
     * Hands out 0x0100 through 0xFFFD, then wraps. At 0xFFFE it resets and returns 0x0100, and the
     * next call returns 0x0101, so codes stay within 16 bits.
     */
    private int genRequestCode() {
        if (mLastRequestCode >= 0xFFFE) {
            mLastRequestCode = 0x0100;
        }
        return mLastRequestCode++;
    }

    /**
     * Only notGranted permissions are requested. Forbidden ones stay in the forbade list. When
     * notGranted is empty, the callback runs synchronously with the result from checkPermissions.
     */
    public void requestPermissionIfNecessary(final PermissionCallback callback, @NonNull String[] permissionArr) {
        final PermissionCheckResult result = this.checkPermissions(permissionArr);
        if (result.getNotGrantedPermissions().size() <= 0) {
            if (callback != null) {
                callback.onPermissionsResult(result);
            }
            return;
        }

        final int requestCode = genRequestCode();
        addStatusListener(new OnActivityStatusListener() {
            @Override
            public void onRequestPermissionsResult(int rc, String[] permissions, int[] grantResults) {
                // Results for other codes are ignored. On its own code the listener removes
                // itself, so it answers at most once.
                if (rc != requestCode) {
                    return;
                }
                removeStatusListener(this);
                if (callback == null) {
                    return;
                }
                // notGranted is rebuilt from the system's answer, while newly granted permissions
                // are appended to the granted list. Taking the minimum guards against mismatched
                // array lengths. An interrupted request delivers empty arrays and leaves
                // notGranted empty.
                result.getNotGrantedPermissions().clear();
                int goodResult = Math.min(permissions.length, grantResults.length);
                for (int i = 0; i < goodResult; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        result.getGrantedPermissions().add(permissions[i]);
                    } else {
                        result.getNotGrantedPermissions().add(permissions[i]);
                    }
                }

                callback.onPermissionsResult(result);
            }
        });

        // The request is sent only after the listener is registered, so its result cannot be
        // missed.
        ActivityCompat.requestPermissions(this, result.getNotGrantedPermissions().toArray(new String[0]), requestCode);
    }

    /**
     * Below API 26, permissions with a group share one key, so requesting one member marks the
     * whole group as requested. From API 26 each permission gets its own key. If the lookup fails,
     * the permission name itself is used.
     */
    private String getHasRequestedPermissionKey(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                PackageManager packageManager = this.getPackageManager();
                if (packageManager != null) {
                    PermissionInfo info = packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA);
                    if (!TextUtils.isEmpty(info.group)) {
                        permission = info.group;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.e(TAG, "Get permissionInfo by PackageManager failed.");
            }
        }

        return "HasRequestedAndroidPermission::" + permission;
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        boolean state = false;
        try {
            // Any exception from the framework call is logged and swallowed, and false is
            // returned.
            state = super.moveTaskToBack(nonRoot);
        } catch (Exception e) {
            Logger.e(TAG, "moveTaskToBack catch exception: " + e.getMessage());
        }

        return state;
    }
}
