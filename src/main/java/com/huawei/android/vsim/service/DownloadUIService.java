/*
 * Runs download work as a foreground service: every start command builds a NotificationHelper,
 * promotes the service to the foreground with its notification, starts the DownloadController
 * singleton, and then returns the default start result.
 */
package com.huawei.android.vsim.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import o.DownloadController;
import o.NotificationHelper;

public class DownloadUIService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationHelper notificationHelper = new NotificationHelper();
        startForeground(notificationHelper.getNotificationId(), notificationHelper.getNotification());
        DownloadController.getInstance().start();
        return super.onStartCommand(intent, flags, startId);
    }
}
