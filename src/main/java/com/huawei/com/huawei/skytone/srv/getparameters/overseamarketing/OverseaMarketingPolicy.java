/*
 * fastjson model that pairs a list of MCC strings with one OverseaPolicy. Its initializers supply
 * defaults, so an instance built without JSON, or parsed from JSON missing a key, still holds
 * three preset MCC strings and a default OverseaPolicy.
 */
package com.huawei.com.huawei.skytone.srv.getparameters.overseamarketing;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OverseaMarketingPolicy {
    @JSONField(name = "mccs")
    private List<String> mccs = new ArrayList<>(Arrays.asList("452", "515", "528"));

    @JSONField(name = "policy")
    private OverseaPolicy policyList = new OverseaPolicy();

    public OverseaMarketingPolicy() {
    }

    public void setMccs(List<String> mccs) {
        this.mccs = mccs;
    }

    public void setPolicyList(OverseaPolicy policyList) {
        this.policyList = policyList;
    }

    public List<String> getMccs() {
        return this.mccs;
    }

    public OverseaPolicy getPolicyList() {
        return this.policyList;
    }

    public String toString() {
        return "OverseaMarketingPolicy{mccs=" + this.mccs + "', policyList=" + this.policyList.toString() + '}';
    }
}
