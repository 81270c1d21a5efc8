/*
 * Row type for log_report_rule: one record per stored rule, with an auto-assigned ID and a
 * validity window given by recordTime plus overTime.
 */
package com.huawei.skytone.support.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "log_report_rule")
/**
 * LogRepeatRuleModel
 */
public class LogRepeatRuleModel {
    /**
     * Left at 0 for new rows. The insert statement turns 0 into NULL so SQLite assigns the next
     * ID, and reads set the stored ID through setRowId.
     */
    @ColumnInfo(name = "ID")
    @PrimaryKey(autoGenerate = true)
    private int rowId;
    
    /**
     * Validity length added to recordTime. With recordTime 1000 and overTime 500, the DAO's
     * time-based delete removes the row once it is called with a current time above 1500.
     */
    @ColumnInfo(name = "over_time")
    private long overTime;
    
    @ColumnInfo(name = "rule_type")
    private int ruleType;
    
    @ColumnInfo(name = "record_time")
    private long recordTime;
    
    @ColumnInfo(name = "record_content")
    private String recordContent;
    
    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }
    
    public void setRecordContent(String recordContent) {
        this.recordContent = recordContent;
    }
    
    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }
    
    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }
    
    public LogRepeatRuleModel(long overTime, int ruleType, long recordTime, String recordContent) {
        this.overTime = overTime;
        this.ruleType = ruleType;
        this.recordTime = recordTime;
        this.recordContent = recordContent;
    }
    
    public void setRowId(int rowId) {
        this.rowId = rowId;
    }
    
    public int getRowId() {
        return rowId;
    }
    
    public long getOverTime() {
        return overTime;
    }
    
    public int getRuleType() {
        return ruleType;
    }
    
    public long getRecordTime() {
        return recordTime;
    }
    
    public String getRecordContent() {
        return recordContent;
    }
}
