/*
 * Collects per-slot network quality samples from service-state and signal-strength events, can add
 * a location fix to them, and passes them to NetworkQualityProcessor to be saved. The public Sync
 * methods queue work on this executor. There the private record methods build a QualityIndex and
 * merge it into one of two per-slot maps in QualityIndexConfig: register results for service
 * changes and network info for signal changes. They then choose between a blocking single location
 * request and a direct save, based on two throttling intervals. QualityIndexConfig also holds
 * those intervals and the last signal and location timestamps, which every record path reads and
 * updates. initNetworkQualityCollect stores the intervals and starts or stops a continuous
 * location listener, which records the most recent samples whenever a fix arrives.
 */
package com.huawei.android.vsim.logic.networkquality;

import android.telephony.ServiceState;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.utils.StringUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.base.utils.SecureUtils;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.location.FusedLocation;
import com.huawei.skytone.location.FusedLocationListener;
import com.huawei.skytone.location.FusedLocationRequest;
import com.huawei.skytone.model.config.networkquality.NetworkQualityConfig;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.ap.ApService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.LocationLocalService;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.vsim.VSimUtilService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 采集线程
 *
 */
public class NetworkQualityCollector extends ThreadExecutor {
    private static final String TAG = "NetworkQualityCollector";

    /**
     * Collection and cleanup tasks are queued on this shared instance through submit().
     */
    private static final NetworkQualityCollector INSTANCE = new NetworkQualityCollector();

    /**
     * Continuous location listener, or null when none is registered. It is created only in
     * initNoPowerListener and cleared only in unregisterLocationListener, both synchronized, so
     * this instance holds at most one registration at a time.
     */
    private volatile FusedLocationListener noPowerListener = null;

    /**
     * Used after a service-state change and works on the register-result map. On a fix it records
     * with GPS no matter the signal interval. On failure it saves without GPS only if the signal
     * interval has passed. Whenever it saves, both timestamps move to now, so the next event waits
     * a full interval for both location and signal.
     */
    private final LocationResultCallback serviceChangeCallback = new LocationResultCallback() {
        @Override
        public void onSuccess2(FusedLocation fusedLocation) {
            Logger.d(TAG, "serviceChangeCallback: onSuccess");
            // recordWithGps edits the entries of the map it is given, so it gets the result of
            // cloneMap and not the config's own map.
            Map<Integer, QualityIndex> qualityIndexMap =
                    NetworkQualityUtils.cloneMap(
                            Hive.INST.route(ConfigurableService.class)
                                    .getConfigurable(QualityIndexConfig.class)
                                    .getRegisterResultMap());
            recordWithGps(qualityIndexMap, fusedLocation);
            updateSignalTimeStamp();
            updateLocationTimeStamp();
        }

        @Override
        public void onFailure2() {
            Logger.d(TAG, "serviceChangeCallback: onFail");
            // Returning here leaves both timestamps unchanged, so the next event whose location
            // interval has passed tries a location request again at once.
            if (!signalCollectIntervalArrival()) {
                return;
            }
            Map<Integer, QualityIndex> qualityIndexMap =
                    NetworkQualityUtils.cloneMap(
                            Hive.INST.route(ConfigurableService.class)
                                    .getConfigurable(QualityIndexConfig.class)
                                    .getRegisterResultMap());
            NetworkQualityProcessor.getInstance().saveQualityInfosForCollect(qualityIndexMap);
            updateSignalTimeStamp();
            updateLocationTimeStamp();
        }
    };

    /**
     * Same flow as serviceChangeCallback, but used for signal-strength events and reading the
     * network-info map instead of the register-result map.
     */
    private final LocationResultCallback serviceSignalCallback = new LocationResultCallback() {
        @Override
        public void onSuccess2(FusedLocation fusedLocation) {
            Logger.d(TAG, "serviceSignalCallback onSuccess");
            Map<Integer, QualityIndex> qualityIndexMap =
                    NetworkQualityUtils.cloneMap(
                            Hive.INST.route(ConfigurableService.class)
                                    .getConfigurable(QualityIndexConfig.class)
                                    .getNetworkInfoMap());
            recordWithGps(qualityIndexMap, fusedLocation);
            updateSignalTimeStamp();
            updateLocationTimeStamp();
        }

        @Override
        public void onFailure2() {
            Logger.d(TAG, "serviceSignalCallback onFail");
            if (!signalCollectIntervalArrival()) {
                return;
            }
            Logger.d(TAG, "save to QualityIndex");
            Map<Integer, QualityIndex> qualityIndexMap = NetworkQualityUtils
                    .cloneMap(Hive.INST.route(ConfigurableService.class)
                            .getConfigurable(QualityIndexConfig.class)
                            .getNetworkInfoMap());
            NetworkQualityProcessor.getInstance().saveQualityInfosForCollect(qualityIndexMap);
            updateSignalTimeStamp();
            updateLocationTimeStamp();
        }
    };

