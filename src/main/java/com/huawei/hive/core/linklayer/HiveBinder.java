package com.huawei.hive.core.linklayer;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Title: HiveBinder</p>
 * <p>Description: This is a remote binder implement by Parcelable</p>.
 * <p>这是一个基于Parcelable封装的软总线远程binder对象</p>
 *
 */
public class HiveBinder implements Parcelable {
    /**
     * May be null when constructed with null or read from a parcel holding no binder.
     */
    private final IBinder binder;

    /**
     * 获取远程binder对象
     *
     * @return 返回一个远程binder对象
     */
    public IBinder getBinder() {
        return binder;
    }

    /**
     * 构造函数
     *
     * @param binder 传入一个远程binder
     */
    public HiveBinder(IBinder binder) {
        this.binder = binder;
    }

    /**
     * parcel反序列化构造函数
     *
     * @param in parcel
     */
    public HiveBinder(Parcel in) {
        // Must read exactly what writeToParcel wrote: one strong binder and nothing else.
        binder = in.readStrongBinder();
    }

    /**
     * Write to parcel.
     *
     * @param out   the out
     * @param flags the flags
     *              parcel序列化函数
     *              序列化binder
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A strong binder lets the receiving process get a proxy to this binder rather than a copy
        // of data.
        out.writeStrongBinder(binder);
    }

    /**
     * Describe contents int.
     *
     * @return the int
     */
    @Override
    public int describeContents() {
        // Zero: no file descriptors are flagged in the contents.
        return 0;
    }

    /**
     * HiveBinder的Parcelable工厂对象
     * The constant CREATOR.
     */
    public static final Parcelable.Creator<HiveBinder> CREATOR = new Parcelable.Creator<HiveBinder>() {
        @Override
        public HiveBinder createFromParcel(Parcel in) {
            return new HiveBinder(in);
        }

        @Override
        public HiveBinder[] newArray(int size) {
            return new HiveBinder[size];
        }
    };
}
