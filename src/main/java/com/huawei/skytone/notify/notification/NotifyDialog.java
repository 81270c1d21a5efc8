/*
 * Base for notification windows shown as a BaseDialog, fixing NotifyWindow's window type and
 * passing the notification id up unchanged.
 */
package com.huawei.skytone.notify.notification;

import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ui.BaseDialog;

/**
 * 弹窗类型基类
 * 对弹窗弹框二层抽象
 */
public abstract class NotifyDialog<U extends Storable> extends NotifyWindow<BaseDialog, U> {
    private static final String TAG = "NotifyDialog";

    /**
     * 构造
     *
     * @param notifyId 通知id
     */
    public NotifyDialog(int notifyId) {
        super(notifyId);
    }
}
