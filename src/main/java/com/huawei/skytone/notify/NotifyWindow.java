/*
 * Base for notifies shown in NotifyDialogActivity: type 2 routes them to the dialog server, and
 * show stamps NotifyMessage data with the current time first. The activity drives onCreate,
 * onResume, onPause, onAction and onDestroy with one shared data object. Create, action and
 * destroy become NotifyDispatcher dialog events, and the repeat-create flag makes onCreate skip
 * the show event on a recreated activity.
 */
package com.huawei.skytone.notify;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ui.BaseActivity;

/**
 * 基于Window的抽象Notify实现<br/>
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class NotifyWindow<T, U extends Storable>
        extends Notify<T, BaseActivity, U> {
    private static final String TAG = "NotifyWindow";
    // Also set by setRepeatCreate; the activity sets it true only when restored from saved state.
    public boolean isRepeatCreate = false;
    // Read by the activity through isPlayVibrate; true by default, so sound and vibration play
    // unless turned off.
    private boolean soundEnabled = true;
    private T data;

    protected NotifyWindow(int id) {
        super(id, 2);
    }

    public void setRepeatCreate(boolean b) {
        this.isRepeatCreate = b;
    }

    public void setPlayVibrate(boolean b) {
        this.soundEnabled = b;
    }

    public boolean isPlayVibrate() {
        return soundEnabled;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    protected T onCreate(BaseActivity context, final U data) {
        // Returns before dispatching, so listeners get a dialog-show event for a real show but not
        // for a recreation.
        if (isRepeatCreate) {
            Logger.w(TAG, "repeat create, ignore");
            return null;
        }

        // 显示事件分发
        NotifyDispatcher.getInstance().dispatchDialogShow(getId(), data);
        Logger.i(TAG, "onCreate, id:" + getId());
        // The base builds no content; the activity treats a null result as nothing to show.
        return null;
    }

    /**
     * Resume状态
     *
     * @param data 数据
     */
    protected void onResume(U data) {
        Logger.i(TAG, "onResume, id:" + getId());
    }

    /**
     * Pause状态
     *
     * @param data 数据
     */
    protected void onPause(U data) {
        Logger.i(TAG, "onPause, id:" + getId());
    }

    /**
     * 销毁
     *
     * @param data 数据
     */
    @Override
    protected void onDestroy(U data) {
        // 弹窗结束事件
        NotifyDispatcher.getInstance().dispatchDialogDismiss(getId(), data);
        Logger.i(TAG, "onDestroy, id:" + getId());
    }

    /**
     * Action事件
     *
     * @param actionType 动作类型
     * @param data       数据
     */
    @Override
    public void onAction(int actionType, U data) {
        // 弹窗动作事件
        NotifyDispatcher.getInstance().dispatchDialogAction(getId(), actionType, data);
        Logger.i(TAG, "onAction, id:" + getId() + " ,type:" + actionType);
    }

    /**
     * 是否需要响铃
     *
     * @return 返回结果
     */
    protected abstract boolean needRepeatBell();

    /**
     * 展示
     */
    @Override
    public void show(U data) {
        // Only NotifyMessage data gets a creation time; other data is passed on unchanged.
        final NotifyMessage notifyMessage = ClassCastUtils.cast(data, NotifyMessage.class);
        if (notifyMessage != null) {
            notifyMessage.setCreateTime(System.currentTimeMillis());
        }
        NotifyServer.getInstance().show(this, data);
    }

    /**
     * 移除
     */
    @Override
    public void dismiss() {
        // Goes through the provider lookup, so it has no effect unless this notify is registered
        // under its id.
        NotifyServer.getInstance().dismiss(getId());
    }
}
