/*
 * Decodes token, sign and expireTime from a successful gettoken response, taking each field only
 * when its key is present.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenRsp extends VSimResponse {
    private String token;
    private String sign;
    /**
     * Stays 0 when the response has no expireTime.
     */
    private long expireTime;

    public String getToken() {
        return token;
    }

    public String getSign() {
        return sign;
    }

    public long getExpireTime() {
        return expireTime;
    }

    @Override
    public JSONObject decode(String rsp) throws VSimException {
        try {
            JSONObject json = super.decode(rsp);
            // A non-zero code returns before any field is read, so all three keep their defaults.
            if (getCode() != 0) {
                return null;
            }
            if (json.has("token")) {
                token = json.getString("token");
            }

            if (json.has("sign")) {
                sign = json.getString("sign");
            }

            if (json.has("expireTime")) {
                expireTime = json.getLong("expireTime");
            }

            // Callers read the results through the getters; the return value is null.
            return null;
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when create GetTokenRsp:" + e.toString());
        }
    }
}
