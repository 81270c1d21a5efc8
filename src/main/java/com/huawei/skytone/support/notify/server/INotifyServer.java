package com.huawei.skytone.support.notify.server;

import com.huawei.skytone.framework.ability.persistance.Storable;

/**
 * One implementation per display kind: status bar notification or dialog activity.
 */
interface INotifyServer {

    /**
     * show notify
     *
     * @param notify   Notify
     * @param storable Storable
     * @return boolean result
     */
    boolean show(Notify notify, Storable storable);

    /**
     * cancel all notify
     *
     * @return boolean result
     */
    boolean cancelAll();

    /**
     * cancel the specified notify
     *
     * @param notifyId int
     * @return boolean result
     */
    boolean cancel(int notifyId);
}
