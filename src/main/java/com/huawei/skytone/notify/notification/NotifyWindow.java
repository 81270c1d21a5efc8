package com.huawei.skytone.notify.notification;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.notify.NotifyUtil;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.notify.services.NotifyWindowService;

/**
 * 弹框封装: 由NotifyWindowService在UI进程的宿主Activity中创建并显示
 *
 * @param <T> 窗口类型(BaseDialog或View)
 * @param <U> 数据模型
 */
public abstract class NotifyWindow<T, U extends Storable> {
    private static final String TAG = "NotifyWindow";

    private final int id;

    private U data;

    private long createTime;

    /**
     * Defaults to ringing and vibrating. The host skips this when it is re-created.
     */
    private boolean isPlayVibrate = true;

    /**
     * Volatile because isShown reads it without a lock.
     */
    private volatile boolean isShown;

    /**
     * 构造
     *
     * @param id 弹框id
     */
    public NotifyWindow(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Package-private, so only the service and host in this package set the display state.
     */
    NotifyWindow<T, U> setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public U getData() {
        return data;
    }

    NotifyWindow<T, U> setData(U data) {
        this.data = data;
        return this;
    }

    public boolean isShown() {
        return isShown;
    }

    NotifyWindow<T, U> setShown(boolean isShown) {
        this.isShown = isShown;
        return this;
    }

    /**
     * 设置显示时是否响铃振动
     *
     * @param isPlayVibrate 是否响铃振动
     * @return this
     */
    public NotifyWindow<T, U> setPlayVibrate(boolean isPlayVibrate) {
        this.isPlayVibrate = isPlayVibrate;
        return this;
    }

    public boolean isPlayVibrate() {
        return isPlayVibrate;
    }

    /**
     * 创建窗口
     *
     * @param activity 宿主Activity
     * @param data 数据
     * @param isReuse 宿主重建时为true(已显示过)
     * @return BaseDialog或View
     */
    public abstract T onCreate(BaseActivity activity, U data, boolean isReuse);

    /**
     * 宿主Resume
     *
     * @param data 数据
     */
    protected void onResume(U data) {
        Logger.i(TAG, "onResume, id:" + id);
    }

    /**
     * 宿主Pause
     *
     * @param data 数据
     */
    protected void onPause(U data) {
        Logger.i(TAG, "onPause, id:" + id);
    }

    /**
     * 窗口销毁
     *
     * @param data 数据
     */
    protected void onDestroy(U data) {
        Logger.i(TAG, "onDestroy, id:" + id);
        // A subclass that overrides this must call super, or isShown stays true after the window
        // is gone.
        setShown(false);
    }

    /**
     * 窗口动作事件, 派发给订阅者
     *
     * @param actionType 动作类型
     * @param data 数据
     */
    protected void onAction(int actionType, U data) {
        Logger.i(TAG, "onAction, id:" + id + ", type:" + actionType);
        // The event carries the id and the time of this display.
        postEvent(NotifyWindowEvent.ofAction(id, data, actionType, createTime));
    }

    /**
     * 派发弹框事件
     *
     * @param event 事件
     */
    protected final void postEvent(NotifyWindowEvent event) {
        NotifyUtil.postEvent(event);
    }

    /**
     * 显示
     *
     * @param data 数据
     */
    public void show(U data) {
        // Delegates to NotifyWindowService, which runs in the UI process.
        Hive.INST.route(NotifyWindowService.class).show(this, data);
    }

    /**
     * 移除
     */
    public void dismiss() {
        // Only broadcasts the id, so every host showing this id closes.
        Hive.INST.route(NotifyWindowService.class).dismiss(id);
    }
}
