/*
 * Serves configuration requests that other processes route here under the authority
 * "com.huawei.skytone.main". Each of its three operations first rejects any class that does not
 * implement IConfigurable. It then reads the config as JSON, saves it from JSON, or clears it
 * through ConfigurableFactory. Framework errors, and JSON syntax errors on save, are rethrown as
 * ConfigurableException, so callers handle a single exception type.
 */
package com.huawei.android.vsim.hive.config;

import androidx.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.framework.SkytoneFwkException;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.config.factory.ConfigurableFactory;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.service.config.ConfigurableException;
import com.huawei.skytone.service.config.ConfigurableRemoteService;

import java.util.Locale;

/**
 * 可配置远程服务实现类
 */
@HiveService(authority = "com.huawei.skytone.main",
        from = ConfigurableRemoteService.class, name = "ConfigurableRemoteService")
public class ConfigurableRemoteServiceImpl implements ConfigurableRemoteService {

    @Override
    public String getConfigurable(@NonNull Class className) throws ConfigurableException {
        // 类不是可配置类
        if (!IConfigurable.class.isAssignableFrom(className)) {
            // Example: passing String.class gives "Input className:String is not configurable!".
            throw new ConfigurableException(String.format(Locale.ENGLISH, "Input className:%s is not configurable!",
                    className.getSimpleName()));
        }
        try {
            IConfigurable configurable = ConfigurableFactory.getInst().getConfigurable(className);
            // The config object is returned as a Gson JSON string, which the calling process
            // parses back into its class.
            return GsonWrapper.toJSONString(configurable);
        } catch (SkytoneFwkException e) {
            throw new ConfigurableException(e.getMessage());
        }
    }

    @Override
    public void saveConfigurable(@NonNull Class className, @NonNull String value)
            throws ConfigurableException {
        if (!IConfigurable.class.isAssignableFrom(className)) {
            throw new ConfigurableException(String.format(Locale.ENGLISH, "Input className:%s is not configurable!",
                    className.getSimpleName()));
        }

        try {
            // The value must be the JSON form of the config; the factory parses it, and malformed
            // JSON surfaces as JsonSyntaxException.
            ConfigurableFactory.getInst().saveRemoteConfigurable(className, value);
        } catch (SkytoneFwkException e) {
            throw new ConfigurableException(e.getMessage());
        } catch (JsonSyntaxException e) {
            // Only the message survives the conversion; the original exception is not attached as
            // a cause.
            throw new ConfigurableException(e.getMessage());
        }
    }

    @Override
    public void clearConfigurable(@NonNull Class className) throws ConfigurableException {
        if (!IConfigurable.class.isAssignableFrom(className)) {
            throw new ConfigurableException(String.format(Locale.ENGLISH, "Input className:%s is not configurable!",
                    className.getSimpleName()));
        }

        try {
            // Clearing goes through the same factory that serves getConfigurable and
            // saveConfigurable above.
            ConfigurableFactory.getInst().clearConfigurable(className);
        } catch (SkytoneFwkException e) {
            throw new ConfigurableException(e.getMessage());
        }
    }
}
