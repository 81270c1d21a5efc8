/*
 * Builds the "queryswitchpolicy" request from the challenge and the hash version cached for this
 * method. encode rejects a missing challenge, then looks up hver in HVerCache by the request's
 * method name. It falls back to "0" when nothing is cached and passes the body to the base encode.
 * A JSONException becomes a VSimParamInvalidException without the original message.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;
import com.huawei.skytone.support.data.cache.HVerCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * vSim body of client request.
 */
@VSimRequestType(reqType = 3)
public class QuerySwitchpolicyReq extends VSimRequest {
    private static final String TAG = "QuerySwitchpolicyReq";
    /**
     * Used when the cache holds no version, so the "hver" key is always present in the body.
     */
    private static final String DEFAULT_HVER = "0";

    public static final String REQUEST_METHOD = "queryswitchpolicy";

    /**
     * 构造函数。
     */
    public QuerySwitchpolicyReq() {
        super(REQUEST_METHOD);
    }

    /**
     * 拼接请求报文体。
     *
     * @return 请求报文体字符串
     * @throws VSimParamInvalidException vsim业务层自定义异常：参数非法异常
     */
    @Override
    public String encode() throws VSimException {
        // 参数异常
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in queryswitchpolicy");
        }

        // 拼装body的json串
        JSONObject queryNetworkInfoReqBody = new JSONObject();
        try {
            queryNetworkInfoReqBody.put("challenge", mChallenge);
            // Keyed by getMethod(). A cached value such as "abc" is sent as hver "abc", while an
            // empty lookup is sent as "0".
            String hver = HVerCache.getHashVersion(getMethod());
            if (!StringUtils.isEmpty(hver)) {
                queryNetworkInfoReqBody.put("hver", hver);
                LogX.d(TAG, "take hver:" + hver);
            } else {
                // 如果hver不存在则填入0
                queryNetworkInfoReqBody.put("hver", DEFAULT_HVER);
            }

            // 加密后返回
            return super.encode(queryNetworkInfoReqBody.toString());
        } catch (JSONException e) {
            throw new VSimParamInvalidException("JSONException.");
        }
    }
}