    public NetworkQualityCollector() {
        super(1, 1, TAG, 500);
    }

    public static NetworkQualityCollector getInstance() {
        return INSTANCE;
    }

    /**
     * 发异步清除信息任务
     */
    public void cleanInvalidData() {
        Logger.d(TAG, "cleanInvalidData ");
        // Card presence is read on the calling thread before the task is queued. The task clears
        // slots according to that snapshot, even if a card is inserted before it runs.
        final boolean hasCardSlot0 = Hive.INST.route(ApProxyService.class)
                .hasIccCard(0);
        final boolean hasCardSlot1 = Hive.INST.route(ApProxyService.class)
                .hasIccCard(1);
        submit(new Runnable() {
            @Override
            public void run() {
                Hive.INST.route(ConfigurableService.class).saveConfigurable(
                        QualityIndexConfig.class, new SaveAction() {
                            @Override
                            public void onSaveAction(IConfigurable configurable) {
                                clean((QualityIndexConfig)configurable);
                            }

                            // Removes the slot 0 or slot 1 entry from both maps when that slot had
                            // no card. Slot 2 is left for cleanVSIMInvalidData.
                            public void clean(QualityIndexConfig qualityIndexConfig) {
                                Logger.d(TAG, "cleanInvalidData");
                                if (!hasCardSlot0) {
                                    qualityIndexConfig.getRegisterResultMap()
                                            .remove(Integer.valueOf(0));
                                    qualityIndexConfig.getNetworkInfoMap()
                                            .remove(Integer.valueOf(0));
                                }
                                if (!hasCardSlot1) {
                                    qualityIndexConfig.getRegisterResultMap()
                                            .remove(Integer.valueOf(1));
                                    qualityIndexConfig.getNetworkInfoMap()
                                            .remove(Integer.valueOf(1));
                                }
                            }
                        });
            }
        });
    }

    /**
     * VSIM关闭时，清除RegisterResultMap和NetworkInfoMap中的3卡数据
     */
    public void cleanVSIMInvalidData() {
        Logger.d(TAG, "cleanVSIMInvalidData ");
        // These maps are read here only for the skip check below. The actual removal happens
        // inside saveConfigurable in the queued task.
        Map<Integer, QualityIndex> indexs = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(QualityIndexConfig.class).getNetworkInfoMap();
        Map<Integer, QualityIndex> results = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(QualityIndexConfig.class).getRegisterResultMap();
        // 判断这两个Map如果都为空，则没有必要清除。
        if (indexs == null || results == null || !indexs.isEmpty() || !results.isEmpty()) {
            // The task is queued when either map is null or either map has entries. For example,
            // an empty register map together with a network-info map holding key 2 still queues
            // it.
            submit(new Runnable() {
                @Override
                public void run() {
                    // VSIM打开状态不做处理
                    if (Hive.INST.route(VSimUtilService.class).isVSimEnabled()) {
                        return;
                    }
                    // VSIM state is checked when the task runs, not when it is queued, so turning
                    // VSIM back on in between keeps the slot 2 data.
                    Hive.INST.route(ConfigurableService.class).saveConfigurable(
                            QualityIndexConfig.class, new SaveAction() {
                                @Override
                                public void onSaveAction(IConfigurable configurable) {
                                    cleanSlot3((QualityIndexConfig)configurable);
                                }

                                public void cleanSlot3(QualityIndexConfig qualityIndexConfig) {
                                    Logger.d(TAG, "cleanInvalidData SUBID_SLOT_3");
                                    // 清除3卡数据
                                    Integer softCardSlot = 2;
                                    // Key 2 is the same soft-card slot that recordOnServiceChange
                                    // refuses to record.
                                    qualityIndexConfig.getRegisterResultMap()
                                            .remove(softCardSlot);
                                    qualityIndexConfig.getNetworkInfoMap()
                                            .remove(softCardSlot);
                                }
                            });
                }
            });
        } else {
            // Reached only when both maps are non-null and empty, so there is nothing to remove.
            Logger.d(TAG, "cleanVSIMInvalidData info is null!");
            return;
        }
    }

