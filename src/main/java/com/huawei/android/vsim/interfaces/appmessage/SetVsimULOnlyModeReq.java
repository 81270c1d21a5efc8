/*
 * Reads an optional "isul" Boolean from a message's JSON params when constructed and keeps the raw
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

public class SetVsimULOnlyModeReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "VSimAPInterfaceReq";

    /**
     * Null when params is empty, the key is missing, or the value is not a boolean, so null-check
     * before unboxing.
     */
    @JsonOptionalParam(required = false)
    private Boolean isul;

    @JsonParam(trim = false, required = false)
    private String params;

    public SetVsimULOnlyModeReq(String mMsgID, int mCommand, int mRequestId, String params) {
        super(mMsgID, mCommand, mRequestId);
        // Set before parseParams, which reads the field.
        this.params = params;
        parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("isul")) {
                // Accepts true/false or the strings "true"/"false"; the primitive result is
                // autoboxed.
                this.isul = jsonObject.getBoolean("isul");
            }
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse VSimAPInterfaceReq: " + e.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    public Boolean getIsul() {
        return isul;
    }
}
