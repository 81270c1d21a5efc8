package com.huawei.android.vsim.taadapter;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.base.utils.TaUtils;
import com.huawei.skytone.service.ta.TaInterfaceService;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * version compatible tool for TA
 *
 */
enum TaVersionAdapter {
    INSTANCE;

    private static final String TAG = "TaVersionAdapter";

    /**
     * this number represent TA min version which support service
     */
    private static final int SUPPORT_TA_MIN_VER = 5;

    /**
     * the flag about whether need key protection by security
     * if current terminal support security platform, the flag is true.
     * or if the flag is false.
     */
    private static final boolean NEED_SEC = PlatformUtils.isSupportTeeNewFeature();

    /**
     * -2 marks a version not yet read; any negative value means the read failed and
     * getCurrTaVersion may retry it.
     */
    private volatile int mCurrTaVersion = -2;

    /**
     * storage to count for the failed times of get ta version.
     */
    private AtomicInteger mRetryCount = new AtomicInteger(0);

    /**
     * storage to refresh the last time of get ta version.
     */
    private volatile long mRetryTime = 0L;

    /**
     * private initiator to update default TA version
     */
    TaVersionAdapter() {
        mCurrTaVersion = Hive.INST.route(TaInterfaceService.class).getTaVersion();
    }

    /**
     * get current ta version client
     * @return current ta version
     */
    public int getCurrTaVersion() {
        // Retries only while the version is negative, at most six attempts in total, each after
        // the gap that TaUtils gives for the current attempt count.
        if (mCurrTaVersion < 0 && mRetryCount.get() < 6
            && System.currentTimeMillis() - mRetryTime > TaUtils.getTaRetryGapTime(mRetryCount.get())) {
            mCurrTaVersion = Hive.INST.route(TaInterfaceService.class).getTaVersion();
            // The count rises whether or not the read succeeded, so six failed reads stop further
            // retries for the life of the process.
            mRetryCount.incrementAndGet();
            mRetryTime = System.currentTimeMillis();
        }
        return mCurrTaVersion;
    }

    public void refreshCurrTaVersion() {
        // Unlike getCurrTaVersion, this ignores the retry limit and gap, so it always queries
        // again while the version is negative.
        if (mCurrTaVersion < 0) {
            LogX.i(TAG, "refreshCurrTaVersion");
            mCurrTaVersion = Hive.INST.route(TaInterfaceService.class).getTaVersion();
        }
    }

    /**
     * interface to judge terminal is support service or not
     * @return true is support, false is not support
     */
    public boolean isSupportService() {
        // Valid versions run from 5 to 15 inclusive; a negative value from a failed read also
        // fails here.
        if (mCurrTaVersion < SUPPORT_TA_MIN_VER) {
            LogX.i(TAG, "TA version is too low err: " + mCurrTaVersion + " SUPPORT_TA_MIN_VER :" +
                SUPPORT_TA_MIN_VER);
            return false;
        }
        if (mCurrTaVersion > 15) {
            LogX.i(TAG, "TA version is too high err: " + mCurrTaVersion + " max support :15");
            return false;
        }

        return true;
    }

    /**
     * get key protection flag
     * @return true is protected by security environment, and false is not
     */
    public static boolean getNeedSec() {
        return NEED_SEC;
    }
}
