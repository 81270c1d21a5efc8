/*
 * Manual card-close message with no state: store returns null, restore ignores its input, and
 * toIntent gives an intent carrying only the main action.
 */
package com.huawei.skytone.support.notify.message;

import android.content.Intent;

import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.notify.NotifyMessage;

/**
 * 手动关闭小卡
 *
 */
public class ManualCloseVSimMessage extends NotifyMessage {
    @Override
    public String store() {
        return null;
    }

    @Override
    public void restore(String content) {
        return;
    }

    @Override
    public SuperSafeIntent toIntent() {
        SuperSafeIntent intent = new SuperSafeIntent();
        intent.setAction(Intent.ACTION_MAIN);
        return intent;
    }
}
