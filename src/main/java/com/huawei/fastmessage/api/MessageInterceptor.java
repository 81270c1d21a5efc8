package com.huawei.fastmessage.api;

import com.huawei.fastmessage.models.CardMessage;

/**
 * the interceptor to handle a card message
 *
 */
public interface MessageInterceptor {

    /**
     * this method will be invoked before processing the message
     *
     * @param cardMessage the card message which will be processed
     * @return true, if this message should be processed
     */
    boolean beforeHandle(CardMessage cardMessage);

    /**
     * this method will be invoked after processing the message
     *
     * @param cardMessage the card message which will be processed
     */
    void afterHandle(CardMessage cardMessage);
}
