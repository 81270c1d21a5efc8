// Stand-in for the HMS account kit (com.huawei.hms.support.account.request.AccountAuthParamsHelper).
package com.huawei.hms.support.account.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.List;

public class AccountAuthParamsHelper {
    private final List<Scope> scopes = new ArrayList<>();

    public AccountAuthParamsHelper setScopeList(List<Scope> scopeList) {
        scopes.addAll(scopeList);
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(scopes);
    }
}
