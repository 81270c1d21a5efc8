package com.huawei.skytone.service.location;

import com.huawei.hive.service.IBaseHiveService;

import java.util.List;
import java.util.Map;

/**
 * Hive service over the location kit's geofences; results of a request come back through receive.
 */
public interface GeoFenceHiveService extends IBaseHiveService {

    /**
     * 请求观察界围栏，结果在receive接口中回调
     */
    void requestGeoFenceWithNewIntent();

    /**
     * 解除所有注册的围栏
     */
    void removeALl();

    /**
     * 删除所有指定的围栏id
     */
    void removeWithID(List<String> fenceIds);

    /**
     * 接收围栏回调的接口
     * @param intentId intent的id
     * @param fenceId 围栏的id
     */
    void receive(int intentId, String fenceId);

    /**
     * 从kit中取出当前注册的所有围栏
     * @return 所有已注册的围栏状态
     */
    Map<String, FenceStatus> getCurrentFenceStatusFromKit();
}
