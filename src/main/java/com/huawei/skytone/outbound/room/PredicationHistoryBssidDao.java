/*
 * Room DAO for bssid_table: reads every row, inserts, updates or deletes the given entities, and
 * can empty the table.
 */
package com.huawei.skytone.outbound.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PredicationHistoryBssidDao {
    @Query("SELECT * FROM bssid_table")
    List<PredicationHistoryBssidRoomDefine> getAll();

    @Insert
    void insert(PredicationHistoryBssidRoomDefine... users);

    @Update
    void update(PredicationHistoryBssidRoomDefine... users);

    @Delete
    void delete(PredicationHistoryBssidRoomDefine... users);

    /**
     * Deletes the rows that match the listed entities by primary key, unlike the no-argument
     * deleteAll, which clears the whole table.
     */
    @Delete
    void deleteAll(List<PredicationHistoryBssidRoomDefine> historyDefineList);

    @Query("DELETE FROM bssid_table")
    void deleteAll();
}
