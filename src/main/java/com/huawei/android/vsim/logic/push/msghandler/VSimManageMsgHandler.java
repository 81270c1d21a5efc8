/*
 * Reacts to a VSim management push by asking VSimManagerRoutable to update the master parameters,
 * tagged with the push-message entrance type. The call is made on the thread that ran
 * processPushMsg, and the message body is not read.
 */
package com.huawei.android.vsim.logic.push.msghandler;

import com.huawei.android.vsim.logic.push.PushMsgHandler;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.model.vsim.EntranceType;
import com.huawei.skytone.service.vsimcore.VSimManagerRoutable;

/**
 * <vsim管理消息>
 *
 */
public class VSimManageMsgHandler implements PushMsgHandler {
    @Override
    public void handleMsg(String msgData) {
        LogX.i("VSimManageMsgHandler", "Handle VSim manage msg.");
        RoutableManager.getInstance().getRoutable(VSimManagerRoutable.class).updateMasterParams(false, 1, false,
                EntranceType.PUSH_MESSAGE_ENTRANCE);
    }
}
