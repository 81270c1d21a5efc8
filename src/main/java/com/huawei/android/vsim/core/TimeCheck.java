package com.huawei.android.vsim.core;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.vsim.Event;

/**
 * This class is used to check time hopping and handling related code.<br>
 *
 *
 */
public class TimeCheck {
    private static final String TAG = "TimeCheck";

    /**
     * boolean, flag to check if tee seconds hopping.
     */
    private boolean mIsTimeHop = false;

    /**
     * boolean, flag to check if handling hopping time is in one day.
     */
    private boolean mIsOneDay = false;

    /**
     * boolean, flag to check if the handling times is more than max times in
     * one day.
     */
    private boolean mIsOverTimesOneDay = false;

    /**
     * long, passed time from last updating strategy to now.
     */
    private long mPassedSysTime = 0;

    /**
     * int, left time in tee.
     */
    private int mTeeLeftTime = 0;

    /**
     * int, actual left time will be return to CA.
     */
    private int mActualLeftTime = 0;

    /**
     * String, current order id.
     */
    private String mOrderId = null;

    /**
     * int, left valiid time saved in SP.
     */
    private int mSpLeftTime = 0;

    /**
     * long, the last time of handling strategy update.
     */
    private long mLastUpdateTime = 0;

    /**
     * int, the agreed threshold value.
     */
    private int mCostSpanThreshold = 0;

    /**
     * String, SP order id.
     */
    private String mSpOrderId = null;

    /**
     * int, the times generating time-diff.
     */
    private int mGenDirtyTimes = 0;

    /**
     * long, last time handling time diff stroke.
     */
    private long mLastHandleTime = 0;

    /**
     * int, the limit handling times in one day.
     */
    private int mMaxHandleDirtyTimes = 0;

    /**
     * default constructor of this Class.
     *
     * @param timerscnt
     *            tee left running time
     * @param orderid
     *            order id
     */
    public TimeCheck(int timerscnt, String orderid) {
        // The TEE count is in seconds; checkTimeHop compares it against the stored strategy left
        // time after converting elapsed wall-clock milliseconds to seconds.
        mTeeLeftTime = timerscnt;
        // Only the part before the first underscore is kept, so that it can be compared with the
        // order id stored in SP.
        mOrderId = splitOrderId(orderid);

        // The SP values are read once, here; later calls to getActualLeftTime on this instance
        // reuse these snapshots.
        initSpData();
    }

    /**
     * <br>
     * get useful order id of tee , get the left data before number "_"
     *
     * @param orignalOrderId
     *            org id
     * @return order id
     */
    private String splitOrderId(String orignalOrderId) {
        if (TextUtils.isEmpty(orignalOrderId)) {
            return null;
        }
        // With "A_B_C" the cut is at the first underscore, giving "A"; with no underscore the id
        // is returned unchanged.
        int underlinePosition = orignalOrderId.indexOf('_');
        if (underlinePosition < 0) {
            return orignalOrderId;
        }
        return orignalOrderId.substring(0, underlinePosition);
    }

    private void initSpData() {
        mSpLeftTime = VSimSpManager.getInstance().getStrategyLeftTime();
        mLastUpdateTime = VSimSpManager.getInstance().getStrategyDownTime();
        mCostSpanThreshold = VSimSpManager.getInstance()
                .getCompareSpanThreshold();
        mSpOrderId = VSimSpManager.getInstance().getStrategyOrderId();
    }

