/*
 * Maps integer ids to the classes that implement each notification bar and each notify window, so
 * the notify framework can pick a class by id. Each call builds and returns a new SparseArray. Bar
 * ids fall between 100 and 132, and window ids between 200 and 216.
 */
package com.huawei.skytone.support.notify;

import android.util.SparseArray;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.notify.notification.NotifyWindow;
import com.huawei.skytone.notify.services.NotifyClassStoreService;
import com.huawei.skytone.support.notify.base.SimpleNotifyDialog;
import com.huawei.skytone.support.notify.base.SimpleProgressNotifyDialog;
import com.huawei.skytone.support.notify.impl.ArrivalAutoExecNotifyDialog;
import com.huawei.skytone.support.notify.impl.ArrivalPreOutboundNotification;
import com.huawei.skytone.support.notify.impl.ArrivalRunningNotification;
import com.huawei.skytone.support.notify.impl.AutoCloseInPreloadNotification;
import com.huawei.skytone.support.notify.impl.AutoCloseNotification;
import com.huawei.skytone.support.notify.impl.AutoCloseNotifyDialog;
import com.huawei.skytone.support.notify.impl.AutoExeFailNotification;
import com.huawei.skytone.support.notify.impl.BackCnReMarketingScreenLockNotification;
import com.huawei.skytone.support.notify.impl.BackCnReNotifyDialog;
import com.huawei.skytone.support.notify.impl.DepartureBeforeFlightNotifyDialog;
import com.huawei.skytone.support.notify.impl.DepartureBeforeGatewayNotifyDialog;
import com.huawei.skytone.support.notify.impl.DepartureBeforeNoTicketsNotifyDialog;
import com.huawei.skytone.support.notify.impl.DepartureBeforeRecommendNotification;
import com.huawei.skytone.support.notify.impl.DepartureBeforeScreenLockNotification;
import com.huawei.skytone.support.notify.impl.DepartureBeforeTryOutNotification;
import com.huawei.skytone.support.notify.impl.ManualVSimCloseNotification;
import com.huawei.skytone.support.notify.impl.ManualVSimCloseNotifyDialog;
import com.huawei.skytone.support.notify.impl.NewUserCardNotifyDialog;
import com.huawei.skytone.support.notify.impl.NewUserNotification;
import com.huawei.skytone.support.notify.impl.NewUserRecommendNotification;
import com.huawei.skytone.support.notify.impl.OutServiceVSimCloseNotification;
import com.huawei.skytone.support.notify.impl.OverseaProbabilityPredicationNotification;
import com.huawei.skytone.support.notify.impl.PreloadRenewalNotification;
import com.huawei.skytone.support.notify.impl.RenewalInUseDialog;
import com.huawei.skytone.support.notify.impl.ResidentNotification;
import com.huawei.skytone.support.notify.impl.RoamSwitchNotification;
import com.huawei.skytone.support.notify.impl.SlaveOverDueNotification;
import com.huawei.skytone.support.notify.impl.SmartAlertNotification;
import com.huawei.skytone.support.notify.impl.SmartCardNotifyDialog;
import com.huawei.skytone.support.notify.impl.SmartRecommendNotification;
import com.huawei.skytone.support.notify.impl.TravelCardNotifyDialog;
import com.huawei.skytone.support.notify.impl.TryOutAfterCommonNotification;
import com.huawei.skytone.support.notify.impl.TryOutAfterDialog;
import com.huawei.skytone.support.notify.impl.TryOutInUseNotification;
import com.huawei.skytone.support.notify.impl.TryOutNotification;
import com.huawei.skytone.support.notify.impl.UeFailedNotification;
import com.huawei.skytone.support.notify.impl.WifiApNotification;

/**
 * Registered as a local service under the name NotificationBarStoreService, exposed through the
 * NotifyClassStoreService interface.
 */
@HiveService(from = NotifyClassStoreService.class,
        type = HiveService.Type.LOCAL, name = "NotificationBarStoreService")
public class NotifyClassStoreServiceImpl implements NotifyClassStoreService {

