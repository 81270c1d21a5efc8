/*
 * Pairs an IMSI with a data string and gives them value semantics: equals, hashCode and toString
 * all use both fields.
 */
package com.huawei.android.vsim.model;

import androidx.annotation.Keep;

/**
 * sim卡的imsi及数据
 *
 */
@Keep
public class Sim {
    private String mImsi;
    private String mData;

    public Sim() {
    }

    public Sim(String imsi, String keyvalues) {
        this.mImsi = imsi;
        this.mData = keyvalues;
    }

    /**
     * Lets a subclass refuse equality with plain Sim objects. equals asks the other object, so
     * both sides must agree.
     */
    protected boolean canEqual(Object o) {
        return o instanceof Sim;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Sim)) {
            return false;
        }
        Sim sim = (Sim) o;
        if (!sim.canEqual(this)) {
            return false;
        }
        String imsi = getmImsi();
        String otherImsi = sim.getmImsi();
        // The comparison is null-safe: two null IMSIs count as equal.
        if (imsi == null ? otherImsi != null : !imsi.equals(otherImsi)) {
            return false;
        }
        String data = getmData();
        String otherData = sim.getmData();
        if (data == null ? otherData != null : !data.equals(otherData)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String imsi = getmImsi();
        // A null field hashes as 43, and the two fields are mixed with multiplier 59. For example,
        // two nulls give (43 + 59) * 59 + 43 = 6061.
        int result = (imsi == null ? 43 : imsi.hashCode()) + 59;
        String data = getmData();
        return result * 59 + (data != null ? data.hashCode() : 43);
    }

    public void setMData(String mData) {
        this.mData = mData;
    }

    public void setMImsi(String mImsi) {
        this.mImsi = mImsi;
    }

    @Override
    public String toString() {
        return "Sim(mImsi=" + getmImsi() + ", mData=" + getmData() + ")";
    }

    public String getmImsi() {
        return mImsi;
    }

    public String getmData() {
        return mData;
    }
}
