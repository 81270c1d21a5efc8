/*
 * Builds a registry that maps each notification id to the Notify object handling it, keyed by the
 * id each Notify reports from getId(). The constructor registers every handler once. Lookups
 * through get or findNotify return the registered handler, or a shared placeholder that only logs
 * warnings when the id is unknown. Because of that fallback, callers get a non-null Notify for any
 * id and can call show, dismiss or onAction without a null check.
 */
package com.huawei.skytone.support.notify;

import android.util.SparseArray;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.notify.Notify;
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
 * Extends the raw SparseArray, so stored values are untyped and findNotify casts them to Notify on
 * the way out.
 */
class Notifies extends SparseArray {

    /**
     * Placeholder returned for ids with no registered handler, built with id -1. Its callbacks log
     * a warning and do nothing else. Methods with a result return null, except newData, which
     * returns an empty Storable.
     */
    private static final Notify NULL_NOTIFY = new Notify(-1, 0) {
        @Override
        public Object onCreate(Object extData, Storable s) {
            Logger.w(Notifies.TAG, "NullNotify onCreate");
            return null;
        }

        @Override
        public void onDestroy(Storable s) {
            Logger.w(Notifies.TAG, "NullNotify onDestroy");
        }

        @Override
        public void onAction(int id, Storable s) {
            Logger.w(Notifies.TAG, "NullNotify onAction");
        }

        @Override
        public Storable newData(String data) {
            Logger.w(Notifies.TAG, "NullNotify newData");
            // Returns a Storable rather than null, so callers that store or restore data from
            // newData do not hit a null reference. Its store gives null and restore ignores its
            // input.
            return new Storable() {
                @Override
                public String store() {
                    return null;
                }

                @Override
                public void restore(String s) {

                }
            };
        }

        @Override
        public void show(Storable param) {
            Logger.w(Notifies.TAG, "NullNotify Show");
        }

        @Override
        public void dismiss() {
            Logger.w(Notifies.TAG, "NullNotify dismiss");
        }

        @Override
        public Class getNotifyClass() {
            return null;
        }
    };

    /**
     * A compile-time constant, so its use inside NULL_NOTIFY, which is initialized earlier in the
     * class, already sees this value.
     */
    private static final String TAG = "Notifies";

    /**
     * Overrides the one-argument SparseArray get so that a missing id yields NULL_NOTIFY instead
     * of null, and every lookup goes through findNotify's logging.
     */
    @Override
    public Object get(int id) {
        return findNotify(id);
    }

    /**
     * Registers each supported handler. SparseArray put replaces an existing entry, so if two
     * handlers reported the same id, the one added later would be the one returned.
     */
    Notifies() {
        addNotify(new AutoCloseNotification());
        addNotify(new AutoCloseNotifyDialog());
        addNotify(new SlaveOverDueNotification());
        addNotify(new ManualVSimCloseNotification());
        addNotify(new ManualVSimCloseNotifyDialog());
        addNotify(new SmartAlertNotification());
        addNotify(new ResidentNotification());
        addNotify(new NewUserNotification());
        addNotify(new NewUserCardNotifyDialog());
        addNotify(new ArrivalAutoExecNotifyDialog());
        addNotify(new SmartCardNotifyDialog());
        addNotify(new RenewalInUseDialog());
        addNotify(new TryOutAfterDialog());
        addNotify(new DepartureBeforeFlightNotifyDialog());
        addNotify(new DepartureBeforeGatewayNotifyDialog());
        addNotify(new OutServiceVSimCloseNotification());
        addNotify(new SimpleNotifyDialog());
        addNotify(new SimpleProgressNotifyDialog());
        addNotify(new ArrivalPreOutboundNotification());
        addNotify(new ArrivalRunningNotification());
        addNotify(new AutoCloseInPreloadNotification());
        addNotify(new PreloadRenewalNotification());
        addNotify(new OverseaProbabilityPredicationNotification());
        addNotify(new SmartRecommendNotification());
        addNotify(new NewUserRecommendNotification());
        addNotify(new DepartureBeforeRecommendNotification());
        addNotify(new DepartureBeforeScreenLockNotification());
        addNotify(new DepartureBeforeTryOutNotification());
        addNotify(new TryOutInUseNotification());
        addNotify(new TryOutAfterCommonNotification());
        addNotify(new TryOutNotification());
        addNotify(new DepartureBeforeNoTicketsNotifyDialog());
        addNotify(new BackCnReNotifyDialog());
        addNotify(new BackCnReMarketingScreenLockNotification());
        addNotify(new WifiApNotification());
        addNotify(new RoamSwitchNotification());
        addNotify(new TravelCardNotifyDialog<>());
        addNotify(new AutoExeFailNotification());
        addNotify(new UeFailedNotification());
    }

    /**
     * Logs an unknown id before the lookup, then uses the two-argument get with NULL_NOTIFY as the
     * default. That form is not overridden here, so it does not recurse into get(int). For
     * example, an id that was never registered logs a warning and returns NULL_NOTIFY.
     */
    public Notify findNotify(int id) {
        if (indexOfKey(id) < 0) {
            Logger.w(TAG, "no support NotifyId:" + id);
        }
        return (Notify) super.get(id, NULL_NOTIFY);
    }

    /**
     * Keys the handler by its own getId() value, so the id a handler reports must be the one
     * callers pass to findNotify.
     */
    private void addNotify(Notify notify) {
        put(notify.getId(), notify);
    }

}
