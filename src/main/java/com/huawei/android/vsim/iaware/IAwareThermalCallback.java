/*
 * Tracks a temperature level pushed by the system service named IAwareSdkService. Construction
 * registers a Binder callback with the SDK and links to the service's death; incoming transactions
 * store the level in an atomic integer that getLevel converts to a TemperatureLevel. When the
 * service dies, the death recipient waits and polls the service manager up to three times, five
 * seconds apart, and registers again once the service is back.
 */
package com.huawei.android.vsim.iaware;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;

import androidx.annotation.NonNull;

import com.huawei.android.iaware.IAwareSdkEx;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.iaware.TemperatureLevel;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Provider : com.huawei.android.vsim.iaware.IAwareThermalCallback<br>
 * Description : thermal callback <br>
 */
public class IAwareThermalCallback {
    private static final String TAG = "IAwareThermalCallback";
    /**
     * retry interval in milliseconds
     */
    private static final int RETRY_INTERVAL = 5000;
    /**
     * first retry attempt
     */
    private static final int RETRY = 1;
    /**
     * max retry times
     */
    private static final int RETRY_TIMES = 3;
    /**
     * retry time default
     */
    public static final int RETRY_TIME_DEFAULT = 0;

    /**
     * Starts at 0, so getLevel reports the level for 0 until the first transaction arrives; it is
     * atomic because onTransact writes it on a binder thread while other threads read it.
     */
    private final AtomicInteger currLevel = new AtomicInteger(0);
    private ThermalCallback mCallback = null;

    IAwareThermalCallback() {
        registerThermalCallback();
    }

    private void getIAwareSdkService(int time) {
        LogX.i(TAG, "checkSdkService enter. ");
        // Counting starts at RETRY (1): calls with 1, 2 and 3 check the service, sleeping five
        // seconds after each miss, and the call with 4 logs and gives up, so a dead service is
        // polled at most three times.
        if (time > RETRY_TIMES) {
            LogX.e(TAG, "failed to get IAwareSdkService. Out of count " + RETRY_TIMES);
            return;
        }
        LogX.i(TAG, "checkSdkService retry time: " + time);

        if (ServiceManager.getService(ThermalCallback.SERVICE_NAME) != null) {
            LogX.i(TAG, ThermalCallback.SERVICE_NAME + " on");
            registerThermalCallback();
            return;
        }

        int retryTime = time + 1;
        try {
            // An interrupt only ends this wait early; the next attempt still runs.
            Thread.sleep(RETRY_INTERVAL);
        } catch (InterruptedException e) {
            LogX.d(TAG, "delay failed");
        }
        getIAwareSdkService(retryTime);
    }

    private void registerThermalCallback() {
        LogX.i(TAG, "registerThermalCallback enter. ");
        // The same ThermalCallback is reused across re-registrations, so its sdkBinder field
        // carries over and linkToSdkService skips linking while a binder is still held.
        if (mCallback == null) {
            mCallback = new ThermalCallback();
        }
        mCallback.linkToSdkService();
        IAwareSdkEx.registerCallback(3034, "com.huawei.skytone", mCallback);
    }

    /**
     * get current temperature level
     *
     * @return TemperatureLevel
     */
    public TemperatureLevel getLevel() {
        return TemperatureLevel.from(currLevel.get());
    }

    class ThermalCallback extends Binder implements IBinder.DeathRecipient {
        private static final String SERVICE_NAME = "IAwareSdkService";
        private static final String DESCRIPTOR = "com.huawei.iaware.sdk.ThermalCallback";
        private static final int TRANSACTION_LEVEL = 1;

        private IBinder sdkBinder;

        private ThermalCallback() {
        }

        private void linkToSdkService() {
            LogX.i(TAG, "linkToSdkService enter. ");
            // binderDied clears sdkBinder first, which lets this method fetch and link the
            // restarted service.
            if (sdkBinder != null) {
                return;
            }
            try {
                sdkBinder = ServiceManager.getService(SERVICE_NAME);
                if (sdkBinder == null) {
                    LogX.e(TAG, "failed to get " + SERVICE_NAME + ".");
                } else {
                    // RETRY_TIME_DEFAULT supplies the flags value 0 for linkToDeath.
                    sdkBinder.linkToDeath(this, RETRY_TIME_DEFAULT);
                }
            } catch (RemoteException e) {
                LogX.e(TAG, "RemoteException: " + e.getMessage());
            }
        }

        @Override
        public void binderDied() {
            sdkBinder = null;
            LogX.i(TAG, SERVICE_NAME + " died.");
            try {
                // The first poll therefore happens five seconds after the death notice.
                Thread.sleep(RETRY_INTERVAL);
            } catch (InterruptedException e) {
                LogX.d(TAG, "delay failed");
            }
            getIAwareSdkService(RETRY);
        }

        @Override
        public boolean onTransact(int code, @NonNull Parcel data, Parcel reply, int flags) throws RemoteException {
            LogX.i(TAG, "onTransact enter. Code: " + code);
            switch (code) {
                case TRANSACTION_LEVEL:
                    // A parcel whose interface token does not match DESCRIPTOR is rejected before
                    // the level int is read.
                    data.enforceInterface(DESCRIPTOR);
                    int level = data.readInt();
                    LogX.i(TAG, "Temperature level: " + level);
                    currLevel.set(level);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
