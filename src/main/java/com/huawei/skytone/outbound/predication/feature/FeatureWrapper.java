/*
 * Gives the engine one interface over the feature types. createWrapper picks a wrapper by the
 * feature's runtime class, and the engine then asks that wrapper whether the feature matches a
 * predication, whether its prior counts and what the prior is. Subclasses share the two string
 * comparisons defined here.
 */
package com.huawei.skytone.outbound.predication.feature;

import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.predication.AirportFenceFeature;
import com.huawei.skytone.service.predication.BayesianFeature;
import com.huawei.skytone.service.predication.BigDataFeature;
import com.huawei.skytone.service.predication.Feature;
import com.huawei.skytone.service.predication.PortFenceFeature;
import com.huawei.skytone.service.predication.Predication;

/**
 * 特征包装类.
 * 不同的特征有不同的特性和数据处理方式，此类旨在为各种特征提供统一的操作方法接口以便于调用
 *
 * @param <T> 泛型参数，做强制类型转换
 */
public abstract class FeatureWrapper<T extends Feature> {

    /**
     * Lenient equality: two values that are both empty by StringUtils.isEmpty match, so a city
     * code left blank on both sides does not block a match.
     */
    protected boolean fieldEquals(String fieldOne, String fieldTwo) {
        if (StringUtils.isEmpty(fieldOne)) {
            return
                StringUtils.isEmpty(fieldTwo)
                ;
        }
        return fieldOne.equals(fieldTwo);
    }

    /**
     * Strict equality: an empty first value never matches, not even another empty value.
     */
    protected boolean fieldActualEquals(String fieldOne, String fieldTwo) {
        return !StringUtils.isEmpty(fieldOne) && fieldOne.equals(fieldTwo);
    }

    /**
     * 为一个具体的Feature创建一个wrapper，如果不是支持的特征映射，则返回null
     *
     * @param f 特征
     * @return 映射包装类
     */
    public static FeatureWrapper createWrapper(Feature f) {

        // Returns a new stateless wrapper on each call, and the first instanceof that holds
        // decides the type. An unknown feature type gets null, which the engine skips.
        if (f instanceof AirportFenceFeature) {
            return new AirportFenceFeatureWrapper();
        } else if (f instanceof BayesianFeature) {
            return new BayesianFeatureWrapper();
        } else if (f instanceof BigDataFeature) {
            return new BigDataFeatureWrapper();
        } else if (f instanceof PortFenceFeature) {
            return new PortFenceFeatureWrapper();
        }

        return null;
    }

    /**
     * 获取先验概率
     *
     * @param feature 特征
     * @return 先验概率
     */
    public abstract float getPrioriProbability(T feature);

    /**
     * 需要把关键的属性，封装成一个Predication;
     *
     * @param feature 特征
     * @return 预测对象
     */
    public abstract Predication extractPredication(T feature);

    /**
     * 是否需要计算概率
     *
     * @param prediction 预测对象
     * @return 是否需要计算
     */
    public boolean needCalculateProbability(Predication prediction) {
        // Always true here, so the prior of each matched feature enters the engine's product.
        return true;
    }

    /**
     * 判断当前特征是否符合某次预测
     *
     * @param feature     特征
     * @param prediction 预测
     * @return 是否符合
     */
    public abstract boolean matchPredication(T feature, Predication prediction);

}
