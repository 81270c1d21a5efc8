/*
 * Reads the optional signKey and encKey from a successful gettokenkeys response. A key absent from
 * the response leaves its field null.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTokenKeysRsp extends VSimResponse {
    private String signKey;
    private String encKey;

    public String getSignKey() {
        return signKey;
    }

    public String getEncKey() {
        return  encKey;
    }

    @Override
    public JSONObject decode(String rsp) throws VSimException {
        try {
            JSONObject json = super.decode(rsp);
            // A non-zero code returns before either key is read.
            if (getCode() != 0) {
                return null;
            }

            if (json.has("signKey")) {
                signKey = json.getString("signKey");
            }

            if (json.has("encKey")) {
                encKey = json.getString("encKey");
            }

            // Results are read through getSignKey and getEncKey; the return value is null.
            return null;
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when create GetTokenKeysRsp:" + e.toString());
        }
    }
}
