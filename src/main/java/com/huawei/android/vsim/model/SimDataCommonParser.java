/*
 * Builds SimDataCommon objects either from a pipe-separated string or by copying from a SimData.
 * Both parse methods return null on empty input, and the string form also returns null on a wrong
 * field count. Positions 0 to 16 map to the seventeen values in the same order the XML uses.
 */
package com.huawei.android.vsim.model;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

public final class SimDataCommonParser {
    private static final String TAG = "SimDataCommonParser";
    /**
     * The string must split into exactly this many parts, though only the first seventeen are
     * stored; parts 17 and 18 only count toward the total.
     */
    private static final int FIELDS_NUMBER = 19;

    private SimDataCommonParser() {

    }

    public static SimDataCommon parse(String simDataCommon) {
        SimDataCommon simDataCommonTem = new SimDataCommon();
        if (StringUtils.isEmpty(simDataCommon, true)) {
            Logger.e(TAG, "sim data is empty");
            return null;
        }
        simDataCommon = StringUtils.removeBrace(simDataCommon);
        // String.split drops trailing empty strings, so nineteen parts whose last two are empty
        // split into seventeen and are rejected; empty parts in the middle are kept and stored as
        // empty strings.
        String[] fields = simDataCommon.split("\\|");
        if (fields.length != FIELDS_NUMBER) {
            Logger.e(TAG, "sim data fields number: " + fields.length + ", should be: " + FIELDS_NUMBER + ", error");
            return null;
        }
        simDataCommonTem.setmEfAd(fields[0]);
        simDataCommonTem.setmEfBcch(fields[1]);
        simDataCommonTem.setmEfFplmn(fields[2]);
        simDataCommonTem.setmEfLoci(fields[3]);
        simDataCommonTem.setmEfPsLoci(fields[4]);
        simDataCommonTem.setmEfLociGprs(fields[5]);
        simDataCommonTem.setmEfPlmnWact(fields[6]);
        simDataCommonTem.setmEfAcc(fields[7]);
        simDataCommonTem.setmEfEst(fields[8]);

        simDataCommonTem.setmEfHpplmn(fields[9]);
        simDataCommonTem.setmEfEhplmn(fields[10]);
        simDataCommonTem.setmEfUst(fields[11]);
        simDataCommonTem.setmEfNetpar(fields[12]);
        simDataCommonTem.setmEfStarthfn(fields[13]);
        simDataCommonTem.setmEfThreshold(fields[14]);
        simDataCommonTem.setmEfSMSP(fields[15]);
        simDataCommonTem.setmEfSMSS(fields[16]);
        return simDataCommonTem;
    }

    /**
     * Copies the seventeen values one by one, sharing the same string references; values SimData
     * holds outside this set, such as imsi, efKi or simkeyHash, are not carried over.
     */
    public static SimDataCommon parse(SimData simData) {
        SimDataCommon simDataCommon = new SimDataCommon();
        if (simData == null) {
            Logger.e(TAG, "sim data is empty");
            return null;
        }
        simDataCommon.setmEfAd(simData.getEfAd());
        simDataCommon.setmEfBcch(simData.getEfBcch());
        simDataCommon.setmEfFplmn(simData.getEfFplmn());
        simDataCommon.setmEfLoci(simData.getEfLoci());
        simDataCommon.setmEfPsLoci(simData.getEfPsLoci());
        simDataCommon.setmEfLociGprs(simData.getEfLociGprs());
        simDataCommon.setmEfPlmnWact(simData.getEfPlmnWact());
        simDataCommon.setmEfAcc(simData.getEfAcc());
        simDataCommon.setmEfEst(simData.getEfEst());

        simDataCommon.setmEfHpplmn(simData.getEfHpplmn());
        simDataCommon.setmEfEhplmn(simData.getEfEhplmn());
        simDataCommon.setmEfUst(simData.getEfUst());
        simDataCommon.setmEfNetpar(simData.getEfNetpar());
        simDataCommon.setmEfStarthfn(simData.getEfStarthfn());
        simDataCommon.setmEfThreshold(simData.getEfThreshold());
        simDataCommon.setmEfSMSP(simData.getEfSMSP());
        simDataCommon.setmEfSMSS(simData.getEfSMSS());
        return simDataCommon;
    }
}
