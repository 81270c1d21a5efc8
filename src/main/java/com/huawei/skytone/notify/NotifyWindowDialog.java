/*
 * Window notify whose content is a BaseDialog: returning BaseDialog.class sends
 * NotifyDialogActivity down its dialog path, and needRepeatBell returning false keeps a recreated
 * activity silent.
 */
package com.huawei.skytone.notify;

import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ui.BaseDialog;

/**
 * 基于Dialog的Notify，泛型T均为BaseDialog
 *
 */
public abstract class NotifyWindowDialog<U extends Storable>
        extends NotifyWindow<BaseDialog, U> {
    protected NotifyWindowDialog(int id) {
        super(id);
    }

    @Override
    protected boolean needRepeatBell() {
        return false;
    }

    @Override
    public Class<BaseDialog> getNotifyClass() {
        return BaseDialog.class;
    }
}
