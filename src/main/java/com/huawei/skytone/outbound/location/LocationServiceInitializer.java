/*
 * Migrates three location-related configs, once and in the background, from legacy string entries
 * in VSimSpManager into the configurable-service store. init submits one task that runs the
 * intelligent, position-cache and suppress-concussion conversions in that order. Each conversion
 * reads its JSON string and skips when it is empty. Otherwise it asks ConfigurableService to save
 * the config type with a SaveAction. That action parses the string, copies it into the supplied
 * config object, and then blanks the legacy entry.
 */
package com.huawei.skytone.outbound.location;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.ServiceInitializer;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.model.config.poscache.PosCacheConfig;
import com.huawei.skytone.model.config.suppressconcussion.SuppressConcussionConfig;
import com.huawei.skytone.service.config.ConfigurableService;

/**
 * Services any instance of an initialization class operation.
 */
public class LocationServiceInitializer implements ServiceInitializer {
    private static final String TAG = "LocationServiceInitializer";

    @Override
    public void init() {
        LogX.d(TAG, "location service cache cut over.");
        // Runs off the calling thread so service startup does not wait on preference reads and
        // JSON parsing.
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                intelligentCacheConvert();
                posCacheConvert();
                suppressCacheConvert();
            }
        });
    }

    private void intelligentCacheConvert() {
        // An empty string, whether absent or already migrated, means there is nothing to convert.
        final String configJson = VSimSpManager.getInstance().getString("system_params_recommend_config", "");
        if (StringUtils.isEmpty(configJson)) {
            LogX.d(TAG, "no need to do intelligentCacheConvert.");
            return;
        }

        Hive.INST.route(ConfigurableService.class).saveConfigurable(IntelligentConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                // The configurable passed in is cast to the type this action was registered for.
                applyIntelligentConfig((IntelligentConfig) configurable);
            }

            public void applyIntelligentConfig(IntelligentConfig intelligentConfig) {
                IntelligentConfig config = GsonWrapper.parseObject(configJson, IntelligentConfig.class);
                // On a parse failure the legacy entry is left in place, so the next init retries
                // the conversion.
                if (null == config) {
                    LogX.e(TAG, "parse intelligentConfig failed.");
                    return;
                }

                intelligentConfig.copy(config);
                // Blanking the entry synchronously, and only after the copy, is what makes the
                // migration run once: the next init sees an empty string and skips.
                VSimSpManager.getInstance().putStringSync("system_params_recommend_config", "");
            }
        });
    }

    private void posCacheConvert() {
        final String configJson = VSimSpManager.getInstance().getString("system_params_pos_cache_cfg", "");
        if (StringUtils.isEmpty(configJson)) {
            LogX.d(TAG, "no need to do posCacheConvert.");
            return;
        }

        Hive.INST.route(ConfigurableService.class).saveConfigurable(PosCacheConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                applyPosCacheConfig((PosCacheConfig) configurable);
            }

            public void applyPosCacheConfig(PosCacheConfig posCacheConfig) {
                PosCacheConfig config = GsonWrapper.parseObject(configJson, PosCacheConfig.class);
                if (null == config) {
                    LogX.e(TAG, "parse PosCacheConfig failed.");
                    return;
                }

                // The area list is cleared before adding, so the parsed areas replace the stored
                // ones rather than being appended. If the parsed list is empty, the stored list
                // ends up empty.
                posCacheConfig.getPositionArea().clear();
                posCacheConfig.getPositionArea().addAll(config.getPositionArea());
                posCacheConfig.setPosCacheExpiredThreshold(config.getPosCacheExpiredThreshold());
                posCacheConfig.setPosCacheTime(config.getPosCacheTime());
                VSimSpManager.getInstance().putStringSync("system_params_pos_cache_cfg", "");
            }
        });
    }

    private void suppressCacheConvert() {
        final String suppressJson = VSimSpManager.getInstance().getString("system_params_suppress_concussion", "");
        if (StringUtils.isEmpty(suppressJson)) {
            LogX.d(TAG, "no need to do suppressCacheConvert.");
            return;
        }

        Hive.INST.route(ConfigurableService.class).saveConfigurable(SuppressConcussionConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                applySuppressConcussionConfig((SuppressConcussionConfig) configurable);
            }

            public void applySuppressConcussionConfig(SuppressConcussionConfig suppressConcussionConfig) {
                SuppressConcussionConfig config = GsonWrapper.parseObject(suppressJson, SuppressConcussionConfig.class);
                if (null == config) {
                    LogX.e(TAG, "parse PosCacheConfig failed.");
                    return;
                }
                
                // Follows the same replace-then-set pattern as the position cache. The enabled
                // areas are swapped wholesale, then probe time and minimum accuracy are copied.
                suppressConcussionConfig.getEnableAreas().clear();
                suppressConcussionConfig.getEnableAreas().addAll(config.getEnableAreas());
                suppressConcussionConfig.setProbeTime(config.getProbeTime());
                suppressConcussionConfig.setMinAccuracy(config.getMinAccuracy());
                // Cleared only after every field has been copied.
                VSimSpManager.getInstance().putStringSync("system_params_suppress_concussion", "");
            }
        });
    }
}
