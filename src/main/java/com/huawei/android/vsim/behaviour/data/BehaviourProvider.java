/*
 * Exposes the behaviour database through a ContentProvider with one URI path per table, and routes
 * query, getType, insert, update, delete and bulkInsert to the matching table through URI_MATCHER.
 * onCreate builds the shared BehaviourDBHelper, so every other operation depends on it having run
 * first. On Android N and later, the database lives in device protected storage, and any existing
 * copy is moved there first. An unknown URI throws IllegalArgumentException in the single-row
 * operations, and in bulkInsert once a value is processed. Inserts run in transactions and notify
 * the content resolver.
 */
package com.huawei.android.vsim.behaviour.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.SysUtils;

public class BehaviourProvider extends ContentProvider {
    private static final String TAG = "BehaviourProvider";
    private static final int BEHAVIOUR = 1;
    private static final int BEHAVIOURV2 = 2;
    public static final String BEHAVIOUR_TYPE = "vnd.skytone.cursor.dir/behaviour";
    public static final String BEHAVIOUR_V2_TYPE = "vnd.skytone.cursor.dir/behaviourV2";
    /**
     * The root code is -1, the value of UriMatcher.NO_MATCH, so any URI outside the two registered
     * paths matches -1 and reaches the throwing branches.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(-1);

    static {
        // Paths are exact, with no id pattern, so a URI such as behaviour/5 matches neither code.
        URI_MATCHER.addURI(ContentData.AUTHORITY, "behaviour", BEHAVIOUR);
        URI_MATCHER.addURI(ContentData.AUTHORITY, "behaviourV2", BEHAVIOURV2);
    }

    /**
     * Set in onCreate and shared by all operations; it is null until onCreate has run.
     */
    private BehaviourDBHelper mHelper = null;

