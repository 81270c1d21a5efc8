// Stand-in for the NB data service model com.huawei.nb.model.policy.TranslatedPolicyData (device data service SDK,
// not served): a translated policy.
// Stored by the stand-in DataServiceProxy as table TranslatedPolicyData, one column per field; id is the row id.
package com.huawei.nb.model.policy;

public class TranslatedPolicyData {
    private Long id;

    private Integer policyId;

    private String policyName;

    private String serviceName;

    private String policyFile;

    public Integer getPolicyId() {
        return policyId;
    }

    public void setPolicyId(Integer policyId) {
        this.policyId = policyId;
    }

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPolicyFile() {
        return policyFile;
    }

    public void setPolicyFile(String policyFile) {
        this.policyFile = policyFile;
    }
}
