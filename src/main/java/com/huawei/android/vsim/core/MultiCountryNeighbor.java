/*
 * Gson model for neighbouring-country data. It holds one country's MCC and a list of neighbours,
 * each with its own MCC and PLMN list.
 */
package com.huawei.android.vsim.core;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 多国邻国业务
 */
public class MultiCountryNeighbor {
    @SerializedName("mcc")
    private String mcc;

    /**
     * The JSON key is "neighbourInfo" in the singular, while the field name is plural.
     */
    @SerializedName("neighbourInfo")
    private List<NeighbourInfo> neighbourInfos;

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setNeighbourInfos(List<NeighbourInfo> neighbourInfos) {
        this.neighbourInfos = neighbourInfos;
    }

    public String getMcc() {
        return mcc;
    }

    public List<NeighbourInfo> getNeighbourInfos() {
        return neighbourInfos;
    }

    /**
     * One neighbouring country: its MCC and the PLMN strings listed for it.
     */
    public static class NeighbourInfo {
        @SerializedName("mcc")
        private String mcc;

        @SerializedName("plmn")
        private List<String> plmn;

        public void setMcc(String mcc) {
            this.mcc = mcc;
        }

        public void setPlmn(List<String> plmn) {
            this.plmn = plmn;
        }

        public String getMcc() {
            return mcc;
        }

        public List<String> getPlmn() {
            return plmn;
        }
    }
}
