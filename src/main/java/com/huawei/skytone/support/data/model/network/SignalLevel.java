/*
 * Holds the signal-level configuration: six ascending threshold lists (NR, LTE and WCDMA
 * measurements) plus four quality descriptions, read from JSON by Gson through the @SerializedName
 * keys. Each new instance starts from the built-in defaults below, so a JSON document that omits a
 * key keeps that default, assuming Gson builds the object through the implicit no-arg constructor.
 * The @Keep annotation stops code shrinking from removing or renaming the fields that Gson fills
 * by reflection. Setters and getters hand over the live list references and copy nothing, so
 * whoever sets or reads a list shares it with this object.
 */
package com.huawei.skytone.support.data.model.network;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 信号等级，用于计算信号等级
 */

@Keep
public class SignalLevel {
    /**
     * 是否启用自定义信号档位
     */
    @SerializedName("networkQualitySwitch")
    private int networkQualitySwitch = 1;

    /**
     * NSA组网下,SCG RSRP的档位区间
     */
    @SerializedName("nrRsrp")
    private List<Integer> nrRsrpX = new ArrayList<>(NR_RSRP);

    /**
     * NSA组网下,SCG RSSNR的档位区间
     */
    @SerializedName("nrRssnr")
    private List<Integer> nrRssnrX = new ArrayList<>(NR_RSSNR);

    /**
     * LTE组网下,RSRP的档位区间
     */
    @SerializedName("lteRsrp")
    private List<Integer> lteRsrpX = new ArrayList<>(LTE_RSRP);

    /**
     * LTE组网下,RSSNR的档位区间
     */
    @SerializedName("lteRssnr")
    private List<Integer> lteRssnrX = new ArrayList<>(LTE_RSSNR);

    /**
     * WCDMA dbm的档位区间
     */
    @SerializedName("wcdmaDbm")
    private List<Integer> wcdmaDbmX = new ArrayList<>(WCDMA_DBM);

    /**
     * WCDMA ECIO的档位区间
     */
    @SerializedName("wcdmaEcio")
    private List<Integer> wcdmaEcioX = new ArrayList<>(WCDMA_ECIO);

    /**
     * 通用描述
     */
    @SerializedName("networkQualityDesc")
    private List<NetworkQualityDesc> descList = DEFAULT_QUALITYDESC;

    /**
     * Default NR RSRP thresholds in ascending order, five values from -120 to -97. Instance fields
     * may read these static constants even though they are declared further down, because static
     * fields are initialized when the class loads, before any instance exists.
     */
    private static final List<Integer> NR_RSRP =
        Collections.unmodifiableList(Arrays.asList(
            -120,
            -115,
            -110,
            -105,
            -97));

    /**
     * Default NR RSSNR thresholds, five ascending values from -10 to 13.
     */
    private static final List<Integer> NR_RSSNR =
        Collections.unmodifiableList(Arrays.asList(
            -10,
            -3,
            1,
            3,
            13));

    /**
     * Default LTE RSRP thresholds. They hold the same five values as NR_RSRP but are kept as a
     * separate list, so either default can change without touching the other.
     */
    private static final List<Integer> LTE_RSRP =
        Collections.unmodifiableList(Arrays.asList(
            -120,
            -115,
            -110,
            -105,
            -97));

    /**
     * Default LTE RSSNR thresholds, the same five values as NR_RSSNR.
     */
    private static final List<Integer> LTE_RSSNR =
        Collections.unmodifiableList(Arrays.asList(
            -10,
            -3,
            1,
            3,
            13));

    /**
     * Default WCDMA dBm thresholds, five ascending values from -112 to -87.
     */
    private static final List<Integer> WCDMA_DBM =
        Collections.unmodifiableList(Arrays.asList(
            -112,
            -105,
            -99,
            -93,
            -87));

    /**
     * Default WCDMA Ec/Io thresholds, five ascending values from -15 to -5.
     */
    private static final List<Integer> WCDMA_ECIO =
        Collections.unmodifiableList(Arrays.asList(
            -15,
            -12,
            -9,
            -7,
            -5));

    /**
     * Default quality descriptions, four entries in order from excellent to poor. Unlike the
     * threshold lists, descList is given this unmodifiable list itself rather than a copy, so
     * calling add or set on getDescList() of a default instance throws
     * UnsupportedOperationException. Replace the whole list through setDescList instead.
     */
    private static final List<NetworkQualityDesc> DEFAULT_QUALITYDESC =
        Collections.unmodifiableList(Arrays.asList(
            NetworkQualityDesc.DEFAULT_EXCELLENT,
            NetworkQualityDesc.DEFAULT_NORMAL,
            NetworkQualityDesc.DEFAULT_GENERAL,
            NetworkQualityDesc.DEFAULT_POOR
        ));

    /**
     * Stores the caller's list as it is, with no copy and no check for null or for the number of
     * entries.
     */
    public void setDescList(List<NetworkQualityDesc> descList) {
        this.descList = descList;
    }

    /**
     * Stores the given reference, so later changes the caller makes to the list are visible
     * through getLteRsrpX.
     */
    public void setLteRsrpX(List<Integer> lteRsrpX) {
        this.lteRsrpX = lteRsrpX;
    }

    public void setLteRssnrX(List<Integer> lteRssnrX) {
        this.lteRssnrX = lteRssnrX;
    }

    /**
     * The default is 1. The value is stored without any range check.
     */
    public void setNetworkQualitySwitch(int networkQualitySwitch) {
        this.networkQualitySwitch = networkQualitySwitch;
    }

    public void setNrRsrpX(List<Integer> nrRsrpX) {
        this.nrRsrpX = nrRsrpX;
    }

    public void setNrRssnrX(List<Integer> nrRssnrX) {
        this.nrRssnrX = nrRssnrX;
    }

    public void setWcdmaDbmX(List<Integer> wcdmaDbmX) {
        this.wcdmaDbmX = wcdmaDbmX;
    }

    public void setWcdmaEcioX(List<Integer> wcdmaEcioX) {
        this.wcdmaEcioX = wcdmaEcioX;
    }

    public int getNetworkQualitySwitch() {
        return networkQualitySwitch;
    }

    /**
     * Returns the live list. For a default instance this is a modifiable per-instance copy of
     * NR_RSRP, so changing it affects only this object.
     */
    public List<Integer> getNrRsrpX() {
        return nrRsrpX;
    }

    public List<Integer> getNrRssnrX() {
        return nrRssnrX;
    }

    public List<Integer> getLteRsrpX() {
        return lteRsrpX;
    }

    public List<Integer> getLteRssnrX() {
        return lteRssnrX;
    }

    public List<Integer> getWcdmaDbmX() {
        return wcdmaDbmX;
    }

    public List<Integer> getWcdmaEcioX() {
        return wcdmaEcioX;
    }

    /**
     * Returns the stored list. Unless setDescList or JSON replaced it, this is the shared
     * unmodifiable default.
     */
    public List<NetworkQualityDesc> getDescList() {
        return descList;
    }
}
