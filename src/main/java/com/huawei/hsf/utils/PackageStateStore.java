package com.huawei.hsf.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.huawei.hsf.log.HsfLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Reads what the package manager knows of an installed package: its state, version code and the
 * SHA-256 fingerprint of its signing certificate.
 */
public class PackageStateStore {
    public enum PackageState {
        ENABLED,
        DISABLED,
        NOT_INSTALLED
    }

    private final Context context;

    public PackageStateStore(Context context) {
        this.context = context;
    }

    public PackageState getState(String packageName) {
        if (packageName == null) {
            return PackageState.NOT_INSTALLED;
        }
        try {
            boolean enabled = context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
            return enabled ? PackageState.ENABLED : PackageState.DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return PackageState.NOT_INSTALLED;
        }
    }

    public int getVersionCode(String packageName) {
        PackageInfo info = getPackageInfo(packageName, 0);
        return info == null ? -1 : info.versionCode;
    }

    /**
     * Upper-case hex SHA-256 of the first signing certificate, or null when it can't be read.
     */
    public String getFingerprint(String packageName) {
        PackageInfo info = getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        Signature signature = info.signatures[0];
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ENGLISH, "%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            HsfLog.error("PackageStateStore", "SHA-256 not available", e);
            return null;
        }
    }

    private PackageInfo getPackageInfo(String packageName, int flags) {
        if (packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
