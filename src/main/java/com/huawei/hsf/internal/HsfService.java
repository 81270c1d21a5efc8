/*
 * Parcelable record of a service name, its binder and an int status, so that service descriptions
 * can cross Binder, as in the list filled by CoreService.queryServices. writeToParcel and
 * createFromParcel use the same field order (name, binder, status) and must stay in step.
 */
package com.huawei.hsf.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class HsfService implements Parcelable {
    /**
     * Built through the package constructor; its byte argument is ignored.
     */
    public static final Parcelable.Creator<HsfService> CREATOR = new HsfServiceCreator((byte) 0);
    private final IBinder binder;
    private final int status;
    private final String serviceName;

    public HsfService(String serviceName, IBinder binder, int status) {
        this.serviceName = serviceName;
        this.binder = binder;
        this.status = status;
    }

    public final int getStatus() {
        return status;
    }

    public final String getServiceName() {
        return serviceName;
    }

    public final IBinder getBinder() {
        return binder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceName);
        // Writes a reference to the binder rather than its data, so the receiving process can call
        // the same service.
        dest.writeStrongBinder(binder);
        dest.writeInt(status);
    }

    static final class HsfServiceCreator implements Parcelable.Creator {
        private HsfServiceCreator() {
        }

        HsfServiceCreator(byte unused) {
            this();
        }

        @Override
        public final Object createFromParcel(Parcel source) {
            return new HsfService(source.readString(), source.readStrongBinder(), source.readInt());
        }

        @Override
        public final Object[] newArray(int size) {
            return new HsfService[size];
        }
    }
}
