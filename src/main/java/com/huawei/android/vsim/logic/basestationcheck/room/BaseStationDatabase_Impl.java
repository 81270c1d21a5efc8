/*
 * Concrete database that creates, validates and opens the two base-station tables and lazily
 * builds their DAOs. createOpenHelper wraps a delegate in an open helper. On a fresh file
 * createAllTables runs and the layout is validated. On each open the stored identity hash is
 * checked, and then onOpen records the connection and starts change tracking before user callbacks
 * run. The invalidation tracker lists both tables so that writes through either DAO notify
 * observers. clearAllTables empties both tables in one transaction.
 */
package com.huawei.android.vsim.logic.basestationcheck.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class BaseStationDatabase_Impl extends BaseStationDatabase {
  /**
   * Cached DAO instances. They are volatile so that the double-checked creation in the getters
   * publishes a fully built object to other threads.
   */
  private volatile FixedBaseStationDao _fixedBaseStationDao;

  private volatile ReportBaseStationDao _reportBaseStationDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 is compared with the file's stored version. A difference runs
    // migrations or, under destructive fallback, dropAllTables followed by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fixed_base_station` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `plmn` TEXT, `cellid` INTEGER NOT NULL, `lac` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `report_base_station` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `plmn` TEXT, `cellid` INTEGER NOT NULL, `lac` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `status` INTEGER NOT NULL)");
        // This unique index is what lets the report DAO's INSERT OR REPLACE overwrite an earlier
        // row for the same plmn, cellid, lac and status.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_report_base_station_plmn_cellid_lac_status` ON `report_base_station` (`plmn`, `cellid`, `lac`, `status`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash. Later opens read it back and compare it with the first
        // hash passed to RoomOpenHelper below, so the two literals must stay equal.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '860046df8191febeeb0b61899da57091')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped. room_master_table survives, and its row is
        // overwritten by the INSERT OR REPLACE in createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `fixed_base_station`");
        _db.execSQL("DROP TABLE IF EXISTS `report_base_station`");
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
        // The connection is stored and the tracker initialised before callbacks run, so a callback
        // that queries through this database gets a working instance.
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
        // Removes full-text sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout of fixed_base_station. Each Column gives name, type, not-null flag and
        // primary-key position (1 for ID, 0 otherwise). These entries must mirror the CREATE TABLE
        // text above, or validation after creating or migrating the file fails.
        final HashMap<String, TableInfo.Column> _columnsFixedBaseStation = new HashMap<String, TableInfo.Column>(4);
        _columnsFixedBaseStation.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixedBaseStation.put("plmn", new TableInfo.Column("plmn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixedBaseStation.put("cellid", new TableInfo.Column("cellid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixedBaseStation.put("lac", new TableInfo.Column("lac", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFixedBaseStation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFixedBaseStation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFixedBaseStation = new TableInfo("fixed_base_station", _columnsFixedBaseStation, _foreignKeysFixedBaseStation, _indicesFixedBaseStation);
        final TableInfo _existingFixedBaseStation = TableInfo.read(_db, "fixed_base_station");
        // TableInfo.read loads the live table from the file. Any difference in columns, foreign
        // keys or indices returns a failed result whose message shows both layouts.
        if (! _infoFixedBaseStation.equals(_existingFixedBaseStation)) {
          return new RoomOpenHelper.ValidationResult(false, "fixed_base_station(com.huawei.android.vsim.logic.basestationcheck.model.FixedBaseStation).\n"
                  + " Expected:\n" + _infoFixedBaseStation + "\n"
                  + " Found:\n" + _existingFixedBaseStation);
        }
        final HashMap<String, TableInfo.Column> _columnsReportBaseStation = new HashMap<String, TableInfo.Column>(6);
        _columnsReportBaseStation.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportBaseStation.put("plmn", new TableInfo.Column("plmn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportBaseStation.put("cellid", new TableInfo.Column("cellid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportBaseStation.put("lac", new TableInfo.Column("lac", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportBaseStation.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportBaseStation.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportBaseStation = new HashSet<TableInfo.ForeignKey>(0);
        // The index must match by name, uniqueness and column order, so editing only the CREATE
        // INDEX statement breaks validation.
        final HashSet<TableInfo.Index> _indicesReportBaseStation = new HashSet<TableInfo.Index>(1);
        _indicesReportBaseStation.add(new TableInfo.Index("index_report_base_station_plmn_cellid_lac_status", true, Arrays.asList("plmn","cellid","lac","status")));
        final TableInfo _infoReportBaseStation = new TableInfo("report_base_station", _columnsReportBaseStation, _foreignKeysReportBaseStation, _indicesReportBaseStation);
        final TableInfo _existingReportBaseStation = TableInfo.read(_db, "report_base_station");
        if (! _infoReportBaseStation.equals(_existingReportBaseStation)) {
          return new RoomOpenHelper.ValidationResult(false, "report_base_station(com.huawei.android.vsim.logic.basestationcheck.model.ReportBaseStation).\n"
                  + " Expected:\n" + _infoReportBaseStation + "\n"
                  + " Found:\n" + _existingReportBaseStation);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "860046df8191febeeb0b61899da57091", "f80ec825de970763d14531d1fe592597");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the actual open helper for the configured file
    // name, using the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both table names are registered, so a write to either table marks its observers stale.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "fixed_base_station","report_base_station");
  }

  @Override
  public void clearAllTables() {
    // Throws if called from the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `fixed_base_station`");
      _db.execSQL("DELETE FROM `report_base_station`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and VACUUM reclaim the freed pages.
      // VACUUM is skipped while an outer transaction is still open, because SQLite rejects it
      // inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FixedBaseStationDao fixedBaseStationDao() {
    // Double-checked locking. The unsynchronised read serves the common case, and the re-check
    // under the lock stops a second thread from creating another DAO.
    if (_fixedBaseStationDao != null) {
      return _fixedBaseStationDao;
    } else {
      synchronized(this) {
        if(_fixedBaseStationDao == null) {
          _fixedBaseStationDao = new FixedBaseStationDao_Impl(this);
        }
        return _fixedBaseStationDao;
      }
    }
  }

  @Override
  public ReportBaseStationDao reportBaseStationDao() {
    // Same lazy pattern as the fixed DAO, giving one instance per database.
    if (_reportBaseStationDao != null) {
      return _reportBaseStationDao;
    } else {
      synchronized(this) {
        if(_reportBaseStationDao == null) {
          _reportBaseStationDao = new ReportBaseStationDao_Impl(this);
        }
        return _reportBaseStationDao;
      }
    }
  }
}
