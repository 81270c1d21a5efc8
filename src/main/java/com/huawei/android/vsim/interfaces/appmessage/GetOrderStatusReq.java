/*
 * App request that turns the "flag" entry of its JSON params into needExactTraffic. The
 * constructor stores params and parses them once. Only getters are public, so both values are
 * fixed after construction apart from calling parseParams again.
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

public class GetOrderStatusReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "GetOrderStatusReq";

    @JsonParam(required = false, nullable = false)
    private String params;

    /**
     * Stays null when params are empty, contain no "flag", or fail to parse, so null here is
     * distinct from an explicit false.
     */
    @JsonOptionalParam(nullable = false)
    private Boolean needExactTraffic;

    public GetOrderStatusReq(String impowerId, int forUid, int retry, String paramString) {
        super(impowerId, forUid, retry);
        this.params = paramString;
        parseParams();
    }

    public void parseParams() {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("flag")) {
                // getBoolean accepts a boolean or the strings "true" and "false"; any other value
                // throws, and the exception is logged.
                needExactTraffic = jsonObject.getBoolean("flag");
            }
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse GetOrderStatusReq: " + e.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    public Boolean getNeedExactTraffic() {
        return needExactTraffic;
    }
}
