/*
 * Builds the setarrivalexecute request, which sends a switch flag for one order or coupon id and
 * one mcc. The constructor fixes type, id, flag and mcc and marks the request as needing a
 * challenge. encode writes these values to JSON, and needAccountInfo tells the base class whether
 * account data goes with it. The public constants are the type and flag values the code compares
 * against, plus the "000" mcc string callers may pass.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@VSimRequestType(reqType = 1)
public class SetArrivalExecuteReq extends VSimRequest {
    public static final int SWITCH_FLAG_TURN_ON = 1;

    public static final int SWITCH_FLAG_TURN_OFF = 2;

    public static final String MCC_ALL_PART = "000";

    public static final int TYPE_ORDER = 1;

    public static final int TYPE_COUPON = 2;

    String mMcc;

    private static final String TAG = "SetArrivalExecuteReq";

    private int mSwitchFlag;

    private int mType;

    private String mId;

    public SetArrivalExecuteReq(int type, String id, int switchFlag, String mcc) {
        super("setarrivalexecute");
        this.setNeedChallenge(true);
        this.mType = type;
        this.mId = id;
        this.mSwitchFlag = switchFlag;
        this.mMcc = mcc;
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(this.mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in setarrivalexecute");
        }

        try {
            JSONObject requestParam = new JSONObject();
            requestParam.put("challenge", this.mChallenge);

            requestParam.put("type", mType);
            // The id goes under orderID or couponID depending on type; any other type sends only
            // the type value and no id.
            if (mType == TYPE_ORDER) {
                requestParam.put("orderID", mId);
            } else if (mType == TYPE_COUPON){
                requestParam.put("couponID", mId);
            }
            requestParam.put("switchFlag", mSwitchFlag);
            // mcc is always sent as a one-element array, e.g. "000" becomes ["000"].
            JSONArray mccArray = new JSONArray();
            mccArray.put(mMcc);
            requestParam.put("mcc", mccArray);

            return super.encode(requestParam.toString());
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when encode SetArrivalExecute");
        }
    }

    @Override
    protected boolean needAccountInfo() {
        // Coupon requests never carry account info.
        if (mType == TYPE_COUPON) {
            return false;
        }

        // For other types, an empty id or an id that AvailableServicesCache reports as an account
        // order needs account info; any other id is logged and sends none.
        if (StringUtils.isEmpty(mId) || AvailableServicesCache.getInstance().isAccountOrder(mId)) {
            return true;
        } else {
            LogX.i(TAG, "has specified package or coupon.");
            return false;
        }
    }
}
