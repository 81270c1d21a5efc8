/*
 * Holds one row of bssid_table: a bssid string tied to a fence id, with a signal level and two
 * float probabilities. PredicationHistoryBssidDao_Impl reads and writes it through the accessors
 * below.
 */
package com.huawei.android.vsim.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "bssid_table")
public class PredicationHistoryBssid {
    /**
     * A value of 0 makes the insert store NULL, so SQLite assigns the next ID; delete and update
     * find the row by this value alone.
     */
    @ColumnInfo(name = "ID")
    @PrimaryKey(autoGenerate = true)
    private int rowId;

    @ColumnInfo(name = "bssid")
    private String bssId;

    @ColumnInfo(name = "fence_id")
    private int fenceId;

    @ColumnInfo(name = "signal_level")
    private int signal;

    /**
     * Stored as REAL and read back with getFloat, so a float value comes back unchanged.
     */
    @ColumnInfo(name = "exit_probability")
    private float exit;

    @ColumnInfo(name = "stay_probability")
    private float stay;

    public void setBssId(String bssId) {
        this.bssId = bssId;
    }

    public void setExit(float exit) {
        this.exit = exit;
    }

    public void setFenceId(int fenceId) {
        this.fenceId = fenceId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public void setStay(float stay) {
        this.stay = stay;
    }

    public int getRowId() {
        return rowId;
    }

    public String getBssId() {
        return bssId;
    }

    public int getFenceId() {
        return fenceId;
    }

    public int getSignal() {
        return signal;
    }

    public float getExit() {
        return exit;
    }

    public float getStay() {
        return stay;
    }
}
