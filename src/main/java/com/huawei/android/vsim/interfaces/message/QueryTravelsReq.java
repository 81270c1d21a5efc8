/*
 * Builds the request body for the querytravelsbycs call. The constructor stores the channel,
 * country codes, indicator and recommend channel, and encode turns them and the inherited
 * challenge into JSON for the base encoder. The challenge must be set on the instance before
 * encode is called, or encode throws.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.exception.common.VSimParamInvalidException;
import com.huawei.skytone.model.request.VSimRequestType;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程相关请求
 */
@VSimRequestType(reqType = 1)
public class QueryTravelsReq extends VSimRequest {
    private static final String TAG = "QueryTravelsReq";
    private final String mChannelId;
    private final String[] mMccs;
    private final int mIndicator;
    private final String mRecommendChannel;

    /**
     * 构造
     *
     * @param channelId channel id
     * @param mcc       mcc
     * @param indicator indicator
     * @param recommendChannel recommend channel
     * @param retry     需要重试3次
     */
    public QueryTravelsReq(String channelId, String[] mcc, int indicator, String recommendChannel, boolean retry) {
        super("querytravelsbycs");
        // Only a true flag sets the inherited retry count to 3; otherwise the base class's value
        // is kept.
        if (retry) {
            mTimes = 3;
        }
        mChannelId = channelId;
        // The array is cloned so later changes by the caller do not alter the request; a null or
        // empty array is stored as null, which makes encode leave out the mcc key.
        if (!ArrayUtils.isEmpty(mcc)) {
            mMccs = mcc.clone();
        } else {
            mMccs = null;
        }
        mIndicator = indicator;
        mRecommendChannel = recommendChannel;
        mNeedUserSense = true;
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimParamInvalidException("get challenge is empty in queryuserlabels");
        }

        JSONObject req = new JSONObject();
        try {
            req.put("challenge", mChallenge);
            req.put("chanelID", mChannelId);
            if (!ArrayUtils.isEmpty(mMccs)) {
                LogX.d(TAG, "mccs " + Arrays.toString(mMccs));
                req.put("mcc", new JSONArray(mMccs));
            }
            req.put("defaultIndicator", mIndicator);
            // org.json drops the key when put receives a null value, so a null recommend channel
            // is simply absent from the body.
            req.put("defaultRecommendChannel", mRecommendChannel);
        } catch (JSONException e) {
            throw new VSimParamInvalidException("JSONException:" + e.getMessage());
        }
        return super.encode(req.toString());
    }

    @Override
    protected String getMethodVer() {
        return "4";
    }

    @Override
    protected boolean needAccountInfo() {
        return true;
    }
}
