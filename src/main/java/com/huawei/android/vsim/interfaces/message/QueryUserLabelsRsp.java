/*
 * Decodes the user-label reply into a label array, a probability and an absolute expiry time in
 * milliseconds. On a non-zero result code it stops after the base decoding and returns null,
 * leaving all three fields at their defaults.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户标签后台返回
 */
public class QueryUserLabelsRsp extends VSimResponse {
    /**
     * 概率
     */
    private float probability;

    /**
     * 有效期
     */
    private long expire;

    /**
     * labels
     */
    private int[] labels;

    public float getProbability() {
        return probability;
    }

    public long getExpire() {
        return expire;
    }

    @Override
    public JSONObject decode(String resp) throws VSimException {
        JSONObject rsp;
        try {
            rsp = super.decode(resp);
            if (getCode() != 0) {
                return null;
            }

            if (rsp.has("labels")) {
                // A missing labels key leaves labels null, which getLabels turns into an empty
                // array.
                labels = decodeJSONArray(rsp.getJSONArray("labels"));
            }

            if (rsp.has("probability")) {
                // The value is read as a string and parsed, with 0 passed as the fallback.
                probability = StringUtils.parseFloat(rsp.optString("probability"), 0);
            }

            // expire is given in seconds, default one week
            expire = System.currentTimeMillis() + rsp.optLong("expire", 604800L) * 1000;

            // expire now holds a point in time rather than a duration; a reply with expire 3600
            // gives the current time plus 3,600,000 ms.
            return rsp;
        } catch (JSONException e) {
            throw new VSimException("JSONException in parse QueryUserLabelsRsp:" + e.getMessage());
        }
    }

    private static int[] decodeJSONArray(JSONArray jsonArray) throws JSONException {
        if (null == jsonArray) {
            return new int[0];
        }

        int total = jsonArray.length();
        int[] ret = new int[total];
        for (int index = 0; index < total; ++index) {
            ret[index] = jsonArray.getInt(index);
        }
        return ret;
    }

    /**
     * Returns a copy, so callers cannot change the stored labels, and never returns null.
     */
    public int[] getLabels() {
        if (null == labels) {
            return new int[0];
        } else {
            return labels.clone();
        }
    }
}
