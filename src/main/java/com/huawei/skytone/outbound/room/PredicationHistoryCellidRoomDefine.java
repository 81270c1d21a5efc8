/*
 * Entity for one cellid_table row, holding a cell ID, LAC, MCC and MNC as strings, plus a fence
 * ID, signal level and two probabilities. Each field maps to the column named in its annotation.
 * The DAO reads and writes values only through these getters and setters, which check no ranges or
 * nulls.
 */
package com.huawei.skytone.outbound.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "cellid_table")
public class PredicationHistoryCellidRoomDefine {
    /**
     * May be null, like lac, mcc and mnc; a null is stored as SQL NULL and read back as null.
     */
    @ColumnInfo(name = "cell_id")
    private String cellId;
    @ColumnInfo(name = "exit_probability")
    private float exit;
    @ColumnInfo(name = "fence_id")
    private int fenceId;
    @ColumnInfo(name = "lac")
    private String lac;
    @ColumnInfo(name = "mcc")
    private String mcc;
    @ColumnInfo(name = "mnc")
    private String mnc;
    /**
     * A rowId of 0 means not yet stored; the insert turns 0 into NULL so SQLite assigns an ID,
     * which is never copied back into this field.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    private int rowId;
    @ColumnInfo(name = "signal_level")
    private int signal;
    @ColumnInfo(name = "stay_probability")
    private float stay;

    public PredicationHistoryCellidRoomDefine() {
    }

    public void setCellId(String str) {
        this.cellId = str;
    }

    public void setExit(float f) {
        this.exit = f;
    }

    public void setFenceId(int i) {
        this.fenceId = i;
    }

    public void setLac(String str) {
        this.lac = str;
    }

    public void setMcc(String str) {
        this.mcc = str;
    }

    public void setMnc(String str) {
        this.mnc = str;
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

    public String getCellId() {
        return this.cellId;
    }

    public String getLac() {
        return this.lac;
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

    public String getMcc() {
        return this.mcc;
    }

    public String getMnc() {
        return this.mnc;
    }
}
