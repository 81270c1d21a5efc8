/*
 * Builds the reporta2pevent request, which reports one event for a product name and order id, with
 * a fixed event id and a traffic figure from the caller. All three values are fixed at
 * construction. encode checks the challenge and both strings, then hands the JSON text to
 * VSimRequest.encode. needAccountInfo returns true, telling the base class this request needs
 * account information.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONException;
import org.json.JSONObject;

@VSimRequestType(reqType = 1)
public class Reporta2pEventReq extends VSimRequest {
    /**
     * Written as "eventId" in every body this class builds.
     */
    private static final int EVENTID = 2;

    private final String productName;

    private final String orderId;

    private final int consumedTrafficShortly;

    public Reporta2pEventReq(String productName, String orderId, int consumedTrafficShortly) {
        super("reporta2pevent");
        this.mTimes = 3;
        this.productName = productName;
        this.orderId = orderId;
        this.consumedTrafficShortly = consumedTrafficShortly;
    }

    @Override
    protected boolean needAccountInfo() {
        return true;
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(this.mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in reporta2pevent");
        }

        // Both productName and orderId must be non-empty; consumedTrafficShortly is sent as is,
        // including 0 or negative values.
        if (StringUtils.isEmpty(productName) || StringUtils.isEmpty(orderId)) {
            throw new VSimParamInvalidException("params is empty in reporta2pevent");
        }

        try {
            JSONObject requestParam = new JSONObject();
            requestParam.put("challenge", this.mChallenge);

            requestParam.put("eventId", EVENTID);
            requestParam.put("productName", this.productName);
            requestParam.put("orderId", this.orderId);
            requestParam.put("consumedTrafficShortly", this.consumedTrafficShortly);

            return super.encode(requestParam.toString());
        } catch (JSONException e) {
            throw new VSimParamInvalidException("catch JSONException when reporta2pevent encode.");
        }
    }
}
