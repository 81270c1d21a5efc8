/*
 * Runs incoming start intents one at a time on a private worker thread named after the service.
 * onCreate starts a HandlerThread and binds a ServiceHandler to its looper. onStartCommand passes
 * each intent through onStart, which posts it as a message. The handler wraps a non-null intent in
 * a SafeIntent and calls the subclass's onHandleIntent on that thread in arrival order. onDestroy
 * quits the looper.
 */
package com.huawei.android.vsim.baseservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import com.huawei.skytone.framework.ability.log.Logger;

import com.huawei.skytone.framework.secure.SafeIntent;

import common.CastUtil;

public abstract class BaseVSimService extends Service {
    private volatile Looper looper;
    private volatile ServiceHandler serviceHandler;
    private String name;
    private boolean redeliverIntent;

    final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null intent, as after a restart with no pending intent, reaches onHandleIntent as
            // null.
            Intent intent = CastUtil.cast(msg.obj, Intent.class);
            Intent safeIntent = intent;
            if (safeIntent != null) {
                safeIntent = new SafeIntent(safeIntent);
            }
            BaseVSimService.this.onHandleIntent(safeIntent);
        }
    }

    public abstract void onHandleIntent(Intent intent);

    public BaseVSimService(String name) {
        super();
        this.name = name;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("IntentService[" + this.name + "]");
        thread.start();
        this.looper = thread.getLooper();
        // If no looper is obtained the handler stays null, and onStart then drops every intent.
        if (this.looper == null) {
            Logger.e("BaseVSimService", "Service Looper is null, exception !");
            return;
        }
        this.serviceHandler = new ServiceHandler(this.looper);
    }

    @Override // android.app.Service
    public void onStart(Intent intent, int startId) {
        if (this.serviceHandler != null) {
            Message msg = this.serviceHandler.obtainMessage();
            // The message carries startId in arg1 and the intent in obj.
            msg.arg1 = startId;
            msg.obj = intent;
            this.serviceHandler.sendMessage(msg);
        }
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // 3 is START_REDELIVER_INTENT and 2 is START_NOT_STICKY, so only a redelivering service
        // gets its last intent back after being killed.
        return this.redeliverIntent ? 3 : 2;
    }

    @Override // android.app.Service
    public void onDestroy() {
        if (this.looper != null) {
            this.looper.quit();
        }
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }
}
