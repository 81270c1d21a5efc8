/*
 * Implements the Room database for the log_report_rule table. createOpenHelper builds the open
 * helper, whose delegate creates, drops, validates and opens the schema, while
 * createInvalidationTracker watches that same table. The open callback stores the opened database
 * in mDatabase and starts invalidation tracking before any user callbacks run. clearAllTables
 * empties the table inside a transaction and then checkpoints and vacuums. logRepeatRuleModelDao
 * lazily creates one DAO bound to this database and returns it on every call.
 */
package com.huawei.skytone.support.logrepeat.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LogRepeatDatabase_Impl extends LogRepeatDatabase {
  private volatile LogRepeatRuleModelDao _logRepeatRuleModelDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares the identity hash stored in room_master_table with the one passed
    // below to detect schema changes. The delegate's version number matches the @Database version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names, types and NOT NULL flags here must match both onValidateSchema and the
        // entity annotations, or validation fails on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `log_report_rule` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `over_time` INTEGER NOT NULL, `rule_type` INTEGER NOT NULL, `record_time` INTEGER NOT NULL, `record_content` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema's identity hash so that later opens can compare it with the hash given
        // to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '21cd519cc1fd35c298ca6384a17283be')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs during destructive migration: the table is dropped and each registered callback is
        // notified.
        _db.execSQL("DROP TABLE IF EXISTS `log_report_rule`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before internalInitInvalidationTracker so the tracker uses this
        // connection, and user onOpen callbacks run last, once tracking is ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected table description: five columns, with ID at primary-key position 1,
        // record_content as the only nullable column, and no foreign keys or indices.
        // TableInfo.read then loads the actual table from the file.
        final HashMap<String, TableInfo.Column> _columnsLogReportRule = new HashMap<String, TableInfo.Column>(5);
        _columnsLogReportRule.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogReportRule.put("over_time", new TableInfo.Column("over_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogReportRule.put("rule_type", new TableInfo.Column("rule_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogReportRule.put("record_time", new TableInfo.Column("record_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogReportRule.put("record_content", new TableInfo.Column("record_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogReportRule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogReportRule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogReportRule = new TableInfo("log_report_rule", _columnsLogReportRule, _foreignKeysLogReportRule, _indicesLogReportRule);
        final TableInfo _existingLogReportRule = TableInfo.read(_db, "log_report_rule");
        // Any difference, such as record_content being NOT NULL on disk, fails validation with a
        // message that shows the expected and found tables.
        if (! _infoLogReportRule.equals(_existingLogReportRule)) {
          return new RoomOpenHelper.ValidationResult(false, "log_report_rule(com.huawei.skytone.support.logrepeat.model.LogRepeatRuleModel).\n"
                  + " Expected:\n" + _infoLogReportRule + "\n"
                  + " Found:\n" + _existingLogReportRule);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "21cd519cc1fd35c298ca6384a17283be", "da893e1a9ee9613f5f4a38363ba5de3f");
    // The database file name comes from the configuration, and the configured factory makes the
    // actual helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only log_report_rule is tracked, and there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "log_report_rule");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread because it deletes, checkpoints and vacuums synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Removes every row but keeps the table and room_master_table in place.
      _db.execSQL("DELETE FROM `log_report_rule`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes changes into the main file.
      // VACUUM runs only when no outer transaction is still open, because SQLite cannot vacuum
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LogRepeatRuleModelDao logRepeatRuleModelDao() {
    // Double-checked locking: the volatile field lets the fast path skip the lock, and the second
    // null check inside synchronized stops concurrent first calls from building two DAOs.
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
