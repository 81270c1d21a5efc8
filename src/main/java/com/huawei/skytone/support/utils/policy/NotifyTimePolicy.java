/*
 * Decides whether the current local time falls inside any of a list of time windows. A JSON array
 * of begin/end objects is parsed into TimeSpan entries, and the raw JSON text is kept so it can be
 * persisted unchanged. A single static instance is loaded lazily from shared preferences, or from
 * the built-in default when nothing is stored. All static accessors synchronize on the class, so
 * loading, replacing and reading the cache do not interleave.
 */
package com.huawei.skytone.support.utils.policy;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.sp.SupportSpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * NotifyTimePolicy
 *
 */
public class NotifyTimePolicy {
    private static final String TAG = "NotifyTimePolicy";
    private static volatile NotifyTimePolicy notifyTimePolicy;
    /**
     * Parsed windows, checked in list order by isWithinNotifyTimePolicy.
     */
    private ArrayList<TimeSpan> timeSpans;
    /**
     * Raw JSON text passed to decode, set only when the whole string parsed. This is what
     * setNotifyTimePolicy stores.
     */
    private String nativeTs;

    /**
     * Used when nothing is stored. "24:00" converts to 1440, above the largest value
     * passedTimeOfDay returns (1439), so the last window runs up to midnight.
     */
    private static final String DEFAULT_TIME_POLICY = "[{\"begin\": \"00:00\",\"end\": \"08:00\"},"
            + "{\"begin\": \"13:00\",\"end\": \"14:00\"},{\"begin\": \"23:00\",\"end\": \"24:00\"}]";

    {
        // Every instance starts with an empty list and an empty string, so a failed decode still
        // returns a usable object.
        timeSpans = new ArrayList<>();
        nativeTs = "";
    }

    private void addTimeSpan(TimeSpan ts) {
        // TimeSpan.decode returns null for malformed begin or end values, and those entries are
        // dropped here.
        if (ts == null) {
            Logger.d(TAG, "ts is null!");
            return;
        }
        timeSpans.add(ts);
    }

    private void setNativeTs(String nativeTs) {
        this.nativeTs = nativeTs;
    }

    /**
     * setNotifyTimePolicy
     *
     * @param notifyTimePolicy notifyTimePolicy
     */
    public static synchronized void setNotifyTimePolicy(NotifyTimePolicy notifyTimePolicy) {
        NotifyTimePolicy.notifyTimePolicy = notifyTimePolicy;
        if (notifyTimePolicy == null) {
            SupportSpManager.getInstance().setNotifyTimePolicy("");
            return;
        }

        // Stores the raw JSON instead of re-encoding the spans. If decoding had failed, nativeTs
        // is empty and the empty value makes a later lazy load use the default.
        SupportSpManager.getInstance().setNotifyTimePolicy(NotifyTimePolicy.notifyTimePolicy.nativeTs);
    }

    /**
     * 当前时间是否在通知时间策略的时间段内
     *
     * @return boolean
     */
    public static synchronized boolean isWithinNotifyTimePolicy() {
        // decode never returns null, so after the first call the cache stays set until
        // setNotifyTimePolicy replaces it.
        if (NotifyTimePolicy.notifyTimePolicy == null) {
            String spDefaultTimePolicy = SupportSpManager.getInstance().getNotifyTimePolicy();
            NotifyTimePolicy.notifyTimePolicy = decode(StringUtils.isEmpty(spDefaultTimePolicy)
                    ? DEFAULT_TIME_POLICY : spDefaultTimePolicy);
        }

        for (TimeSpan t : NotifyTimePolicy.notifyTimePolicy.timeSpans) {
            // Windows are inclusive at both ends, e.g. 08:00 (480) matches 00:00–08:00.
            if (t.match(PolicyUtils.passedTimeOfDay())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取通知时间策略的时间段列表
     *
     * @return List<TimeSpan>
     */
    public static synchronized List<TimeSpan> getTimeSpanList() {
        if (NotifyTimePolicy.notifyTimePolicy == null) {
            String spDefaultTimePolicy = SupportSpManager.getInstance().getNotifyTimePolicy();
            NotifyTimePolicy.notifyTimePolicy = decode(StringUtils.isEmpty(spDefaultTimePolicy)
                    ? DEFAULT_TIME_POLICY : spDefaultTimePolicy);
        }
        // Returns the cached list itself, so changes made by a caller affect later checks.
        return NotifyTimePolicy.notifyTimePolicy.timeSpans;
    }

    /**
     * decode
     *
     * @param timePolicyStr timePolicyStr
     * @return NotifyTimePolicy
     */
    public static NotifyTimePolicy decode(String timePolicyStr) {
        final NotifyTimePolicy timePolicy = new NotifyTimePolicy();

        Logger.d(TAG, "decode: " + timePolicyStr);
        try {
            // If an exception occurs partway through, the spans already added are kept, but
            // nativeTs stays empty.
            JSONArray array = new JSONArray(timePolicyStr);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                timePolicy.addTimeSpan(TimeSpan.decode(array.getJSONObject(i)));
            }
            // Set only after every entry has been parsed.
            timePolicy.setNativeTs(timePolicyStr);
        } catch (JSONException e) {
            Logger.e(TAG, "NotifyTimePolicy JSONException");
            Logger.d(TAG, "JSONException: " + e.getMessage());
        }

        return timePolicy;
    }
}
