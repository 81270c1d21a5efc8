/*
 * Builds the master card's forbidden and equivalent PLMN strings and writes its optimised
 * parameters. Each string is a chain of BCD-encoded PLMNs. Both builders take their candidates
 * from buildAvailablePlmnList, where SIM PLMNs come first, followed by caller and network PLMNs.
 * getMasterFplmn starts from the base fplmn held by TA, then adds candidates named in the master's
 * exclude list and then shuffled candidates whose MCC is excluded, up to a limit of 120
 * characters. getMasterEplmn first takes candidates found in the include list, then shuffled
 * include PLMNs that share a local MCC, and at last the most recent slave-registered PLMN, up to a
 * limit of 96 characters.
 */
package com.huawei.android.vsim.core;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.model.SimData;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.outbound.location.LocalLocationService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.vsim.VSimInterfaceService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 主卡位置信息选择与获取
 */
class MasterPlmnSelection {
    private static final String TAG = "MasterPlmnSelection";
    /**
     * Fallback value returned when no PLMN could be chosen, and treated as "no base fplmn" when TA
     * returns it.
     */
    private static final String INVALID_PLMN = "FFFFFF";

    /**
     * Returns false whenever a step fails. When TA needs security, the two values go straight to
     * TA; otherwise they are merged into the master's mutable XML, which is then saved.
     */
    protected static boolean setOptiMasterParam(String optiParam, String masterParam) {
        // Index 1 selects the master card's VSimInfo.
        VSimInfo masterVSimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(1);
        if (masterVSimInfo == null) {
            LogX.e(TAG, "Failed to get master vsiminfo, opti master mutable parameter fail.");
            return false;
        }
        if (Hive.INST.route(TaVersionService.class).getNeedSec()) {
            if (!Hive.INST.route(TaInterfaceService.class).setOpiMasterParamTa(masterParam, optiParam)) {
                LogX.e(TAG, "Failed to set opi master param to ta.");
                return false;
            }
        } else {
            String masterMutable = SimData.formatSimdataMutableXML(masterVSimInfo.getSimdataMutable(), optiParam,
                    masterParam);
            if (StringUtils.isEmpty(masterMutable, true)) {
                LogX.e(TAG, "Fromat SimdataMutable xml fail, opti master mutable parameter fail..");
                return false;
            }
            // 更新对应xml
            if (!Hive.INST.route(TaInterfaceService.class).setMasterSimdataMutable(masterMutable)) {
                LogX.e(TAG, "Failed to update xml to ta, opti master mutable parameter fail.");
                return false;
            }
        }
        return true;
    }

    // 获取主卡的fplmn值
    protected static String getMasterFplmn(VSimInfo masterVSimInfo, String localPlmn, Set<String> otherPlmnSet) {
        LogX.i(TAG, "getMasterFplmn begin.");
        String mOrigFplmn = Hive.INST.route(TaInterfaceService.class).getMasterFplmn();
        StringBuilder fplmnSetStr = new StringBuilder();
        // base fplmn
        if (!StringUtils.isEmpty(mOrigFplmn, true) && !INVALID_PLMN.equals(mOrigFplmn)) {
            fplmnSetStr.append(mOrigFplmn);
        }
        // 配置fplmn
        String masterImsi = masterVSimInfo.getImsi();
        String masterExclude = masterVSimInfo.getExclude();
        // Without an IMSI or exclude list, only the base fplmn is used, or "FFFFFF" when there is
        // none.
        if (StringUtils.isEmpty(masterImsi, true) || StringUtils.isEmpty(masterExclude, true)) {
            LogX.w(TAG, "Master vsim imsi or exclude is null.");
            if (fplmnSetStr.length() > 0) {
                LogX.i(TAG, "Master vsim fplmn is valid !");
            } else {
                LogX.i(TAG, "Master vsim fplmn is null.");
                fplmnSetStr.append(INVALID_PLMN);
            }
            return fplmnSetStr.toString();
        }
        Set<String> excludePlmnSet = VSimUtils.parseExcludePlmnSet(masterExclude);
        List<String> allPlmnList = buildAvailablePlmnList(localPlmn, otherPlmnSet);
        // The copy loses each PLMN matched by the exclude list, so the MCC pass below does not add
        // it a second time.
        ArrayList<String> allPlmnListCopy = new ArrayList<>(allPlmnList);
        LogX.i(TAG, "All plmn list is:" + allPlmnList.toString());
        // 按黑名单选择
        if (!VSimUtils.isEmptySet(excludePlmnSet)) {
            LogX.i(TAG, "excludePlmnSet is:" + excludePlmnSet.toString());
            for (String localPlmnItem : allPlmnList) {
                // The length is checked before each append, so the result can pass 120 by the last
                // entry added.
                if (120 <= fplmnSetStr.length()) {
                    break;
                }
                if (excludePlmnSet.contains(localPlmnItem)) {
                    LogX.i(TAG, "excludePlmnSet contains:" + localPlmnItem);
                    allPlmnListCopy.remove(localPlmnItem);
                    String bcdPlmn = PlmnUtils.plmnToBcd(localPlmnItem);
                    if (!StringUtils.isEmpty(bcdPlmn, true)) {
                        fplmnSetStr.append(bcdPlmn);
                    }
                }
            }
        }
        Set<String> excludeMccSet = VSimUtils.parseExcludeMccSet(masterExclude);
        if (!VSimUtils.isEmptySet(excludeMccSet)) {
            LogX.i(TAG, "excludeMccSet is:" + excludeMccSet.toString());
            ArrayList<String> excludeMccPlmnList = new ArrayList<>();
            for (String localPlmn2 : allPlmnListCopy) {
                String mcc = VSimUtils.getMccFromPlmn(localPlmn2);
                if (!StringUtils.isEmpty(mcc, true) && excludeMccSet.contains(mcc)) {
                    excludeMccPlmnList.add(localPlmn2);
                }
            }

            // With several PLMNs in excluded countries, the shuffle means the cap cuts off a
            // random subset each time.
            if (excludeMccPlmnList.size() > 1) {
                Collections.shuffle(excludeMccPlmnList);
            }
            for (String plmnItem : excludeMccPlmnList) {
                if (120 <= fplmnSetStr.length()) {
                    break;
                }
                String bcdPlmn2 = PlmnUtils.plmnToBcd(plmnItem);
                if (!StringUtils.isEmpty(bcdPlmn2, true)) {
                    fplmnSetStr.append(bcdPlmn2);
                }
            }
        }
        // base fplmn + 配置fplmn
        if (fplmnSetStr.length() > 0) {
            LogX.i(TAG, "Master vsim fplmn is valid !");
        } else {
            LogX.i(TAG, "Master vsim fplmn is null.");
            fplmnSetStr.append(INVALID_PLMN);
        }
        return fplmnSetStr.toString();
    }

