package com.huawei.skytone.service.api.scenic;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.hms.network.networkkit.api.ScenicEvent;

/**
 *     景点服务接口
 */
public interface ScenicService extends IBaseHiveService {

    /**
     * 获取当前进入的景点名称
     */
    String getCurrentEnterScenicName();

    /**
     *     处理景点事件
     */
    void handleEvent(ScenicEvent event);
}
