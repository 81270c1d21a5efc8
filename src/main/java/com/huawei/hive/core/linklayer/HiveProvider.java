package com.huawei.hive.core.linklayer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hive.core.Hive;
import com.huawei.hive.core.util.ContextHolder;
import com.huawei.hive.schema.ServiceDesc;

/**
 * <p>Title: HiveProvider</p>
 * <p>Description: 软总线内容提供者, 直接继承自{@link android.content.ContentProvider},只负责简单的清单文件的注册或注销，数据源为服务注册实体</p>
 *
 */
public abstract class HiveProvider extends ContentProvider {
    public static final String PROJECTION_MAIN = "main";
    private static final String TAG = "HiveProvider";


    /**
     * On create boolean.
     *
     * @return the boolean
     */
    @Override
    public boolean onCreate() {
        // Registers the application context early, so ContextHolder is filled before any caller
        // needs it.
        if (ContextHolder.get() == null && getContext() != null) {
            ContextHolder.register(getContext().getApplicationContext());
        }
        return true;
    }

    /**
     * Query cursor.
     *
     * @param uri           the uri
     * @param projection    the projection
     * @param selection     the selection
     * @param selectionArgs the selection args
     * @param sortOrder     the sort order
     * @return the cursor
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Log.d(TAG, "Query uri-->" + uri.toString());
        // Repeated here because query may reach a provider whose onCreate ran without a context.
        if (ContextHolder.get() == null && getContext() != null) {
            ContextHolder.register(getContext().getApplicationContext());
        }

        // Every query, whatever the uri, projection or selection, returns the same kind of cursor
        // carrying this process's binder.
        HiveCursor cursor = HiveCursor.fromBinder(Hive.INST.getBinder());

        return cursor;
    }

    /**
     * Call bundle.
     *
     * @param method  the method
     * @param arg     the arg
     * @param extras  the extras
     * @return bundle bundle
     */
    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Always an empty bundle; method, arg and extras are ignored.
        return new Bundle();
    }


    /**
     * Parse uri.
     *
     * @param impl the service info
     * @return the uri
     */
    public static Uri parse(ServiceDesc impl) {
        return Uri.parse("content://" + impl.getAuthority() + "/" + PROJECTION_MAIN);
    }

    /**
     * Same form as parse(ServiceDesc), for callers that already hold the authority string.
     */
    public static Uri parse(String authority) {
        return Uri.parse("content://" + authority + "/" + PROJECTION_MAIN);
    }

    /**
     * Get type string.
     *
     * @param uri the uri
     * @return the string
     */
    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }

    /**
     * Insert uri.
     *
     * @param uri    the uri
     * @param values the values
     * @return the uri
     */
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Insert, delete and update are no-ops; this provider serves only the binder cursor.
        return null;
    }

    /**
     * Delete int.
     *
     * @param uri           the uri
     * @param selection     the selection
     * @param selectionArgs the selection args
     * @return the int
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    /**
     * Update int.
     *
     * @param uri           the uri
     * @param values        the values
     * @param selection     the selection
     * @param selectionArgs the selection args
     * @return the int
     */
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
