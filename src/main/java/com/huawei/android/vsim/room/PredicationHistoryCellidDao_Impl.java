/*
 * Carries out PredicationHistoryCellidDao against cellid_table through the RoomDatabase given to
 * the constructor. The constructor prepares one insert adapter, one delete adapter, one update
 * adapter and a shared DELETE-all statement. Each adapter's bind method maps entity fields onto
 * numbered parameters. The public write methods wrap these in a transaction that commits only when
 * setTransactionSuccessful is reached, so an exception on any entity leaves the whole batch
 * unapplied. getAll runs a plain SELECT and turns each cursor row into a new entity.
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

public final class PredicationHistoryCellidDao_Impl implements PredicationHistoryCellidDao {
    private final RoomDatabase __db;

    /**
     * Runs its statement once per entity, with the nine parameters filled by bind below.
     */
    private final EntityInsertionAdapter __insertionAdapterOfPredicationHistoryCellid;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPredicationHistoryCellid;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfPredicationHistoryCellid;

    /**
     * Reused across deleteAll calls; every acquire must be matched by a release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public PredicationHistoryCellidDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPredicationHistoryCellid = new EntityInsertionAdapter<PredicationHistoryCellid>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends NULL for a rowId of 0, so SQLite picks the ID; any other
                // rowId is inserted as is, and OR ABORT throws on a duplicate. Example: rowId 0
                // gets the next free ID, while rowId 9 is stored as 9 unless row 9 exists.
                return "INSERT OR ABORT INTO `cellid_table`(`ID`,`cell_id`,`lac`,`fence_id`,`signal_level`,`exit_probability`,`stay_probability`,`mcc`,`mnc`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PredicationHistoryCellid value) {
                // Positions: 1 ID, 2 cell_id, 3 lac, 4 fence_id, 5 signal_level, 6
                // exit_probability, 7 stay_probability, 8 mcc, 9 mnc. Moving a column in the SQL
                // needs the same move here.
                stmt.bindLong(1, value.getRowId());
                // Each of the four String fields gets its own null check so a null goes in as
                // bindNull; the int and float fields need none.
                if (value.getCellId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCellId());
                }
                if (value.getLac() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLac());
                }
                stmt.bindLong(4, value.getFenceId());
                stmt.bindLong(5, value.getSignal());
                // Floats widen exactly to double here, so getFloat in getAll returns the original
                // value.
                stmt.bindDouble(6, value.getExit());
                stmt.bindDouble(7, value.getStay());
                if (value.getMcc() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getMcc());
                }
                if (value.getMnc() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getMnc());
                }
            }
        };
        this.__deletionAdapterOfPredicationHistoryCellid = new EntityDeletionOrUpdateAdapter<PredicationHistoryCellid>(__db) {
            @Override
            public String createQuery() {
                // Matches on ID alone, ignoring other fields. An entity inserted with rowId 0
                // still holds 0 afterward, so it must be reloaded through getAll to delete its
                // row.
                return "DELETE FROM `cellid_table` WHERE `ID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PredicationHistoryCellid value) {
                stmt.bindLong(1, value.getRowId());
            }
        };
        this.__updateAdapterOfPredicationHistoryCellid = new EntityDeletionOrUpdateAdapter<PredicationHistoryCellid>(__db) {
            @Override
            public String createQuery() {
                // There are ten parameters: 1 to 9 follow the insert order and 10 is the WHERE ID.
                // Binding getRowId at both 1 and 10 leaves the key unchanged. Example: rowId 12
                // rewrites the other eight columns of row 12, or changes nothing if no row 12
                // exists.
                return "UPDATE OR ABORT `cellid_table` SET `ID` = ?,`cell_id` = ?,`lac` = ?,`fence_id` = ?,`signal_level` = ?,`exit_probability` = ?,`stay_probability` = ?,`mcc` = ?,`mnc` = ? WHERE `ID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PredicationHistoryCellid value) {
                stmt.bindLong(1, value.getRowId());
                if (value.getCellId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCellId());
                }
                if (value.getLac() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLac());
                }
                stmt.bindLong(4, value.getFenceId());
                stmt.bindLong(5, value.getSignal());
                stmt.bindDouble(6, value.getExit());
                stmt.bindDouble(7, value.getStay());
                if (value.getMcc() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getMcc());
                }
                if (value.getMnc() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getMnc());
                }
                stmt.bindLong(10, value.getRowId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM cellid_table";
                return query;
            }
        };
    }

    @Override
    public void insert(PredicationHistoryCellid... predicationHistoryCellid) {
        // One transaction covers every entity, so the inserts commit together or not at all.
        __db.beginTransaction();
        try {
            __insertionAdapterOfPredicationHistoryCellid.insert(predicationHistoryCellid);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(PredicationHistoryCellid... predicationHistoryCellid) {
        __db.beginTransaction();
        try {
            // Executes the DELETE once per entity; IDs with no matching row are passed over
            // silently.
            __deletionAdapterOfPredicationHistoryCellid.handleMultiple(predicationHistoryCellid);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll(List<PredicationHistoryCellid> predicationHistoryCellid) {
        __db.beginTransaction();
        try {
            // Same path as delete, taking a List instead of varargs.
            __deletionAdapterOfPredicationHistoryCellid.handleMultiple(predicationHistoryCellid);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(PredicationHistoryCellid... predicationHistoryCellid) {
        __db.beginTransaction();
        try {
            // Each entity updates at most its own row; a missing ID is not an error.
            __updateAdapterOfPredicationHistoryCellid.handleMultiple(predicationHistoryCellid);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Acquired outside the transaction and released in finally after endTransaction, so the
        // shared statement is freed even when the delete fails.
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
    public List<PredicationHistoryCellid> getAll() {
        final String _sql = "SELECT * FROM cellid_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Indexes are resolved by column name before the loop, so SELECT * column order is
            // irrelevant; a missing column throws.
            final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("ID");
            final int _cursorIndexOfCellId = _cursor.getColumnIndexOrThrow("cell_id");
            final int _cursorIndexOfLac = _cursor.getColumnIndexOrThrow("lac");
            final int _cursorIndexOfFenceId = _cursor.getColumnIndexOrThrow("fence_id");
            final int _cursorIndexOfSignal = _cursor.getColumnIndexOrThrow("signal_level");
            final int _cursorIndexOfExit = _cursor.getColumnIndexOrThrow("exit_probability");
            final int _cursorIndexOfStay = _cursor.getColumnIndexOrThrow("stay_probability");
            final int _cursorIndexOfMcc = _cursor.getColumnIndexOrThrow("mcc");
            final int _cursorIndexOfMnc = _cursor.getColumnIndexOrThrow("mnc");
            // Presized from getCount; an empty table returns an empty list.
            final List<PredicationHistoryCellid> _result = new ArrayList<PredicationHistoryCellid>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PredicationHistoryCellid _item;
                _item = new PredicationHistoryCellid();
                final int _tmpRowId;
                _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
                _item.setRowId(_tmpRowId);
                final String _tmpCellId;
                // getString yields null for a NULL value, so cellId, lac, mcc and mnc can come
                // back null.
                _tmpCellId = _cursor.getString(_cursorIndexOfCellId);
                _item.setCellId(_tmpCellId);
                final String _tmpLac;
                _tmpLac = _cursor.getString(_cursorIndexOfLac);
                _item.setLac(_tmpLac);
                final int _tmpFenceId;
                _tmpFenceId = _cursor.getInt(_cursorIndexOfFenceId);
                _item.setFenceId(_tmpFenceId);
                final int _tmpSignal;
                _tmpSignal = _cursor.getInt(_cursorIndexOfSignal);
                _item.setSignal(_tmpSignal);
                final float _tmpExit;
                // Read as float, the same width the entity holds.
                _tmpExit = _cursor.getFloat(_cursorIndexOfExit);
                _item.setExit(_tmpExit);
                final float _tmpStay;
                _tmpStay = _cursor.getFloat(_cursorIndexOfStay);
                _item.setStay(_tmpStay);
                final String _tmpMcc;
                _tmpMcc = _cursor.getString(_cursorIndexOfMcc);
                _item.setMcc(_tmpMcc);
                final String _tmpMnc;
                _tmpMnc = _cursor.getString(_cursorIndexOfMnc);
                _item.setMnc(_tmpMnc);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Releasing the cursor and pooled query in finally keeps them from leaking if mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
