/*
 * Binder interface to a core service that reports a version number and fills a list of services
 * matching a name. asInterface returns the local object when the binder is attached in this
 * process, and otherwise wraps it in a proxy. The proxy writes each call into a Parcel and
 * transacts. onTransact reads the same fields in the same order and dispatches to the
 * implementation. Transaction 1 carries getVersion and transaction 2 carries queryServices; both
 * are two-way, so the caller waits for the reply.
 */
package com.huawei.hsf.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public interface CoreService extends IInterface {

    int getVersion() throws RemoteException;

    int queryServices(String serviceName, List<HsfService> services) throws RemoteException;

    abstract class CoreServiceStub extends Binder implements CoreService {

        public static CoreService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Yields the in-process object only if it was attached under this exact descriptor;
            // any other binder is treated as remote.
            IInterface iInterface = obj.queryLocalInterface("com.huawei.hsf.internal.ICoreService");
            if (((iInterface != null) && (iInterface instanceof CoreService))) {
                return ((CoreService) iInterface);
            }
            return new CoreServiceProxy(obj);
        }

        @Override
        public boolean onTransact(
            int code,
            Parcel data,
            Parcel reply,
            int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query with the same string the proxy writes as
                // its token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.huawei.hsf.internal.ICoreService");
                    return true;
                }

                case 1: {
                    // Rejects the call unless the token written by the proxy's writeInterfaceToken
                    // matches this descriptor.
                    data.enforceInterface("com.huawei.hsf.internal.ICoreService");
                    int _result = this.getVersion();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }

                case 2: {
                    data.enforceInterface("com.huawei.hsf.internal.ICoreService");
                    String _arg0 = data.readString();
                    // The implementation fills this empty list. It is written after the int
                    // result, the same order in which the proxy reads it back.
                    List<HsfService> out = new ArrayList<>();
                    int _result = this.queryServices(_arg0, out);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeTypedList(out);
                    return true;
                }

                default: {
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        static final class CoreServiceProxy implements CoreService {

            private IBinder remote;

            CoreServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final int getVersion() throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.huawei.hsf.internal.ICoreService");
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote; it must come before reading
                    // the result.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final int queryServices(String serviceName,
                                           List<HsfService> services) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken("com.huawei.hsf.internal.ICoreService");
                    _data.writeString(serviceName);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // Appends the returned entries to the caller's list using HsfService.CREATOR;
                    // this read must follow the int result.
                    _reply.readTypedList(services, HsfService.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }
        }
    }

}
