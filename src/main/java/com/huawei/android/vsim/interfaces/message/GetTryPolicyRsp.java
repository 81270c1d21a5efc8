/*
 * Decodes the try-policy response. Once the base decode reports code 0, the "datas" array is
 * parsed by Gson into TryPolicy objects and added to policyList, and the hver and desc strings are
 * copied out. A non-zero code returns null and leaves every field untouched. JSON or Gson syntax
 * errors are rethrown as a VSimException.
 */
package com.huawei.android.vsim.interfaces.message;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.model.TryPolicy;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getTryPolicy rsp
 */
@Data
public class GetTryPolicyRsp extends VSimResponse {
    private static final String TAG = "GetTryPolicyRsp";

    private List<TryPolicy> policyList = new ArrayList<>();

    private String hver;

    private String desc;

    @Override
    public JSONObject decode(String info) throws VSimException {
        try {
            JSONObject body = super.decode(info);
            if (getCode() != 0) {
                return null;
            }

            if (body.has("datas")) {
                List<TryPolicy> getTryPolicyRspList = GsonWrapper.parseComplexObjectThrowsExp(
                        body.getJSONArray("datas").toString(), new TypeToken<List<TryPolicy>>() {}.getType());
                // Appends rather than replaces, so decoding twice on one instance keeps the first
                // batch of policies as well.
                policyList.addAll(getTryPolicyRspList);
            }

            // optString yields an empty string when the key is absent, so hver and desc are never
            // null after a successful decode.
            hver = body.optString("hver");
            desc = body.optString("desc");

            return body;
        } catch (JSONException | JsonSyntaxException e) {
            throw new VSimException("JSONException in parse get try policy:" + e.getMessage());
        }
    }
}
