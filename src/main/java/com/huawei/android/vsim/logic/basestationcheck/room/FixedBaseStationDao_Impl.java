/*
 * Implements the preset-station DAO with three prepared statements. An insertion adapter binds
 * each FixedBaseStation into a row, a reusable DELETE clears the whole table, and a COUNT query
 * matches on plmn, lac and cellid. Each write runs inside a transaction that is rolled back when
 * setTransactionSuccessful is not reached.
 */
package com.huawei.android.vsim.logic.basestationcheck.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.huawei.android.vsim.logic.basestationcheck.model.FixedBaseStation;

import java.util.List;

public final class FixedBaseStationDao_Impl implements FixedBaseStationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FixedBaseStation> __insertionAdapterOfFixedBaseStation;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FixedBaseStationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFixedBaseStation = new EntityInsertionAdapter<FixedBaseStation>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a row id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id. A
        // nonzero id is kept as given, and a clash with an existing id aborts the statement.
        return "INSERT OR ABORT INTO `fixed_base_station` (`ID`,`plmn`,`cellid`,`lac`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FixedBaseStation value) {
        // Bind positions follow the insert's column list: 1 ID, 2 plmn, 3 cellid, 4 lac.
        stmt.bindLong(1, value.getRowId());
        if (value.getPlmn() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlmn());
        }
        stmt.bindLong(3, value.getCellid());
        stmt.bindLong(4, value.getLac());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM fixed_base_station";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<FixedBaseStation> fixedBaseStations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One failing row aborts the whole list, because the transaction then ends without being
      // marked successful.
      __insertionAdapterOfFixedBaseStation.insert(fixedBaseStations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The compiled statement is borrowed here and returned in finally, so later calls can reuse
    // it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int queryFixedBaseStation(String plmn, int lac, long cellid) {
    final String _sql = "SELECT COUNT(*) FROM fixed_base_station WHERE plmn = ? AND lac = ? AND cellid = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null plmn binds NULL, and plmn = NULL is never true in SQL, so the count is then 0.
    if (plmn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, plmn);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, lac);
    _argIndex = 3;
    _statement.bindLong(_argIndex, cellid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields exactly one row; the else branch falls back to 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
