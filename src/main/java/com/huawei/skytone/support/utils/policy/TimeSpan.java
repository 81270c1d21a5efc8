/*
 * Holds a time-of-day window as "HH:mm" begin and end strings, converted to minutes since midnight
 * whenever they are compared. decode accepts a window only if both ends parse to non-negative
 * minute counts. match, like Policy.match, treats both ends as inclusive. encode writes the same
 * two keys that decode reads.
 */
package com.huawei.skytone.support.utils.policy;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TimeSpan
 *
 */
@Data
@Keep
public class TimeSpan {
    /**
     * TAG
     */
    private static final String TAG = "TimeSpan";
    @SerializedName("begin")
    private String begin;
    @SerializedName("end")
    private String end;

    public TimeSpan() {
    }

    TimeSpan(String begin, String end) {
        this.begin = begin;
        this.end = end;
    }

    /**
     * decode
     *
     * @param json json
     * @return TimeSpan
     * @throws JSONException JSONException
     */
    public static TimeSpan decode(JSONObject json) throws JSONException {
        // A null JSON object gives null, and NotifyTimePolicy.addTimeSpan skips null.
        if (json == null) {
            return null;
        }

        // getString throws JSONException when a key is missing, which propagates to the caller.
        final String beginStr = json.getString("begin");
        final String endStr = json.getString("end");
        final int begin = toPassedTimeOfDay(beginStr);
        final int end = toPassedTimeOfDay(endStr);
        // Only the format is checked. A begin later than end, e.g. 20:00–06:00, is accepted but
        // never matches, because no time is both at least 1200 and at most 360.
        if (begin < 0 || end < 0) {
            Logger.e(TAG, "bad being or end");
            return null;
        }

        return new TimeSpan(beginStr, endStr);
    }

    /**
     * 将 HH:mm 格式的本地时间 转化为相对于 00:00 的时间偏差
     */
    public static int toPassedTimeOfDay(String time) {
        if (time == null) {
            return -1;
        }
        // For example, "08:30" gives 510 and "24:00" gives 1440. Parts are not range-checked, so
        // "25:99" gives 1599, and "-1:00" gives -60, which decode rejects.
        final String[] split = time.split(":");
        // Inputs such as "0830" or "08:30:00" are rejected here.
        if (split.length != 2) {
            Logger.e(TAG, "bad format");
            return -1;
        }
        try {
            return Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]);
        } catch (NumberFormatException e) {
            Logger.w(TAG, "FlowControlPolicy NumberFormatException: ");
            return -1;
        }
    }

    /**
     * encode
     *
     * @return JSONObject
     * @throws JSONException JSONException
     */
    public JSONObject encode() throws JSONException {

        final JSONObject json = new JSONObject();
        json.put("begin", begin);
        json.put("end", end);
        return json;
    }

    /**
     * match
     *
     * @param passedTime passedTime
     * @return boolean
     */
    public boolean match(int passedTime) {
        Logger.d(TAG, "begin:" + begin);
        Logger.d(TAG, "end:" + end);
        // Inclusive at both ends: passedTime matches when begin <= passedTime <= end. A bound that
        // fails to parse becomes -1.
        return !(passedTime < toPassedTimeOfDay(begin) || passedTime > toPassedTimeOfDay(end));

    }
}
