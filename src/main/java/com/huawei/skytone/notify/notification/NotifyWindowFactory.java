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
 * 弹框信息保存类
 */
@Bean(age = -1)
public final class NotifyWindowFactory {

    private static final String TAG = "NotifyWindowFactory";

    /**
     * Live windows keyed by notify id.
     */
    private final SparseArray<NotifyWindow> windows = new SparseArray<>();

    /**
     * The id-to-class registry of the store service; an empty one when it has none.
     */
    private final SparseArray<Class<? extends NotifyWindow>> windowClasses = Optional
            .ofNullable(Hive.INST.route(NotifyClassStoreService.class).getNotifyWindows())
            .orElseGet(NotifyWindowFactory::emptyStore);

    /**
     * Instances come only from BeanFactory.
     */
    private NotifyWindowFactory() {
    }

    /**
     * 空的弹框类注册表
     *
     * @return empty store
     */
    public static SparseArray<Class<? extends NotifyWindow>> emptyStore() {
        // Logged each time the registry is missing. With an empty registry, getWindow returns null
        // for any id that is not already live.
        Logger.e(TAG, "No implement NotifyWindowClasses ");
        return new SparseArray<>();
    }

    static NotifyWindowFactory getInstance() {
        return BeanFactory.getBean(NotifyWindowFactory.class);
    }

    /**
     * Reuses a live window or creates one from its registered class. A failed creation is not
     * cached.
     */
    NotifyWindow getWindow(final int notifyId) {
        NotifyWindow window = windows.get(notifyId);
        if (window != null) {
            return window;
        }
        Class<? extends NotifyWindow> clazz = windowClasses.get(notifyId);
        if (clazz == null) {
            return null;
        }
        window = Reflect.newInstance(clazz);
        if (window != null) {
            windows.put(notifyId, window);
        }
        return window;
    }

    void addWindow(@NonNull final NotifyWindow window) {
        windows.put(window.getId(), window);
    }

    /**
     * Unlike getWindow, this never creates a window.
     */
    NotifyWindow findWindow(final int notifyId) {
        return windows.get(notifyId);
    }

    void removeWindow(final int notifyId) {
        windows.remove(notifyId);
    }

    @NonNull
    List<Integer> getIds() {
        // A copy of the ids, so callers may change it freely.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < windows.size(); i++) {
            list.add(windows.keyAt(i));
        }
        return list;
    }
}
