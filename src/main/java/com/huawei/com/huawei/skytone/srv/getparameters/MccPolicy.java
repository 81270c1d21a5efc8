/*
 * fastjson model that pairs a list of MCC strings under the key "mcclist" with a list of Policy
 * entries under "policy". It has no defaults, so unset lists stay null.
 */
package com.huawei.com.huawei.skytone.srv.getparameters;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MccPolicy {
    @JSONField(name = "mcclist")
    private List<String> mccList;

    @JSONField(name = "policy")
    private List<Policy> policyList;

    public void setMccList(List<String> mccList) {
        this.mccList = mccList;
    }

    public void setPolicyList(List<Policy> policyList) {
        this.policyList = policyList;
    }

    public List<String> getMccList() {
        return mccList;
    }

    public List<Policy> getPolicyList() {
        return policyList;
    }
}
