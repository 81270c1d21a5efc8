// Stand-in for the HMS account kit (com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper): builds
// HuaweiIdAuthParams from the scopes and items asked for.
package com.huawei.hms.support.hwid.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.List;

public class HuaweiIdAuthParamsHelper {
    private final List<Scope> scopes = new ArrayList<>();

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        scopes.addAll(params.getRequestScopeList());
    }

    public HuaweiIdAuthParamsHelper setProfile() {
        return add(new Scope("https://www.huawei.com/auth/account/base.profile"));
    }

    public HuaweiIdAuthParamsHelper setScopeList(List<Scope> scopeList) {
        for (Scope scope : scopeList) {
            add(scope);
        }
        return this;
    }

    /**
     * No-op here, as are the next two; in HMS each requests its item at sign-in.
     */
    public HuaweiIdAuthParamsHelper setAuthorizationCode() {
        return this;
    }

    public HuaweiIdAuthParamsHelper setAccessToken() {
        return this;
    }

    public HuaweiIdAuthParamsHelper setUid() {
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(new ArrayList<>(scopes));
    }

    private HuaweiIdAuthParamsHelper add(Scope scope) {
        for (Scope known : scopes) {
            if (known.getScopeUri().equals(scope.getScopeUri())) {
                return this;
            }
        }
        scopes.add(scope);
        return this;
    }
}
