package com.huawei.skytone.framework.ability.flowable;

/**
 * 既能筛选数据，还能进行数据转换
 *
 */
public interface TransformAcceptor<F, T> extends Acceptor<F>, Transformer<F, T> {
}
