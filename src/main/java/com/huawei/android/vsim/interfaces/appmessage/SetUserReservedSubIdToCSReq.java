/*
 * Reads a subscription id integer from a message's JSON params when constructed and keeps the raw
 * text; there are no setters.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.ParsableRequest;
import common.JsonParam;
import common.JsonOptionalParam;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserReservedSubIdToCSReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "SetUserReservedSubIdToCSReq";

    /**
     * The value depends on where parsing stopped. It is -1 when the JSON lacks "subId". It stays 0
     * when params is empty, is not a JSON object, or holds a non-numeric subId, since those paths
     * return or throw outside the -1 branch.
     */
    @JsonOptionalParam(required = false)
    private int subId;

    @JsonParam(trim = false, required = false)
    private String params;

    public SetUserReservedSubIdToCSReq(String mMsgID, int mCommand, int mRequestId, String params) {
        super(mMsgID, mCommand, mRequestId);
        this.params = params;
        parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("subId")) {
                this.subId = jsonObject.getInt("subId");
            } else {
                // Only this branch writes -1; for example, {"other":1} gives subId -1.
                Logger.e(TAG, "The message do not contain subId. so set it -1.");
                subId = -1;
            }
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse VSimAPInterfaceReq.");
        }
    }

    public String getParams() {
        return params;
    }

    public int getSubId() {
        return subId;
    }
}
