/*
 * Stores and loads PredicationHistoryCellidRoomDefine objects in cellid_table through Room. The
 * constructor builds one reusable statement per write kind: insert, delete by ID, full-row update
 * by ID, and clear table. All of them share one RoomDatabase. Each write method wraps its
 * statement in a transaction that commits only when the call returns normally, so a batch is
 * applied entirely or not at all. getAll copies all nine columns of every row into new objects.
 * Insert leaves each object's rowId unchanged, so objects must be reloaded through getAll before
 * their new IDs can be used for update or delete.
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

public final class PredicationHistoryCellidDao_Impl implements PredicationHistoryCellidDao {
    /**
     * The single database that every statement and query below runs against; the transactions
     * begun on it cover the statements the adapters execute.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<PredicationHistoryCellidRoomDefine> __insertionAdapterOfPredicationHistoryCellidRoomDefine;
    private final EntityDeletionOrUpdateAdapter<PredicationHistoryCellidRoomDefine> __deletionAdapterOfPredicationHistoryCellidRoomDefine;
    private final EntityDeletionOrUpdateAdapter<PredicationHistoryCellidRoomDefine> __updateAdapterOfPredicationHistoryCellidRoomDefine;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public PredicationHistoryCellidDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Binds placeholders 1–9 in the column order of the INSERT text below; the two orders must
        // change together, or values land in the wrong columns.
        this.__insertionAdapterOfPredicationHistoryCellidRoomDefine = new EntityInsertionAdapter<PredicationHistoryCellidRoomDefine>(roomDatabase) {

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PredicationHistoryCellidRoomDefine predicationHistoryCellidRoomDefine) {
                supportSQLiteStatement.bindLong(1, predicationHistoryCellidRoomDefine.getRowId());
                // Each of the four string fields (cell ID, LAC, MCC, MNC) is stored as SQL NULL
                // when null and read back as null by getAll.
                if (predicationHistoryCellidRoomDefine.getCellId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, predicationHistoryCellidRoomDefine.getCellId());
                }
                if (predicationHistoryCellidRoomDefine.getLac() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, predicationHistoryCellidRoomDefine.getLac());
                }
                supportSQLiteStatement.bindLong(4, predicationHistoryCellidRoomDefine.getFenceId());
                supportSQLiteStatement.bindLong(5, predicationHistoryCellidRoomDefine.getSignal());
                supportSQLiteStatement.bindDouble(6, predicationHistoryCellidRoomDefine.getExit());
                supportSQLiteStatement.bindDouble(7, predicationHistoryCellidRoomDefine.getStay());
                if (predicationHistoryCellidRoomDefine.getMcc() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, predicationHistoryCellidRoomDefine.getMcc());
                }
                if (predicationHistoryCellidRoomDefine.getMnc() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, predicationHistoryCellidRoomDefine.getMnc());
                }
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // nullif(?, 0) turns a rowId of 0 into NULL, so SQLite picks the next ID, while a
                // nonzero rowId is inserted as given. OR ABORT makes a duplicate ID throw, which
                // rolls back the entire batch. Example: inserting rowIds 0 and 3 when row 3 exists
                // stores neither.
                return "INSERT OR ABORT INTO `cellid_table` (`ID`,`cell_id`,`lac`,`fence_id`,`signal_level`,`exit_probability`,`stay_probability`,`mcc`,`mnc`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }
        };
        this.__deletionAdapterOfPredicationHistoryCellidRoomDefine = new EntityDeletionOrUpdateAdapter<PredicationHistoryCellidRoomDefine>(roomDatabase) {

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PredicationHistoryCellidRoomDefine predicationHistoryCellidRoomDefine) {
                // Only the primary key is bound, so the other fields are ignored; a rowId that
                // matches no row deletes nothing and raises no error.
                supportSQLiteStatement.bindLong(1, predicationHistoryCellidRoomDefine.getRowId());
            }

            @Override // androidx.room.SharedSQLiteStatement, androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                return "DELETE FROM `cellid_table` WHERE `ID` = ?";
            }
        };
        this.__updateAdapterOfPredicationHistoryCellidRoomDefine = new EntityDeletionOrUpdateAdapter<PredicationHistoryCellidRoomDefine>(roomDatabase) {

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PredicationHistoryCellidRoomDefine predicationHistoryCellidRoomDefine) {
                // Placeholders 1–9 fill the SET list and 10 fills the WHERE clause; both ID
                // bindings use getRowId, so the key stays unchanged and an unmatched rowId updates
                // nothing.
                supportSQLiteStatement.bindLong(1, predicationHistoryCellidRoomDefine.getRowId());
                if (predicationHistoryCellidRoomDefine.getCellId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, predicationHistoryCellidRoomDefine.getCellId());
                }
                if (predicationHistoryCellidRoomDefine.getLac() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, predicationHistoryCellidRoomDefine.getLac());
                }
                supportSQLiteStatement.bindLong(4, predicationHistoryCellidRoomDefine.getFenceId());
                supportSQLiteStatement.bindLong(5, predicationHistoryCellidRoomDefine.getSignal());
                supportSQLiteStatement.bindDouble(6, predicationHistoryCellidRoomDefine.getExit());
                supportSQLiteStatement.bindDouble(7, predicationHistoryCellidRoomDefine.getStay());
                if (predicationHistoryCellidRoomDefine.getMcc() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, predicationHistoryCellidRoomDefine.getMcc());
                }
                if (predicationHistoryCellidRoomDefine.getMnc() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, predicationHistoryCellidRoomDefine.getMnc());
                }
                // This final binding must stay at 10, matching the WHERE placeholder after the
                // nine SET columns.
                supportSQLiteStatement.bindLong(10, predicationHistoryCellidRoomDefine.getRowId());
            }

            @Override // androidx.room.SharedSQLiteStatement, androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                return "UPDATE OR ABORT `cellid_table` SET `ID` = ?,`cell_id` = ?,`lac` = ?,`fence_id` = ?,`signal_level` = ?,`exit_probability` = ?,`stay_probability` = ?,`mcc` = ?,`mnc` = ? WHERE `ID` = ?";
            }
        };
        // Clears every row of cellid_table; it is compiled once and reused across deleteAll()
        // calls through acquire and release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM cellid_table";
            }
        };
    }

    @Override // com.huawei.skytone.outbound.room.PredicationHistoryCellidDao
    public void insert(PredicationHistoryCellidRoomDefine... predicationHistoryCellidRoomDefineArr) {
        // Room check that throws if a coroutine-based transaction is active on this thread, since
        // this blocking call may not join it.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Runs the INSERT once per element in array order; an exception from any element skips
            // setTransactionSuccessful, so the finally block rolls every element back.
            this.__insertionAdapterOfPredicationHistoryCellidRoomDefine.insert(predicationHistoryCellidRoomDefineArr);
            this.__db.setTransactionSuccessful();
        } finally {
            // Runs on both the normal and the exception path; without setTransactionSuccessful it
            // rolls the transaction back.
            this.__db.endTransaction();
        }
    }

    @Override // com.huawei.skytone.outbound.room.PredicationHistoryCellidDao
    public void delete(PredicationHistoryCellidRoomDefine... predicationHistoryCellidRoomDefineArr) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple runs the DELETE once per element, and the summed count of removed
            // rows it returns is discarded.
            this.__deletionAdapterOfPredicationHistoryCellidRoomDefine.handleMultiple(predicationHistoryCellidRoomDefineArr);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.huawei.skytone.outbound.room.PredicationHistoryCellidDao
    public void deleteAll(List<PredicationHistoryCellidRoomDefine> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Despite its name, this removes only the listed rows by ID, using the same adapter as
            // delete(...); the no-argument deleteAll empties the table.
            this.__deletionAdapterOfPredicationHistoryCellidRoomDefine.handleMultiple(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.huawei.skytone.outbound.room.PredicationHistoryCellidDao
    public void update(PredicationHistoryCellidRoomDefine... predicationHistoryCellidRoomDefineArr) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Each element gets its own UPDATE inside one transaction, so a failure partway leaves
            // none of the earlier rows changed.
            this.__updateAdapterOfPredicationHistoryCellidRoomDefine.handleMultiple(predicationHistoryCellidRoomDefineArr);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.huawei.skytone.outbound.room.PredicationHistoryCellidDao
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released only after it ends, so the shared statement
        // stays marked in use while it runs here.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Placed in finally after endTransaction, so the statement is returned for reuse even
            // when executeUpdateDelete throws.
            this.__preparedStmtOfDeleteAll.release(acquire);
        }
    }

    @Override // com.huawei.skytone.outbound.room.PredicationHistoryCellidDao
    public List<PredicationHistoryCellidRoomDefine> getAll() {
        // A pooled query with zero bind arguments, released in the finally block so the pool can
        // reuse it.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM cellid_table", 0);
        this.__db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and no cancellation signal is
        // used; the finally block closes the cursor.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // All nine indexes are resolved by name once, before the loop, so a missing column
            // throws here instead of yielding half-filled objects.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "ID");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "cell_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "lac");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "fence_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "signal_level");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "exit_probability");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "stay_probability");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "mcc");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "mnc");
            // Presized to the row count; an empty table returns an empty list, not null.
            ArrayList<PredicationHistoryCellidRoomDefine> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                PredicationHistoryCellidRoomDefine predicationHistoryCellidRoomDefine = new PredicationHistoryCellidRoomDefine();
                predicationHistoryCellidRoomDefine.setRowId(query.getInt(columnIndexOrThrow));
                // The cell ID, LAC, MCC and MNC columns are read with getString and may come back
                // null.
                predicationHistoryCellidRoomDefine.setCellId(query.getString(columnIndexOrThrow2));
                predicationHistoryCellidRoomDefine.setLac(query.getString(columnIndexOrThrow3));
                predicationHistoryCellidRoomDefine.setFenceId(query.getInt(columnIndexOrThrow4));
                predicationHistoryCellidRoomDefine.setSignal(query.getInt(columnIndexOrThrow5));
                // Probabilities were stored as doubles widened from float, so getFloat returns the
                // same float value that was saved.
                predicationHistoryCellidRoomDefine.setExit(query.getFloat(columnIndexOrThrow6));
                predicationHistoryCellidRoomDefine.setStay(query.getFloat(columnIndexOrThrow7));
                predicationHistoryCellidRoomDefine.setMcc(query.getString(columnIndexOrThrow8));
                predicationHistoryCellidRoomDefine.setMnc(query.getString(columnIndexOrThrow9));
                arrayList.add(predicationHistoryCellidRoomDefine);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
