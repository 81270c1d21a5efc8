package com.huawei.skytone.outbound.room.mccshaking;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * mcc抖动围栏的基站表（mcc_shaking_cell_info），parentMcc为基站所属的围栏mcc
 */
@Keep
@Entity(tableName = "mcc_shaking_cell_info")
public class MccShakingCellInfoRoomDefine {
    /**
     * Leave this at 0 when inserting so that Room assigns the id.
     */
    @ColumnInfo(name = "ID")
    @PrimaryKey(autoGenerate = true)
    private int rowId;

    /**
     * The fence mcc the cell belongs to, stored apart from the cell's own mcc.
     */
    @ColumnInfo(name = "parentMcc")
    private String parentMcc;

    @ColumnInfo(name = "mcc")
    private String mcc;

    @ColumnInfo(name = "mnc")
    private String mnc;

    @ColumnInfo(name = "cellId")
    private String cellId;

    @ColumnInfo(name = "lac")
    private String lac;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getParentMcc() {
        return parentMcc;
    }

    public void setParentMcc(String parentMcc) {
        this.parentMcc = parentMcc;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getCellId() {
        return cellId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public String getLac() {
        return lac;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }
}
