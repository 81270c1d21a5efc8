/*
 * Binder interface to a package-management service with four calls: delete one package, register
 * for deletion notices, fetch package information and delete a list of packages. Each call passes
 * an id string, a callback binder and an int user id, and results come back later through
 * PackageBundleCallback or PackageDeletedCallback rather than as return values. The proxy sends
 * every call one-way, so methods return without waiting for the service. onTransact reads the
 * arguments in the order the proxy wrote them and writes no reply. The transaction codes are 1 for
 * deletePackage, 2 for registerDeletedCallback, 3 for getPackageInfos and 4 for deletePackages.
 */
package com.huawei.hsf.pm.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface PackageManager2 extends IInterface {

    void deletePackage(String packageName, String callerAppId, PackageBundleCallback callback, int userId)
            throws RemoteException;

    void registerDeletedCallback(String callerAppId, PackageDeletedCallback callback, int userId)
            throws RemoteException;

    void getPackageInfos(String callerAppId, List<Bundle> list, PackageBundleCallback callback,
                         int userId) throws RemoteException;

    void deletePackages(String appId, List<String> packages, PackageDeletedCallback callback,
                        int userId) throws RemoteException;

    abstract class PackageManagerStub extends Binder implements PackageManager2 {

        public static PackageManager2 asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Returns the in-process implementation only if it was attached under this descriptor;
            // otherwise calls go through the proxy.
            IInterface iInterface = obj.queryLocalInterface("com.huawei.hsf.pm.service.IPackageManager");
            if (((iInterface != null) && (iInterface instanceof PackageManager2))) {
                return ((PackageManager2) iInterface);
            }
            return new PackageManagerProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.huawei.hsf.pm.service.IPackageManager");
                    return true;
                }

                case 1: {
                    // Rejects the call unless the proxy's interface token matches.
                    data.enforceInterface("com.huawei.hsf.pm.service.IPackageManager");
                    // packageName is read before callerAppId, matching the order in which the
                    // proxy writes them.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    PackageBundleCallback _arg2 = PackageBundleCallback.PackageBundleCallbackStub
                            .asInterface(data.readStrongBinder());
                    int _arg3 = data.readInt();
                    this.deletePackage(_arg0, _arg1, _arg2, _arg3);
                    // No reply is written, since every proxy call is one-way.
                    return true;
                }

                case 2: {
                    data.enforceInterface("com.huawei.hsf.pm.service.IPackageManager");
                    String _arg0 = data.readString();
                    // A null binder gives a null callback, because asInterface returns null for
                    // null.
                    PackageDeletedCallback _arg1 =
                            PackageDeletedCallback.PackageDeletedCallbackStub
                                    .asInterface(data.readStrongBinder());
                    int _arg2 = data.readInt();
                    this.registerDeletedCallback(_arg0, _arg1, _arg2);
                    return true;
                }

                case 3: {
                    data.enforceInterface("com.huawei.hsf.pm.service.IPackageManager");
                    String _arg0 = data.readString();
                    // Builds a new Bundle list from what the proxy wrote with writeTypedList.
                    List<Bundle> _arg1 = data.createTypedArrayList(Bundle.CREATOR);
                    PackageBundleCallback _arg2 = PackageBundleCallback.PackageBundleCallbackStub
                            .asInterface(data.readStrongBinder());
                    int _arg3 = data.readInt();
                    this.getPackageInfos(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }

                case 4: {
                    data.enforceInterface("com.huawei.hsf.pm.service.IPackageManager");
                    String _arg0 = data.readString();
                    // Counterpart of the proxy's writeStringList.
                    List<String> _arg1 = data.createStringArrayList();
                    PackageDeletedCallback _arg2 = PackageDeletedCallback.PackageDeletedCallbackStub
                            .asInterface(data.readStrongBinder());
                    int _arg3 = data.readInt();
                    this.deletePackages(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }

                default: {
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        static final class PackageManagerProxy implements PackageManager2 {

            private IBinder remote;

            PackageManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final void registerDeletedCallback(String callerAppId,
                                                      PackageDeletedCallback callback, int userId)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.hsf.pm.service.IPackageManager");
                    _data.writeString(callerAppId);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    _data.writeInt(userId);
                    // One-way, so this returns without waiting for the service to process the
                    // call.
                    remote.transact(2, _data,
                            (Parcel) null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The parcel is recycled even if transact throws.
                    _data.recycle();
                }
            }

            @Override
            public final void deletePackage(String packageName, String callerAppId,
                                            PackageBundleCallback callback, int userId)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.hsf.pm.service.IPackageManager");
                    _data.writeString(packageName);
                    _data.writeString(callerAppId);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    _data.writeInt(userId);
                    remote.transact(1, _data, (Parcel) null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void deletePackages(String appId, List<String> packages,
                                             PackageDeletedCallback callback, int userId)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.hsf.pm.service.IPackageManager");
                    _data.writeString(appId);
                    // A null list is written with length -1 and comes back as null from
                    // createStringArrayList on the stub side.
                    _data.writeStringList(packages);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    _data.writeInt(userId);
                    // Code 4 must match the stub's case 4.
                    remote.transact(4, _data, (Parcel) null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void getPackageInfos(String callerAppId, List<Bundle> list,
                                              PackageBundleCallback callback, int userId)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.hsf.pm.service.IPackageManager");
                    _data.writeString(callerAppId);
                    // Each Bundle is written through its own writeToParcel and read back with
                    // Bundle.CREATOR.
                    _data.writeTypedList(list);
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    _data.writeInt(userId);
                    // Code 3 must match the stub's case 3; the service answers only through the
                    // callback.
                    remote.transact(3, _data, (Parcel) null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

}
