/*
 * Carries no data: toIntent returns an intent holding only its fixed close-VSIM action, store
 * returns null and restore ignores its input, so nothing survives a save and reload.
 */
package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.notify.NotifyMessage;

/**
 * notify消息：服务区外关闭VSIM
 */
public class OutServiceVSimCloseMessage extends NotifyMessage {

    @Override
    public void restore(String jsonStr) {

    }

    @Override
    public SuperSafeIntent toIntent() {
        SuperSafeIntent intent = new SuperSafeIntent();
        intent.setAction("com.huawei.skytone.ACTION_NOTIFY_OUTSERVICE_CLOSEVSIM");
        return intent;
    }

    @Override
    public String store() {
        return null;
    }
}
