package com.huawei.skytone.notify.services;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.notify.notification.NotificationBar;

import java.util.List;

/**
 * Service that shows and hides notification bars, addressed by instance or by integer id.
 */
public interface NotificationBarService extends IBaseHiveService {

    /**
     * Show the NotificationBar.
     * @param nb The notification that interested.
     * @param params The params that used to draw the content of this
     *        NotificationBar.
     * @return true show success. Otherwise, false.
     */
    boolean show(NotificationBar nb, Storable params);

    /**
     * Shows the bar registered under this id rather than a given instance; returns true only if it
     * was shown.
     */
    boolean showById(int id, Storable params);

    /**
     * Hide the interested NotificationBar.
     * @param id The specified id to operation.
     */
    void dismiss(int id);

    /**
     * Hides every bar, residents included, unlike dismissNonresidents.
     */
    void dismissAll();

    /**
     * Dismiss the NotificationBar except residents.
     */
    void dismissNonresidents();

    /**
     * Check whether the specific NotificationBar is holding the screen or not.
     * Possible return values:
     *    true: The specific NotificationBar is holding the screen.
     *   false: Cannot find the specific NotificationBar instance holding the screen.
     * @param id The specific NotificationBar.
     */
    boolean isShown(int id);

    /**
     * Dismiss the specific NotificationBar with the given action.
     * @param id The specific NotificationBar id.
     * @param action Should be the actions provided by NotificationBar.
     */
    void dismissAction(int id, int action);

    /**
     * Hides every bar whose id is not in excludeIdList.
     */
    void dismissAllExclude(List<Integer> excludeIdList);
}
