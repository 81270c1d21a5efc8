/*
 * Parses the event number out of a notification request's params JSON in the constructor. Blank
 * params leave event at 0. optInt also gives 0 when the key is missing or not a number, and
 * malformed JSON is logged and leaves event at 0 too.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.common.validator.IValidInfo;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleNotificationReq extends VSimAppRequest implements IValidInfo {
    private static final String TAG = "HandleNotificationReq";
    private int event;

    /**
     * Does no parsing and leaves event at 0.
     */
    public HandleNotificationReq() {
    }

    public HandleNotificationReq(String session, int product, int version, String params) {
        super(session, product, version);
        parseParams(params);
    }

    private void parseParams(String params) {
        try {
            if (StringUtils.isEmpty(params, true)) {
                return;
            }
            JSONObject value = new JSONObject(params);
            event = value.optInt("event");
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when parse HandleNotificationReq.");
        }
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }
}
