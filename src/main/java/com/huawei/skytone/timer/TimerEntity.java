package com.huawei.skytone.timer;

import com.huawei.hive.service.IBaseHiveService;

import java.io.Serializable;
import java.util.UUID;

/**
 * 此类是定时器实体类。<p>
 * 构建此类时请使用{@link Builder}。<p>
 *
 */
public class TimerEntity implements Serializable {

    /** 类版本 **/
    private static final long serialVersionUID = 692289696315151642L;

    /** 类型 **/
    private Type type;
    /** 周期 **/
    private long interval;
    /** 定时器Id **/
    private String id;
    /** 标识 **/
    private String tag;
    /** 子Action **/
    private String subAction;

    /**
     * Class objects are stored rather than instances, so the entity can still be serialized.
     */
    private Class<? extends IBaseHiveService> fromService;
    private Class<? extends TimerListener> listener;

    /**
     * 获取定时器Id
     *
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * 定时器从哪个service触发
     *
     * @return the fromService
     */
    public Class<? extends IBaseHiveService> getFromService() {
        return fromService;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public Type getType() {
        return type;
    }

    /**
     * Gets interval.
     *
     * @return the interval
     */
    public long getInterval() {
        return interval;
    }

    /**
     * Gets tag.
     *
     * @return the tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * Gets sub action.
     *
     * @return the sub action
     */
    public String getSubAction() {
        return subAction;
    }

    /**
     * 定时器监听者
     *
     * @return the listener
     */
    public Class<? extends TimerListener> getListener() {
        return listener;
    }

    /**
     * The enum Type.
     */
    public enum Type {
        /**Alarm type**/
        ALARM, TIMER_TASK;
    }

    /**
     * The type Builder.
     */
    public static class Builder {
        private String id;

        private Class<? extends IBaseHiveService> fromService;

        private Type type;
        private long interval;
        private String tag;
        private String subAction;
        private Class<? extends TimerListener> listener;

        /**
         * Instantiates a new Builder.
         */
        public Builder() {
            // Every builder starts with a random UUID as its id, so the id is never null unless
            // setId(null) is called.
            id = getUniqueId();
        }

        /**
         * Set unique id of service timer.
         *
         * @param id the service timer id.
         * @return the builder
         */
        public Builder setId(String id) {
            // Passing a fixed id here replaces the generated UUID, so two timers built with the
            // same id share it.
            this.id = id;
            return this;
        }

        /**
         * 设置需要从哪个service触发
         *
         * @param fromService 定时器从哪个Service触发
         * @return the builder
         */
        public Builder setFromService(Class<? extends IBaseHiveService> fromService) {
            this.fromService = fromService;
            return this;
        }

        /**
         * 设置定时器的类型。
         * 0：Alarm
         * 1：Timer Task
         *
         * @param type 类型
         * @return the builder
         */
        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /**
         * 设置定时器的周期。
         *
         * @param interval 周期。
         * @return the builder
         */
        public Builder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        /**
         * 设置Service的Tag。
         *
         * @param tag tag
         * @return the builder
         */
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 设置Action。
         *
         * @param subAction sub action
         * @return the builder
         */
        public Builder setSubAction(String subAction) {
            this.subAction = subAction;
            return this;
        }

        /**
         * 设置监听者。此对象需要是可序列化的。
         *
         * @param listener the listener
         * @return the builder
         */
        public Builder setListener(Class<? extends TimerListener> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 构建此对象
         *
         * @return the timer entity
         */
        public TimerEntity build() {
            // Fields left unset stay at null or 0; nothing here checks that type or interval were
            // given.
            TimerEntity entity =  new TimerEntity();
            entity.id = id;
            entity.fromService = fromService;
            entity.type = type;
            entity.interval = interval;
            entity.tag = tag;
            entity.subAction = subAction;
            entity.listener = listener;
            return entity;
        }

        private String getUniqueId() {
            return UUID.randomUUID().toString();
        }
    }
}