    /**
     * 根据VSIM开关状态初始化采集间隔，并注册或注销位置监听
     */
    public void initNetworkQualityCollect() {
        Logger.d(TAG, "initNetworkQualityCollect");
        // Open and close intervals come from NetworkQualityConfig according to VSIM state. They
        // are in seconds: registerLocationListener multiplies by 1000, and the interval checks
        // divide milliseconds by 1000.
        boolean isVsimOpen = Hive.INST.route(VSimUtilService.class).isVSimEnabled();
        int signalCollectInterval = 0;
        int locationInterval = 0;
        if (isVsimOpen) {
            signalCollectInterval =
                    Hive.INST.route(ConfigurableService.class)
                            .getConfigurable(NetworkQualityConfig.class)
                            .getSignalCollectIntervalwhenOpenService();
            locationInterval =
                    Hive.INST.route(ConfigurableService.class)
                            .getConfigurable(NetworkQualityConfig.class)
                            .getGeoListenIntervalWhenOpenService();
        } else {
            signalCollectInterval =
                    Hive.INST.route(ConfigurableService.class)
                            .getConfigurable(NetworkQualityConfig.class)
                            .getSignalCollectIntervalwhenCloseService();
            locationInterval =
                    Hive.INST.route(ConfigurableService.class)
                            .getConfigurable(NetworkQualityConfig.class)
                            .getGeoListenIntervalWhenCloseService();
        }

        /* 定位间隔取  Math.max(信号采集间隔, GPS信息采集间隔)
         */
        setNetworkQualityInterval(signalCollectInterval,
                Math.max(signalCollectInterval,
                        Hive.INST.route(ConfigurableService.class)
                                .getConfigurable(NetworkQualityConfig.class)
                                .getGpsCollectInterval()));
        // The intervals are stored before these early returns, so the throttling checks use the
        // new values even when the listener is removed. Example: signal 60 with GPS collect 300
        // stores a location interval of 300, while signal 600 with GPS 300 stores 600, so the
        // stored location interval is never below the signal interval.
        if (signalCollectInterval <= 0) {
            Logger.d(TAG, "signalCollectInterval is less than zero");
            unregisterLocationListener();
            return;
        }
        // The stored location interval is based on the GPS setting, but the listener depends on
        // the geo-listen interval. A non-positive signal or geo-listen interval removes the
        // continuous listener.
        if (locationInterval <= 0) {
            Logger.d(TAG, "unregisterLocationListener");
            unregisterLocationListener();
            return;
        }
        // registerLocationListener reads the geo-listen interval again, choosing it with the same
        // VSIM flag.
        registerLocationListener(isVsimOpen);
    }

    /**
     * 服务状态变化的同步接口
     * @param serviceState .
     * @param slotId .
     * @param slotSpecifiedPlmn .
     */
    public void recordOnServiceChangeSync(final ServiceState serviceState, final int slotId,
                                          final String slotSpecifiedPlmn) {
        // Despite the name, this only queues the work and returns at once. The ServiceState is
        // read later, when the task runs on this executor.
        submit(new Runnable() {
            @Override
            public void run() {
                recordOnServiceChange(serviceState, slotId, slotSpecifiedPlmn);
            }
        });
    }

