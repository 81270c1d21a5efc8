/*
 * Selects hard-card SIM entries that satisfy the configured use-hard policy. The policy is loaded
 * from ConfigurableService and is used only when it exists and is switched on. An entry matches
 * when some MCC policy lists its MCC. When signal data is used, the entry must also not be in mode
 * 0 to 2, have a policy for its mode, and meet one of that policy's thresholds. getMatchPlmnList
 * runs the MCC-only variant on bare PLMNs. getHardCardPolicyInfo runs the signal variant on
 * entries gathered by HardSimDataGetter and returns both the gathered and matched lists.
 */
package com.huawei.android.vsim.core.vsimopt;

import com.huawei.hicloud.base.utils.ArrayUtils;
import com.huawei.hicloud.base.utils.StringUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.model.config.usehardpolicy.UseHardPolicyConfig;
import com.huawei.skytone.server.getparameters.usehard.MccPolicy;
import com.huawei.skytone.server.getparameters.usehard.NetworkInfoDetail;
import com.huawei.skytone.server.getparameters.usehard.Policy;
import com.huawei.skytone.server.getparameters.usehard.ThreadHold;
import com.huawei.skytone.server.getparameters.usehard.UseHardPolicy;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.model.sim.SimInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;

/**
 *  从硬卡中优化一个PLMN可用
 */
public class UseHardCardPolicyMatch {
    private static final String TAG = "UseHardCardPolicyMatch";

    /**
     * 从只有 Plmn 列表中，匹配策略, 因为没有信号强度信息，只匹配到 mcc 层级
     *
     * @param onlyPlmnList onlyPlmnList
     * @return Matched PLMN
     */
    public static LinkedHashSet<String> getMatchPlmnList(final Collection<String> onlyPlmnList) {
        // Returns null only for empty input; otherwise the result is a set, empty when the policy
        // is off or nothing matches, because simInfoToPlmn turns a null match into an empty set.
        if (ArrayUtils.isEmpty(onlyPlmnList)) {
            Logger.i(TAG, "getMatchPlmnList() only plmn list empty, cancel.");
            return null;
        }
        Logger.d(TAG, "getMatchPlmnList() only plmn list:" + onlyPlmnList);
        Logger.i(TAG, "getMatchPlmnList() only plmn list:" + onlyPlmnList.size());
        // The PLMNs are wrapped in SimInfo objects that carry only the PLMN, so that opt can be
        // reused; passing false makes it ignore the missing signal fields.
        List<SimInfo> onlyPlmnSimInfoList = new ArrayList<>();
        for (String plmn : onlyPlmnList) {
            onlyPlmnSimInfoList.add(new SimInfo().setPlmn(plmn));
        }
        LinkedHashSet<SimInfo> matchPolicySiminfoList =
                opt(onlyPlmnSimInfoList, false, getUseHardPolicy());
        return simInfoToPlmn(matchPolicySiminfoList);
    }


    /**
     * matchPolicySimInfoList 命中策略的硬卡。
     */
    @Getter
    @AllArgsConstructor
    public static class HardCardPolicyInfo {
        /**
         * Raw entries gathered from the hard cards, returned whether or not any of them matched.
         */
        private List<SimInfo> collectAverageSimInfoList;
        /**
         * Can be null when opt gives up (no entries, no enabled policy, no MCC policies), and
         * empty when entries exist but none match.
         */
        private LinkedHashSet<SimInfo> matchPolicySimInfoList;
    }

    /**
     *  匹配硬卡候选，包含了 rssi，rssnr 信息
     * @return HardCardPolicyInfo
     */
    @NonNull
    public static HardCardPolicyInfo getHardCardPolicyInfo() {
        Logger.i(TAG, "getMatchPlmnList()  (Plmn and SignalStrength) list");
        // The policy is fetched once and used for both collection and matching, so both steps see
        // the same configuration.
        UseHardPolicy useHardPolicy = getUseHardPolicy();

        // 获取采集到的硬卡信息。
        List<SimInfo> collectAverageSimInfoList = HardSimDataGetter.getMatchPolicy(useHardPolicy);

        LinkedHashSet<SimInfo> matchPolicySimInfoList =
                opt(collectAverageSimInfoList, true, useHardPolicy);

        return new HardCardPolicyInfo(collectAverageSimInfoList, matchPolicySimInfoList);
    }


