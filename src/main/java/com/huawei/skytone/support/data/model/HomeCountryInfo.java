/*
 * Carries three strings about the home country: a region code, a mobile country code and a local
 * customer service number. It has plain setters and getters and does no validation, so any of the
 * three may be null or empty.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 驻留国数据信息
 */
@Keep
public class HomeCountryInfo implements Serializable {

    private static final long serialVersionUID = 988588183980827702L;

    /**
     * 驻留国地区码
     */
    private String homeIso;

    /**
     * 驻留国移动国家码
     */
    private String homeMcc;

    /**
     * 当地客服电话
     */
    private String customSerNum;

    /**
     * 设置当地客服电话
     *
     * @param customSerNum CustomSerNum
     */
    public void setCustomSerNum(String customSerNum) {
        this.customSerNum = customSerNum;
    }

    /**
     * 设置驻留国地区码
     *
     * @param homeIso HomeIso
     */
    public void setHomeIso(String homeIso) {
        this.homeIso = homeIso;
    }

    /**
     * 设置驻留国移动国家码
     *
     * @param homeMcc HomeMcc
     */
    public void setHomeMcc(String homeMcc) {
        this.homeMcc = homeMcc;
    }

    /**
     * 获取驻留国地区码
     *
     * @return HomeIso
     */
    public String getHomeIso() {
        return homeIso;
    }

    /**
     * 获取驻留国移动国家码
     *
     * @return HomeMcc
     */
    public String getHomeMcc() {
        return homeMcc;
    }

    /**
     * 获取当地客服电话
     *
     * @return CustomSerNum
     */
    public String getCustomSerNum() {
        return customSerNum;
    }

    /**
     * constructor.
     */
    public HomeCountryInfo() {

    }

    /**
     * constructor.
     */
    public HomeCountryInfo(String homeIso, String homeMcc, String customSerNum) {
        // Stores the arguments as given, with no null or format checks. The no-argument
        // constructor leaves all three fields null until the setters run.
        this.homeIso = homeIso;
        this.homeMcc = homeMcc;
        this.customSerNum = customSerNum;
    }
}
