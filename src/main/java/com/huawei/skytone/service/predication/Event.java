/*
 * The base prediction event for the BAYESIAN, BIG_DATA and GEO_FENCE subclasses, each of which
 * passes its EventType to the one-argument constructor. Every new instance gets a time-based id,
 * starts as a CREATE action, and carries an effective time and an expire time. Lombok equality
 * here includes the id, so two events with the same data are equal only when their ids also match,
 * as they do after cloning.
 */
package com.huawei.skytone.service.predication;

import com.huawei.hive.schema.HiveEvent;
import com.huawei.skytone.framework.secure.SafeRandom;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>预测事件</p>
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class Event extends HiveEvent implements Cloneable, Serializable {

    private static final long serialVersionUID = 7256582451951170277L;

    protected String id = createId();

    protected int type;

    protected int actionType = ActionType.CREATE;

    protected long effectiveTime;

    protected long expireTime;

    /**
     * Leaves type at 0, which matches none of the EventType constants.
     */
    public Event() {}

    public Event(final int type) {
        this.type = type;
    }

    /**
     * 事件类型
     */
    public interface EventType {
        /**
         * 机票
         */
        int AIR_TICKET = 1;

        /**
         * 酒店
         */
        int HOTEL = 2;

        /**
         * 地理围栏
         */
        int GEO_FENCE = 3;

        /**
         * 大数据预测事件
         */
        int BIG_DATA = 4;

        /**
         * 贝叶斯概率预测
         */
        int BAYESIAN = 5;
    }

    /**
     * 事件动作类型
     */
    public interface ActionType {

        /**
         * 创建
         */
        int CREATE = 1;

        /**
         * 更新
         */
        int UPDATE = 2;

        /**
         * 取消
         */
        int CANCEL = 3;
    }

    /**
     * Example: if nextDouble returns 0.034, then 1.034 * 100 truncates to 103, substring(1) gives
     * "03", and the id is the current millis followed by 03. Adding 1 first keeps a leading digit
     * to drop, so a leading zero is not lost.
     */
    private String createId() {
        long random2digit = (long) ((SafeRandom.nextDouble() + 1) * 100);
        String suffix = String.valueOf(random2digit).substring(1);
        return System.currentTimeMillis() + suffix;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Event event = (Event) super.clone();
        event.id = this.id;
        event.type = this.type;
        event.actionType = this.actionType;
        event.effectiveTime = this.effectiveTime;
        event.expireTime = this.expireTime;
        return event;
    }
}
