// Stand-in for the NB data service model com.huawei.nb.model.policy.HwPolicyServiceAbility (device data service SDK,
// not served): an ability of the policy service.
// Stored by the stand-in DataServiceProxy as table HwPolicyServiceAbility, one column per field; id is the row id.
package com.huawei.nb.model.policy;

public class HwPolicyServiceAbility {
    private Long id;

    private String name;

    private String type;

    private Long versionCode;

    private String versionName;

    private String reserve;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Long versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getReserve() {
        return reserve;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }
}
