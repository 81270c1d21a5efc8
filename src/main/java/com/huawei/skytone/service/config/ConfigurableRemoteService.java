package com.huawei.skytone.service.config;

import androidx.annotation.NonNull;

import com.huawei.hive.service.IBaseHiveService;

/**
 * 获取远端进程内存储的配置的状态
 */
public interface ConfigurableRemoteService extends IBaseHiveService {

    /**
     * 获取远端进程内存
     *
     * @param cls class
     * @return 配置存储字符串
     */
    String getConfigurable(@NonNull Class cls) throws ConfigurableException;

    /**
     * 存储远端进程内存
     *
     * @param cls            class
     * @param configAfterStr 配置存储字符串
     */
    void saveConfigurable(@NonNull Class cls, @NonNull String configAfterStr) throws ConfigurableException;

    /**
     * 清除远端进程内存
     *
     * @param cls class
     */
    void clearConfigurable(@NonNull Class cls) throws ConfigurableException;
}
