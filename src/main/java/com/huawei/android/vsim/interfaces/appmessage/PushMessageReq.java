/*
 * Reads an optional integer type from a push message's JSON params when constructed, leaving it
 * null when absent. TYPE_SIM_MANAGE gives the type value 4 a name.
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

public class PushMessageReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "PushMessageReq";

    /**
     * getType returns an Integer, so compare it with this constant via equals, or null-check it
     * first, to avoid an unboxing NullPointerException.
     */
    public static final int TYPE_SIM_MANAGE = 4;

    @JsonOptionalParam(required = false)
    private Integer type;

    @JsonParam(trim = false, required = false)
    private String params;

    public PushMessageReq(String mMsgID, int mCommand, int mRequestId, String params) {
        super(mMsgID, mCommand, mRequestId);
        // Set before parseParams, which reads it.
        this.params = params;
        parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("type")) {
                // getInt also accepts a numeric string such as "4"; a non-numeric value throws and
                // leaves type null.
                this.type = jsonObject.getInt("type");
            }
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse VSimAPInterfaceReq: " + e.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    public Integer getType() {
        return type;
    }
}