    /**
     * <br>
     * checking if the returned second data from tee is time-hopped or not.
     *
     * @return TRUE if time hopped, otherwise FALSE.
     */
    private boolean checkTimeHop() {
        int tempSpan;
        LogX.d(TAG, "Enter checkTimeHop().");

        // The flag is reset at the start of every check, so a hop seen by an earlier call is never
        // carried over.
        mIsTimeHop = false; // default value

        // step1: requested time from tee successful or not
        if (mTeeLeftTime <= 0) {
            LogX.w(TAG, "no time hopping on step1, return.");
            return mIsTimeHop;
        }

        // step2: tee order id equal with sp or not
        if (StringUtils.isEmpty(mOrderId) || StringUtils.isEmpty(mSpOrderId)) {
            LogX.w(TAG, "no time hopping on step2.1, return.");
            return mIsTimeHop;
        }

        if (!mOrderId.equals(mSpOrderId)) {
            LogX.w(TAG, "no time hopping on step2.2, return.");
            return mIsTimeHop;
        }

        // step3: has updated strategy before or not
        long passedTime;
        // A zero download time counts as "never updated" and forces passedTime to 0, which ends
        // the check at step3.
        if (mLastUpdateTime != 0L) {
            passedTime = System.currentTimeMillis() - mLastUpdateTime;
        } else {
            passedTime = 0L;
        }
        // A negative difference (the clock set earlier than the stored download time) also ends
        // the check here.
        if (passedTime <= 0) {
            LogX.e(TAG, "no time hopping on step3, return.");
            return mIsTimeHop;
        }

        // step4: spLeftTime subtract teeLeftTime should bigger than zero
        if (0 != mSpLeftTime) {
            // Example: SP left 3600 s, TEE left 3000 s gives tempSpan 600 s, meaning the TEE has
            // counted down 600 s since the strategy was saved.
            tempSpan = mSpLeftTime - mTeeLeftTime;
        } else {
            tempSpan = 0;
        }

        // If the TEE shows as much time as SP, or more, it has not counted down, and this is not
        // treated as a hop.
        if (tempSpan <= 0) {
            LogX.w(TAG, "no time hopping on step4, return.");
            return mIsTimeHop;
        }

        // step5: span time between two times is greater than span threshold
        mPassedSysTime = passedTime;
        // Milliseconds are truncated to seconds. Example: 600500 ms gives 600 s; against a
        // tempSpan of 600 the real span is 0.
        int tempSystime = (int) (passedTime / 1000L);
        int tempRealSpan = Math.abs(tempSpan - tempSystime);
        LogX.i(TAG, "spLeftTime is: " + mSpLeftTime + ",teeLeftTime is: "
                + getTeeLeftTime());
        LogX.i(TAG, "deltaLeftTime is: " + tempSpan + " ,deltaSystemTime is: "
                + tempSystime + " ,absSpanTime is: " + tempRealSpan);
        LogX.i(TAG, "mCostSpanThreshold is: " + mCostSpanThreshold);

        // A hop means the TEE countdown and the wall clock disagree by at least the threshold, in
        // either direction. A threshold of 0 makes every call that reaches this step a hop.
        if (tempRealSpan >= mCostSpanThreshold) {
            mIsTimeHop = true;
            return mIsTimeHop;
        }

        LogX.w(TAG, "no time hopping on step5, return.");
        mPassedSysTime = 0;
        return mIsTimeHop;

    }

    private boolean getTimeHopFlag() {
        return mIsTimeHop;
    }

    /**
     * <br>
     * calculate the left time based on "spLeftTime" recorded and system time,
     * which is used when time hopping.
     *
     * @return the left time will return to CA
     */
    private int calcLeftTimeAfterTop() {
        LogX.i(TAG, "Enter calcLeftTimeAfterTop().");

        // get sp data
        mGenDirtyTimes = VSimSpManager.getInstance().getGenerateDirtyTimes();
        mMaxHandleDirtyTimes = VSimSpManager.getInstance()
                .getMaxGenerateDirtyTimes();
        mLastHandleTime = VSimSpManager.getInstance().getLastHandleJumpTime();
        LogX.d(TAG, "maxDirtyTimes is: " + mMaxHandleDirtyTimes
                + ", genDirtyTimes is: " + mGenDirtyTimes
                + ", mLastHandleTime is: " + mLastHandleTime);

        // A last-handle time of 0 counts as the same day, so the first ever hop is still held to
        // the daily limit.
        mIsOneDay = isInOneDayPeriod(mLastHandleTime);
        boolean isOverTimes = false;
        // This sets the instance flag that canNeedHandleHop reads to refuse another strategy
        // update today.
        if (mGenDirtyTimes >= mMaxHandleDirtyTimes) {
            isOverTimes = true;
            mIsOverTimesOneDay = true;
        }

        // if this update happens in one day and generate dirty time reaches
        // limit
        if (mIsOneDay && isOverTimes) {
            LogX.i(TAG, "time hop, but still using "
                    + "unsafe tee time for exceeding max times in one day.");

            mActualLeftTime = mTeeLeftTime;

        } else {

            LogX.i(TAG, "time hop, calculating safe time.");
            // Example: SP left 3600 s, passed 700000 ms gives 3600 - 700 = 2900 s. The result can
            // be negative; getActualLeftTime clamps it to 0.
            mActualLeftTime = mSpLeftTime
                    - (int) ((mPassedSysTime) / 1000L);
        }

        return mActualLeftTime;
    }

    private int getTeeLeftTime() {
        return mTeeLeftTime;
    }

