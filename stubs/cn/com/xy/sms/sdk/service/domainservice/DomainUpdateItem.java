// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.domainservice.DomainUpdateItem (vendor SDK, not
// served; the tree holds part of the SDK): one white-list change: a domain, the list version, and the change type (1
// add, -1 remove).
package cn.com.xy.sms.sdk.service.domainservice;

public class DomainUpdateItem {
    private final String domain;

    private final String version;

    private final int updateType;

    public DomainUpdateItem(String domain, String version, int updateType) {
        this.domain = domain;
        this.version = version;
        this.updateType = updateType;
    }

    public String getDomain() {
        return domain;
    }

    public String getVersion() {
        return version;
    }

    public int getUpdateType() {
        return updateType;
    }
}
