/*
 * Carries out PredicationHistoryBssidDao against bssid_table through the RoomDatabase passed to
 * the constructor. The constructor builds one adapter or shared statement for each kind of write.
 * Each one holds its SQL and a bind method that copies entity fields into numbered parameters. The
 * public write methods run these inside a transaction that commits only once
 * setTransactionSuccessful is reached, so an exception on any entity in a batch rolls the batch
 * back. getAll maps each cursor row into a new entity.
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

public final class PredicationHistoryBssidDao_Impl implements PredicationHistoryBssidDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfPredicationHistoryBssid;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPredicationHistoryBssid;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfPredicationHistoryBssid;

    /**
     * Holds a reusable compiled statement; deleteAll must release what it acquires so the next
     * call can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public PredicationHistoryBssidDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPredicationHistoryBssid = new EntityInsertionAdapter<PredicationHistoryBssid>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a rowId of 0 into NULL, so SQLite assigns a fresh ID, and any
                // other value is stored as given. With OR ABORT, a duplicate ID fails the
                // statement. Example: rowId 0 gets the next free ID, while rowId 5 goes in as 5,
                // or throws if a row 5 exists.
                return "INSERT OR ABORT INTO `bssid_table`(`ID`,`bssid`,`fence_id`,`signal_level`,`exit_probability`,`stay_probability`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PredicationHistoryBssid value) {
                // Positions follow the column list in the SQL: 1 ID, 2 bssid, 3 fence_id, 4
                // signal_level, 5 exit_probability, 6 stay_probability.
                stmt.bindLong(1, value.getRowId());
                // bssid is the only field that can be null, so it alone needs a branch to bind SQL
                // NULL.
                if (value.getBssId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBssId());
                }
                stmt.bindLong(3, value.getFenceId());
                stmt.bindLong(4, value.getSignal());
                // The float is widened to double for binding; the widening is exact, so getAll
                // reads back the same float.
                stmt.bindDouble(5, value.getExit());
                stmt.bindDouble(6, value.getStay());
            }
        };
        this.__deletionAdapterOfPredicationHistoryBssid = new EntityDeletionOrUpdateAdapter<PredicationHistoryBssid>(__db) {
            @Override
            public String createQuery() {
                // Only the ID picks the row, so the entity's other fields are ignored. The entity
                // passed to insert keeps rowId 0, so it must be read back through getAll before it
                // can delete the stored row.
                return "DELETE FROM `bssid_table` WHERE `ID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PredicationHistoryBssid value) {
                stmt.bindLong(1, value.getRowId());
            }
        };
        this.__updateAdapterOfPredicationHistoryBssid = new EntityDeletionOrUpdateAdapter<PredicationHistoryBssid>(__db) {
            @Override
            public String createQuery() {
                // Positions 1 and 7 both take getRowId, so the key is set to itself and only the
                // other columns change. An entity whose ID matches no row updates nothing and
                // raises no error.
                return "UPDATE OR ABORT `bssid_table` SET `ID` = ?,`bssid` = ?,`fence_id` = ?,`signal_level` = ?,`exit_probability` = ?,`stay_probability` = ? WHERE `ID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PredicationHistoryBssid value) {
                stmt.bindLong(1, value.getRowId());
                if (value.getBssId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBssId());
                }
                stmt.bindLong(3, value.getFenceId());
                stmt.bindLong(4, value.getSignal());
                stmt.bindDouble(5, value.getExit());
                stmt.bindDouble(6, value.getStay());
                stmt.bindLong(7, value.getRowId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM bssid_table";
                return query;
            }
        };
    }

    @Override
    public void insert(PredicationHistoryBssid... predicationHistoryBssid) {
        // All entities share one transaction, so either every insert commits or none does.
        __db.beginTransaction();
        try {
            __insertionAdapterOfPredicationHistoryBssid.insert(predicationHistoryBssid);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(PredicationHistoryBssid... predicationHistoryBssid) {
        __db.beginTransaction();
        try {
            // The DELETE runs once per entity; a rowId with no match removes nothing.
            __deletionAdapterOfPredicationHistoryBssid.handleMultiple(predicationHistoryBssid);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(List<PredicationHistoryBssid> predicationHistoryBssid) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfPredicationHistoryBssid.handleMultiple(predicationHistoryBssid);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(PredicationHistoryBssid... predicationHistoryBssid) {
        __db.beginTransaction();
        try {
            __updateAdapterOfPredicationHistoryBssid.handleMultiple(predicationHistoryBssid);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back for reuse even when the delete throws.
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
    public List<PredicationHistoryBssid> getAll() {
        final String _sql = "SELECT * FROM bssid_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Indexes are looked up by name once before the loop, so the column order of SELECT *
            // does not matter; a missing column throws instead of reading the wrong one.
            final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("ID");
            final int _cursorIndexOfBssId = _cursor.getColumnIndexOrThrow("bssid");
            final int _cursorIndexOfFenceId = _cursor.getColumnIndexOrThrow("fence_id");
            final int _cursorIndexOfSignal = _cursor.getColumnIndexOrThrow("signal_level");
            final int _cursorIndexOfExit = _cursor.getColumnIndexOrThrow("exit_probability");
            final int _cursorIndexOfStay = _cursor.getColumnIndexOrThrow("stay_probability");
            // getCount sizes the list up front; an empty table yields an empty list, not null.
            final List<PredicationHistoryBssid> _result = new ArrayList<PredicationHistoryBssid>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PredicationHistoryBssid _item;
                _item = new PredicationHistoryBssid();
                final int _tmpRowId;
                _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
                _item.setRowId(_tmpRowId);
                final String _tmpBssId;
                // getString gives null for a NULL bssid; the numeric columns are read straight
                // into primitives.
                _tmpBssId = _cursor.getString(_cursorIndexOfBssId);
                _item.setBssId(_tmpBssId);
                final int _tmpFenceId;
                _tmpFenceId = _cursor.getInt(_cursorIndexOfFenceId);
                _item.setFenceId(_tmpFenceId);
                final int _tmpSignal;
                _tmpSignal = _cursor.getInt(_cursorIndexOfSignal);
                _item.setSignal(_tmpSignal);
                final float _tmpExit;
                _tmpExit = _cursor.getFloat(_cursorIndexOfExit);
                _item.setExit(_tmpExit);
                final float _tmpStay;
                _tmpStay = _cursor.getFloat(_cursorIndexOfStay);
                _item.setStay(_tmpStay);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query in finally keeps both from leaking
            // when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
