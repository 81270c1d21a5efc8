/*
 * Binder callback through which a remote side reports a deleted package's name and an int status.
 * The stub attaches itself under its descriptor in its constructor. As a result, asInterface on
 * its own binder within the same process returns the object directly and no parcel is used; any
 * other binder is wrapped in the proxy. The proxy sends transaction 1 one-way, so the caller
 * neither waits nor gets a reply, and the stub writes none.
 */
package com.huawei.hsf.pm.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PackageDeletedCallback extends IInterface {

    void onPackageDeleted(String packageName, int status) throws RemoteException;

    abstract class PackageDeletedCallbackStub extends Binder implements PackageDeletedCallback {

        public PackageDeletedCallbackStub() {
            // Makes queryLocalInterface return this object, which lets asInterface skip the proxy
            // within the same process.
            this.attachInterface(this, "com.huawei.hsf.pm.service.IPackageDeletedCallback");
        }

        public static PackageDeletedCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface("com.huawei.hsf.pm.service.IPackageDeletedCallback");
            if (((iInterface != null) && (iInterface instanceof PackageDeletedCallback))) {
                return ((PackageDeletedCallback) iInterface);
            }
            return new PackageDeletedCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, which is what gets written when it is passed as a
            // callback.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.huawei.hsf.pm.service.IPackageDeletedCallback");
                    return true;
                }

                case 1: {
                    data.enforceInterface("com.huawei.hsf.pm.service.IPackageDeletedCallback");
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.onPackageDeleted(_arg0, _arg1);
                    // No reply is written, because the proxy transacts one-way with a null reply
                    // parcel.
                    return true;
                }

                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        static final class PackageDeletedCallbackProxy implements PackageDeletedCallback {

            private IBinder remote;

            PackageDeletedCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void onPackageDeleted(String packageName, int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.hsf.pm.service.IPackageDeletedCallback");
                    _data.writeString(packageName);
                    _data.writeInt(status);
                    // FLAG_ONEWAY returns without waiting for the receiver, so exceptions thrown
                    // there are not reported back here.
                    remote.transact(1, _data, (Parcel) null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

    }

}
