package com.huawei.skytone.framework.ability.flowable;

/**
 * @Description: 过滤接口, 对于过滤接口, 条件成立, 结果会被保留, 条件不成立, 结果会被过滤
 */
public interface Acceptor<T> {
    /**
     * Returns true to keep the item, false to drop it; flow classes never pass null here.
     */
    boolean accept(final T t);
}
