// Stand-in for the HMS account kit (com.huawei.hms.support.hwid.request.HuaweiIdAuthParams): what a sign-in asks for.
package com.huawei.hms.support.hwid.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.List;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams(new ArrayList<>());

    private final List<Scope> scopes;

    HuaweiIdAuthParams(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public List<Scope> getRequestScopeList() {
        return new ArrayList<>(scopes);
    }
}
