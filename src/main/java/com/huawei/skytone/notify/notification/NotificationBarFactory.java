/*
 * Caches one NotificationBar per notification id for the service and the receiver. The id-to-class
 * map is read once from NotifyClassStoreService through Hive. getBar creates a bar by reflection
 * on its first request, while findBar only looks in the cache. Bars leave the cache through
 * removeBar or clearBars.
 */
package com.huawei.skytone.notify.notification;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.reflect.Reflect;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.notify.services.NotifyClassStoreService;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * 状态栏信息保存类
 */
@Bean(age = -1)
public final class NotificationBarFactory {

    private static final String TAG = "NotificationBarFactory";

    private final SparseArray<NotificationBar> bars = new SparseArray<>();;
    /**
     * If the store service gives null, createEmptyBarClasses supplies an empty map and logs an
     * error.
     */
    private final SparseArray<Class<? extends NotificationBar>> barClasses = Optional
            .ofNullable(Hive.INST.route(NotifyClassStoreService.class).getNotificationBars())
            .orElseGet(NotificationBarFactory::createEmptyBarClasses);

    private NotificationBarFactory() {
    }

    public static SparseArray<Class<? extends NotificationBar>> createEmptyBarClasses() {
        Logger.e(TAG, "No implement NotificationBarClasses ");
        return new SparseArray<>();
    }

    static NotificationBarFactory getInstance() {
        return BeanFactory.getBean(NotificationBarFactory.class);
    }

    NotificationBar getBar(final int notifyId) {
        NotificationBar bar = bars.get(notifyId);
        if (bar != null) {
            return bar;
        }

        // On a cache miss, a bar is instantiated from the registered class for that id. The
        // result is stored only when it is not null.
        bar = Reflect.newInstance(barClasses.get(notifyId));
        if (bar != null) {
            bars.put(notifyId, bar);
        }
        return bar;
    }

    void addBar(@NonNull final NotificationBar bar) {
        // An instance already cached for the id is kept; a second instance with the same id is not
        // stored.
        if (bars.get(bar.getId()) == null) {
            bars.put(bar.getId(), bar);
        }
    }

    void removeBar(final int notifyId) {
        bars.remove(notifyId);
    }

    void clearBars() {
        bars.clear();
    }

    @NonNull
    List<Integer> getDismissibleIds() {
        // A fresh list is returned, so callers may change it or dismiss bars while walking it.
        List<Integer> list = new ArrayList<>();
        int size = bars.size();
        for (int i = 0; i < size; i++) {
            int key = bars.keyAt(i);
            NotificationBar bar = bars.get(key);
            if (!bar.isOngoing()) {
                list.add(bar.getId());
            }
        }
        return list;
    }

    /**
     * Unlike getBar, this never creates a bar, so it tells whether one is currently held.
     */
    NotificationBar findBar(final int notifyId) {
        return bars.get(notifyId);
    }
}
