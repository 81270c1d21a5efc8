/*
 * Turns location-fence feature data into an exit probability with a logistic model. Each feature
 * adds an exit weight and a stay weight chosen by its signal level, and the fence logit is the sum
 * of exit weights minus the sum of stay weights. calculateFenceProbability copies the features and
 * hands those of other fences to FenceCache for checking. It then runs one FenceProbablity per
 * feature, whose doCalculate also records the feature through RoomFacade, either as prediction
 * history or as not included. The public entry points add this fence logit to a prior logit and to
 * user-behaviour logits from UserConfigCache, then map the sum to a probability with e^x / (1 +
 * e^x).
 */
package com.huawei.android.vsim.outbound.preprocess.processor.impl;

import com.huawei.android.vsim.cache.UserConfigCache;
import com.huawei.android.vsim.interfaces.model.UserConfigFeatureWithFenceId;
import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.android.vsim.room.RoomFacade;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.location.FeatureData;
import com.huawei.skytone.support.debug.DebugEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import lombok.NonNull;

public class ProbabilityUtils {
    private static final String TAG = "ProbabilityUtils";

    /**
     * 事件触发后计算概率
     */
    public static float calculateProbabilityByFenceEvent(Collection<FeatureData> param, int fenceId,
                                                         float oldProbability) {
        LogX.i(TAG, "caculate feature size :" + param.size());
        long start = System.currentTimeMillis();
        // oldProbability is added to the fence logit as it is, with no logit conversion, before
        // the sum goes through the logistic function.
        float fenceLogProbablity = calculateFenceProbability(param, fenceId);
        float newProbablity = fenceLogProbablity + oldProbability;
        long end = System.currentTimeMillis();
        LogX.d(TAG, "calculate cost time: " + (end - start) / 1000 + "s");
        return convert2TrulyProbability(newProbablity);
    }


    public static float calculateFenceProbability(Collection<FeatureData> param, int fenceId) {

        float exitProbability = 0.0f;
        float stayProbability = 0.0f;
        // In a HashSet, elements that FeatureData's equals treats as equal collapse into one, so a
        // duplicated feature is counted once; each element passes through copy() before it is
        // stored.
        Set<FeatureData> featureDatas = new HashSet<>();

        for (FeatureData featureData : param) {
            featureDatas.add(featureData.copy());
        }

        // With an empty input the loop below adds nothing and the result is 0, which the logistic
        // function later maps to 0.5.
        checkFeatureDatas(fenceId, featureDatas);
        LogX.d(TAG, "caculate feature size:" + featureDatas.size());
        for (FeatureData featureData : featureDatas) {
            LogX.d(TAG, "feature data: " + featureData.toString());
            // Each feature gets a fresh FenceProbablity whose doCalculate runs once, so its fields
            // hold only that feature's weights; doCalculate also writes the feature through
            // RoomFacade.
            ProbabilityUtils.FenceProbablity calculate = new ProbabilityUtils.FenceProbablity(featureData);
            //计算每个feature的触发概率
            calculate.doCalculate();
            exitProbability += calculate.getExitProbability();
            stayProbability += calculate.getStayProbability();
        }

        // Example: features with (exit 0.5, stay 0.2) and (exit 0.1, stay 0.3) sum to exit 0.6 and
        // stay 0.5, giving a fence logit of 0.1.
        float fenceLogProbablity = exitProbability - stayProbability;
        DebugEvent.post(0, "围栏特征出境预测概率值: " + fenceLogProbablity);
        LogX.i(TAG, String.format(Locale.ENGLISH,
            "Fence exitProbability: %s stayProbability: %s finalProbability: %s",
            exitProbability, stayProbability, fenceLogProbablity));
        return fenceLogProbablity;
    }

