// Stand-in for the secure components library (secure.android.common.intent.SafeBundle): a Bundle wrapper
// whose reads never throw and answer the default on a missing key or a value of another type.
package com.huawei.secure.android.common.intent;

import android.os.Bundle;

public class SafeBundle {
    private final Bundle bundle;

    public SafeBundle() {
        this(new Bundle());
    }

    public SafeBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public boolean containsKey(String key) {
        return bundle.containsKey(key);
    }

    public void clear() {
        bundle.clear();
    }

    public SafeBundle putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public SafeBundle putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public SafeBundle putLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public SafeBundle putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Object value = get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        Object value = get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        Object value = get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    private Object get(String key) {
        try {
            return bundle.get(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
