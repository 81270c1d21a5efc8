/*
 * Builds a SimDataDiff either from a '|'-separated string of nine fields or by copying from a
 * SimData object. Both paths apply the same checks: the imsi must be non-empty and at most 15
 * characters, and the efImsi non-empty and at most 18. Any failure is logged and returns null
 * instead of throwing. All other fields are copied unchecked in the same positional order.
 */
package com.huawei.android.vsim.model;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

/** 
 * Sim卡文件解析类
 * 
 */
public final class SimDataDiffParser {
    private static final String TAG = "SimDataDiffParser";

    private static final int IMSI_MAX_LEN = 15;

    private static final int EFIMSI_MAX_LEN = 18;

    private static final int FIELDS_NUMBER = 9;

    private SimDataDiffParser() {

    }

    /**
     * Loading SIM information from a '|' separated string
     * 
     * @param simData 字符串
     * @return SimDataDiff
     */
    public static SimDataDiff parse(String simData) {
        if (StringUtils.isEmpty(simData, true)) {
            Logger.e(TAG, "sim data is empty");
            return null;
        }
        String removeBrace = StringUtils.removeBrace(simData);
        // String.split drops trailing empty strings, so input whose last fields are empty yields
        // fewer than nine parts and is rejected by the count check below.
        String[] split = removeBrace.split("\\|");

        // Positions are fixed: 0 imsi, 1 dhidx, 2 type, 3 algorithm, 4 efImsi, 5 efKi, 6 efOpc, 7
        // hash, 8 iccid; input with more parts also fails here.
        if (split.length != FIELDS_NUMBER) {
            Logger.e(TAG, "sim data fields number: " + split.length + ", should be: 9, error");
            return null;
        }
        SimDataDiff simDataDiff = new SimDataDiff();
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
        // Runs only after the imsi check passes, so a bad imsi is reported first; a 19-character
        // efImsi returns null.
        if (StringUtils.isEmpty(simDataDiff.getEfImsi())
                || simDataDiff.getEfImsi().length() > EFIMSI_MAX_LEN) {
            Logger.w(TAG, "efImsi is null or length illegal.");
            return null;
        }
        simDataDiff.setEfKi(split[5]);
        simDataDiff.setEfOpc(split[6]);
        simDataDiff.setSimkeyHash(split[7]);
        simDataDiff.setIccid(split[8]);
        return simDataDiff;
    }

    /**
     * Loading SIM information from SimData
     * 
     * @param simData SimData对象
     * @return SimDataDiff
     */
    public static SimDataDiff parse(SimData simData) {
        if (simData == null) {
            Logger.e(TAG, "sim data is empty");
            return null;
        }
        SimDataDiff simDataDiff = new SimDataDiff();
        simDataDiff.setImsi(simData.getImsi());
        if (StringUtils.isEmpty(simDataDiff.getImsi(), true)
                || simDataDiff.getImsi().length() > IMSI_MAX_LEN) {
            Logger.w(TAG, "imsi is null or length illegal.");
            return null;
        }
        simDataDiff.setDhidx(simData.getDhidx());
        simDataDiff.setType(simData.getType());
        simDataDiff.setAlgorithm(simData.getAlgorithm());
        simDataDiff.setEfImsi(simData.getEfImsi());
        if (StringUtils.isEmpty(simDataDiff.getEfImsi())
                || simDataDiff.getEfImsi().length() > EFIMSI_MAX_LEN) {
            Logger.w(TAG, "efImsi is null or length illegal.");
            return null;
        }
        simDataDiff.setEfKi(simData.getEfKi());
        simDataDiff.setEfOpc(simData.getEfOpc());
        simDataDiff.setSimkeyHash(simData.getSimkeyHash());
        simDataDiff.setIccid(simData.getIccid());
        return simDataDiff;
    }

}
