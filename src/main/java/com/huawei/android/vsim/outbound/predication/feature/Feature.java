package com.huawei.android.vsim.outbound.predication.feature;

import com.huawei.android.vsim.outbound.predication.Predication;
import com.huawei.skytone.framework.utils.StringUtils;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 特征数据抽象对象
 */
@EqualsAndHashCode(callSuper = false)
@ToString
public abstract class Feature {
    /**
     * eventId takes part in equals, hashCode and toString. Subclasses add their own fields through
     * callSuper = true.
     */
    private String eventId;
    protected long effectiveTime;
    protected long expireTime;

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public String getEventId() {
        return eventId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * 判断两字段是否相同
     * 1.两个字段都为空返回true
     * 2.两个字段相同返回true
     *
     * @param f1 字段1
     * @param f2 字段2
     * @return boolean
     */
    protected boolean fieldEquals(String f1, String f2) {
        // Null and the empty string count as the same value, so two empty fields match. When f1 is
        // non-empty, the match must be exact and case-sensitive.
        return StringUtils.isEmpty(f1) ? StringUtils.isEmpty(f2) : f1.equals(f2);
    }

    /**
     * 判断两字段是否相同，判断的严格是，f1必须有值，否则为空返回false
     * 1.f1不为空，且字段值相同返回true，否则返回false
     *
     * @param f1 字段1
     * @param f2 字段2
     * @return boolean
     */
    protected boolean fieldActualEquals(String f1, String f2) {
        // The check is stricter and asymmetric. An empty f1 never matches, even when f2 is also
        // empty. Argument order matters, so the field that must carry a value goes first.
        return !StringUtils.isEmpty(f1) && f1.equals(f2);
    }

    /**
     * 返回特征id，该id是特征系统内部使用，用以区分不同特征对象
     *
     * @return 特征id，对应FeatureType
     */
    public abstract int getFeatureType();

    /**
     * 返回特征是否属于关键特征，区分关键特征和非关键特征用于特征概率算法
     *
     * @return true 关键特征, false 非关键特征
     */
    public abstract boolean isKeyFeature();

    /**
     * 特征的先验概率值
     *
     * @return 概率值
     */
    public abstract float getPrioriProbability();

    /**
     * 提取特征数据的预测结果
     *
     * @return Predication 预测对象
     */
    public abstract Predication extractPredication();

    /**
     * 判断本特征与预测对象是否有匹配性，判断逻辑由特征内部实现
     *
     * @param predication 预测结果
     * @return true成功，false失败
     */
    public abstract boolean matchPredication(Predication predication);

    /**
     * 判断本特征是否需要计算后验概率，默认需要
     *
     * @param predication 预测对象
     * @return true是，false否
     */
    public boolean needCalculateProbability(Predication predication) {
        // This defaults to true for every feature, and subclasses may override it to skip the
        // posterior calculation.
        return true;
    }

    /**
     * 特征ID说明该特征属于哪类特征，当前划分了以下6类特征
     */
    public interface FeatureType {

        /**
         * 机票
         */
        int AIR_TICKET = 1;

        /**
         * 酒店
         */
        int HOTEL = 2;

        /**
         * 机场地理围栏
         */
        int AIRPORT_FENCE = 3;

        /**
         * 港口地理围栏
         */
        int PORT_FENCE = 4;

        /**
         * 大数据拨号统计
         */
        int BIG_DATA = 5;

        /**
         * 贝叶斯统计
         */
        int BAYESIAN = 6;
    }
}
