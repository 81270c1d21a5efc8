/*
 * Holds one overseas marketing entry that Gson reads from JSON. It pairs a list of mcc strings
 * under key "mccs" with one nested OverseaPolicy under key "policy". Both fields start non-null,
 * so a new instance can be used before any setter runs.
 */
package com.huawei.skytone.server.getparameters.overseamarketing;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 海外投放二级结构数据模型
 *
 */
public class OverseaMarketingPolicy {
    /**
     * The default is a mutable ArrayList built from three preset codes. A setter may replace it
     * with any list, including null.
     */
    @SerializedName(value = "mccs")
    private List<String> mccs = new ArrayList<>(Arrays.asList("452", "515", "528"));
    @SerializedName(value = "policy")
    private OverseaPolicy policyList = new OverseaPolicy();

    public void setMccs(List<String> mccs) {
        this.mccs = mccs;
    }

    public void setPolicyList(OverseaPolicy policyList) {
        this.policyList = policyList;
    }

    public List<String> getMccs() {
        return mccs;
    }

    public OverseaPolicy getPolicyList() {
        return policyList;
    }

    @Override
    public String toString() {
        // Calls policyList.toString() directly, so this throws NullPointerException after
        // setPolicyList(null).
        return "OverseaMarketingPolicy" +
                "{mccs=" + mccs +
                "', policyList=" + policyList.toString() +
                '}';
    }
}
