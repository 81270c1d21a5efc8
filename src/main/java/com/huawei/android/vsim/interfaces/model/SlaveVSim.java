/*
 * Mutable parameter bean for the slave vSIM, grouping roaming values, algorithm values and key
 * values, with one setter and one getter per field. Setters store their argument as given, with no
 * validation, parsing or copying. The SLAVE_TYPE_* constants are the intended values of type, and
 * the SWITCH_TYPE_* constants are the intended values of switchType. Until their setters are
 * called, int fields read 0, which matches none of these constants, and String fields read null.
 */
package com.huawei.android.vsim.interfaces.model;

import com.huawei.android.vsim.model.SimData;

/**
 * 从卡vSIM相关参数
 *
 */
public class SlaveVSim {
    /*********************漫游参数****************************************/
    /**
     * 漫游国家码列表
     */
    private String include;

    /**
     * 排除国家码列表
     */
    private String exclude;

    /**
     * Unlike the throttle APN, which is held both plain (throttleApn) and signed
     * (signThrottleApn), apn has only this one field.
     */
    private String apn;

    /**
     * 限速apn
     */
    private String throttleApn;

    /**
     * 漫游国家mcc
     */
    private String includeOri;

    /**
     * 漫游排除国家mcc
     */
    private String excludeOri;

    /*******************算法相关******************/

    /**
     * 算法种类
     */
    private int algorithm;

    /**
     * 所在国家码
     */
    private String location;

    /**
     * 边界用户切换类型，见SWITCH_TYPE_*
     */
    private int switchType;

    /**
     * acq, common and diff are opaque strings that are kept and returned exactly as set.
     */
    private String acq;

    /**
     * DH签名
     */
    private String dhSign;

    private String common;

    private String diff;

    /**
     * 周边厂商的PLMN，用逗号及下划线隔开
     */
    private String neighbourplmn;

    /**
     * 签名的限速apn
     */
    private String signThrottleApn;

    /**
     * 从卡类型：1 : 代运营, 2 : 远程Hi Link
     */
    public static final int SLAVE_TYPE_TRUSTEESHIP = 1;
    /**
     * These values belong in the type field; a SlaveVSim whose setType was never called reports 0,
     * which is neither 1 nor 2.
     */
    public static final int SLAVE_TYPE_REMOTE = 2;
    /**
     * 边界用户切换：
     * 1：切换PLMN，2：切换MCC
     */
    public static final int SWITCH_TYPE_PLMN = 1;
    /**
     * These values belong in switchType, which likewise reads 0 until setSwitchType is called.
     */
    public static final int SWITCH_TYPE_MCC = 2;

    /*************************从卡vSIM关键参数**************************/

    private String imsi;

    /**
     * 从卡鉴权模式
     */
    private int model;

    /**
     * 从卡vSIM类型，1 为代运营，2为远程HiLink
     */
    private int type;

    public void setAcq(String acq) {
        this.acq = acq;
    }

    /**
     * 设置算法ID
     *
     * @param algorithm 算法ID
     */
    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setCommon(String common) {
        this.common = common;
    }

    public void setDhSign(String dhSign) {
        this.dhSign = dhSign;
    }

    public void setDiff(String diff) {
        this.diff = diff;
    }

    public void setExclude(String exclude) {
        this.exclude = exclude;
    }

    public void setExcludeOri(String excludeOri) {
        this.excludeOri = excludeOri;
    }

    /**
     * 设置从卡的imsi
     *
     * @param imsi imsi
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setInclude(String include) {
        this.include = include;
    }

    public void setIncludeOri(String includeOri) {
        this.includeOri = includeOri;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setNeighbourplmn(String neighbourplmn) {
        this.neighbourplmn = neighbourplmn;
    }

    /**
     * 随机数
     */
    private String rand;

    /**
     * serverpubkey and rand are kept as raw strings, with no decoding or format check in this
     * class.
     */
    private String serverpubkey;

    /**
     * 卡信息
     */
    private SimData sim;

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setServerpubkey(String serverpubkey) {
        this.serverpubkey = serverpubkey;
    }

    public void setSignThrottleApn(String signThrottleApn) {
        this.signThrottleApn = signThrottleApn;
    }

    /**
     * The reference itself is stored, and getSim returns that same object, so changes made through
     * either side are shared.
     */
    public void setSim(SimData sim) {
        this.sim = sim;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public void setThrottleApn(String throttleApn) {
        this.throttleApn = throttleApn;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Each getter returns the field exactly as last set: null for a String that was never set, 0
     * for an int.
     */
    public String getImsi() {
        return imsi;
    }

    public int getModel() {
        return model;
    }

    public String getInclude() {
        return include;
    }

    public String getExclude() {
        return exclude;
    }

    public String getApn() {
        return apn;
    }

    public String getThrottleApn() {
        return throttleApn;
    }

    public String getIncludeOri() {
        return includeOri;
    }

    public String getExcludeOri() {
        return excludeOri;
    }

    public int getType() {
        return type;
    }

    public SimData getSim() {
        return sim;
    }

    public String getRand() {
        return rand;
    }

    public String getServerpubkey() {
        return serverpubkey;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public String getLocation() {
        return location;
    }

    public int getSwitchType() {
        return switchType;
    }

    public String getAcq() {
        return acq;
    }

    public String getDhSign() {
        return dhSign;
    }

    public String getCommon() {
        return common;
    }

    public String getDiff() {
        return diff;
    }

    public String getNeighbourplmn() {
        return neighbourplmn;
    }

    public String getSignThrottleApn() {
        return signThrottleApn;
    }
}
