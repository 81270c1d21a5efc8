/*
 * Extracts a strategy order id from a message's JSON params when constructed. The JSON key is the
 * lower-case "orderid", while the field is strategyOrderID. parseParams is public and reads the
 * current params field.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.ParsableRequest;
import common.JsonParam;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncStrategyAppReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "SyncStrategyAppReq";

    /**
     * Null when params is empty, lacks "orderid", or is not a JSON object.
     */
    @JsonParam(trim = true, required = true)
    private String strategyOrderID;

    @JsonParam(trim = true, required = true)
    private String params;

    public SyncStrategyAppReq(String mMsgID, int mCommand, int mRequestId, String params) {
        super(mMsgID, mCommand, mRequestId);
        // Assigned before parseParams, which reads it.
        this.params = params;
        parseParams();
    }

    public void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            // Reading only when the key exists keeps a missing id from raising JSONException.
            if (jsonObject.has("orderid")) {
                this.strategyOrderID = jsonObject.getString("orderid");
            }
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse SyncStrategyAppReq: " + e.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    public String getStrategyOrderID() {
        return strategyOrderID;
    }
}
