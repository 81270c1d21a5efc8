package com.huawei.skytone.framework.beans.config;

/**
 * Bean配置信息
 *
 */
public interface BeanConfig {

    /**
     * 标识
     */
    public final static String TAG = "Bean-";

    /**
     * 缺省Bean有效期
     */
    int DEFAULT_AGE = -1;

    /**
     * 失效检测周期（秒）
     */
    int DETECTION_PERIOD = 5;

}
