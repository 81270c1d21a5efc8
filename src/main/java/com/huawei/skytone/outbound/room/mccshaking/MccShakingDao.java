package com.huawei.skytone.outbound.room.mccshaking;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * mcc 4s黑名单数据库操作类
 *
 */
@Dao
public interface MccShakingDao {

    /**
     * 插入一条 mcc 电子围栏规则数据
     *
     * @param fenceinfo mcc 电子围栏规则数据
     */
    @Insert
    void insertMccShakingFenceInfo(MccShakingFenceInfoRoomDefine fenceinfo);


    /**
     * 插入小区定位的小区信息
     *
     * @param info 小区数据
     */
    @Insert
    void insertMccShakingCellInfo(List<MccShakingCellInfoRoomDefine> info);

    /**
     * 删除 mcc 规则数据
     *
     * @param mcc mcc
     */
    @Query("DELETE FROM mcc_shaking_fence_info where mcc = :mcc")
    void deleteMccShakingFenceInfoWithMcc(String mcc);

    /**
     * 删除 mcc 地理信息下载的小区信息
     *
     * @param mcc mcc
     */
    @Query("DELETE FROM mcc_shaking_cell_info where parentMcc = :mcc")
    void deleteMccShakingCellInfoWithMcc(String mcc);

    /**
     * 检查是否在shaking名单中有一样的4s数据
     *
     * @param mcc mcc
     * @param mnc mnc
     * @param cellId cellId
     * @param lac lac
     * @return mccShakingFenceinfoData if can find the fence
     */
    @Query("SELECT * FROM mcc_shaking_fence_info INNER JOIN mcc_shaking_cell_info ON "
            + "mcc_shaking_cell_info.parentMcc = mcc_shaking_fence_info.mcc WHERE mcc_shaking_cell_info.mcc = :mcc AND "
            + "mcc_shaking_cell_info.mnc = :mnc AND mcc_shaking_cell_info.cellId = :cellId AND "
            + "mcc_shaking_cell_info.lac = :lac")
    List<MccShakingFenceInfoRoomDefine> queryMccShakingFence(String mcc, String mnc, String cellId, String lac);
}
