/*
 * A notification message that does nothing: toIntent() and store() return null and restore()
 * ignores its data, so callers must handle the null results.
 */
package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;

/**
 * <pre>
 *  空通知，不作任何事。
 * 
 *
 * </pre>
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
