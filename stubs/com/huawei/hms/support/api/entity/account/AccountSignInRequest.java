// Stand-in for the HMS account kit (com.huawei.hms.support.api.entity.account.AccountSignInRequest): the sign-in
// request put as JSON into the sign-in Intent.
package com.huawei.hms.support.api.entity.account;

import com.huawei.hms.support.account.request.AccountAuthParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSignInRequest {
    private AccountAuthParams accountAuthParams;

    public void setAccountAuthParams(AccountAuthParams accountAuthParams) {
        this.accountAuthParams = accountAuthParams;
    }

    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (accountAuthParams != null) {
            json.put("accountAuthParams", new JSONObject(accountAuthParams.toJson()));
        }
        return json.toString();
    }
}
