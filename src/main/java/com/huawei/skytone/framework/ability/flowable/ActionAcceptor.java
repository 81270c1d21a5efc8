package com.huawei.skytone.framework.ability.flowable;

/**
 * @Description: 调用/过滤二合一接口
 */
public interface ActionAcceptor<T> extends Acceptor<T>, Action<T> {
}
