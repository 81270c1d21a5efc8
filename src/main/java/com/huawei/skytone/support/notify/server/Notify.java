package com.huawei.skytone.support.notify.server;

import com.huawei.skytone.framework.ability.persistance.Storable;

/**
 * 通知
 *
 * @param <T> 展示界面或通知类型，如Dialog
 * @param <U> 对象上下文
 * @param <V> 传递的对象类型
 */
public abstract class Notify<T, U, V extends Storable> {
    /**
     * The id must be unique across notifies, because it is the lookup key in NotifyServer and the
     * system notification id.
     */
    private final int id;
    /**
     * 1 means notification and 2 means dialog, as set by the subclass constructors.
     */
    private final int type;
    /**
     * Volatile, because this is written from the receiver's worker thread and the UI thread.
     */
    private volatile boolean shown;

    private volatile boolean ongoing;

    /**
     * 通知展示类型
     */
    public interface Type {
    }

    /**
     * 通知实例化
     *
     * @param id   Notify Id
     * @param type Notify type
     */
    protected Notify(int id, int type) {
        this.id = id;
        this.type = type;
    }

    /**
     * true means can't be cleared
     */
    public boolean isOngoing() {
        // When this is true, Notification.onAction does not dismiss on actions 0 and 100.
        return ongoing;
    }

    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }

    /**
     * get the notify type
     *
     * @return int
     */
    public int getType() {
        return type;
    }

    /**
     * get the notify id
     *
     * @return int
     */
    public int getId() {
        return id;
    }

    /**
     * @return true means current notify is show
     */
    public boolean isShown() {
        return shown;
    }

    /**
     * set the Shown status
     *
     * @param shown boolean
     */
    protected void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * create Notify's data
     *
     * @param message stored data
     * @return data
     */
    protected abstract V loadStorable(String message);

    /**
     * 根据提供的上下文，构造实例对象
     *
     * @param context  the context of current context
     * @param storable the data of current object.
     * @return the new instance of current notification.
     */
    protected abstract T onCreate(U context, V storable);

    /**
     * the function will is user action
     *
     * @param action   the action of user use.
     * @param storable the data of current notifications.
     */
    protected abstract void onAction(int action, V storable);

    /**
     * the function will is destroy of current notification.
     *
     * @param storable is the data of current notifications.
     */
    protected abstract void onDestroy(V storable);

    /**
     * show the Notify
     *
     * @param storable Data
     */
    public abstract void show(V storable);

    /**
     * dismiss the Notify
     */
    public abstract void dismiss();
}
