package com.huawei.fastmessage.handler;

import com.huawei.fastmessage.config.MessageConfig;
import com.huawei.fastmessage.models.CardMessage;

/**
 * An interface to handle message. Implements this interface if you want to handle
 * customized actions.
 */
public interface MessageHandler {

    /**
     * Action type that this handler could handle
     *
     * @return action type
     */
    int type();

    /**
     * Handle action message.
     *
     * @param message A message sent from expression card.
     * @param config A global configuration
     */
    void handle(CardMessage message, MessageConfig config);
}
