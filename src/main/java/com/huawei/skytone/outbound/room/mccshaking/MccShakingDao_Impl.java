/*
 * Implements MccShakingDao over two tables: mcc_shaking_fence_info, keyed by mcc, and
 * mcc_shaking_cell_info, whose rows point to a fence through parentMcc. Writes go through
 * insertion adapters or shared delete statements, each wrapped in a transaction that commits only
 * if the call returns normally. The two delete methods are separate, so clearing one mcc from both
 * tables takes one call per table. queryMccShakingFence joins the tables and returns fence rows
 * that own a cell row matching all four given values.
 */
package com.huawei.skytone.outbound.room.mccshaking;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class MccShakingDao_Impl implements MccShakingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MccShakingFenceInfoRoomDefine> __insertionAdapterOfMccShakingFenceInfoRoomDefine;

  private final EntityInsertionAdapter<MccShakingCellInfoRoomDefine> __insertionAdapterOfMccShakingCellInfoRoomDefine;

  /**
   * Reused compiled statements for the per-mcc deletes; each acquire is paired with a release in
   * the method's finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMccShakingFenceInfoWithMcc;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMccShakingCellInfoWithMcc;

  public MccShakingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The fence mcc is the primary key and has no nullif, so inserting an mcc that already exists
    // aborts with a constraint error. Deleting that mcc first avoids this.
    this.__insertionAdapterOfMccShakingFenceInfoRoomDefine = new EntityInsertionAdapter<MccShakingFenceInfoRoomDefine>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `mcc_shaking_fence_info` (`mcc`,`dataType`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MccShakingFenceInfoRoomDefine value) {
        if (value.getMcc() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMcc());
        }
        stmt.bindLong(2, value.getDataType());
      }
    };
    // Cell rows get an auto ID when rowId is 0, because nullif maps 0 to NULL; every string field
    // may be stored as NULL.
    this.__insertionAdapterOfMccShakingCellInfoRoomDefine = new EntityInsertionAdapter<MccShakingCellInfoRoomDefine>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `mcc_shaking_cell_info` (`ID`,`parentMcc`,`mcc`,`mnc`,`cellId`,`lac`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MccShakingCellInfoRoomDefine value) {
        stmt.bindLong(1, value.getRowId());
        if (value.getParentMcc() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getParentMcc());
        }
        if (value.getMcc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMcc());
        }
        if (value.getMnc() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMnc());
        }
        if (value.getCellId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCellId());
        }
        if (value.getLac() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLac());
        }
      }
    };
    this.__preparedStmtOfDeleteMccShakingFenceInfoWithMcc = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mcc_shaking_fence_info where mcc = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMccShakingCellInfoWithMcc = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mcc_shaking_cell_info where parentMcc = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMccShakingFenceInfo(MccShakingFenceInfoRoomDefine fenceinfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMccShakingFenceInfoRoomDefine.insert(fenceinfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMccShakingCellInfo(List<MccShakingCellInfoRoomDefine> info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so one failing row, such as a duplicate
      // non-zero ID, rolls back all earlier rows of the list.
      __insertionAdapterOfMccShakingCellInfoRoomDefine.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMccShakingFenceInfoWithMcc(String mcc) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMccShakingFenceInfoWithMcc.acquire();
    // A null mcc is bound as NULL, and since mcc = NULL is never true in SQL, nothing is deleted.
    if (mcc == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, mcc);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMccShakingFenceInfoWithMcc.release(_stmt);
    }
  }

  @Override
  public void deleteMccShakingCellInfoWithMcc(String mcc) {
    __db.assertNotSuspendingTransaction();
    // Removes every cell row attached to the given fence through parentMcc, not rows whose own mcc
    // column equals it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMccShakingCellInfoWithMcc.acquire();
    if (mcc == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, mcc);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMccShakingCellInfoWithMcc.release(_stmt);
    }
  }

  @Override
  public List<MccShakingFenceInfoRoomDefine> queryMccShakingFence(String mcc, String mnc,
      String cellId, String lac) {
    // A fence row appears once per matching cell row, so two identical matching cell rows under
    // fence x give a list with two equal entries; an empty list means no match.
    final String _sql = "SELECT * FROM mcc_shaking_fence_info INNER JOIN mcc_shaking_cell_info ON mcc_shaking_cell_info.parentMcc = mcc_shaking_fence_info.mcc WHERE mcc_shaking_cell_info.mcc = ? AND mcc_shaking_cell_info.mnc = ? AND mcc_shaking_cell_info.cellId = ? AND mcc_shaking_cell_info.lac = ?";
    // Four bind slots, filled in the order mcc, mnc, cellId, lac.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // Any null argument is bound as NULL, and an equality against NULL matches no row, so the
    // result is then empty.
    if (mcc == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, mcc);
    }
    if (mnc == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, mnc);
    }
    if (cellId == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, cellId);
    }
    if (lac == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, lac);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name once before the loop; the joined result carries
      // columns from both tables.
      final int _cursorIndexOfMcc = CursorUtil.getColumnIndexOrThrow(_cursor, "mcc");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "dataType");
      final int _cursorIndexOfMcc_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "mcc");
      // Capacity is the row count of the joined result.
      final List<MccShakingFenceInfoRoomDefine> _result = new ArrayList<MccShakingFenceInfoRoomDefine>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MccShakingFenceInfoRoomDefine _item;
        _item = new MccShakingFenceInfoRoomDefine();
        final String _tmpMcc;
        _tmpMcc = _cursor.getString(_cursorIndexOfMcc);
        _item.setMcc(_tmpMcc);
        final int _tmpDataType;
        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
        _item.setDataType(_tmpDataType);
        final String _tmpMcc_1;
        _tmpMcc_1 = _cursor.getString(_cursorIndexOfMcc_1);
        _item.setMcc(_tmpMcc_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
