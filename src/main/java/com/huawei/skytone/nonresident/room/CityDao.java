package com.huawei.skytone.nonresident.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.huawei.hms.network.networkkit.api.CityEntity;

import java.util.List;
import java.util.Set;

/**
 * 城市列表数据库操作类
 */
@Dao
public interface CityDao {

    /**
     * 按国家mcc删除城市
     *
     * @param countryMccs 国家mcc
     * @return 删除的行数
     */
    @Query("DELETE FROM city WHERE countryMcc IN (:countryMccs)")
    int a(Set<String> countryMccs);

    /**
     * 按归属地mcc删除城市
     *
     * @param homeMccs 归属地mcc
     * @return 删除的行数
     */
    @Query("DELETE FROM city WHERE homeMcc IN (:homeMccs)")
    int b(Set<String> homeMccs);

    /**
     * 插入城市，已有的同一城市被替换
     *
     * @param cities 城市列表
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void c(List<CityEntity> cities);

    /**
     * 按主键（归属地mcc、城市id）更新城市
     *
     * @param cities 城市列表
     */
    @Update
    void d(List<CityEntity> cities);

    /**
     * 按城市id删除城市
     *
     * @param cityIds 城市id
     * @return 删除的行数
     */
    @Query("DELETE FROM city WHERE cityId IN (:cityIds)")
    int deleteByCityId(Set<String> cityIds);

    /**
     * 查询全部城市
     *
     * @return 城市列表
     */
    @Query("SELECT * FROM city")
    List<CityEntity> getCities();
}
