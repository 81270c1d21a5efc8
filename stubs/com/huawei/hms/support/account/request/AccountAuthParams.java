// Stand-in for the HMS account kit (com.huawei.hms.support.account.request.AccountAuthParams): what an account
// sign-in asks for, written to JSON for the sign-in Intent.
package com.huawei.hms.support.account.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AccountAuthParams {
    private final List<Scope> scopes;

    AccountAuthParams(List<Scope> scopes) {
        this.scopes = new ArrayList<>(scopes);
    }

    public String toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (Scope scope : scopes) {
            array.put(scope.getScopeUri());
        }
        return new JSONObject().put("scopeArrayList", array).toString();
    }
}
