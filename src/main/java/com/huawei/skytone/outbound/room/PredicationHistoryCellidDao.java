/*
 * Declares Room operations on cellid_table for PredicationHistoryCellidRoomDefine;
 * PredicationHistoryCellidDao_Impl supplies their SQL and transactions.
 */
package com.huawei.skytone.outbound.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PredicationHistoryCellidDao {
    @Insert
    void insert(PredicationHistoryCellidRoomDefine... predicationHistoryCellidRoomDefineArr);

    @Delete
    void delete(PredicationHistoryCellidRoomDefine... predicationHistoryCellidRoomDefineArr);

    /**
     * Deletes only the listed rows by primary key; the no-argument deleteAll below empties the
     * table.
     */
    @Delete
    void deleteAll(List<PredicationHistoryCellidRoomDefine> list);

    @Update
    void update(PredicationHistoryCellidRoomDefine... predicationHistoryCellidRoomDefineArr);

    @Query("DELETE FROM cellid_table")
    void deleteAll();

    @Query("SELECT * FROM cellid_table")
    List<PredicationHistoryCellidRoomDefine> getAll();
}
