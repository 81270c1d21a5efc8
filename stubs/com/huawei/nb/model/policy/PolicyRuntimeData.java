// Stand-in for the NB data service model com.huawei.nb.model.policy.PolicyRuntimeData (device data service SDK, not
// served): a runtime value of a policy.
// Stored by the stand-in DataServiceProxy as table PolicyRuntimeData, one column per field; id is the row id.
package com.huawei.nb.model.policy;

public class PolicyRuntimeData {
    private Long id;

    private String serviceName;

    private String category;

    private String name;

    private String value;

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
