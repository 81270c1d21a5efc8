package com.huawei.fastmessage.handler.jump;

import com.huawei.fastmessage.config.MessageConfig;
import com.huawei.fastmessage.models.jump.JumpToMessage;

/**
 * A strategy that performs one kind of jump for a JumpToMessage.
 */
public interface Jumper {

    /**
     * Handle jump action.
     *
     * @param model A jump action configuration from card message.
     * @param config A global configuration
     * @return true If jump successfully, otherwise return false.
     */
    boolean jump(JumpToMessage model, MessageConfig config);

}
