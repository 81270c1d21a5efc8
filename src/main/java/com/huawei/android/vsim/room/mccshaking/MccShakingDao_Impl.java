/*
 * Implements MccShakingDao on a RoomDatabase, and every method works only through __db and the
 * helpers the constructor prepares: one insertion adapter per entity and one reusable delete
 * statement per table. Each insert and delete runs in its own transaction, marked successful only
 * after the statement returns, so an exception ends it with a rollback. Delete statements are
 * acquired before the transaction and released in finally after endTransaction, so the next call
 * can reuse them. The query builds a pooled RoomSQLiteQuery, binds four arguments and reads the
 * cursor into fence objects. It always closes the cursor and releases the query.
 */
package com.huawei.android.vsim.room.mccshaking;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Mcc Shaking Dao Impl
 *
 */
@SuppressWarnings("all")
public final class MccShakingDao_Impl implements MccShakingDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfMccShakingFenceInfo;

    private final EntityInsertionAdapter __insertionAdapterOfMccShakingCellInfo;

    private final SharedSQLiteStatement __preparedStmtOfDeleteMccShakingFenceInfoWithMcc;

    private final SharedSQLiteStatement __preparedStmtOfDeleteMccShakingCellInfoWithMcc;

    public MccShakingDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMccShakingFenceInfo =
                new EntityInsertionAdapter<MccShakingFenceInfo>(__db) {
                    @Override
                    public String createQuery() {
                        // OR ABORT: inserting a fence whose mcc, the primary key, already exists
                        // raises a constraint error, and the surrounding transaction is rolled
                        // back.
                        return "INSERT OR ABORT INTO `mcc_shaking_fence_info`(`mcc`,`dataType`) VALUES (?,?)";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, MccShakingFenceInfo value) {
                        if (value.getMcc() == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindString(1, value.getMcc());
                        }
                        // dataType is a primitive int, so it is always bound and never NULL.
                        stmt.bindLong(2, value.getDataType());
                    }
                };
        this.__insertionAdapterOfMccShakingCellInfo =
                new EntityInsertionAdapter<MccShakingCellInfo>(__db) {
                    @Override
                    public String createQuery() {
                        return "INSERT OR ABORT INTO `mcc_shaking_cell_info`(`ID`,`parentMcc`,`mcc`,`mnc`,`cellId`,"
                                + "`lac`) VALUES (nullif(?, 0),?,?,?,?,?)";
                    }

                    @Override
                    public void bind(SupportSQLiteStatement stmt, MccShakingCellInfo value) {
                        // Binding positions follow the column list: 1 ID, 2 parentMcc, 3 mcc, 4
                        // mnc, 5 cellId, 6 lac.
                        stmt.bindLong(1, value.getRowId());
                        // Each string field that is null is stored as SQL NULL rather than as
                        // text.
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
        this.__preparedStmtOfDeleteMccShakingFenceInfoWithMcc =
                new SharedSQLiteStatement(__db) {
                    @Override
                    public String createQuery() {
                        final String _query = "DELETE FROM mcc_shaking_fence_info where mcc = ?";
                        return _query;
                    }
                };
        this.__preparedStmtOfDeleteMccShakingCellInfoWithMcc =
                new SharedSQLiteStatement(__db) {
                    @Override
                    public String createQuery() {
                        final String _query = "DELETE FROM mcc_shaking_cell_info where parentMcc = ?";
                        return _query;
                    }
                };
    }

    @Override
    public void insertMccShakingFenceInfo(MccShakingFenceInfo fenceInfo) {
        // Single-row insert: a duplicate mcc aborts, and the exception propagates after
        // endTransaction rolls back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfMccShakingFenceInfo.insert(fenceInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertMccShakingCellInfo(List<MccShakingCellInfo> cellInfo) {
        __db.beginTransaction();
        try {
            // All rows of the list share one transaction, so if any row aborts, none of the list
            // is kept; an empty list inserts nothing.
            __insertionAdapterOfMccShakingCellInfo.insert(cellInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteMccShakingFenceInfoWithMcc(String mcc) {
        // The shared statement is taken outside the transaction and released last in finally, so
        // it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMccShakingFenceInfoWithMcc.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // Binding NULL makes the condition mcc = NULL, which matches no row in SQL, so a null
            // mcc deletes nothing.
            if (mcc == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, mcc);
            }
            // Removes every row with this mcc; zero matches is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteMccShakingFenceInfoWithMcc.release(_stmt);
        }
    }

    @Override
    public void deleteMccShakingCellInfoWithMcc(String mcc) {
        // Same pattern as the fence delete, but keyed on parentMcc, so it removes all cells
        // decoded for that fence.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMccShakingCellInfoWithMcc.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (mcc == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, mcc);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteMccShakingCellInfoWithMcc.release(_stmt);
        }
    }

    @Override
    public List<MccShakingFenceInfo> queryMccShakingFence(String mcc, String mnc, String cellId,
            String lac) {
        final String _sql =
                "SELECT * FROM mcc_shaking_fence_info INNER JOIN mcc_shaking_cell_info ON"
                + " mcc_shaking_cell_info."
                        + "parentMcc = mcc_shaking_fence_info.mcc WHERE mcc_shaking_cell_info.mcc = ? AND"
                        + " mcc_shaking_cell_info.mnc = ? AND mcc_shaking_cell_info.cellId = ? AND"
                        + " mcc_shaking_cell_info.lac = ?";
        // Acquires a pooled query with four argument slots; it is released in the finally below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        // A null argument binds NULL, and an equality with NULL never matches, so the result is
        // then empty.
        if (mcc == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mcc);
        }
        _argIndex = 2;
        if (mnc == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mnc);
        }
        _argIndex = 3;
        if (cellId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cellId);
        }
        _argIndex = 4;
        if (lac == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lac);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up once by name before the loop; getColumnIndexOrThrow
            // throws if a name is absent.
            final int _cursorIndexOfMccShakingFenceInfoMcc = _cursor.getColumnIndexOrThrow("mcc");
            final int _cursorIndexOfMccShakingFenceInfoDataType = _cursor.getColumnIndexOrThrow("dataType");
            // The joined row carries an mcc column from both tables, and this lookup asks for the
            // same name as the fence lookup above.
            final int _cursorIndexOfMccShakingCellInfoMcc = _cursor.getColumnIndexOrThrow("mcc");
            // Presized to the row count; no matching rows gives an empty list, never null.
            final List<MccShakingFenceInfo> _result = new ArrayList<MccShakingFenceInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MccShakingFenceInfo _item;
                _item = new MccShakingFenceInfo();
                final String _tmpMccShakingFenceInfoMcc;
                _tmpMccShakingFenceInfoMcc = _cursor.getString(_cursorIndexOfMccShakingFenceInfoMcc);
                _item.setMcc(_tmpMccShakingFenceInfoMcc);
                final int _tmpMccShakingFenceInfoDataType;
                _tmpMccShakingFenceInfoDataType = _cursor.getInt(_cursorIndexOfMccShakingFenceInfoDataType);
                _item.setDataType(_tmpMccShakingFenceInfoDataType);
                final String _tmpMccShakingCellInfoMcc;
                _tmpMccShakingCellInfoMcc = _cursor.getString(_cursorIndexOfMccShakingCellInfoMcc);
                // This second setMcc replaces the value set above, so the item keeps the string
                // read from this index.
                _item.setMcc(_tmpMccShakingCellInfoMcc);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
