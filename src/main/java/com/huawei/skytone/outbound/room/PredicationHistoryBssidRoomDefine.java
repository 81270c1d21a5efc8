/*
 * Entity for one bssid_table row: each field maps to the column named in its annotation, and the
 * DAO reads and writes it only through these getters and setters, which check no ranges or nulls.
 */
package com.huawei.skytone.outbound.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "bssid_table")
public class PredicationHistoryBssidRoomDefine {
    @ColumnInfo(name = "exit_probability")
    private float exit;
    @ColumnInfo(name = "bssid")
    private String bssId;
    @ColumnInfo(name = "stay_probability")
    private float stay;
    @ColumnInfo(name = "signal_level")
    private int signal;
    /**
     * A rowId of 0 means not yet stored; the insert turns 0 into NULL so SQLite assigns an ID,
     * which is never copied back into this field.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    private int rowId;
    @ColumnInfo(name = "fence_id")
    private int fenceId;

    public PredicationHistoryBssidRoomDefine() {
    }

    public void setBssId(String str) {
        this.bssId = str;
    }

    public void setExit(float f) {
        this.exit = f;
    }

    public void setFenceId(int i) {
        this.fenceId = i;
    }

    public void setRowId(int i) {
        this.rowId = i;
    }

    public void setSignal(int i) {
        this.signal = i;
    }

    public void setStay(float f) {
        this.stay = f;
    }

    public int getRowId() {
        return this.rowId;
    }

    public String getBssId() {
        return this.bssId;
    }

    public int getFenceId() {
        return this.fenceId;
    }

    public int getSignal() {
        return this.signal;
    }

    public float getExit() {
        return this.exit;
    }

    public float getStay() {
        return this.stay;
    }
}
