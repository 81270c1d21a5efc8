/*
 * Third JSON layer of the use-hard policy. It pairs a list of mcc strings (key "mcclist") with the
 * Policy entries (key "policy") that go with them. Neither field has a default, so both getters
 * return null until set.
 */
package com.huawei.skytone.server.getparameters.usehard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * the third layer json of use hard policy
 *
 */
public class MccPolicy {
    @SerializedName(value = "mcclist")
    private List<String> mccList;
    @SerializedName(value = "policy")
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
