/*
 * Creates and migrates the SQLite schema for the behaviour database. A fresh install gets both the
 * legacy behaviour table and the behaviourV2 table, while version changes only add or drop
 * behaviourV2. BehaviourProvider opens it through SQLiteOpenHelper, which calls these hooks on
 * first access whenever the stored version differs from the one requested.
 */
package com.huawei.android.vsim.behaviour.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.skytone.framework.ability.log.Logger;

public class BehaviourDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "BehaviourDBHelper";

    public BehaviourDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public BehaviourDBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.i(TAG, " onCreate ");
        // Column names here match ContentData.BehaviourTableData, which the provider and
        // BehaviourLog use to read and write this table.
        db.execSQL("CREATE TABLE behaviour(_id INTEGER PRIMARY KEY AUTOINCREMENT,content TEXT,core_service_ver"
                + " VARCHAR(20),ui_ver VARCHAR(20),is_vsim_supported "
                + "INTEGER,logtype INTEGER,module INTEGER,time INTEGER )");

        Logger.i(TAG, "create behaviourV2");
        db.execSQL(ContentDataV2.SQLConfig.CREATE_STATEMENT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i(TAG, " onUpgrade. oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        // Only the exact step from 1 to 2 adds behaviourV2; any other pair, such as 2 to 3, leaves
        // the schema as it is.
        if (oldVersion == 1 && newVersion == 2) {
            Logger.i(TAG, "upgrade, create behaviourV2");
            db.execSQL(ContentDataV2.SQLConfig.CREATE_STATEMENT);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i(TAG, " onDowngrade. oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        // Going from 2 to 1 drops only behaviourV2 and keeps the legacy table and its rows;
        // DELETE_STATEMENT uses IF EXISTS, so a missing table is not an error.
        if (oldVersion == 2 && newVersion == 1) {
            Logger.i(TAG, "downgrade, delete behaviourV2");
            db.execSQL(ContentDataV2.SQLConfig.DELETE_STATEMENT);
        }
    }
}
