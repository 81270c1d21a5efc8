/*
 * Plain entity for one history record: a bssid string with a row id, fence id, int signal and two
 * floats, exit and stay, each set and read independently.
 */
package com.huawei.skytone.service.room;

public class PredicationHistoryBssid {
    /**
     * Defaults to 0 until setRowId runs; nothing here assigns or checks it otherwise.
     */
    private int rowId;
    /**
     * No initializer, so getBssid returns null until setBssid runs.
     */
    private String bssid;
    private int fenceId;
    private int signal;
    /**
     * exit and stay are stored as given, with no range or NaN check.
     */
    private float exit;
    private float stay;

    public void setBssid(String bssid) {
        this.bssid = bssid;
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

    public String getBssid() {
        return bssid;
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
