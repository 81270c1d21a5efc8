/*
 * Holds one country MCC code, mapped by Gson from the JSON key "mcc" and serializable, so an
 * instance can be stored or passed around as a whole.
 */
package com.huawei.android.vsim.netexitcountry;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 网络出口IP对应国家mcc码数据结构
 *
 */
@Keep
public class NetworkExitCountry implements Serializable {
    private static final long serialVersionUID = -3635199756485228011L;

    /**
     * 国家mcc码
     */
    @SerializedName("mcc")
    private String mcc;

    public String getMcc() {
        return mcc;
    }

    public void setMcc(final String mcc) {
        this.mcc = mcc;
    }
}
