/*
 * Reacts to a coupon push by sending event 35 through Dispatcher with a null payload. The body
 * passed in is not read.
 */
package com.huawei.android.vsim.logic.push.msghandler;

import com.huawei.android.vsim.logic.push.PushMsgHandler;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;

/**
 * <券变化消息处理类>
 *
 */
public class NewCouponMsgHandler implements PushMsgHandler {
    @Override
    public void handleMsg(String msgData) {
        LogX.i("NewCouponMsgHandler", "Handle new coupon msg.");
        // 分发新领券事件
        Dispatcher.getInstance().send(35, null);
    }
}