    /**
     * @param simInfoList
     *            simInfoList
     * @return Plmn列表，带去重, 保持原有顺序
     */
    public static LinkedHashSet<String> simInfoToPlmn(LinkedHashSet<SimInfo> simInfoList) {
        // Never returns null. Null or empty input gives an empty set, and repeated PLMNs are kept
        // only at their first position.
        LinkedHashSet<String> plmnList = new LinkedHashSet<>();
        if (ArrayUtils.isEmpty(simInfoList)) {
            return plmnList;
        }

        for (SimInfo simInfo : simInfoList) {
            plmnList.add(simInfo.getPlmn());
        }
        return plmnList;
    }

    /**
     * SIM卡Plmn是否执行 "UseHardPolicy" 匹配策略
     *
     * @param simInfos simInfos
     * @param useSignalStrength useSignalStrength
     * @param useHardPolicy useHardPolicy
     * @return MatchPlmnList
     */
    private static LinkedHashSet<SimInfo> opt(final List<SimInfo> simInfos, boolean useSignalStrength,
                                               final UseHardPolicy useHardPolicy) {
        // A null result means matching could not run; an empty set means it ran and nothing
        // passed.
        if (ArrayUtils.isEmpty(simInfos)) {
            Logger.i(TAG, "opt() cancel, hard mcc empty");
            return null;
        }
        if (useHardPolicy == null) {
            return null;
        }
        List<MccPolicy> mccPolicies = useHardPolicy.getMccPolicyList();
        if (ArrayUtils.isEmpty(mccPolicies)) {
            Logger.i(TAG, "opt() cancel, UseHardPolicy on, but no mccPolicies");
            return null;
        }


        // Entries keep their input order; null entries and entries with an empty PLMN are skipped
        // without being counted as failures.
        LinkedHashSet<SimInfo> optPlmnList = new LinkedHashSet<>();
        for (SimInfo simInfo : simInfos) {
            if (simInfo == null) {
                continue;
            }
            String plmn = simInfo.getPlmn();
            if (StringUtils.isEmpty(plmn)) {
                continue;
            }

            // With signal strength off, null is passed as the signal argument, so matchPolicy
            // stops at the first MCC hit.
            if (useSignalStrength) {
                if (matchPolicy(plmn, simInfo, mccPolicies)) {
                    optPlmnList.add(simInfo);
                }
            } else {
                if (matchPolicy(plmn, null, mccPolicies)) {
                    optPlmnList.add(simInfo);
                }
            }
        }
        Logger.i(TAG, "opt() end, optPlmnList:" + optPlmnList);
        return optPlmnList;
    }

    /**
     * 获取并校验 最新的 UseHardPolicy
     *
     * @return null 或 最新策略
     */
    private static UseHardPolicy getUseHardPolicy() {
        UseHardPolicyConfig useHardPolicyConfig =
                Hive.INST.route(ConfigurableService.class).getConfigurable(UseHardPolicyConfig.class);

        LogX.d(TAG, "UseHardPolicyConfig:" + GsonWrapper.toJSONString(useHardPolicyConfig));
        // A missing config and a config without a policy are treated alike: matching is disabled.
        if (useHardPolicyConfig == null || useHardPolicyConfig.getUseHardPolicy() == null) {
            Logger.i(TAG, "getUseHardPolicy() cancel, No UseHardPolicy");
            return null;
        }
        UseHardPolicy useHardPolicy = useHardPolicyConfig.getUseHardPolicy();

        // A policy that is present but switched off counts as absent, so callers cannot tell the
        // two apart.
        if (!useHardPolicy.isUsedHard()) {
            Logger.i(TAG, "getUseHardPolicy() cancel, UseHardPolicy off");
            return null;
        }
        return useHardPolicy;
    }