    /**
     * Runs on the executor. After the validity gates, it either removes this slot's register
     * result (the slot is in service) and stops, or stores a fresh type 1 sample for the slot. It
     * then chooses between a location request and a throttled direct save.
     */
    private void recordOnServiceChange(final ServiceState serviceState, final int slotId,
                                       final String slotSpecifiedPlmn) {
        Logger.d(TAG, "recordOnServiceChange begin, slotId = " + slotId);
        // 顾名思义，slotId是否是合法值
        if (slotId < 0) {
            Logger.w(TAG, "slotId is invalid");
            return;
        }
        // 顾名思义，是否能采集服务状态
        if (!NetworkQualityUtils.canCollectionNetworkInfo()) {
            Logger.w(TAG, "can not collect");
            return;
        }
        // 软卡的slotId，2.
        if (slotId == 2) {
            Logger.d(TAG, "current is soft card");
            return;
        }
        Logger.d(TAG, "recordOnServiceChange slotId = " + slotId);
        // 数据或语音在服务中时，清除该卡槽的注册结果
        int regState = serviceState.getDataRegState();
        int voiceRegState = serviceState.getState();
        // Service in either data or voice counts as registered. The slot's earlier failure sample
        // is removed, and nothing is saved and no timestamp moves for this event.
        if (regState == ServiceState.STATE_IN_SERVICE
                || voiceRegState == ServiceState.STATE_IN_SERVICE) {
            Logger.d(TAG, "service state valid. return");
            Hive.INST.route(ConfigurableService.class).saveConfigurable(
                    QualityIndexConfig.class, new SaveAction() {
                        @Override
                        public void onSaveAction(IConfigurable configurable) {
                            removeRegister((QualityIndexConfig)configurable);
                        }

                        public void removeRegister(QualityIndexConfig qualityIndexConfig) {
                            Logger.d(TAG, "cache register result");
                            qualityIndexConfig.getRegisterResultMap().remove(Integer.valueOf(slotId));
                        }
                    });
            return;
        }
        // With no card, no sample is built, but the method still falls through to the interval
        // checks below, which can save the register map as it already is.
        if (Hive.INST.route(ApService.class).hasIccCard(slotId)) {
            Logger.d(TAG, "current SIM card exits");
            String value = NetworkQualityUtils.getServiceChangeInfo(serviceState);
            Logger.d(TAG, "recordOnServiceChange, value: " + value);
            final QualityIndex qualityIndex = collectQualityInfos(
                    slotId, 1, value, slotSpecifiedPlmn);
            if (qualityIndex != null) {
                Logger.d(TAG, "qualityIndex is not null");
                Map<Integer, QualityIndex> currentInfoMap =
                        Hive.INST.route(ConfigurableService.class).getConfigurable(
                                QualityIndexConfig.class).getRegisterResultMap();
                // Copy then replace: the new map is built outside the save action and written with
                // clear plus putAll inside it. This slot's entry is overwritten and the other
                // slots keep their entries as read here.
                final Map<Integer, QualityIndex> info = new HashMap<>(currentInfoMap);
                info.put(slotId, qualityIndex);
                Hive.INST.route(ConfigurableService.class).saveConfigurable(
                        QualityIndexConfig.class, new SaveAction() {
                            @Override
                            public void onSaveAction(IConfigurable configurable) {
                                cacheRegister((QualityIndexConfig)configurable);
                            }

                            public void cacheRegister(QualityIndexConfig qualityIndexConfig) {
                                Logger.d(TAG, "cache register result");
                                qualityIndexConfig.getRegisterResultMap().clear();
                                qualityIndexConfig.getRegisterResultMap().putAll(info);
                            }
                        });
            }
        }

        // 定位间隔到达且网络能力开关打开，走获取位置的流程
        if (isLocationIntervalArrival() && Hive.INST.route(PrivacyService.class)
                .isNetworkAbilitySwitchOn(false)) {
            Logger.d(TAG, "isLocationIntervalArrival and isNetworkAbilitySwitchOn: on");
            // The location request blocks this executor task for up to 15 s. The callback then
            // saves and updates the timestamps, so this method returns without saving itself.
            updateLocationForServiceChange();
            return;
        }
        // 否则信号采集间隔到达时，直接保存
        if (!signalCollectIntervalArrival()) {
            Logger.d(TAG, "less than signalCollectInterval");
            return;
        }
        // A direct save without GPS moves only the signal timestamp, so the location interval
        // keeps running and a later event can still trigger a location request.
        Map<Integer, QualityIndex> qualityIndexMap =
                NetworkQualityUtils.cloneMap(Hive.INST.route(ConfigurableService.class)
                        .getConfigurable(QualityIndexConfig.class).getRegisterResultMap());
        NetworkQualityProcessor.getInstance().saveQualityInfosForCollect(qualityIndexMap);
        updateSignalTimeStamp();
    }

    /**
     * 信号变化的同步接口
     * @param slotId .
     * @param slotSpecifiedPlmn .
     */
    public void recordOnSignalStrengthsChangeSync(final int slotId,
                                                  final String slotSpecifiedPlmn) {
        // Only queues the work; slotId and the PLMN are captured for the executor task.
        submit(new Runnable() {
            @Override
            public void run() {
                recordOnSignalStrengthsChange(slotId, slotSpecifiedPlmn);
            }
        });
    }

