/*
 * Serves a fence-location SQLite database through a content provider. Each of six URI paths maps
 * to a code, and each method switches on that code to a fixed table or view. onCreate refreshes
 * upgrade data and copies the database from assets. On Android N or later it then moves the file
 * into device-protected storage, and only after that builds the helper every other method reads
 * from. Queries on the wifi and cell info paths read views, while writes on those paths go to the
 * underlying tables. A corruption callback resets the copy flag, clears cached hash versions and
 * kills the process.
 */
package com.huawei.android.vsim.location.fencedata;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.vsim.base.UpgradeDataMgr;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.support.data.cache.HVerCache;

import java.util.Locale;

public class FenceDataProvider extends ContentProvider {
    public static final String AUTHORITY = "com.huawei.skytone.fencedataprovider";

    /**
     * Shared by every method; a path not added in the static block matches as NO_MATCH, which each
     * switch sends to its default branch, throwing IllegalArgumentException.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    public static final int FENCE_META_CODE = 1;

    public static final int WIFI_INFO_CODE = 2;

    public static final int CELL_INFO_CODE = 3;

    /**
     * Handled by query, delete and update only; insert and bulkInsert on this path throw "Unknown
     * URI".
     */
    public static final int RESTRAIN_WIFI_INFO_CODE = 4;

    public static final int WIFI_FEATURE_INFO = 5;

    public static final int CELL_FEATURE_INFO = 6;

    private static final String TAG = "FenceDataProvider";

    /**
     * Stays null until onCreate builds it, and stays null if onCreate returns false because
     * getContext() is null.
     */
    private FenceDataDBHelper helper = null;

    static {
        URI_MATCHER.addURI(AUTHORITY, "fencemeta", FENCE_META_CODE);
        URI_MATCHER.addURI(AUTHORITY, "wifiinfo", WIFI_INFO_CODE);
        URI_MATCHER.addURI(AUTHORITY, "cellinfo", CELL_INFO_CODE);
        URI_MATCHER.addURI(AUTHORITY, "wifiinforestrain", RESTRAIN_WIFI_INFO_CODE);
        URI_MATCHER.addURI(AUTHORITY, "wififeature", WIFI_FEATURE_INFO);
        URI_MATCHER.addURI(AUTHORITY, "cellfeature", CELL_FEATURE_INFO);
    }

    /**
     * Runs the platform's default corruption handling first, then marks the asset copy as failed
     * and clears hash versions under two prefixes. Killing the process comes last, so nothing
     * after that step runs in this process.
     */
    private final DatabaseErrorHandler ERR_HANDLER = new DatabaseErrorHandler() {
        @Override
        public void onCorruption(SQLiteDatabase db) {
            new DefaultDatabaseErrorHandler().onCorruption(db);
            LogX.e(TAG, "fencedata db is malformed!");
            LocationSpManager.getInstance().setCopyDBSucc(false);
            HVerCache.clearHashVersionByPrefix("config_data_2");
            HVerCache.clearHashVersionByPrefix("config_data_4");
            Process.killProcess(Process.myPid());
        }
    };

