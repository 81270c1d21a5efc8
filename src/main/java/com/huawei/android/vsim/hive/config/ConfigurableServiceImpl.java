/*
 * Gives one way to read, modify and clear configuration objects from any process. In the main
 * process each call goes straight to ConfigurableFactory. In any other process the call is routed
 * through ConfigurableRemoteService, and the object crosses between processes as a JSON string.
 */
package com.huawei.android.vsim.hive.config;

import androidx.annotation.NonNull;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.reflect.Reflect;
import com.huawei.skytone.framework.config.factory.ConfigurableFactory;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.ProcessUtils;
import com.huawei.skytone.service.config.ConfigurableRemoteService;
import com.huawei.skytone.service.config.ConfigurableService;

/**
 * 可配置服务实现类
 */
@HiveService(from = ConfigurableService.class, name = "ConfigurableService", type = HiveService.Type.LOCAL)
public class ConfigurableServiceImpl implements ConfigurableService {
    /**
     * 日志标识
     */
    private static final String TAG = "ConfigurableService";

    @Override
    public <T extends IConfigurable> T getConfigurable(@NonNull Class<T> className) {
        // Only the main process reads the factory directly; other processes fetch the JSON from
        // it.
        if (ProcessUtils.isMainProcess()) {
            return ConfigurableFactory.getInst().getConfigurable(className);
        } else {
            ConfigurableRemoteService remoteService = Hive.INST.route(ConfigurableRemoteService.class);
            String value = remoteService.getConfigurable(className);
            T ret = GsonWrapper.parseObjectThrowsExp(value, className);
            // A null parse result is replaced by a new instance made by reflection, so callers
            // receive an object, not null.
            if (ret == null) {
                return Reflect.newInstance(className);
            }
            return ret;
        }
    }

    @Override
    public <T extends IConfigurable> void saveConfigurable(@NonNull Class<T> className,
            @NonNull SaveAction<T> action) {
        if (ProcessUtils.isMainProcess()) {
            ConfigurableFactory.getInst().saveConfigurable(className, action);
        } else {
            // In another process, a save reads the current object, changes it locally and sends
            // the whole object back.
            T configurable = getConfigurable(className);
            // The action changes the fetched object in place, and those changes are what get
            // serialised below.
            action.onSaveAction(configurable);
            ConfigurableRemoteService remoteService = Hive.INST.route(ConfigurableRemoteService.class);
            // The full serialised object replaces the stored value, not just the fields the action
            // changed.
            remoteService.saveConfigurable(className, GsonWrapper.toJSONString(configurable));
        }
    }

    @Override
    public <T extends IConfigurable> void clearConfigurable(@NonNull Class<T> className) {
        if (ProcessUtils.isMainProcess()) {
            ConfigurableFactory.getInst().clearConfigurable(className);
        } else {
            ConfigurableRemoteService remoteService = Hive.INST.route(ConfigurableRemoteService.class);
            // Clearing from another process has no local state to update; the main process does
            // the clearing.
            remoteService.clearConfigurable(className);
        }
    }
}
