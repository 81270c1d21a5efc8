/*
 * Base for notification windows shown as a plain View, fixing NotifyWindow's window type and
 * passing the notification id up unchanged.
 */
package com.huawei.skytone.notify.notification;

import android.view.View;

import com.huawei.skytone.framework.ability.persistance.Storable;

/**
 * 悬浮窗基类
 * 对悬浮窗弹框二层抽象
 */
public abstract class NotifyView<U extends Storable> extends NotifyWindow<View, U> {
    private static final String TAG = "NotifyView";

    /**
     * 构造
     *
     * @param notifyId 通知id
     */
    public NotifyView(int notifyId) {
        super(notifyId);
    }
}
