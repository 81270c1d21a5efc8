/*
 * Decides, from a product policy of per-country time limits, whether the current card should give
 * way to the other cards, and returns a numeric result code. handleBasePolicy rules out invalid
 * model IDs, empty or single-entry model lists and locations outside the B area. When no policy
 * list is given, it falls back to a preset policy chosen by the current strategy act, then hands
 * over to handleBAreaPolicy. That method compares the current card's stored M and N timestamps
 * against the first policy that covers the location's country code, then asks handleMTime to check
 * every other card the same way. Each trigger writes switch info with true through
 * SwitchCardUtils; when nothing triggers, the current card's N timestamp is set to now so that
 * later calls measure from it.
 */
package com.huawei.android.vsim.logic.slaveabnormal.helper;

import androidx.annotation.Nullable;

import com.huawei.android.vsim.alert.utils.AlertUtils;
import com.huawei.android.vsim.logic.slaveabnormal.model.BasePolicy;
import com.huawei.android.vsim.logic.slaveabnormal.model.ProductPolicy;
import com.huawei.android.vsim.logic.slaveabnormal.model.SwitchCardInfo;
import com.huawei.android.vsim.logic.slaveabnormal.slavearea.SlaveAreaProcesssor;
import com.huawei.android.vsim.logic.slaveabnormal.switchpolicy.SwitchCardPolicyProcessor;
import com.huawei.android.vsim.logic.slaveabnormal.utils.SwitchCardUtils;
import com.huawei.skytone.base.log.LogX;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 产品部发下的策略辅助类
 * 根据策略，生成对应结果
 */
public final class ProductPolicyHelper {

    private static final String TAG = "ProductPolicyHelper";

    private static final int ONLY_ONE_CARRIER = 1;

    /**
     * 产品部策略处理，按m、n时间判断是否需要切卡。
     */
    public static int handleBasePolicy(HashSet<String> mOtherArea, List<ProductPolicy.NewAreaServiceTime> policys,
        int modelID) {
        // The order matters: a modelID of zero or less returns 2002, an empty model list 2012 and
        // a single model 2002, all before any B-area lookup or change to stored state.
        LogX.i(TAG, "handleBasePolicy enter. ");
        if (modelID <= 0) {
            LogX.i(TAG, "handleBasePolicy, curModelID illegal. ");
            return 2002;
        }
        // 获取mccModels, 判断卡数量
        ArrayList mccModels = SwitchCardUtils.getMccModels();
        if (mccModels.size() == 0) {
            LogX.i(TAG, "handleBasePolicy, mccModels is null. ");
            return 2012;
        }
        LogX.i(TAG, "handleBasePolicy, mccModels size: " + mccModels.size());
        if (mccModels.size() == ONLY_ONE_CARRIER) {
            return 2002;
        }

        // b区检测
        boolean isBArea = SlaveAreaProcesssor.isBArea(mOtherArea, SwitchCardUtils.getMccModels(), modelID);
        LogX.i(TAG, "handleBasePolicy, isBArea: " + isBArea);
        // Leaving the B area zeroes the current card's N timestamp, so on a later return N counts
        // as unset and the > 0L guards in handleBAreaPolicy skip it.
        if (!isBArea) {
            // 清除对应的n时间
            SwitchCardInfo curInfo = SwitchCardUtils.getSwitchCardInfoFromSp(modelID);
            if (curInfo != null) {
                curInfo.setN(0L);
                SwitchCardUtils.updateSwitchCardInfoToSp(curInfo);
            }
            return 2002;
        }

        // 是B区, 进行策略匹配
        long now = System.currentTimeMillis();
        HashSet<Integer> unCurModelIDs = SlaveAreaProcesssor.getUnCurModelIDsForBArea(mOtherArea,
            SwitchCardUtils.getMccModels(), modelID);
        LogX.i(TAG, "cur id: " + modelID);

        // 策略为空时，使用预置策略
        if (policys == null || policys.size() == 0) {
            LogX.i(TAG, "handleBasePolicy, policys is null. ");
            BasePolicy basePolicy = SwitchCardPolicyProcessor.getInstance().getSwitchPolicyFromPreset();
            if (basePolicy == null) {
                SwitchCardUtils.updateSwitchCardInfoToSp(modelID, unCurModelIDs, true);
                return 2008;
            }

            // Act 1 selects the preset manage policy and acts 2 and 3 select the service policy.
            // Any other act leaves policy null, which, like a missing preset or a missing time
            // list, marks the switch info with true and returns 2008.
            int currStrategyAct = AlertUtils.getCurrStrategyAct();
            ProductPolicy policy = null;
            if (1 == currStrategyAct) {
                policy =  basePolicy.getManage();
            } else if (3 == currStrategyAct
                || 2 == currStrategyAct) {
                policy =  basePolicy.getService();
            }
            if (policy == null) {
                SwitchCardUtils.updateSwitchCardInfoToSp(modelID, unCurModelIDs, true);
                return 2008;
            }
            policys = policy.getNewAreaServiceTimes();
            if (policys == null) {
                SwitchCardUtils.updateSwitchCardInfoToSp(modelID, unCurModelIDs, true);
                return 2008;
            }
        }

        return handleBAreaPolicy(policys, mOtherArea, modelID, now, unCurModelIDs);
    }

