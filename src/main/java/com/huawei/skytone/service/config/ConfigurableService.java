package com.huawei.skytone.service.config;

import androidx.annotation.NonNull;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;

/**
 * Reads, saves through a SaveAction, and clears IConfigurable entries, each keyed by class.
 */
public interface ConfigurableService extends IBaseHiveService {

    /**
     * 获取配置
     *
     * @param cls class<?>
     * @return 配置实体
     */
    <T extends IConfigurable> T getConfigurable(@NonNull Class<T> cls);

    /**
     * 存储配置
     *
     * @param cls  class<?>
     * @param save 存储类
     */
    <T extends IConfigurable> void saveConfigurable(@NonNull Class<T> cls, @NonNull SaveAction<T> save);

    /**
     * 清除配置
     *
     * @param cls class<?>
     */
    <T extends IConfigurable> void clearConfigurable(@NonNull Class<T> cls);
}
