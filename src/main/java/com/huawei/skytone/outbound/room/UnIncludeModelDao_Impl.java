/*
 * Implements the UnIncludeModelDao operations for not_include_model_table rows on top of a
 * RoomDatabase. The constructor builds one insert adapter, one delete adapter, one update adapter
 * and a shared delete-all statement. Every write method wraps its adapter or statement call in a
 * begin, mark-successful, end transaction, so a batch is applied fully or not at all. getAll reads
 * every row through a pooled query and maps the ID, type and name columns back into
 * UnIncludeModelRoomDefine objects. All methods run synchronously on the calling thread.
 */
package com.huawei.skytone.outbound.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class UnIncludeModelDao_Impl implements UnIncludeModelDao {
  /**
   * Database that owns every statement below; all transactions are begun and ended on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UnIncludeModelRoomDefine> __insertionAdapterOfUnIncludeModelRoomDefine;

  private final EntityDeletionOrUpdateAdapter<UnIncludeModelRoomDefine> __deletionAdapterOfUnIncludeModelRoomDefine;

  private final EntityDeletionOrUpdateAdapter<UnIncludeModelRoomDefine> __updateAdapterOfUnIncludeModelRoomDefine;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UnIncludeModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Inserting an entity whose rowId is 0 lets SQLite assign the ID, because nullif turns the
    // bound 0 into NULL. For example, a new object with rowId 0 gets the next free ID, while rowId
    // 7 is stored as ID 7 and, if 7 already exists, OR ABORT raises a constraint error.
    this.__insertionAdapterOfUnIncludeModelRoomDefine = new EntityInsertionAdapter<UnIncludeModelRoomDefine>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `not_include_model_table` (`ID`,`type`,`name`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnIncludeModelRoomDefine value) {
        stmt.bindLong(1, value.getRowId());
        stmt.bindLong(2, value.getType());
        // A null name is stored as SQL NULL instead of being passed to bindString.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
      }
    };
    // Rows are matched only by ID, so the type and name on the passed object play no part in which
    // row is deleted.
    this.__deletionAdapterOfUnIncludeModelRoomDefine = new EntityDeletionOrUpdateAdapter<UnIncludeModelRoomDefine>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `not_include_model_table` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnIncludeModelRoomDefine value) {
        stmt.bindLong(1, value.getRowId());
      }
    };
    // The row ID is bound twice, to SET and to WHERE, so an update keeps the row's key and changes
    // only type and name. An object whose ID is not in the table updates nothing.
    this.__updateAdapterOfUnIncludeModelRoomDefine = new EntityDeletionOrUpdateAdapter<UnIncludeModelRoomDefine>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `not_include_model_table` SET `ID` = ?,`type` = ?,`name` = ? WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnIncludeModelRoomDefine value) {
        stmt.bindLong(1, value.getRowId());
        stmt.bindLong(2, value.getType());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getRowId());
      }
    };
    // Shared so the compiled DELETE is reused across deleteAll calls; each acquire must be paired
    // with a release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM not_include_model_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(UnIncludeModelRoomDefine... unInclude) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnIncludeModelRoomDefine.insert(unInclude);
      // If insert throws, this line is skipped and endTransaction rolls back, so none of the
      // varargs entities are kept.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(UnIncludeModelRoomDefine... unInclude) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUnIncludeModelRoomDefine.handleMultiple(unInclude);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes only the listed entities by their IDs, unlike the no-argument deleteAll, which empties
   * the table.
   */
  @Override
  public void deleteAll(List<UnIncludeModelRoomDefine> unIncludes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUnIncludeModelRoomDefine.handleMultiple(unIncludes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(UnIncludeModelRoomDefine... unInclude) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows from handleMultiple is discarded, so callers cannot tell whether
      // any row matched.
      __updateAdapterOfUnIncludeModelRoomDefine.handleMultiple(unInclude);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the pool even when the delete fails.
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
  public List<UnIncludeModelRoomDefine> getAll() {
    final String _sql = "SELECT * FROM not_include_model_table";
    // Pooled query with zero bind arguments; it is released in finally together with closing the
    // cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before iterating, and a missing column throws
      // instead of returning -1.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // Capacity is the cursor's row count; an empty table yields an empty list, never null.
      final List<UnIncludeModelRoomDefine> _result = new ArrayList<UnIncludeModelRoomDefine>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UnIncludeModelRoomDefine _item;
        _item = new UnIncludeModelRoomDefine();
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpName;
        // A NULL name column comes back as null from getString and is stored as such.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
