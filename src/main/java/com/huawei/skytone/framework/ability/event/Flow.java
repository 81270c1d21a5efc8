package com.huawei.skytone.framework.ability.event;

/**
 * 事件流抽象父类
 */
public abstract class Flow {
    /**
     * 事件流开始接事件
     *
     * @param d 事件发布者
     */
    public void register(Dispatcher d) {

    }
}
