/*
 * Implements the DAO over a RoomDatabase. The constructor prepares one adapter or shared statement
 * per write, and each write method binds its values, runs inside a transaction and ends that
 * transaction in finally. Entity writes bind fields in column order from the model getters. The
 * two bulk deletes reuse a SharedSQLiteStatement that is acquired, bound, executed and released.
 * queryLogRecord binds a pooled query, reads each matching row through column indexes found by
 * name, and rebuilds models with their IDs.
 */
package com.huawei.skytone.support.logrepeat.model;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class LogRepeatRuleModelDao_Impl implements LogRepeatRuleModelDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every call of the matching method.
  private final EntityInsertionAdapter<LogRepeatRuleModel> __insertionAdapterOfLogRepeatRuleModel;

  private final EntityDeletionOrUpdateAdapter<LogRepeatRuleModel> __deletionAdapterOfLogRepeatRuleModel;

  private final EntityDeletionOrUpdateAdapter<LogRepeatRuleModel> __updateAdapterOfLogRepeatRuleModel;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByRuleContent;

  public LogRepeatRuleModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogRepeatRuleModel = new EntityInsertionAdapter<LogRepeatRuleModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a rowId of 0 into NULL so SQLite assigns the next ID. A non-zero
        // rowId is inserted as given, and OR ABORT makes a duplicate ID fail the statement.
        return "INSERT OR ABORT INTO `log_report_rule` (`ID`,`over_time`,`rule_type`,`record_time`,`record_content`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogRepeatRuleModel value) {
        // Bind indexes 1 to 5 follow the column order in the INSERT text above.
        stmt.bindLong(1, value.getRowId());
        stmt.bindLong(2, value.getOverTime());
        stmt.bindLong(3, value.getRuleType());
        stmt.bindLong(4, value.getRecordTime());
        // record_content is the only nullable column, so a null string is bound as SQL NULL.
        if (value.getRecordContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRecordContent());
        }
      }
    };
    this.__deletionAdapterOfLogRepeatRuleModel = new EntityDeletionOrUpdateAdapter<LogRepeatRuleModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `log_report_rule` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogRepeatRuleModel value) {
        // Only the ID is bound, so the model's other fields play no part in which row is deleted.
        stmt.bindLong(1, value.getRowId());
      }
    };
    this.__updateAdapterOfLogRepeatRuleModel = new EntityDeletionOrUpdateAdapter<LogRepeatRuleModel>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause uses the same rowId bound at index 6 as the SET at index 1, so the ID
        // itself never changes. A model whose ID matches no row updates nothing.
        return "UPDATE OR ABORT `log_report_rule` SET `ID` = ?,`over_time` = ?,`rule_type` = ?,`record_time` = ?,`record_content` = ? WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LogRepeatRuleModel value) {
        stmt.bindLong(1, value.getRowId());
        stmt.bindLong(2, value.getOverTime());
        stmt.bindLong(3, value.getRuleType());
        stmt.bindLong(4, value.getRecordTime());
        if (value.getRecordContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRecordContent());
        }
        stmt.bindLong(6, value.getRowId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM log_report_rule WHERE record_time + over_time < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByRuleContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM log_report_rule WHERE record_content LIKE ? || '%' ESCAPE '\\'";
        return _query;
      }
    };
  }

  @Override
  public void insert(LogRepeatRuleModel... models) {
    // Throws if called inside a suspending transaction. Otherwise all models are inserted in one
    // transaction, so if any insert fails, for example on a duplicate ID, the whole batch rolls
    // back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogRepeatRuleModel.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(LogRepeatRuleModel... models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per model inside this single transaction.
      __deletionAdapterOfLogRepeatRuleModel.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(LogRepeatRuleModel... models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLogRepeatRuleModel.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(long currentTime) {
    __db.assertNotSuspendingTransaction();
    // The shared statement must be released in finally, after endTransaction, so the next call can
    // reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, currentTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteByRuleContent(String ruleContent) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRuleContent.acquire();
    int _argIndex = 1;
    // A null ruleContent binds NULL. NULL || '%' is NULL, and LIKE NULL is never true, so nothing
    // is deleted.
    if (ruleContent == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ruleContent);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByRuleContent.release(_stmt);
    }
  }

  @Override
  public List<LogRepeatRuleModel> queryLogRecord(int ruleType, String recordContent) {
    final String _sql = "SELECT * FROM log_report_rule WHERE rule_type = ? and record_content = ?";
    // Takes a pooled query sized for two arguments, and the release in finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ruleType);
    _argIndex = 2;
    // With a null recordContent, record_content = NULL is never true, so the result is empty and
    // rows with null content cannot be found this way.
    if (recordContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordContent);
    }
    __db.assertNotSuspendingTransaction();
    // Queries synchronously on the calling thread, outside any transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop; a missing column throws instead
      // of reading the wrong field.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfOverTime = CursorUtil.getColumnIndexOrThrow(_cursor, "over_time");
      final int _cursorIndexOfRuleType = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_type");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "record_time");
      final int _cursorIndexOfRecordContent = CursorUtil.getColumnIndexOrThrow(_cursor, "record_content");
      // The list is sized to the row count up front, and an empty result gives an empty list,
      // never null.
      final List<LogRepeatRuleModel> _result = new ArrayList<LogRepeatRuleModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LogRepeatRuleModel _item;
        final long _tmpOverTime;
        _tmpOverTime = _cursor.getLong(_cursorIndexOfOverTime);
        final int _tmpRuleType;
        _tmpRuleType = _cursor.getInt(_cursorIndexOfRuleType);
        final long _tmpRecordTime;
        _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        final String _tmpRecordContent;
        _tmpRecordContent = _cursor.getString(_cursorIndexOfRecordContent);
        // The constructor takes no ID, so the row's ID is read and applied with setRowId after
        // construction.
        _item = new LogRepeatRuleModel(_tmpOverTime,_tmpRuleType,_tmpRecordTime,_tmpRecordContent);
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
