package com.huawei.hsf.pm.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way callback under descriptor com.huawei.hsf.pm.service.IPackageBundleCallback; transaction
 * 1 is onPackageInstalled.
 */
public interface PackageBundleCallback extends IInterface {

    void onPackageInstalled(String packageName, int returnCode) throws RemoteException;

    abstract class PackageBundleCallbackStub extends Binder implements PackageBundleCallback {
        /**
         * Must match the descriptor the other side uses. writeInterfaceToken and enforceInterface
         * check it on every call.
         */
        private static final String DESCRIPTOR = "com.huawei.hsf.pm.service.IPackageBundleCallback";

        public PackageBundleCallbackStub() {
            // Registers this stub so queryLocalInterface in the same process returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static PackageBundleCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the stub itself is used. Any other binder is wrapped in a proxy.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof PackageBundleCallback) {
                return (PackageBundleCallback) iInterface;
            }
            return new PackageBundleCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a caller asking which interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1:
                    // Rejects parcels written under another descriptor. The read order must match
                    // the proxy's write order: string, then int.
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    int returnCode = data.readInt();
                    this.onPackageInstalled(packageName, returnCode);
                    // One-way call, so nothing is written to reply.
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static final class PackageBundleCallbackProxy implements PackageBundleCallback {
            private final IBinder remote;

            PackageBundleCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPackageInstalled(String packageName, int returnCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(returnCode);
                    // FLAG_ONEWAY returns without waiting for the other side, so no reply parcel
                    // is used and failures in the callee are not reported back.
                    remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled even when transact throws.
                    data.recycle();
                }
            }
        }
    }
}
