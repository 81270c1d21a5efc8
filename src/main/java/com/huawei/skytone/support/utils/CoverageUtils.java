/*
 * Answers coverage questions over Coverage entries. One method tests whether an MCC appears in any
 * coverage's country list; the other merges all coverages' MCCs into one list. Both skip coverages
 * that lack country data instead of failing.
 */
package com.huawei.skytone.support.utils;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.data.model.Coverage.CountryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 覆盖区判断工具类
 */
public class CoverageUtils {
    private static final String TAG = "CoverageUtils";

    /**
     * 判断是否VSIM的重叠覆盖区
     *
     * @param countryMcc 国家MCC
     * @param coverageList 覆盖区信息列表
     * @return boolean true：在覆盖区 false：不在覆盖区
     */
    public static boolean checkInVSimCoverage(String countryMcc, Coverage[] coverageList) {
        // A null list and an empty MCC both mean not covered. An empty array runs no loop and also
        // returns false.
        if (coverageList == null) {
            Logger.e(TAG, "checkInVsimCoverage erro: coverage is null");
            return false;
        }
        Logger.d(TAG, "isInCoverage mcc: " + countryMcc);
        if (TextUtils.isEmpty(countryMcc)) {
            return false;
        }
        for (Coverage coverage : coverageList) {
            List<CountryInfo> countryInfoList = coverage.getCountryInfoList();
            if (countryInfoList == null || countryInfoList.isEmpty()) {
                Logger.e(TAG, "cov.getCountryMccs is null.");
                continue;
            }
            for (CountryInfo mcc : countryInfoList) {
                // Matching is delegated to CountryInfo.isEquals and stops at the first hit.
                if (mcc.isEquals(countryMcc)) {
                    return true;
                }
            }
        }
        Logger.i(TAG, "isInCoverage fail.");
        return false;
    }

    /**
     * 合并覆盖区mcc。
     *
     * @param covList 覆盖区。
     * @return 合并后的mcc。
     */
    public static ArrayList<String> combineMccList(final List<Coverage> covList) {
        // A new list is always returned, empty for null input, so callers need no null check.
        ArrayList<String> mccList = new ArrayList<>();
        if (covList == null) {
            return mccList;
        }

        for (Coverage cov : covList) {
            if (cov == null) {
                continue;
            }
            // A null country list in a non-null coverage is skipped.
            List<CountryInfo> countryInfoList = cov.getCountryInfoList();
            if (countryInfoList == null) {
                continue;
            }
            for (CountryInfo countryInfo : countryInfoList) {
                if (countryInfo == null) {
                    continue;
                }
                String mcc = countryInfo.getMcc();
                // First-seen order is kept and repeats are dropped through contains, which scans
                // the list. For example, coverages {460, 454} and {454, 455} give [460, 454, 455].
                if (!StringUtils.isEmpty(mcc, true) && !mccList.contains(mcc)) {
                    mccList.add(mcc);
                }
            }
        }
        return mccList;
    }
}
