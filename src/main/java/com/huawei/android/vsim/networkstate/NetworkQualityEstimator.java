/*
 * Scores the virtual SIM's current signal as three graded values: overall quality, signal strength
 * and interference. It then bundles them with the network mode and operator name. The constructor
 * wraps the raw SignalStrength with the VSim subscription id. calculate then picks per-mode
 * thresholds from the WeakNetInfo configuration, calSingleScore turns each raw reading into a band
 * index, and calQuality blends the two bands with configured weights. When no score map can be
 * built, every score falls back to -1 before conversion to the model types. All results are
 * computed once in the constructor, and the getters only return the stored fields.
 */
package com.huawei.android.vsim.networkstate;

import android.telephony.SignalStrength;

import com.huawei.android.vsim.utils.SignalStrengthWrapper;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.model.weak.WeakNetInfo;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.model.network.NetWorkQuality;
import com.huawei.skytone.support.data.model.network.NetworkQualityDesc;
import com.huawei.skytone.support.data.model.network.OperatorNetworkQuality;
import com.huawei.skytone.support.data.model.network.SignalInterference;
import com.huawei.skytone.support.data.model.network.SignalLength;
import com.huawei.skytone.support.data.model.network.SignalLevel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 弱网检测
 */

public class NetworkQualityEstimator {
    /**
     * 网络质量
     */
    public static final int UNKNOWN = -1;
    private static final String TAG = "NetworkQualityEstimator";

    /**
     * Band indexes that count as bad: a signal or noise score of 0 or 1 forces the overall quality
     * to BAD_QUALITY, whatever the weights are.
     */
    private static final int[] BAD_SCORE = {0, 1};
    private static final int BAD_QUALITY = 0;
    /**
     * The weight list must hold exactly this many entries: the first weights the signal score and
     * the second weights the noise score.
     */
    private static final int PROPORTIONS_LENGTH = 2;
    /**
     * Fallback scores used when calculate returns null; every entry is seeded with -1 (UNKNOWN) in
     * the constructor.
     */
    private final Map<Class, Integer> initScoreMap = new HashMap<Class, Integer>();
    private final NetWorkQuality netWorkQuality;
    private final SignalLength signalLength;
    private final SignalInterference signalInterference;
    private final OperatorNetworkQuality operatorNetworkQuality;
    private SignalStrengthWrapper signalStrengthWrapper;
    /**
     * Taken from the wrapper at construction. calculate makes the same validity check, so false
     * here means all three scores are -1.
     */
    private final boolean isSignalValid;

    /**
     * 构造函数
     *
     * @param strength     信号强度
     * @param descriptions 质量描述
     */
    public NetworkQualityEstimator(SignalStrength strength, NetworkQualityDesc[] descriptions) {
        // Seeded before calculate runs, so the fallback map is complete whichever way calculate
        // fails.
        initScoreMap.put(NetWorkQuality.class, -1);
        initScoreMap.put(SignalInterference.class, -1);
        initScoreMap.put(SignalLength.class, -1);
        // 获取vSimSubId， 以便获取VSim信号强度以及制式
        int vSimSubId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        // 非static
        signalStrengthWrapper = new SignalStrengthWrapper(vSimSubId, strength);
        isSignalValid = signalStrengthWrapper.isValid();
        Map<Class, Integer> qualityMap = calculate(signalStrengthWrapper);
        // A null result (missing config, invalid signal or unsupported mode) is replaced by the
        // all -1 map, so the three get calls below never return null.
        qualityMap = qualityMap == null ? initScoreMap : qualityMap;

        // Only the overall quality uses the descriptions; the other two model values are built
        // from the score alone.
        netWorkQuality = NetWorkQuality.valueOf(qualityMap.get(NetWorkQuality.class), descriptions);
        signalLength = SignalLength.valueOf(qualityMap.get(SignalLength.class));
        signalInterference = SignalInterference.valueOf(qualityMap.get(SignalInterference.class));
        operatorNetworkQuality = initOperatorNetworkQuality(netWorkQuality, signalLength, signalInterference,
                signalStrengthWrapper.getMode());
    }

    public OperatorNetworkQuality getOperatorNetworkQuality() {
        return operatorNetworkQuality;
    }

    public NetWorkQuality getNetWorkQuality() {
        return netWorkQuality;
    }

    public SignalInterference getSignalInterference() {
        return signalInterference;
    }

    public SignalLength getSignalLength() {
        return signalLength;
    }

    public boolean isSignalValid() {
        return isSignalValid;
    }

    public SignalStrengthWrapper getSignalStrengthWrapper() {
        return signalStrengthWrapper;
    }

    /**
     * Reads the VSim subscription id again through ApProxyService rather than reusing the
     * constructor's value, and uses it to look up the operator name.
     */
    private OperatorNetworkQuality initOperatorNetworkQuality(NetWorkQuality netWorkQuality, SignalLength signalLength,
            SignalInterference signalInterference, int mode) {
        return new OperatorNetworkQuality().setNetWorkQuality(netWorkQuality)
                .setSignalInterference(signalInterference).setSignalLength(signalLength)
                .setMode(mode).setOperatorName(Hive.INST.route(VSimUtilService.class)
                .getOperatorName(Hive.INST.route(ApProxyService.class).getVSimSubId()));
    }

