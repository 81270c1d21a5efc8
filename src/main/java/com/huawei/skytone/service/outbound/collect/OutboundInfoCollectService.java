package com.huawei.skytone.service.outbound.collect;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.service.broadcast.outbound.LocationEvent;
import com.huawei.skytone.service.model.bluetooth.BluetoothInfo;

import java.util.List;

/**
 * 出境采集服务接口定义
 */
public interface OutboundInfoCollectService extends IBaseHiveService {
    /**
     * 获取是否允许蓝牙
     *
     * @return 是否允许蓝牙
     */
    boolean canCollectBluetooth();

    /**
     * 出境采集
     *
     * @param eventId eventId
     */
    void onOutbound(String eventId);

    /**
     * 更新蓝牙信息缓存
     *
     * @param bluetoothInfos 新的蓝牙缓存
     */
    void updateBluetoothCache(List<BluetoothInfo> bluetoothInfos);

    /**
     * 蓝牙缓存是否可以使用
     *
     * @return true可以使用缓存，false不可使用
     */
    boolean isBluetoothCacheValid();

    /**
     * 清除出境信息收集的全部存储（各收集器的记录与蓝牙缓存）
     */
    void cleanAllData();

    /**
     * 处理定位事件
     *
     * @param locationEvent is outbounding location event
     */
    void handleLocationEvent(LocationEvent locationEvent);

    /**
     * on service param updated
     */
    void onServiceParamUpdated();
}
