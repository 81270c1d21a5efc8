package com.huawei.android.vsim.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * {@link UnIncludeModel}对应的DAO
 *
 */
@Dao
public interface UnIncludeModelDao {
    /**
     * 读取所有
     *
     * @return 结果
     */
    @Query("SELECT * FROM not_include_model_table")
    List<UnIncludeModel> getAll();

    /**
     * 插入
     *
     * @param bssids 非包含的模型
     */
    @Insert
    void insert(UnIncludeModel... bssids);

    /**
     * 删除
     *
     * @param bssids 非包含的模型
     */
    @Delete
    void delete(UnIncludeModel... bssids);

    /**
     * 删除
     *
     * @param bssids 非包含的模型
     */
    @Delete
    void deleteAll(List<UnIncludeModel> bssids);

    /**
     * 更新
     *
     * @param bssids 非包含的模型
     */
    @Update
    void update(UnIncludeModel... bssids);

    /**
     * 删除所有记录
     */
    @Query("DELETE FROM not_include_model_table")
    void deleteAll();
}
