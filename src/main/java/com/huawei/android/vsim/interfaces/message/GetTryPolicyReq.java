/*
 * Builds the gettrypolicy request. The constructor asks for a challenge and stores the policy
 * type. encode() then sends the challenge, the type and the cached hash version kept under this
 * method's name.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;
import com.huawei.skytone.support.data.cache.HVerCache;

import org.json.JSONException;
import org.json.JSONObject;

@VSimRequestType(reqType = 1)
public class GetTryPolicyReq extends VSimRequest {
    private static final String TAG = "GetTryPolicyReq";
    /**
     * Serves as both the request method name and the HVerCache key, so the two always match.
     */
    public static final String REQUEST_METHOD = "gettrypolicy";

    private int type;

    public GetTryPolicyReq(int type) {
        super(REQUEST_METHOD);
        // Asks the parent to supply a challenge. encode still rejects an empty one.
        setNeedChallenge(true);
        this.type = type;
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in get config data");
        }

        JSONObject json = new JSONObject();
        try {
            json.put("challenge", mChallenge);
            json.put("type", type);
            // The hash version is looked up under REQUEST_METHOD, so it always matches the method
            // this request sends.
            json.put("hver", HVerCache.getHashVersion(REQUEST_METHOD));

            return super.encode(json.toString());
        } catch (JSONException e) {
            // Unlike the other requests here, a JSON error surfaces as VSimParamInvalidException.
            throw new VSimParamInvalidException("JSONException:" + e.getMessage());
        }
    }
}