    /**
     * <br>
     * create data for logging when calculate left time because of time hopping.
     *
     * @param leftTimeNow
     *            the left time is calculated to return CA
     * @return the data (bundle) used for recording log on backend
     */
    private SafeBundle createTeeErrLogData(int leftTimeNow) {
        LogX.i(TAG, "Enter createTeeErrLogData().");
        SafeBundle teeErrLogData = new SafeBundle();
        teeErrLogData.putBoolean("is_time_jumped", getTimeHopFlag());
        teeErrLogData.putString("cur_order_id", mOrderId);
        teeErrLogData.putLong("last_update_strategy_time",
                mLastUpdateTime);
        teeErrLogData.putInt("sp_left_time", mSpLeftTime);
        teeErrLogData.putLong("current_time",
                System.currentTimeMillis());
        teeErrLogData.putInt("cur_left_time", mTeeLeftTime);
        teeErrLogData.putInt("compare_threshold_value",
                mCostSpanThreshold);
        teeErrLogData.putInt("actual_left_time", mActualLeftTime);
        // Type 1 marks the expired case; max_handle_dirty_times is recorded only when time is
        // still left.
        if (leftTimeNow <= 0) {
            teeErrLogData.putInt("type", 1);
        }

        if (leftTimeNow > 0) {
            teeErrLogData.putInt("max_handle_dirty_times",
                    mMaxHandleDirtyTimes);
        }

        return teeErrLogData;
    }

    /**
     * <br>
     * check if need handle time hopping.
     *
     * @return true if this time will handle time hopping, otherwise false
     */
    private boolean checkNeedHandleTimeHop() {
        LogX.i(TAG, "Enter checkNeedHandleTimeHop()");

        boolean lastDirtyFlag = VSimSpManager.getInstance()
                .getDirtyFlagForTimeJump();
        LogX.d(TAG, "lastDirtyFlag is: " + lastDirtyFlag);

        if (!canNeedHandleHop(lastDirtyFlag)) {
            LogX.w(TAG, "no need handle time-hop for this time.");
            return false;
        }
        LogX.i(TAG, "start to handle time hop...");
        return true;

    }

    /**
     * <br>
     * only update strategy in cloud when time hopping and meet some conditions.
     *
     * @param leftTimeNow
     *            the left time is calculated to return CA
     */
    private void handleLeftTimeWithHop(int leftTimeNow) {
        LogX.i(TAG, "Enter handleLeftTimeWithHop(), leftTime is: "
                + leftTimeNow);
        if (!getTimeHopFlag()) {
            LogX.i(TAG, "no need handleLeftTimeWithHop.");
            return;
        }

        // This count is saved to SP only when the dirty flag is not already set; see saveSpData.
        mGenDirtyTimes++;
        LogX.i(TAG, "update strategy for time hopping for the " + mGenDirtyTimes
                + "th time.");

        SafeBundle teeErrLogData = createTeeErrLogData(leftTimeNow);
        // With no time left, a timer expiry is raised; otherwise a strategy update is requested.
        if (leftTimeNow <= 0) {
            handleSlaveExpired(teeErrLogData);
        } else {
            handleSlaveNormal(teeErrLogData);
        }

        saveSpData(mGenDirtyTimes, mLastHandleTime);
    }

    private void handleLeftTimeWithoutHop(int leftTimeNow) {
        LogX.i(TAG, "Enter handleLeftTimeWithoutHop().");
        if (getTimeHopFlag()) {
            LogX.i(TAG, "no need handleLeftTimeWithoutHop.");
            return;
        }

        // Only exactly 0 raises expiry on this path; a negative TEE value is handled at step1 of
        // checkTimeHop and is clamped later.
        if (leftTimeNow == 0) {
            SafeBundle teeErrLogData = new SafeBundle();
            teeErrLogData.putInt("type", 1);
            handleSlaveExpired(teeErrLogData);
        }
    }

    /**
     * <br>
     * if time hopping, trigger timer expired and update strategy in cloud.
     *
     * @param teeErrLogData
     *            the data that will show on backend
     */
    private void handleSlaveExpired(SafeBundle teeErrLogData) {
        LogX.i(TAG, "Enter handleSlaveExpired().");

        if (teeErrLogData == null) {
            LogX.i(TAG, "handleSlaveExpired, data is null.");
            return;
        }

        LogX.i(TAG, "handling salve expire.");
        Event event = new Event(Event.TYPE.TIMER_EXPIRED, teeErrLogData);
        VSimManager.getInstance().handleEventAsync(event);
        LogX.i(TAG, "handleSlaveExpired() end.");

    }

