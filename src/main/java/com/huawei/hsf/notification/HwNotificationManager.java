/*
 * Static wrappers that run notification operations in a remote service reached through
 * HsfServiceCall. Each method builds an anonymous call bound to the INotificationManagerEx
 * descriptor. When it connects, onConnected turns the binder into a NotificationManagerEx. If that
 * yields null it sets an error result with status 4; otherwise it makes one remote call and sets a
 * status-0 result. The caller reads the value from the result returned by await(), and any
 * exception is logged and mapped to false or null.
 */
package com.huawei.hsf.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hsf.common.api.BooleanResult;
import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.common.api.Status;
import com.huawei.hsf.internal.HsfServiceCall;
import com.huawei.hsf.log.HsfLog;
import com.oem.android.hsf.notification.service.NotificationManagerEx;

import java.util.List;

public class HwNotificationManager {
    /**
     * Asks the service whether notifications are enabled for pkg under tagId and returns its
     * answer, or false if any step throws.
     */
    public static boolean areNotificationsEnabled(HsfApi api, final String pkg, final int tagId) {
        try {
            HsfServiceCall<BooleanResult> call = new HsfServiceCall<BooleanResult>(api, "com.oem.android.hsf.notification.service.INotificationManagerEx") {
                @Override
                protected void onConnected(IBinder binder) throws RemoteException {
                    HsfLog.info("HwNotificationManager", "areNotificationsEnabled pkg=" + pkg + " userId=" + tagId);
                    NotificationManagerEx nms = NotificationManagerEx.STUB.asInterface(binder);
                    // No remote call is made without a usable interface; the result carries status
                    // 4 and no value from the service.
                    if (nms == null) {
                        setResult(createErrorResult(new Status(4)));
                    } else {
                        setResult(new BooleanResult(new Status(0), nms.areNotificationsEnabled(pkg, tagId)));
                    }
                }

                @Override
                protected BooleanResult createErrorResult(Status status) {
                    return new BooleanResult(status);
                }
            };
            // The value comes from whichever result onConnected set; an exception from await or
            // getValue lands in the catch and yields false.
            return call.await().getValue();
        } catch (Exception e) {
            HsfLog.error("HwNotificationManager", "get notifications enabled exception.", e);
            return false;
        }
    }

    /**
     * Cancels notification notificationId of pkg under tagId.
     */
    public static boolean cancelNotification(HsfApi api, final String pkg, final int notificationId, final int tagId) {
        try {
            HsfServiceCall<BooleanResult> call = new HsfServiceCall<BooleanResult>(api, "com.oem.android.hsf.notification.service.INotificationManagerEx") {
                @Override
                protected void onConnected(IBinder binder) throws RemoteException {
                    HsfLog.info("HwNotificationManager", "deleteNotificationChannel pkg=" + pkg + " userId=" + tagId);
                    NotificationManagerEx nms = NotificationManagerEx.STUB.asInterface(binder);
                    BooleanResult booleanResult = null;
                    if (nms == null) {
                        booleanResult = createErrorResult(new Status(4));
                    } else {
                        // The remote cancel returns nothing, so true means only that it returned
                        // without throwing; a RemoteException leaves onConnected before setResult
                        // is reached.
                        nms.cancelNotification(pkg, notificationId, tagId);
                        booleanResult = new BooleanResult(new Status(0), true);
                    }
                    setResult(booleanResult);
                }

                @Override
                protected BooleanResult createErrorResult(Status status) {
                    return new BooleanResult(status);
                }
            };
            return call.await().getValue();
        } catch (Exception e) {
            HsfLog.error("HwNotificationManager", "delete notification channel exception: ", e);
            return false;
        }
    }

    /**
     * Registers the given channels for pkg under tagId and returns the boolean the service
     * reports.
     */
    public static boolean createNotificationChannels(HsfApi api, final String pkg, final int tagId, final List<NotificationChannel> channels) {
        try {
            HsfServiceCall<BooleanResult> call = new HsfServiceCall<BooleanResult>(api, "com.oem.android.hsf.notification.service.INotificationManagerEx") {
                @Override
                protected void onConnected(IBinder binder) throws RemoteException {
                    HsfLog.info("HwNotificationManager", "createNotificationChannels pkg=" + pkg + " userId=" + tagId);
                    NotificationManagerEx nms = NotificationManagerEx.STUB.asInterface(binder);
                    if (nms == null) {
                        setResult(createErrorResult(new Status(4)));
                    } else {
                        setResult(new BooleanResult(new Status(0), nms.createNotificationChannels(pkg, tagId, channels)));
                    }
                }

                @Override
                protected BooleanResult createErrorResult(Status status) {
                    return new BooleanResult(status);
                }
            };
            return call.await().getValue();
        } catch (Exception e) {
            HsfLog.error("HwNotificationManager", "create notification channel exception: ", e);
            return false;
        }
    }

