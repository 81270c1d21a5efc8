/*
 * Holds intervals for signal collection, GPS collection and geo listening, split by whether the
 * service is open or closed, as a Gson-serialized configurable with built-in defaults. The first
 * construction in the process moves any of five legacy integer values out of VSimSpReplaceService
 * into this config. Each key that is present is read and cleared, then written through
 * ConfigurableService.saveConfigurable with a SaveAction that calls the matching setter. Readers
 * use the plain getters, and the setters let those save callbacks change the instance being
 * stored.
 */
package com.huawei.android.vsim.logic.networkquality.config;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.vsim.VSimSpReplaceService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 信号采集配置
 */
@Configurable(name = "SignalCollectConfig")
@Keep
public class SignalCollectConfig extends AbstractConfigurable {
    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -3229899982218780409L;

    /**
     * Process-wide guard so the legacy-value migration runs at most once, however many instances
     * are built.
     */
    private static final AtomicBoolean HAS_CUT_OVER = new AtomicBoolean(false);

    /**
     * When Gson builds this class through its no-arg constructor, a key missing from the JSON
     * leaves the field at the initializer default shown here.
     */
    @SerializedName("signalCollectIntervalWhenCloseService")
    private int signalCollectIntervalWhenCloseService = 600;
    @SerializedName("signalCollectIntervalWhenOpenService")
    private int signalCollectIntervalWhenOpenService = 300;
    @SerializedName("gpsCollectInterval")
    private int gpsCollectInterval = 600;

    @SerializedName("geoListenIntervalWhenCloseService")
    private int geoListenIntervalWhenCloseService = 300;
    @SerializedName("geoListenIntervalWhenOpenService")
    private int geoListenIntervalWhenOpenService = 300;

    /**
     * Called from the SaveAction callbacks in cutOverFromVSimSp; values are stored as given with
     * no range check, so zero or negative intervals pass through.
     */
    public void setGeoListenIntervalWhenCloseService(int geoListenIntervalWhenCloseService) {
        this.geoListenIntervalWhenCloseService = geoListenIntervalWhenCloseService;
    }

    public void setGeoListenIntervalWhenOpenService(int geoListenIntervalWhenOpenService) {
        this.geoListenIntervalWhenOpenService = geoListenIntervalWhenOpenService;
    }

    public void setGpsCollectInterval(int gpsCollectInterval) {
        this.gpsCollectInterval = gpsCollectInterval;
    }

    public void setSignalCollectIntervalWhenCloseService(int signalCollectIntervalWhenCloseService) {
        this.signalCollectIntervalWhenCloseService = signalCollectIntervalWhenCloseService;
    }

    public void setSignalCollectIntervalWhenOpenService(int signalCollectIntervalWhenOpenService) {
        this.signalCollectIntervalWhenOpenService = signalCollectIntervalWhenOpenService;
    }

    /**
     * Each block checks contains before getIntAndClear, so an absent key leaves the default
     * untouched, and clearing the key means a later run finds nothing to move. Each key gets its
     * own saveConfigurable call, so up to five saves happen, each changing one field.
     */
    private static void cutOverFromVSimSp() {
        // Only the first caller gets through. Concurrent constructors return at once, even while
        // the first migration is still running. The flag is set before any save, so a constructor
        // run during a save also returns immediately.
        if (!HAS_CUT_OVER.compareAndSet(false, true)) {
            return;
        }
        // 信号采集间隔, 服务处于关闭状态
        if (Hive.INST.route(VSimSpReplaceService.class).contains("signal_collect_interval_closeService")) {
            // The value goes into a final local so the anonymous SaveAction can use it later; the
            // key is cleared before the save is requested.
            final int closeInterval = Hive.INST.route(VSimSpReplaceService.class).getIntAndClear(
                    "signal_collect_interval_closeService");
            // The SaveAction gets the instance to be stored, casts it to this class and sets just
            // this one field.
            Hive.INST.route(ConfigurableService.class).saveConfigurable(SignalCollectConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    applyCloseServiceSignalInterval((SignalCollectConfig) configurable);
                }

                public void applyCloseServiceSignalInterval(SignalCollectConfig config) {
                    config.setSignalCollectIntervalWhenCloseService(closeInterval);
                }
            });
        }
        // 信号采集间隔, 服务处于开启状态
        if (Hive.INST.route(VSimSpReplaceService.class).contains("signal_collect_interval_openService")) {
            final int openInterval = Hive.INST.route(VSimSpReplaceService.class).getIntAndClear(
                    "signal_collect_interval_openService");
            Hive.INST.route(ConfigurableService.class).saveConfigurable(SignalCollectConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    applyOpenServiceSignalInterval((SignalCollectConfig) configurable);
                }

                public void applyOpenServiceSignalInterval(SignalCollectConfig config) {
                    config.setSignalCollectIntervalWhenOpenService(openInterval);
                }
            });
        }
        // GPS信号采集间隔
        if (Hive.INST.route(VSimSpReplaceService.class).contains("gps_collect_interval")) {
            final int gpsInterval = Hive.INST.route(VSimSpReplaceService.class).getIntAndClear("gps_collect_interval");
            Hive.INST.route(ConfigurableService.class).saveConfigurable(SignalCollectConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    applyGpsCollectInterval((SignalCollectConfig) configurable);
                }

                public void applyGpsCollectInterval(SignalCollectConfig config) {
                    config.setGpsCollectInterval(gpsInterval);
                }
            });
        }
        // 地图定位, geo Listen间隔: 服务关闭状态
        if (Hive.INST.route(VSimSpReplaceService.class).contains("geoListen_interval_closeService")) {
            final int geoCloseInterval = Hive.INST.route(VSimSpReplaceService.class).getIntAndClear(
                    "geoListen_interval_closeService");
            Hive.INST.route(ConfigurableService.class).saveConfigurable(SignalCollectConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    applyGeoListenCloseInterval((SignalCollectConfig) configurable);
                }

                public void applyGeoListenCloseInterval(SignalCollectConfig config) {
                    config.setGeoListenIntervalWhenCloseService(geoCloseInterval);
                }
            });
        }
        // 地图定位, geo Listen间隔: 服务开启状态
        if (Hive.INST.route(VSimSpReplaceService.class).contains("geoListen_interval_openService")) {
            final int geoOpenInterval = Hive.INST.route(VSimSpReplaceService.class).getIntAndClear(
                    "geoListen_interval_openService");
            Hive.INST.route(ConfigurableService.class).saveConfigurable(SignalCollectConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    applyGeoListenOpenInterval((SignalCollectConfig) configurable);
                }

                public void applyGeoListenOpenInterval(SignalCollectConfig config) {
                    config.setGeoListenIntervalWhenOpenService(geoOpenInterval);
                }
            });
        }
    }

    /**
     * Every construction runs the migration check, but only the first in the process does any
     * work.
     */
    public SignalCollectConfig() {
        cutOverFromVSimSp();
    }

    /**
     * Getters return the default until a stored or migrated value has replaced it.
     */
    public int getSignalCollectIntervalWhenCloseService() {
        return signalCollectIntervalWhenCloseService;
    }

    public int getSignalCollectIntervalWhenOpenService() {
        return signalCollectIntervalWhenOpenService;
    }

    public int getGpsCollectInterval() {
        return gpsCollectInterval;
    }

    public int getGeoListenIntervalWhenCloseService() {
        return geoListenIntervalWhenCloseService;
    }

    public int getGeoListenIntervalWhenOpenService() {
        return geoListenIntervalWhenOpenService;
    }
}