    /**
     * Mirrors recordOnServiceChange, but with type 2 and the network-info map, and with no
     * in-service or soft-card check, so slot 2 can be recorded here.
     */
    private void recordOnSignalStrengthsChange(final int slotId, final String slotSpecifiedPlmn) {
        Logger.d(TAG, "recordOnSignalStrengthsChange begin, slotId: " + slotId);
        // 顾名思义，slotId是否是合法值
        if (slotId < 0) {
            Logger.e(TAG, "slotId is invalid");
            return;
        }
        // 顾名思义，是否能采集服务状态
        if (!NetworkQualityUtils.canCollectionNetworkInfo()) {
            return;
        }
        // 获取该卡槽用于采集的网络信息
        String value = NetworkQualityUtils.getNetworkInfoForCollect(slotId);
        Logger.d(TAG, "recordOnSignalStrengthsChange, value: " + value);

        // Unlike recordOnServiceChange, a missing card ends the whole event here, so no throttled
        // save follows.
        if (!Hive.INST.route(ApProxyService.class).hasIccCard(slotId)) {
            Logger.d(TAG, "recordOnSignalStrengthsChange, card remove! :" + slotId);
            return;
        }
        final QualityIndex qualityIndex = collectQualityInfos(
                slotId, 2, value, slotSpecifiedPlmn);
        if (qualityIndex != null) {
            Logger.d(TAG, "qualityIndex of networkQuality is not null");
            Map<Integer, QualityIndex> currentInfoMap =
                    Hive.INST.route(ConfigurableService.class).getConfigurable(
                            QualityIndexConfig.class).getNetworkInfoMap();
            // Same copy then replace as for the register map: this slot's entry is overwritten and
            // the other slots keep theirs.
            final Map<Integer, QualityIndex> info = new HashMap<Integer, QualityIndex>(currentInfoMap);
            info.put(slotId, qualityIndex);
            // 更新内存中的qualityIndex
            Hive.INST.route(ConfigurableService.class).saveConfigurable(
                    QualityIndexConfig.class, new SaveAction() {
                        @Override
                        public void onSaveAction(IConfigurable configurable) {
                            cacheNetworkInfo((QualityIndexConfig)configurable);
                        }

                        public void cacheNetworkInfo(QualityIndexConfig qualityIndexConfig) {
                            Logger.d(TAG, "cache network signal");
                            qualityIndexConfig.getNetworkInfoMap().clear();
                            qualityIndexConfig.getNetworkInfoMap().putAll(info);
                        }
                    });
        }

        // 定位间隔到达且网络能力开关打开，走获取位置的流程
        if (isLocationIntervalArrival() && Hive.INST.route(PrivacyService.class)
                .isNetworkAbilitySwitchOn(false)) {
            Logger.d(TAG, "isLocationIntervalArrival and isNetworkAbilitySwitchOn:on");
            // Blocks up to 15 s for a fix; serviceSignalCallback then does the save and the
            // timestamp updates.
            updateLocationForSignalChange();
            return;
        }
        // 否则信号采集间隔到达时，直接保存
        if (!signalCollectIntervalArrival()) {
            Logger.d(TAG, "less than signalCollectInterval");
            return;
        }
        Logger.d(TAG, "save to QualityIndex - indexs");
        Map<Integer, QualityIndex> qualityIndexMap =
                NetworkQualityUtils.cloneMap(Hive.INST.route(ConfigurableService.class)
                            .getConfigurable(QualityIndexConfig.class).getNetworkInfoMap());
        NetworkQualityProcessor.getInstance().saveQualityInfosForCollect(qualityIndexMap);
        updateSignalTimeStamp();
    }

