/*
 * Moves service-persist state out of the shared VSimSp preferences and into the
 * ServicePersistConfig configurable when the service initializes. init submits the work to the
 * global executor, so the migration runs asynchronously and init returns at once. The converter
 * reads the state set, the first random time and the last state, and returns early when there is
 * nothing to move. Otherwise it saves the config through ConfigurableService with a SaveAction
 * that copies each value into the config and resets its preference entry.
 */
package com.huawei.skytone.outbound.collect;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.ServiceInitializer;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.outbound.ServicePersistConfig;
import com.huawei.skytone.service.config.ConfigurableService;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 出境统计初始化
 */
public class OutboundInfoCollectInitializer implements ServiceInitializer {
    private static final String TAG = "OutboundInfoCollectInitializer";

    @Override
    public void init() {
        LogX.d(TAG,"outbound collect info service cache cut over.");
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                convertServicePersistSp();
            }
        });
    }

    private void convertServicePersistSp() {
        Set<String> persistStateSet =
                VSimSpManager.getInstance().getStringSet("service_persist_state_set",
                        new LinkedHashSet<>());

        long firstRandomTime =
                VSimSpManager.getInstance().getLong("first_service_persis_random_time", 0);

        String lastState =
                VSimSpManager.getInstance().getString("service_persist_last_state", "");

        // All three at their defaults (null or empty set, empty state, time 0) means nothing was
        // ever stored, so there is nothing to migrate.
        if ((persistStateSet == null || persistStateSet.isEmpty())
                && StringUtils.isEmpty(lastState) && firstRandomTime == 0) {
            LogX.d(TAG, "sp is empty, no need to convert.");
            return;
        }

        ConfigurableService configurableService = Hive.INST.route(ConfigurableService.class);
        // The values captured above are read before the save starts; the SaveAction only copies
        // them, so it never rereads the preferences.
        SaveAction saveAction = new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable iConfigurable) {
                convertConfig((ServicePersistConfig)iConfigurable);
            }

            public void convertConfig(ServicePersistConfig config) {
                config.setFirstServicePersisRandomTime(firstRandomTime);
                // Each key is reset after its value is copied into the config, and resetting all
                // three lets a later init take the early return above.
                VSimSpManager.getInstance().putLong("first_service_persis_random_time",
                        0);

                config.setLastServicePersistState(lastState);
                VSimSpManager.getInstance().putString("service_persist_last_state", "");

                // Clearing first makes the config's set equal to the stored set, rather than a
                // union with whatever the config already held.
                config.getServicePersistStateSet().clear();
                config.getServicePersistStateSet().addAll(persistStateSet);
                VSimSpManager.getInstance().putStringSetSync("service_persist_state_set",
                        null);
            }
        };

        configurableService.saveConfigurable(ServicePersistConfig.class, saveAction);
    }
}
