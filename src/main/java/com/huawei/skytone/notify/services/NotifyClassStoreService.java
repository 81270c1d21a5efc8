package com.huawei.skytone.notify.services;

import android.util.SparseArray;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.notify.notification.NotifyWindow;

/**
 * Supplies the window and bar classes keyed by their integer ids, so callers can build instances
 * from an id.
 */
public interface NotifyClassStoreService extends IBaseHiveService {

    /**
     * get All NotifyWindow
     * @return all NotifyWindow
     */
    SparseArray<Class<? extends NotifyWindow>> getNotifyWindows();

    /**
     * get All NotificationBar
     * @return all NotificationBar
     */
    SparseArray<Class<? extends NotificationBar>> getNotificationBars();
}
