/*
 * Applies time-limit policies in manage mode. Once a network identifier is found in the slave
 * include string, and the stored first time in the slave-limited state is older than a policy
 * period for the current country code, it switches cards via handleTimePolicyOverPeroid. That
 * method uses the same retry counter in VSimSpManager as AreaPolicyHelper, so calls from either
 * class advance and reset one shared count. Results are numeric codes returned to the caller.
 */
package com.huawei.android.vsim.logic.slaveabnormal.helper;

import com.huawei.android.vsim.logic.slaveabnormal.model.ProductPolicy;
import com.huawei.android.vsim.logic.slaveabnormal.slavearea.SlaveAreaProcesssor;
import com.huawei.android.vsim.logic.slaveabnormal.utils.SwitchCardUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.utils.ArrayUtils;

import java.util.HashSet;
import java.util.List;

/**
 * 策略处理中的 基于时间的策略处理
 *
 */
public final class TimePolicyHelper {

    private static final String TAG = "TimePolicyHelper";

    private static final int MAX_RETRY_NUM = 3;

    /**
     * 手动档时间限制策略处理.
     */
    public static int handleManageTimePolicy(List<ProductPolicy.Time> policys, HashSet<String> mOtherArea, int modelID) {
        // An empty or null policy list returns 2001 before the include check runs; failing the
        // include check returns 2002.
        LogX.i(TAG, "handleManageTimePolicy enter. ");

        // policy无配置，不触发策略
        if (ArrayUtils.isEmpty(policys)) {
            LogX.i(TAG, "handleManageTimePolicy, policys is null. ");
            return 2001;
        }

        // part1: 丛卡有效性(获取丛卡信息，不含则返回）
        boolean isInclude = handleSlaveInclude(mOtherArea);

        LogX.i(TAG, "handleManageTimePolicy, isInclude : " + isInclude);

        // 丛卡无效时，不触发
        if (!isInclude) {
            return 2002;
        }

        // part2: 获取当前mcc及首次进入丛卡受限的时间
        String mcc = SwitchCardUtils.getUniqueMccFromPlmnSet(mOtherArea);
        LogX.i(TAG, "handleManageTimePolicy, mcc: " + mcc);

        // A start time of 0 or less counts as not recorded, and then no policy can trigger.
        long startTime = VSimSpManager.getInstance().getFirstTimeInSlaveLimited();

        LogX.i(TAG, "handleManageTimePolicy, time: " + startTime);

        // Every policy that lists the mcc is checked in order, and the first whose period has
        // elapsed wins. The test is inclusive: with getPeroid at 300, an elapsed 300000 ms already
        // triggers, unlike the strict greater-than tests in ProductPolicyHelper.
        for (ProductPolicy.Time policy : policys) {
            if (mcc != null && policy != null && policy.getMccList() != null && policy.getMccList().contains(mcc)) {
                LogX.i(TAG, "handleManageTimePolicy, interval: " + (System.currentTimeMillis() - startTime));

                // part3: 时间达到定义的值，走动作处理
                if (startTime > 0L && System.currentTimeMillis() - startTime >= policy.getPeroid() * 1000L) {
                    LogX.i(TAG, "handleManageTimePolicy, > period. ");
                    return handleTimePolicyOverPeroid(mOtherArea, modelID);
                }
                // 小于定义时间，不做处理
            }
        }
        LogX.i(TAG, "handleManageTimePolicy, do nothing . ");
        // 其他情况场景
        return 2002;
    }

    /**
     * Here the counter is written before the switch info. Starting from 0, three calls return 2010
     * and bring it to 3; the fourth writes switch info with true, resets the counter to 0 and
     * returns 2004.
     */
    private static int handleTimePolicyOverPeroid(HashSet<String> mOtherArea, int modelID) {

        HashSet<Integer> unCurModelIDs = SlaveAreaProcesssor.getUnCurModelIDsForBArea(mOtherArea,
            SwitchCardUtils.getMccModels(), modelID);
        int num = VSimSpManager.getInstance().getSwitchCardNumForFirstPolicy();

        LogX.i(TAG, "handleTimePolicyOverPeroid，num： " + num);
        // 未超过最大换卡次数
        if (num < MAX_RETRY_NUM) {
            // 换卡次数+1 切其余卡
            VSimSpManager.getInstance().setSwitchCardNumForFirstPolicy(num + 1);

            SwitchCardUtils.updateSwitchCardInfoToSp(modelID, unCurModelIDs, false);
            return 2010;
        }

        // 超过最大换卡次数
        SwitchCardUtils.updateSwitchCardInfoToSp(modelID, unCurModelIDs, true);
        VSimSpManager.getInstance().setSwitchCardNumForFirstPolicy(0);
        return 2004;
    }

    /**
     * Uses the same substring test as AreaPolicyHelper.isInclude but returns at the first match
     * without logging the include string; a null include string or a null entry never matches.
     */
    private static boolean handleSlaveInclude(HashSet<String> mOtherArea) {
        String slaveInclude = SwitchCardUtils.slaveInclude();

        for (String plmn : mOtherArea) {
            if (plmn != null && slaveInclude != null && slaveInclude.contains(plmn)) {
                LogX.i(TAG, "handleSlaveInclude, slave card matched.");
                return true;
            }
        }
        return false;
    }

}
