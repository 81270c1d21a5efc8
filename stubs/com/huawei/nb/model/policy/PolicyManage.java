// Stand-in for the NB data service model com.huawei.nb.model.policy.PolicyManage (device data service SDK, not
// served): a downloaded policy file.
// Stored by the stand-in DataServiceProxy as table PolicyManage, one column per field; id is the row id.
package com.huawei.nb.model.policy;

public class PolicyManage {
    private Long id;

    private String policyName;

    private String serviceName;

    private String policyFile;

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
