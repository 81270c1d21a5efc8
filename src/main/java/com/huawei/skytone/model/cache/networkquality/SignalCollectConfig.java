/*
 * Holds five collection intervals for signal, GPS and cell-change sampling, with separate values
 * for when the service is on and when it is off. The first SignalCollectConfig built in the
 * process moves any of five matching legacy keys out of VSimSpReplaceService into the saved
 * config. Each key found is read once and written through ConfigurableService.saveConfigurable as
 * its own change action. A key that is absent leaves that field at its default. Later code reads
 * the values through the getters.
 */
package com.huawei.skytone.model.cache.networkquality;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.ConfigSaveAction;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.vsim.VSimSpReplaceService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 信号采集配置，首次创建时从VSimSpReplaceService迁移旧值
 */
@Configurable(name = "SignalCollectConfig")
@Keep
public class SignalCollectConfig extends SerializableConfigurable {
    /**
     * 是否已完成迁移
     */
    private static final AtomicBoolean HAS_CUT_OVER = new AtomicBoolean(false);
    /**
     * 序列化
     */
    private static final long serialVersionUID = -3229899982218780409L;
    /**
     * 关闭服务后，信号采集功能的信号采集周期
     */
    @SerializedName("signalCollectIntervalWhenCloseService")
    private int signalCollectIntervalWhenCloseService = 600;
    /**
     * 开启服务后，信号采集功能的信号采集周期
     */
    @SerializedName("signalCollectIntervalWhenOpenService")
    private int signalCollectIntervalWhenOpenService = 300;
    /**
     * gps采集间隔
     */
    @SerializedName("gpsCollectInterval")
    private int gpsCollectInterval = 600;
    /**
     * 关闭服务后，信号采集功能的基站变化采集周期
     */
    @SerializedName("geoListenIntervalWhenCloseService")
    private int geoListenIntervalWhenCloseService = 300;
    /**
     * 开启服务后，信号采集功能的基站变化采集周期
     */
    @SerializedName("geoListenIntervalWhenOpenService")
    private int geoListenIntervalWhenOpenService = 300;

    /**
     * 从VSimSpReplaceService迁移值
     *
     */
    public SignalCollectConfig() {
        // Every construction calls the migration, but the static flag lets only the first call in
        // the process do any work, so later instances return at once.
        cutOverFromVSimSp();
    }

    /**
     * 从VSimSpReplaceService迁移值
     */
    private static void cutOverFromVSimSp() {
        // The flag is set before any key is read, so the migration runs at most once per process
        // even if it fails partway. If saveConfigurable builds another SignalCollectConfig, that
        // constructor sees the flag already true and does not recurse.
        if (HAS_CUT_OVER.compareAndSet(false, true)) {
            // 关闭服务后，信号采集功能的信号采集周期
            if (Hive.INST.route(VSimSpReplaceService.class).contains("signal_collect_interval_closeService")) {
                // The value is held in a final local so the anonymous action below can capture it.
                // getIntAndClear is called only after contains confirmed the key.
                final int interval = Hive.INST.route(VSimSpReplaceService.class).getIntAndClear("signal_collect_interval_closeService");
                // Each key is saved by its own call whose action changes one field, so one
                // migrated key never overwrites a field taken from another.
                Hive.INST.route(ConfigurableService.class).saveConfigurable(SignalCollectConfig.class, new ConfigSaveAction<SignalCollectConfig>() {
                    @Override
                    public void change(SignalCollectConfig config) {
                        // Only the close-service signal interval is set here; the other four
                        // fields keep whatever the saved config already holds.
                        config.setSignalCollectIntervalWhenCloseService(interval);
                    }
                });
            }
            // 开启服务后，信号采集功能的信号采集周期
            if (Hive.INST.route(VSimSpReplaceService.class).contains("signal_collect_interval_openService")) {
                // This has the same contains, read, save order as the block above, for the
                // open-service signal interval, which defaults to 300.
                final int interval = Hive.INST.route(VSimSpReplaceService.class).getIntAndClear("signal_collect_interval_openService");
                Hive.INST.route(ConfigurableService.class).saveConfigurable(SignalCollectConfig.class, new ConfigSaveAction<SignalCollectConfig>() {
                    @Override
                    public void change(SignalCollectConfig config) {
                        config.setSignalCollectIntervalWhenOpenService(interval);
                    }
                });
            }

            // gps采集间隔
            if (Hive.INST.route(VSimSpReplaceService.class).contains("gps_collect_interval")) {
                // If the gps key is absent, gpsCollectInterval stays at its default of 600.
                final int interval = Hive.INST.route(VSimSpReplaceService.class).getIntAndClear("gps_collect_interval");
                Hive.INST.route(ConfigurableService.class).saveConfigurable(SignalCollectConfig.class, new ConfigSaveAction<SignalCollectConfig>() {
                    @Override
                    public void change(SignalCollectConfig config) {
                        config.setGpsCollectInterval(interval);
                    }
                });
            }

            // 关闭服务后，信号采集功能的基站变化采集周期
            if (Hive.INST.route(VSimSpReplaceService.class).contains("geoListen_interval_closeService")) {
                // The close-service cell-change interval defaults to 300 when this key is missing.
                final int interval = Hive.INST.route(VSimSpReplaceService.class).getIntAndClear("geoListen_interval_closeService");
                Hive.INST.route(ConfigurableService.class).saveConfigurable(SignalCollectConfig.class, new ConfigSaveAction<SignalCollectConfig>() {
                    @Override
                    public void change(SignalCollectConfig config) {
                        config.setGeoListenIntervalWhenCloseService(interval);
                    }
                });
            }
            // 开启服务后，信号采集功能的基站变化采集周期
            if (Hive.INST.route(VSimSpReplaceService.class).contains("geoListen_interval_openService")) {
                // This is the last of the five independent key checks, and their order does not
                // matter because each one sets a different field.
                final int interval = Hive.INST.route(VSimSpReplaceService.class).getIntAndClear("geoListen_interval_openService");
                Hive.INST.route(ConfigurableService.class).saveConfigurable(SignalCollectConfig.class, new ConfigSaveAction<SignalCollectConfig>() {
                    @Override
                    public void change(SignalCollectConfig config) {
                        config.setGeoListenIntervalWhenOpenService(interval);
                    }
                });
            }
        }
    }

