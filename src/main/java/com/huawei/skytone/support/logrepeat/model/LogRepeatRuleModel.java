/*
 * Room entity mapped to log_report_rule: each row stores content, a rule type, a record time and a
 * lifetime, and the DAO adds the last two together to decide expiry.
 */
package com.huawei.skytone.support.logrepeat.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Database information
 *
 */
@Entity(tableName = "log_report_rule")
public class LogRepeatRuleModel {

    /**
     * The insert statement sends a value of 0 to SQLite as NULL, so new rows get their ID from
     * AUTOINCREMENT.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    private int rowId;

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

    /**
     * Takes no ID parameter; the query code builds a model with this constructor and sets the ID
     * afterwards through setRowId.
     */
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
