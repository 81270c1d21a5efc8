package com.huawei.skytone.push.serviceroutable;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.hms.network.networkkit.api.PayAfterUseInfoBody;
import com.huawei.hms.network.networkkit.api.PushNotifyRules;

/**
 * Vsim推送消息服务（主进程），由Hive路由（见VSimPushServiceDesc）
 */
public interface VSimPushService extends IBaseHiveService {
    boolean hasMaster();

    void setOtaSwitch(boolean otaSwitch);

    void handleVSimManageMsg();

    void handleBackCnMarketMsg(String activeNetwork);

    void handleNewCouponMsg();

    void handleAutoExeOrderMsg();

    void handleLogReport();

    void handleSecondBusinessMsg();

    void handleLocalNotifyGrayTest(String msgBody);

    void handleRealNameMsg(String msg);

    void handleNotifyMsg(String content, String pictureUrl, String textContent, String href, String notifyEventId,
        PushNotifyRules notifyRules);

    void handlePayAfterUseNotify(PayAfterUseInfoBody informationBody, PushNotifyRules notifyRules);
}
