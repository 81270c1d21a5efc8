/*
 * Runs every start intent on a single HandlerThread created in onCreate, so subclass handleIntent
 * calls run one at a time, off the main thread, in arrival order. onStartCommand forwards to
 * onStart, which wraps the intent and start id in a Message for the ServiceHandler. onDestroy
 * stops the looper and unregisters the Wi-Fi scan receiver through VSimManager.
 */
package com.huawei.android.vsim.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import o.VSimLogger;
import o.VSimManager;

/**
 * Base service that handles each start intent on its own worker thread.
 */
public abstract class BaseVSimService extends Service {
    private volatile Looper looper;
    private volatile ServiceHandler handler;
    private String name;
    private boolean redeliver;

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            handleIntent((Intent) msg.obj);
        }
    }

    public BaseVSimService(String name) {
        super();
        this.name = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("IntentService[" + name + "]");
        thread.start();
        looper = thread.getLooper();
        // getLooper waits until the thread's looper is ready and returns null only if the thread
        // is no longer alive; in that case the handler stays null and onStart drops every intent
        // without a trace.
        if (looper == null) {
            VSimLogger.error("BaseVSimService", "Service Looper is null, exception !");
            return;
        }
        handler = new ServiceHandler(looper);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.arg1 = startId;
            msg.obj = intent;
            handler.sendMessage(msg);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        return redeliver ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {

        if (looper != null) {
            // quit discards any messages still queued, so intents that have not been handled yet
            // are lost when the service is destroyed.
            looper.quit();
        }
        VSimLogger.warn("BaseVSimService", "service onDestroy, unregister the wifi scan results broadcast now!");
        VSimManager.getInstance().unregisterWifiScanReceiver();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * @param intent the intent to handle on the worker thread
     */
    protected abstract void handleIntent(Intent intent);
}
