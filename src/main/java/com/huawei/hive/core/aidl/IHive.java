/*
 * Defines a Binder interface with three operations on HiveRequest. call blocks and returns a
 * HiveResponse, while asyncCall and send are one-way, and asyncCall also carries an IHiveCallback
 * binder. Stub is the receiving side: onTransact unpacks each transaction and dispatches to the
 * implementor's methods. Proxy is the sending side and writes the same layout: the interface
 * token, a 1/0 presence flag, the request, and for asyncCall the callback binder. Both sides must
 * agree on DESCRIPTOR and the transaction codes. When transact returns false and a default
 * implementation is set, the proxy hands the request to it instead.
 */
package com.huawei.hive.core.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.hive.core.aidl.bean.HiveRequest;
import com.huawei.hive.core.aidl.bean.HiveResponse;

public interface IHive extends IInterface {
    /**
     * Blocks the calling thread until the remote side returns; a null response travels across as a
     * 0 flag.
     */
    HiveResponse call(HiveRequest hiveRequest) throws RemoteException;

    /**
     * One-way: returns once the transaction is dispatched, so any result has to come back through
     * the callback.
     */
    void asyncCall(HiveRequest hiveRequest, IHiveCallback callback) throws RemoteException;

    /**
     * One-way with no callback, so the sender learns nothing of the outcome.
     */
    void send(HiveRequest hiveRequest) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IHive {
        private static final String DESCRIPTOR = "com.huawei.hive.core.aidl.IHive";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order; changing them on one
         * side alone routes calls to the wrong case in onTransact.
         */
        static final int TRANSACTION_call = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_asyncCall = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_send = FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface can return it
            // directly within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.huawei.hive.core.aidl.IHive interface,
         * generating a proxy if needed.
         */
        public static IHive asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process the stub itself is returned and calls run as plain method calls
            // without parceling; otherwise a Proxy wraps the remote binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IHive))) {
                return ((IHive) iin);
            }
            return new Stub.Proxy(obj);
        }

        public static boolean setDefaultImpl(IHive impl) {
            // Only the first non-null implementation is accepted; later calls return false and
            // leave the earlier one in place.
            if ((Stub.Proxy.sDefaultImpl == null) && (impl != null)) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IHive getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers Binder's interface-descriptor query with the name this stub was
                    // attached under.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_call: {
                    // Throws SecurityException when the caller's token differs from DESCRIPTOR, so
                    // a mismatched client never reaches the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    HiveRequest _arg0;
                    // A 0 flag means the proxy sent a null request, which reaches call as null.
                    if ((0 != data.readInt())) {
                        _arg0 = HiveRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    HiveResponse _result = this.call(_arg0);
                    // Written first so the proxy's readException finds no error; the 1/0 flag and
                    // the response follow in the order the proxy reads them.
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_asyncCall: {
                    data.enforceInterface(DESCRIPTOR);
                    HiveRequest _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = HiveRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    IHiveCallback _arg1;
                    // No reply is written for asyncCall or send, since the proxy sends them with
                    // FLAG_ONEWAY and passes no reply parcel.
                    _arg1 = IHiveCallback.Stub.asInterface(data.readStrongBinder());
                    this.asyncCall(_arg0, _arg1);
                    return true;
                }

                case TRANSACTION_send: {
                    data.enforceInterface(DESCRIPTOR);
                    HiveRequest _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = HiveRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.send(_arg0);
                    return true;
                }

                default: {
                    // Unknown codes go to Binder's default handling, which returns false for them;
                    // a proxy seeing false falls back to the default implementation if one is set.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        static class Proxy implements IHive {
            /**
             * Shared by every proxy as the fallback used when transact returns false.
             */
            public static IHive sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public HiveResponse call(HiveRequest hiveRequest) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                HiveResponse _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((hiveRequest != null)) {
                        _data.writeInt(1);
                        hiveRequest.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking two-way transaction that fills _reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
                    // A false status skips reading the reply and delegates to the default
                    // implementation when one exists; without one, the code goes on to read the
                    // reply.
                    if (!_status && (getDefaultImpl() != null)) {
                        return getDefaultImpl().call(hiveRequest);
                    }
                    // Rethrows an exception the stub recorded in place of writeNoException, before
                    // any result bytes are read.
                    _reply.readException();
                    if ((0 != _reply.readInt())) {
                        _result = HiveResponse.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Runs on the fallback return too, so both parcels are recycled on every path.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void asyncCall(HiveRequest hiveRequest, final IHiveCallback callback) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((hiveRequest != null)) {
                        _data.writeInt(1);
                        hiveRequest.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null callback is written as a null binder, keeping the layout the stub
                    // reads.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // With FLAG_ONEWAY, transact returns without waiting for the stub, so no reply
                    // parcel is passed.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_asyncCall, _data, null, IBinder.FLAG_ONEWAY);
                    if (!_status && (getDefaultImpl() != null)) {
                        getDefaultImpl().asyncCall(hiveRequest, callback);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void send(HiveRequest hiveRequest) throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((hiveRequest != null)) {
                        _data.writeInt(1);
                        hiveRequest.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_send, _data, null, IBinder.FLAG_ONEWAY);
                    if (!_status && (getDefaultImpl() != null)) {
                        getDefaultImpl().send(hiveRequest);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Does nothing: call returns null, the one-way methods ignore their input, and asBinder
     * returns null. It can be passed to setDefaultImpl.
     */
    class Default implements IHive {
        @Override
        public HiveResponse call(HiveRequest hiveModel) throws RemoteException {
            return null;
        }

        @Override
        public void asyncCall(HiveRequest hiveModel, IHiveCallback callback) throws RemoteException {

        }

        @Override
        public void send(HiveRequest hiveModel) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
