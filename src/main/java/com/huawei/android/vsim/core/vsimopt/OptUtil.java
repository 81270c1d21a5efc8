/*
 * Helpers that shape PLMN sets for vSIM optimization. They narrow a PLMN set to the MCCs of the
 * SIM's PLMNs, build MCC sets, parse VSimInfo's comma-separated include list into a set, and split
 * or convert concatenated PLMN strings in six-character pieces. MCCs are extracted through
 * VSimUtilService.getPlmnMcc.
 */
package com.huawei.android.vsim.core.vsimopt;

import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.vsim.VSimUtilService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * optimize util
 *
 */
final class OptUtil {

    /**
     * tag string
     */
    private static final String TAG = "ResidentOptUtil";

    /**
     * 根据plmn的mcc信息，把SIM卡的plmn信息更新到优化集合中
     *
     * @param plmnSet PLMN优化集合
     * @param simPlmnSet SIM卡的Plmn集合
     */
    static void optimizePlmnSet(HashSet<String> plmnSet, Set<String> simPlmnSet) {
        // 判断传入的plmnSet是否为null或empty
        if (plmnSet == null || plmnSet.isEmpty()) {
            LogX.i(TAG, "optimizePlmnSetWithSimPlmn plmnSet is null!");
            return;
        }

        // 判断传入的simPlmnSet是否为null或empty
        if (simPlmnSet == null || simPlmnSet.isEmpty()) {
            LogX.i(TAG, "optimizePlmnSetWithSimPlmn simPlmnSet is null!");
            return;
        }

        if (simPlmnSet.isEmpty()) {
            return;
        }

        // 获取sim卡的mcc集合
        Set<String> simMccSet = createMccSet(simPlmnSet);

        // 删除SIM卡PLMN的MCC不一致内容
        HashSet<String> removePlmnSet = new HashSet<>();
        // A PLMN is dropped when its MCC differs from any one SIM MCC, so it survives only if it
        // matches every SIM MCC. A PLMN whose MCC lookup returns null is also dropped. If no SIM
        // PLMN yields an MCC, nothing is removed.
        for (String simMccTemp : simMccSet) {
            for (String plmnTemp : plmnSet) {
                // 拆出MCC后，比较
                if (!simMccTemp.equals(Hive.INST.route(VSimUtilService.class).getPlmnMcc(plmnTemp))) {
                    removePlmnSet.add(plmnTemp);
                }
            }
        }
        // Removals are collected first, because removing from plmnSet while iterating it would
        // throw ConcurrentModificationException.
        plmnSet.removeAll(removePlmnSet);

        // 更新PlmnSet，将simPlmnSet合并进去
        plmnSet.addAll(simPlmnSet);
    }

    /**
     * 根据plmn集合，生成MCC集合
     *
     * @param plmnSet PLMN集合
     * @return mcc集合
     */
    static Set<String> createMccSet(Set<String> plmnSet) {
        LogX.d(TAG, "createMccSet begin by plmnSet.");
        LogX.d(TAG, "plmn set: " + plmnSet.toString());

        Set<String> mccSet = new HashSet<>();
        for (String plmnTemp : plmnSet) {
            String mccTemp = Hive.INST.route(VSimUtilService.class).getPlmnMcc(plmnTemp);
            // PLMNs without a derivable MCC are skipped, so the result never contains null.
            if (mccTemp == null) {
                LogX.w(TAG, "plmnSet: mcc is illegal.");
                continue;
            }
            mccSet.add(mccTemp);
        }

        LogX.d(TAG, "createMccSet end by plmnSet, set: " + mccSet.toString());
        return mccSet;
    }

    /**
     * 将include字符串解析成set对象
     *
     * @param vsimInfo VSIM卡信息
     * @return 合并码号段集合
     */
    static HashSet<String> parseIncludePlmnSet(VSimInfo vsimInfo) {
        if (vsimInfo == null) {
            return null;
        }

        // 从virtual info里获取包含的PLMN列表
        String includePlmn = vsimInfo.getInclude();
        if (StringUtils.isEmpty(includePlmn)) {
            return null;
        }

        // 将获取到的includePlmn字符串分割存放到set中
        String[] includePlmns = includePlmn.split(",");
        HashSet<String> includePlmnSet = new HashSet<>();
        for (String plmnTemp : includePlmns) {
            if (plmnTemp == null) {
                continue;
            }
            includePlmnSet.add(plmnTemp);
        }

        return includePlmnSet;
    }

    /**
     * 将plmn拼接串拆分成list结构
     *
     * @param plmnString Plmn信息
     * @return Plmn列表
     */
    static List<String> splitPlmnList(String plmnString) {
        if (StringUtils.isEmpty(plmnString)) {
            // Returns a new mutable list, whereas the non-empty path returns the fixed-size list
            // from Arrays.asList, which rejects add and remove.
            return new ArrayList<>();
        }

        return Arrays.asList(StringUtils.split(plmnString, 6));
    }

    /**
     * 将bcd字符串转换为plmn格式字符串，每6个字符一组
     *
     * @param bcdToPlmn bcd编码内容
     * @return plmn转换码
     */
    static String bcdToPlmnString(String bcdToPlmn) {
        if (StringUtils.isEmpty(bcdToPlmn)) {
            // Null or empty input is returned unchanged.
            return bcdToPlmn;
        }

        String[] plmnBcdArray = StringUtils.split(bcdToPlmn, 6);
        StringBuilder plmnString = new StringBuilder();

        for (String bcd : plmnBcdArray) {
            // Each six-character piece is converted on its own, and the results are joined with no
            // separator.
            String plmn = PlmnUtils.bcdToPlmn(bcd);
            plmnString.append(plmn);
        }

        return plmnString.toString();
    }
}
