package com.huawei.skytone.support.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
/**
 * LogRepeatRuleModelDao
 */
public interface LogRepeatRuleModelDao {
    /**
     * insert log
     *
     * @param modelList need be inserted
     */
    @Insert
    void insert(LogRepeatRuleModel... modelList);
    
    /**
     * delete log
     *
     * @param modelList need be deleted
     */
    @Delete
    void delete(LogRepeatRuleModel... modelList);
    
    /**
     * update log
     *
     * @param modelList need be updated
     */
    @Update
    void update(LogRepeatRuleModel... modelList);
    
    /**
     * delete records whose content starts with the given prefix
     *
     * @param ruleContent content prefix
     */
    @Query("DELETE FROM log_report_rule WHERE record_content LIKE :ruleContent || '%' ESCAPE '\\'")
    void deleteByRuleContent(String ruleContent);
    
    /**
     * delete old records whose validity has expired
     *
     * @param currentTime records with record time plus over time less than this are deleted
     */
    @Query("DELETE FROM log_report_rule WHERE record_time + over_time < :currentTime")
    void delete(long currentTime);
    
    /**
     * query records by rule type and content
     *
     * @param ruleType ruleType
     * @param recordContent content
     * @return List<LogRepeatRuleModel> result
     */
    @Query("SELECT * FROM log_report_rule WHERE rule_type = :ruleType and record_content = :recordContent")
    List<LogRepeatRuleModel> queryLogRecord(int ruleType, String recordContent);
    
}
