// Stand-in for the NB data service model com.huawei.nb.model.policy.Evaluate (device data service SDK, not served):
// the one-row table that condition SQL is evaluated against.
// Stored by the stand-in DataServiceProxy as table Evaluate, one column per field; id is the row id.
package com.huawei.nb.model.policy;

public class Evaluate {
    private Long id;

    private Integer stub;

    public void setStub(Integer stub) {
        this.stub = stub;
    }
}
