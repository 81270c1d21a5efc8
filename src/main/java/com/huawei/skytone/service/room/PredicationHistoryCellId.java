/*
 * Plain entity for one history record keyed by a cell id string, carrying the same row id, fence
 * id, signal, exit and stay as PredicationHistoryBssid plus lac, mcc and mnc strings.
 */
package com.huawei.skytone.service.room;

public class PredicationHistoryCellId {
    /**
     * Defaults to 0 until setRowId runs.
     */
    private int rowId;
    /**
     * Null until setCellId runs; the same holds for lac, mcc and mnc.
     */
    private String cellId;
    private int fenceId;
    private int signal;
    /**
     * Floats stored as given, with no range or NaN check; stay behaves the same.
     */
    private float exit;
    private float stay;
    /**
     * lac, mcc and mnc are separate strings; nothing here joins or validates them, so any split of
     * a network code into mcc and mnc must happen before the setters are called.
     */
    private String lac;
    private String mcc;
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
