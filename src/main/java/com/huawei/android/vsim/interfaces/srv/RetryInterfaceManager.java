/*
 * Keeps per-error-code retry budgets, so a failed server call is retried only when its error code
 * is in a fixed table and that code's budget still allows it. A static map, built once at class
 * load, pairs each listed code with a RetryModel. Each model holds a maximum count, a minimum gap
 * in milliseconds and two atomic counters. Callers ask canRetry before retrying, call
 * addRetryRecord after a retry, and reset state with clearRetryRate or clearRetryRecords. Codes
 * absent from the map are never retried, and the record and clear calls ignore them apart from a
 * log line.
 */
package com.huawei.android.vsim.interfaces.srv;

import android.annotation.SuppressLint;

import com.huawei.skytone.base.log.LogX;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 按错误码管理接口重试记录
 */
public class RetryInterfaceManager {

    private static final String TAG = "RetryInterfaceManager";

    /*
     * 错误码-重试策略表（retryRate为最大重试次数，internal为最小重试间隔(ms)，<=0表示不限制间隔）：
     * 10013 retryRate=1, internal=-1
     * 10014 retryRate=1, internal=24h
     * 10025 retryRate=1, internal=-1
     * 10024 retryRate=1, internal=-1
     * 10026 retryRate=1, internal=-1
     */
    @SuppressLint("UseSparseArrays")
    private static final HashMap<Integer, RetryModel> ERROR_CODE_MAP = new HashMap<Integer, RetryModel>();

    static {
        ERROR_CODE_MAP.put(10013, new RetryModel(1, -1));
        // 24 * 60 * 60 * 1000L is 86,400,000 ms, and the L keeps the product a long. This is the
        // only entry with a positive gap, so after a retry at time T, canRetry(10014) stays false
        // until T plus 24h, even if clearRetryRate has reset its count.
        ERROR_CODE_MAP.put(10014, new RetryModel(1, 24 * 60 * 60 * 1000L));
        ERROR_CODE_MAP.put(10025, new RetryModel(1, -1));
        ERROR_CODE_MAP.put(10024, new RetryModel(1, -1));
        ERROR_CODE_MAP.put(10026, new RetryModel(1, -1));
    }

    /**
     * 是否可以重试
     *
     * @param errorCode errorCode
     * @return 是否命中重试
     */
    public static boolean canRetry(final int errorCode) {
        RetryModel model = ERROR_CODE_MAP.get(errorCode);
        if (model == null) {
            LogX.i(TAG, "no match retry model, do NOT retry");
            return false;
        }
        return model.match();
    }

    /**
     * 记录重试记录
     *
     * @param errorCode errorCode
     */
    public static void addRetryRecord(final int errorCode) {
        RetryModel model = ERROR_CODE_MAP.get(errorCode);
        if (model == null) {
            LogX.i(TAG, "model " + errorCode + " does not exist");
            return;
        }
        LogX.i(TAG, "addRetryRecord code: " + errorCode);
        model.add();
    }

    /**
     * 清除频率记录
     *
     * @param errorCode errorCode
     */
    public static void clearRetryRate(final int errorCode) {
        RetryModel model = ERROR_CODE_MAP.get(errorCode);
        if (model == null) {
            LogX.i(TAG, "model " + errorCode + " does not exist");
            return;
        }
        LogX.i(TAG, "clearRetryRate code: " + errorCode);
        // Only the count is reset, and lastRetryTime stays as it was, so a code with a positive
        // gap stays blocked until that gap has passed.
        model.deleteRate();
    }

    /**
     * 清除重试记录
     */
    public static void clearRetryRecords() {
        LogX.i(TAG, "clearRetryRecords");
        // Resets both the count and the timestamp of every model in the table, so every code gets
        // its full budget back at once.
        for (RetryModel model : ERROR_CODE_MAP.values()) {
            model.clear();
        }
    }

    /**
     * 重试记录
     */
    public static class RetryModel {
        private final int maxRate;

        private final long internal;

        private final AtomicInteger retriedRate = new AtomicInteger(0);

        private final AtomicLong lastRetryTime = new AtomicLong(0);

        /**
         * 构造方法
         *
         * @param maxRate maxRate
         * @param internal internal
         */
        RetryModel(final int maxRate, final long internal) {
            this.maxRate = maxRate;
            this.internal = internal;
        }

        /**
         * match
         *
         * @return boolean
         */
        public boolean match() {
            // lastRetryTime starts at 0 and clear sets it back to 0, so before any add the elapsed
            // value is the whole epoch time and never blocks.
            long internalTemp = System.currentTimeMillis() - lastRetryTime.get();
            LogX.d(TAG, "RetryModel rate[" + retriedRate.get() + ", " + maxRate + "], internal[" + internalTemp
                    + ", " + internal + "]");
            // The gap is checked before the count. For 10014, a call one hour after the last add
            // sees 3,600,000 < 86,400,000 and fails. After 25 hours it falls through to the count,
            // which with maxRate 1 still fails unless the count was reset.
            if ((internal > 0) && (internalTemp < internal)) {
                return false;
            }
            return retriedRate.get() < maxRate;
        }

        /**
         * 添加重试记录
         */
        public void add() {
            // The count is not capped here, so repeated adds push it past maxRate and keep match
            // false until clear or deleteRate resets it.
            retriedRate.addAndGet(1);
            lastRetryTime.set(System.currentTimeMillis());
        }

        /**
         * 清除记录
         */
        public void clear() {
            retriedRate.set(0);
            lastRetryTime.set(0);
        }

        /**
         * 清除频率记录
         */
        public void deleteRate() {
            retriedRate.set(0);
        }
    }
}
