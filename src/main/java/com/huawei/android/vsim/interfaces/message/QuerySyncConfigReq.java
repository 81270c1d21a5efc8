/*
 * Builds the "querysyncconfig" request from the challenge and the hash version cached under this
 * method name. The constructor sets mTimes to 3 and marks the request as needing a challenge.
 * encode then requires that challenge before it builds the body. A version that is not cached is
 * sent as an empty string.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;
import com.huawei.skytone.support.data.cache.HVerCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class implements the query sync config data.
 */
@VSimRequestType(reqType = 3)
public class QuerySyncConfigReq extends VSimRequest {
    public static final String REQUEST_METHOD = "querysyncconfig";

    /**
     * constructor for QuerySyncConfigReq.
     */
    public QuerySyncConfigReq() {
        super(REQUEST_METHOD);
        // Written to the inherited field before setNeedChallenge, so every instance starts with
        // this value.
        mTimes = 3;
        setNeedChallenge(true);
    }

    @Override
    public String encode() throws VSimException {
        // 参数异常
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in query sync config");
        }

        // 拼装body的json串
        JSONObject queryConfigReqBody = new JSONObject();
        try {
            queryConfigReqBody.put("challenge", mChallenge);

            String hver = HVerCache.getHashVersion(REQUEST_METHOD);
            // A null lookup is replaced by "", so the "hver" key always appears. A cached "abc" is
            // sent unchanged.
            queryConfigReqBody.put("hver", hver == null ? "" : hver);
            return super.encode(queryConfigReqBody.toString());
        } catch (JSONException e) {
            throw new VSimParamInvalidException("JSONException:" + e.getMessage());
        }
    }
}
