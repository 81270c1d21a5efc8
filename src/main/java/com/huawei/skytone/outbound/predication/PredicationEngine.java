/*
 * Scores a Predication against a list of features. Each feature gets a FeatureWrapper, which
 * decides whether the feature supports the predication and supplies its prior probability. The
 * engine combines the priors of the matching features, then copies the predication's identifying
 * fields and the current uid into a PredicationResult.
 */
package com.huawei.skytone.outbound.predication;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.outbound.predication.feature.FeatureWrapper;
import com.huawei.skytone.service.hwid.HwIDService;
import com.huawei.skytone.service.predication.Feature;
import com.huawei.skytone.service.predication.Predication;
import com.huawei.skytone.service.predication.PredicationResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 出境预测引擎.
 */
public class PredicationEngine {

    private static final String TAG = "PredicationEngine";

    /**
     * 单例获取.
     *
     * @return 返回PredicationEngine单例对象
     */
    public static PredicationEngine getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 预测方法
     *
     * @param evt           预测
     * @param feaList       特征列表
     * @return 预测结果
     */
    public PredicationResult predicate(Predication evt, List<Feature> feaList) {
        // A null predication yields null rather than an empty result.
        if (evt == null) {
            return null;
        }

        List<Feature> matched = new ArrayList<>();// 符合该预测的特征
        // Starts at 1, so a list with no matched feature gives an oversea probability of 0.
        float inv = 1.0f;// 非出境概率

        for (Feature f : feaList) {
            FeatureWrapper<Feature> w = FeatureWrapper.createWrapper(f);
            // Features with no wrapper, or that do not match, are neither listed nor counted.
            if (w == null || !w.matchPredication(f, evt)) {
                continue;

            }
            matched.add(f);

            if (w.needCalculateProbability(evt)) {
                // Each prior p scales down the chance that no feature holds: priors 0.5 and 0.4
                // give inv = 0.5 * 0.6 = 0.3.
                inv *= 1 - w.getPrioriProbability(f);

            }
        }

        PredicationResult r = getResult(evt);
        // Rounds to two decimals. With inv = 0.3 the result is 0.7, and a raw 0.666 becomes
        // round(66.6) / 100 = 0.67.
        r.setOverseaProbability(Math.round((1 - inv) * 100) / 100f);
        r.setFeatures(matched);
        LogX.d(TAG, "predicate done:" + r);
        return r;
    }

    private PredicationResult getResult(Predication evt) {

        PredicationResult result = new PredicationResult();
        result.setPredicateId(evt.getId());
        result.setUid(Hive.INST.route(HwIDService.class).getUid());
        result.setFromMcc(evt.getFromMcc());
        result.setToMcc(evt.getToMcc());
        result.setDepartTime(evt.getDepartTime());
        result.setFenceId(evt.getFenceId());
        result.setFenceType(evt.getFenceType());
        return result;
    }

    /**
     * 单例对象加载器
     */
    static class SingletonHolder {
        /**
         * Built once by JVM class initialization on the first getInstance call, so every caller
         * shares this engine.
         */
        private static final PredicationEngine INSTANCE = new PredicationEngine();

        private SingletonHolder() {}
    }

}
