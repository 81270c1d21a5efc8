package com.huawei.skytone.notify.services;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.notify.notification.NotifyWindow;

/**
 * Service that shows and hides notify windows by instance or by integer id; each show returns
 * whether it succeeded.
 */
public interface NotifyWindowService extends IBaseHiveService {

    /**
     * Show the window.
     * @param win The window that about to show.
     * @param params The params that used to draw the content of this window.
     * @return true if it is show ok. false for show failed.
     */
    boolean show(NotifyWindow win, Storable params);

    /**
     * Show the window.
     * @param id The specified id to show.
     * @param params The params that used to draw the content of this window.
     * @return true if it is show ok. false for show failed.
     */
    boolean showById(int id, Storable params);

    /**
     * Hide the interested window.
     * @param id The specified id to operation.
     */
    void dismiss(int id);

    /**
     * Hide all windows.
     */
    void dismissAll();

    /**
     * Check whether the specific Window is show or not.
     * Possible return values:
     *    true: The specific Window is show.
     *   false: Cannot find the specific Window or it is dismissed.
     * @param id The specific Window.
     */
    boolean isShown(int id);
}
