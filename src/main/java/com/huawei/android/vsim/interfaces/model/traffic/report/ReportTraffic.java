/*
 * Carries one SIM's traffic entry for reporting: billing model, used amount, billing cycle, order
 * ID, APN type, MCC, IMSI and signature. ReportTrafficArr.parse fills every field here except mcc
 * and tsign, storing used after passing it through TrafficUtils.formatByteToKByte. equals and
 * hashCode read the same eight fields, so objects that are equal produce the same hash.
 */
package com.huawei.android.vsim.interfaces.model.traffic.report;

import androidx.annotation.Keep;

/**
 * 流量模型类
 *
 */
@Keep
public class ReportTraffic {
    private static final String TAG = "ReportTraffic";

    /**
     * 计费模式
     */
    private int model;

    /**
     * 已使用流量，单位为KB
     */
    private long used;

    /**
     * 计费周期
     */
    private int cycleno;

    /**
     * 订购关系ID
     */
    private String orderID;

    private int apn;

    private String mcc;

    private String imsi;

    private String tsign;

    /**
     * A subclass that overrides this to accept only its own type makes equals fail in both
     * directions between it and a plain ReportTraffic, which keeps equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ReportTraffic;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ReportTraffic)) {
            return false;
        }
        ReportTraffic other = (ReportTraffic) o;
        // Asks the other object, not this one, so the stricter of the two classes decides.
        if (!other.canEqual(this)) {
            return false;
        }
        // Primitives are compared first, then each string field null-safely: two nulls match, but
        // a null and a non-null do not.
        if (getModel() != other.getModel()) {
            return false;
        }
        if (getUsed() != other.getUsed()) {
            return false;
        }
        if (getCycleno() != other.getCycleno()) {
            return false;
        }
        String thisOrderId = getOrderId();
        String otherOrderId = other.getOrderId();
        if (thisOrderId == null ? otherOrderId != null : !thisOrderId.equals(otherOrderId)) {
            return false;
        }
        if (getApn() != other.getApn()) {
            return false;
        }
        String thisMcc = getMcc();
        String otherMcc = other.getMcc();
        if (thisMcc == null ? otherMcc != null : !thisMcc.equals(otherMcc)) {
            return false;
        }
        String thisImsi = getImsi();
        String otherImsi = other.getImsi();
        if (thisImsi == null ? otherImsi != null : !thisImsi.equals(otherImsi)) {
            return false;
        }
        String thisTsign = getTsign();
        String otherTsign = other.getTsign();
        if (thisTsign == null ? otherTsign != null : !thisTsign.equals(otherTsign)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result = result * 59 + fieldHash, and a null string
        // contributes 43 instead of its hash.
        final int prime = 59;
        int result = 1;
        result = result * prime + getModel();
        long thisUsed = getUsed();
        // Folds the 64-bit used value into 32 bits by XOR-ing its high and low halves; for used =
        // 2^32 + 1 this gives 1 ^ 1 = 0.
        result = result * prime + (int) (thisUsed ^ (thisUsed >>> 32));
        result = result * prime + getCycleno();
        String thisOrderId = getOrderId();
        result = result * prime + (thisOrderId == null ? 43 : thisOrderId.hashCode());
        result = result * prime + getApn();
        String thisMcc = getMcc();
        result = result * prime + (thisMcc == null ? 43 : thisMcc.hashCode());
        String thisImsi = getImsi();
        result = result * prime + (thisImsi == null ? 43 : thisImsi.hashCode());
        String thisTsign = getTsign();
        result = result * prime + (thisTsign == null ? 43 : thisTsign.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, including imsi and tsign, in declaration order.
        return "ReportTraffic(model=" + getModel() + ", used=" + getUsed() + ", cycleno=" + getCycleno() + ", orderID="
                + getOrderId() + ", apn=" + getApn() + ", mcc=" + getMcc() + ", imsi=" + getImsi() + ", tsign="
                + getTsign() + ")";
    }

    public String getTsign() {
        return tsign;
    }

    public void setTsign(String tsign) {
        this.tsign = tsign;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getOrderId() {
        return orderID;
    }

    public void setOrderId(String orderId) {
        this.orderID = orderId;
    }

    public int getApn() {
        return apn;
    }

    public void setApn(int apn) {
        this.apn = apn;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public long getUsed() {
        return used;
    }

    public void setUsed(long used) {
        this.used = used;
    }

    public int getCycleno() {
        return cycleno;
    }

    public void setCycleno(int cycleno) {
        this.cycleno = cycleno;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }
}
