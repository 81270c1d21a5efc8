package com.huawei.skytone.nonresident.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.huawei.hms.network.networkkit.api.CountryEntity;

import java.util.List;
import java.util.Set;

/**
 * 国家列表数据库操作类
 */
@Dao
public interface CountryDao {

    /**
     * 按国家mcc删除国家
     *
     * @param countryMccs 国家mcc
     * @return 删除的行数
     */
    @Query("DELETE FROM country WHERE countryMcc IN (:countryMccs)")
    int a(Set<String> countryMccs);

    /**
     * 按归属地mcc删除国家
     *
     * @param homeMccs 归属地mcc
     * @return 删除的行数
     */
    @Query("DELETE FROM country WHERE homeMcc IN (:homeMccs)")
    int b(Set<String> homeMccs);

    /**
     * 插入国家，已有的同一国家被替换
     *
     * @param countries 国家列表
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void c(List<CountryEntity> countries);

    /**
     * 查询全部国家
     *
     * @return 国家列表
     */
    @Query("SELECT * FROM country")
    List<CountryEntity> getCountries();
}
