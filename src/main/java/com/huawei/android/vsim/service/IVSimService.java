/*
 * Defines the Binder contract of the VSim service: a synchronous string call, the same call with a
 * result callback, and listener registration and removal. Clients turn the service binder into an
 * IVSimService with Stub.asInterface and call through Proxy. Proxy writes the interface token and
 * arguments into a Parcel, sends them with one of four transaction codes, then reads back an
 * exception marker and, for the two call methods, a result string. The service extends Stub, whose
 * onTransact maps each code back to the same method after reading the arguments in the same order.
 * Callbacks travel as binders and are rebuilt with IVSimCallback.Stub.asInterface, and a static
 * default implementation is tried when the remote side does not handle a code.
 */
package com.huawei.android.vsim.service;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * IVSimService interface
 */
public interface IVSimService extends android.os.IInterface {
    /**
     * call api directly
     * 
     * @param method method
     * @param api apiId
     * @param appid appid
     * @param param param
     * @return the result
     * @throws RemoteException remote exception
     */
    String callApi(String method, int api, int appid, String param) throws android.os.RemoteException;

    /**
     * call api with callback
     * 
     * @param method method
     * @param api apiId
     * @param appid appid
     * @param param param
     * @param callback callback
     * @return imme result
     * @throws RemoteException remote exception
     */
    String callApiWithCallback(String method, int api, int appid, String param, com.huawei.android.vsim.service.IVSimCallback callback)
            throws android.os.RemoteException;

    /**
     * register listener
     * 
     * @param callback callback
     * @param extra extra
     * @throws RemoteException remote exception
     */
    void registerListener(com.huawei.android.vsim.service.IVSimCallback callback, String extra) throws android.os.RemoteException;

    /**
     * unregister listener
     *
     * @param callback callback
     * @throws RemoteException remote exception
     */
    void unregisterListener(com.huawei.android.vsim.service.IVSimCallback callback) throws android.os.RemoteException;

    /**
     * abstract
     */
    public static abstract class Stub extends android.os.Binder implements com.huawei.android.vsim.service.IVSimService {
        /**
         * Token that every request starts with; onTransact rejects parcels whose token differs.
         */
        private static final String DESCRIPTOR = "com.huawei.android.vsim.service.IVSimService";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must stay the same in client and
         * service builds, since the code alone picks the method on the receiving side.
         */
        static final int TRANSACTION_callApi = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_callApiWithCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_unregisterListener = (IBinder.FIRST_CALL_TRANSACTION + 3);

        /**
         * stub
         */
        public Stub() {
            // Attaching under DESCRIPTOR makes queryLocalInterface return this object, so
            // same-process callers get it directly in asInterface.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * convert
         * 
         * @param obj obj
         * @return IVSimService
         */
        public static com.huawei.android.vsim.service.IVSimService asInterface(android.os.IBinder obj) {
            // A null binder gives a null interface rather than a Proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.huawei.android.vsim.service.IVSimService))) {
                return ((com.huawei.android.vsim.service.IVSimService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_callApi: {
                    // Throws if the caller's token does not match, before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The argument order method, api, appid, param must mirror Proxy.callApi,
                    // because a Parcel is read purely by position.
                    String method = data.readString();
                    int api = data.readInt();
                    int appid = data.readInt();
                    String param = data.readString();
                    String result = this.callApi(method, api, appid, param);
                    // The no-exception marker goes before the result; Proxy reads them in that
                    // order, readException then readString.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_callApiWithCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String method = data.readString();
                    int api = data.readInt();
                    int appid = data.readInt();
                    String param = data.readString();
                    // The callback arrives as a binder. asInterface turns it into a local object
                    // or a Proxy, and a null binder gives a null callback.
                    IVSimCallback callback = IVSimCallback.Stub
                            .asInterface(data.readStrongBinder());
                    String result = this.callApiWithCallback(method, api, appid, param, callback);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the binder first and then extra, matching the write order in
                    // Proxy.registerListener.
                    IVSimCallback callback = IVSimCallback.Stub
                            .asInterface(data.readStrongBinder());
                    String extra = data.readString();
                    this.registerListener(callback, extra);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IVSimCallback callback = IVSimCallback.Stub
                            .asInterface(data.readStrongBinder());
                    this.unregisterListener(callback);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here, including ones unknown to this build, go to Binder's
                    // default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        static class Proxy implements com.huawei.android.vsim.service.IVSimService {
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
            public String callApi(String method, int api, int appid, String param) throws android.os.RemoteException {
                // Pooled parcels are obtained per call and recycled in the finally block on every
                // exit path, including the default-implementation return and thrown exceptions.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(method);
                    _data.writeInt(api);
                    _data.writeInt(appid);
                    _data.writeString(param);
                    // Flag 0 blocks until the service replies; the returned status is false when
                    // the remote side did not handle the code.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_callApi, _data, _reply, 0);
                    // Only when the call went unhandled and a default implementation is set does
                    // that implementation answer instead; otherwise the reply is parsed as usual.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().callApi(method, api, appid, param);
                    }
                    // Rethrows any exception the service wrote into the reply, before the result
                    // is read.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String callApiWithCallback(String method, int api, int appid, String param,
                                              com.huawei.android.vsim.service.IVSimCallback callback)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(method);
                    _data.writeInt(api);
                    _data.writeInt(appid);
                    _data.writeString(param);
                    // A null callback is sent as a null binder, which the service side turns back
                    // into a null IVSimCallback.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_callApiWithCallback, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().callApiWithCallback(method, api, appid, param, callback);
                    }
                    _reply.readException();
                    // Reads the immediate result the service wrote after its no-exception marker.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerListener(com.huawei.android.vsim.service.IVSimCallback callback, String extra)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback's binder crosses the process boundary; the service sees a
                    // Proxy around it rather than the caller's object.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    _data.writeString(extra);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registerListener(callback, extra);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterListener(com.huawei.android.vsim.service.IVSimCallback callback)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterListener, _data, _reply, 0);
                    // As in the other void methods, a handled call still reads the reply so that
                    // exceptions thrown by the service reach the caller.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().unregisterListener(callback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Shared by every Proxy in the process and written only through Stub.setDefaultImpl.
             */
            public static com.huawei.android.vsim.service.IVSimService sDefaultImpl;
        }

        /**
         * setDefaultImpl
         * 
         * @param impl impl
         * @return boolean
         */
        public static boolean setDefaultImpl(com.huawei.android.vsim.service.IVSimService impl) {
            // Set once: the first non-null implementation is kept, and any later call returns
            // false without replacing it.
            if ((Stub.Proxy.sDefaultImpl == null) && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * get default impl
         * 
         * @return IVSim Service
         */
        public static com.huawei.android.vsim.service.IVSimService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * declare default
     */
    class Default implements IVSimService {
        /**
         * Default ignores every call and returns null from both call methods; asBinder also
         * returns null because no binder stands behind it.
         */
        @Override
        public String callApi(String method, int api, int appid, String param) throws android.os.RemoteException {
            return null;
        }

        @Override
        public String callApiWithCallback(String method, int api, int appid, String param,
                com.huawei.android.vsim.service.IVSimCallback callback) throws android.os.RemoteException {
            return null;
        }

        @Override
        public void registerListener(IVSimCallback callback, String extra) throws RemoteException {
            // do nothing
        }

        @Override
        public void unregisterListener(IVSimCallback callback) throws RemoteException {
            // do nothing
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