    /**
     * Returns a map keyed by the NetWorkQuality, SignalInterference and SignalLength classes. It
     * returns null when the wrapper is null, WeakNetInfo is not configured, the signal is invalid,
     * or the mode is outside 1 to 6.
     */
    private Map<Class, Integer> calculate(final SignalStrengthWrapper strength) {
        if (strength == null) {
            Logger.w(TAG, "estimateNetworkQuality: ");
            return null;
        }
        final WeakNetInfo weakInfo = Hive.INST.route(ConfigurableService.class).getConfigurable(WeakNetInfo.class);
        if (weakInfo == null) {
            Logger.w(TAG, "calculate: weakInfo is empty");
            return null;
        }
        if (Logger.isSupportDebug()) {
            Logger.d(TAG, "weakNetInfo: " + " " + GsonWrapper.toJSONString(weakInfo));
        }
        // Read before the validity check; the ratio list may be null or the wrong size, and
        // calQuality turns both cases into UNKNOWN instead of failing.
        final List<Float> calcRatios = weakInfo.getCalcRatioOfRSRPandRSSNR();
        final SignalLevel signalLevel = weakInfo.getSignalLevel();
        LogX.d(TAG, "calculate: signalStrengthWrapper: " + strength);
        // 值无效
        if (!strength.isValid()) {
            Logger.w(TAG, "calculate: strength is invalid");
            return null;
        }
        int mode = strength.getMode();
        Logger.i(TAG, "calculate: net mode is " + mode);
        // Modes 1 and 2 pass no thresholds, so both band scores and the quality come out -1. Modes
        // 3 and 4, 5 and 6 use the WCDMA, LTE and NR thresholds from SignalLevel, each fed the
        // same rssi and rssnr readings.
        switch (mode) {
            case 1:
            case 2:
                return calScoreMap(0, 0, null, null, null);
            case 3:
            case 4:
                return calScoreMap(strength.getRssi(), strength.getRssnr(),
                        signalLevel.getWcdmaDbmX(), signalLevel.getWcdmaEcioX(), calcRatios);
            case 5:
                return calScoreMap(strength.getRssi(), strength.getRssnr(),
                        signalLevel.getLteRsrpX(), signalLevel.getLteRssnrX(), calcRatios);
            case 6:
                return calScoreMap(strength.getRssi(), strength.getRssnr(),
                        signalLevel.getNrRsrpX(), signalLevel.getNrRssnrX(), calcRatios);
            default:
                break;
        }
        return null;
    }

    /**
     * The noise score is stored under SignalInterference and the signal score under SignalLength;
     * swapping these keys would swap the two reported values.
     */
    private Map<Class, Integer> calScoreMap(final int rssi, final int rssnr, final List<Integer> signalStandard,
                                            final List<Integer> noiseStandard, final List<Float> calcRatios) {
        int signalScore = calSingleScore(rssi, signalStandard);
        int noiseScore = calSingleScore(rssnr, noiseStandard);
        int qualityScore = calQuality(signalScore, noiseScore, calcRatios);
        Map<Class, Integer> result = new HashMap<Class, Integer>();
        result.put(NetWorkQuality.class, qualityScore);
        result.put(SignalInterference.class, noiseScore);
        result.put(SignalLength.class, signalScore);
        return result;
    }

    /**
     * 计算评分
     *
     * @param value    待计算值
     * @param standard 标准
     * @return 评分
     */
    private int calSingleScore(final int value, final List<Integer> standard) {
        if (ArrayUtils.isEmpty(standard)) {
            Logger.w(TAG, "calSingleScore: standard is empty");
            return UNKNOWN;
        }
        for (int i = 0; i < standard.size(); i++) {
            if (value < standard.get(i)) {
                return i;
            }
        }
        return standard.size();
    }

    /**
     * 质量评分
     *
     * @param signalScore  信号强度
     * @param noiseScore   信号干扰
     * @param calcRatios   计算系数
     * @return 质量评分
     */
    private int calQuality(int signalScore, int noiseScore, List<Float> calcRatios) {
        if (ArrayUtils.isEmpty(calcRatios)) {
            Logger.w(TAG, "calQuality: proportion is invalid");
            return UNKNOWN;
        }
        if (calcRatios.size() != PROPORTIONS_LENGTH) {
            Logger.w(TAG, "calQuality: proportion is invalid");
            return UNKNOWN;
        }
        if (signalScore == UNKNOWN || noiseScore == UNKNOWN) {
            Logger.w(TAG, "calQuality: noise score or signal score cal fail");
            return UNKNOWN;
        }
        if (ArrayUtils.contains(BAD_SCORE, signalScore) || ArrayUtils.contains(BAD_SCORE, noiseScore)) {
            Logger.i(TAG, "signalScore:  " + signalScore + " noiseScore: " + noiseScore);
            return BAD_QUALITY;
        }
        // Math.round on a float returns an int and rounds halves upward, so a weighted sum of 2.5
        // becomes 3.
        int qualityScore = Math.round(signalScore
                * ArrayUtils.get(calcRatios, 0, 0.0f)
                + noiseScore
                * ArrayUtils.get(calcRatios, 1, 0.0f));
        LogX.i(TAG, "signalScore:  " + signalScore + " noiseScore: " + noiseScore
                + " qualityScore: " + qualityScore);
        return qualityScore;
    }
}
