package com.huawei.skytone.base.baseservice;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;

/**
 * BaseService inherited from Service for all service component in Skytone App
 *
 */
public abstract class BaseVSimService extends Service {
    private static final String TAG = "BaseVSimService";
    /**
     * Written on the main thread in onCreate and read by the worker, hence volatile.
     */
    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;
    private String mName;
    private boolean mRedelivery;

    public BaseVSimService(final String name) {
        super();
        mName = name;
    }

    /**
     * Sets intent redelivery preferences.  Usually called from the constructor
     * with your preferred semantics.
     *
     * <p>If enabled is true,
     * {@link #onStartCommand(Intent, int, int)} will return
     * {@link Service#START_REDELIVER_INTENT}, so if this process dies before
     * {@link #onHandleIntent(Intent)} returns, the process will be restarted
     * and the intent redelivered.  If multiple Intents have been sent, only
     * the most recent one is guaranteed to be redelivered.
     *
     * <p>If enabled is false (the default),
     * {@link #onStartCommand(Intent, int, int)} will return
     * {@link Service#START_NOT_STICKY}, and if the process dies, the Intent
     * dies along with it.
     */
    public void setIntentRedelivery(final boolean enabled) {
        mRedelivery = enabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One worker thread per service instance, so intents are handled one at a time in arrival
        // order.
        HandlerThread thread = new HandlerThread("IntentService[" + mName + "]");
        thread.start();

        // getLooper blocks until the started thread has prepared its looper; it returns null only
        // if the thread is not alive.
        mServiceLooper = thread.getLooper();
        // With no looper the handler stays null and onStart drops every intent.
        if (mServiceLooper == null) {
            LogX.e(TAG, "Service Looper is null, exception !");
            return;
        }
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        // A null handler means onCreate failed to get a looper; the intent is silently dropped and
        // the start id never stopped.
        if (mServiceHandler != null) {
            final Message msg = mServiceHandler.obtainMessage();
            msg.arg1 = startId;
            msg.obj = intent;
            mServiceHandler.sendMessage(msg);
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        onStart(intent, startId);
        // Returns START_NOT_STICKY unless redelivery was enabled, in which case an intent lost to
        // a process death is delivered again.
        return mRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Quitting the looper discards queued intents that were not yet handled.
        if (mServiceLooper != null) {
            mServiceLooper.quit();
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to
     * the same BaseVSimService, but it will not hold up anything else.
     *
     * @param intent The value passed to {@link android.content.Context#startService}.
     */
    protected abstract void onHandleIntent(final Intent intent);

    /**
     * 实现BaseVSimService线程类
     *
     */
    final class ServiceHandler extends Handler {
        public ServiceHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            // A message whose obj is not an Intent arrives here as null.
            final Intent intent = ClassCastUtils.cast(msg.obj, Intent.class);
            Intent safeIntent = null;
            if (intent != null) {
                // Wraps the intent so extras read by subclasses go through SuperSafeIntent.
                safeIntent = new SuperSafeIntent(intent);
            } else {
                // ignore this wrong thing
                safeIntent = intent;
            }
            // Subclasses must accept a null intent, which is passed through unwrapped.
            onHandleIntent(safeIntent);
        }
    }
}
