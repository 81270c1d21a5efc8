/*
 * Room DAO implementation for log_report_rule. Entity inserts, deletes and updates go through
 * adapters that bind a LogRepeatRuleModel's fields to fixed SQL and run each batch in one
 * transaction. The two bulk deletes reuse shared prepared statements that are acquired and
 * released around each call. queryLogRecord binds its two arguments, reads the cursor by column
 * name and builds a fresh list of models.
 */
package com.huawei.skytone.support.room;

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
public final class LogRepeatRuleModelDao_Impl implements LogRepeatRuleModelDao {
    // All adapters and shared statements are built once in the constructor against this database
    // and reused for every call.
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfLogRepeatRuleModel;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLogRepeatRuleModel;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfLogRepeatRuleModel;
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByRuleContent;

    public LogRepeatRuleModelDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLogRepeatRuleModel = new EntityInsertionAdapter<LogRepeatRuleModel>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a rowId of 0 into NULL so SQLite assigns a new ID. OR ABORT
                // makes a constraint clash, such as an existing ID, throw and stop the statement.
                return "INSERT OR ABORT INTO `log_report_rule`(`ID`,`over_time`,`rule_type`,`record_time`,`record_content`) VALUES (nullif(?, 0),?,?,?,?)";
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
            }
        };
        this.__deletionAdapterOfLogRepeatRuleModel = new EntityDeletionOrUpdateAdapter<LogRepeatRuleModel>(__db) {
            @Override
            public String createQuery() {
                // Matches by ID alone, so a model whose rowId is still 0, because it was never
                // read back from the table, deletes nothing.
                return "DELETE FROM `log_report_rule` WHERE `ID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LogRepeatRuleModel value) {
                stmt.bindLong(1, value.getRowId());
            }
        };
        this.__updateAdapterOfLogRepeatRuleModel = new EntityDeletionOrUpdateAdapter<LogRepeatRuleModel>(__db) {
            @Override
            public String createQuery() {
                // rowId is bound both as the new ID and in the WHERE clause, so the ID never
                // changes and the other columns are overwritten from the model.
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
                // The argument is a prefix. LIKE appends '%' and treats backslash as the escape
                // character, so a prefix containing % or _ must escape them to match literally. A
                // null argument makes the pattern NULL and nothing is deleted.
                final String _query = "DELETE FROM log_report_rule WHERE record_content LIKE ? || '%' ESCAPE '\\'";
                return _query;
            }
        };
    }

    @Override
    public void insert(LogRepeatRuleModel... modelList) {
        // setTransactionSuccessful is reached only when every model was inserted. An exception
        // partway leaves the transaction unmarked, and endTransaction rolls back the whole batch.
        __db.beginTransaction();
        try {
            __insertionAdapterOfLogRepeatRuleModel.insert(modelList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(LogRepeatRuleModel... modelList) {
        __db.beginTransaction();
        try {
            // handleMultiple runs the adapter statement once per model inside this transaction, so
            // a failure on any model rolls back the others.
            __deletionAdapterOfLogRepeatRuleModel.handleMultiple(modelList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(LogRepeatRuleModel... modelList) {
        __db.beginTransaction();
        try {
            __updateAdapterOfLogRepeatRuleModel.handleMultiple(modelList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(long currentTime) {
        // The shared statement is acquired before the transaction and released only after
        // endTransaction, so it is not reused by another call while still bound.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        __db.beginTransaction();
        try {
            // Deletes rows whose record_time + over_time is below currentTime. A row with 1000 and
            // 500 is kept at currentTime 1500 and removed at 1501.
            _stmt.bindLong(1, currentTime);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void deleteByRuleContent(String ruleContent) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRuleContent.acquire();
        __db.beginTransaction();
        try {
            if (ruleContent == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, ruleContent);
            }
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
        // RoomSQLiteQuery.acquire takes a statement from a pool sized for two arguments; the
        // finally block releases it back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, ruleType);
        _argIndex = 2;
        if (recordContent == null) {
            // A null recordContent binds NULL, and record_content = NULL is never true in SQL, so
            // the result is an empty list even if rows with null content exist.
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, recordContent);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are resolved once by name before the loop; a missing column throws
            // IllegalArgumentException.
            final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("ID");
            final int _cursorIndexOfOverTime = _cursor.getColumnIndexOrThrow("over_time");
            final int _cursorIndexOfRuleType = _cursor.getColumnIndexOrThrow("rule_type");
            final int _cursorIndexOfRecordTime = _cursor.getColumnIndexOrThrow("record_time");
            final int _cursorIndexOfRecordContent = _cursor.getColumnIndexOrThrow("record_content");
            // Sized to the row count up front; an empty result gives an empty list, never null.
            final List<LogRepeatRuleModel> _result = new ArrayList<LogRepeatRuleModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpOverTime;
                _tmpOverTime = _cursor.getLong(_cursorIndexOfOverTime);
                final int _tmpRuleType;
                _tmpRuleType = _cursor.getInt(_cursorIndexOfRuleType);
                final long _tmpRecordTime;
                _tmpRecordTime = _cursor.getLong(_cursorIndexOfRecordTime);
                final String _tmpRecordContent;
                _tmpRecordContent = _cursor.getString(_cursorIndexOfRecordContent);
                // The constructor takes no rowId, so the stored ID is copied in afterwards through
                // setRowId.
                final LogRepeatRuleModel _item = new LogRepeatRuleModel(_tmpOverTime,_tmpRuleType,_tmpRecordTime,_tmpRecordContent);
                final int _tmpRowId;
                _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
                _item.setRowId(_tmpRowId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when reading fails.
            _cursor.close();
            _statement.release();
        }
    }
}
