/*
 * Implements UnIncludeModelDao on top of a RoomDatabase, using fixed SQL for
 * not_include_model_table. Insert, delete and update each bind entity fields into a reusable
 * statement through an adapter. Every write runs inside a transaction that commits only if
 * setTransactionSuccessful is reached before endTransaction. getAll runs a plain select and copies
 * each cursor row into a new UnIncludeModel.
 */
package com.huawei.android.vsim.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UnIncludeModelDao_Impl implements UnIncludeModelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUnIncludeModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUnIncludeModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUnIncludeModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UnIncludeModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnIncludeModel = new EntityInsertionAdapter<UnIncludeModel>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT fails the statement on a constraint conflict. nullif turns a row id of 0
        // into NULL so SQLite assigns the next id; any nonzero id is inserted as given.
        return "INSERT OR ABORT INTO `not_include_model_table`(`ID`,`type`,`name`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnIncludeModel value) {
        stmt.bindLong(1, value.getRowId());
        stmt.bindLong(2, value.getType());
        // A null name is bound explicitly as SQL NULL instead of going through bindString.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
      }
    };
    this.__deletionAdapterOfUnIncludeModel = new EntityDeletionOrUpdateAdapter<UnIncludeModel>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by ID alone, so a model whose row id is still 0 deletes nothing.
        return "DELETE FROM `not_include_model_table` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnIncludeModel value) {
        stmt.bindLong(1, value.getRowId());
      }
    };
    this.__updateAdapterOfUnIncludeModel = new EntityDeletionOrUpdateAdapter<UnIncludeModel>(__db) {
      @Override
      public String createQuery() {
        // The fourth placeholder repeats the row id for the WHERE clause, so ID is rewritten with
        // its own value and only type and name change.
        return "UPDATE OR ABORT `not_include_model_table` SET `ID` = ?,`type` = ?,`name` = ? WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnIncludeModel value) {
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
    // One compiled statement for the delete-all query is shared and handed out by acquire, so each
    // use must release it afterwards.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM not_include_model_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(UnIncludeModel... bssids) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
    // inserting several models is all or nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnIncludeModel.insert(bssids);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(UnIncludeModel... bssids) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUnIncludeModel.handleMultiple(bssids);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<UnIncludeModel> bssids) {
    __db.beginTransaction();
    try {
      // Deletes each listed model by its ID; rows not in the list remain, unlike with the
      // no-argument deleteAll.
      __deletionAdapterOfUnIncludeModel.handleMultiple(bssids);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(UnIncludeModel... bssids) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUnIncludeModel.handleMultiple(bssids);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released in the finally block after it ends, so the
    // shared statement is returned even when the delete fails.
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
  public List<UnIncludeModel> getAll() {
    final String _sql = "SELECT * FROM not_include_model_table";
    // Takes zero bound arguments because the query has no placeholders; the pooled statement is
    // released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name and reused for every row; a missing column
      // throws here.
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("ID");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // Sized to the cursor's row count; an empty table yields an empty list, not null.
      final List<UnIncludeModel> _result = new ArrayList<UnIncludeModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UnIncludeModel _item;
        _item = new UnIncludeModel();
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
