/*
 * App request whose only parsed value is an integer event read from its JSON params, with -1 as
 * the default. The constructor stores params and parses them once. Although parseParams is public,
 * setParams does not call it, so it must be run again by hand after params change.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.JsonParam;
import common.ParsableRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ClearNotificationReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "ClearNotificationReq";
    @JsonParam(required = false, nullable = false)
    private String params;
    /**
     * Stays -1 when params are empty, have no "event" key, or fail to parse.
     */
    private int event = -1;

    private ClearNotificationReq() {

    }

    public ClearNotificationReq(String impowerId, int forUid, int retry, String paramString) {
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
            // The has check means a missing key keeps -1 instead of throwing. A non-numeric value
            // still makes getInt throw, and that exception is logged.
            if (jsonObject.has("event")) {
                this.event = jsonObject.getInt("event");
            }
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse ClearNotificationReq: " + e.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    public int getEvent() {
        return event;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setEvent(int event) {
        this.event = event;
    }
}
