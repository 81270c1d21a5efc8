/*
 * Classifies a set of MCC country codes against MccModel include lists, relative to the current
 * slave model ID, with no shared state between calls. All three static methods first reject a null
 * or empty mccs set, a null or empty model list, or a non-positive ID. They then split the models'
 * include lists into the current model's countries and all other models' countries, and intersect
 * a working copy of mccs with each. For the same inputs, isBArea returns true exactly when
 * getAreaType returns AERA_B, and getUnCurModelIDsForBArea names the other models behind that B
 * result.
 */
package com.huawei.android.vsim.logic.slaveabnormal.slavearea;

import com.huawei.android.vsim.logic.slaveabnormal.model.MccModel;
import com.huawei.android.vsim.logic.slaveabnormal.type.SwitchCardPolicyType;

import java.util.ArrayList;
import java.util.HashSet;

public final class SlaveAreaProcesssor {
    private static final String TAG = "SlaveAreaProcesssor";

    /**
     * mccs是否在b区
     * @param mccs            mccs
     * @param allModels       allModels
     * @param curSlaveModelID curSlaveModelID
     * @return mccs是否在b区
     */
    public static boolean isBArea(HashSet<String> mccs, ArrayList<MccModel> allModels, int curSlaveModelID) {
        // Any unusable input yields false before any list is built, so callers cannot tell "not B"
        // from "no data".
        if (mccs == null || mccs.isEmpty()) {
            return false;
        }
        if (allModels == null || allModels.size() == 0) {
            return false;
        }
        if (curSlaveModelID <= 0) {
            return false;
        }


        // 构建当前型号和其他型号的国家列表
        ArrayList<String> curModelCountryList = new ArrayList<>();
        ArrayList<String> excludeModelCountryList = new ArrayList<>();

        // 构建mccs
        ArrayList<String> mccsList = new ArrayList<>();
        mccsList.addAll(mccs);

        // Every model whose ID equals curSlaveModelID feeds the current list, so duplicate IDs
        // merge their countries; duplicates inside the lists do not affect the retainAll tests
        // below.
        for (MccModel model: allModels) {
            if (model.getModelID() == curSlaveModelID) {
                curModelCountryList.addAll(model.getInclude());
            } else {
                excludeModelCountryList.addAll(model.getInclude());
            }
        }

        // A single MCC listed by the current model is enough to rule out B, even if other models
        // list it too.
        mccsList.retainAll(curModelCountryList);
        if (mccsList.size() != 0) {
            // 当前型号包含该国家,不是B区
            return false;
        }

        // This is reached only when the first retainAll emptied the list, so re-adding mccs
        // restores the full set. For example, mccs {460, 310}, current {440}, others {310}: the
        // first pass leaves nothing, the refill gives [460, 310], retaining leaves [310], and the
        // result is true.
        mccsList.addAll(mccs);
        mccsList.retainAll(excludeModelCountryList);
        if (mccsList.size() != 0) {
            // B区
            return true;
        }

        // 国家码没有落在任何型号的名单里,不是B区
        return false;
    }

    /**
     * B区其他的型号ID
     * @param mccs            mccs
     * @param allModels       allModels
     * @param curSlaveModelID curSlaveModelID
     * @return B区其他的型号ID
     */
    public static HashSet<Integer> getUnCurModelIDsForBArea(HashSet<String> mccs, ArrayList<MccModel> allModels,
            int curSlaveModelID) {
        HashSet<Integer> result = new HashSet<>();
        // The set is returned empty for every non-B outcome, including invalid input.
        if (mccs == null || mccs.isEmpty()) {
            return result;
        }
        if (allModels == null || allModels.size() == 0) {
            return result;
        }
        if (curSlaveModelID <= 0) {
            return result;
        }


        // 构建当前型号和其他型号的国家列表
        ArrayList<String> curModelCountryList = new ArrayList<>();
        ArrayList<String> excludeModelCountryList = new ArrayList<>();

        // 构建mccs
        ArrayList<String> mccsList = new ArrayList<>();
        mccsList.addAll(mccs);

        for (MccModel model: allModels) {
            if (model.getModelID() == curSlaveModelID) {
                curModelCountryList.addAll(model.getInclude());
            } else {
                excludeModelCountryList.addAll(model.getInclude());
            }
        }

        mccsList.retainAll(curModelCountryList);
        if (mccsList.size() != 0) {
            // 当前型号包含该国家,不是B区
            return result;
        }

        // After this retainAll, mccsList holds exactly the requested MCCs that some other model
        // lists; the loop below matches against it.
        mccsList.addAll(mccs);
        mccsList.retainAll(excludeModelCountryList);
        if (mccsList.size() == 0) {
            // 国家码没有落在任何型号的名单里,不是B区
            return result;
        }

        // B区: 收集包含这些国家的其他型号
        for (MccModel model: allModels) {
            if (model.getModelID() == curSlaveModelID) {
                continue;
            }
            // Once one include entry matches, the model is added and the rest of its list is
            // skipped.
            for (String mcc: model.getInclude()) {
                if (mccsList.contains(mcc)) {
                    result.add(model.getModelID());
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 获取区域码类型
     * @param mccs            mccs
     * @param allModels       allModels
     * @param curSlaveModelID curSlaveModelID
     * @return 获取分区码类型
     */
    public static int getAreaType(HashSet<String> mccs, ArrayList<MccModel> allModels,
                                     int curSlaveModelID) {
        if (mccs == null || mccs.isEmpty()) {
            // AERA_DEFAULT (0) marks unusable input, not a country outcome.
            return SwitchCardPolicyType.AERA_DEFAULT;
        }
        if (allModels == null || allModels.size() == 0) {
            return SwitchCardPolicyType.AERA_DEFAULT;
        }
        if (curSlaveModelID <= 0) {
            return SwitchCardPolicyType.AERA_DEFAULT;
        }


        // 构建当前型号和其他型号的国家列表
        ArrayList<String> curModelCountryList = new ArrayList<>();
        ArrayList<String> excludeModelCountryList = new ArrayList<>();

        // 构建mccs
        ArrayList<String> mccsList = new ArrayList<>();
        mccsList.addAll(mccs);

        for (MccModel model: allModels) {
            if (model.getModelID() == curSlaveModelID) {
                curModelCountryList.addAll(model.getInclude());
            } else {
                excludeModelCountryList.addAll(model.getInclude());
            }
        }

        mccsList.retainAll(curModelCountryList);
        if (mccsList.size() != 0) {
            // 当前型号包含该国家; 其他型号也包含则为C区,否则为A区
            mccsList.retainAll(excludeModelCountryList);
            if (mccsList.size() != 0) {
                return SwitchCardPolicyType.AERA_C;
            } else {
                return SwitchCardPolicyType.AERA_A;
            }
        }

        // As in isBArea, the list is empty here, so it is refilled with all mccs before testing
        // other models, to separate B from D.
        mccsList.addAll(mccs);
        mccsList.retainAll(excludeModelCountryList);
        if (mccsList.size() != 0) {
            // B区
            return SwitchCardPolicyType.AERA_B;
        }
        // 国家码没有落在任何型号的名单里,按D区处理
        return SwitchCardPolicyType.AERA_D;
    }

}
