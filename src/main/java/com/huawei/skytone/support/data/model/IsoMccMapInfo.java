package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * IsoMccMapInfo
 * The mcc and iso map info. Each pair of mcc, iso represents a country (mcc / cc)
 *
 */
@Keep
public class IsoMccMapInfo implements Serializable {

    private static final long serialVersionUID = -8131774381690994726L;

    /**
     * 国家地区码
     */
    @SerializedName("iso")
    private String iso;

    /**
     * 移动国家码
     */
    @SerializedName("mcc")
    private String mcc;

    /**
     * The matching result flag.
     */
    @SerializedName("flag")
    private int flag;

    /**
     * Set flag
     *
     * @param flag flag
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Set iso
     *
     * @param iso iso
     */
    public void setIso(String iso) {
        this.iso = iso;
    }

    /**
     * Set mcc
     *
     * @param mcc mcc
     */
    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * Get iso
     *
     * @return iso
     */
    public String getIso() {
        return iso;
    }

    /**
     * Get mcc
     *
     * @return mcc
     */
    public String getMcc() {
        return mcc;
    }

    /**
     * Get flag
     *
     * @return flag
     */
    public int getFlag() {
        return flag;
    }
}
