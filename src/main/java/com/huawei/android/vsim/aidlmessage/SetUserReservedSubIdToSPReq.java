/*
 * Builds a request from a method name, api number, app id and a JSON params string, and pulls the
 * integer "subId" out of that string while the object is being constructed.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.annotations.ObjectParam;
import com.huawei.common.validator.annotations.StringParam;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserReservedSubIdToSPReq extends VSimAppRequest {
    private static final String TAG = "SetUserReservedSubIdToSPReq";

    @StringParam(canNull = false, canEmpty = false)
    private final String params;

    @ObjectParam(canNull = false)
    private int subId;

    public SetUserReservedSubIdToSPReq(String method, int api, int appid, String params) {
        super(method, api, appid);
        this.params = params;
        // Parsing happens once here; params is final, so getSubId keeps reflecting the string
        // passed in.
        parseParams();
    }

    private void parseParams() {
        try {
            // For empty input the method returns early and subId keeps the int default 0, not -1.
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject object = new JSONObject(params);
            if (object.has("subId")) {
                subId = object.getInt("subId");
            } else {
                // A missing key gives -1, which callers can tell apart from the 0 left by empty
                // input.
                Logger.e(TAG, "The message do not contain subId. so set it -1.");
                subId = -1;
            }
        } catch (JSONException e) {
            // On malformed JSON, or a "subId" value that getInt cannot convert, subId stays 0.
            Logger.e(TAG, "catch JSONException when parse SetUserReservedSubIdToSPReq.");
        }
    }

    public String getParams() {
        return params;
    }

    public int getSubId() {
        return subId;
    }
}