    /**
     * Returns null when the IMSI or include list is empty, or when the include list yields no
     * entries.
     */
    protected static String getMasterEplmn(VSimInfo masterVSimInfo, String localPlmn, Set<String> otherPlmnSet) {
        LogX.i(TAG, "getMasterEplmn begin.");
        String mMasterImsi = masterVSimInfo.getImsi();
        if (StringUtils.isEmpty(mMasterImsi, true)) {
            LogX.w(TAG, "Master vsim imsi is null.");
            return null;
        }
        String master_include = masterVSimInfo.getInclude();
        if (StringUtils.isEmpty(master_include, true)) {
            LogX.w(TAG, "Master vsim include is null.");
            return null;
        }
        // 首先取白名单plmn: MCC+MNC为顺序的PLMN 列表, 以","分割, 结果最长96个字符
        String[] includeArr = master_include.split(",");
        HashSet<String> includeSet = new HashSet<>();
        for (String s : includeArr) {
            if (s != null) {
                includeSet.add(s);
            }
        }
        if (includeSet.size() <= 0) {
            LogX.e(TAG, "includeSet is null");
            return null;
        }
        LogX.i(TAG, "includeSet is:" + includeSet.toString());
        List<String> localPlmnSet = buildAvailablePlmnList(localPlmn, otherPlmnSet);
        LogX.i(TAG, "available local plmn is:" + localPlmnSet.toString());
        StringBuilder plmnStr = new StringBuilder();
        // include包含本地plmn，则选择添加本地plmn至eplmn中
        for (String plmn : localPlmnSet) {
            if (96 <= plmnStr.length()) {
                break;
            }
            // This is a substring test on the raw include string, not a lookup in includeSet.
            if (plmn != null && master_include.contains(plmn)) {
                LogX.i(TAG, "include contains local plmn:" + plmn);
                String bcdPlmn = PlmnUtils.plmnToBcd(plmn);
                if (bcdPlmn != null) {
                    plmnStr.append(bcdPlmn);
                }
            }
        }
        // Local matches win outright; the MCC fallback is used only when none matched.
        if (plmnStr.length() > 0) {
            return plmnStr.toString();
        }
        ArrayList<String> plmnList = new ArrayList<>();
        // 按mcc选择
        HashMap<String, ArrayList<String>> mccPlmnMap = new HashMap<>();
        for (String s : includeSet) {
            String mcc = VSimUtils.getMccFromPlmn(s);
            if (mcc != null) {
                ArrayList<String> eachPlmnList = mccPlmnMap.get(mcc);
                if (eachPlmnList == null) {
                    eachPlmnList = new ArrayList<>();
                }
                eachPlmnList.add(s);
                mccPlmnMap.put(mcc, eachPlmnList);
            }
        }
        Set<String> mccSet = collectMccSet(localPlmnSet);
        HashSet<String> checkedMccSet = new HashSet<>(); // 用于标识mcc已经选择
        for (String mcc : mccSet) {
            if (checkedMccSet.contains(mcc)) {
                continue;
            }
            checkedMccSet.add(mcc);
            ArrayList<String> eachPlmnList = mccPlmnMap.get(mcc);
            if (eachPlmnList != null && eachPlmnList.size() > 0) {
                plmnList.addAll(eachPlmnList);
                LogX.i(TAG, "mcc:" + mcc + " contains plmn:" + eachPlmnList.toString());
            }
        }
        if (plmnList.size() > 1) {
            Collections.shuffle(plmnList);
        }
        for (String plmn : plmnList) {
            if (96 <= plmnStr.length()) {
                break;
            }
            String bcdPlmn = PlmnUtils.plmnToBcd(plmn);
            if (bcdPlmn != null) {
                plmnStr.append(bcdPlmn);
            }
        }
        if (plmnStr.length() <= 0) { // 如果上面都没拿到plmn, 则将最后一次注册成功的plmn添加到eplmn中
            // The last fallback can still add "FFFFFF" when there is no usable last-registered
            // PLMN.
            plmnStr.append(getDefaultEhplmn(includeSet));
        }
        LogX.i(TAG, "getMasterEplmn end.");
        return plmnStr.toString();
    }

