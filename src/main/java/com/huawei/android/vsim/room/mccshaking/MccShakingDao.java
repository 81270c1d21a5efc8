/*
 * Room data access for the two mcc shaking tables: it inserts fences and their cells, deletes both
 * by mcc, and finds the fences that hold a given cell.
 */
package com.huawei.android.vsim.room.mccshaking;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * Mcc Shaking Dao
 *
 */
@Dao
public interface MccShakingDao
{
    @Insert
    void insertMccShakingFenceInfo(MccShakingFenceInfo fenceInfo);

    @Insert
    void insertMccShakingCellInfo(List<MccShakingCellInfo> cellInfo);

    @Query("DELETE FROM mcc_shaking_fence_info where mcc = :mcc")
    void deleteMccShakingFenceInfoWithMcc(String mcc);

    /**
     * Cells are removed by their parent fence's mcc, not by their own mcc column.
     */
    @Query("DELETE FROM mcc_shaking_cell_info where parentMcc = :mcc")
    void deleteMccShakingCellInfoWithMcc(String mcc);

    /**
     * Returns the fence rows whose mcc equals the parentMcc of any cell row matching all four
     * given values; no match gives an empty list.
     */
    @Query("SELECT * FROM mcc_shaking_fence_info"
            + " INNER JOIN mcc_shaking_cell_info"
            + " ON mcc_shaking_cell_info.parentMcc"
            + " = mcc_shaking_fence_info.mcc"
            + " WHERE mcc_shaking_cell_info.mcc"
            + " = :mcc AND mcc_shaking_cell_info.mnc"
            + " = :mnc AND mcc_shaking_cell_info.cellId"
            + " = :cellId AND mcc_shaking_cell_info.lac"
            + " = :lac")
    List<MccShakingFenceInfo> queryMccShakingFence(String mcc, String mnc, String cellId, String lac);
}