    @Override
    public boolean onCreate() {
        // A provider can be created before Application.onCreate, so the shared application context
        // may still be unset here; this provider's context is subscribed in that case.
        if (null == ContextUtils.getApplicationContext()) {
            ContextUtils.subscribeApplication(getContext());
        }
        if (SysUtils.isNOrLater()) {
            Logger.d(TAG, " create protected storage. ");
            // Device protected storage stays readable before the user unlocks the device.
            Context token = getContext().createDeviceProtectedStorageContext();
            // Moves a database left in the default credential storage into the protected location
            // before the helper opens it there.
            token.moveDatabaseFrom(getContext(), ContentData.DATABASE_NAME);
            mHelper = new BehaviourDBHelper(token, ContentData.DATABASE_NAME, ContentData.DATABASE_VERSION);
        } else {
            mHelper = new BehaviourDBHelper(getContext(), ContentData.DATABASE_NAME, ContentData.DATABASE_VERSION);
        }
        Logger.i(TAG, "create end");
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Opening the database may run the helper's onCreate or onUpgrade on first access.
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor;
        // Projection, selection and sort order pass through from the caller unchanged; no GROUP BY
        // or HAVING is applied.
        if (URI_MATCHER.match(uri) == BEHAVIOUR) {
            cursor = db.query(ContentData.BehaviourTableData.BEHAVIOUR_TABLE,
                    projection, selection, selectionArgs, null, null, sortOrder);
        } else if (URI_MATCHER.match(uri) == BEHAVIOURV2) {
            cursor = db.query(ContentDataV2.SQLConfig.TABLE_NAME,
                    projection, selection, selectionArgs, null, null, sortOrder);
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // Both types are directory types, matching the two registered paths, neither of which
        // addresses a single row.
        String type;
        if (URI_MATCHER.match(uri) == BEHAVIOUR) {
            type = BEHAVIOUR_TYPE;
        } else if (URI_MATCHER.match(uri) == BEHAVIOURV2) {
            type = BEHAVIOUR_V2_TYPE;
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return type;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Logger.d(TAG, "insert log");
        SQLiteDatabase db = mHelper.getWritableDatabase();
        Uri retUri;
        try {
            // Each known path opens its own transaction and marks it successful only after
            // insertBehaviourLog returns, so an exception rolls it back in the finally block.
            switch (URI_MATCHER.match(uri)) {
                case BEHAVIOUR:
                    db.beginTransaction();
                    retUri = insertBehaviourLog(uri, db, values, ContentData.BehaviourTableData.BEHAVIOUR_TABLE);
                    db.setTransactionSuccessful();
                    break;
                case BEHAVIOURV2:
                    db.beginTransaction();
                    retUri = insertBehaviourLog(uri, db, values, ContentDataV2.SQLConfig.TABLE_NAME);
                    db.setTransactionSuccessful();
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } finally {
            db.endTransaction();
        }
        return retUri;
    }

    private Uri insertBehaviourLog(Uri uri, SQLiteDatabase db, ContentValues values, String tableName) {
        // insert returns -1 on failure, and that value is still appended: row 7 gives
        // .../behaviour/7, while a failure gives .../behaviour/-1.
        long rowID = db.insert(tableName, null, values);
        Uri newUri = ContentUris.withAppendedId(uri, rowID);
        Context context = getContext();
        if (context != null) {
            // This runs inside the caller's open transaction, so the notification is sent before
            // endTransaction commits.
            context.getContentResolver().notifyChange(newUri, null);
        }
        return newUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // Returns the count of deleted rows; a null selection deletes every row of the table, as
        // SQLiteDatabase.delete does.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int row;
        if (URI_MATCHER.match(uri) == BEHAVIOUR) {
            row = db.delete(ContentData.BehaviourTableData.BEHAVIOUR_TABLE, selection, selectionArgs);
        } else if (URI_MATCHER.match(uri) == BEHAVIOURV2) {
            row = db.delete(ContentDataV2.SQLConfig.TABLE_NAME, selection, selectionArgs);
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed, as reported by SQLiteDatabase.update.
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int effectNums;
        if (URI_MATCHER.match(uri) == BEHAVIOUR) {
            effectNums = db.update(ContentData.BehaviourTableData.BEHAVIOUR_TABLE, values, selection, selectionArgs);
        } else if (URI_MATCHER.match(uri) == BEHAVIOURV2) {
            effectNums = db.update(ContentDataV2.SQLConfig.TABLE_NAME, values, selection, selectionArgs);
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return effectNums;
    }

    /**
     * 插入单条记录，URI无法匹配时返回null
     */
    private Uri doInsert(Uri uri, ContentValues values, SQLiteDatabase db) {
        // Unlike insert, this opens no transaction and sends no notification; bulkInsert supplies
        // both around the whole batch.
        Uri ret = null;
        switch (URI_MATCHER.match(uri)) {
            case BEHAVIOUR:
                long id = db.insert(ContentData.BehaviourTableData.BEHAVIOUR_TABLE, null, values);

                if (id == -1) {
                    Logger.i(TAG, "insert error");
                }
                // A failed insert still yields a non-null URI ending in -1, so bulkInsert counts
                // it like a success.
                ret = Uri.withAppendedPath(uri, String.valueOf(id));
                break;
            case BEHAVIOURV2:
                long id2 = db.insert(ContentDataV2.SQLConfig.TABLE_NAME, null, values);
                if (id2 == -1) {
                    Logger.i(TAG, "insert to behaviourV2Table error");
                }
                ret = Uri.withAppendedPath(uri, String.valueOf(id2));
                break;
            default:
                // Returning null is the only signal bulkInsert uses to reject an unknown URI.
                break;
        }
        return ret;
    }

    /**
     * 在同一事务中批量插入。
     *
     * @param uri    表Uri
     * @param values 打算插入的值
     * @return 返回成功插入的条目
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Counts the values passed to doInsert; three values on the behaviour URI end with s equal
        // to 3.
        int s = 0;
        SQLiteDatabase db = mHelper.getWritableDatabase();
        try {
            db.beginTransaction();

            for (ContentValues c : values) {
                // An unknown URI throws on the first value, before any row is written, and the
                // finally block rolls back; an empty array skips the loop and returns 0.
                if (doInsert(uri, c, db) == null) {
                    throw new IllegalArgumentException("error bulk");
                }
                s++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Sends one notification for the table URI after the commit, rather than one per row.
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return s;
    }
}
