/*
 * Defines the one-method callback that hands a named result string back across Binder, with the
 * usual Stub and Proxy pair. A caller wraps an IBinder with Stub.asInterface. In the same process
 * it gets the Stub object itself; otherwise it gets a Proxy that parcels name and result, sends
 * them with TRANSACTION_onResult and waits for the reply. On the receiving side, Stub.onTransact
 * checks the interface token, reads the two strings in the same order and calls onResult. A static
 * default implementation, set once, is used by Proxy when the remote binder reports the call as
 * unhandled.
 */
package com.huawei.android.vsim.service;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * VSim服务回调接口
 */
public interface IVSimCallback extends android.os.IInterface {
    /**
     * call back method
     * 
     * @param name name
     * @param result result
     * @throws RemoteException remote exception
     */
    void onResult(String name, String result) throws android.os.RemoteException;

    /**
     * stub of IVSimCallBack
     */
    public static abstract class Stub extends android.os.Binder implements com.huawei.android.vsim.service.IVSimCallback {
        /**
         * Interface token written by Proxy and checked by onTransact; both ends must use the same
         * string or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.huawei.android.vsim.service.IVSimCallback";

        static final int TRANSACTION_onResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * stub
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it, so
            // same-process callers skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * as interface
         * 
         * @param obj obj
         * @return imple of cb
         */
        public static com.huawei.android.vsim.service.IVSimCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder lives in this process; a remote binder
            // yields null here and is wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.huawei.android.vsim.service.IVSimCallback))) {
                return ((com.huawei.android.vsim.service.IVSimCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the Proxy's write order, name then result, because Parcel
                    // values are read by position and carry no field names.
                    String name = data.readString();
                    String result = data.readString();
                    this.onResult(name, result);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        static class Proxy implements com.huawei.android.vsim.service.IVSimCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onResult(String name, String result) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeString(result);
                    // Flag 0 makes this a blocking two-way call. A false status means the remote
                    // side did not handle the code, and only then is the default implementation
                    // tried.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onResult(name, result);
                        return;
                    }
                    // Rethrows on this side any exception the remote onResult reported through the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static com.huawei.android.vsim.service.IVSimCallback sDefaultImpl;
        }

        /**
         * setDefaultImpl
         * 
         * @param impl impl
         * @return the result
         */
        public static boolean setDefaultImpl(com.huawei.android.vsim.service.IVSimCallback impl) {
            // The first non-null implementation wins; later calls leave it unchanged and return
            // false.
            if ((Stub.Proxy.sDefaultImpl == null) && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * getDefaultImpl
         * 
         * @return getDefaultImpl
         */
        public static com.huawei.android.vsim.service.IVSimCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * default
     */
    class Default implements com.huawei.android.vsim.service.IVSimCallback {
        @Override
        public void onResult(String name, String result) throws android.os.RemoteException {
            // do nothing
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
