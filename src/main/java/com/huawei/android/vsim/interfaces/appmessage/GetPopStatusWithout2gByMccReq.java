/*
 * App request that exposes a single mcc taken from its JSON params at construction. Parsing is
 * private and runs once, and there are no setters. As a result, mcc and params cannot change
 * through this class after the constructor returns.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.JsonOptionalParam;
import common.JsonParam;
import common.ParsableRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPopStatusWithout2gByMccReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "GetPopStatusWithout2gByMccReq";

    @JsonParam(required = false, nullable = false)
    private String params;

    /**
     * Null when params are empty, lack "mcc", or are not valid JSON.
     */
    @JsonOptionalParam(nullable = false)
    private String mcc;

    public GetPopStatusWithout2gByMccReq(String impowerId, int forUid, int retry, String paramString) {
        super(impowerId, forUid, retry);
        this.params = paramString;
        parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(params);
            // Because of the has check, a missing mcc leaves the field null and writes no log
            // entry.
            if (jsonObject.has("mcc")) {
                mcc = jsonObject.getString("mcc");
            }
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse SetPopStatusWithout2gByMccReq: " + e.getMessage());
        }
    }

    public String getMcc() {
        return mcc;
    }

    public String getParams() {
        return params;
    }
}
