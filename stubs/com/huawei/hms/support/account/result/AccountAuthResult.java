// Stand-in for the HMS account kit (com.huawei.hms.support.account.result.AccountAuthResult): a sign-in result read
// back from the JSON of the sign-in Intent; it holds the status code ("status"/"statusCode") and no account.
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthResult extends Result {
    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JSONObject status = object.optJSONObject("status");
        setStatus(new Status(status == null ? object.optInt("statusCode") : status.optInt("statusCode")));
        return this;
    }
}
