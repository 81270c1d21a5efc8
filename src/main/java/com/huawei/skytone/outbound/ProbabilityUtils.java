package com.huawei.skytone.outbound;

import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.debug.DebugEvent;
import com.huawei.skytone.outbound.room.RoomFacade;
import com.huawei.skytone.service.location.FeatureData;
import com.huawei.skytone.service.temp.MainForOutBoundService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.NonNull;

/**
 * This class handle overseas probability calculation in fence event
 */
public class ProbabilityUtils {
    private static final String TAG = "ProbabilityUtils";

    public static float calculateUserProbability(int scene) {
        return Hive.INST.route(MainForOutBoundService.class).calculateUserProbability(scene);
    }

    /**
     * Calculate probability for current scene, combined with the change
     * of user probability.
     *
     * @param initProbability initProbability
     * @param featureDatas features data
     * @param fenceId fenceId
     * @param oldUserProbability oldUserProbability
     * @param newUserProbability newUserProbability
     * @return Combined result.
     */
    public static float calculateProbabilityIncremently(float initProbability,
                                                        Collection<FeatureData> featureDatas,
                                                        int fenceId,
                                                        float oldUserProbability,
                                                        float newUserProbability) {
        LogX.i(TAG, "calculate increment probability begin.");
        // Returns early because the logit below divides by 1 - p, which would be zero at p = 1.
        if (initProbability == 1) {
            LogX.i(TAG, "old probability equals 1, return.");
            return 1;
        }
        // Logit of the prior; for example, p = 0.5 gives ln(1) = 0. Values of p at or below 0 give
        // NaN or -Infinity.
        float probabilityWithoutLimit = (float) Math.log(initProbability / (1 - initProbability));
        float fenceProbability = calculateFenceProbability(featureDatas, fenceId);
        LogX.i(TAG, String.format(Locale.ENGLISH, "Origin probability: %s oldProbability: %s oldUserProbability: %s "
                + "newUserProbability: %s increment fence probability: %s",
                probabilityWithoutLimit, initProbability, oldUserProbability, newUserProbability,
                fenceProbability));
        // Works in log-odds: adds the fence score, replaces the old user term with the new one,
        // then maps back through the logistic function.
        float realProbability = convert2TrulyProbability(probabilityWithoutLimit + fenceProbability
                - oldUserProbability + newUserProbability);
        LogX.i(TAG, "calculate increment probability end. new real probability: " + realProbability);
        return realProbability;
    }

    /**
     * calculate probability when a new fence event come in.
     *
     * @param initProbability oldScene probability
     * @param featureDatas feature datas
     * @param oldFenceId fenceId ,which be compared with fenceId
     * @return Combined result.
     */
    public static float calculateProbabilityByFenceEvent(Collection<FeatureData> featureDatas,
                                                         int oldFenceId,
                                                         float initProbability) {
        LogX.i(TAG, "caculate feature size :" + featureDatas.size());
        long beginTime = System.currentTimeMillis();
        float fenceProbability = calculateFenceProbability(featureDatas, oldFenceId);
        // initProbability is added directly, so here it must already be in log-odds, not in 0..1.
        float currentProbability = fenceProbability + initProbability;
        // Integer division by 1000, so any duration under one second logs as 0s.
        LogX.d(TAG, "calculate cost time: " + (System.currentTimeMillis() - beginTime) / 1000 + "s");
        return convert2TrulyProbability(currentProbability);
    }

    /**
     * Calculate fence probability.
     *
     * @param featureDatas data for calculate
     * @param oldFenceId fence id which try to be calculated
     * @return Fence probability without any limit.
     */
    public static float calculateFenceProbability(Collection<FeatureData> featureDatas, int oldFenceId) {
        // Works on copies in a set, so the caller's collection is not altered and equal features
        // count once.
        Set<FeatureData> data = new HashSet<>();
        for (FeatureData featureData : featureDatas) {
            data.add(featureData.copy());
        }
        // Runs before the summation so that duplicates are filtered against the fence cache first.
        checkFeatureDatas(oldFenceId, data);
        LogX.d(TAG, "caculate feature size:" + data.size());
        float fenceExitProbability = 0F;
        float fenceStayProbability = 0F;
        for (FeatureData featureData : data) {
            LogX.d(TAG, "feature data: " + featureData.toString());
            FenceProbablity features = new FenceProbablity(featureData);
            features.doCalculate();
            fenceExitProbability += features.getExitProbability();
            fenceStayProbability += features.getStayProbability();
        }

        // Net log-odds contribution: exit scores minus stay scores; for example, exit 1.2 and stay
        // 0.5 give 0.7.
        float fenceProbability = fenceExitProbability - fenceStayProbability;
        DebugEvent.post(0, "围栏特征出境预测概率值: " + fenceProbability);
        LogX.i(TAG,
                String.format(Locale.ENGLISH,
                        "Fence exitProbability: %s stayProbability: %s finalProbability: %s",
                        fenceExitProbability, fenceStayProbability, fenceProbability));
        return fenceProbability;
    }

