/*
 * Placeholder message with no content: it returns a null intent and null stored text, and
 * restoring ignores its input.
 */
package com.huawei.skytone.notify;

import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;

/**
 * for Null Message.
 */
public class NullNotifyMessage extends NotifyMessage {
    @Override
    public SuperSafeIntent toIntent() {
        return null;
    }

    @Override
    public String store() {
        return null;
    }

    @Override
    public void restore(String data) {

    }
}
