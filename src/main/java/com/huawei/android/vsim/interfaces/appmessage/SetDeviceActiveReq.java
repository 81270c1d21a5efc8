/*
 * Reads an optional integer flag from a message's JSON params when constructed and keeps the raw
 * text. There is no setter, so flag changes only through parsing.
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

public class SetDeviceActiveReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "VSimAPInterfaceReq";

    /**
     * Null when params is empty, the key is absent, or the value is not numeric.
     */
    @JsonOptionalParam(required = false)
    private Integer flag;

    @JsonParam(trim = false, required = false)
    private String params;

    public SetDeviceActiveReq(String mMsgID, int mCommand, int mRequestId, String params) {
        super(mMsgID, mCommand, mRequestId);
        // Assigned before parseParams so it has text to parse.
        this.params = params;
        parseParams();
    }

    private void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("flag")) {
                // getInt also accepts numeric strings; for example, "1" gives 1.
                this.flag = jsonObject.getInt("flag");
            }
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse VSimAPInterfaceReq: " + e.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    public Integer getFlag() {
        return flag;
    }
}
