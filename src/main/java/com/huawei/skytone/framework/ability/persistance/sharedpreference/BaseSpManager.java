package com.huawei.skytone.framework.ability.persistance.sharedpreference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.DEUtils;

import java.util.Set;

/**
 * sp封装父类
 *
 */
public class BaseSpManager {
    private static final String TAG = "BaseSpManager";
    protected SharedPreferences mPreferences = null;

    /**
     * When isDeProtected is true, the context returned by DEUtils.migrateSharedPrefDataToDE is the
     * one the preferences are opened from, so reads and writes go to whatever storage that context
     * points at.
     */
    public BaseSpManager(final String name, boolean isDeProtected) {
        Context context = ContextUtils.getApplicationContext();
        if (isDeProtected) {
            context = DEUtils.migrateSharedPrefDataToDE(context, name);
        }
        // All accessors below assume this field is non-null once the constructor returns; a
        // failure in getting the context surfaces here as an exception, not later.
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 构造
     *
     * @param name 配置文件名称
     */
    public BaseSpManager(final String name) {
        this(name, false);
    }

    /**
     * get boolean value for key
     *
     * @param key key
     * @param defaultValue return default value when no value found
     * @return value of key
     */
    public boolean getBoolean(final String key, boolean defaultValue) {
        // Any exception, including ClassCastException when the key holds another type, is logged
        // and turned into defaultValue, so a caller cannot tell a missing key from a mistyped one.
        try {
            return mPreferences.getBoolean(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "catch Exception when get boolean key");
            return defaultValue;
        }
    }

    /**
     * get int value for key
     *
     * @param key key
     * @param defaultValue return default value when no value found
     * @return value of key
     */
    public int getInt(final String key, int defaultValue) {
        try {
            return mPreferences.getInt(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "catch Exception when get int key");
            return defaultValue;
        }
    }

    /**
     * get long value for key
     *
     * @param key key
     * @param defaultValue return default value when no value found
     * @return value of key
     */
    public long getLong(final String key, long defaultValue) {
        try {
            return mPreferences.getLong(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "catch Exception when get long key");
            return defaultValue;
        }
    }

    /**
     * get String value for key
     *
     * @param key key
     * @param defaultValue return default value when no value found
     * @return value of key
     */
    public String getString(final String key, final String defaultValue) {
        try {
            return mPreferences.getString(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "catch Exception when get String key");
            return defaultValue;
        }
    }

    /**
     * get set of String value for key
     *
     * @param key key
     * @param defaultValue return default value when no value found
     * @return value of key
     */
    public Set<String> getStringSet(final String key, final Set<String> defaultValue) {
        try {
            // The returned set comes straight from SharedPreferences, and the framework forbids
            // modifying it; copy it before changing it.
            return mPreferences.getStringSet(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "catch Exception when get StringSet key");
            return defaultValue;
        }
    }

    /**
     * put boolean value and key
     *
     * @param key key
     * @param value value of key
     */
    public void putBoolean(final String key, boolean value) {
        // apply() writes asynchronously and returns at once; use the Sync variants when the caller
        // must know the write reached disk. Unlike the getters, the put methods do not catch
        // exceptions.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * put int value and key
     *
     * @param key key
     * @param value value of key
     */
    public void putInt(final String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    /**
     * put long value and key
     *
     * @param key key
     * @param value value of key
     */
    public void putLong(final String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    /**
     * put String value and key
     *
     * @param key key
     * @param value value of key
     */
    public void putString(final String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * put set of String value and key
     *
     * @param key key
     * @param value value of key
     */
    public void putStringSet(final String key, Set<String> value) {
        mPreferences.edit().putStringSet(key, value).apply();
    }

    /**
     * put boolean value and key
     *
     * @param key key
     * @param value value of key
     * @return true if save success
     */
    @SuppressLint("ApplySharedPref")
    public boolean putBooleanSync(final String key, boolean value) {
        // commit() blocks the calling thread until the write finishes, hence the lint suppression;
        // avoid calling it on the main thread.
        return mPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * put int value and key
     *
     * @param key key
     * @param value value of key
     * @return true if save success
     */
    @SuppressLint("ApplySharedPref")
    public boolean putIntSync(final String key, int value) {
        return mPreferences.edit().putInt(key, value).commit();
    }

    /**
     * put long value and key
     *
     * @param key key
     * @param value value of key
     * @return true if save success
     */
    @SuppressLint("ApplySharedPref")
    public boolean putLongSync(final String key, long value) {
        return mPreferences.edit().putLong(key, value).commit();
    }

    /**
     * put String value and key
     *
     * @param key key
     * @param value value of key
     * @return true if save success
     */
    @SuppressLint("ApplySharedPref")
    public boolean putStringSync(final String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }

    /**
     * put set of String value and key
     *
     * @param key key
     * @param value value of key
     * @return true if save success
     */
    public boolean putStringSetSync(final String key, Set<String> value) {
        return mPreferences.edit().putStringSet(key, value).commit();
    }

    /**
     * whether the key has value in cache
     *
     * @param key key
     * @return true if the key exists
     */
    public boolean contains(final String key) {
        try {
            // Returns false on any exception, which looks the same as an absent key.
            return mPreferences.contains(key);
        } catch (Exception e) {
            Logger.e(TAG, "catch Exception when judge contains");
            return false;
        }
    }

    /**
     * remove the key
     *
     * @param key key
     */
    public void remove(final String key) {
        mPreferences.edit().remove(key).apply();
    }

    /**
     * remove the keys
     *
     * @param key key
     * @return false if no key given
     */
    public boolean remove(String... key) {
        // Null or empty varargs return false and nothing is edited; calling remove() with no
        // arguments resolves to this overload.
        if (key == null || key.length == 0) {
            return false;
        }
        // All keys are removed in one editor, so they are applied together in a single write.
        SharedPreferences.Editor editor = mPreferences.edit();
        for (String k : key) {
            editor.remove(k);
        }
        editor.apply();
        return true;
    }

    /**
     * clear all
     */
    public void clearAll() {
        mPreferences.edit().clear().apply();
    }

    /**
     * clear all
     */
    public boolean clearAllSync() {
        return mPreferences.edit().clear().commit();
    }
}
