/*
 * Scores a prediction by treating the prior probabilities of its contributing features as
 * independent and combining them into one oversea probability. That probability is packaged with
 * the prediction's key fields and the current user id into a new PredicationResult. The engine is
 * a single instance, created on first getInstance through the holder class, and it keeps no
 * fields, so calls share no data.
 */
package com.huawei.android.vsim.outbound.predication;

import com.huawei.android.vsim.outbound.predication.feature.Feature;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.hwid.HwIDInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 出境预测者预测引擎
 *
 */
public class PredicationEngine {
    private static final String TAG = "PredicationEngine";

    static class SingletonHolder {
        private static final PredicationEngine INSTANCE = new PredicationEngine();

        private SingletonHolder() {}
    }

    /**
     * 获取PredicationEngine实例
     *
     * @return PredicationEngine实例
     */
    public static PredicationEngine getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 根据特征进行出境预测，并拿到预测结果
     *
     * @param predication 当前预测作为预测输入
     * @param features    需要计算的特征列表
     * @return 预测结果
     */
    public PredicationResult predicate(Predication predication, List<Feature> features) {
        PredicationResult predicationResult = null;
        // A null prediction returns null. A null features list with a non-null prediction throws
        // NullPointerException at the loop.
        if (null == predication) {
            return predicationResult;
        }
        //特征列表
        List<Feature> featureList = new ArrayList<>();
        float pOverseas = 1.0f;
        for (Feature feature : features) {
            // Every feature that matches is kept in the result, but only those that also need
            // calculation change the probability.
            if (feature.matchPredication(predication)) {
                featureList.add(feature);
                if (feature.needCalculateProbability(predication)) {
                    // pOverseas is the chance that no contributing feature signals travel. For
                    // example, priors 0.6 and 0.5 give 0.4 * 0.5 = 0.2, so the stored probability
                    // is 0.8. With no contributing feature it stays 1, giving probability 0.
                    pOverseas *= (1.0f - feature.getPrioriProbability());
                }
            }
        }

        predicationResult = getResult(predication);
        // 最终计算得到的概率值保留2位小数
        predicationResult.setOverseaProbability(Math.round((1.0f - pOverseas) * 100.0f) / 100.0f);
        predicationResult.setFeatures(featureList);
        LogX.d(TAG, "predicate done:" + predicationResult);
        return predicationResult;
    }

    private PredicationResult getResult(Predication predication) {
        PredicationResult predicationResult = new PredicationResult();
        predicationResult.setPredicateId(predication.getId());
        // The uid is read from HwIDInfo at prediction time and is not taken from the prediction.
        predicationResult.setUid(HwIDInfo.getUserId());
        predicationResult.setFromMcc(predication.getFromMcc());
        predicationResult.setToMcc(predication.getToMcc());
        predicationResult.setDepartTime(predication.getDepartTime());
        predicationResult.setFenceId(predication.getFenceId());
        predicationResult.setFenceType(predication.getFenceType());
        return predicationResult;
    }
}
