/*
 * Notification dialog configured like a builder. Setters and click registrations store a title, a
 * message, three button labels with their actions, and an optional custom view. onCreate copies
 * all of them into a new SimpleDialog each time the notify framework creates the dialog. show()
 * submits it with an empty NullNotifyMessage, since all content lives in the fields, and vibration
 * is turned off at construction.
 */
package com.huawei.skytone.support.notify.base;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.ui.SimpleDialog;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.NullNotifyMessage;
import com.huawei.skytone.notify.notification.NotifyDialog;
import com.huawei.skytone.support.R;

/**
 * A dialog which is used to show by NotifyWindow Service
 *
 */
public class SimpleNotifyDialog extends NotifyDialog<NullNotifyMessage> {
    private static final String TAG = "SimpleNotifyDialog";
    /**
     * volatile makes each write visible to whichever thread later runs onCreate. The fields are
     * not updated together atomically, so a concurrent onCreate can see a mix of old and new
     * values.
     */
    private volatile CharSequence title;
    private volatile CharSequence message;

    private volatile CharSequence positive;
    private volatile CharSequence negative;
    private volatile CharSequence neutral;

    private volatile BaseDialog.OnAction onPositiveClickAction;
    private volatile BaseDialog.OnAction onNegativeClickAction;
    private volatile BaseDialog.OnAction onNeutralClickAction;

    private volatile View view;

    public SimpleNotifyDialog() {
        super(211);
        setPlayVibrate(false);
    }

    /**
     * The action is only stored here; it takes effect in the next onCreate.
     */
    public void onPositiveClick(BaseDialog.OnAction action) {
        onPositiveClickAction = action;
    }

    public void onNegativeClick(BaseDialog.OnAction action) {
        onNegativeClickAction = action;
    }

    public void onNeutralClick(BaseDialog.OnAction action) {
        onNeutralClickAction = action;
    }

    /**
     * Set Title.
     *
     * @param title title.
     */
    public SimpleNotifyDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * Set message.
     *
     * @param message message.
     */
    public SimpleNotifyDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public SimpleNotifyDialog setPositive(CharSequence positive) {
        this.positive = positive;
        return this;
    }

    public SimpleNotifyDialog setNegative(CharSequence negative) {
        this.negative = negative;
        return this;
    }

    public SimpleNotifyDialog setNeutral(CharSequence neutral) {
        this.neutral = neutral;
        return this;
    }

    public SimpleNotifyDialog setView(View view) {
        this.view = view;
        return this;
    }

    public void show() {
        super.show(new NullNotifyMessage());
    }

    @Override
    public BaseDialog onCreate(BaseActivity activity, NullNotifyMessage param, boolean isActivityAlive) {
        // 添加View之前，如果View已有parent则移除
        if (view != null && view.getParent() != null) {
            Logger.d(TAG, "remove view");
            // A View can have only one parent, so it must be detached before a new dialog can hold
            // it. removeAllViews clears every child of that parent, not just this view.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            viewGroup.removeAllViews();
        }
        // A fresh SimpleDialog is built on every call, so changes made through the setters after
        // one showing apply to the next one.
        SimpleDialog simpleDialog = new SimpleDialog();
        simpleDialog.setMessage(message);
        simpleDialog.setTitle(title);
        simpleDialog.setPositive(positive);
        simpleDialog.setPositiveTextColor(ResUtils.getColor(R.color.emui_skytone_color));
        simpleDialog.setNegativeTextColor(ResUtils.getColor(R.color.emui_skytone_color));
        simpleDialog.setNegative(negative);
        simpleDialog.setNeutral(neutral);
        simpleDialog.onPositiveClick(onPositiveClickAction);
        simpleDialog.onNeutralClick(onNeutralClickAction);
        simpleDialog.onNegativeClick(onNegativeClickAction);
        simpleDialog.setView(view);
        return simpleDialog;
    }
}
