/*
 * Process-wide singleton over the app's default SharedPreferences file, offering typed write and
 * read helpers. The first call to getInstance fixes the context; later calls return the same
 * object whatever context they pass. Each write opens its own editor and saves with apply, so the
 * value is visible at once and written to disk in the background.
 */
package com.huawei.hicloud.framework.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import java.util.Set;

public class BasePreferenceManager {

    private final SharedPreferences mSharedPreferences;

    /**
     * volatile lets the double-checked locking in getInstance see a fully built object.
     */
    private static volatile BasePreferenceManager prefs = null;

    private static final String TAG = "BasePreferenceManager";

    private BasePreferenceManager(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The second null check under the lock stops two threads that both passed the first check from
     * each creating an instance.
     */
    public static BasePreferenceManager getInstance(@NonNull Context context) {
        if (prefs == null) {
            synchronized (BasePreferenceManager.class) {
                if (prefs == null) {
                    prefs = new BasePreferenceManager(context);
                }
            }
        }
        return prefs;
    }

    /**
     * Only ever writes true; getPermissionStatus reads false for a key never set.
     */
    public void setPermissionStatus(String key) {
        writeBoolean(key, true);
    }

    public boolean getPermissionStatus(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public void writeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void writeString(String key, String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void writeInt(String key, int value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * The int is widened to float before storing, so the value must be read back with readFloat,
     * not readInt.
     */
    public void writeFloat(String key, int value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * The int is stored as a long, so it must be read back with readLong.
     */
    public void writeLong(String key, int value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void writeStringSet(String key, Set value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    public int readInt(String key, int defVal) {
        return mSharedPreferences.getInt(key, defVal);
    }

    public boolean readBoolean(String key, boolean defVal) {
        return mSharedPreferences.getBoolean(key, defVal);
    }

    /**
     * A null default becomes "", so a missing key never yields null.
     */
    public String readString(String key, String defVal) {
        if (defVal == null) {
            defVal = "";
        }
        return mSharedPreferences.getString(key, defVal);
    }

    public float readFloat(String key, float defVal) {
        return mSharedPreferences.getFloat(key, defVal);
    }

    public long readLong(String key, long defVal) {
        return mSharedPreferences.getLong(key, defVal);
    }

    /**
     * Returns a raw Set, and the default set itself when the key is missing.
     */
    public Set readSet(String key, Set<String> defVal) {
        return mSharedPreferences.getStringSet(key, defVal);
    }
}