    /**
     * Sorts the features of other fences by type and passes them to FenceCache for the given
     * fence: type 2 goes to a list for the cell check, type 1 to a map for the wifi check, and any
     * other type is dropped.
     */
    public static void checkFeatureDatas(int fenceId, Collection<FeatureData> featureData) {
        List<FeatureData> cellFeaturesToCheck = new ArrayList<>();
        Map<String, FeatureData> wifiFeaturesToUpdate = new HashMap<>();
        for (FeatureData feature : featureData) {
            // 本次围栏的feature不用重新梳理
            if (fenceId == feature.getFenceId()) {
                continue;
            }

            //把Feature根据类型分类
            if (feature.getType() == 2) {
                cellFeaturesToCheck.add(feature);
            } else {
                if (feature.getType() == 1) {
                    // The map is keyed by String.valueOf(bssId), so of two features with the same
                    // BSSID only the last one iterated stays.
                    wifiFeaturesToUpdate.put(String.valueOf(feature.getBssId()), feature);
                }
            }
        }

        // 更新Cell类型围栏中的feature
        FenceCache.getInstance().checkCellFeatureDataByFenceId(fenceId, cellFeaturesToCheck);

        // 更新Wifi类型围栏中的Feature
        FenceCache.getInstance().checkWifiFeatureDataByFenceId(fenceId, wifiFeaturesToUpdate);
    }

    /**
     * Logistic function: x = 0 gives 0.5, x = 2 gives 7.389 / 8.389 ≈ 0.881, and large negative x
     * tends to 0.
     */
    private static float convert2TrulyProbability(float probability) {
        double pow = Math.pow(Math.E, probability);
        float p = (float) (pow / (1 + pow));
        LogX.i(TAG, "convert probability from " + probability + " to " + p);
        return p;
    }

    /**
     * 概率公式： P = e^x / (1 + e^x)，
     * x = 旧概率的logit + 围栏特征增量logit - 旧的用户行为logit + 新的用户行为logit
     * @param oldProbability 旧的概率值
     * @param featureDatas 围栏特征集合
     * @param fenceId 围栏标识
     * @param oldUserProbability 旧的用户行为logit
     * @param newUserProbability 新的用户行为logit
     */
    public static float calculateProbabilityIncremently(float oldProbability,
                                                        Collection<FeatureData> featureDatas, int fenceId,
                                                        float oldUserProbability,
                                                        float newUserProbability) {
        LogX.i(TAG, "calculate increment probability begin.");
        // Starts at 1 so that the early-exit branch returns 1 unchanged.
        float newProbability = 1.0f;
        // 如果原始概率是1，不再增量更新
        if (oldProbability == 1.0f) {
            LogX.i(TAG, "old probability equals 1, return.");
        } else {
            // 原始概率对应的logit值
            float versionLogit = (float) Math.log(oldProbability / (1 - oldProbability));
            // 围栏特征增量产生的logit值
            float takeOffProbability = calculateFenceProbability(featureDatas, fenceId);
            LogX.i(TAG, String.format(Locale.ENGLISH,
                "Origin probability: %s oldProbability: %s oldUserProbability: %s newUserProbability: %s "
                    + "increment fence probability: %s",
                versionLogit, oldProbability, oldUserProbability, newUserProbability, takeOffProbability));
            // The old user logit is swapped for the new one; e.g. prior 0.5 (logit 0), fence 0.4,
            // old user 0.1 and new user 0.3 give x = 0.6 and e^0.6 / (1 + e^0.6) ≈ 0.646.
            newProbability = convert2TrulyProbability(
                versionLogit + takeOffProbability - oldUserProbability + newUserProbability);
            LogX.i(TAG, "calculate increment probability end. new real probability: " + newProbability);
        }
        return newProbability;
    }

    /**
     * Sums the actual exit and stay weights of the fence's user-configured features in double
     * precision and returns exit minus stay as a float logit; with no configured features it
     * returns 0.
     */
    public static float calculateUserProbability(int fenceId) {
        double exitProbability = 0.0;
        double stayProbability = 0.0;
        List<UserConfigFeatureWithFenceId> configFeatures =
            UserConfigCache.getInstance().getUserConfigFeatureListByFenceId(fenceId);
        for (UserConfigFeatureWithFenceId config : configFeatures) {
            exitProbability += config.getActuallyExitProbability();
            stayProbability += config.getActuallyStayProbability();
        }
        LogX.i(TAG, String.format(Locale.ENGLISH, "ExitProbability: %s StayProbability: %s for Fence: %s",
            exitProbability, stayProbability, fenceId));
        return (float) (exitProbability - stayProbability);
    }


    /**
     * Package-private and empty; it declares nothing.
     */
    interface ProbabilityFeatureType {
    }

