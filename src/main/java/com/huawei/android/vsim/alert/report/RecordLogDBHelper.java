/*
 * Opens the SQLite database that holds the record-log table used to skip duplicate behaviour
 * records. A single lazily created instance is shared. On Android N or later, the database is
 * first moved into device-protected storage and opened from there. Both upgrade and downgrade drop
 * the table and create it again, so any change of the version constant discards every stored row.
 */
package com.huawei.android.vsim.alert.report;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.SysUtils;

/**
 * 海外切网打点记录插入SQL 帮助类
 *
 */
public class RecordLogDBHelper extends SQLiteOpenHelper {
    /**
     * Changing this number triggers onUpgrade or onDowngrade, and both delete all stored rows.
     */
    private static final int RECORDLOG_VERSION = 4;
    private static final String TAG = "RecordLogDBHelper";
    /**
     * volatile, so a thread that sees a non-null value outside the lock also sees a fully built
     * helper.
     */
    private static volatile RecordLogDBHelper sInstance;

    private RecordLogDBHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private RecordLogDBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * passed the first check from building two helpers.
     */
    public static RecordLogDBHelper getInstance() {
        if (sInstance == null) {
            synchronized (RecordLogDBHelper.class) {
                if (sInstance == null) {
                    if (SysUtils.isNOrLater()) {
                        // N版本之后，数据库迁移到设备保护存储目录
                        LogX.d(TAG, " create protected storage. ");
                        Context protectedStorage = ContextUtils.getApplicationContext().createDeviceProtectedStorageContext();
                        // Moves any database file with this name from the default storage into
                        // device-protected storage, so data written before the switch is kept in
                        // the new location.
                        protectedStorage.moveDatabaseFrom(ContextUtils.getApplicationContext(), ContentData.DATABASE_NAME);
                        sInstance = new RecordLogDBHelper(protectedStorage, ContentData.DATABASE_NAME, RECORDLOG_VERSION);
                    } else {
                        sInstance = new RecordLogDBHelper(ContextUtils.getApplicationContext(), ContentData.DATABASE_NAME, RECORDLOG_VERSION);
                    }
                }
            }
        }

        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogX.i(TAG, " onCreate ");
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogX.i(TAG, " onUpgrade ");

        // Drops and rebuilds instead of migrating, so rows saved under the old schema are lost.
        db.execSQL("drop table if exists " + ContentData.RECORD_LOG_TABLE);
        createTable(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogX.i(TAG, " onDowngrade ");

        db.execSQL("drop table if exists " + ContentData.RECORD_LOG_TABLE);
        createTable(db);
    }

    /**
     * Builds a table with an autoincrement id, mcc and day as VARCHAR(20), and fail, alert and
     * notify types as INTEGER.
     */
    private void createTable(SQLiteDatabase database) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ")
                .append(ContentData.RECORD_LOG_TABLE)
                .append("(")
                .append(ContentData.COLUMNS_ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(ContentData.MCC)
                .append(" VARCHAR(20)")
                .append(",")
                .append(ContentData.TIME_DAY)
                .append(" VARCHAR(20)")
                .append(",")
                .append(ContentData.FAIL_TYPE)
                .append(" INTEGER")
                .append(",")
                .append(ContentData.ALERT_TYPE)
                .append(" INTEGER")
                .append(",")
                .append(ContentData.NOTIFY_TYPE)
                .append(" INTEGER")
                .append(" )");
        database.execSQL(builder.toString());
    }

    /**
     * 数据库名、表名及字段名
     *
     */
    public interface ContentData {
        /**
         * Used both as the move source name and as the open name, so the moved file and the opened
         * file are the same.
         */
        String DATABASE_NAME = "logrrcord";
        String RECORD_LOG_TABLE = "recordlog";
        String COLUMNS_ID = "id";
        String MCC = "mcc";
        String TIME_DAY = "timeday";
        String FAIL_TYPE = "failtype";
        String ALERT_TYPE = "alerttype";
        String NOTIFY_TYPE = "notifytype";
    }
}
