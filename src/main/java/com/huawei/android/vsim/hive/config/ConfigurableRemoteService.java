package com.huawei.android.vsim.hive.config;

import androidx.annotation.NonNull;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.service.config.ConfigurableException;

/**
 * Configurables cross the process boundary as JSON strings keyed by class, so callers convert to
 * and from objects on their side.
 */
interface ConfigurableRemoteService extends IBaseHiveService {

    /**
     * <p> clearConfigurable </p>
     *
     * @param configurable configurable
     * @exception ConfigurableException ConfigurableException
     */
    void clearConfigurable(@NonNull final Class configurable)
        throws ConfigurableException;

    /**
     * <p> getConfigurable </p>
     *
     * @param configurable Class
     * @return json
     * @throws ConfigurableException ConfigurableException
     */
    String getConfigurable(@NonNull final Class configurable)
        throws ConfigurableException;

    /**
     * <p> saveConfigurable </p>
     *
     * @param configurable clazz
     * @param configJson configJson
     * @exception ConfigurableException ConfigurableException
     */
    void saveConfigurable(@NonNull final Class configurable,
        @NonNull final String configJson) throws ConfigurableException;
}
