/*
 * Window notify whose content is a View that becomes the activity's content; View.class selects
 * that path in NotifyDialogActivity, and needRepeatBell false means no sound after recreation.
 */
package com.huawei.skytone.notify;

import android.view.View;

import com.huawei.skytone.framework.ability.persistance.Storable;

/**
 * 基于View的Notify，泛型T均为View
 */
public abstract class NotifyWindowView<U extends Storable>
        extends NotifyWindow<View, U> {

    protected NotifyWindowView(int id) {
        super(id);
    }

    @Override
    protected boolean needRepeatBell() {
        return false;
    }

    @Override
    public Class<View> getNotifyClass() {
        return View.class;
    }
}
