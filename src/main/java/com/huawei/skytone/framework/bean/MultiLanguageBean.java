/*
 * Holds two string lists that Gson fills from the JSON keys "cn_list" and "support_langs". The
 * setters and getters pass the list references through without copying, and @Keep stops code
 * shrinking from removing the class.
 */
package com.huawei.skytone.framework.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *
 * 国际化支持信息
 *
 */
@Keep
public class MultiLanguageBean {
    @SerializedName("cn_list")
    private List<String> cnList;

    @SerializedName("support_langs")
    private List<String> supportLangs;

    public void setCnList(List<String> cnList) {
        this.cnList = cnList;
    }

    public void setSupportLangs(List<String> supportLangs) {
        this.supportLangs = supportLangs;
    }

    public List<String> getCnList() {
        return cnList;
    }

    public List<String> getSupportLangs() {
        return supportLangs;
    }
}
