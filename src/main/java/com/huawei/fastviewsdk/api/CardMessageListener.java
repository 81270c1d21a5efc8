package com.huawei.fastviewsdk.api;

/**
 * Receives the messages a card sends to its host.
 */
public interface CardMessageListener {
    /**
     * cardInfo identifies which card sent the message.
     */
    void onMessage(FastViewCardInfo cardInfo, String message);
}
