/*
 * Room data-access interface for not_include_model_table, offering read-all, insert, update and
 * delete of entity rows.
 */
package com.huawei.skytone.outbound.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * 非包含特征
 *
 */
@Dao
public interface UnIncludeModelDao {
    @Query("SELECT * FROM not_include_model_table")
    List<UnIncludeModelRoomDefine> getAll();

    @Insert
    void insert(UnIncludeModelRoomDefine... unIncludeModel);

    @Delete
    void delete(UnIncludeModelRoomDefine... unIncludeModel);

    @Delete
    void deleteAll(List<UnIncludeModelRoomDefine> unIncludeModel);

    /**
     * Empties the whole table in one statement, unlike the list overload above, which deletes only
     * the given rows by primary key.
     */
    @Query("DELETE FROM not_include_model_table")
    void deleteAll();

    @Update
    void update(UnIncludeModelRoomDefine... unIncludeModel);
}