    /**
     * Holds one FeatureData and the exit and stay weights that doCalculate picks for it; the
     * weights start at 0 and are added to on every call, so a repeated call counts them twice.
     */
    public static class FenceProbablity {

        private FeatureData data;

        private float exitProbability;

        private float stayProbability;

        public FeatureData getData() {
            return data;
        }

        public float getExitProbability() {
            return exitProbability;
        }

        public float getStayProbability() {
            return stayProbability;
        }

        public FenceProbablity(@NonNull FeatureData data) {
            this.data = data;
        }

        /**
         * Maps FeatureData type 1 to 0 and type 2 to 1; any other type gives -1, which both
         * isCellidType and isBssidType reject.
         */
        public int getFenceType() {
            int type = -1;
            switch (data.getType()) {
                case 1:
                    type = 0;
                    break;
                case 2:
                    type = 1;
                    break;
                default:
                    break;
            }
            return type;
        }

        public boolean isCellidType() {
            int fenceType = getFenceType();
            return fenceType == 1;
        }

        public boolean isBssidType() {
            int fenceType = getFenceType();
            return fenceType == 0;
        }

        /**
         * Key for the not-included record: the BSSID text for type 1, cellId and lac joined by an
         * underscore for type 2, and an empty string for any other type.
         */
        public String getFenceProbablityId() {
            String id = "";
            switch (data.getType()) {
                case 1:
                    id = String.valueOf(data.getBssId());
                    break;
                case 2:
                    id = data.getCellId() + "_" + data.getLac();
                    break;
                default:
                    break;
            }
            return id;
        }

        public void doCalculate() {

            float exitProbability = 0.0f;
            float stayProbability = 0.0f;
            LogX.d(TAG, "Signal level: " + data.getSignalLevel());
            boolean include = true;
            // Level 3 reads the low-level weights, 2 the medium ones and 1 the high ones; a
            // missing half counts as 0, and the feature is marked not included only when both
            // halves are null.
            switch (data.getSignalLevel()) {
                case 3:
                    Float lowLevelExit = data.getLowLevelExit();
                    Float lowLevelStay = data.getLowLevelStay();
                    if (lowLevelExit == null && lowLevelStay == null) {
                        include = false;
                    }
                    if (lowLevelExit != null) {
                        exitProbability = lowLevelExit;
                    }
                    if (lowLevelStay != null) {
                        stayProbability = lowLevelStay;
                    }

                    this.exitProbability += exitProbability;
                    this.stayProbability += stayProbability;
                    break;
                case 2:
                    Float mediumLevelExit = data.getMediumLevelExit();
                    Float mediumLevelStay = data.getMediumLevelStay();
                    if (mediumLevelExit == null && mediumLevelStay == null) {
                        include = false;
                    }

                    if (mediumLevelExit != null) {
                        exitProbability = mediumLevelExit;
                    }
                    if (mediumLevelStay != null) {
                        stayProbability = mediumLevelStay;
                    }
                    this.exitProbability += exitProbability;
                    this.stayProbability += stayProbability;
                    break;
                case 1:
                    Float highLevelExit = data.getHighLevelExit();
                    Float highLevelStay = data.getHighLevelStay();
                    if (highLevelExit == null && highLevelStay == null) {
                        include = false;
                    }
                    if (highLevelExit != null) {
                        exitProbability = highLevelExit;
                    }
                    if (highLevelStay != null) {
                        stayProbability = highLevelStay;
                    }
                    this.exitProbability += exitProbability;
                    this.stayProbability += stayProbability;
                    break;
                // Any other level adds nothing yet leaves include true, so the feature is still
                // saved as history with zero weights.
                default:
                    break;
            }

            if (!include) {
                // Not-included features are stored under the id plus the signal level, e.g. cell
                // 12 with lac 34 at level 2 gives "12_34_2"; the guard skips types other than 1
                // and 2, whose id is empty and whose type is -1.
                if (!StringUtils.isEmpty(this.getFenceProbablityId()) && getFenceType() >= 0) {
                    RoomFacade.getInst().saveUnIncludeFeature(this.getFenceProbablityId() + "_" + data.getSignalLevel(),
                        getFenceType());
                }
            } else {
                // The whole object is passed, so the history gets both the feature data and its
                // accumulated weights.
                RoomFacade.getInst().savePredicationHistory(this);
            }

        }
    }
}