    @Nullable
    private static int handleBAreaPolicy(List<ProductPolicy.NewAreaServiceTime> policys, HashSet<String> mOtherArea,
        int modelID, long now, HashSet<Integer> unCurModelIDs) {
        // A null mcc, as when getUniqueMccFromPlmnSet yields no single country code, matches no
        // policy, so the loop falls through to recording N.
        String mcc = SwitchCardUtils.getUniqueMccFromPlmnSet(mOtherArea);
        LogX.i(TAG, "handleBAreaPolicy, mcc: " + mcc + " |policys.size: "
            + policys.size());

        // Only the first policy that lists the mcc is evaluated; break ends the loop whether or
        // not handleMTime triggered.
        for (ProductPolicy.NewAreaServiceTime policy : policys) {
            if (mcc != null && policy != null && policy.getMccList() != null && policy.getMccList().contains(mcc)) {
                // 策略包含当前地点mcc, 获取时间点
                SwitchCardInfo curInfo = SwitchCardUtils.getSwitchCardInfoFromSp(modelID);
                LogX.i(TAG, "handleBAreaPolicy, policy contain mcc. curInfo.");
                if (curInfo != null) {
                    // 当前卡是否超过m时间
                    if (curInfo.getM() > 0L && now - curInfo.getM() > policy.getNewAreaThreshold() * 1000L) {
                        LogX.i(TAG, "handleBAreaPolicy, cur card > m  ");
                        SwitchCardUtils.updateSwitchCardInfoToSp(modelID, unCurModelIDs, true);
                        return 2008;
                    }
                    // 当前卡是否超过n时间
                    if (curInfo.getN() > 0L && now - curInfo.getN() > policy.getNewAreaUnstableTimeout() * 1000L) {
                        LogX.i(TAG, "handleBAreaPolicy, cur card > n  ");
                        SwitchCardUtils.updateSwitchCardInfoToSp(modelID, unCurModelIDs, true);
                        return 2008;
                    }
                }
                if (handleMTime(modelID, now, unCurModelIDs, policy)) {
                    LogX.i(TAG, "handleBAreaPolicy, other card enable master.  ");
                    return 2008;
                }
                break;
            } else {
                LogX.i(TAG, "handleBAreaPolicy, policy not contain mcc: ");
            }
        }

        // 记录当前卡的n时间
        SwitchCardInfo curInfo = SwitchCardUtils.getSwitchCardInfoFromSp(modelID);
        if (curInfo != null) {
            curInfo.setN(now);
            SwitchCardUtils.updateSwitchCardInfoToSp(curInfo);
        } else {
            SwitchCardUtils.updateSwitchCardInfoToSp(new SwitchCardInfo(modelID, now, now));
        }
        LogX.i(TAG, "handleBAreaPolicy, do nothing. ");
        return 2002;
    }

    /**
     * Returns true at the first other card that has no stored record, or whose M or N stamp
     * exceeds the same limits used for the current card, after writing switch info with true.
     * Returns false only when every other card is within limits or the set is empty.
     */
    private static boolean handleMTime(int modelID, long now, HashSet<Integer> unCurModelIDs,
        ProductPolicy.NewAreaServiceTime policy) {
        LogX.i(TAG, "not cur modelIDs: " + unCurModelIDs.size());

        // 判断其余卡是否满足启用切回
        for (int id : unCurModelIDs) {
            SwitchCardInfo otherCardInfo = SwitchCardUtils.getSwitchCardInfoFromSp(id);
            LogX.i(TAG, "not cur id: " + id);

            if (otherCardInfo == null) {
                LogX.i(TAG, "handleBAreaPolicy, has unXCard no sp data. ");
                SwitchCardUtils.updateSwitchCardInfoToSp(modelID, unCurModelIDs, true);
                return true;
            }

            // 其余卡是否超过m时间
            if (otherCardInfo.getM() > 0L && now - otherCardInfo.getM() > policy.getNewAreaThreshold() * 1000L) {
                LogX.i(TAG, "handleBAreaPolicy, other card > m. ");
                SwitchCardUtils.updateSwitchCardInfoToSp(modelID, unCurModelIDs, true);
                return true;
            }

            // 其余卡是否超过n时间
            if (otherCardInfo.getN() > 0L
                && now - otherCardInfo.getN() > policy.getNewAreaUnstableTimeout() * 1000L) {
                LogX.i(TAG, "handleBAreaPolicy, other card > n.");
                SwitchCardUtils.updateSwitchCardInfoToSp(modelID, unCurModelIDs, true);
                return true;
            }
        }
        return false;
    }
}
