/*
 * Opens the prediction history database through Room's open helper at schema version 4, with
 * callbacks that create, drop and check five tables: BSSID history, cell history, not-included
 * features and two MCC shaking tables. createOpenHelper binds these callbacks to a RoomOpenHelper,
 * which picks among them when the database is created, opened or migrated, and builds the SQLite
 * helper from the given configuration. The InvalidationTracker and clearAllTables cover the same
 * five tables. A new table therefore has to go into those lists as well as into the create, drop
 * and validate steps. Each of the four DAO getters builds its DAO lazily, once per database
 * instance.
 */
package com.huawei.android.vsim.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.huawei.android.vsim.room.mccshaking.MccShakingDao;
import com.huawei.android.vsim.room.mccshaking.MccShakingDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class PredicationDatabase_Impl extends PredicationDatabase {
  /**
   * Volatile so that a DAO set inside the synchronized block of its getter is seen fully built by
   * threads reading it on the unlocked fast path; the same holds for the three fields below.
   */
  private volatile PredicationHistoryBssidDao _predicationHistoryBssidDao;

  private volatile PredicationHistoryCellidDao _predicationHistoryCellidDao;

  private volatile UnIncludeModelDao _unIncludeModelDao;

  private volatile MccShakingDao _mccShakingDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 4 given to the delegate matches the version on PredicationDatabase's @Database
    // annotation, and the first hash passed at the end is the same string written into
    // room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns declared NOT NULL here appear with notNull true in validateMigration; ID is the
        // autoincrement key of each history table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bssid_table` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bssid` TEXT, `fence_id` INTEGER NOT NULL, `signal_level` INTEGER NOT NULL, `exit_probability` REAL NOT NULL, `stay_probability` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cellid_table` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cell_id` TEXT, `lac` TEXT, `fence_id` INTEGER NOT NULL, `signal_level` INTEGER NOT NULL, `exit_probability` REAL NOT NULL, `stay_probability` REAL NOT NULL, `mcc` TEXT, `mnc` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `not_include_model_table` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mcc_shaking_cell_info` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentMcc` TEXT, `mcc` TEXT, `mnc` TEXT, `cellId` TEXT, `lac` TEXT)");
        // This table has no ID column: mcc is the primary key, so it holds at most one row per
        // MCC.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mcc_shaking_fence_info` (`mcc` TEXT NOT NULL, `dataType` INTEGER NOT NULL, PRIMARY KEY(`mcc`))");
        // Room stores the schema identity hash in row 42 of room_master_table, and RoomOpenHelper
        // reads it on later opens to compare with the expected hash it was built with.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"63a1b356e5a31beedc97c39416050b75\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the five entity tables and leaves room_master_table; the order does not
        // matter because no table declares foreign keys.
        _db.execSQL("DROP TABLE IF EXISTS `bssid_table`");
        _db.execSQL("DROP TABLE IF EXISTS `cellid_table`");
        _db.execSQL("DROP TABLE IF EXISTS `not_include_model_table`");
        _db.execSQL("DROP TABLE IF EXISTS `mcc_shaking_cell_info`");
        _db.execSQL("DROP TABLE IF EXISTS `mcc_shaking_fence_info`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added on the database builder and is null when none were
        // added, hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before any callback runs, so a
        // callback's onOpen already sees a ready database with tracked tables.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Each block builds the expected TableInfo (columns as name, type, notNull and primary key
        // position, with no foreign keys or indices) and compares it with the schema read from the
        // file; the first mismatch throws IllegalStateException showing both.
        final HashMap<String, TableInfo.Column> _columnsBssidTable = new HashMap<String, TableInfo.Column>(6);
        // Position 1 marks ID as the single primary key column; 0 means a column is not part of
        // the key.
        _columnsBssidTable.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        // bssid is the only nullable column of this table, matching its TEXT definition without
        // NOT NULL in createAllTables.
        _columnsBssidTable.put("bssid", new TableInfo.Column("bssid", "TEXT", false, 0));
        _columnsBssidTable.put("fence_id", new TableInfo.Column("fence_id", "INTEGER", true, 0));
        _columnsBssidTable.put("signal_level", new TableInfo.Column("signal_level", "INTEGER", true, 0));
        _columnsBssidTable.put("exit_probability", new TableInfo.Column("exit_probability", "REAL", true, 0));
        _columnsBssidTable.put("stay_probability", new TableInfo.Column("stay_probability", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBssidTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBssidTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBssidTable = new TableInfo("bssid_table", _columnsBssidTable, _foreignKeysBssidTable, _indicesBssidTable);
        final TableInfo _existingBssidTable = TableInfo.read(_db, "bssid_table");
        if (! _infoBssidTable.equals(_existingBssidTable)) {
          throw new IllegalStateException("Migration didn't properly handle bssid_table(com.huawei.android.vsim.room.PredicationHistoryBssid).\n"
                  + " Expected:\n" + _infoBssidTable + "\n"
                  + " Found:\n" + _existingBssidTable);
        }
        // A capacity of 9 matches the nine cellid_table columns, including the mcc and mnc columns
        // that bssid_table lacks.
        final HashMap<String, TableInfo.Column> _columnsCellidTable = new HashMap<String, TableInfo.Column>(9);
        _columnsCellidTable.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        _columnsCellidTable.put("cell_id", new TableInfo.Column("cell_id", "TEXT", false, 0));
        _columnsCellidTable.put("lac", new TableInfo.Column("lac", "TEXT", false, 0));
        _columnsCellidTable.put("fence_id", new TableInfo.Column("fence_id", "INTEGER", true, 0));
        _columnsCellidTable.put("signal_level", new TableInfo.Column("signal_level", "INTEGER", true, 0));
        _columnsCellidTable.put("exit_probability", new TableInfo.Column("exit_probability", "REAL", true, 0));
        _columnsCellidTable.put("stay_probability", new TableInfo.Column("stay_probability", "REAL", true, 0));
        _columnsCellidTable.put("mcc", new TableInfo.Column("mcc", "TEXT", false, 0));
        _columnsCellidTable.put("mnc", new TableInfo.Column("mnc", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCellidTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCellidTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCellidTable = new TableInfo("cellid_table", _columnsCellidTable, _foreignKeysCellidTable, _indicesCellidTable);
        final TableInfo _existingCellidTable = TableInfo.read(_db, "cellid_table");
        if (! _infoCellidTable.equals(_existingCellidTable)) {
          throw new IllegalStateException("Migration didn't properly handle cellid_table(com.huawei.android.vsim.room.PredicationHistoryCellid).\n"
                  + " Expected:\n" + _infoCellidTable + "\n"
                  + " Found:\n" + _existingCellidTable);
        }
        final HashMap<String, TableInfo.Column> _columnsNotIncludeModelTable = new HashMap<String, TableInfo.Column>(3);
        _columnsNotIncludeModelTable.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        _columnsNotIncludeModelTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsNotIncludeModelTable.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotIncludeModelTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotIncludeModelTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotIncludeModelTable = new TableInfo("not_include_model_table", _columnsNotIncludeModelTable, _foreignKeysNotIncludeModelTable, _indicesNotIncludeModelTable);
        final TableInfo _existingNotIncludeModelTable = TableInfo.read(_db, "not_include_model_table");
        if (! _infoNotIncludeModelTable.equals(_existingNotIncludeModelTable)) {
          throw new IllegalStateException("Migration didn't properly handle not_include_model_table(com.huawei.android.vsim.room.UnIncludeModel).\n"
                  + " Expected:\n" + _infoNotIncludeModelTable + "\n"
                  + " Found:\n" + _existingNotIncludeModelTable);
        }
        final HashMap<String, TableInfo.Column> _columnsMccShakingCellInfo = new HashMap<String, TableInfo.Column>(6);
        _columnsMccShakingCellInfo.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1));
        _columnsMccShakingCellInfo.put("parentMcc", new TableInfo.Column("parentMcc", "TEXT", false, 0));
        _columnsMccShakingCellInfo.put("mcc", new TableInfo.Column("mcc", "TEXT", false, 0));
        _columnsMccShakingCellInfo.put("mnc", new TableInfo.Column("mnc", "TEXT", false, 0));
        _columnsMccShakingCellInfo.put("cellId", new TableInfo.Column("cellId", "TEXT", false, 0));
        _columnsMccShakingCellInfo.put("lac", new TableInfo.Column("lac", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMccShakingCellInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMccShakingCellInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMccShakingCellInfo = new TableInfo("mcc_shaking_cell_info", _columnsMccShakingCellInfo, _foreignKeysMccShakingCellInfo, _indicesMccShakingCellInfo);
        final TableInfo _existingMccShakingCellInfo = TableInfo.read(_db, "mcc_shaking_cell_info");
        if (! _infoMccShakingCellInfo.equals(_existingMccShakingCellInfo)) {
          throw new IllegalStateException("Migration didn't properly handle mcc_shaking_cell_info(com.huawei.android.vsim.room.mccshaking.MccShakingCellInfo).\n"
                  + " Expected:\n" + _infoMccShakingCellInfo + "\n"
                  + " Found:\n" + _existingMccShakingCellInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsMccShakingFenceInfo = new HashMap<String, TableInfo.Column>(2);
        // mcc is both NOT NULL and at key position 1, as it is this table's primary key.
        _columnsMccShakingFenceInfo.put("mcc", new TableInfo.Column("mcc", "TEXT", true, 1));
        _columnsMccShakingFenceInfo.put("dataType", new TableInfo.Column("dataType", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMccShakingFenceInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMccShakingFenceInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMccShakingFenceInfo = new TableInfo("mcc_shaking_fence_info", _columnsMccShakingFenceInfo, _foreignKeysMccShakingFenceInfo, _indicesMccShakingFenceInfo);
        final TableInfo _existingMccShakingFenceInfo = TableInfo.read(_db, "mcc_shaking_fence_info");
        if (! _infoMccShakingFenceInfo.equals(_existingMccShakingFenceInfo)) {
          throw new IllegalStateException("Migration didn't properly handle mcc_shaking_fence_info(com.huawei.android.vsim.room.mccshaking.MccShakingFenceInfo).\n"
                  + " Expected:\n" + _infoMccShakingFenceInfo + "\n"
                  + " Found:\n" + _existingMccShakingFenceInfo);
        }
      }
    }, "63a1b356e5a31beedc97c39416050b75", "c69819316d298fa3d2cb4cdfaa5556f7");
    // The helper uses the database name from the configuration and the callback above, and is
    // built by the factory that the configuration supplies.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Observers registered on any of these five table names are notified after writes to them.
    return new InvalidationTracker(this, "bssid_table","cellid_table","not_include_model_table","mcc_shaking_cell_info","mcc_shaking_fence_info");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes below run synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction: if any fails, setTransactionSuccessful is skipped
      // and endTransaction rolls the others back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `bssid_table`");
      _db.execSQL("DELETE FROM `cellid_table`");
      _db.execSQL("DELETE FROM `not_include_model_table`");
      _db.execSQL("DELETE FROM `mcc_shaking_cell_info`");
      _db.execSQL("DELETE FROM `mcc_shaking_fence_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failed delete: a full WAL checkpoint, then VACUUM to shrink the file,
      // which SQLite allows only outside a transaction, so it is skipped while an outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PredicationHistoryBssidDao predicationHistoryBssidDao() {
    // The fast path reads the volatile field without locking; on a miss, the lock and the second
    // null check ensure only one PredicationHistoryBssidDao_Impl is stored, even if two threads
    // miss at once.
    if (_predicationHistoryBssidDao != null) {
      return _predicationHistoryBssidDao;
    } else {
      synchronized(this) {
        if(_predicationHistoryBssidDao == null) {
          _predicationHistoryBssidDao = new PredicationHistoryBssidDao_Impl(this);
        }
        return _predicationHistoryBssidDao;
      }
    }
  }

  @Override
  public PredicationHistoryCellidDao predicationHistoryCellidDao() {
    // Same double-checked pattern as the BSSID getter, for the cell DAO.
    if (_predicationHistoryCellidDao != null) {
      return _predicationHistoryCellidDao;
    } else {
      synchronized(this) {
        if(_predicationHistoryCellidDao == null) {
          _predicationHistoryCellidDao = new PredicationHistoryCellidDao_Impl(this);
        }
        return _predicationHistoryCellidDao;
      }
    }
  }

  @Override
  public UnIncludeModelDao unIncludeModelDao() {
    // Same double-checked pattern, for the not-included DAO.
    if (_unIncludeModelDao != null) {
      return _unIncludeModelDao;
    } else {
      synchronized(this) {
        if(_unIncludeModelDao == null) {
          _unIncludeModelDao = new UnIncludeModelDao_Impl(this);
        }
        return _unIncludeModelDao;
      }
    }
  }

  @Override
  public MccShakingDao mccShakingDao() {
    // Same double-checked pattern, for the MCC shaking DAO.
    if (_mccShakingDao != null) {
      return _mccShakingDao;
    } else {
      synchronized(this) {
        if(_mccShakingDao == null) {
          _mccShakingDao = new MccShakingDao_Impl(this);
        }
        return _mccShakingDao;
      }
    }
  }
}
