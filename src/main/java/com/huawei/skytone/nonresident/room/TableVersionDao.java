package com.huawei.skytone.nonresident.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * 数据表版本记录操作类
 */
@Dao
public interface TableVersionDao {

    /**
     * 查询数据表的版本记录数
     *
     * @param tableName 数据表名
     * @return 记录数，0表示没有记录
     */
    @Query("SELECT COUNT(*) FROM table_version WHERE tableName = :tableName")
    int count(String tableName);

    /**
     * 记录数据表的版本，已有记录时替换
     *
     * @param version 版本记录
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TableVersion version);
}
