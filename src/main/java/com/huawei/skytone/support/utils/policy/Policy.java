/*
 * Holds one flow-control rule: an interface type, a time window and a pass ratio from 0 to 100.
 * The Gson key names match the keys used by the hand-written org.json decode and encode, so
 * configuration data and stored data share one format. Lombok generates the accessors that
 * FlowControlPolicy uses.
 */
package com.huawei.skytone.support.utils.policy;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Policy
 *
 */
@Keep
@Data
public class Policy {
    /**
     * TAG
     */
    private static final String TAG = "Policy";

    @SerializedName("interfaceName")
    private int interfaceName;

    @SerializedName("timeSpan")
    private TimeSpan span;

    @SerializedName("ratio")
    private int ratio;

    public Policy() {
    }

    Policy(int interfaceName, TimeSpan span, int ratio) {
        this.interfaceName = interfaceName;
        this.span = span;
        this.ratio = ratio;
    }

    /**
     * Bounds are parsed from "HH:mm" on each call and are inclusive. For example, span 22:00–23:30
     * is 1320–1410, so timeOfDay 1410 returns the ratio. A ratio of 0 is returned as 0, distinct
     * from -1 for no match.
     */
    public int match(int timeOfDay) {
        if (TimeSpan.toPassedTimeOfDay(span.getBegin()) <= timeOfDay
                && TimeSpan.toPassedTimeOfDay(span.getEnd()) >= timeOfDay) {
            return ratio;
        }
        Logger.d(TAG, "not matched");
        return -1;
    }

    /**
     * decode
     *
     * @param json json
     * @return Policy
     * @throws JSONException JSONException
     */
    public static Policy decode(JSONObject json) throws JSONException {
        // A missing key throws JSONException and aborts FlowControlPolicy.decode. The range and
        // span checks below return null instead, which skips only this entry.
        final int interfaceName = json.getInt("interfaceName");
        final int ratio = json.getInt("ratio");
        final TimeSpan span = TimeSpan.decode(json.getJSONObject("timeSpan"));

        // 流控比不可能小于0，大于100
        if (ratio < 0 || ratio > 100) {
            Logger.e(TAG, "bad ratio: " + ratio);
            return null;
        }

        if (span == null) {
            Logger.e(TAG, "can't get timespan");
            return null;
        }

        return new Policy(interfaceName, span, ratio);
    }

    /**
     * encode
     *
     * @return JSONObject
     * @throws JSONException JSONException
     */
    public JSONObject encode() throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("interfaceName", interfaceName);
        json.put("ratio", ratio);
        // Writes the same keys that decode reads, so encode and decode round-trip.
        json.put("timeSpan", span.encode());
        return json;
    }
}
