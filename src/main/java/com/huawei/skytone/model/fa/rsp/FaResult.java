package com.huawei.skytone.model.fa.rsp;

import androidx.annotation.Keep;

import com.huawei.skytone.easy.bundle.annotation.BundleKeyName;

/**
 * FA外部结果基类
 */
@Keep
public class FaResult {
    /**
     * Only fields with BundleKeyName are written under the given key. The code defaults to 0.
     */
    @BundleKeyName("code")
    private int code = 0;
    /**
     * This field has no BundleKeyName annotation, unlike code, so its bundle mapping follows
     * whatever default the bundle library uses.
     */
    private String faVSimData;

    /**
     * get error code
     *
     * @return error code
     */
    public int getCode() {
        return code;
    }

    public String getFaVSimData() {
        return faVSimData;
    }

    /**
     * set error code
     *
     * @param code error code
     * @return faResult
     */
    public FaResult setCode(int code) {
        // Returns this so result construction can be chained.
        this.code = code;
        return this;
    }

    public FaResult setFaVSimData(String faVSimData) {
        this.faVSimData = faVSimData;
        return this;
    }
}
