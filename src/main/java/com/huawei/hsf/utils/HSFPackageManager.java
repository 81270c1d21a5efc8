/*
 * Process-wide singleton that finds the HSF core service package on the device and reports its
 * name, version, state and which core-service action to use. getInstance builds it once under a
 * lock and runs initHsfPackageInfo. That step queries services for the OEM action, then the
 * com.huawei action, and accepts the first match only if it is a system app. It then caches the
 * package name and its fingerprint from PackageStateStore. Later getters re-run discovery while
 * the cached name or fingerprint is missing.
 */
package com.huawei.hsf.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.hsf.log.HsfLog;

import java.util.List;

public class HSFPackageManager {
    /**
     * Created and read only inside the lock in getInstance.
     */
    private static HSFPackageManager instance = null;
    private static final Object lock = new Object();
    /**
     * Fallback returned by getHSFPackageName when discovery finds nothing: the com.huawei package
     * on HUAWEI or HONOR brand devices, otherwise empty.
     */
    private String defaultPackageName = (isHuawei() ? "com.huawei.android.hsf" : "");
    /**
     * Fingerprint seen at discovery; getHSFPackageStates compares it with the store's current one.
     */
    private String fingerprint;
    /**
     * Reset to false by each discovery and set true only when a system-app service is accepted.
     */
    private boolean hsfInstalled = false;
    private final Context mContext;
    private String packageName;
    private final PackageStateStore packageStore;

    private HSFPackageManager(Context context) {
        this.mContext = context;
        this.packageStore = new PackageStateStore(context);
    }

    // Prefers the OEM core service and falls back to the Huawei one.
    private Pair<String, String> findHsfService() {
        // Cleared first so a failed discovery does not leave an earlier true in place.
        this.hsfInstalled = false;
        // A null here, from no match or a first match that is not a system app, triggers the
        // second query.
        Pair<String, String> SysBridgeInfo = resolveFirstService(this.mContext.getPackageManager().queryIntentServices(new Intent("com.oem.android.hsf.service.CoreService"), 128));
        if (SysBridgeInfo != null) {
            return SysBridgeInfo;
        }
        List<ResolveInfo> holaResolveInfos = this.mContext.getPackageManager().queryIntentServices(new Intent("com.huawei.android.hsf.service.CoreService"), 128);
        return resolveFirstService(holaResolveInfos);
    }

    private Pair<String, String> resolveService(ResolveInfo resolveInfo) {
        String resultPackageName = resolveInfo.serviceInfo.applicationInfo.packageName;
        Context context = this.mContext;
        // Only system apps are accepted; otherwise null goes back through resolveFirstService to
        // findHsfService.
        if (SystemAppChecker.isSystemApp(resultPackageName, context)) {
            this.hsfInstalled = true;
            Pair<String, String> result = new Pair<>(resultPackageName, this.packageStore.getFingerprint(resultPackageName));
            return result;
        }
        HsfLog.info("HSFPackageManager", this.packageName + " not systemapp");
        return null;
    }

    private Pair<String, String> resolveFirstService(List<ResolveInfo> resolveInfo) {
        if (resolveInfo == null) {
            return null;
        }
        // Only the first ResolveInfo is examined because the loop returns on its first pass; an
        // empty list gives null.
        for (ResolveInfo info : resolveInfo) {
            return resolveService(info);
        }
        return null;
    }

    private void initHsfPackageInfo() {
        Pair<String, String> hsfInfo = findHsfService();
        // On failure packageName and fingerprint keep whatever values they held before.
        if (hsfInfo == null) {
            HsfLog.error("HSFPackageManager", "Failed to find HSF apk");
        } else {
            this.packageName = hsfInfo.first;
            this.fingerprint = hsfInfo.second;
            int hsfVersion = this.packageStore.getVersionCode(getHSFPackageName());
            HsfLog.info("HSFPackageManager", " initHsfPackageInfo hsfPackageName = " + this.packageName);
            HsfLog.info("HSFPackageManager", " initHsfPackageInfo hsfFingerprint = " + this.fingerprint);
            HsfLog.info("HSFPackageManager", " initHsfPackageInfo hsfVersion = " + hsfVersion);
        }
        HsfLog.info("HSFPackageManager", " initHsfPackageInfo isHsfInstalled = " + this.hsfInstalled);
    }

    /**
     * Once the instance exists, the context passed on later calls is ignored. The application
     * context is stored when available, since the static instance holds it for the rest of the
     * process.
     */
    public static HSFPackageManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                if (context.getApplicationContext() != null) {
                    instance = new HSFPackageManager(context.getApplicationContext());
                } else {
                    instance = new HSFPackageManager(context);
                }
                // Discovery runs inside the lock, so it finishes before any caller receives the
                // instance.
                instance.initHsfPackageInfo();
            }
        }
        return instance;
    }

    public static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.BRAND) || "HONOR".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * Discovery is repeated on every call while no package has been found.
     */
    public String getHSFPackageName() {
        if (this.packageName == null) {
            initHsfPackageInfo();
        }
        HsfLog.info("HSFPackageManager", "hsfDefaultPackageName is " + this.defaultPackageName);
        String str = this.packageName;
        return str == null ? this.defaultPackageName : str;
    }

    public PackageStateStore.PackageState getHSFPackageStates() {
        // When name or fingerprint is missing, discovery is repeated and the state is returned
        // without the fingerprint check.
        if (TextUtils.isEmpty(this.packageName) || TextUtils.isEmpty(this.fingerprint)) {
            initHsfPackageInfo();
            return this.packageStore.getState(this.packageName);
        }
        PackageStateStore.PackageState state = this.packageStore.getState(this.packageName);
        // An ENABLED package whose stored fingerprint differs from the one seen at discovery is
        // reported as NOT_INSTALLED, and any other state passes through. For example, if the
        // fingerprint was A at discovery and the store now holds B while the package is ENABLED,
        // the result is NOT_INSTALLED.
        return (state != PackageStateStore.PackageState.ENABLED || this.fingerprint.equals(this.packageStore.getFingerprint(this.packageName))) ? state : PackageStateStore.PackageState.NOT_INSTALLED;
    }

    public int getHSFVersionCode() {
        return this.packageStore.getVersionCode(getHSFPackageName());
    }

    public String getHsfCoreServiceAction() {
        // The choice follows isOem, so it depends on the discovered or default package name.
        if (isOem()) {
            return "com.oem.android.hsf.service.CoreService";
        }
        return "com.huawei.android.hsf.service.CoreService";
    }

    /**
     * True for any name other than the two com.huawei package names, including an empty default.
     * On a non-HUAWEI brand with no service found, the name is empty, so this returns true and the
     * OEM action is chosen.
     */
    public boolean isOem() {
        String str = getHSFPackageName();
        return !"com.huawei.android.hsf".equals(str) && !"com.huawei.hsf".equals(str);
    }
}
