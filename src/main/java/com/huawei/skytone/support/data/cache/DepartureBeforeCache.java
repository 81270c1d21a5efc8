/*
 * Keeps a JSON array of forecast records in a shared-preference file under one key, and answers
 * lookups against it. Each public method reads the array afresh through getCacheInfo, so no copy
 * is held in memory between calls, and each write saves the whole serialized array synchronously.
 * Building the singleton first drops entries whose valid time is more than 24 hours old. Lookups
 * match either by message id, to find a slot to overwrite, or by destination MCC, to find the
 * latest alert time that isTimeIntervalSatisfy checks against the 24-hour gap.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.DepartureBeforeCacheInfo;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeFlightMessage;

import org.json.JSONArray;
import org.json.JSONException;

public class DepartureBeforeCache extends BaseSpManager {
    private static final String TAG = "DepartureBeforeCache";
    private static final String SP_FILE_NAME = "prepare_outbound_dialog_status";
    private static final String SP_KEY_MESSAGE = "message";
    /**
     * 86,400,000 ms, used both as the age limit for pruning and as the minimum gap between alerts
     * for one destination.
     */
    private static final long TWENTY_FOUR_HOURS = 24 * 60 * 60 * 1000L;
    public static final int INDEX_NOT_EXIST = -1;
    /**
     * Created eagerly when the class loads, so the pruning in the constructor runs once per
     * process.
     */
    private static final DepartureBeforeCache INSTANCE = new DepartureBeforeCache();

    public static DepartureBeforeCache getInstance() {
        return INSTANCE;
    }

    private DepartureBeforeCache() {
        super(SP_FILE_NAME);
        // Rewrites the stored array with only the unexpired entries before any caller reads it.
        validCacheFilter();
    }

    /**
     * recordForecastMessage
     *
     * @param info     info
     * @param position position
     */
    public void recordForecastMessage(DepartureBeforeCacheInfo info, int position) {
        if (null == info) {
            Logger.w(TAG, "record forecast message failed, cache info is null");
            return;
        }
        JSONArray cacheInfo = getCacheInfo();
        try {
            // A negative position, such as INDEX_NOT_EXIST from getAlreadyExistForecastIndex,
            // appends; a non-negative one replaces the entry at that index, so a cached message is
            // updated in place rather than duplicated.
            if (position < 0) {
                cacheInfo.put(info.store());
            } else {
                cacheInfo.put(position, info.store());
            }
        } catch (JSONException e) {
            Logger.e(TAG, "recordForecastMessage, JSONException: ");
        } finally {
            // In finally, so the array is saved even when put fails; the stored data is then what
            // was read plus any change that succeeded.
            putStringSync(SP_KEY_MESSAGE, cacheInfo.toString());
        }
    }

    /**
     * Returns a new array parsed from storage; an empty value or one that fails to parse gives an
     * empty array, so callers never get null.
     */
    private JSONArray getCacheInfo() {
        String message = getString(SP_KEY_MESSAGE, "");
        JSONArray array;
        try {
            if (!StringUtils.isEmpty(message)) {
                array = new JSONArray(message);
                Logger.i(TAG, "DepartureBeforeCache cacheInfo: ");
                return array;
            }

        } catch (JSONException e) {
            Logger.e(TAG, "DepartureBeforeCache getCacheInfo, JSONException: ");
        }
        return new JSONArray();
    }

    /**
     * getAlreadyExistForecast
     *
     * @return info
     */
    public DepartureBeforeCacheInfo getAlreadyExistForecast(int position) {
        JSONArray jsonArray = getCacheInfo();
        DepartureBeforeCacheInfo cacheInfo = new DepartureBeforeCacheInfo();
        try {
            // A position out of range makes getString throw JSONException, which is logged, and
            // the caller gets a blank DepartureBeforeCacheInfo.
            cacheInfo.restore(jsonArray.getString(position));
        } catch (JSONException e) {
            Logger.e(TAG, "DepartureBeforeCache getAlreadyExistForecast, JSONException: ");
        }
        return cacheInfo;
    }

    /**
     * Get cache index
     *
     * @param message message
     * @return index
     */
    public int getAlreadyExistForecastIndex(DepartureBeforeDialogMessage message) {
        if (null == message) {
            Logger.w(TAG, "getAlreadyExistForecastIndex failed, message is null");
            return INDEX_NOT_EXIST;
        }
        JSONArray cacheInfo = getCacheInfo();
        Logger.i(TAG, "getAlreadyExistForecastIndex, array: " + cacheInfo.length());
        // Linear scan that returns the first entry whose message id equals the message's; a record
        // that fails to restore is still compared using whatever fields it holds.
        for (int index = 0; index < cacheInfo.length(); index++) {
            DepartureBeforeCacheInfo info = new DepartureBeforeCacheInfo();
            try {
                info.restore(cacheInfo.getString(index));
            } catch (JSONException e) {
                Logger.e(TAG, "DepartureBeforeCache getAlreadyExistForecastIndex, JSONException: ");
            }
            if (StringUtils.equals(message.getMessageId(), info.getMessageId())) {
                return index;
            }
        }
        return INDEX_NOT_EXIST;
    }

    /**
     * get the last same destination alertTime cache info
     *
     * @param message message
     * @return long
     */
    public long getSameDestinationCacheInfo(DepartureBeforeFlightMessage message) {
        // Starts at 0, so a result of 0 means a null message or no entry for the destination;
        // isTimeIntervalSatisfy treats 0 as no earlier alert.
        long alertTime = 0;
        if (null != message) {
            JSONArray cacheInfo = getCacheInfo();
            Logger.i(TAG, "getAlreadyExistForecastIndex, array: " + cacheInfo.length());
            for (int index = 0; index < cacheInfo.length(); index++) {
                DepartureBeforeCacheInfo info = new DepartureBeforeCacheInfo();
                try {
                    info.restore(cacheInfo.getString(index));
                } catch (JSONException e) {
                    Logger.e(TAG, "DepartureBeforeCache getSameDestinationCacheInfo, JSONException: ");
                }
                // Keeps the largest alert time among entries with the same destination MCC; for
                // matching entries at 100 and 300 the result is 300.
                if (StringUtils.equals(message.getToMcc(), info.getToMcc())) {
                    long infoAlertTime = info.getAlertTime();
                    if (alertTime < infoAlertTime) {
                        alertTime = infoAlertTime;
                    }
                    Logger.d(TAG, "alertTime" + infoAlertTime);
                }
            }
            return alertTime;
        }
        Logger.w(TAG, "getSameDestinationCacheInfo failed, message is null");
        return alertTime;
    }

    private void validCacheFilter() {
        JSONArray array = new JSONArray();
        JSONArray cacheInfo = getCacheInfo();
        try {
            // An entry whose restore throws ends the loop, and the finally block then saves only
            // the entries kept before it.
            for (int index = 0; index < cacheInfo.length(); index++) {
                DepartureBeforeCacheInfo info = new DepartureBeforeCacheInfo();
                info.restore(cacheInfo.getString(index));
                if (!isCacheInvalid(info)) {
                    array.put(info.store());
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "DepartureBeforeCache validCacheFilter, JSONException: ");
        } finally {
            putStringSync(SP_KEY_MESSAGE, array.toString());
        }
    }

    private boolean isCacheInvalid(DepartureBeforeCacheInfo info) {
        long currentTime = System.currentTimeMillis();
        // Example: an entry valid from 25 hours ago gives 90,000,000 ms, above 86,400,000, so it
        // counts as invalid and is dropped.
        return currentTime - info.getValidTime() > TWENTY_FOUR_HOURS;
    }

    /**
     * 判断预测弹窗是否满足时间间隔
     *
     * @param message message
     * @return boolean
     */
    public boolean isTimeIntervalSatisfy(DepartureBeforeFlightMessage message) {
        boolean satisfied = true;
        if (null == message) {
            Logger.w(TAG, "isTimeIntervalSatisfy, message is null");
            return satisfied;
        }
        long alertTime = getSameDestinationCacheInfo(message);
        Logger.i(TAG, "alertTime: " + alertTime);
        Logger.i(TAG, "currentTimeMillis: " + System.currentTimeMillis());
        // Example: a last alert 10 hours ago gives 36,000,000 ms, not above the limit, so the
        // result is false; with no earlier alert (0) it is true.
        if (alertTime == 0 || System.currentTimeMillis() - alertTime > TWENTY_FOUR_HOURS) {
            return satisfied;
        }
        satisfied = false;
        return satisfied;
    }
}
