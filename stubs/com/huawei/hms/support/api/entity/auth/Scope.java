// Stand-in for the HMS account kit (com.huawei.hms.support.api.entity.auth.Scope): one authorization scope URI.
package com.huawei.hms.support.api.entity.auth;

public class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    public String getScopeUri() {
        return scopeUri;
    }
}
