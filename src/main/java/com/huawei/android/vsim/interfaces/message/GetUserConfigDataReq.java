/*
 * Builds the getuserconfigdata request body. The constructor copies the data-type and fence-ID
 * arrays and asks the base class for a challenge. encode checks that the challenge and data types
 * are present, then wraps challenge, datatype and dataCondition into JSON for the base encoder.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * get user config req
 */
@VSimRequestType(reqType = 1)
public class GetUserConfigDataReq extends VSimRequest {

    private static final String TAG = "GetUserConfigDataReq";

    public static final String REQUEST_METHOD = "getuserconfigdata";

    private final int[] mDataTypes;

    private final int[] mFenceIDs;

    public GetUserConfigDataReq(int[] mDataTypes, int[] mFenceIDs) {
        super(REQUEST_METHOD);
        mTimes = 3;
        setNeedChallenge(true);
        // clone keeps later changes to the caller's arrays out of this request; passing a null
        // array throws NullPointerException here rather than in encode.
        this.mDataTypes = mDataTypes.clone();
        this.mFenceIDs = mFenceIDs.clone();
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in get config data");
        }
        if (ArrayUtils.isEmpty(mDataTypes)) {
            throw new VSimParamInvalidException("DataTypes is empty");
        }

        JSONObject body = new JSONObject();
        try {
            body.put("challenge", mChallenge);
            body.put("datatype", new JSONArray(mDataTypes));

            JSONObject dataCondition = new JSONObject();
            // With no fence IDs, dataCondition is still sent as an empty object. For example,
            // types {1,2} and no fences give "datatype":[1,2] and "dataCondition":{}.
            if (!ArrayUtils.isEmpty(mFenceIDs)) {
                dataCondition.put("fenceIDs", new JSONArray(mFenceIDs));
            }
            body.put("dataCondition", dataCondition);

            return super.encode(body.toString());
        } catch (JSONException e) {
            throw new VSimParamInvalidException("JSONException:" + e.getMessage());
        }
    }
}
