/*
 * Holds one row of cellid_table: cell id and lac strings, mcc and mnc strings, a fence id, a
 * signal level and two float probabilities. PredicationHistoryCellidDao_Impl moves it in and out
 * through the accessors below. The four String fields may be null and are then stored as SQL NULL.
 * The numeric fields always hold a value, 0 when unset.
 */
package com.huawei.android.vsim.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "cellid_table")
public class PredicationHistoryCellid {
    /**
     * Left at 0, an insert lets SQLite assign the ID; delete and update locate the row by this
     * value only.
     */
    @ColumnInfo(name = "ID")
    @PrimaryKey(autoGenerate = true)
    private int rowId;

    /**
     * Kept as text, so the value is stored and returned exactly as set, leading zeros included.
     */
    @ColumnInfo(name = "cell_id")
    private String cellId;

    @ColumnInfo(name = "lac")
    private String lac;

    @ColumnInfo(name = "fence_id")
    private int fenceId;

    @ColumnInfo(name = "signal_level")
    private int signal;

    @ColumnInfo(name = "exit_probability")
    private float exit;

    @ColumnInfo(name = "stay_probability")
    private float stay;

    @ColumnInfo(name = "mcc")
    private String mcc;

    @ColumnInfo(name = "mnc")
    private String mnc;

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setExit(float exit) {
        this.exit = exit;
    }

    public void setFenceId(int fenceId) {
        this.fenceId = fenceId;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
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

    public String getCellId() {
        return cellId;
    }

    public String getLac() {
        return lac;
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

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }
}
