package com.huawei.hsf.common.api.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hsf.common.ConnectionResult;
import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.internal.CoreService;
import com.huawei.hsf.internal.HsfService;
import com.huawei.hsf.internal.HsfServiceLookup;
import com.huawei.hsf.log.HsfLog;
import com.huawei.hsf.utils.HSFPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Connection to the HSF core service: checks that the service package is usable, binds its core
 * service and looks named service binders up through it.
 */
public final class HsfApiImpl extends HsfApi implements HsfServiceLookup {
    private static final String TAG = "HsfApiImpl";

    private final Context context;

    private final OnConnectionListener listener;

    /**
     * Volatile because isConnected, isConnecting and getService read it without the lock, while
     * the binder callbacks write it.
     */
    private volatile CoreService coreService;

    private volatile boolean connecting;

    /**
     * Guarded by the instance lock. It records whether bindService succeeded, so unbindService
     * runs only for a live binding.
     */
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Runs on the main thread. connecting is cleared before the listener is told, so the
            // listener sees a connected state.
            coreService = CoreService.CoreServiceStub.asInterface(service);
            connecting = false;
            listener.onConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binding itself stays in place and bound stays true, so the system may call
            // onServiceConnected again later.
            coreService = null;
            listener.onConnectionSuspended(OnConnectionListener.CAUSE_SERVICE_DISCONNECTED);
        }
    };

    public HsfApiImpl(Context context, OnConnectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public synchronized void connect() {
        // Repeat calls while connected, or while a bind is pending, do nothing.
        if (isConnected() || connecting) {
            return;
        }
        // Any availability other than SUCCESS is passed to the listener as it is, and no bind is
        // attempted.
        int availability = HsfAvailabilityImpl.getServicesAvailability(context);
        if (availability != ConnectionResult.SUCCESS) {
            HsfLog.error(TAG, "HSF not available: " + availability);
            listener.onConnectionFailed(availability);
            return;
        }
        HSFPackageManager packageManager = HSFPackageManager.getInstance(context);
        Intent intent = new Intent(packageManager.getHsfCoreServiceAction());
        // Naming the package makes the intent explicit, as bindService requires.
        intent.setPackage(packageManager.getHSFPackageName());
        connecting = true;
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            connecting = false;
            // bindService returning false means no matching service could be bound; this is
            // reported as SERVICE_MISSING.
            listener.onConnectionFailed(ConnectionResult.SERVICE_MISSING);
        }
    }

    @Override
    public synchronized void disconnect() {
        // unbindService throws for a connection that is not bound, hence the flag.
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        // No onServiceDisconnected follows an unbind, so the state is cleared here.
        coreService = null;
        connecting = false;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isConnected() {
        return coreService != null;
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    @Override
    public HsfService getService(String serviceName) {
        // Read once into a local so a concurrent disconnect can't null it between the check and
        // the call.
        CoreService service = coreService;
        if (service == null) {
            return null;
        }
        List<HsfService> services = new ArrayList<>();
        try {
            // The core service fills the list. Only an exact name match is returned; null comes
            // back when none matches or the call fails.
            service.queryServices(serviceName, services);
        } catch (RemoteException e) {
            HsfLog.error(TAG, "Failed to query services.", e);
            return null;
        }
        for (HsfService entry : services) {
            if (serviceName.equals(entry.getServiceName())) {
                return entry;
            }
        }
        return null;
    }
}
