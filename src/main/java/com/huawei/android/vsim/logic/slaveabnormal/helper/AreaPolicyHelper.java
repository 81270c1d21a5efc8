/*
 * Decides how a server-supplied area policy applies to the serving network identifiers and returns
 * a numeric result code to the caller. handleAreaPolicy checks the policy and the action, then
 * tests the identifiers against the slave include string via isInclude. It then matches their
 * single country code, or any one identifier, against the policy lists, and a match goes to
 * handleSwitchCard. handleSwitchCard records card switch info and advances a retry counter kept in
 * VSimSpManager. TimePolicyHelper reads and resets that counter through the same getter and
 * setter, so both classes advance one shared count.
 */
package com.huawei.android.vsim.logic.slaveabnormal.helper;

import com.huawei.android.vsim.logic.slaveabnormal.model.AreaPolicy;
import com.huawei.android.vsim.logic.slaveabnormal.slavearea.SlaveAreaProcesssor;
import com.huawei.android.vsim.logic.slaveabnormal.utils.SwitchCardUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;

import java.util.HashSet;

/**
 * 区域策略处理帮助类
 *
 */
public final class AreaPolicyHelper {
    private static final String TAG = "AreaPolicyHelper";

    private static final int MAX_RETRY_NUM = 3;

    /**
     * 后台下发区域策略处理
     */
    public static int handleAreaPolicy(AreaPolicy areaPolicy, HashSet<String> plmns, int act, int modelID) {
        // The checks run in a fixed order: a null policy returns 2001, an act outside 1, 2 and 3
        // returns 2002, and only then is plmns examined. plmns must not be null, because isInclude
        // iterates over it.
        LogX.i(TAG, "handleAreaPolicy enter. ");
        if (areaPolicy == null) {
            LogX.i(TAG, "handleAreaPolicy, NO_POLICY. ");
            return 2001;
        }

        if (!isActValid(act)) {
            LogX.i(TAG, "handleAreaPolicy, NO confirm act. ");
            return 2002;
        }

        LogX.i(TAG, "handleAreaPolicy, has policy. ");

        // When no identifier is in the include string, a country-code match on the policy still
        // returns 2006 without any card switch; anything else returns 2002.
        if (!isInclude(plmns)) {
            String mcc = SwitchCardUtils.getUniqueMccFromPlmnSet(plmns);
            if (mcc != null && areaPolicy.getMccList() != null && areaPolicy.getMccList().contains(mcc)) {
                LogX.i(TAG, "handleAreaPolicy, not include, but mcc confirm. ");
                return 2006;
            }
            return 2002;
        }
        String mcc = SwitchCardUtils.getUniqueMccFromPlmnSet(plmns);
        if (mcc != null && areaPolicy.getMccList() != null && areaPolicy.getMccList().contains(mcc)) {
            LogX.i(TAG, "handleAreaPolicy, mcc confirm. ");
            return handleSwitchCard(modelID, plmns);
        }

        // This is reached only when the country code did not match, so any single identifier found
        // in the policy's plmn list is enough to switch.
        for (String plmn : plmns) {
            if (areaPolicy.getPlmnList() != null && areaPolicy.getPlmnList().contains(plmn)) {
                LogX.i(TAG, "handleAreaPolicy, plmn confirm. ");
                return handleSwitchCard(modelID, plmns);
            }
        }
        LogX.i(TAG, "handleAreaPolicy, end NO_POLICY. ");
        return 2001;
    }

    /**
     * With the counter at 0, three successive calls each return 2009 and raise it to 1, 2 and 3.
     * The fourth call sees 3, passes true to updateSwitchCardInfoToSp, resets the counter to 0 and
     * returns 2003.
     */
    private static int handleSwitchCard(int modelID, HashSet<String> plmns) {
        HashSet<Integer> unCurModelIDs = SlaveAreaProcesssor.getUnCurModelIDsForBArea(plmns,
            SwitchCardUtils.getMccModels(), modelID);
        int num = VSimSpManager.getInstance().getSwitchCardNumForFirstPolicy();
        LogX.i(TAG, "handleAreaPolicy, handleSwitchCard num: " + num);
        if (num < MAX_RETRY_NUM) {
            SwitchCardUtils.updateSwitchCardInfoToSp(modelID, unCurModelIDs, false);
            VSimSpManager.getInstance().setSwitchCardNumForFirstPolicy(num + 1);
            return 2009;
        }
        SwitchCardUtils.updateSwitchCardInfoToSp(modelID, unCurModelIDs, true);
        VSimSpManager.getInstance().setSwitchCardNumForFirstPolicy(0);
        return 2003;
    }

    private static boolean isInclude(HashSet<String> plmns) {
        String slaveInclude = SwitchCardUtils.slaveInclude();
        boolean isInclude = false;
        for (String plmn : plmns) {
            // contains is a substring test on one string, so a plmn matches if it appears anywhere
            // inside slaveInclude; a null include string or a null entry never matches.
            if (plmn != null && slaveInclude != null && slaveInclude.contains(plmn)) {
                LogX.i(TAG, "slave card matched.");
                isInclude = true;
                break;
            }
        }
        LogX.i(TAG, "handleAreaPolicy-isInclude, include: " + slaveInclude + " | isInclude: " + isInclude);
        return isInclude;
    }

    private static boolean isActValid(int currStrategyAct) {
        return 1 == currStrategyAct
            || 3 == currStrategyAct
            || 2 == currStrategyAct;
    }

}
