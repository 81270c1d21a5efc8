package com.huawei.skytone.support.notify.server;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.utils.ClassCastUtils;
import com.huawei.skytone.support.notify.message.NotifyMessage;

/**
 * 展示界面，如Dialog、提示框等。
 *
 * @param <U> the type of data.
 */
public abstract class NotifyDialog<U extends Storable>
        extends Notify<BaseDialog, BaseActivity, U> {
    /**
     * Read by NotifyDialogActivity to decide whether to play sound and vibrate when the dialog
     * shows.
     */
    private boolean soundEnabled = true;

    @Override
    protected BaseDialog onCreate(BaseActivity context, U storable) {
        return createDialog(context, storable);
    }

    /**
     * Create a NotifyDialog
     *
     * @param id the identify of current object.
     */
    protected NotifyDialog(int id) {
        // 展示类型：对话框
        super(id, 2);
    }

    /**
     * Optional set for ringing when a notice is displayed
     *
     * @param soundEnabled is true means enable ring when notify show.
     */
    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    /**
     * define is true means enable ring when notify show.
     *
     * @return boolean
     */
    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    /**
     * 创建一个Dialog
     *
     * @param context Activity
     * @param data    Data
     * @return Dialog
     */
    protected BaseDialog createDialog(
            BaseActivity context, U data) {
        // This base version only dispatches and returns null, which makes NotifyDialogActivity
        // finish. Subclasses must return a dialog.
        NotifyDispatcher.getInstance().dispatchDialogShow(getId(), data);

        Logger.info("NotifyDialog", "onCreate, id:" + getId());
        return null;
    }

    /**
     * the resume function of Activity onResume
     *
     * @param storable the data of current notifications.
     */
    protected void onResume(U storable) {
        // 回到顶层恢复对话框时的回调
        Logger.info("NotifyDialog", "onResume, id:" + getId());
    }

    /**
     * the pause function of Activity onPause
     *
     * @param storable the data of current notifications.
     */
    protected void onPause(U storable) {
        Logger.info("NotifyDialog", "onPause, id:" + getId());
    }

    @Override
    protected void onDestroy(Storable storable) {
        // This does not reset the shown flag; NotifyDialogActivity does that before it calls
        // onDestroy.
        NotifyDispatcher.getInstance().dispatchDialogDismiss(getId(), storable);
        // 对话框销毁事件的回调
        Logger.info("NotifyDialog", "onDestroy, id:" + getId());
    }

    @Override
    public void onAction(int action, Storable storable) {
        NotifyDispatcher.getInstance().dispatchDialogAction(getId(), action, storable);
        Logger.info("NotifyDialog", "onAction, id:" + getId() + " ,type:" + action);
    }

    @Override
    public void show(Storable storable) {
        NotifyMessage message = ClassCastUtils.cast(storable, NotifyMessage.class);
        if (message != null) {
            message.setCreateTime(System.currentTimeMillis());
        }

        // 发送给Server处理
        NotifyServer.getInstance().sendNotify(this, (U) storable);
    }

    @Override
    public void dismiss() {
        // For dialogs this becomes a local dismiss broadcast, which the activity receives if it is
        // alive.
        NotifyServer.getInstance().dismissNotification(getId());
    }
}
