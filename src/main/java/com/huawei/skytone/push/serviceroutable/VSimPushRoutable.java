/*
 * Declares the push-message calls for the VSim side as a routable interface, and @Routable names
 * the class that implements them: a master check, an OTA switch setter and handlers for several
 * message kinds.
 */
package com.huawei.skytone.push.serviceroutable;

import com.huawei.skytone.framework.router.anno.Routable;
import com.huawei.skytone.framework.router.interf.IRoutable;
import com.huawei.skytone.push.PushRule;

/**
 * Vsim推送消息路由
 *
 */
@Routable(impl = "com.huawei.android.vsim.logic.push.VSimPushRoutableImpl")
public interface VSimPushRoutable extends IRoutable {

    boolean hasMaster();

    void setOtaSwitch(boolean flag);

    void handleVSimManageMsg();

    void handleBackCnMarketMsg(String activeNetwork);

    void handleNewCouponMsg();

    void handleAutoExeOrderMsg();

    void handleLogReport();

    void handleNotifyMsg(String evid, String payload, String msgId, String pushExts, String pushRecord, PushRule rule);
}
