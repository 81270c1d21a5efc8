package com.huawei.skytone.support.notify.executor;

/**
 * 消息类型执行基类，所有执行类实现该抽象类
 *
 */
public abstract class AbstractExecutor<T, V> {

    /**
     * 日志TAG
     */
    private static final String TAG = "AbstractExecutor";

    /**
     * 消息类型执行方法
     *
     * @param message 待执行消息类
     * @return V RESULT
     */
    public abstract V execute(T message);
}