    /**
     * <br>
     * check if the latest handling time is in one day.
     *
     * @param lastHandlingTime
     *            the last time of handling time diff stroke(milliseconds)
     * @return true the latest handling time is in one day, otherwise false.
     */
    private boolean isInOneDayPeriod(long lastHandlingTime) {
        LogX.i(TAG, "Enter isInOneDayPeriod(), lastHandleTime is: "
                + lastHandlingTime);

        if (0 == lastHandlingTime) {
            return true;
        }

        long current = System.currentTimeMillis();
        // 86400000 ms is 24 hours. The window is measured from the last handling, not by calendar
        // day, and a time in the future counts as the same day.
        if (current - lastHandlingTime > 86400000L) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * <br>
     * check if the handling time needs to update the strategy in cloud .
     *
     * @param lastDirtyFlag
     *            time diff stroke flag(type boolean).
     * @return true if need to handle, otherwise false.
     */
    private boolean canNeedHandleHop(boolean lastDirtyFlag) {
        LogX.i(TAG, "Enter canNeedHandleHop().");

        // another day, must reset sp data
        if (!mIsOneDay) {
            LogX.i(TAG, "another day is coming, reset SP data.");
            VSimSpManager.getInstance().setDirtyFlagForTimeJump(false);
            VSimSpManager.getInstance().setGenerateDirtyTimes(0);
            VSimSpManager.getInstance().updateLastHandleJumpTime();

            return true;
        }

        // the other handling time is handling
        if (lastDirtyFlag) {
            LogX.i(TAG, "handling strategy update, no need to update repeatedly.");
            return false;
        }

        // the times in this day reaches the maximum
        if (mIsOverTimesOneDay) {
            LogX.i(TAG, "handled times reached limit, no need to update strategy.");
            return false;
        }

        return true;
    }

    private void saveSpData(int dirtyTimes, long lastHandleTime) {
        LogX.i(TAG, "Enter saveSpData().");
        // set dirty flag updating strategy in TEE caused by time-hopping
        if (!VSimSpManager.getInstance().getDirtyFlagForTimeJump()) {
            VSimSpManager.getInstance().setDirtyFlagForTimeJump(true);
            VSimSpManager.getInstance().setGenerateDirtyTimes(dirtyTimes);
        }

        // The window start is recorded only if none exists; a new day has already restarted it in
        // canNeedHandleHop.
        if (0 == lastHandleTime) {
            VSimSpManager.getInstance().updateLastHandleJumpTime();
        }
    }

    /**
     * <br>
     * handling strategy update in cloud.
     *
     * @param teeErrLogData
     *            the tag information for handling strategy update.
     */
    private void handleSlaveNormal(SafeBundle teeErrLogData) {
        LogX.i(TAG, "Enter handleSlaveNormal().");

        if (teeErrLogData == null) {
            LogX.i(TAG, "handleSlaveNormal, data is null.");
            return;
        }

        Event event = new Event(Event.TYPE.UPDATE_STRATEGY, teeErrLogData);
        VSimManager.getInstance().handleEventAsync(event);
        LogX.i(TAG, "handleSlaveNormal() end.");

    }

    /**
     * this interface is for trigger to get accurate time-left.
     *
     * @return left time right now
     */
    public int getActualLeftTime() {
        // This locks on the class, so checks from every instance run one at a time, because they
        // share the same SP counters.
        synchronized (TimeCheck.class) {
            LogX.i(TAG, "Enter getActualLeftTime().");
            int actualTimeNow;

            // checking if time hopping
            if (checkTimeHop()) {
                LogX.i(TAG, "time hopping.");
                actualTimeNow = calcLeftTimeAfterTop();

                // checking if does need to update strategy in cloud
                if (checkNeedHandleTimeHop()) {
                    handleLeftTimeWithHop(actualTimeNow);
                }

                LogX.i(TAG, "left time before hop is: " + getTeeLeftTime()
                        + ",after fixing is: " + actualTimeNow);
            } else {
                LogX.i(TAG, "no time hopping");
                actualTimeNow = getTeeLeftTime();
                handleLeftTimeWithoutHop(actualTimeNow);
            }

            // Negative values from the SP-based calculation are returned to the caller as 0.
            if (actualTimeNow < 0) {
                actualTimeNow = 0;
            }
            LogX.i(TAG, "actual left time is: " + actualTimeNow);
            return actualTimeNow;
        }
    }
}
