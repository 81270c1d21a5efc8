/*
 * Serializes location update requests and listener removals onto one background HandlerThread and
 * forwards them to the shared FusedLocationManager. Callers post through requestUpdate or
 * removeLocationListener. Each call builds a message carrying a WrapperMsgRequestObject.
 * handleMessage runs on the worker looper, unwraps the object and calls the manager. The single
 * instance creates and starts the thread in its constructor, so messages can be sent as soon as
 * getInstance returns. clear() stops the worker and drops all listeners directly; messages sent
 * after that are not delivered.
 */
package com.huawei.android.vsim.logic.location;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hicloud.location.FusedLocationListener;
import com.huawei.hicloud.location.FusedLocationManager;
import com.huawei.hicloud.location.FusedLocationRequest;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;

/**
 * 定位获取门面
 *
 */

public class LocationFacadeManager implements Handler.Callback {
    private static final String TAG = "LocationFacade";
    private static final int MSG_NO_POWER_REQUEST= 1;
    private static final int MSG_POWER_REQUEST= 2;
    private static final int MSG_REMOVE_REQUEST= 3;
    /**
     * Created eagerly when the class is initialized, so the worker thread starts on first use of
     * the class, not on first request.
     */
    private static final LocationFacadeManager INSTANCE = new LocationFacadeManager();
    private FusedLocationManager mFusedLocationManager;
    private HandlerThread mHandlerThread;

    /**
     * Bound to mHandlerThread's looper. It stays null only when no looper could be obtained;
     * removeLocationListener then logs and returns.
     */
    private Handler mWorkHandler;

    public static LocationFacadeManager getInstance() {
        return INSTANCE;
    }

    private LocationFacadeManager() {
        mFusedLocationManager = FusedLocationManager.getInstance(ContextUtils.getApplicationContext());
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();

        // getLooper waits until the started thread has prepared its looper, and returns null if
        // the thread is no longer alive.
        Looper looper = mHandlerThread.getLooper();
        if (looper != null) {
            mWorkHandler = new Handler(looper, this);
        } else {
            LogX.e(TAG, "looper is null");
        }
    }

    /**
     * request
     */
    public void requestUpdate(@NonNull FusedLocationRequest request, @NonNull FusedLocationListener locationListener) {
        requestUpdateInner(request, locationListener);
    }

    private void requestUpdateInner(@NonNull FusedLocationRequest request, @NonNull FusedLocationListener locationListener) {
        // Requests are split into two message kinds by priority: 103 goes to MSG_NO_POWER_REQUEST,
        // and every other value goes to MSG_POWER_REQUEST.
        int msg = MSG_POWER_REQUEST;
        if (request.getPriority() == 103) {
            msg = MSG_NO_POWER_REQUEST;
        }

        // Dropping a still-queued message of the same kind means only the newest request of that
        // kind reaches the manager. For example, two quick priority-103 calls made before the
        // worker runs give one requestUpdate, with the second request and listener.
        mWorkHandler.removeMessages(msg);
        Message message = mWorkHandler.obtainMessage(msg, new WrapperMsgRequestObject(request, locationListener));
        mWorkHandler.sendMessage(message);
    }

    /**
     * Quits the worker looper, which discards its pending messages, then removes every listener on
     * the calling thread instead of through the queue.
     */
    public void clear() {
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }

        if (mFusedLocationManager != null) {
            mFusedLocationManager.removeAllListeners();
        }
    }

    public void removeLocationListener(FusedLocationListener listener) {

        if (mWorkHandler == null) {
            LogX.e(TAG, "mWorkHandler is null");
            return;
        }

        // Removals are not de-duplicated and queue behind pending requests, so a request posted
        // earlier is applied before this removal.
        Message message = mWorkHandler.obtainMessage(
                MSG_REMOVE_REQUEST, new WrapperMsgRequestObject(listener));
        mWorkHandler.sendMessage(message);
    }

    /**
     * handle message
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        LogX.d(TAG, "handleMessage");
        boolean result = false;

        // Returns true only when the message was dispatched to the manager. A null object, a cast
        // that yields null, or an unknown what code is logged and returns false.
        if (msg.obj == null) {
            LogX.e(TAG, "object is null");
        } else {
            WrapperMsgRequestObject wrapperMsgRequestObject = ClassCastUtils.cast(msg.obj, WrapperMsgRequestObject.class);
            if (wrapperMsgRequestObject == null) {
                LogX.e(TAG, "requestObject is null");
            } else {
                switch (msg.what) {
                    case MSG_POWER_REQUEST:
                    case MSG_NO_POWER_REQUEST:
                        mFusedLocationManager.requestUpdate(wrapperMsgRequestObject.getRequest(),
                            wrapperMsgRequestObject.getListener());
                        result = true;
                        break;

                    case MSG_REMOVE_REQUEST:
                        mFusedLocationManager.removeLocationListener(wrapperMsgRequestObject.getListener());
                        result = true;
                        break;

                    default:
                        LogX.e(TAG, "what: " + msg.what);
                        break;
                }
            }
        }

        return result;
    }

    /**
     * Carries a request and listener through Message.obj. The listener-only constructor leaves
     * request null and is used for removal, where only getListener is read.
     */
    class WrapperMsgRequestObject {
        private FusedLocationRequest request;
        private FusedLocationListener listener;

        public FusedLocationRequest getRequest() {
            return request;
        }

        public FusedLocationListener getListener() {
            return listener;
        }

        WrapperMsgRequestObject(FusedLocationListener locationListener) {
            this(null, locationListener);
        }

        WrapperMsgRequestObject(FusedLocationRequest request, FusedLocationListener locationListener) {
            this.request = request;
            this.listener = locationListener;
        }
    }
}
