package com.huawei.skytone.notify;

/**
 * Notification 相关操作接口,一般来说自己定义的Notify都需要实现
 * 不过对于#{@link NotificationBar} #{@link NotifyWindow} 定义为代理的角色.
 */
public interface NotifyActionInterface {
    /**
     * 展示方法.
     */
    void show();

    /**
     * 进程在被销毁或者,通知被替换等其它任何需要直接移除通知的时候,就关闭就好,不要做相关的埋点之类的操作.
     */
    void onDismiss();

    /**
     * 当收到用户的主动操作,进行通知的消除.
     *
     * @param actionType Notification操作类型
     * @see ActionType
     */
    void onDismiss(int actionType);
}
