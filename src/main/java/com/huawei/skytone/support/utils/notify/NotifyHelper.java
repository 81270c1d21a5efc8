/*
 * Two lookups keyed by mobile country code. getCountryName searches the coverage list from
 * SupportInterface for a country entry with a matching mcc and a non-empty name.
 * getNetModeByMccList returns "4G" when the mcc is in the stored 4G set and an empty string
 * otherwise. AfterOverseaPolicyUtils.getSubTitle uses both results to choose its template.
 */
package com.huawei.skytone.support.utils.notify;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.data.sp.SupportSpManager;

import java.util.List;

public final class NotifyHelper {
    private static final String TAG = "NotifyHelper";

    public static String getCountryName(String mcc) {
        final Coverage[] cov = SupportInterface.getInstance().getCoverageList();
        // An empty coverage list yields null, the same result as no match.
        if (cov.length == 0) {
            return null;
        }

        // take the first one
        for (Coverage c : cov) {
            List<Coverage.CountryInfo> countryInfos = c.getCountryInfoList();
            if (null == countryInfos || countryInfos.isEmpty()) {
                Logger.e(TAG, "cov.getCountryMccs is null.");
            } else {
                for (Coverage.CountryInfo ci : countryInfos) {
                    // Entries are searched in list order, so the first match wins. A match with an
                    // empty name is passed over and the search goes on. A null mcc matches
                    // nothing.
                    if (ci.getMcc().equals(mcc) && !TextUtils.isEmpty(ci.getName())) {
                        Logger.i(TAG, "onAreaNotify take");
                        return ci.getName();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据mcc确定运营商接入类型
     *
     * @param mcc 当前手机的mcc
     * @return 运营商接入类型
     */
    public static String getNetModeByMccList(String mcc) {
        return SupportSpManager.getInstance().get4GmccSet().contains(mcc) ? "4G" : "";
    }
}
