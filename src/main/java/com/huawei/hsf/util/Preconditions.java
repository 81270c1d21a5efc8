package com.huawei.hsf.util;

import android.content.Context;

import com.huawei.hsf.utils.PackageStateStore;

/**
 * Argument checks, and the install state, signature and version of the HSF package.
 */
public final class Preconditions {
    public enum InstallState {
        ENABLED,
        DISABLED,
        NOT_INSTALLED
    }

    private final PackageStateStore store;

    public Preconditions(Context context) {
        this.store = new PackageStateStore(context);
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            // String.valueOf turns a null message into the text "null" rather than failing.
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public InstallState getInstallState(String packageName) {
        // Maps by constant name, so both enums must keep the same names. A missing name makes
        // valueOf throw IllegalArgumentException.
        return InstallState.valueOf(store.getState(packageName).name());
    }

    public String getSignature(String packageName) {
        return store.getFingerprint(packageName);
    }

    public int getVersionCode(String packageName) {
        return store.getVersionCode(packageName);
    }
}
