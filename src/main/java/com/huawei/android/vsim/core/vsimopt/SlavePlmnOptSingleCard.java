/*
 * Builds the slave card's EHPLMN and FPLMN from one VSimInfo when only a single slave card is in
 * use. The EHPLMN is taken from hard-card entries that pass UseHardCardPolicyMatch and whose PLMN
 * is in the slave include set. Those PLMNs are encoded with PlmnUtils, then the wrapper's existing
 * EHPLMN entries are appended and the result is capped at 96 characters. The FPLMN is passed
 * through from the wrapper unchanged. While the EHPLMN is computed, the matched and collected
 * hard-card lists are stored in fields for callers to read.
 */
package com.huawei.android.vsim.core.vsimopt;

import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.android.vsim.utils.VSimInfoWrapper;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.sim.SimInfo;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import lombok.Getter;
import lombok.NonNull;

/**
 *  Slave Plmn单卡优化
 *
 */
class SlavePlmnOptSingleCard {
    private static final String TAG = "SlavePlmnOptSingleCard";
    /**
     * 拟合到EHPLMN
     */
    @Getter
    private final String ehplmn;
    /**
     *  不变
     */
    @Getter
    private final String fplmn;
    /**
     * 命中策略的硬卡。
     */
    @Getter
    private LinkedHashSet<SimInfo> usedHardSimInfo;

    /**
     *  采集到的硬卡信息列表。
     */
    @Getter
    private List<SimInfo> collectAverageSimInfoList;

    /**
     * Both results are computed here, once, so the getters return fixed values; computeEhplmn also
     * fills usedHardSimInfo and collectAverageSimInfoList as a side effect, and either may stay
     * null when it returns early.
     */
    SlavePlmnOptSingleCard(final VSimInfo vsimInfo) {
        VSimInfoWrapper vSimInfoWrapper = new VSimInfoWrapper(vsimInfo);
        this.ehplmn = computeEhplmn(vSimInfoWrapper);
        this.fplmn = computeFplmn(vSimInfoWrapper);
    }

    private String computeFplmn(@NonNull final VSimInfoWrapper wrapper) {
        return wrapper.getFplmn();
    }

    /**
     * Each failure path returns null, and later stages are skipped, so usedHardSimInfo is set only
     * once a policy match exists.
     */
    private String computeEhplmn(final VSimInfoWrapper wrapper) {
        // 策略1. 首次优化取VSim侧携带的Include（给到Vsim的所有可能PLMN）作为白名单，在此范围内优选一个PLMN。
        // 修改逻辑：除EHPLMN外的Include列表, 去除FPLMN；  ==》策略中包含的 mcc:mnc +【signal+RSSI+RSNR】-限定ehplmn
        HashSet<String> slaveInclude = OptUtil.parseIncludePlmnSet(wrapper.getVSimInfo());
        // With no include set there is nothing to intersect with, so the hard-card policy is never
        // queried and both list fields stay null.
        if (ArrayUtils.isEmpty(slaveInclude)) {
            Logger.i(TAG, "getEhplmn(fail), no slaveInclude.");
            return null;
        }
        UseHardCardPolicyMatch.HardCardPolicyInfo hardCardPolicyInfo = UseHardCardPolicyMatch.getHardCardPolicyInfo();
        LinkedHashSet<SimInfo> matchPolicyHardSIMs = hardCardPolicyInfo.getMatchPolicySimInfoList();
        // The collected list is stored before the empty check below, so callers can still see what
        // was sampled when no card matched the policy.
        this.collectAverageSimInfoList = hardCardPolicyInfo.getCollectAverageSimInfoList();
        if (ArrayUtils.isEmpty(matchPolicyHardSIMs)) {
            Logger.i(TAG, "getEhplmn(fail), no hardSim ");
            return null;
        }
        // The order of the policy-matched cards is kept, so the first matched card's PLMN leads
        // the encoded EHPLMN.
        LinkedHashSet<SimInfo> matchSlaveIncludeSimPlmns = filterMatchedSimInfo(slaveInclude, matchPolicyHardSIMs);
        this.usedHardSimInfo = matchSlaveIncludeSimPlmns;
        Logger.d(TAG, "getEhplmn(.) (slaveInclude:" + slaveInclude + ", MatchPolicyHardPlmns:" + matchPolicyHardSIMs +
                ")=> matchSlaveIncludeSimPlmns:" + matchSlaveIncludeSimPlmns);

        if (ArrayUtils.isEmpty(matchSlaveIncludeSimPlmns)) {
            Logger.i(TAG, "getEhplmn(fail), hardSim not match slave include.");
            return null;
        }
        LinkedHashSet<String> matchPolicyHardPlmns = UseHardCardPolicyMatch.simInfoToPlmn(matchSlaveIncludeSimPlmns);
        Logger.d(TAG, "getEhplmn(.) matchPolicyHardPlmns:" + matchPolicyHardPlmns);
        if (ArrayUtils.isEmpty(matchPolicyHardPlmns)) {
            Logger.w(TAG, "getEhplmn(fail) no match policy Hard Plmns");
            return null;
        }
        // The matched PLMNs are encoded with 96 as the limit passed to PlmnUtils; the same 96 is
        // used again for the final cap below.
        String ephmn =
                PlmnUtils.plmnListToBcd(matchPolicyHardPlmns, 96);
        Logger.i(TAG, "getEhplmn(end) ephmn BCD:" + (StringUtils.isEmpty(ephmn) ? "0" : ephmn.length()));
        Logger.d(TAG, "getEhplmn(end) ephmn BCD:" + ephmn);


        // 合并原有 ehplmn 中尚未包含的 PLMN，超长时截断。
        String ehplmn = mergeEhplmn(ephmn, wrapper.getEhplmn());
        // Appending the old entries can push the string past 96 characters, so it is cut back.
        // Because the computed PLMNs come first, only the appended tail is lost.
        return ehplmn.length() > 96 ?
                ehplmn.substring(0, 96) : ehplmn;
    }

    /**
     * Keeps the computed list first and appends each entry of the existing list that it lacks. For
     * example, computed [A, B] and existing [A, C] give A B C. When the existing list splits to
     * nothing, the computed string is returned as is.
     */
    private String mergeEhplmn(String ephmn, String including) {
        List<String> optPlmns = OptUtil.splitPlmnList(including);
        if (ArrayUtils.isEmpty(optPlmns)) {
            return ephmn;
        }
        // Only the computed list is checked for duplicates, so repeated entries within the
        // existing list are each appended.
        List<String> ehplmnList = OptUtil.splitPlmnList(ephmn);

        StringBuilder ehplmnSb = new StringBuilder(ephmn);
        for (String optPlmn : optPlmns) {
            if (!ehplmnList.contains(optPlmn)) {
                ehplmnSb.append(optPlmn);
            }
        }
        return ehplmnSb.toString();
    }

    /**
     * Keeps, in their original order, the policy-matched cards whose PLMN is in the include set.
     * For example, cards with PLMNs P1, P2 and P3 and an include set {P3, P1} give [P1, P3].
     */
    private LinkedHashSet<SimInfo> filterMatchedSimInfo(HashSet<String> slaveInclude,
                                                        LinkedHashSet<SimInfo> matchPolicyHardSIMs) {
        LinkedHashSet<SimInfo> matchSlaveIncludeSimPlmns = new LinkedHashSet<>();
        for (SimInfo simInfo : matchPolicyHardSIMs) {
            if (slaveInclude.contains(simInfo.getPlmn())) {
                matchSlaveIncludeSimPlmns.add(simInfo);
            }
        }
        return matchSlaveIncludeSimPlmns;
    }
}