    /**
     * 获取 geo listen interval when close service
     *
     * @return geo listener interval when close service 参数
     */
    public int getGeoListenIntervalWhenCloseService() {
        // Starts at 300 from the field initializer, and a migrated or later saved value replaces
        // it.
        return geoListenIntervalWhenCloseService;
    }

    /**
     * 获取 geo listen interval when open service
     *
     * @return geo listener interval when open service 参数
     */
    public int getGeoListenIntervalWhenOpenService() {
        return geoListenIntervalWhenOpenService;
    }

    /**
     * 获取 gps collect interval
     *
     * @return gps interval 参数
     */
    public int getGpsCollectInterval() {
        return gpsCollectInterval;
    }

    /**
     * 获取 signal collect interval when close service
     *
     * @return signal collect interval when close service 参数
     */
    public int getSignalCollectIntervalWhenCloseService() {
        // Starts at 600, which is twice the open-service default of 300, unless the legacy key or
        // a saved value replaced it.
        return signalCollectIntervalWhenCloseService;
    }

    /**
     * 获取 signal collect interval when open service
     *
     * @return signal collect interval when open service 参数
     */
    public int getSignalCollectIntervalWhenOpenService() {
        return signalCollectIntervalWhenOpenService;
    }

    /**
     * 设置 geoListenIntervalWhenCloseService
     *
     * @param geoListenIntervalWhenCloseService 基站采集间隔
     */
    public void setGeoListenIntervalWhenCloseService(int geoListenIntervalWhenCloseService) {
        // Called from the migration action, and open to any other caller too. No range check is
        // applied, so zero or negative values are stored as given.
        this.geoListenIntervalWhenCloseService = geoListenIntervalWhenCloseService;
    }

    /**
     * 设置 geoListenIntervalWhenOpenService
     *
     * @param geoListenIntervalWhenOpenService 打开加速后基站采集间隔
     */
    public void setGeoListenIntervalWhenOpenService(int geoListenIntervalWhenOpenService) {
        this.geoListenIntervalWhenOpenService = geoListenIntervalWhenOpenService;
    }

    /**
     * 设置 gpsCollectInterval
     *
     * @param gpsCollectInterval 采集间隔
     */
    public void setGpsCollectInterval(int gpsCollectInterval) {
        this.gpsCollectInterval = gpsCollectInterval;
    }

    /**
     * 设置 signalCollectIntervalWhenCloseService
     *
     * @param signalCollectIntervalWhenCloseService 加速关闭时信号采集周期
     */
    public void setSignalCollectIntervalWhenCloseService(int signalCollectIntervalWhenCloseService) {
        this.signalCollectIntervalWhenCloseService = signalCollectIntervalWhenCloseService;
    }

    /**
     * 设置 signalCollectIntervalWhenOpenService
     *
     * @param signalCollectIntervalWhenOpenService 加速服务启动后信号采集周期
     */
    public void setSignalCollectIntervalWhenOpenService(int signalCollectIntervalWhenOpenService) {
        // Stores the value as given with no validation; the migration uses this setter for the
        // legacy open-service key.
        this.signalCollectIntervalWhenOpenService = signalCollectIntervalWhenOpenService;
    }
}
