/*
 * Turns a notification message's JSON params into a single int event, read once from the
 * constructor; the raw text is not kept.
 */
package com.huawei.android.vsim.interfaces.appmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import common.ParsableRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleNotificationReq extends VSimAppRequest implements ParsableRequest {
    private static final String TAG = "HandleNotificationReq";

    private int event;


    public HandleNotificationReq() {
        super();
    }

    public HandleNotificationReq(String mMsgID, int mCommand, int mRequestId, String params) {
        super(mMsgID, mCommand, mRequestId);
        // Parsing runs only here; the no-argument constructor leaves event at 0.
        parseParams(params);
    }

    private void parseParams(String params) {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(params);
            // optInt yields 0 when "event" is missing or not numeric, so 0 also stands for an
            // absent event. For example, {"event":"x"} gives 0 without reaching the catch.
            this.event = jsonObject.optInt("event");
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when parse " + TAG + ".");
        }
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }
}
