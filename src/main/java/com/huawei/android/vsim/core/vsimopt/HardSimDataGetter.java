/*
 * Builds a ranked list of averaged signal readings for the physical SIM slots when a use-hard
 * policy is on. getMatchPolicy walks sub IDs 0 and 1, skipping the vSIM's sub ID and slots without
 * a card, and reads each one's cached queue of SimStateData samples. Samples older than the
 * collect window, with an illegal PLMN or with an invalid signal are dropped. The rest are grouped
 * by PLMN and mode, groups below the minimum count are discarded, and each remaining group becomes
 * one SimInfo with integer-averaged level, RSSI and RSSNR. The combined list is then sorted by
 * mode.
 */
package com.huawei.android.vsim.core.vsimopt;

import com.huawei.android.vsim.utils.SignalStrengthWrapper;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.server.getparameters.usehard.UseHardPolicy;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.support.data.cache.NetworkSignalCacheData;
import com.huawei.skytone.support.data.model.sim.SimInfo;
import com.huawei.skytone.support.data.model.sim.SimStateData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class HardSimDataGetter {

    private static final String TAG = "HardSimDataGetter";

    static {
        // Runs once at class load, so every log line from this tag is filed under the VSimOpt
        // module.
        Logger.classAddModuleTag(TAG, "VSimOpt");
    }

    /**
     *  当前仅按搜网信息信号统计进行过滤
     * @return 过滤后的SimInfos
     */
    static List<SimInfo> getMatchPolicy(UseHardPolicy usePolicy) {
        // Returning null means the policy is off, which callers can tell apart from an empty list
        // meaning no usable samples.
        if (usePolicy == null || !usePolicy.isUsedHard()) {
            Logger.i(TAG, "getMatchPolicy() cancel, UseHardPolicy off");
            return null;
        }

        List<SimInfo> simInfoAllList = new ArrayList<>();

        int leastSignalCount = usePolicy.getLeastSignalCount();
        // The policy gives seconds while sample timestamps are compared in milliseconds, e.g. 300
        // becomes 300000.
        int collectDuration = usePolicy.getCollectDuration() * 1000;
        int skytoneSubId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        Logger.i(TAG, "getMatchPolicy() leastSignalCount:" + leastSignalCount + ",collectDuration:" + collectDuration
                + ",vSimSubId:" + skytoneSubId);
        for (int subId = 0; subId < 2; subId++) {
            // Only two sub IDs are examined, and the one carrying the vSIM is excluded even if it
            // has a card.
            if (skytoneSubId == subId || !Hive.INST.route(ApProxyService.class).hasIccCard(subId)) {
                Logger.d(TAG, "getMatchPolicy() subId:" + subId + " VSimSubId or No iccCard");
                continue;
            }

            List<SimInfo> simInfos = getAverageSimStateDataList(leastSignalCount, collectDuration, subId);
            // A null result (no cache map or no queue for the slot) simply contributes nothing.
            if (!ArrayUtils.isEmpty(simInfos)) {
                simInfoAllList.addAll(simInfos);
            }
        }

        Logger.i(TAG, "getMatchPolicy() end SimInfos size:" + simInfoAllList.size());
        Logger.d(TAG, "getMatchPolicy() end SimInfos:" + simInfoAllList);

        // sort simInfos
        sortSimInfo(simInfoAllList);
        Logger.d(TAG, "getMatchPolicy() end sort simInfos:" + simInfoAllList);

        return simInfoAllList;
    }

    // Higher mode first; modes in the same group rank equally
    private static void sortSimInfo(List<SimInfo> simInfos) {
        // Collections.sort is stable, so entries that compare equal keep their slot order and then
        // their group order.
        Collections.sort(simInfos, new Comparator<SimInfo>() {
            final List<Integer> modeGroupA = Arrays.asList(2, 1);
            final List<Integer> modeGroupB = Arrays.asList(3, 4);

            @Override
            public int compare(SimInfo simInfo1, SimInfo simInfo2) {
                // modes 1 and 2 equivalent
                if (modeGroupA.contains(simInfo1.getMode()) && modeGroupA.contains(simInfo2.getMode())) {
                    return 0;
                }

                // modes 3 and 4 equivalent
                if (modeGroupB.contains(simInfo1.getMode()) && modeGroupB.contains(simInfo2.getMode())) {
                    return 0;
                }

                // Outside the shared groups, the higher mode comes first; e.g. mode 4 against mode
                // 1 returns 1 - 4 = -3, placing mode 4 ahead.
                return simInfo2.getMode() - simInfo1.getMode();
            }
        });
    }

    /**
     * 平均算法: 以(plmn,mode)分组统计的signal平均值
     * @param leastSignalCount 最小信号次数
     * @param collectDuration 收集时长
     * @param subId SubId
     * @return 平均后的SimInfo列表
     */
    private static List<SimInfo> getAverageSimStateDataList(int leastSignalCount, int collectDuration, int subId) {
        Map<Integer, Queue<SimStateData>> netWorkSignalInfoMap = NetworkSignalCacheData.getInstance()
                .getNetWorkSignalInfoMap();
        if (netWorkSignalInfoMap == null) {
            Logger.i(TAG, "getAverageSimStateDataList() slotId:" + subId + " SimInfoCache null");
            return null;
        }

        // The map is keyed by sub ID here, so the slot's queue is looked up with the loop's subId.
        Queue<SimStateData> simStateDataQueue = netWorkSignalInfoMap.get(subId);
        if (ArrayUtils.isEmpty(simStateDataQueue)) {
            Logger.i(TAG, "getAverageSimStateDataList() slotId:" + subId + " SimStateData Queue null.");
            return null;
        }

        Logger.i(TAG, "getAverageSimStateDataList() slotId:" + subId + " SimStateData Queue size:" + simStateDataQueue.size());

        /**
         * <GroupId=plmn-mode, List<SimInfo>>
         */
        Map<String, List<SimInfo>> simStateDataGroupMap = new HashMap<>();
        long currentTime = System.currentTimeMillis();

        for (SimStateData simStateData : simStateDataQueue) {
            // 数据过期
            if (currentTime - simStateData.getTimestamp() > collectDuration) {
                Logger.d(TAG, "Timestamp timeout, SimStateData :" + simStateData);
                continue;
            }

            // 非法plmn
            String plmn = simStateData.getPlmn();
            if (!PlmnUtils.isLegalPlmn(plmn)) {
                Logger.d(TAG, "plmn illegal, SimStateData :" + simStateData.getSlotId() + " plmn:" + plmn);
                continue;
            }

            SignalStrengthWrapper signal = new SignalStrengthWrapper(simStateData.getSlotId(),
                    simStateData.getSignalStrength());
            if (!signal.isValid()) {
                Logger.d(TAG, "SignalStrength invalid, SimStateData :" + simStateData.getSlotId());
                continue;
            }
            // Every sample that passes all three filters counts toward its group.
            addGroupSimStateData(simStateDataGroupMap, plmn, subId, signal);
        }

        return getAverageSimInfoList(leastSignalCount, simStateDataGroupMap);
    }

    /**
     * 添加(plmn,mode)分组统计信号数据
     * @param simStateDataGroupMap plmn-mode Map
     * @param plmn plmn
     * @param subId SubId
     * @param signal SignalStrengthWrapper
     */
    private static void addGroupSimStateData(Map<String, List<SimInfo>> simStateDataGroupMap, String plmn, int subId,
            SignalStrengthWrapper signal) {
        // slotId is set from the loop's subId, not from the sample, so every SimInfo in a group
        // shares one slot.
        SimInfo simInfo = new SimInfo();
        simInfo.setMode(signal.getMode())
                .setPlmn(plmn)
                .setSlotId(subId)
                .setRssi(signal.getRssi())
                .setRssnr(signal.getRssnr())
                .setSignalLevel(signal.getSignalLevel());

        // The key joins PLMN and mode, e.g. PLMN p with mode 3 gives "p_3", so the same PLMN seen
        // on two radio modes forms two groups.
        String groupId = plmn + "_" + signal.getMode();
        List<SimInfo> groupSimInfo = simStateDataGroupMap.get(groupId);
        if (groupSimInfo != null) {
            groupSimInfo.add(simInfo);
        } else {
            groupSimInfo = new LinkedList<>();
            groupSimInfo.add(simInfo);
            simStateDataGroupMap.put(groupId, groupSimInfo);
        }
    }

    /**
     * 构造每个Group的SimInfo平均值列表
     * @param leastSignalCount 最小次数限制
     * @param simStateDataGroupMap 分组Map
     * @return 构造的SimInfo列表
     */
    private static List<SimInfo> getAverageSimInfoList(int leastSignalCount, Map<String, List<SimInfo>> simStateDataGroupMap) {
        List<SimInfo> simInfoList = new ArrayList<>();
        for (Map.Entry<String, List<SimInfo>> entry : simStateDataGroupMap.entrySet()) {
            List<SimInfo> groupedSimInfo = entry.getValue();
            int simInfosSize = ArrayUtils.size(groupedSimInfo);
            // 满足条件的数量
            if (simInfosSize < leastSignalCount) {
                Logger.w(TAG, "filterByLeastCount fail plmn-mode:" + entry.getKey() + ",SimInfo size:" + simInfosSize);
                continue;
            }
            // Groups are created with one element and only grow, so the averaging here always gets
            // a non-empty list.
            simInfoList.add(buildAverageSimInfo(groupedSimInfo));
        }

        Logger.i(TAG, "getAverageSimInfoList() size:" + simInfoList.size());
        return simInfoList;
    }

    /**
     * 构造平均SimInfo
     * @param groupedSimInfo 已按(plmn,mode分组)的SimInfo
     * @return SimInfo
     */
    private static SimInfo buildAverageSimInfo(List<SimInfo> groupedSimInfo) {
        if (ArrayUtils.isEmpty(groupedSimInfo)) {
            Logger.w(TAG, "buildAverageSimInfo() fail, SimInfos null");
            return null;
        }

        SimInfo firstSimInfo = ArrayUtils.get(groupedSimInfo, 0, null);
        if (firstSimInfo == null) {
            Logger.w(TAG, "buildAverageSimInfo() fail, firstSimInfo null");
            return null;
        }

        // Mode, PLMN and slot come from the first entry because grouping and the caller's single
        // subId make them identical across the group.
        final int mode = firstSimInfo.getMode();
        final String plmn = firstSimInfo.getPlmn();
        final int subId = firstSimInfo.getSlotId();
        int signalLevelSum = 0;
        int rssiSum = 0;
        int rssnrSum = 0;

        final int size = groupedSimInfo.size();
        for (int i = 0; i < size; i++) {
            SimInfo groupSimInfo = groupedSimInfo.get(i);
            signalLevelSum += groupSimInfo.getSignalLevel();
            rssiSum += groupSimInfo.getRssi();
            rssnrSum += groupSimInfo.getRssnr();
        }

        // Integer division truncates toward zero; e.g. RSSI values -85, -86 and -88 sum to -259,
        // and -259 / 3 gives -86.
        int average1000Level = signalLevelSum / size;
        int average1000Rssi = rssiSum / size;
        int average1000Rssnr = rssnrSum / size;

        SimInfo averageSimInfo = new SimInfo();
        averageSimInfo.setMode(mode)
                .setSlotId(subId)
                .setSignalLevel(average1000Level)
                .setRssi(average1000Rssi)
                .setRssnr(average1000Rssnr)
                .setPlmn(plmn);
        Logger.d(TAG, "buildAverageSimInfo suc, SimInfo size:" + ArrayUtils.size(groupedSimInfo) + " ==> AverageSimInfo:"
                + averageSimInfo);
        return averageSimInfo;
    }

}