    /**
     * Deletes one channel of pkg by channelId; unlike the other calls it passes no tagId.
     */
    public static boolean deleteNotificationChannel(HsfApi api, final String pkg, final String channelId) {
        try {
            HsfServiceCall<BooleanResult> call = new HsfServiceCall<BooleanResult>(api, "com.oem.android.hsf.notification.service.INotificationManagerEx") {
                @Override
                protected void onConnected(IBinder binder) throws RemoteException {
                    HsfLog.info("HwNotificationManager", "deleteNotificationChannel pkg=" + pkg + " userId=" + channelId);
                    NotificationManagerEx nms = NotificationManagerEx.STUB.asInterface(binder);
                    BooleanResult booleanResult = null;
                    if (nms == null) {
                        booleanResult = createErrorResult(new Status(4));
                    } else {
                        // As with cancel, true means only that this remote call did not throw.
                        nms.deleteNotificationChannel(pkg, channelId);
                        booleanResult = new BooleanResult(new Status(0), true);
                    }
                    setResult(booleanResult);
                }

                @Override
                protected BooleanResult createErrorResult(Status status) {
                    return new BooleanResult(status);
                }
            };
            return call.await().getValue();
        } catch (Exception e) {
            HsfLog.error("HwNotificationManager", "delete notification channel exception: ", e);
            return false;
        }
    }

    /**
     * Posts notification for pkg, returning true once the remote call returns.
     */
    public static boolean notify(HsfApi api, final String pkg, final int tagId, final int notificationId, final Notification notification) {
        try {
            HsfServiceCall<BooleanResult> call = new HsfServiceCall<BooleanResult>(api, "com.oem.android.hsf.notification.service.INotificationManagerEx") {
                @Override
                protected void onConnected(IBinder binder) throws RemoteException {
                    HsfLog.info("HwNotificationManager", "notify pkg=" + pkg + " userId=" + notificationId);
                    NotificationManagerEx nms = NotificationManagerEx.STUB.asInterface(binder);
                    BooleanResult booleanResult = null;
                    if (nms == null) {
                        booleanResult = createErrorResult(new Status(4));
                    } else {
                        // The remote notify takes notificationId before tagId, the reverse of this
                        // method's parameter order, so the two are swapped in position here.
                        nms.notify(pkg, notificationId, tagId, notification);
                        booleanResult = new BooleanResult(new Status(0), true);
                    }
                    setResult(booleanResult);
                }

                @Override
                protected BooleanResult createErrorResult(Status status) {
                    return new BooleanResult(status);
                }
            };
            return call.await().getValue();
        } catch (Exception e) {
            HsfLog.error("HwNotificationManager", "show notification exception: ", e);
            return false;
        }
    }

    /**
     * Reports whether the notification service interface can be obtained at all.
     */
    public static boolean isSupportHmsNc(HsfApi api) {
        try {
            HsfServiceCall<BooleanResult> call = new HsfServiceCall<BooleanResult>(api, "com.oem.android.hsf.notification.service.INotificationManagerEx") {
                @Override
                protected void onConnected(IBinder binder) {
                    NotificationManagerEx nms = NotificationManagerEx.STUB.asInterface(binder);
                    BooleanResult booleanResult = null;
                    if (nms == null) {
                        booleanResult = createErrorResult(new Status(4));
                    } else {
                        // No remote method is invoked, so obtaining a non-null interface is enough
                        // to report true; that is also why this onConnected declares no
                        // RemoteException.
                        booleanResult = new BooleanResult(new Status(0), true);
                    }
                    setResult(booleanResult);
                }

                @Override
                protected BooleanResult createErrorResult(Status status) {
                    return new BooleanResult(status);
                }
            };
            return call.await().getValue();
        } catch (Exception e) {
            HsfLog.error("HwNotificationManager", "get notifications isSupportHmsNc exception.", e);
            return false;
        }
    }

    /**
     * Fetches the channel channelId of pkg under tagId, or returns null if any step throws.
     */
    public static NotificationChannel getNotificationChannels(HsfApi api, final String pkg, final int tagId, final String channelId) {
        try {
            HsfServiceCall<NotificationResult> call = new HsfServiceCall<NotificationResult>(api, "com.oem.android.hsf.notification.service.INotificationManagerEx") {
                @Override
                protected void onConnected(IBinder binder) throws RemoteException {
                    NotificationManagerEx nms = NotificationManagerEx.STUB.asInterface(binder);
                    NotificationResult notificationResult = null;
                    if (nms == null) {
                        notificationResult = createErrorResult(new Status(4));
                    } else {
                        // The fourth argument is always passed as false.
                        NotificationChannel channelres = nms.getNotificationChannel(pkg, tagId, channelId, false);
                        // Return code 0 is stored alongside whatever channel the service returned.
                        notificationResult = new NotificationResult(0, channelres);
                    }
                    setResult(notificationResult);
                }

                // The status-only result holds a null channel, so getChannel below yields null
                // when the interface was unavailable.
                @Override
                protected NotificationResult createErrorResult(Status status) {
                    return new NotificationResult(status);
                }
            };
            return call.await().getChannel();
        } catch (Exception e) {
            HsfLog.error("HwNotificationManager", "get notification channel exception: ", e);
            return null;
        }
    }
}
