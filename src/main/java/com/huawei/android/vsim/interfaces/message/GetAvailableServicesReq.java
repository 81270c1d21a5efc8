/*
 * Builds the "getavailableservices" request, sent with method version "3" and account info. The
 * body holds the challenge plus, when cached, a hash version for this method from HVerCache. The
 * call type, the current area MCC and a retry rule for service-token updates are supplied to the
 * base VSimRequest through overrides.
 */
package com.huawei.android.vsim.interfaces.message;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.HVerCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取可用服务请求消息类
 *
 */
@VSimRequestType(reqType = 3)
public class GetAvailableServicesReq extends VSimRequest {
    public static final String REQUEST_METHOD = "getavailableservices";

    private static final String TAG = "GetAvailableServicesReq";

    /**
     * Supplied by the constructor and returned by getCallType to the base class.
     */
    private final int callType;

    public GetAvailableServicesReq(int callType) {
        super(REQUEST_METHOD);
        this.callType = callType;
        // Sets the inherited mNeedUserSense flag to true for this request.
        this.mNeedUserSense = true;
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in getavailableservices");
        }

        JSONObject json = new JSONObject();
        try {
            json.put("challenge", mChallenge);
            // The hash version is looked up by method name and added only when non-empty, so a
            // request with nothing cached omits "hver".
            String hver = HVerCache.getHashVersion(getMethod());
            if (!StringUtils.isEmpty(hver)) {
                json.put("hver", hver);
                LogX.d(TAG, "take hver:" + hver);
            }
            return super.encode(json.toString());
        } catch (JSONException e) {
            throw new VSimParamInvalidException("JSONException:" + e.getMessage());
        }
    }

    @Override
    public boolean shouldRetryOnSTUpdated(@NonNull Bundle oldRequest, @NonNull Bundle newRequest) {
        // Reads "serviceToken" from newRequest; when it is empty, retry is approved without
        // consulting the base rule.
        String oldServiceToken = newRequest.getString("serviceToken");
        if (StringUtils.isEmpty(oldServiceToken)) {
            return true;
        }
        return super.shouldRetryOnSTUpdated(oldRequest, newRequest);
    }

    @Override
    protected int getCallType() {
        return callType;
    }

    @Override
    protected String getCallMcc() {
        // The MCC comes from VSimUtilService.getCurrentAreaMcc(false) at the time the base class
        // asks.
        return Hive.INST.route(VSimUtilService.class).getCurrentAreaMcc(false);
    }

    @Override
    protected String getMethodVer() {
        // Method version reported to the base class for this request.
        return "3";
    }

    @Override
    protected boolean needAccountInfo() {
        // Returning true makes the base class include account info.
        return true;
    }
}
