/*
 * Hive service interface that supplies ImeiData. get() looks up the registered implementation
 * through Hive.INST.route, and three string constants "0", "1" and "2" name device ID types.
 */
package com.huawei.skytone.imei;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.IBaseHiveService;
import com.huawei.hms.network.networkkit.api.ImeiData;

/**
 * imei service
 *
 */
public interface ImeiService extends IBaseHiveService {
    static ImeiService get() {
        return Hive.INST.route(ImeiService.class);
    }

    String DEVICE_ID_TYPE_IMEI = "0";

    String DEVICE_ID_TYPE_UDID = "1";

    String DEVICE_ID_TYPE_ENCRYPTED_IMEI = "2";

    ImeiData getImeiData();
}