    /**
     * Check cellID and wifiId, in case double record data.
     *
     * @param newFenceId  new fence id ,if the id match oldFenceId, won't compare with it
     * @param featureDatas cellid and bssidid collections
     */
    public static void checkFeatureDatas(int newFenceId, Collection<FeatureData> featureDatas) {

        List<FeatureData> cellidDatas = new ArrayList<>();
        Map<String, FeatureData> bssidMap = new HashMap<>();
        for (FeatureData data : featureDatas) {
            // Features belonging to the given fence itself are skipped and not cross-checked.
            if (newFenceId == data.getFenceId()) {
                continue;
            }
            // type 2: cell id, type 1: wifi
            if (data.getType() == 2) {
                cellidDatas.add(data);
            } else if (data.getType() == 1) {
                // Keyed by BSSID, so a later feature with the same BSSID replaces an earlier one.
                bssidMap.put(String.valueOf(data.getBssId()), data);
            }
        }
        FenceCache.getInstance().checkCellFeatureDataByFenceId(newFenceId, cellidDatas);
        FenceCache.getInstance().checkWifiFeatureDataByFenceId(newFenceId, bssidMap);
    }

    /**
     * Convert pure probability value into judge probability formula.
     * Adopt logistic function.
     *
     * @param originProbability the probability retrieved from function
     * @return Possibility in floating point number.
     */
    private static float convert2TrulyProbability(float originProbability) {
        // Logistic function e^x / (1 + e^x); for example, x = 0 gives 0.5 and x = 0.7 gives about
        // 0.668.
        double power = Math.pow(Math.E, originProbability);
        float result = (float) (power / (1 + power));
        LogX.i(TAG, "convert probability from " + originProbability + " to " + result);
        return result;
    }

    /**
     * calculate fence bssid or celldid possibility
     *
     */
    public static class FenceProbablity {

        private FeatureData data;

        @Getter
        private float exitProbability;

        @Getter
        private float stayProbability;

        /**
         * Get feature data.
         * @return FeatureData
         */
        public FeatureData getData() {
            return this.data;
        }

        /**
         * Create with the feature data.
         *
         * @param data featrue data.
         */
        public FenceProbablity(@NonNull FeatureData data) {
            this.data = data;
        }

        /**
         * this function get fence type from feature data.
         *
         * @return outbound fence type
         */
        public int getFenceType() {
            // Maps a raw data type (1 for wifi, 2 for cell) to the ProbabilityFeatureType
            // constants; any other type gives -1.
            switch (data.getType()) {
                case 1:
                    return ProbabilityFeatureType.BSSID_TYPE;
                case 2:
                    return ProbabilityFeatureType.CELLID_TYPE;
                default:
                    return -1;
            }
        }

        /**
         * this function return where the fence type is CELLID_TYPE
         *
         * @return where the fence type is CELLID_TYPE
         */
        public boolean isCellidType() {
            return getFenceType() == ProbabilityFeatureType.CELLID_TYPE;

        }

        /**
         * this function return where the fence type is BSSID_TYPE
         * @return where the fence type is BSSID_TYPE
         */
        public boolean isBssidType() {
            return getFenceType() == ProbabilityFeatureType.BSSID_TYPE;
        }

        /**
         * this function return the fence id :bssid or cellid and lac.
         *
         * @return the fence id :bssid or cellid and lac
         */
        public String getFenceProbablityId() {
            switch (data.getType()) {
                case 1:
                    return String.valueOf(data.getBssId());
                case 2:
                    // A cell key joins the cell id and LAC, for example "1234_56".
                    return data.getCellId() + "_" + data.getLac();
                default:
                    return "";
            }
        }

        /**
         * calcut exitProbability and stayProbability
         *
         */
        public void doCalculate() {
            // Level 1 uses the high columns, 2 the medium columns and 3 the low columns; any other
            // level adds nothing and is saved to history.
            int signalLevel = data.getSignalLevel();
            LogX.d(TAG, "Signal level: " + signalLevel);
            Float exitProbaility;
            Float stayProbability;
            boolean isNull = false;
            switch (signalLevel) {
                case 3:
                    exitProbaility = data.getLowLevelExit();
                    stayProbability = data.getLowLevelStay();
                    if (exitProbaility == null && stayProbability == null) {
                        isNull = true;
                    }
                    // Accumulates with +=, so calling doCalculate twice doubles both values.
                    exitProbability += exitProbaility == null ? 0F : exitProbaility;
                    this.stayProbability += stayProbability == null ? 0F : stayProbability;
                    break;
                case 2:
                    exitProbaility = data.getMediumLevelExit();
                    stayProbability = data.getMediumLevelStay();
                    if (exitProbaility == null && stayProbability == null) {
                        isNull = true;
                    }
                    exitProbability += exitProbaility == null ? 0F : exitProbaility;
                    this.stayProbability += stayProbability == null ? 0F : stayProbability;
                    break;
                case 1:
                    exitProbaility = data.getHighLevelExit();
                    stayProbability = data.getHighLevelStay();
                    if (exitProbaility == null && stayProbability == null) {
                        isNull = true;
                    }
                    exitProbability += exitProbaility == null ? 0F : exitProbaility;
                    this.stayProbability += stayProbability == null ? 0F : stayProbability;
                    break;
                default:
                    break;
            }

            // Only when both values are null is the feature logged as unincluded; if just one is
            // null, that one counts as 0 and the feature is saved to history.
            if (isNull) {
                // save Unincluded feature which calculate return null value
                if (!StringUtils.isEmpty(getFenceProbablityId()) && (getFenceType() >= 0)) {
                    RoomFacade.getInst().saveUnIncludeFeature(
                            getFenceProbablityId() + "_" + data.getSignalLevel(), getFenceType());
                }
            } else {
                // save in user history
                RoomFacade.getInst().savePredicationHistory(this);
            }
        }
    }

    /**
     * Interface to distinguish BSSID and CELLID feature type.
     */
    interface ProbabilityFeatureType {
        /**
         * These codes differ from the raw FeatureData types, where wifi is 1 and cell is 2.
         */
        int CELLID_TYPE = 1;
        int BSSID_TYPE = 0;
    }

}
