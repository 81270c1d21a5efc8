// Stand-in for the NB data service model com.huawei.nb.model.policy.DisabledGeoFence (device data service SDK, not
// served): a geofence group the policy engine disabled.
// Stored by the stand-in DataServiceProxy as table DisabledGeoFence, one column per field; id is the row id.
package com.huawei.nb.model.policy;

public class DisabledGeoFence {
    private Long id;

    private String mName;

    public String getMName() {
        return mName;
    }

    public void setMName(String mName) {
        this.mName = mName;
    }
}
