/*
 * Opens the fence database file that FenceDataProvider has already copied into place. onCreate and
 * onUpgrade do nothing, so the tables and rows come entirely from that file.
 */
package com.huawei.skytone.outbound.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FenceDataDBHelper extends SQLiteOpenHelper {

    FenceDataDBHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory,
        final int version, final DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
    }

    @Override
    public void onOpen(final SQLiteDatabase db) {
        // Turns write-ahead logging off, so committed data lives in the .db file itself rather
        // than in a separate -wal file.
        db.disableWriteAheadLogging();
        super.onOpen(db);
    }
}
