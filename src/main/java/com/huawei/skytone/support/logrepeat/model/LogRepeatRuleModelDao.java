/*
 * Lists the log_report_rule operations that Room implements in the DAO class.
 */
package com.huawei.skytone.support.logrepeat.model;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * database operation interface
 *
 */

@Dao
public interface LogRepeatRuleModelDao {
    @Insert
    void insert(LogRepeatRuleModel... models);

    @Delete
    void delete(LogRepeatRuleModel... models);

    @Update
    void update(LogRepeatRuleModel... models);

    /**
     * Deletes expired rows: a row recorded at 1000 with over_time 500 is removed once currentTime
     * reaches 1501.
     */
    @Query("DELETE FROM log_report_rule WHERE record_time + over_time < :currentTime")
    void delete(long currentTime);

    /**
     * Matches by prefix; a backslash in ruleContent escapes % or _ so they match literally.
     */
    @Query("DELETE FROM log_report_rule WHERE record_content LIKE :ruleContent || '%' ESCAPE '\\'")
    void deleteByRuleContent(String ruleContent);

    @Query("SELECT * FROM log_report_rule WHERE rule_type = :ruleType and record_content = :recordContent")
    List<LogRepeatRuleModel> queryLogRecord(int ruleType, String recordContent);
}
