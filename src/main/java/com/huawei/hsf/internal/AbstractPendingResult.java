/*
 * Wraps one remote call to a named service, so that callers can either block for its result or get
 * it through a callback. Both await and setResultCallback first look up the service's binder
 * through the HsfApi, which is held only weakly. If the lookup succeeds, they pass the binder to
 * the subclass's execute. If the lookup or the call fails, they build a result with createResult
 * and a status code instead. setResult hands the result to the registered callback if there is
 * one, and otherwise releases the latch that await blocks on.
 */
package com.huawei.hsf.internal;

import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.common.api.PendingResult;
import com.huawei.hsf.common.api.Result;
import com.huawei.hsf.common.api.ResultCallback;
import com.huawei.hsf.common.api.Status;
import com.huawei.hsf.util.Preconditions;
import com.huawei.hsf.log.HsfLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

public abstract class AbstractPendingResult<R extends Result> extends PendingResult<R> {

    /**
     * Held weakly, so the api can be garbage-collected; resolveBinder then receives null and
     * reports status 1.
     */
    private final WeakReference<HsfApi> apiRef;
    /**
     * Starts at one and is counted down once by setResult, and only when no callback is set; await
     * blocks on it.
     */
    private final CountDownLatch latch;
    private final String serviceName;
    private R result;
    private ResultCallback<R> callback;

    public AbstractPendingResult(HsfApi api, String serviceName) {
        Preconditions.checkNotNull(api, "api cannot be null.");
        Preconditions.checkNotNull(serviceName, "serviceName cannot be null.");
        this.apiRef = new WeakReference<>(api);
        this.serviceName = serviceName;
        this.latch = new CountDownLatch(1);
    }

    // Maps the status reported for a service to a Status code.
    private static int toStatusCode(int status) {
        switch (status) {
            case 0:
                return 0;
            case -2:
                return 3;
            case -3:
                return 4;
            case -1:
            default:
                return 6;
        }
    }

    /**
     * Checks run in this order: an api that is missing or not a HsfServiceLookup gives 1, a
     * disconnected api gives 2, and a missing service or binder gives 4. Otherwise the service's
     * own status is mapped. The binder is returned even when that mapped status is not success,
     * but callers only use it on SUCCESS.
     */
    private static BinderResult resolveBinder(HsfApi api, String serviceName) {
        if (api == null || !(api instanceof HsfServiceLookup)) {
            return new BinderResult(new Status(1), null);
        }

        HsfServiceLookup apiImpl = (HsfServiceLookup) api;
        if (!apiImpl.isConnected()) {
            return new BinderResult(new Status(2), null);
        }

        HsfService svc = apiImpl.getService(serviceName);
        if (svc == null || svc.getBinder() == null) {
            return new BinderResult(new Status(4), null);
        }
        int code = toStatusCode(svc.getStatus());

        return new BinderResult(new Status(code), svc.getBinder());
    }

    protected abstract R createResult(Status status);

    protected abstract void execute(IBinder binder) throws RemoteException;

    /**
     * When a callback is registered, the latch is left untouched, so a pending await is released
     * only by results delivered without a callback.
     */
    public final void setResult(R rs) {
        this.result = rs;
        if (callback != null) {
            callback.onResult(result);
        } else {
            latch.countDown();
        }
    }

    @Override
    public final R await() {
        // Blocking is refused on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("await must not be called on the UI thread");
        }
        BinderResult binderResult = resolveBinder(this.apiRef.get(), this.serviceName);
        Status status;
        if (Status.SUCCESS.equals(binderResult.getStatus())) {
            try {
                execute(binderResult.getBinder());
                // Waits with no timeout until setResult counts the latch down.
                this.latch.await();
                return result;
            } catch (RemoteException e) {
                HsfLog.error("AbstractPendingResult", "Failed to call remote method.", e);
                // Code 7 marks a failed remote call and code 8 an interrupted wait.
                status = new Status(7);
            } catch (InterruptedException e) {
                status = new Status(8);
            }
        } else {
            status = binderResult.getStatus();
        }
        this.result = createResult(status);
        return result;
    }

    @Override
    public final void setResultCallback(ResultCallback<R> callback) {
        // The callback is stored before execute runs, so a setResult triggered during execute
        // already reaches it.
        this.callback = Preconditions.checkNotNull(callback, "callback cannot be null.");
        BinderResult binderResult = resolveBinder(apiRef.get(), this.serviceName);
        Status status;
        if (Status.SUCCESS.equals(binderResult.getStatus())) {
            try {
                execute(binderResult.getBinder());
                return;
            } catch (RemoteException e) {
                HsfLog.error("AbstractPendingResult", "Failed to call remote method.", e);
                status = new Status(7);
            }
        } else {
            status = binderResult.getStatus();
        }
        // On failure, the callback is invoked synchronously on the caller's thread.
        this.result = createResult(status);
        this.callback.onResult(result);
    }

    static final class BinderResult extends Result {

        private final IBinder binder;

        public BinderResult(Status status, IBinder binder) {
            super(status);
            this.binder = binder;
        }

        public final IBinder getBinder() {
            return binder;
        }
    }
}