    /**
     * Returns the BCD form of the last slave-registered PLMN only when the include list holds it,
     * and "FFFFFF" otherwise.
     */
    private static String getDefaultEhplmn(HashSet<String> includeSet) {
        String lastSlaveRegisterSuccessPlmn = VSimSpManager.getInstance().getLastSlaveRegisterSuccessPlmn();
        if (StringUtils.isEmpty(lastSlaveRegisterSuccessPlmn)) {
            LogX.w(TAG, "getDefaultBCDEhplmn() = INVALID_PLMN, lastSlaveRegisterSuccessPlmn null");
            return INVALID_PLMN;
        }
        if (!includeSet.contains(lastSlaveRegisterSuccessPlmn)) {
            if (Logger.isSupportDebug()) {
                LogX.d(TAG, "getDefaultBCDEhplmn() = INVALID_PLMN, "
                        + "includeSet\uff1a" + includeSet + "  Not included lastSlaveRegisterSuccessPlmn:"
                        + lastSlaveRegisterSuccessPlmn);
            } else {
                LogX.w(TAG, "getDefaultBCDEhplmn() = INVALID_PLMN, includeSet Not included "
                        + "lastSlaveRegisterSuccessPlmn");
            }
            return INVALID_PLMN;
        }
        String bcdPlmn = PlmnUtils.plmnToBcd(lastSlaveRegisterSuccessPlmn);
        LogX.d(TAG, "getDefaultBCDEhplmn lastSlaveRegisterSuccessPlmn:" + lastSlaveRegisterSuccessPlmn + ", "
                + "bcd:" + bcdPlmn);
        return bcdPlmn;
    }

    @NonNull
    private static Set<String> collectMccSet(List<String> localPlmnSet) {
        Set<String> mccSet = new HashSet<>();
        for (String plmn : localPlmnSet) {
            final String mcc = VSimUtils.getMccFromPlmn(plmn);
            if (!StringUtils.isEmpty(mcc)) {
                mccSet.add(mcc);
            }
        }
        final String mccWithLocationOnlyCache =
                Hive.INST.routeLocal(LocalLocationService.class).getMccWithLocationOnlyCache();
        if (!StringUtils.isEmpty(mccWithLocationOnlyCache)
                && !"unknown".equals(mccWithLocationOnlyCache)) {
            mccSet.add(mccWithLocationOnlyCache);
        }
        return mccSet;
    }

    /**
     * After the merge, SIM PLMNs are removed from the set and then put at the head of the list.
     * Each SIM PLMN then appears once, ahead of the others, which follow in HashSet order.
     */
    private static List<String> buildAvailablePlmnList(String localPlmn, Set<String> otherPlmnSet) {
        // 汇总本地及所有plmn列表
        HashSet<String> localPlmnSet = new HashSet<>();
        if (otherPlmnSet != null) {
            localPlmnSet.addAll(otherPlmnSet);
        }
        if (localPlmn != null) {
            localPlmnSet.add(localPlmn);
        }
        Set<String> simPlmnSet = Hive.INST.route(VSimInterfaceService.class).getAllPlmnSet();
        if (simPlmnSet != null && !simPlmnSet.isEmpty()) {
            localPlmnSet.addAll(simPlmnSet);
        }
        VSimUtils.optimizePlmnSetWithSimPlmn(localPlmnSet, Hive.INST.route(VSimInterfaceService.class).getSimPlmnSet());
        // 需要区分存在sim列表中的卡，除去重复只保存一份并放在前面
        Set<String> simPlmns = Hive.INST.route(VSimInterfaceService.class).getSimPlmnSet();
        // 去掉存在sim列表中的plmn，避免重复保留
        localPlmnSet.removeAll(simPlmns);
        ArrayList<String> localPlmnList = new ArrayList<>();
        // 将sim列表中的plmn放在前面
        localPlmnList.addAll(simPlmns);
        localPlmnList.addAll(localPlmnSet);
        return localPlmnList;
    }

}