    /**
     * Both values are written in one save action. They are seconds, matching the second-based
     * differences in the interval checks.
     */
    private void setNetworkQualityInterval(final int signalCollectInterval,
                                           final int locationInterval) {
        Logger.d(TAG, "setNetworkQualityInterval");
        Hive.INST.route(ConfigurableService.class).saveConfigurable(
                QualityIndexConfig.class, new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        apply((QualityIndexConfig)configurable);
                    }

                    public void apply(QualityIndexConfig qualityIndexConfig) {
                        Logger.d(TAG, "set NetworkQualityInterval");
                        qualityIndexConfig.setSignalCollectInterval(signalCollectInterval);
                        qualityIndexConfig.setLocationInterval(locationInterval);
                    }
                });
    }

    /**
     * Builds a continuous update request from the VSIM-dependent geo-listen interval. Registration
     * runs on GlobalExecutor, not on this executor.
     */
    public void registerLocationListener(boolean isVsimOn) {
        long geoListenInterval = 0;
        if (isVsimOn) {
            geoListenInterval =
                    // 开启VSIM状态，触发定位的采集间隔，单位s
                    Hive.INST.route(ConfigurableService.class)
                            .getConfigurable(NetworkQualityConfig.class)
                            .getGeoListenIntervalWhenOpenService();
        } else {
            // 关闭VSIM状态，触发定位的采集间隔，单位s
            geoListenInterval = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(NetworkQualityConfig.class)
                    .getGeoListenIntervalWhenCloseService();
        }
        // 单位由s转为ms
        geoListenInterval = geoListenInterval * 1000;
        // Example: a geo-listen interval of 300 s becomes 300000 ms. The product is computed on a
        // long, so large second values stay exact.
        FusedLocationRequest request = new FusedLocationRequest();
        request.setPriority(103);
        request.setInterval(geoListenInterval);
        request.setMaxWaitTime(0);

        final FusedLocationRequest requestTemp = request;
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                initNoPowerListener(requestTemp);
            }
        });
    }

    /**
     * Registers the listener only when none exists, so repeated init calls do not add listeners. A
     * changed interval takes effect only after unregisterLocationListener and a new registration.
     */
    private synchronized void initNoPowerListener(@NonNull FusedLocationRequest request) {
        Logger.d(TAG, "init noPowerListener");
        if (noPowerListener != null) {
            return;
        }
        Logger.d(TAG, "noPowerListener instance");
        noPowerListener =  new FusedLocationListener() {
            @Override
            public void onSuccess(FusedLocation fusedLocation) {
                Logger.d(TAG, "PRIORITY_NO_POWER: onSuccess");
                // These checks run on the location callback thread. The record itself is queued on
                // this executor, where the event-driven record methods also run.
                if (!NetworkQualityUtils.canCollectionNetworkInfo()) {
                    return;
                }
                if (!Hive.INST.route(PrivacyService.class)
                        .isNetworkAbilitySwitchOn(false)) {
                    return;
                }

                Logger.d(TAG, "isNetworkAbilitySwitchOn: on");
                final FusedLocation fusedLocationtemp = fusedLocation;
                submit(new Runnable() {
                    @Override
                    public void run() {
                        // Uses NetworkQualityUtils.getRecentRecord instead of a config map. This
                        // save is not gated by either interval, and it moves both timestamps,
                        // which delays the next event-driven location request and direct save.
                        Map<Integer, QualityIndex> qualityIndexMap =
                                NetworkQualityUtils.getRecentRecord();
                        recordWithGps(qualityIndexMap, fusedLocationtemp);
                        updateSignalTimeStamp();
                        updateLocationTimeStamp();
                    }
                });
            }

            // A failed update saves nothing and changes no timestamp.
            @Override public void onFailure() {
            }
        };
        Hive.INST.route(LocationLocalService.class).requestUpdate(request, noPowerListener);
    }

    /**
     * Returns early when there is no application context or no listener. Otherwise it removes the
     * listener and clears the field, so a later registration can create a new one.
     */
    public synchronized void unregisterLocationListener() {
        if (ContextUtils.getApplicationContext() == null) {
            Logger.d(TAG, "context is null");
            return;
        }
        Logger.d(TAG, "unregisterLocationListener");
        if (noPowerListener == null) {
            Logger.d(TAG, "noPowerListener does not exist ");
            return;
        }
        Hive.INST.route(LocationLocalService.class).removeLocationListener(noPowerListener);
        noPowerListener = null;
    }

    /**
     * 定位间隔是否到来
     * @return .
     */
    private boolean isLocationIntervalArrival() {
        // The seconds since the last location timestamp, truncated by integer division, must be
        // strictly greater than the stored interval. Example: with interval 300, a stamp 300.9 s
        // ago gives 300 and has not arrived; 301.2 s ago gives 301 and has arrived.
        int locationInterval =
                Hive.INST.route(ConfigurableService.class)
                        .getConfigurable(QualityIndexConfig.class).getLocationInterval();
        long diff = (System.currentTimeMillis()
                - Hive.INST.route(ConfigurableService.class)
                .getConfigurable(QualityIndexConfig.class).getLocationTimeStamp()) / 1000;
        if (diff > locationInterval) {
            return true;
        }
        return false;
    }

    /**
     * 信号采集间隔是否到来
     * @return .
     */
    private boolean signalCollectIntervalArrival() {
        // Same rule with the signal interval and signal timestamp. An interval of 0 passes once a
        // full second has elapsed, and a negative interval passes as long as the clock has not
        // gone back.
        int signalCollectInterval =
                Hive.INST.route(ConfigurableService.class)
                        .getConfigurable(QualityIndexConfig.class).getSignalCollectInterval();
        // 与上次信号保存的时间间隔（秒）
        long diff = (System.currentTimeMillis()
                - Hive.INST.route(ConfigurableService.class)
                .getConfigurable(QualityIndexConfig.class).getSignalTimeStamp()) / 1000;
        if (diff > signalCollectInterval) {
            Logger.d(TAG, "signalCollectInterval arrival");
            return true;
        }
        Logger.d(TAG, "signalCollectInterval not arrival");
        return false;
    }

    /**
     * Without a context no request is made, and the caller has already returned, so this event
     * saves nothing.
     */
    private void updateLocationForServiceChange() {
        Logger.d(TAG, "updateLocationForServiceChange");
        if (ContextUtils.getApplicationContext() == null) {
            Logger.d(TAG, "context is null");
            return;
        }
        requestLocation(serviceChangeCallback);
    }

    /**
     * Runs on the caller's thread and blocks until the listener completes the promise or 15000 ms
     * pass. Code 0 with a location calls onSuccess2. Code 0 with a null location calls neither
     * callback, so there is no save and no timestamp update. Any other code calls onFailure2.
     */
    private void requestLocation(LocationResultCallback locationResultCallback) {
        Logger.d(TAG, "requestLocation");
        Promise<FusedLocation> promise = new Promise<>();
        FusedLocationRequest request = new FusedLocationRequest();
        request.setPriority(102);
        /* 最长等待15s*/
        request.setInterval(0);
        request.setMaxWaitTime(15000);

        // The listener turns the one-shot location callbacks into promise completion: code 0 with
        // the fix, or -1 on failure.
        FusedLocationListener listener = new CustomFusedLocationListener(promise);
        Hive.INST.route(LocationLocalService.class).requestSingleUpdate(request, listener);
        Promise.Result<FusedLocation> result = promise.result((long)15000);
        if (result.getCode() == 0) {
            FusedLocation fusedLocation = result.getResult();
            if (fusedLocation == null) {
                return;
            }
            if (locationResultCallback != null) {
                locationResultCallback.onSuccess2(fusedLocation);
            }
        } else if (locationResultCallback != null) {
            locationResultCallback.onFailure2();
        }
    }

    /**
     * Signal-change counterpart of updateLocationForServiceChange; a missing context likewise
     * drops this event's save.
     */
    private void updateLocationForSignalChange() {
        Logger.d(TAG, "updateLocationForSignalChange");
        if (ContextUtils.getApplicationContext() == null) {
            Logger.d(TAG, "context is null");
            return;
        }
        requestLocation(serviceSignalCallback);
    }

    /**
     * Edits each non-null entry of the given map in place. It sets the GPS info encoded with
     * SecureUtils (or the encoded string -1 when no GPS info is available) and the current time.
     * Null entries are skipped but stay in the map, and the whole map is then saved.
     */
    private void recordWithGps(final Map<Integer, QualityIndex> qualityIndexMap,
                               FusedLocation fusedLocation) {
        Logger.d(TAG, "recordWithGps start");
        Set<Map.Entry<Integer, QualityIndex>> entrySet = qualityIndexMap.entrySet();

        String gpsInfo = NetworkQualityUtils.getGpsInfo(fusedLocation);
        for (Map.Entry<Integer, QualityIndex> entry : entrySet) {
            QualityIndex qualityIndex = entry.getValue();
            if (qualityIndex == null) {
                Logger.d(TAG, "qualityIndex is null");
                continue;
            }
            qualityIndex.setGpsInfo(SecureUtils.internalEncode(
                    StringUtils.isEmpty(gpsInfo) ? String.valueOf(-1) : gpsInfo));
            qualityIndex.setTimestamp(System.currentTimeMillis());
        }
        NetworkQualityProcessor.getInstance().saveQualityInfosForCollect(qualityIndexMap);
    }

    /**
     * Returns null when value is empty, or when the slot has no PLMN and the hard SIM PLMN set is
     * empty. Otherwise it takes the slot's PLMN, falling back to the first legal hard SIM PLMN in
     * set iteration order. If none is legal, plmn keeps the slot's empty result and a sample is
     * still packaged.
     */
    private QualityIndex collectQualityInfos(int slotId, int type, String value,
                                             String slotSpecifiedPlmn) {
        String plmn = null;
        if (!StringUtils.isEmpty(value)) {
            plmn = Hive.INST.route(VSimUtilService.class).getPlmnBySlotId(slotId);
            if (StringUtils.isEmpty(plmn)) {
                Set<String> hardSimPlmnSet =
                        Hive.INST.route(VSimUtilService.class).getHardSimPlmnSet(false);
                if (hardSimPlmnSet.isEmpty()) {
                    LogX.e(TAG, "saveQualityInfos, all plmn is null.");
                    return null;
                }
                for (String hardSimPlmn : hardSimPlmnSet) {
                    if (PlmnUtils.isLegalPlmn(hardSimPlmn)) {
                        plmn = hardSimPlmn;
                        break;
                    } else {
                        LogX.d(TAG, "plmn is illegal.");
                    }
                }
            }
        } else {
            Logger.d(TAG, "value is empty");
            return null;
        }
        LogX.d(TAG, "saveQualityInfosForHard, plmn is ." + plmn);

        String mcc = null;
        // The MCC is the first three PLMN characters, trimmed; for example 12345 gives 123. A PLMN
        // that is null or shorter than three characters leaves mcc null.
        if (plmn != null && plmn.length() >= 3) {
            Logger.d(TAG, "mcc is valid");
            mcc = plmn.substring(0, 3).trim();
        }

        QualityIndex qualityIndex = NetworkQualityUtils
                .packageQualityIndexForCollect(plmn, mcc, type, value, slotId, slotSpecifiedPlmn);

        if (qualityIndex != null) {
            return qualityIndex;
        }
        return null;
    }

    /**
     * Sets the signal timestamp to now through the config service; signalCollectIntervalArrival
     * measures from this value.
     */
    private void updateSignalTimeStamp() {
        Logger.d(TAG, "updateSignalTimeStamp");
        Hive.INST.route(ConfigurableService.class).saveConfigurable(
                QualityIndexConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    setSignal((QualityIndexConfig)configurable);
                }

                public void setSignal(QualityIndexConfig qualityIndexConfig) {
                    qualityIndexConfig.setSignalTimeStamp(System.currentTimeMillis());
                }
            });
    }

    /**
     * Sets the location timestamp to now; isLocationIntervalArrival measures from this value.
     */
    private void updateLocationTimeStamp() {
        Logger.d(TAG, "updateSignalTimeStamp");
        Hive.INST.route(ConfigurableService.class).saveConfigurable(
                QualityIndexConfig.class, new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        setLocation((QualityIndexConfig)configurable);
                    }

                    public void setLocation(QualityIndexConfig qualityIndexConfig) {
                        qualityIndexConfig.setLocationTimeStamp(System.currentTimeMillis());
                    }
                });
    }

    /**
     * 把定位结果转交给Promise的监听
     */
    static class CustomFusedLocationListener  implements FusedLocationListener {
        private Promise<FusedLocation> promise;

        /**
         * 回调是否尚未被调用
         */
        private boolean active;

        /**
         * Constructor.
         *
         * @param promise promise
         */
        CustomFusedLocationListener(Promise<FusedLocation> promise) {
            this.promise = promise;
            this.active = true;
        }

        @Override
        public void onSuccess(FusedLocation fusedLocation) {
            // onSuccess completes the promise with code 0 even after an earlier callback and only
            // logs in that case, whereas onFailure completes with -1 only while the listener is
            // still active.
            if (!active) {
                Logger.d(TAG, "CustomFusedLocationListener is not active!");
            }
            active = false;
            promise.complete(0, fusedLocation);
        }

        @Override
        public void onFailure() {
            // A failure that arrives after any earlier callback is only logged and does not
            // complete the promise again.
            if (!active) {
                Logger.d(TAG, "CustomFusedLocationListener is not active!");
            } else {
                active = false;
                promise.complete(-1, null);
            }
        }
    }

    /**
     * 获取结果成功或者失败的回调
     */
    interface LocationResultCallback {
        /**
         * 回调方法
         * @param fusedLocation 当前地点信息
         */
        void onSuccess2(FusedLocation fusedLocation);

        /**
         * 地点更新失败的回调方法
         */
        void onFailure2();
    }
}
