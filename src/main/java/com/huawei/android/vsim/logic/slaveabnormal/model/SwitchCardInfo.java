package com.huawei.android.vsim.logic.slaveabnormal.model;

/**
 * Switch record of one slave card model, kept in sp by SwitchCardUtils: m is the time the model
 * was first met in the area, n the time of its last unstable registration (0 = none).
 */
public class SwitchCardInfo {
    private int modelID;

    private long m;

    private long n;

    /**
     * Leaves m and n at 0. For n, 0 means there was no unstable registration.
     */
    public SwitchCardInfo() {
    }

    /**
     * m and n are stored as given, with no check that n is later than m.
     */
    public SwitchCardInfo(int modelID, long m, long n) {
        this.modelID = modelID;
        this.m = m;
        this.n = n;
    }

    public int getModelID() {
        return modelID;
    }

    public void setModelID(int modelID) {
        this.modelID = modelID;
    }

    public long getM() {
        return m;
    }

    public void setM(long m) {
        this.m = m;
    }

    public long getN() {
        return n;
    }

    public void setN(long n) {
        this.n = n;
    }
}
