package com.huawei.android.vsim.logic.basestationcheck.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.huawei.android.vsim.logic.basestationcheck.model.FixedBaseStation;

import java.util.List;

/**
 * Access to the preset base station table.
 */
@Dao
public interface FixedBaseStationDao {
    /**
     * 根据 plmn, cellid, lac 查询该基站在预置基站中的个数
     *
     * @param plmn plmn
     * @param lac lac
     * @param cellid cellid
     * @return 数据库中该基站个数
     */
    @Query("SELECT COUNT(*) FROM fixed_base_station WHERE plmn = :plmn AND lac = :lac AND cellid = :cellid ")
    int queryFixedBaseStation(String plmn, int lac, long cellid);

    /**
     * Plain insert with ABORT on conflict; no unique index exists on this table, so repeats are
     * kept.
     */
    @Insert
    void insertAll(List<FixedBaseStation> fixedBaseStations);

    @Query("DELETE FROM fixed_base_station")
    void deleteAll();
}
