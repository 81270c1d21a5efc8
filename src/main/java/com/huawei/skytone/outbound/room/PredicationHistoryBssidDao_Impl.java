/*
 * Stores and loads PredicationHistoryBssidRoomDefine objects in bssid_table through Room. The
 * constructor builds one reusable statement per write kind: insert, delete by ID, full-row update
 * by ID, and clear table. All of them are bound to the same RoomDatabase. Each write method runs
 * its statement inside a transaction that commits only if the call returns normally. Insert does
 * not write new IDs back into the objects, so inserted objects keep their old rowId and must be
 * reloaded with getAll before they can be updated or deleted.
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

public final class PredicationHistoryBssidDao_Impl implements PredicationHistoryBssidDao {
    /**
     * The single database that every statement and query below runs against; the transactions
     * begun on it cover the statements the adapters execute.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<PredicationHistoryBssidRoomDefine> __insertionAdapterOfPredicationHistoryBssidRoomDefine;
    private final EntityDeletionOrUpdateAdapter<PredicationHistoryBssidRoomDefine> __deletionAdapterOfPredicationHistoryBssidRoomDefine;
    private final EntityDeletionOrUpdateAdapter<PredicationHistoryBssidRoomDefine> __updateAdapterOfPredicationHistoryBssidRoomDefine;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public PredicationHistoryBssidDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Binds entity fields to placeholders 1–6 in the column order of the INSERT text below, so
        // changing one order without the other puts values in the wrong columns.
        this.__insertionAdapterOfPredicationHistoryBssidRoomDefine = new EntityInsertionAdapter<PredicationHistoryBssidRoomDefine>(roomDatabase) {

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PredicationHistoryBssidRoomDefine predicationHistoryBssidRoomDefine) {
                supportSQLiteStatement.bindLong(1, predicationHistoryBssidRoomDefine.getRowId());
                // A null BSSID is stored as SQL NULL, and getAll reads it back as null.
                if (predicationHistoryBssidRoomDefine.getBssId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, predicationHistoryBssidRoomDefine.getBssId());
                }
                supportSQLiteStatement.bindLong(3, predicationHistoryBssidRoomDefine.getFenceId());
                supportSQLiteStatement.bindLong(4, predicationHistoryBssidRoomDefine.getSignal());
                supportSQLiteStatement.bindDouble(5, predicationHistoryBssidRoomDefine.getExit());
                supportSQLiteStatement.bindDouble(6, predicationHistoryBssidRoomDefine.getStay());
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // nullif(?, 0) turns a rowId of 0 into NULL, so SQLite assigns the next ID; a
                // nonzero rowId is inserted as given. With OR ABORT, a clash with an existing ID
                // throws, and the whole batch is rolled back. Example: a rowId of 0 gets a fresh
                // ID, while a rowId of 5 with row 5 already present throws.
                return "INSERT OR ABORT INTO `bssid_table` (`ID`,`bssid`,`fence_id`,`signal_level`,`exit_probability`,`stay_probability`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
        this.__deletionAdapterOfPredicationHistoryBssidRoomDefine = new EntityDeletionOrUpdateAdapter<PredicationHistoryBssidRoomDefine>(roomDatabase) {

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PredicationHistoryBssidRoomDefine predicationHistoryBssidRoomDefine) {
                // Only the primary key is bound, so the other fields are ignored; an object whose
                // rowId matches no row deletes nothing and raises no error.
                supportSQLiteStatement.bindLong(1, predicationHistoryBssidRoomDefine.getRowId());
            }

            @Override // androidx.room.SharedSQLiteStatement, androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                return "DELETE FROM `bssid_table` WHERE `ID` = ?";
            }
        };
        this.__updateAdapterOfPredicationHistoryBssidRoomDefine = new EntityDeletionOrUpdateAdapter<PredicationHistoryBssidRoomDefine>(roomDatabase) {

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement supportSQLiteStatement, PredicationHistoryBssidRoomDefine predicationHistoryBssidRoomDefine) {
                // Placeholders 1–6 fill the SET list and 7 fills the WHERE clause; both take
                // getRowId, so ID is rewritten with its own value and a row that is not found is
                // simply left alone.
                supportSQLiteStatement.bindLong(1, predicationHistoryBssidRoomDefine.getRowId());
                if (predicationHistoryBssidRoomDefine.getBssId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, predicationHistoryBssidRoomDefine.getBssId());
                }
                supportSQLiteStatement.bindLong(3, predicationHistoryBssidRoomDefine.getFenceId());
                supportSQLiteStatement.bindLong(4, predicationHistoryBssidRoomDefine.getSignal());
                supportSQLiteStatement.bindDouble(5, predicationHistoryBssidRoomDefine.getExit());
                supportSQLiteStatement.bindDouble(6, predicationHistoryBssidRoomDefine.getStay());
                supportSQLiteStatement.bindLong(7, predicationHistoryBssidRoomDefine.getRowId());
            }

            @Override // androidx.room.SharedSQLiteStatement, androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                return "UPDATE OR ABORT `bssid_table` SET `ID` = ?,`bssid` = ?,`fence_id` = ?,`signal_level` = ?,`exit_probability` = ?,`stay_probability` = ? WHERE `ID` = ?";
            }
        };
        // Clears every row of bssid_table; it is compiled once and reused across deleteAll() calls
        // through acquire and release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM bssid_table";
            }
        };
    }

    @Override // com.huawei.skytone.outbound.room.PredicationHistoryBssidDao
    public void insert(PredicationHistoryBssidRoomDefine... predicationHistoryBssidRoomDefineArr) {
        // Room check that throws if a coroutine-based transaction is active on this thread, since
        // this blocking call may not join it.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Runs the INSERT once per element in array order; all elements commit together, or
            // none do if any one throws.
            this.__insertionAdapterOfPredicationHistoryBssidRoomDefine.insert(predicationHistoryBssidRoomDefineArr);
            this.__db.setTransactionSuccessful();
        } finally {
            // Runs even when the insert threw; if setTransactionSuccessful was not reached, the
            // transaction rolls back.
            this.__db.endTransaction();
        }
    }

    @Override // com.huawei.skytone.outbound.room.PredicationHistoryBssidDao
    public void delete(PredicationHistoryBssidRoomDefine... predicationHistoryBssidRoomDefineArr) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple runs the DELETE once per element, and the summed row count it returns
            // is discarded.
            this.__deletionAdapterOfPredicationHistoryBssidRoomDefine.handleMultiple(predicationHistoryBssidRoomDefineArr);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.huawei.skytone.outbound.room.PredicationHistoryBssidDao
    public void deleteAll(List<PredicationHistoryBssidRoomDefine> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Despite its name, this removes only the listed rows, matched by ID; the no-argument
            // deleteAll is the one that empties the table.
            this.__deletionAdapterOfPredicationHistoryBssidRoomDefine.handleMultiple(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.huawei.skytone.outbound.room.PredicationHistoryBssidDao
    public void update(PredicationHistoryBssidRoomDefine... predicationHistoryBssidRoomDefineArr) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfPredicationHistoryBssidRoomDefine.handleMultiple(predicationHistoryBssidRoomDefineArr);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.huawei.skytone.outbound.room.PredicationHistoryBssidDao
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

    @Override // com.huawei.skytone.outbound.room.PredicationHistoryBssidDao
    public List<PredicationHistoryBssidRoomDefine> getAll() {
        // A pooled query with zero bind arguments, released in the finally block so the pool can
        // hand it out again.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM bssid_table", 0);
        this.__db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and no cancellation signal is
        // used; the finally block closes it.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Indexes are looked up by name once, before the loop, so a missing column throws here
            // instead of yielding partial rows.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "ID");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "bssid");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "fence_id");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "signal_level");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "exit_probability");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "stay_probability");
            // Presized to the row count; an empty table yields an empty list, not null.
            ArrayList<PredicationHistoryBssidRoomDefine> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                PredicationHistoryBssidRoomDefine predicationHistoryBssidRoomDefine = new PredicationHistoryBssidRoomDefine();
                predicationHistoryBssidRoomDefine.setRowId(query.getInt(columnIndexOrThrow));
                predicationHistoryBssidRoomDefine.setBssId(query.getString(columnIndexOrThrow2));
                predicationHistoryBssidRoomDefine.setFenceId(query.getInt(columnIndexOrThrow3));
                predicationHistoryBssidRoomDefine.setSignal(query.getInt(columnIndexOrThrow4));
                // Probabilities were stored as doubles widened from float, so getFloat returns the
                // same float value that was saved.
                predicationHistoryBssidRoomDefine.setExit(query.getFloat(columnIndexOrThrow5));
                predicationHistoryBssidRoomDefine.setStay(query.getFloat(columnIndexOrThrow6));
                arrayList.add(predicationHistoryBssidRoomDefine);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
