/*
 * Parses a prepare-SIM message's JSON params into a PLMN array, a message id and an event number,
 * all read once when constructed. The three keys are read in sequence: "plmn", then "msgid", then
 * "event". A JSONException at any step leaves that field and the ones after it unset.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.ParsableRequest;
import common.JsonParam;
import common.JsonOptionalParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrepareSimReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "PrepareSimReq";

    /**
     * Holds the JSONArray read from params; getPlmn returns that same instance.
     */
    private JSONArray plmn;

    @JsonParam(trim = false, required = false)
    private String params;

    @JsonOptionalParam(required = false)
    private String msgId;

    /**
     * Stays 0 when params is empty or parsing stops before "event".
     */
    private int event;

    protected PrepareSimReq() {
        super();
    }

    public PrepareSimReq(String mMsgID, int mCommand, int mRequestId, String params) {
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

            plmn = jsonObject.getJSONArray("plmn");
            // The lower-case JSON key "msgid" fills this class's msgId, not the mMsgID argument
            // handed to the superclass constructor.
            msgId = jsonObject.getString("msgid");
            event = jsonObject.getInt("event");
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse VSimAPInterfaceReq: " + e.getMessage());
        }
    }

    public String getParams() {
        return params;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getEvent() {
        return event;
    }

    public JSONArray getPlmn() {
        return plmn;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setPlmn(JSONArray plmn) {
        this.plmn = plmn;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