    @Override
    public boolean onCreate() {
        // Registers the provider's context as the application context only when none is set yet,
        // before the upgrade and copy steps use it.
        if (ContextUtils.getApplicationContext() == null) {
            ContextUtils.subscribeApplication(getContext());
        }

        LogX.d(TAG, "FenceDataProvider onCreate.");
        UpgradeDataMgr.getInstance().fenceDataUpdate();

        // The copy runs before either helper is built, so the helper opens the copied file, not a
        // fresh empty database.
        FenceDataDBHelper.copyDBFromAssets();

        // On N or later the database file is moved from the default storage into device-protected
        // storage, and the helper is built on that storage context so it opens the moved file.
        if (SysUtils.isNOrLater()) {
            LogX.d(TAG, " create protected storage. ");
            if (getContext() == null) {
                LogX.e(TAG, "getContext() returns null!");
                return false;
            }
            Context storage = getContext().createDeviceProtectedStorageContext();
            storage.moveDatabaseFrom(getContext(), FenceDataDBHelper.CURRENT_DATABASE_NAME);
            // Schema version 2 with no cursor factory; ERR_HANDLER receives corruption callbacks
            // for this database.
            helper = new FenceDataDBHelper(storage, FenceDataDBHelper.CURRENT_DATABASE_NAME, null,
                    2, ERR_HANDLER);
        } else {
            helper = new FenceDataDBHelper(getContext(), FenceDataDBHelper.CURRENT_DATABASE_NAME, null,
                    2, ERR_HANDLER);
        }
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor;
        // Projection, selection, arguments and sort order pass straight through, with no grouping;
        // wifiinfo and cellinfo read the feature-info views rather than the wifi_info and
        // cell_info tables that writes use.
        switch (URI_MATCHER.match(uri)) {
            case FENCE_META_CODE:
                cursor = db.query("fence_data", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case WIFI_INFO_CODE:
                cursor = db.query("wifi_feature_info_view", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case CELL_INFO_CODE:
                cursor = db.query("cell_feature_info_view", projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            case RESTRAIN_WIFI_INFO_CODE:
                cursor = db.query("wifi_info_restrain", projection, selection, selectionArgs, null,
                        null, sortOrder);
                break;
            case WIFI_FEATURE_INFO:
                cursor = db.query("wifi_feature", projection, selection, selectionArgs, null,
                        null, sortOrder);
                break;
            case CELL_FEATURE_INFO:
                cursor = db.query("cell_feature", projection, selection, selectionArgs, null,
                        null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any path.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Uri result;
        // The single insert runs in a transaction that is marked successful only after the insert
        // returns; an unknown URI throws inside try, so finally ends the transaction without
        // committing.
        db.beginTransaction();
        try {
            switch (URI_MATCHER.match(uri)) {
                case FENCE_META_CODE:
                    result = insertSingleData(uri, db, values, "fence_data");
                    db.setTransactionSuccessful();
                    break;
                case WIFI_INFO_CODE:
                    result = insertSingleData(uri, db, values, "wifi_info");
                    db.setTransactionSuccessful();
                    break;
                case CELL_INFO_CODE:
                    result = insertSingleData(uri, db, values, "cell_info");
                    db.setTransactionSuccessful();
                    break;
                case WIFI_FEATURE_INFO:
                    result = insertSingleData(uri, db, values, "wifi_feature");
                    db.setTransactionSuccessful();
                    break;
                case CELL_FEATURE_INFO:
                    result = insertSingleData(uri, db, values, "cell_feature");
                    db.setTransactionSuccessful();
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } finally {
            db.endTransaction();
        }
        return result;
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        try {
            db.beginTransaction();
            for (ContentValues value : values) {
                Uri insertUri = doInsert(uri, value, db);
                // doInsert never returns null here, so the "-1" last segment is the check that
                // actually detects a failed insert.
                if (insertUri != null && !"-1".equals(insertUri.getLastPathSegment())) {
                    count++;
                } else {
                    throw new IllegalArgumentException("error bulk insert!");
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * Appends the new row id to the request URI.
     */
    private Uri insertSingleData(Uri uri, SQLiteDatabase db, ContentValues values, String tableName) {
        long id = db.insert(tableName, null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Uses the same path-to-table routing as insert. A failed insert is only logged and returns a
     * URI ending in "-1", leaving bulkInsert to decide what a failure means.
     */
    private Uri doInsert(Uri uri, ContentValues value, SQLiteDatabase db) {
        long id;
        switch (URI_MATCHER.match(uri)) {
            case FENCE_META_CODE:
                id = db.insert("fence_data", null, value);
                break;
            case WIFI_INFO_CODE:
                id = db.insert("wifi_info", null, value);
                break;
            case CELL_INFO_CODE:
                id = db.insert("cell_info", null, value);
                break;
            case WIFI_FEATURE_INFO:
                id = db.insert("wifi_feature", null, value);
                break;
            case CELL_FEATURE_INFO:
                id = db.insert("cell_feature", null, value);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (id == -1) {
            LogX.i(TAG, "Insert error!");
        }
        // withAppendedPath adds the id as a plain string segment, which is why bulkInsert compares
        // the last segment to "-1".
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case FENCE_META_CODE:
                count = db.delete("fence_data", selection, selectionArgs);
                break;
            case WIFI_INFO_CODE:
                count = db.delete("wifi_info", selection, selectionArgs);
                break;
            case CELL_INFO_CODE:
                count = db.delete("cell_info", selection, selectionArgs);
                break;
            case RESTRAIN_WIFI_INFO_CODE:
                count = db.delete("wifi_info_restrain", selection, selectionArgs);
                break;
            case WIFI_FEATURE_INFO:
                count = db.delete("wifi_feature", selection, selectionArgs);
                break;
            case CELL_FEATURE_INFO:
                count = db.delete("cell_feature", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Starts at 0, so the restrain path always reports 0 however many rows it moves.
        int count = 0;
        switch (URI_MATCHER.match(uri)) {
            case FENCE_META_CODE:
                count = db.update("fence_data", values, selection, selectionArgs);
                break;
            case WIFI_INFO_CODE:
                count = db.update("wifi_info", values, selection, selectionArgs);
                break;
            case CELL_INFO_CODE:
                count = db.update("cell_info", values, selection, selectionArgs);
                break;
            case RESTRAIN_WIFI_INFO_CODE:
                // The given values, selection and arguments are ignored on this path; a fixed move
                // of rows happens instead.
                splitRestrainWifiInfo(db);
                break;
            case WIFI_FEATURE_INFO:
                count = db.update("wifi_feature", values, selection, selectionArgs);
                break;
            case CELL_FEATURE_INFO:
                count = db.update("cell_feature", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return count;
    }

    /**
     * Copies fenceid and bssid of every wifi_info row whose fence in fence_data has fencetype 4
     * into wifi_info_restrain, then deletes those rows from wifi_info. The copy must come first;
     * reversed, the insert would find nothing left to copy. Each execSQL call runs on its own.
     */
    private void splitRestrainWifiInfo(SQLiteDatabase db) {
        // Locale.ENGLISH keeps %d formatting the fence type as ASCII digits whatever the device
        // locale is.
        String splitSql = String.format(Locale.ENGLISH,
                "insert into %s (fenceid,bssid) select fenceid,bssid from %s where fenceid in"
                        + " (select fenceid from %s where fencetype = %d)", "wifi_info_restrain",
                "wifi_info", "fence_data",
                4);
        LogX.d(TAG, "splitSql = " + splitSql);
        db.execSQL(splitSql);
        String clearSql = String.format(Locale.ENGLISH,
                "delete from %s where fenceid in (select fenceid from %s where fencetype = %d)",
                "wifi_info", "fence_data",
                4);
        LogX.d(TAG, "clearSql =" + clearSql);
        db.execSQL(clearSql);
    }

    /**
     * Content URIs whose paths match those added to URI_MATCHER. The fields are implicitly public
     * static final, and the package-private interface limits their use to this package.
     */
    interface Uris {
        Uri fenceMetaUri = Uri.parse("content://" + AUTHORITY + "/fencemeta");

        Uri wifiInfoUri = Uri.parse("content://" + AUTHORITY + "/wifiinfo");

        Uri cellInfoUri = Uri.parse("content://" + AUTHORITY + "/cellinfo");

        Uri wifiInfoRestrainUri = Uri.parse("content://" + AUTHORITY + "/wifiinforestrain");

        Uri wifiFeatureUri = Uri.parse("content://" + AUTHORITY + "/wififeature");

        Uri cellFeatureUri = Uri.parse("content://" + AUTHORITY + "/cellfeature");
    }
}
