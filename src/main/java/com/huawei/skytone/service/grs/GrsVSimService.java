/*
 * Contract that returns URLs by service name and for specific endpoints, some as a direct String
 * and others through a GrsCallback, plus the agreement protocol URL.
 */
package com.huawei.skytone.service.grs;

import com.huawei.hive.service.IBaseHiveService;

public interface GrsVSimService extends IBaseHiveService {

    String getUrl(String serviceName);

    void getHAUrl(GrsCallback homeAreaAddressCallback);

    String getHAUrlSync();

    void getFastViewUrl(GrsCallback fastViewSailCallback);

    void getFastViewCollectUrl(GrsCallback collectFastViewSailCallback);


    /**
     * 获取协议地址
     */
    String getAgreementProtocolUrl();


}