    /**
     * Returns 25 bar entries. The ids 101, 103, 104, 115 and 123 to 126 have no entry, so a lookup
     * for them returns null from SparseArray.get.
     */
    @Override
    public SparseArray<Class<? extends NotificationBar>> getNotificationBars() {
        // A new array per call, so a caller that edits its result does not change what later
        // callers receive. SparseArray.put replaces an existing key, but every key written here is
        // distinct.
        SparseArray<Class<? extends NotificationBar>> actionArray = new SparseArray<>();

        // Entries are not written in key order; SparseArray keeps its keys sorted internally, so
        // iteration by index runs from 100 upward regardless.
        actionArray.put(129, WifiApNotification.class);
        actionArray.put(122, TryOutNotification.class);
        actionArray.put(121, TryOutInUseNotification.class);
        actionArray.put(127
                , TryOutAfterCommonNotification.class);
        actionArray.put(116
                , SmartRecommendNotification.class);
        actionArray.put(102, SmartAlertNotification.class);
        actionArray.put(108
                , SlaveOverDueNotification.class);
        actionArray.put(130
                , RoamSwitchNotification.class);
        actionArray.put(107
                , ResidentNotification.class);
        actionArray.put(113
                , PreloadRenewalNotification.class);
        actionArray.put(114
                , OverseaProbabilityPredicationNotification.class);
        actionArray.put(109
                , OutServiceVSimCloseNotification.class);
        actionArray.put(117
                , NewUserRecommendNotification.class);
        // Id 100 is the lowest bar id and the first key when the array is iterated by index.
        actionArray.put(100
                , NewUserNotification.class);
        actionArray.put(106
                , ManualVSimCloseNotification.class);
        actionArray.put(120
                , DepartureBeforeTryOutNotification.class);
        actionArray.put(119
                , DepartureBeforeScreenLockNotification.class);
        actionArray.put(118
                , DepartureBeforeRecommendNotification.class);
        actionArray.put(128
                , BackCnReMarketingScreenLockNotification.class);
        actionArray.put(105
                , AutoCloseNotification.class);
        actionArray.put(112
                , AutoCloseInPreloadNotification.class);
        actionArray.put(111
                , ArrivalRunningNotification.class);
        actionArray.put(110
                , ArrivalPreOutboundNotification.class);
        actionArray.put(131
                , AutoExeFailNotification.class);
        // Id 132 is the highest bar id written here.
        actionArray.put(132,
                UeFailedNotification.class);
        return actionArray;
    }

    /**
     * Returns 14 window entries. The ids 204, 205 and 210 have no entry and come back as null from
     * SparseArray.get.
     */
    @Override
    public SparseArray<Class<? extends NotifyWindow>> getNotifyWindows() {
        // Built fresh on each call in the same way as the bar map, so each caller owns its result.
        SparseArray<Class<? extends NotifyWindow>> notifyWindows = new SparseArray<>();

        notifyWindows.put(201,
                ArrivalAutoExecNotifyDialog.class);
        notifyWindows.put(206,
                AutoCloseNotifyDialog.class);
        notifyWindows.put(215,
                BackCnReNotifyDialog.class);

        notifyWindows.put(208,
                DepartureBeforeFlightNotifyDialog.class);
        notifyWindows.put(209,
                DepartureBeforeGatewayNotifyDialog.class);
        notifyWindows.put(214,
                DepartureBeforeNoTicketsNotifyDialog.class);
        notifyWindows.put(207,
                ManualVSimCloseNotifyDialog.class);
        notifyWindows.put(200, NewUserCardNotifyDialog.class);
        // DialogScreenLock checks this id against the remaining strategy time before showing a
        // cached dialog.
        notifyWindows.put(203, RenewalInUseDialog.class);
        notifyWindows.put(202, SmartCardNotifyDialog.class);
        notifyWindows.put(216,
                TravelCardNotifyDialog.class);
        notifyWindows.put(213, TryOutAfterDialog.class);
        // Ids 211 and 212 map to the base dialog classes from the notify base package rather than
        // to the specific dialogs in the impl package.
        notifyWindows.put(211, SimpleNotifyDialog.class);
        notifyWindows.put(212,
                SimpleProgressNotifyDialog.class);
        return notifyWindows;
    }
}
