// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.db.entity.MovieMessageManager (vendor SDK, not served; the
// tree holds part of the SDK): the stored movie results in table tb_movie_message of the SDK database; a result stays
// valid for 24 hours.
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.xy.sms.sdk.db.XyDatabaseManager;

public final class MovieMessageManager {
    static final String COLUMN_MOVIE_NAME = "movie_name";

    static final String COLUMN_STATUS = "status";

    static final String COLUMN_RESULT_JSON = "result_json";

    static final String COLUMN_UPDATE_TIME = "update_time";

    private static final String TABLE = "tb_movie_message";

    private static final long VALID_PERIOD = 24L * 60 * 60 * 1000;

    private static final MovieMessageManager INSTANCE = new MovieMessageManager();

    private boolean tableReady;

    private MovieMessageManager() {
    }

    public static MovieMessageManager getInstance() {
        return INSTANCE;
    }

    private synchronized SQLiteDatabase db() {
        SQLiteDatabase db = XyDatabaseManager.getInstance().getDatabase();
        if (!tableReady) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COLUMN_MOVIE_NAME + " TEXT PRIMARY KEY, "
                + COLUMN_STATUS + " INTEGER, " + COLUMN_RESULT_JSON + " TEXT, " + COLUMN_UPDATE_TIME + " INTEGER)");
            tableReady = true;
        }
        return db;
    }

    public synchronized void insertOrUpdate(String whereClause, String[] whereArgs, ContentValues values) {
        SQLiteDatabase db = db();
        if (db.update(TABLE, values, whereClause, whereArgs) <= 0) {
            db.insert(TABLE, null, values);
        }
    }

    /** The first stored result matching the selection that is younger than the valid period, or null. */
    public synchronized Object queryValidData(String selection, String[] selectionArgs) {
        String where = "(" + selection + ") AND " + COLUMN_UPDATE_TIME + " > ?";
        String[] args = new String[(selectionArgs == null ? 0 : selectionArgs.length) + 1];
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 0, selectionArgs.length);
        }
        args[args.length - 1] = String.valueOf(System.currentTimeMillis() - VALID_PERIOD);
        try (Cursor cursor = db().query(TABLE, null, where, args, null, null, COLUMN_UPDATE_TIME + " DESC", "1")) {
            return cursor.moveToFirst() ? MovieMessageEntity.fromCursor(cursor) : null;
        }
    }
}
