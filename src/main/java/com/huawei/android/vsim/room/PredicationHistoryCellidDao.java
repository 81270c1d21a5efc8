/*
 * Declares the read and write operations on cellid_table; PredicationHistoryCellidDao_Impl runs
 * each write inside a transaction.
 */
package com.huawei.android.vsim.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PredicationHistoryCellidDao {
    @Insert
    void insert(PredicationHistoryCellid... predicationHistoryCellid);

    @Delete
    void delete(PredicationHistoryCellid... predicationHistoryCellid);

    /**
     * Removes just the given entities by ID, unlike the no-argument deleteAll that clears the
     * table.
     */
    @Delete
    void deleteAll(List<PredicationHistoryCellid> predicationHistoryCellid);

    @Update
    void update(PredicationHistoryCellid... predicationHistoryCellid);

    @Query("DELETE FROM cellid_table")
    void deleteAll();

    @Query("SELECT * FROM cellid_table")
    List<PredicationHistoryCellid> getAll();
}
