/*
 * Looks up a country by MCC in the coverage list from SupportInterface and returns the first
 * CountryInfo whose MCC equals the given one, or null for an empty MCC, no coverages or no match.
 */
package com.huawei.skytone.support.utils;

import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.model.Coverage;

public class CountryUtils {

    /**
     * 根据MCC号获取国家信息
     *
     * @param mcc mcc号码
     * @return 支持相关信息
     */
    public static Coverage.CountryInfo getCountryInfoByMcc(final String mcc) {
        if (StringUtils.isEmpty(mcc)) {
            return null;
        }

        Coverage[] bpCoverages = SupportInterface.getInstance().getCoverageList();
        if (ArrayUtils.isEmpty(bpCoverages)) {
            return null;
        }

        // The search follows the array order, so if two coverages list the same MCC, the entry in
        // the earlier coverage wins.
        for (Coverage cov : bpCoverages) {
            if (cov.getCountryInfoList() == null) {
                continue;
            }

            for (Coverage.CountryInfo country : cov.getCountryInfoList()) {
                if (mcc.equals(country.getMcc())) {
                    return country;
                }
            }
        }
        return null;
    }
}
