/*
 * Implements PredicationDatabase on Room's runtime. createOpenHelper wires up a RoomOpenHelper
 * delegate that creates, drops, validates and opens the five tables, and createInvalidationTracker
 * lists those same tables for change tracking. Each DAO getter builds its _Impl once on first use
 * and caches it in a volatile field. The table and column definitions appear in the create SQL,
 * the drop SQL, the expected TableInfo, the tracker and clearAllTables, so a schema change must
 * update every one of them together or schema validation fails on open. clearAllTables empties
 * every table in one transaction and then compacts the file.
 */
package com.huawei.skytone.outbound.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.huawei.skytone.outbound.room.mccshaking.MccShakingDao;
import com.huawei.skytone.outbound.room.mccshaking.MccShakingDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PredicationDatabase_Impl extends PredicationDatabase {
  /**
   * Cached DAO instances; volatile so that the unsynchronized first read in each getter sees a
   * fully built object published by another thread.
   */
  private volatile PredicationHistoryBssidDao _predicationHistoryBssidDao;

  private volatile PredicationHistoryCellidDao _predicationHistoryCellidDao;

  private volatile UnIncludeModelDao _unIncludeModelDao;

  private volatile MccShakingDao _mccShakingDao;

  /**
   * Builds the SQLite open helper, whose RoomOpenHelper callback carries schema version 4 and the
   * hash strings it checks against room_master_table to decide whether the file matches this
   * schema.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version, 4, must equal the @Database version; on a version change
    // RoomOpenHelper runs migrations or, when allowed, dropAllTables followed by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes each statement a no-op for a table that already exists;
        // AUTOINCREMENT ID columns keep new IDs from reusing those of deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bssid_table` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bssid` TEXT, `fence_id` INTEGER NOT NULL, `signal_level` INTEGER NOT NULL, `exit_probability` REAL NOT NULL, `stay_probability` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cellid_table` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cell_id` TEXT, `lac` TEXT, `fence_id` INTEGER NOT NULL, `signal_level` INTEGER NOT NULL, `exit_probability` REAL NOT NULL, `stay_probability` REAL NOT NULL, `mcc` TEXT, `mnc` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `not_include_model_table` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mcc_shaking_cell_info` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentMcc` TEXT, `mcc` TEXT, `mnc` TEXT, `cellId` TEXT, `lac` TEXT)");
        // mcc_shaking_fence_info is the only table keyed by a text column, mcc, so it holds at
        // most one row per mcc value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mcc_shaking_fence_info` (`mcc` TEXT NOT NULL, `dataType` INTEGER NOT NULL, PRIMARY KEY(`mcc`))");
        // room_master_table keeps a single row with id 42; INSERT OR REPLACE overwrites it on
        // reruns, and the stored hash is the same string passed to RoomOpenHelper below, which
        // later opens compare against.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '63a1b356e5a31beedc97c39416050b75')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the five entity tables and leaves room_master_table, whose hash row
        // createAllTables rewrites afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `bssid_table`");
        _db.execSQL("DROP TABLE IF EXISTS `cellid_table`");
        _db.execSQL("DROP TABLE IF EXISTS `not_include_model_table`");
        _db.execSQL("DROP TABLE IF EXISTS `mcc_shaking_cell_info`");
        _db.execSQL("DROP TABLE IF EXISTS `mcc_shaking_fence_info`");
        // Callbacks are told of the destructive migration in list order, and only when the list is
        // non-null.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Called for a newly created file; forwards the event to each registered callback in list
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle first, so the database is usable by the time the invalidation
        // tracker is initialised and the callbacks run.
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
        // Removes FTS sync triggers before migrations run; none of the five tables here is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each table's expected shape with what TableInfo.read finds in the file, one table
      // at a time in a fixed order. It stops at the first mismatch and returns a message naming
      // the table, its entity class and both shapes.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsBssidTable = new HashMap<String, TableInfo.Column>(6);
        // Column arguments are name, SQL type, NOT NULL flag, primary-key position (1 for ID, 0
        // otherwise) and no default value; bssid is nullable TEXT, so its flag is false, while
        // fence_id is NOT NULL and gets true.
        _columnsBssidTable.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBssidTable.put("bssid", new TableInfo.Column("bssid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBssidTable.put("fence_id", new TableInfo.Column("fence_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBssidTable.put("signal_level", new TableInfo.Column("signal_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBssidTable.put("exit_probability", new TableInfo.Column("exit_probability", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBssidTable.put("stay_probability", new TableInfo.Column("stay_probability", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets record that the table declares no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBssidTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBssidTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBssidTable = new TableInfo("bssid_table", _columnsBssidTable, _foreignKeysBssidTable, _indicesBssidTable);
        final TableInfo _existingBssidTable = TableInfo.read(_db, "bssid_table");
        if (! _infoBssidTable.equals(_existingBssidTable)) {
          return new RoomOpenHelper.ValidationResult(false, "bssid_table(com.huawei.skytone.outbound.room.PredicationHistoryBssidRoomDefine).\n"
                  + " Expected:\n" + _infoBssidTable + "\n"
                  + " Found:\n" + _existingBssidTable);
        }
        final HashMap<String, TableInfo.Column> _columnsCellidTable = new HashMap<String, TableInfo.Column>(9);
        _columnsCellidTable.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellidTable.put("cell_id", new TableInfo.Column("cell_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellidTable.put("lac", new TableInfo.Column("lac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellidTable.put("fence_id", new TableInfo.Column("fence_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellidTable.put("signal_level", new TableInfo.Column("signal_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellidTable.put("exit_probability", new TableInfo.Column("exit_probability", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellidTable.put("stay_probability", new TableInfo.Column("stay_probability", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellidTable.put("mcc", new TableInfo.Column("mcc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellidTable.put("mnc", new TableInfo.Column("mnc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCellidTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCellidTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCellidTable = new TableInfo("cellid_table", _columnsCellidTable, _foreignKeysCellidTable, _indicesCellidTable);
        final TableInfo _existingCellidTable = TableInfo.read(_db, "cellid_table");
        // If the file's cellid_table lacked the mnc column, the read TableInfo would have 8
        // columns against the 9 here, equals would be false, and validation would end here without
        // checking the later tables.
        if (! _infoCellidTable.equals(_existingCellidTable)) {
          return new RoomOpenHelper.ValidationResult(false, "cellid_table(com.huawei.skytone.outbound.room.PredicationHistoryCellidRoomDefine).\n"
                  + " Expected:\n" + _infoCellidTable + "\n"
                  + " Found:\n" + _existingCellidTable);
        }
        final HashMap<String, TableInfo.Column> _columnsNotIncludeModelTable = new HashMap<String, TableInfo.Column>(3);
        _columnsNotIncludeModelTable.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotIncludeModelTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotIncludeModelTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotIncludeModelTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotIncludeModelTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotIncludeModelTable = new TableInfo("not_include_model_table", _columnsNotIncludeModelTable, _foreignKeysNotIncludeModelTable, _indicesNotIncludeModelTable);
        final TableInfo _existingNotIncludeModelTable = TableInfo.read(_db, "not_include_model_table");
        if (! _infoNotIncludeModelTable.equals(_existingNotIncludeModelTable)) {
          return new RoomOpenHelper.ValidationResult(false, "not_include_model_table(com.huawei.skytone.outbound.room.UnIncludeModelRoomDefine).\n"
                  + " Expected:\n" + _infoNotIncludeModelTable + "\n"
                  + " Found:\n" + _existingNotIncludeModelTable);
        }
        final HashMap<String, TableInfo.Column> _columnsMccShakingCellInfo = new HashMap<String, TableInfo.Column>(6);
        _columnsMccShakingCellInfo.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMccShakingCellInfo.put("parentMcc", new TableInfo.Column("parentMcc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMccShakingCellInfo.put("mcc", new TableInfo.Column("mcc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMccShakingCellInfo.put("mnc", new TableInfo.Column("mnc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMccShakingCellInfo.put("cellId", new TableInfo.Column("cellId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMccShakingCellInfo.put("lac", new TableInfo.Column("lac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMccShakingCellInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMccShakingCellInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMccShakingCellInfo = new TableInfo("mcc_shaking_cell_info", _columnsMccShakingCellInfo, _foreignKeysMccShakingCellInfo, _indicesMccShakingCellInfo);
        final TableInfo _existingMccShakingCellInfo = TableInfo.read(_db, "mcc_shaking_cell_info");
        if (! _infoMccShakingCellInfo.equals(_existingMccShakingCellInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "mcc_shaking_cell_info(com.huawei.skytone.outbound.room.mccshaking.MccShakingCellInfoRoomDefine).\n"
                  + " Expected:\n" + _infoMccShakingCellInfo + "\n"
                  + " Found:\n" + _existingMccShakingCellInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsMccShakingFenceInfo = new HashMap<String, TableInfo.Column>(2);
        // mcc is both NOT NULL and primary-key position 1, matching PRIMARY KEY(`mcc`) in
        // createAllTables.
        _columnsMccShakingFenceInfo.put("mcc", new TableInfo.Column("mcc", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMccShakingFenceInfo.put("dataType", new TableInfo.Column("dataType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMccShakingFenceInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMccShakingFenceInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMccShakingFenceInfo = new TableInfo("mcc_shaking_fence_info", _columnsMccShakingFenceInfo, _foreignKeysMccShakingFenceInfo, _indicesMccShakingFenceInfo);
        final TableInfo _existingMccShakingFenceInfo = TableInfo.read(_db, "mcc_shaking_fence_info");
        if (! _infoMccShakingFenceInfo.equals(_existingMccShakingFenceInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "mcc_shaking_fence_info(com.huawei.skytone.outbound.room.mccshaking.MccShakingFenceInfoRoomDefine).\n"
                  + " Expected:\n" + _infoMccShakingFenceInfo + "\n"
                  + " Found:\n" + _existingMccShakingFenceInfo);
        }
        // Reached only when all five tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "63a1b356e5a31beedc97c39416050b75", "c69819316d298fa3d2cb4cdfaa5556f7");
    // The helper is created under the configured database name with the callback above, by
    // whichever SupportSQLiteOpenHelper factory the configuration carries.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // The maps are empty because there are no FTS shadow tables and no views; the listed names
    // must match the created tables for change notifications to reach their observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bssid_table","cellid_table","not_include_model_table","mcc_shaking_cell_info","mcc_shaking_fence_info");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database allows main-thread queries,
    // because the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes commit together or not at all; if one throws, endTransaction in the
      // finally block rolls back because setTransactionSuccessful was never reached.
      super.beginTransaction();
      // DELETE leaves the AUTOINCREMENT counters in sqlite_sequence untouched, so new rows
      // continue numbering from the old highest ID.
      _db.execSQL("DELETE FROM `bssid_table`");
      _db.execSQL("DELETE FROM `cellid_table`");
      _db.execSQL("DELETE FROM `not_include_model_table`");
      _db.execSQL("DELETE FROM `mcc_shaking_cell_info`");
      _db.execSQL("DELETE FROM `mcc_shaking_fence_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the log back into the main file;
      // the returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection, for example when clearAllTables is called from inside
      // runInTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the fast path returns the cached DAO without locking, and
   * otherwise the check is repeated under the database's monitor so concurrent first calls build
   * exactly one instance.
   */
  @Override
  public PredicationHistoryBssidDao predicationHistoryBssidDao() {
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

  /**
   * Same once-only creation, for the cellid DAO.
   */
  @Override
  public PredicationHistoryCellidDao predicationHistoryCellidDao() {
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

  /**
   * All four getters lock on this same object, so first calls to different getters also wait on
   * each other.
   */
  @Override
  public MccShakingDao mccShakingDao() {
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
