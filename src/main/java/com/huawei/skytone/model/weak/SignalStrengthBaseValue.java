/*
 * Carries six int signal thresholds for LTE, WCDMA and EVDO, each read from JSON under its own
 * field name. The field initializers are the defaults. Because the class has a public no-argument
 * constructor, Gson runs them before filling in keys, so any key missing from the JSON keeps its
 * default. WeakNetInfo holds one instance as its signalCondition.
 */
package com.huawei.skytone.model.weak;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 记录判定信号是否弱的基准值
 */
@Keep
public class SignalStrengthBaseValue {
    /**
     * Only this threshold is private. The other five are package-private, so code in this package
     * can read them directly as well as through the getters.
     */
    @SerializedName("lteRsrp")
    private int lteRsrp = -115;

    @SerializedName("lteRssnr")
    int lteRssnr = -15;

    @SerializedName("wcdmaDbm")
    int wcdmaDbm = -105;

    @SerializedName("wcdmaEcio")
    int wcdmaEcio = -12;

    @SerializedName("evdoDbm")
    int evdoDbm = -106;

    @SerializedName("evdoEcio")
    int evdoEcio = -12;

    public SignalStrengthBaseValue() {
    }

    /**
     * 设置 lteRsrp 默认值：-115
     */
    public void setLteRsrp(int lteRsrp) {
        this.lteRsrp = lteRsrp;
    }

    /**
     * 设置 lteRssnr（LTE信噪比） 默认值：-15
     */
    public void setLteRssnr(int lteRssnr) {
        this.lteRssnr = lteRssnr;
    }

    /**
     * 设置 wcdmaDbm 默认值：-105
     */
    public void setWcdmaDbm(int wcdmaDbm) {
        this.wcdmaDbm = wcdmaDbm;
    }

    /**
     * 设置 wcdmaEcio 默认值：-12
     */
    public void setWcdmaEcio(int wcdmaEcio) {
        this.wcdmaEcio = wcdmaEcio;
    }

    /**
     * 设置 evdoDbm 默认值：-106
     */
    public void setEvdoDbm(int evdoDbm) {
        this.evdoDbm = evdoDbm;
    }

    /**
     * 设置 evdoEcio 默认值：-12
     */
    public void setEvdoEcio(int evdoEcio) {
        this.evdoEcio = evdoEcio;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SignalStrengthBaseValue;
    }

    /**
     * Compares all six thresholds in field order and stops at the first mismatch; there is no null
     * case because every field is a primitive int.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SignalStrengthBaseValue)) {
            return false;
        } else {
            SignalStrengthBaseValue other = (SignalStrengthBaseValue)o;
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getLteRsrp() != other.getLteRsrp()) {
                return false;
            } else if (this.getLteRssnr() != other.getLteRssnr()) {
                return false;
            } else if (this.getWcdmaDbm() != other.getWcdmaDbm()) {
                return false;
            } else if (this.getWcdmaEcio() != other.getWcdmaEcio()) {
                return false;
            } else if (this.getEvdoDbm() != other.getEvdoDbm()) {
                return false;
            } else {
                return this.getEvdoEcio() == other.getEvdoEcio();
            }
        }
    }

    /**
     * Folds the six ints in field order with multiplier 59. The arithmetic wraps on int overflow,
     * which the negative defaults reach by the fifth step, so the hash can have either sign.
     */
    public int hashCode() {
        int result = 1;
        result = result * 59 + this.getLteRsrp();
        result = result * 59 + this.getLteRssnr();
        result = result * 59 + this.getWcdmaDbm();
        result = result * 59 + this.getWcdmaEcio();
        result = result * 59 + this.getEvdoDbm();
        result = result * 59 + this.getEvdoEcio();
        return result;
    }

    public int getLteRsrp() {
        return this.lteRsrp;
    }

    public int getLteRssnr() {
        return this.lteRssnr;
    }

    public int getWcdmaDbm() {
        return this.wcdmaDbm;
    }

    public int getWcdmaEcio() {
        return this.wcdmaEcio;
    }

    public int getEvdoDbm() {
        return this.evdoDbm;
    }

    public int getEvdoEcio() {
        return this.evdoEcio;
    }
}
