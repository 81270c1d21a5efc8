/*
 * Defines a Binder interface with a single one-way method that delivers an optional HiveResponse
 * across processes. Stub is the receiving side: it unpacks each incoming transaction and passes
 * the response to its own call. Proxy is the sending side: it packs the response into a Parcel and
 * hands it to a remote binder. asInterface chooses between the local Stub and a new Proxy, and
 * Default is an implementation that ignores every response.
 */
package com.huawei.hive.core.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hive.core.aidl.bean.HiveResponse;

/**
 * Interface Hive callback
 * mainly for getting service's active post.
 */
public interface IHiveCallback extends IInterface {
    /**
     * Implementation for IHiveCallback.Stub
     */
    abstract class Stub extends Binder implements IHiveCallback {
        /**
         * The descriptor is written as the interface token by Proxy.call and checked by
         * enforceInterface in onTransact, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.hive.core.aidl.IHiveCallback";

        /**
         * The only transaction code this interface defines; onTransact switches on it.
         */
        static final int TRANSACTION_call = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Constructor
         */
        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it and asInterface needs no Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Return the instance for IHiveCallback
         *
         * @param obj IBinder
         * @return instance of IHiveCallback
         */
        public static IHiveCallback asInterface(IBinder obj) {
            // A null binder gives a null interface rather than a Proxy around nothing.
            if (obj == null) {
                return null;
            }
            // Returns the local object when the binder lives in this process; otherwise the binder
            // is wrapped in a Proxy that marshals every call.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IHiveCallback) {
                return (IHiveCallback) iin;
            }
            return new IHiveCallback.Stub.Proxy(obj);
        }

        /**
         * onTransact
         *
         * @param code  int
         * @param data  Parcel
         * @param reply Parcel
         * @param flags int
         * @return true or false
         * @throws RemoteException exception
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query with the same string that Proxy
                    // writes as its token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_call:
                    data.enforceInterface(DESCRIPTOR);
                    HiveResponse _arg0;
                    // A leading int acts as a presence flag: 0 means a null response, and any
                    // other value means a parcelled HiveResponse follows. This mirrors the
                    // writeInt(1) and writeInt(0) in Proxy.call.
                    if (0 != data.readInt()) {
                        _arg0 = HiveResponse.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // Nothing is written to reply, which matches the one-way flag the Proxy uses.
                    this.call(_arg0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The fallback can be set only once: the first non-null impl wins, and later calls return
         * false without replacing it.
         */
        public static boolean setDefaultImpl(IHiveCallback impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IHiveCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Implementation for IHiveCallback Proxy
         */
        static class Proxy implements IHiveCallback {
            /**
             * A static fallback shared by all Proxy instances, used only when transact reports
             * failure.
             */
            public static IHiveCallback sDefaultImpl;

            private IBinder mRemote;

            /**
             * Constructor
             *
             * @param remote remote IBinder
             */
            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            @Override
            public void call(HiveResponse res) throws RemoteException {
                // The Parcel comes from the platform pool and is returned by recycle in the
                // finally block, even if writeToParcel throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (res != null) {
                        _data.writeInt(1);
                        res.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 1 is IBinder.FLAG_ONEWAY, so no reply Parcel is passed and the caller
                    // does not wait for the receiver to finish.
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_call, _data, null, 1);
                    // When transact returns false and a default impl has been set, the same
                    // response is delivered to that impl locally.
                    if (!_status && IHiveCallback.Stub.getDefaultImpl() != null) {
                        IHiveCallback.Stub.getDefaultImpl().call(res);
                    }
                } finally {
                    _data.recycle();
                }
            }

        }

    }

    /**
     * Get the response of active callback
     *
     * @param res response delivered to the callback
     * @throws RemoteException exception
     */
    void call(HiveResponse res) throws RemoteException;

    /**
     * Implementation for IHiveCallback Default
     */
    class Default implements IHiveCallback {
        /**
         * Ignores every response, and asBinder returns null because no binder backs this
         * implementation.
         */
        @Override
        public void call(HiveResponse res) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
