/*
 * Hook run before each save: returning false drops the log.
 */
package com.huawei.skytone.support.behaviorlog;

import com.huawei.skytone.scaffold.annotation.log.model.AbstractLog;

/**
 * 拦截日志反馈
 */
public interface InterceptLog {

    boolean interceptor(AbstractLog log);

}
