/*
 * A mutable value object describing one SIM slot (slot id, mode, PLMN, signal level, RSSI and
 * RSSNR); its setters return this so a caller can fill it in one chained expression.
 */
package com.huawei.skytone.support.data.model.sim;

/**
 * SimInfo 信息，往外提供
 */

public class SimInfo {

    /**
     * Like the other int fields, this stays 0 until its setter is called, and plmn stays null.
     */
    private int slotId;

    private int mode;
    private String plmn;

    private int signalLevel;
    private int rssi;
    private int rssnr;

    /**
     * Stores the value with no range check and returns this object so calls can be chained, for
     * example new SimInfo().setSlotId(1).setMode(2).
     */
    public SimInfo setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public SimInfo setPlmn(String plmn) {
        this.plmn = plmn;
        return this;
    }

    public SimInfo setRssi(int rssi) {
        this.rssi = rssi;
        return this;
    }

    public SimInfo setRssnr(int rssnr) {
        this.rssnr = rssnr;
        return this;
    }

    public SimInfo setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
        return this;
    }

    public SimInfo setSlotId(int slotId) {
        this.slotId = slotId;
        return this;
    }

    @Override
    public String toString() {
        return "SimInfo(" + "slotId=" + getSlotId()
            + ", mode=" + getMode()
            + ", plmn=" + getPlmn()
            + ", signalLevel=" + getSignalLevel()
            + ", rssi=" + getRssi()
            + ", rssnr=" + getRssnr()
            + ")";
    }

    public int getSlotId() {
        return slotId;
    }

    public int getMode() {
        return mode;
    }

    public String getPlmn() {
        return plmn;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public int getRssi() {
        return rssi;
    }

    public int getRssnr() {
        return rssnr;
    }
}
