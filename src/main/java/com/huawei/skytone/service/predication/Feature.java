/*
 * The abstract base for prediction features, each tied to an event by eventId and bounded by an
 * effective time and an expire time. Subclasses report their FeatureType and whether they are a
 * key feature. The FeatureType codes do not line up with Event.EventType: for example, BAYESIAN is
 * 6 here but 5 for events.
 */
package com.huawei.skytone.service.predication;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>预测事件特征</p>
 *
 */

@Getter
@Setter
@ToString
@EqualsAndHashCode
public abstract class Feature implements Serializable {

    private String eventId;

    protected long effectiveTime;

    protected long expireTime;

    /**
     * 特征类型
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
         * 机场围栏
         */
        int AIRPORT_FENCE = 3;

        /**
         * 围栏
         */
        int PORT_FENCE = 4;

        /**
         * 大数据事件
         */
        int BIG_DATA = 5;

        /**
         * 贝叶斯概率
         */
        int BAYESIAN = 6;
    }

    /**
     * 获取特征类型
     * @return 特性类型
     */
    public abstract int getFeatureType();

    /**
     * 判断是否是关键特征
     * @return 是否是关键特征
     */
    public abstract boolean isKeyFeature();
}
