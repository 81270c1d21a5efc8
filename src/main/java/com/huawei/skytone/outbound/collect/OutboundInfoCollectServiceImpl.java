/*
 * Implements the outbound info collection service. It fans each incoming event out to the port,
 * airport and train fence processors, and delegates Bluetooth checks and cache work to
 * BluetoothCollector and BluetoothInfoCache. MCC changes, service parameter updates and location
 * infos each go to all three processors. Location events are also recorded by
 * ServicePersistRecorder. cleanAllData wipes each processor's preference store and the Bluetooth
 * cache.
 */
package com.huawei.skytone.outbound.collect;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.outbound.collect.bluetooth.BluetoothCollector;
import com.huawei.skytone.outbound.collect.bluetooth.BluetoothInfoCache;
import com.huawei.skytone.outbound.collect.processor.AirportProcessor;
import com.huawei.skytone.outbound.collect.processor.BaseProcessor;
import com.huawei.skytone.outbound.collect.processor.FenceProcessor;
import com.huawei.skytone.outbound.collect.processor.PortProcessor;
import com.huawei.skytone.outbound.collect.processor.TrainProcessor;
import com.huawei.skytone.outbound.collect.recorder.ServicePersistRecorder;
import com.huawei.skytone.service.broadcast.outbound.LocationEvent;
import com.huawei.skytone.service.location.LocationInfo;
import com.huawei.skytone.service.model.bluetooth.BluetoothInfo;
import com.huawei.skytone.service.outbound.collect.OutboundInfoCollectService;

import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 出境事件统计服务实现
 */
@HiveService(authority = "com.huawei.skytone.service",
        from = OutboundInfoCollectService.class,
        process = "service",
        name = "OutboundInfoCollectService",
        initializers = {OutboundInfoCollectInitializer.class},
        subscribeInfo = OutboundInfoCollectSubscribeInfo.class
)
public class OutboundInfoCollectServiceImpl implements OutboundInfoCollectService {
    private static final String TAG = "OutboundInfoCollectServiceImpl";

    // The processor list is built per instance in an anonymous subclass initializer. Its order
    // fixes the order in which processors see each event and are cleared.
    private List<FenceProcessor> PROCESSORS = new ArrayList<FenceProcessor>() {{
        add(new PortProcessor());
        add(new AirportProcessor());
        add(new TrainProcessor());
    }};


    @Override
    public void onOutbound(String mcc) {
        LogX.d(TAG, "onOutbound");
        for (BaseProcessor processor : PROCESSORS) {
            processor.handleOutboundEvent(mcc);
        }
    }

    @Override
    public void onServiceParamUpdated() {
        LogX.d(TAG, "onServiceParamUpdated");
        for (BaseProcessor processor : PROCESSORS) {
            processor.handleServiceParamUpdated();
        }
    }

    @Override
    public void handleLocationEvent(LocationEvent locationEvent) {
        LogX.i(TAG, "LocationEvent received.");
        LocationInfo locationInfo = locationEvent.getLocationInfo();
        // Null info is rejected before the processors or the recorder run, so neither sees the
        // event.
        if (locationInfo == null) {
            LogX.e(TAG, "Input LocationInfo is null!");
            return;
        }
        onLocationEvent(locationInfo);

        // 记录服务常驻状态
        ServicePersistRecorder.recordOnLocationEvent(locationEvent);
    }

    @Override
    public boolean canCollectBluetooth() {
        return BluetoothCollector.INSTANCE.preCheck();
    }

    @Override
    public boolean isBluetoothCacheValid() {
        // Valid means the cache was written less than 120 seconds ago.
        return BluetoothInfoCache.getInstance().isValid();
    }

    @Override
    public void updateBluetoothCache(List<BluetoothInfo> infos) {
        // Replaces the collector's in-memory map and persists the same list to the Bluetooth
        // cache.
        BluetoothCollector.INSTANCE.updateInfos(infos);
    }

    @Override
    public void cleanAllData() {
        LogX.i(TAG, "cleanAllData");
        for (BaseProcessor processor : PROCESSORS) {
            BaseSpManager spManager = processor.getSpManager();
            // The clear is synchronous, so each processor's stored data is gone when the call
            // returns.
            spManager.clearAllSync();
        }
        BluetoothInfoCache.getInstance().clearAllSync();
    }

    private void onLocationEvent(LocationInfo locationInfo) {
        LogX.d(TAG, "onLocationEvent");
        for (BaseProcessor processor : PROCESSORS) {
            processor.handleLocationInfo(locationInfo);
        }
    }
}
