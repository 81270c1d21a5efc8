/*
 * Queries on the reported-events table: an upsert keyed by the table's unique index, a delete by
 * station, a newest-first read capped at 1000 rows, and a full clear.
 */
package com.huawei.android.vsim.logic.basestationcheck.room;

import androidx.room.Dao;
import androidx.room.Query;

import com.huawei.android.vsim.logic.basestationcheck.model.ReportBaseStation;

import java.util.List;

@Dao
public interface ReportBaseStationDao {
    @Query("INSERT OR REPLACE INTO report_base_station(plmn,lac,cellid,status,timeStamp)"
            + " VALUES (:plmn,:lac,:cellid,:status,:timeStamp)")
    void insertItem(String plmn, int lac, long cellid, int status, long timeStamp);

    @Query("DELETE FROM report_base_station WHERE plmn = :plmn AND lac = :lac AND cellid = :cellid ")
    void deleteItem(String plmn, int lac, long cellid);

    /**
     * LIMIT 0,1000 means offset 0 and at most 1000 rows.
     */
    @Query("SELECT * FROM report_base_station ORDER BY ID DESC LIMIT 0,1000")
    List<ReportBaseStation> getAll();

    @Query("DELETE FROM report_base_station")
    void deleteAll();
}
