/*
 * Wraps one named SharedPreferences file with typed getters and setters. Reads catch any
 * exception, log it and return the caller's default, while writes have no exception handling. Each
 * plain put uses apply, which updates memory at once and writes to disk in the background. Each
 * Sync variant uses commit and returns whether the disk write succeeded. Lists are kept as a JSON
 * array string under one key, written by putListData and read back by getListData.
 */
package com.huawei.hicloud.framework.persistance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.utils.DEUtils;
import com.huawei.hicloud.base.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseSpManager {

    private static final String TAG = "BaseSpManager";

    /**
     * Set once in the constructor; every method below reads and writes through it.
     */
    protected SharedPreferences mPreferences = null;

    public BaseSpManager(Context context, String sharedPreferenceName) {
        this(context, sharedPreferenceName, false);
    }

    /**
     * When isNeedMigrate is true, DEUtils.migrateSharedPrefDataToDE supplies the context that
     * opens the file; otherwise the application context is used, so the preferences are never
     * opened through the context passed in.
     */
    protected BaseSpManager(Context context, String sharedPreferenceName, boolean isNeedMigrate) {
        Context applicationContext = context.getApplicationContext();
        Context deContext =
            isNeedMigrate ? DEUtils.migrateSharedPrefDataToDE(applicationContext, sharedPreferenceName)
                : applicationContext;
        mPreferences = deContext.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds a value of another type; here
     * and in the other getters the catch turns that, or any other failure, into the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return mPreferences.getBoolean(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "catch Exception when get boolean key");
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            return mPreferences.getInt(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "catch Exception when get int key");
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        try {
            return mPreferences.getLong(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "catch Exception when get long key");
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        try {
            return mPreferences.getString(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "catch Exception when get String key");
            return defaultValue;
        }
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        try {
            return mPreferences.getStringSet(key, defaultValue);
        } catch (Exception e) {
            Logger.e(TAG, "catch Exception when get StringSet key");
            return defaultValue;
        }
    }

    /**
     * A change made with apply is visible to the getters right away, even before the disk write
     * finishes.
     */
    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void putStringSet(String key, Set<String> values) {
        mPreferences.edit().putStringSet(key, values).apply();
    }

    /**
     * commit blocks the calling thread until the write ends, and the annotation silences the lint
     * warning that prefers apply.
     */
    @SuppressLint("ApplySharedPref")
    public boolean putBooleanSync(String key, boolean value) {
        return mPreferences.edit().putBoolean(key, value).commit();
    }

    @SuppressLint("ApplySharedPref")
    public boolean putIntSync(String key, int value) {
        return mPreferences.edit().putInt(key, value).commit();
    }

    @SuppressLint("ApplySharedPref")
    public boolean putLongSync(String key, long value) {
        return mPreferences.edit().putLong(key, value).commit();
    }

    @SuppressLint("ApplySharedPref")
    public boolean putStringSync(String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }

    public boolean putStringSetSync(String key, Set<String> values) {
        return mPreferences.edit().putStringSet(key, values).commit();
    }

    /**
     * A failed lookup gives false instead of an exception.
     */
    public boolean contains(String key) {
        try {
            return mPreferences.contains(key);
        } catch (Exception e) {
            Logger.e(TAG, "catch Exception when judge contains");
            return false;
        }
    }

    /**
     * A call with a single key resolves to this overload rather than the varargs one, so nothing
     * is returned.
     */
    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }

    /**
     * All keys are removed through one editor, so they are applied together; null or empty input
     * returns false and changes nothing.
     */
    public boolean remove(String... keys) {
        if (keys == null || keys.length == 0) {
            return false;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
        return true;
    }

    public void clearAll() {
        mPreferences.edit().clear().apply();
    }

    public boolean clearAllSync() {
        return mPreferences.edit().clear().commit();
    }

    /**
     * put list data
     *
     * @param key key
     * @param list list
     * @return isPutSuccess
     */
    public <T> boolean putListData(String key, List<T> list) {
        // A null or empty list returns false and leaves any earlier value under the key; otherwise
        // true means the JSON was queued with apply, not that it reached disk.
        if (list != null && !list.isEmpty()) {
            String jsonListString = GsonUtils.instance().toJson(list);
            if (jsonListString == null) {
                Logger.e(TAG, "catch Exception when put list data");
                return false;
            }
            putString(key, jsonListString);
            return true;
        }
        Logger.e(TAG, "input is null when put list data");
        return false;
    }

    /**
     * get list data
     *
     * @param key key
     * @param clazz clazz
     * @return list
     */
    public <T> List<T> getListData(String key, Class<T> clazz) {
        // A missing key gives an empty list, while a value that fails to parse or is not a JSON
        // array removes the key and returns null. For a stored array of two JSON objects the
        // result has two elements, each built by Gson from one element as clazz.
        List<T> retList = new ArrayList<>();
        String jsonString = getString(key, "");
        try {
            if (!jsonString.equals("") && jsonString.length() > 0) {
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                // getAsJsonArray throws when the parsed value is an object or a primitive, which
                // sends control to the catch.
                JsonArray array = parser.parse(jsonString).getAsJsonArray();
                for (JsonElement elem : array) {
                    retList.add(gson.fromJson(elem, clazz));
                }
            }
            return retList;
        } catch (Exception e) {
            Logger.e(TAG, "catch Exception when get list data");
            // After the unreadable value is removed, the next call sees a missing key and gets an
            // empty list.
            remove(key);
            return null;
        }
    }

    /**
     * Returns null if reading fails, so callers must check before use.
     */
    public Map<String, ?> getAll() {
        try {
            return mPreferences.getAll();
        } catch (Exception e) {
            Logger.e(TAG, "catch Exception when getAll " + e.getMessage());
            return null;
        }
    }
}
