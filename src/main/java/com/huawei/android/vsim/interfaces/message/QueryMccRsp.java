/*
 * Decodes the MCC query reply into a set of MCC strings. Each decode clears the set after the base
 * decode and before the code check, so a reply with a nonzero code leaves the set empty instead of
 * holding earlier codes. The getter returns this live set, not a copy.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * vSim body of server response.
 */
public class QueryMccRsp extends VSimResponse {
    private static final String TAG = "QueryMccRsp";

    /**
     * A HashSet, so a code repeated in the reply is stored once, and iteration order does not
     * follow the reply's order.
     */
    private final Set<String> mccSet = new HashSet<String>();

    /**
     * get the MCC List.
     *
     * @return the MCC List
     */
    public Set<String> getMccSet() {
        return mccSet;
    }

    @Override
    public JSONObject decode(String body) throws VSimException {
        try {
            JSONObject respObj = super.decode(body);

            // 需要清空历史list缓存，避免因为下次decode，之前解析保存的数据仍然存在，引起的逻辑错误
            mccSet.clear();

            if (0 != getCode()) {
                return null;
            }

            if (respObj.has("mcces")) {
                JSONArray mcces = respObj.getJSONArray("mcces");
                int mccesSize = mcces.length();
                for (int i = 0; i < mccesSize; i++) {
                    mccSet.add(mcces.getString(i));
                }
            }

            return respObj;
        } catch (JSONException e) {
            throw new VSimException("JSONException in parse query mcc:" + e.getMessage());
        }
    }
}
