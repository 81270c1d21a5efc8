/*
 * Declares the operations on bssid_table; PredicationHistoryBssidDao_Impl runs each write inside a
 * transaction and runs getAll as a plain query.
 */
package com.huawei.android.vsim.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PredicationHistoryBssidDao {
    @Insert
    void insert(PredicationHistoryBssid... predicationHistoryBssid);

    @Delete
    void delete(PredicationHistoryBssid... predicationHistoryBssid);

    /**
     * Deletes only the listed rows, matched by ID; the no-argument deleteAll below empties the
     * whole table.
     */
    @Delete
    void deleteAll(List<PredicationHistoryBssid> predicationHistoryBssid);

    @Update
    void update(PredicationHistoryBssid... predicationHistoryBssid);

    @Query("DELETE FROM bssid_table")
    void deleteAll();

    @Query("SELECT * FROM bssid_table")
    List<PredicationHistoryBssid> getAll();
}
