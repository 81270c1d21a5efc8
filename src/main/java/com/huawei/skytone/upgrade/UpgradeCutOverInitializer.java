/*
 * Moves seven upgrade values from the old virtual SIM shared store into UpgradeConfig when the
 * service initializes. Each value goes through the same steps: contains() checks for the key, a
 * typed get...AndClear call reads it into a final local, and a SaveAction writes it to the
 * matching UpgradeConfig field. A key missing from the old store is skipped, so the current
 * UpgradeConfig value is kept rather than overwritten with a default. These are the fields
 * OtaProcess and SilentUpgradeProcess read for check intervals, daily download counts and the
 * saved old version.
 */
package com.huawei.skytone.upgrade;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.ServiceInitializer;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.upgrade.config.UpgradeConfig;
import com.huawei.skytone.service.vsim.VSimSpReplaceService;

/**
 * 存储升级信息共享属性从VSIM切换到SKYTONE的迁移初始化类<br>
 *
 */
public class UpgradeCutOverInitializer implements ServiceInitializer {
    @Override
    public void init() {
        // Declared final so the anonymous SaveAction can capture it; every block below follows the
        // same pattern.
        final long lastSilentCheckTime;
        if (Hive.INST.route(VSimSpReplaceService.class).contains("last_silent_check")) {
            lastSilentCheckTime = Hive.INST.route(VSimSpReplaceService.class).getLongAndClear("last_silent_check");
            Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable config) {
                    migrateLastSilentCheckTime((UpgradeConfig) config);
                }

                public void migrateLastSilentCheckTime(UpgradeConfig config) {
                    config.setLastSilentCheckTime(lastSilentCheckTime);
                }
            });
        }

        // Goes into the field that OtaProcess measures its check interval from.
        final long lastOtaCheckTime;
        if (Hive.INST.route(VSimSpReplaceService.class).contains("last_ota_check_time")) {
            lastOtaCheckTime = Hive.INST.route(VSimSpReplaceService.class).getLongAndClear("last_ota_check_time");
            Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable config) {
                    migrateLastOtaCheckTime((UpgradeConfig) config);
                }

                public void migrateLastOtaCheckTime(UpgradeConfig config) {
                    config.setLastOtaCheckTime(lastOtaCheckTime);
                }
            });
        }

        // Read as an int, like the other policy, count and version values; the two check times are
        // longs and the date is a string.
        final int uiUpgradePolicy;
        if (Hive.INST.route(VSimSpReplaceService.class).contains("ui_upgrade_policy")) {
            uiUpgradePolicy = Hive.INST.route(VSimSpReplaceService.class).getIntAndClear("ui_upgrade_policy");
            Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable config) {
                    migrateUiUpgradePolicy((UpgradeConfig) config);
                }

                public void migrateUiUpgradePolicy(UpgradeConfig config) {
                    config.setUiUpgradePolicy(uiUpgradePolicy);
                }
            });
        }

        // This key is camelCase, unlike the others, and must match the old store's spelling
        // exactly. The value is the interval in seconds that OtaProcess multiplies by 1000.
        final int otaUpgradePolicy;
        if (Hive.INST.route(VSimSpReplaceService.class).contains("otaUpgradePolicy")) {
            otaUpgradePolicy = Hive.INST.route(VSimSpReplaceService.class).getIntAndClear("otaUpgradePolicy");
            Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable config) {
                    migrateOtaUpgradePolicy((UpgradeConfig) config);
                }

                public void migrateOtaUpgradePolicy(UpgradeConfig config) {
                    config.setOtaUpgradePolicy(otaUpgradePolicy);
                }
            });
        }

        final int otaDownloadSuccTimes;
        if (Hive.INST.route(VSimSpReplaceService.class).contains("ota_download_succ_times")) {
            otaDownloadSuccTimes = Hive.INST.route(VSimSpReplaceService.class).getIntAndClear("ota_download_succ_times");
            Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable config) {
                    migrateOtaDownloadSuccTimes((UpgradeConfig) config);
                }

                public void migrateOtaDownloadSuccTimes(UpgradeConfig config) {
                    config.setOtaDownloadSuccTimes(otaDownloadSuccTimes);
                }
            });
        }

        // If the migrated date string differs from today's date as OtaProcess formats it, the next
        // check resets the count migrated above to 0.
        final String otaDownloadSuccDate;
        if (Hive.INST.route(VSimSpReplaceService.class).contains("ota_download_succ_date")) {
            otaDownloadSuccDate = Hive.INST.route(VSimSpReplaceService.class).getStringAndClear("ota_download_succ_date");
            Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable config) {
                    migrateOtaDownloadSuccDate((UpgradeConfig) config);
                }

                public void migrateOtaDownloadSuccDate(UpgradeConfig config) {
                    config.setOtaDownloadSuccDate(otaDownloadSuccDate);
                }
            });
        }

        // Carries over the pre-install version that OtaProcess saves and sets back to 0 when an
        // install fails.
        final int otaOldVersion;
        if (Hive.INST.route(VSimSpReplaceService.class).contains("ota_old_version")) {
            otaOldVersion = Hive.INST.route(VSimSpReplaceService.class).getIntAndClear("ota_old_version");
            Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable config) {
                    migrateOtaOldVersion((UpgradeConfig) config);
                }

                public void migrateOtaOldVersion(UpgradeConfig config) {
                    config.setOtaOldVersion(otaOldVersion);
                }
            });
        }
    }
}
