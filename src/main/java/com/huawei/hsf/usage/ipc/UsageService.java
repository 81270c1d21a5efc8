/*
 * Binder interface for usage-statistics queries, with a stub that decodes incoming transactions
 * and calls the abstract methods, and a proxy that encodes the same calls for a remote binder.
 * Each method has a fixed transaction code: queryUsageStats 1, queryConfigurationStats 2,
 * queryEvents 3, queryUsageBundle 4, isAppInactive 5 and isAppStandbyEnabled 6. Stub and proxy
 * must agree on each code and on the order of fields. Every request starts with the
 * "com.huawei.hsf.usage.service.IUsageService" token, and every reply starts with an exception
 * marker before the payload.
 */
package com.huawei.hsf.usage.ipc;

import android.app.usage.ConfigurationStats;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * 标准ip规定接口
 */
public interface UsageService
        extends IInterface {
    /**
     * A null result survives the binder call: the stub writes flag 0, and the proxy turns that
     * flag back into null.
     */
    public abstract UsageEvents queryEvents(long beginTime, long endTime)
            throws RemoteException;

    public abstract List<UsageStats> queryUsageStats(int intervalType, long beginTime, long endTime)
            throws RemoteException;

    public abstract boolean isAppStandbyEnabled()
            throws RemoteException;

    public abstract boolean isAppInactive(String packageName)
            throws RemoteException;

    public abstract Bundle queryUsageBundle(long beginTime, long endTime)
            throws RemoteException;

    public abstract List<ConfigurationStats> queryConfigurationStats(int intervalType, long beginTime, long endTime)
            throws RemoteException;

    public static abstract class UsageServiceStub extends Binder implements UsageService {
        /**
         * A null binder yields null. If queryLocalInterface finds an object of this type under the
         * descriptor, it is returned directly and calls skip parceling; otherwise calls go through
         * a new UsageServiceProxy.
         */
        public static UsageService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface;
            if ((iInterface = binder.queryLocalInterface("com.huawei.hsf.usage.service.IUsageService")) != null && iInterface instanceof UsageService) {
                return (UsageService) iInterface;
            }
            return new UsageServiceProxy(binder);
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
                throws RemoteException {
            // Codes not matched here go to Binder.onTransact.
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);

                // Answers a descriptor query by writing the interface name; no interface token is
                // checked for this code.
                case 1598968902:
                    reply.writeString("com.huawei.hsf.usage.service.IUsageService");
                    return true;

                case 1:
                    // enforceInterface throws if the request's token is not this descriptor, so
                    // mismatched callers fail before any argument is read.
                    data.enforceInterface("com.huawei.hsf.usage.service.IUsageService");
                    // Reads the int interval, then the begin and end longs, in the order the proxy
                    // wrote them; writeTypedList also encodes a null list.
                    List usageStats = queryUsageStats(data.readInt(), data.readLong(), data.readLong());
                    reply.writeNoException();
                    reply.writeTypedList(usageStats);
                    return true;

                case 6:
                    data.enforceInterface("com.huawei.hsf.usage.service.IUsageService");
                    // The boolean travels as an int, 1 for true and 0 for false; the proxy treats
                    // any nonzero value as true.
                    boolean result = isAppStandbyEnabled();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;

                case 5:
                    data.enforceInterface("com.huawei.hsf.usage.service.IUsageService");
                    // Reuses the result variable declared under case 6, since all cases of a
                    // switch share one scope; it is assigned here before use.
                    result = isAppInactive(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;

                case 2:
                    data.enforceInterface("com.huawei.hsf.usage.service.IUsageService");
                    List configurationStats = queryConfigurationStats(data.readInt(), data.readLong(), data.readLong());
                    reply.writeNoException();
                    reply.writeTypedList(configurationStats);
                    return true;

                case 3:
                    data.enforceInterface("com.huawei.hsf.usage.service.IUsageService");
                    UsageEvents usageEvents = queryEvents(data.readLong(), data.readLong());
                    reply.writeNoException();
                    // Example: non-null events produce a reply of marker, 1, then event data,
                    // while null produces marker and 0 only; the proxy reads this flag before
                    // deciding whether to parse.
                    if (usageEvents != null) {
                        reply.writeInt(1);
                        usageEvents.writeToParcel(reply, 1);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;

                case 4:
                    data.enforceInterface("com.huawei.hsf.usage.service.IUsageService");
                    Bundle bundle = queryUsageBundle(data.readLong(), data.readLong());
                    reply.writeNoException();
                    // Same presence-flag scheme as code 3, applied to the bundle.
                    if (bundle != null) {
                        reply.writeInt(1);
                        bundle.writeToParcel(reply, 1);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;
            }

        }

        static final class UsageServiceProxy
                implements UsageService {
            /**
             * The binder every call is transacted on, and the one asBinder returns.
             */
            private IBinder remote;

            UsageServiceProxy(final IBinder binder) {
                remote = binder;
            }

            @Override
            public final UsageEvents queryEvents(final long beginTime, final long endTime)
                    throws RemoteException {
                // Parcels come from a pool. Both are recycled in finally, even if transact or
                // readException throws.
                Parcel beginParcel = Parcel.obtain();
                Parcel endParcel = Parcel.obtain();
                try {
                    beginParcel.writeInterfaceToken("com.huawei.hsf.usage.service.IUsageService");
                    beginParcel.writeLong(beginTime);
                    beginParcel.writeLong(endTime);
                    // Flags 0 makes the call synchronous, so transact blocks until the reply
                    // parcel is filled.
                    remote.transact(3, beginParcel, endParcel, 0);
                    // readException rethrows any exception the stub wrote; otherwise it consumes
                    // the no-exception marker, so the next read starts at the payload.
                    endParcel.readException();

                    UsageEvents usageEvents;
                    // Example: a reply flag of 1 followed by event data gives a UsageEvents, while
                    // a flag of 0 gives null without reading further.
                    if (endParcel.readInt() != 0) {
                        usageEvents = UsageEvents.CREATOR.createFromParcel(endParcel);
                    } else {
                        usageEvents = null;
                    }

                    return usageEvents;
                } finally {
                    endParcel.recycle();
                    beginParcel.recycle();
                }
            }

            @Override
            public final List<UsageStats> queryUsageStats(final int intervalType, final long beginTime, final long endTime)
                    throws RemoteException {
                Parcel beginParcel = Parcel.obtain();
                Parcel endParcel = Parcel.obtain();
                try {
                    beginParcel.writeInterfaceToken("com.huawei.hsf.usage.service.IUsageService");
                    beginParcel.writeInt(intervalType);
                    beginParcel.writeLong(beginTime);
                    beginParcel.writeLong(endTime);
                    remote.transact(1, beginParcel, endParcel, 0);
                    endParcel.readException();
                    // createTypedArrayList returns null when the stub wrote a null list; otherwise
                    // it returns a new list of the decoded items.
                    return endParcel.createTypedArrayList(UsageStats.CREATOR);
                } finally {
                    endParcel.recycle();
                    beginParcel.recycle();
                }
            }

            @Override
            public final boolean isAppStandbyEnabled()
                    throws RemoteException {
                Parcel beginParcel = Parcel.obtain();
                Parcel endParcel = Parcel.obtain();
                try {
                    beginParcel.writeInterfaceToken("com.huawei.hsf.usage.service.IUsageService");
                    remote.transact(6, beginParcel, endParcel, 0);
                    endParcel.readException();
                    // Any nonzero int counts as true, matching the stub's 1/0 encoding.
                    return endParcel.readInt() != 0;
                } finally {
                    endParcel.recycle();
                    beginParcel.recycle();
                }
            }

            @Override
            public final boolean isAppInactive(final String packageName)
                    throws RemoteException {
                Parcel beginParcel = Parcel.obtain();
                Parcel endParcel = Parcel.obtain();
                try {
                    beginParcel.writeInterfaceToken("com.huawei.hsf.usage.service.IUsageService");
                    // The package name is the only argument, and the stub reads it back with
                    // readString.
                    beginParcel.writeString(packageName);
                    remote.transact(5, beginParcel, endParcel, 0);
                    endParcel.readException();
                    return endParcel.readInt() != 0;
                } finally {
                    endParcel.recycle();
                    beginParcel.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final Bundle queryUsageBundle(final long beginTime, final long endTime)
                    throws RemoteException {
                Parcel beginParcel = Parcel.obtain();
                Parcel endParcel = Parcel.obtain();
                try {
                    beginParcel.writeInterfaceToken("com.huawei.hsf.usage.service.IUsageService");
                    beginParcel.writeLong(beginTime);
                    beginParcel.writeLong(endTime);
                    remote.transact(4, beginParcel, endParcel, 0);
                    endParcel.readException();

                    Bundle bundle;
                    // Same presence flag as queryEvents: the bundle is parsed only after a flag of
                    // 1.
                    if (endParcel.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(endParcel);
                    } else {
                        bundle = null;
                    }

                    return bundle;
                } finally {
                    endParcel.recycle();
                    beginParcel.recycle();
                }
            }

            @Override
            public final List<ConfigurationStats> queryConfigurationStats(final int intervalType, final long beginTime, final long endTime)
                    throws RemoteException {
                Parcel beginParcel = Parcel.obtain();
                Parcel endParcel = Parcel.obtain();
                try {
                    beginParcel.writeInterfaceToken("com.huawei.hsf.usage.service.IUsageService");
                    // The argument order (interval, begin, end) must match the stub's read order
                    // for code 2.
                    beginParcel.writeInt(intervalType);
                    beginParcel.writeLong(beginTime);
                    beginParcel.writeLong(endTime);
                    remote.transact(2, beginParcel, endParcel, 0);
                    endParcel.readException();
                    return endParcel.createTypedArrayList(ConfigurationStats.CREATOR);
                } finally {
                    endParcel.recycle();
                    beginParcel.recycle();
                }
            }
        }
    }
}
