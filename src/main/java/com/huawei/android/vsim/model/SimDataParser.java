/*
 * Turns a '|'-separated record of exactly 28 fields into a SimData, and splits comma-separated sim
 * data strings into their first and second parts. parse checks only the count, the imsi
 * (non-empty, at most 15 characters) and the efImsi (non-empty, at most 18). Every other field is
 * copied unchecked by position, and each failure is logged and returns null. parseDiff and
 * parseCommon both strip braces with the same helper before splitting on commas.
 */
package com.huawei.android.vsim.model;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

/** 
 * Sim卡文件解析类
 * 
 */
public final class SimDataParser {
    private static final String TAG = "SimDataParser";

    private static final int IMSI_MAX_LEN = 15;

    private static final int EFIMSI_MAX_LEN = 18;

    private static final int FIELDS_NUMBER = 28;

    private SimDataParser() {

    }

    /**
     * Loading SIM information from a '|' separated string
     * 
     * @param simData 字符串
     * @return SimData
     */
    public static SimData parse(String simData) {
        if (StringUtils.isEmpty(simData, true)) {
            Logger.e(TAG, "sim data is empty");
            return null;
        }
        String removeBrace = StringUtils.removeBrace(simData);
        // String.split discards trailing empty strings, so a record ending in empty fields, such
        // as an empty iccid, has fewer than 28 parts and fails the count check.
        String[] split = removeBrace.split("\\|");

        if (split.length != FIELDS_NUMBER) {
            Logger.e(TAG, "sim data fields number: " + split.length + ", should be: 28, error");
            return null;
        }
        // Positions 0 to 6 follow the same order as in SimDataDiffParser; the hash and iccid move
        // to the end, at 26 and 27, after nineteen extra EF values at 7 to 25.
        SimData simDataDiff = new SimData();
        simDataDiff.setImsi(split[0]);
        if (StringUtils.isEmpty(simDataDiff.getImsi(), true)
                || simDataDiff.getImsi().length() > IMSI_MAX_LEN) {
            Logger.w(TAG, "imsi is null or length illegal.");
            return null;
        }

        simDataDiff.setDhidx(split[1]);
        simDataDiff.setType(split[2]);
        simDataDiff.setAlgorithm(split[3]);
        simDataDiff.setEfImsi(split[4]);
        if (StringUtils.isEmpty(simDataDiff.getEfImsi())
                || simDataDiff.getEfImsi().length() > EFIMSI_MAX_LEN) {
            Logger.w(TAG, "efImsi is null or length illegal.");
            return null;
        }
        simDataDiff.setEfKi(split[5]);
        simDataDiff.setEfOpc(split[6]);
        simDataDiff.setEfAd(split[7]);
        simDataDiff.setEfBcch(split[8]);
        simDataDiff.setEfFplmn(split[9]);
        simDataDiff.setEfLoci(split[10]);
        simDataDiff.setEfPsLoci(split[11]);
        simDataDiff.setEfLociGprs(split[12]);
        
        simDataDiff.setEfPlmnWact(split[13]);
        simDataDiff.setEfAcc(split[14]);
        simDataDiff.setEfEst(split[15]);
        simDataDiff.setEfHpplmn(split[16]);
        simDataDiff.setEfEhplmn(split[17]);
        simDataDiff.setEfUst(split[18]);
        simDataDiff.setEfNetpar(split[19]);
        simDataDiff.setEfStarthfn(split[20]);
        simDataDiff.setEfThreshold(split[21]);
        simDataDiff.setEfSMSP(split[22]);
        simDataDiff.setEfSMSS(split[23]);
        simDataDiff.setEfEPSNSC(split[24]);
        simDataDiff.setEfEPSLOCI(split[25]);

        simDataDiff.setSimkeyHash(split[26]);
        simDataDiff.setIccid(split[27]);
        return simDataDiff;
    }

    /**
     * parse SimData and return the second comma separated part
     * 
     * @param simData simdata string
     * @return the second part
     */
    public static String parseCommon(String simData) {
        if (StringUtils.isEmpty(simData, true)) {
            Logger.e(TAG, "sim data is empty");
            return null;
        }
        String removeBrace = StringUtils.removeBrace(simData);
        // The input is expected to hold at least one comma; with no comma the array has a single
        // element and null is returned.
        String[] split = removeBrace.split("\\,");
        if (split.length < 2) {
            Logger.e(TAG, "sim data has no second part");
            return null;
        }
        // Only index 1 is returned and later parts are dropped; for "a,b,c" the result is "b".
        return split[1];
    }

    /**
     * parse SimData and return the first comma separated part
     * 
     * @param simData simdata string
     * @return the first part
     */
    public static String parseDiff(String simData) {
        if (StringUtils.isEmpty(simData, true)) {
            Logger.e(TAG, "sim data is empty");
            return null;
        }
        String removeBrace = StringUtils.removeBrace(simData);
        String[] split = removeBrace.split("\\,");
        // There is no count check here: with no comma the whole brace-stripped string comes back,
        // so "x" gives "x", and "x,y" gives "x".
        return split[0];
    }
}
