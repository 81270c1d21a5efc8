/*
 * Implements the reported-events DAO. Three reusable compiled statements handle insert,
 * delete-by-station and clear; each is bound from the arguments and executed in its own
 * transaction. A fourth method reads rows and maps them into ReportBaseStation objects. Each
 * statement is borrowed through acquire and handed back in finally, after the transaction ends, so
 * the next call can reuse it.
 */
package com.huawei.android.vsim.logic.basestationcheck.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.huawei.android.vsim.logic.basestationcheck.model.ReportBaseStation;

import java.util.ArrayList;
import java.util.List;

public final class ReportBaseStationDao_Impl implements ReportBaseStationDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteItem;

  private final SharedSQLiteStatement __preparedStmtOfInsertItem;

  public ReportBaseStationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report_base_station";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report_base_station WHERE plmn = ? AND lac = ? AND cellid = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfInsertItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "INSERT OR REPLACE INTO report_base_station(plmn,lac,cellid,status,timeStamp) VALUES (?,?,?,?,?)";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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

  /**
   * Matches on plmn, lac and cellid only, so every status row of that station is removed. A null
   * plmn matches nothing.
   */
  @Override
  public void deleteItem(String plmn, int lac, long cellid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItem.acquire();
    int _argIndex = 1;
    if (plmn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, plmn);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, lac);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, cellid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteItem.release(_stmt);
    }
  }

  @Override
  public void insertItem(String plmn, int lac, long cellid, int status, long timeStamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertItem.acquire();
    // Bind indices follow the statement's column list (plmn, lac, cellid, status, timeStamp), not
    // the table's column order.
    int _argIndex = 1;
    if (plmn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, plmn);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, lac);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, cellid);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, timeStamp);
    __db.beginTransaction();
    try {
      // When a row with the same plmn, cellid, lac and status exists, REPLACE deletes it and
      // inserts a new row with a fresh ID. For example, saving lac 5, cellid 9, status 1 twice for
      // one plmn leaves a single row with the later timestamp at the top of getAll, while status 2
      // would add a second row. A null plmn never collides, so each such save adds a row.
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfInsertItem.release(_stmt);
    }
  }

  @Override
  public List<ReportBaseStation> getAll() {
    // ID DESC puts the most recently inserted or replaced rows first. Rows past the 1000th are not
    // returned but stay in the table.
    final String _sql = "SELECT * FROM report_base_station ORDER BY ID DESC LIMIT 0,1000";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, and a missing column throws instead of reading
      // wrong data.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfPlmn = CursorUtil.getColumnIndexOrThrow(_cursor, "plmn");
      final int _cursorIndexOfCellid = CursorUtil.getColumnIndexOrThrow(_cursor, "cellid");
      final int _cursorIndexOfLac = CursorUtil.getColumnIndexOrThrow(_cursor, "lac");
      final int _cursorIndexOfReportCheckTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // getCount sizes the list exactly; an empty table gives an empty list, never null.
      final List<ReportBaseStation> _result = new ArrayList<ReportBaseStation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportBaseStation _item;
        _item = new ReportBaseStation();
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final String _tmpPlmn;
        _tmpPlmn = _cursor.getString(_cursorIndexOfPlmn);
        _item.setPlmn(_tmpPlmn);
        final long _tmpCellid;
        _tmpCellid = _cursor.getLong(_cursorIndexOfCellid);
        _item.setCellid(_tmpCellid);
        final int _tmpLac;
        _tmpLac = _cursor.getInt(_cursorIndexOfLac);
        _item.setLac(_tmpLac);
        final long _tmpReportCheckTimeStamp;
        // The timeStamp column fills the report check time stamp property.
        _tmpReportCheckTimeStamp = _cursor.getLong(_cursorIndexOfReportCheckTimeStamp);
        _item.setReportCheckTimeStamp(_tmpReportCheckTimeStamp);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
