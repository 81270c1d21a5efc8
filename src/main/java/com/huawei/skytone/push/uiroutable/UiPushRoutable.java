/*
 * Declares, as a routable interface with its implementing class named in @Routable, the
 * push-message handlers that need UI or VSim features and a VSim activation query; the
 * payload-taking handlers receive the raw push payload string.
 */
package com.huawei.skytone.push.uiroutable;

import com.huawei.skytone.framework.router.anno.Routable;
import com.huawei.skytone.framework.router.interf.IRoutable;
import com.huawei.skytone.push.PushRule;

/**
 * Ui的推送消息路由,里面业务需要使用到UI或VSim模块的功能
 *
 */
@Routable(impl = "com.huawei.hiskytone.components.push.UiPushRoutableImpl")
public interface UiPushRoutable extends IRoutable {
    boolean isVSimActivate();

    void handleNpsMsg();

    void handleSecondBusinessMsg();

    void handleNotifyMsg(String evid, String payload, String msgId, String pushExts, String pushRecord, PushRule rule);

    void handleOrderRefundMsg(String payload);

    void handleWifiMsg(String payload);
}
