/*
 * Holds the repeat settings of a notification policy (the integers cycle, loop and times, plus a
 * validEndTime string) and converts them to and from JSON by hand with org.json. decode builds a
 * fresh instance from a JSON string and throws on bad input. store and restore implement Storable
 * on an existing instance and only log failures. The two read paths use different defaults, so the
 * same missing key yields different values depending on which path reads it.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知策略循环periods字段
 */
@Keep
public class NotiPolicyPeriod implements Serializable, Storable {

    private static final String TAG = "NotiPolicyPeriod";

    private static final long serialVersionUID = -960668837556651394L;

    @SerializedName("cycle")
    private int cycle;

    @SerializedName("loop")
    private int loop;

    @SerializedName("times")
    private int times;

    @SerializedName("validEndTime")
    private String validEndTime;

    /**
     * set Cycle
     *
     * @param cycle cycle
     */
    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    /**
     * set Loop
     *
     * @param loop loop
     */
    public void setLoop(int loop) {
        this.loop = loop;
    }

    /**
     * set Times
     *
     * @param times times
     */
    public void setTimes(int times) {
        this.times = times;
    }

    /**
     * set ValidEndTime
     *
     * @param validEndTime validEndTime
     */
    public void setValidEndTime(String validEndTime) {
        this.validEndTime = validEndTime;
    }

    /**
     * get Cycle
     *
     * @return cycle
     */
    public int getCycle() {
        return cycle;
    }

    /**
     * get Times
     *
     * @return Times
     */
    public int getTimes() {
        return times;
    }

    /**
     * get Loop
     *
     * @return loop
     */
    public int getLoop() {
        return loop;
    }

    /**
     * get ValidEndTime
     *
     * @return ValidEndTime
     */
    public String getValidEndTime() {
        return validEndTime;
    }

    /**
     * decode from JSON string.
     *
     * @param periodStr string of JSONObject
     * @return NotiPolicyPeriod
     * @throws JSONException ex
     */
    public static NotiPolicyPeriod decode(String periodStr) throws JSONException {
        if (TextUtils.isEmpty(periodStr)) {
            // Empty input is rejected with the same exception type as malformed JSON, so callers
            // can handle both in one catch.
            throw new JSONException("period is null");
        }

        JSONObject jsonObject = new JSONObject(periodStr);

        NotiPolicyPeriod period = new NotiPolicyPeriod();
        // cycle is the only required key: getInt throws JSONException when it is missing or cannot
        // be read as an int, and then nothing is returned.
        period.cycle = jsonObject.getInt("cycle");
        // A missing times or loop decodes as -1, and a missing validEndTime decodes as an empty
        // string.
        period.times = jsonObject.optInt("times", -1);
        period.loop = jsonObject.optInt("loop", -1);
        period.validEndTime = jsonObject.optString("validEndTime");
        return period;

    }

    /**
     * store into JSONObject.
     *
     * @return string
     */
    @Override
    public String store() {
        JSONObject jso = new JSONObject();
        try {
            jso.put("cycle", cycle);
            jso.put("times", times);
            jso.put("loop", loop);
            // With a null validEndTime, org.json leaves the key out, so a later restore or decode
            // reads it back as an empty string.
            jso.put("validEndTime", validEndTime);
        } catch (JSONException ex) {
            Logger.e(TAG, "NotiPolicyPeriod Store to JSONObject failed for JSONException: ");
            return null;
        }
        return jso.toString();
    }

    /**
     * restore from JSONObject.
     *
     * @param jsoStr string of JSONObject
     */
    @Override
    public void restore(String jsoStr) {
        if (TextUtils.isEmpty(jsoStr)) {
            Logger.e(TAG, "Restore NotiPolicyPeriod failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jso = new JSONObject(jsoStr);

            // cycle is read first, so a missing cycle throws before any field is touched and the
            // old values survive. The remaining reads use opt methods and cannot throw.
            cycle = jso.getInt("cycle");
            // Unlike decode, a missing times or loop becomes 0 here, not -1.
            times = jso.optInt("times");
            loop = jso.optInt("loop");
            validEndTime = jso.optString("validEndTime");
        } catch (JSONException ex) {
            Logger.e(TAG, "Restore " + getClass().getSimpleName() + " failed! For the JSONException");
            // The exception message goes only to the debug-level log, while the error-level line
            // carries just the class name.
            Logger.d(TAG, "Restore " + getClass().getSimpleName() + " failed! For the JSONException: " + ex.getMessage());
        }
    }
}
