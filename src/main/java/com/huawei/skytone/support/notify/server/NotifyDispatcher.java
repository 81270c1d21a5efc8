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
     * CopyOnWriteArrayList lets dispatch loops iterate a snapshot, so a listener added during a
     * dispatch is neither seen by that pass nor causes a ConcurrentModificationException.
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

    /**
     * Duplicates are ignored so a listener registered twice still gets each event once; the size
     * is logged even on that early return because the log sits in finally.
     */
    public void addListener(NotifyListener notifyListener) {
        try {
            if (listeners.contains(notifyListener)) {
                return;
            }

            listeners.add(notifyListener);
        } finally {
            Logger.i("NotifyDispatcher", "addListener size:" + listeners.size());
        }
    }

    /**
     * Listeners run in registration order on the caller's thread; an exception from one stops
     * delivery to the rest.
     */
    void dispatchAdded(int notifyId, int type, Storable result) {
        for (NotifyListener cb : listeners) {
            cb.onAdded(notifyId, type, result);
        }
    }

    void dispatchRemoved(int notifyId, Storable result) {
        for (NotifyListener cb : listeners) {
            cb.onRemoved(notifyId, result);
        }
    }

    void dispatchUpdated(int notifyId, Storable mApData) {
        for (NotifyListener cb : listeners) {
            cb.onUpdated(notifyId, mApData);
        }
    }

    public void dispatchShown(int notifyId, Storable paramBean) {
        for (NotifyListener cb : listeners) {
            cb.onShown(notifyId, paramBean);
        }
    }

    public void dispatchReplaced(int notifyId, int type, Storable storable) {
        for (NotifyListener cb : listeners) {
            cb.onReplaced(notifyId, type, storable);
        }
    }

    /**
     * All callbacks are empty, so a subclass overrides only the events it cares about.
     */
    public static class NotifyListener {
        public void onAdded(int notifyId, int type, Storable result) {
        }

        public void onRemoved(int notifyId, Storable result) {
        }

        public void onUpdated(int notifyId, Storable result) {
        }

        public void onShown(int notifyId, Storable paramBean) {
        }

        public void onReplaced(int notifyId, int type, Storable storable) {
        }
    }
}
