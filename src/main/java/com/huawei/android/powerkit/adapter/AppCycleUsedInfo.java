/*
 * Carries one app's usage figures (package name, accumulated time and use count) across process
 * boundaries as an Android Parcelable; CREATOR rebuilds instances through the Parcel constructor,
 * which reads the fields back in the order writeToParcel wrote them.
 */
package com.huawei.android.powerkit.adapter;

import android.os.Parcel;
import android.os.Parcelable;

public class AppCycleUsedInfo implements Parcelable {
    private String packageName;

    private long usedTime = 0;

    private int usedCount = 0;

    public static final Creator<AppCycleUsedInfo> CREATOR = new Creator<AppCycleUsedInfo>() {
        @Override
        public AppCycleUsedInfo createFromParcel(Parcel source) {
            return new AppCycleUsedInfo(source);
        }

        @Override
        public AppCycleUsedInfo[] newArray(int size) {
            return new AppCycleUsedInfo[size];
        }
    };

    public AppCycleUsedInfo(String packageName, long usedTime, int usedCount) {
        this.packageName = packageName;
        this.usedTime = usedTime;
        this.usedCount = usedCount;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is String, long, int; the Parcel constructor must read in the same order, or
        // every field after a mismatch is decoded from the wrong bytes.
        dest.writeString(packageName);
        dest.writeLong(usedTime);
        dest.writeInt(usedCount);
    }

    public AppCycleUsedInfo(Parcel in) {
        packageName = in.readString();
        usedTime = in.readLong();
        usedCount = in.readInt();
    }
}
