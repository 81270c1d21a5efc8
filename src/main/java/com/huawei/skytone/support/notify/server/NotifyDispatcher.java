/*
 * Keeps one process-wide list of NotifyListener callbacks and passes each notification or dialog
 * event to all of them. Callers register through getInstance().addListener. Each dispatch method
 * walks the list in registration order and calls the matching callback with the same arguments.
 */
package com.huawei.skytone.support.notify.server;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Classname:       NotifyDispatcher
 * Description:     通知分发
 */
public class NotifyDispatcher {

    /**
     * 单例
     */
    private static final NotifyDispatcher instance = new NotifyDispatcher();

    /**
     * Copy-on-write list: each dispatch loop iterates a snapshot. A listener added during a
     * dispatch is not called for that event, and no ConcurrentModificationException is thrown.
     */
    private final List<NotifyListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * 获取单例
     *
     * @return 通知分发单例
     */
    public static NotifyDispatcher getInstance() {
        return instance;
    }

    public void addListener(NotifyListener notifyListener) {
        // Duplicates are found with equals via contains. The size is logged in finally, so it is
        // also printed on the early return.
        try {
            if (listeners.contains(notifyListener)) {
                return;
            }

            listeners.add(notifyListener);
        } finally {
            Logger.i("NotifyDispatcher", "addListener size:" + listeners.size());
        }
    }

    void dispatchNotificationAction(int notifyId, int type, Storable result) {
        // An exception thrown by one listener leaves this loop, so listeners after it do not
        // receive the event; the same holds for every dispatch method below.
        for (NotifyListener cb : listeners) {
            cb.onNotificationAction(notifyId, type, result);
        }
    }

    void dispatchNotificationShow(int notifyId, Storable result) {
        for (NotifyListener cb : listeners) {
            cb.onNotificationShow(notifyId, result);
        }
    }

    void dispatchDialogShow(int notifyId, Storable mApData) {
        for (NotifyListener cb : listeners) {
            cb.onDialogShow(notifyId, mApData);
        }
    }

    public void dispatchDialogDismiss(int notifyId, Storable paramBean) {
        for (NotifyListener cb : listeners) {
            cb.onDialogDismiss(notifyId, paramBean);
        }
    }

    public void dispatchDialogAction(int notifyId, int type, Storable storable) {
        for (NotifyListener cb : listeners) {
            cb.onDialogAction(notifyId, type, storable);
        }
    }

    /**
     * Concrete class with empty bodies, so a subclass overrides only the events it handles.
     */
    public static class NotifyListener {
        public void onNotificationAction(int notifyId, int type, Storable result) {
        }

        public void onNotificationShow(int notifyId, Storable result) {
        }

        public void onDialogShow(int notifyId, Storable result) {
        }

        public void onDialogDismiss(int notifyId, Storable paramBean) {
        }

        public void onDialogAction(int notifyId, int type, Storable storable) {
        }
    }
}
