/*
 * Decodes the random-number response: the random string and its live value on success, plus a
 * shortLockTime that is read whatever the result code.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取随机数响应消息
 */
public class GetRandRsp extends VSimResponse {
    private String mRand;
    private long mLive;

    private long mShortLockTime;

    /**
     * decode
     *
     * @param resp resp
     * @throws VSimException VSimException
     * @return JSONObject
     */
    @Override
    public JSONObject decode(String resp) throws VSimException {
        try {
            JSONObject data = super.decode(resp);

            // This is read before the code check, so it is available even from a failed response.
            // optLong gives 0 when the key is absent.
            mShortLockTime = data.optLong("shortLockTime");
            if (getCode() != 0) {
                return null;
            }

            mRand = data.getString("rand");
            mLive = data.getLong("live");
            // Unlike the sibling responses, this one returns the parsed body on success. A
            // non-zero code returns null.
            return data;
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when create randres:" + e.getMessage());
        }
    }

    public String getRand() {
        return mRand;
    }

    public long getLive() {
        return mLive;
    }

    public long getShortLockTime() {
        return mShortLockTime;
    }
}
