package com.huawei.skytone.hms.push.sdk;

import com.huawei.hive.service.IBaseHiveService;

/**
 * 调用华为push服务能力的service接口
 */
public interface HmsPushSdkService extends IBaseHiveService {
    /**
     * 获取push token
     *
     * @param appId 应用id
     * @return token
     */
    String getDeviceToken(String appId);

    /**
     * 打开关闭通知栏推送消息
     *
     * @param isNotify true表示打开，false表示关闭
     */
    void setReceiveNotifyMsg(boolean isNotify);
}
