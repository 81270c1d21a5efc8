/*
 * Extends FaResult with a single string stored under the bundle key faWvCtrlParam. Its setter
 * returns this typed as FaWvCtrlParamResult, so calls can be chained.
 */
package com.huawei.skytone.model.fa.rsp;

import androidx.annotation.Keep;

import com.huawei.skytone.easy.bundle.annotation.BundleKeyName;

/**
 * WebView控制参数结果
 */
@Keep
public class FaWvCtrlParamResult extends FaResult {
    @BundleKeyName("faWvCtrlParam")
    private String faWvCtrlParam;

    public String getFaWvCtrlParam() {
        return faWvCtrlParam;
    }

    public FaWvCtrlParamResult setFaWvCtrlParam(String faWvCtrlParam) {
        this.faWvCtrlParam = faWvCtrlParam;
        return this;
    }
}
