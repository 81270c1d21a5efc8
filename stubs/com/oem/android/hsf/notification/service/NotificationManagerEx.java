// Stand-in for the HSF notification service interface com.oem.android.hsf.notification.service.NotificationManagerEx
// (ROM service API). STUB.asInterface gives the service only when the binder holds it locally; no such service runs
// here, so callers get null and report the error status.
package com.oem.android.hsf.notification.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface NotificationManagerEx extends IInterface {
    String DESCRIPTOR = "com.oem.android.hsf.notification.service.INotificationManagerEx";

    boolean areNotificationsEnabled(String pkg, int userId) throws RemoteException;

    void cancelNotification(String pkg, int notificationId, int userId) throws RemoteException;

    boolean createNotificationChannels(String pkg, int userId, List<NotificationChannel> channels)
        throws RemoteException;

    void deleteNotificationChannel(String pkg, String channelId) throws RemoteException;

    void notify(String pkg, int notificationId, int userId, Notification notification) throws RemoteException;

    NotificationChannel getNotificationChannel(String pkg, int userId, String channelId, boolean includeDeleted)
        throws RemoteException;

    class STUB {
        public static NotificationManagerEx asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here; generated AIDL asInterface wraps it in a proxy.
            return local instanceof NotificationManagerEx ? (NotificationManagerEx) local : null;
        }
    }
}
