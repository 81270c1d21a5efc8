package com.huawei.skytone.service.room;

import androidx.annotation.Keep;

/** mcc概率度抖动用到的MccShakingCellInfo表（mcc_shaking_cell_info）对应实体类 */
@Keep
public class MccShakingCellInfo {
    /**
     * rowId is the only numeric column. The mcc, mnc, cell and lac values are strings, so leading
     * zeros such as in mnc "01" are kept.
     */
    private int rowId;

    private String parentMcc;

    private String mcc;

    private String mnc;

    private String cellId;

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
