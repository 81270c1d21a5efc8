/*
 * Concrete Room database for the log_report_rule table. createOpenHelper supplies a RoomOpenHelper
 * whose delegate creates the table on first open and checks the live table against the expected
 * layout after a migration. It also hands the opened database to the invalidation tracker and to
 * any registered callbacks. clearAllTables empties the table and compacts the file, and
 * logRepeatRuleModelDao hands out one lazily built DAO shared by all callers.
 */
package com.huawei.skytone.support.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
/**
 * LogRepeatDatabase_Impl
 */
public final class LogRepeatDatabase_Impl extends LogRepeatDatabase {
    // Volatile so that the unsynchronized first check in logRepeatRuleModelDao sees a fully
    // published DAO built by another thread.
    private volatile LogRepeatRuleModelDao _logRepeatRuleModelDao;
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is given schema version 1. The first string passed after it equals the
        // identity hash that createAllTables writes into room_master_table, which Room compares
        // when opening an existing file.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase database) {
                // record_content is the only column without NOT NULL, matching the nullable String
                // field. AUTOINCREMENT keeps deleted ids from being reused.
                database.execSQL("CREATE TABLE IF NOT EXISTS `log_report_rule` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `over_time` INTEGER NOT NULL, `rule_type` INTEGER NOT NULL, `record_time` INTEGER NOT NULL, `record_content` TEXT)");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"21cd519cc1fd35c298ca6384a17283be\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase database) {
                database.execSQL("DROP TABLE IF EXISTS `log_report_rule`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase database) {
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(i)).onCreate(database);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase database) {
                // Stores the database and starts the invalidation tracker before notifying
                // callbacks, so a callback that queries or observes tables finds both ready.
                mDatabase = database;
                internalInitInvalidationTracker(database);
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        ((RoomDatabase.Callback) mCallbacks.get(i)).onOpen(database);
                    }
                }
            }

            @Override
            public void validateMigration(SupportSQLiteDatabase database) {
                // Rebuilds the expected table shape. In each Column the boolean means NOT NULL and
                // the last number is the primary key position, so only ID has position 1 and only
                // record_content may be null.
                final HashMap<String, TableInfo.Column> _columnsLogReportRule = new HashMap<String, TableInfo.Column>(5);
                _columnsLogReportRule.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
                _columnsLogReportRule.put("over_time", new TableInfo.Column("over_time", "INTEGER", true, 0));
                _columnsLogReportRule.put("rule_type", new TableInfo.Column("rule_type", "INTEGER", true, 0));
                _columnsLogReportRule.put("record_time", new TableInfo.Column("record_time", "INTEGER", true, 0));
                _columnsLogReportRule.put("record_content", new TableInfo.Column("record_content", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLogReportRule = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLogReportRule = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLogReportRule = new TableInfo("log_report_rule", _columnsLogReportRule, _foreignKeysLogReportRule, _indicesLogReportRule);
                final TableInfo _existingLogReportRule = TableInfo.read(database, "log_report_rule");
                // Any difference in columns, types, nullability, keys or indices between the
                // expected and actual table aborts opening with IllegalStateException instead of
                // running on a mismatched table.
                if (!_infoLogReportRule.equals(_existingLogReportRule)) {
                    throw new IllegalStateException("Migration didn't properly handle log_report_rule(com.huawei.skytone.support.room.LogRepeatRuleModel).\n"
                            + " Expected:\n" + _infoLogReportRule + "\n"
                            + " Found:\n" + _existingLogReportRule);
                }
            }
        }, "21cd519cc1fd35c298ca6384a17283be", "da893e1a9ee9613f5f4a38363ba5de3f");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The SQLite helper comes from the factory in the supplied configuration, with this
        // RoomOpenHelper as its callback, so table creation and validation run when the file is
        // opened.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "log_report_rule");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the delete and VACUUM below block on disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `log_report_rule`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends: the WAL checkpoint pushes the delete into the main
            // file. VACUUM is skipped while an outer transaction is still open, because SQLite
            // cannot vacuum inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public LogRepeatRuleModelDao logRepeatRuleModelDao() {
        if (_logRepeatRuleModelDao != null) {
            return _logRepeatRuleModelDao;
        } else {
            synchronized(this) {
                if(_logRepeatRuleModelDao == null) {
                    _logRepeatRuleModelDao = new LogRepeatRuleModelDao_Impl(this);
                }
                return _logRepeatRuleModelDao;
            }
        }
    }
}
