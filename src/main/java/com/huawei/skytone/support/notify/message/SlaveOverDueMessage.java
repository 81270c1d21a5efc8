/*
 * Notification message with no data of its own: tapping it produces an intent that carries only a
 * fixed action, and store and restore persist nothing.
 */
package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.notify.NotifyMessage;

public class SlaveOverDueMessage extends NotifyMessage {

    /**
     * 消息转化为Intent对象
     *
     * @return Intent
     */
    @Override
    public SuperSafeIntent toIntent() {
        SuperSafeIntent intent = new SuperSafeIntent();
        intent.setAction("com.huawei.skytone.ACTION_NOTI_SLAVE_OVERDUE");
        return intent;
    }

    /**
     * 消息序列化，本消息没有需要存储的内容
     *
     * @return String
     */
    @Override
    public String store() {
        // The stored form is null, not an empty string.
        return null;
    }

    /**
     * 消息重构，本消息没有需要还原的内容
     *
     * @param json
     */
    @Override
    public void restore(String json) {

    }
}
