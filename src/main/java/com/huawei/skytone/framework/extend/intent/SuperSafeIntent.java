package com.huawei.skytone.framework.extend.intent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.skytone.framework.ability.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Intent whose extra getters never throw: an extra that can not be read (a bad parcel from another app,
 * a class that can not be loaded) gives the default value instead.
 */
public class SuperSafeIntent extends Intent {
    private static final String TAG = "SuperSafeIntent";

    public SuperSafeIntent() {
        super();
    }

    public SuperSafeIntent(Intent intent) {
        // A null intent becomes an empty one, so the copy constructor never sees null.
        super(intent == null ? new Intent() : intent);
    }

    public SuperSafeIntent putStringExtra(String name, String value) {
        putExtra(name, value);
        return this;
    }

    public SuperSafeIntent putIntExtra(String name, int value) {
        putExtra(name, value);
        return this;
    }

    /**
     * Same as putStringExtra; both return this for chaining.
     */
    public SuperSafeIntent putString(String name, String value) {
        putExtra(name, value);
        return this;
    }

    /**
     * Any read can unparcel the whole extras bundle, so every getter can fail on a malformed
     * parcel. Each override then answers what a missing extra would give.
     */
    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (RuntimeException e) {
            // Only the exception class is logged, not its message, which can carry extra contents.
            Logger.e(TAG, "getStringExtra exception: " + e.getClass().getSimpleName());
            return null;
        }
    }

    @Override
    public int getIntExtra(String name, int defaultValue) {
        try {
            return super.getIntExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Logger.e(TAG, "getIntExtra exception: " + e.getClass().getSimpleName());
            return defaultValue;
        }
    }

    @Override
    public long getLongExtra(String name, long defaultValue) {
        try {
            return super.getLongExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Logger.e(TAG, "getLongExtra exception: " + e.getClass().getSimpleName());
            return defaultValue;
        }
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            return super.getBooleanExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Logger.e(TAG, "getBooleanExtra exception: " + e.getClass().getSimpleName());
            return defaultValue;
        }
    }

    /**
     * Catches RuntimeException, which covers BadParcelableException from a class that can not be
     * loaded.
     */
    @Override
    public <T extends Parcelable> T getParcelableExtra(String name) {
        try {
            return super.getParcelableExtra(name);
        } catch (RuntimeException e) {
            Logger.e(TAG, "getParcelableExtra exception: " + e.getClass().getSimpleName());
            return null;
        }
    }

    @Override
    public Serializable getSerializableExtra(String name) {
        try {
            return super.getSerializableExtra(name);
        } catch (RuntimeException e) {
            Logger.e(TAG, "getSerializableExtra exception: " + e.getClass().getSimpleName());
            return null;
        }
    }

    @Override
    public ArrayList<String> getStringArrayListExtra(String name) {
        try {
            return super.getStringArrayListExtra(name);
        } catch (RuntimeException e) {
            Logger.e(TAG, "getStringArrayListExtra exception: " + e.getClass().getSimpleName());
            return null;
        }
    }

    @Override
    public Bundle getBundleExtra(String name) {
        try {
            return super.getBundleExtra(name);
        } catch (RuntimeException e) {
            Logger.e(TAG, "getBundleExtra exception: " + e.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * Null is also the answer for an intent without extras, so callers already handling that need
     * nothing more.
     */
    @Override
    public Bundle getExtras() {
        try {
            return super.getExtras();
        } catch (RuntimeException e) {
            Logger.e(TAG, "getExtras exception: " + e.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * False keeps callers from going on to read an extra that can not be read.
     */
    @Override
    public boolean hasExtra(String name) {
        try {
            return super.hasExtra(name);
        } catch (RuntimeException e) {
            Logger.e(TAG, "hasExtra exception: " + e.getClass().getSimpleName());
            return false;
        }
    }
}
