package com.huawei.skytone.framework.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Content resolver utils for database operation
 */

public final class ContentResolverUtils {
    /**
     * log tag
     */
    private static final String TAG = "ContentResolverUtils";

    /**
     * content resolver
     */
    private static final ContentResolver CONTENT_RESOLVER =
            ContextUtils.getApplicationContext().getContentResolver();

    /**
     * Insert into database
     *
     * @param url database uri
     * @param value value map
     * @return uri
     */
    public static final Uri insert(Uri url, ContentValues value) {
        // Invalid arguments and SQLException both give null, so callers cannot tell them apart;
        // only SQLException is caught, and other runtime exceptions from the provider propagate.
        if (url == null || value == null) {
            Logger.e(TAG, "invalid params");
            return null;
        }
        try {
            return CONTENT_RESOLVER.insert(url, value);
        } catch (SQLException e) {
            Logger.e(TAG, "ContentResolverUtils insert exception:SQLException");
            return null;
        }
    }

    /**
     * Delete from database
     *
     * @param url database uri
     * @param where condition
     * @param selectionArgs args
     * @return lines count
     */
    public static final int delete(Uri url, String where, String[] selectionArgs) {
        // -1 marks invalid input or SQLException; a real delete never returns a negative count.
        if (url == null) {
            Logger.e(TAG, "invalid params");
            return -1;
        }
        try {
            return CONTENT_RESOLVER.delete(url, where, selectionArgs);
        } catch (SQLException e) {
            Logger.e(TAG, "SQLException delete exception:SQLException");
            return -1;
        }
    }

    /**
     * Query all list
     *
     * @param uri database uri
     * @param projection columns
     * @param selection condition
     * @param selectionArgs args
     * @param sortOrder sort
     * @return cursor
     */
    public static final Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        // The returned Cursor belongs to the caller, who must close it; null means bad input or
        // failure.
        if (uri == null) {
            Logger.e(TAG, "invalid params");
            return null;
        }
        try {
            return CONTENT_RESOLVER
                    .query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (SQLException e) {
            Logger.e(TAG, "ContentResolverUtils query exception:SQLException");
            return null;
        }
    }

    /**
     * Update
     *
     * @param uri database uri
     * @param values update value map
     * @param where condition
     * @param selectionArgs args
     * @return lines count
     */
    public static final int update(Uri uri, ContentValues values, String where,
                                   String[] selectionArgs) {
        if (uri == null) {
            Logger.e(TAG, "invalid params");
            return -1;
        }
        try {
            return CONTENT_RESOLVER.update(uri, values, where, selectionArgs);
        } catch (SQLException e) {
            Logger.e(TAG, "ContentResolverUtils update exception:SQLException");
            return -1;
        }
    }

    /**
     * bulk insert
     *
     * @param uri database uri
     * @param values values array
     * @return lines count
     */
    public static final int bulkInsert(Uri uri, ContentValues[] values) {
        // A null or empty values array is treated as invalid input and returns -1 rather than 0.
        if (uri == null || ArrayUtils.isEmpty(values)) {
            Logger.e(TAG, "invalid params");
            return -1;
        }
        try {
            return CONTENT_RESOLVER.bulkInsert(uri, values);
        } catch (SQLException e) {
            Logger.e(TAG, "ContentResolverUtils bulkInsert exception:SQLException");
            return -1;
        }
    }
}