    private static boolean matchPolicy(String plmn, SimInfo signalStrength, List<MccPolicy> mccPolicies) {
        // The MCC comes from VSimUtilService and is compared by exact string equality against each
        // policy's MCC list.
        String mcc = Hive.INST.route(VSimUtilService.class).getPlmnMcc(plmn);
        Logger.d(TAG, "matchPolicy() PLMN:" + plmn + "-> MCC:" + mcc + " ,signalStrength:" + signalStrength);

        // MCC policies are tried in list order, and several may list the same MCC. A later one can
        // still match when an earlier one has no policy for the mode or no passing threshold.
        for (MccPolicy mccPolicy : mccPolicies) {
            if (ArrayUtils.isEmpty(mccPolicy.getMccList())) {
                Logger.d(TAG, "matchPolicy(continue) , mccList is empty.");
                continue;
            }
            if (!mccPolicy.getMccList().contains(mcc)) {
                Logger.d(TAG, "matchPolicy(continue) , mccList no match mcc.MccList:" + mccPolicy.getMccList());
                continue;
            }

            // 扫网阶段，匹配到还无制式和信号强度。
            if (signalStrength == null) {
                // This path is reached only when the MCC matched and there is no signal data.
                return true;
            }
            int mode = signalStrength.getMode();
            // Entries in modes 0, 1 and 2, logged as 2G, never match through this MCC policy; the
            // loop moves on to the next one.
            if (mode == 0 || mode == 1 || mode == 2) {
                Logger.i(TAG, "matchPolicy(continue) , 2G mode = " + mode);
                continue;
            }

            Policy policy = getPolicy(mccPolicy.getPolicyList(), signalStrength.getMode());
            if (policy == null) {
                Logger.i(TAG, "matchPolicy(continue) , Policy is null");
                continue;
            }

            // 策略匹配【signal+RSSI+RSNR】
            if (matchSignalStrength(policy.getThreadHoldList(), signalStrength)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first non-null policy whose mode equals the entry's mode, or null when the list
     * is empty or none fits.
     */
    private static Policy getPolicy(List<Policy> policyList, int mode) {
        if (ArrayUtils.isEmpty(policyList)) {
            return null;
        }
        for (Policy policy : policyList) {
            if (policy == null) {
                continue;
            }
            if (policy.getMode() == mode) {
                return policy;
            }
        }
        return null;
    }

    /**
     * Any single threshold that passes is enough. All comparisons are inclusive, so a value equal
     * to the threshold passes.
     */
    private static boolean matchSignalStrength(List<ThreadHold> threadHoldList, SimInfo signalStrength) {
        if (ArrayUtils.isEmpty(threadHoldList)) {
            Logger.i(TAG, "matchSignalStrength() , Policy threadHoldList empty");
            return false;
        }
        // Example: threshold level 3, RSSI -90, RSSNR 5 against an entry with level 3, RSSI -85,
        // RSSNR 4 passes the level check but fails on RSSNR, so the next threshold is tried.
        for (ThreadHold threadHold : threadHoldList) {
            if (threadHold == null) {
                continue;
            }

            // 策略匹配【signal】
            if (signalStrength.getSignalLevel() < threadHold.getSignalLevel()) {
                Logger.i(TAG, "matchSignalStrength(fail) , SignalLevel no match (SignalLevel:)" + signalStrength
                        .getSignalLevel() + ",(Policy SignalLevel:)" + threadHold.getSignalLevel());
                continue;
            }


            // 没有 rssi，rssnr 就算匹配到
            NetworkInfoDetail networkInfoDetail = threadHold.getNetworkInfoDetail();
            if (networkInfoDetail == null) {
                Logger.i(TAG, "matchSignalStrength(success) , SignalLevel match (SignalLevel:)" + signalStrength
                        .getSignalLevel() + ",NetworkInfoDetail null");
                return true;
            }
            // If either RSSI or RSSNR is Integer.MAX_VALUE, both checks are skipped, even when the
            // other one holds a real value.
            if (networkInfoDetail.getRssi() == Integer.MAX_VALUE || networkInfoDetail
                    .getRssnr() == Integer.MAX_VALUE) {
                Logger.i(TAG, "matchSignalStrength(success) , SignalLevel match (SignalLevel:)" + signalStrength
                        .getSignalLevel() + ",no networkInfoDetail content");
                return true;
            }


            // 策略匹配【RSSI + RSSNR】
            if (signalStrength.getRssi() < networkInfoDetail.getRssi() ||
                    signalStrength.getRssnr() < networkInfoDetail.getRssnr()) {
                // Both RSSI and RSSNR must reach their thresholds; falling short on either one
                // rejects this threshold.
                continue;
            }
            return true;
        }
        Logger.i(TAG, "matchSignalStrength(fail) , SignalLevel and Rssi and Rssnr all no match ");
        return false;
    }

}
