/*
 * Key names for the message-type field and the body field of a push payload.
 */
package com.huawei.skytone.push.constant;

public final class PushMsgParams {
    public static final String MESSAGE_TYPE = "msgType";
    public static final String PUSH_BODY = "body";
}
