/*
 * Carries an encoded HiveReqBean across a Parcel as a random UUID plus a Bundle body; every
 * HiveResponse factory copies this UUID, which pairs each reply with its request.
 */
package com.huawei.hive.core.aidl.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hive.core.codec.MessageCodec;

import java.util.UUID;

public class HiveRequest implements Parcelable {

    /**
     * 请求ID
     */
    private String uuid;

    /**
     * 请求内容
     */
    private Bundle body;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Bundle getBody() {
        return body;
    }

    public void setBody(Bundle body) {
        this.body = body;
    }

    /**
     * Each new request gets a fresh random UUID, and the bean is encoded into a new Bundle by
     * MessageCodec.
     */
    public HiveRequest(HiveReqBean bean) {
        this.uuid = UUID.randomUUID().toString();
        body = new MessageCodec().encode(bean, new Bundle());
    }

    /**
     * Reads fields in the same order writeToParcel writes them, and reads the Bundle with this
     * class's loader.
     */
    protected HiveRequest(Parcel in) {
        this.uuid = in.readString();
        this.body = in.readBundle(getClassLoader(getClass()));
    }

    public static final Creator<HiveRequest> CREATOR = new Creator<HiveRequest>() {
        @Override
        public HiveRequest createFromParcel(Parcel in) {
            return new HiveRequest(in);
        }

        @Override
        public HiveRequest[] newArray(int size) {
            return new HiveRequest[size];
        }
    };

    public int getBodySize() {
        // Returns 1 when a body is set and 0 when it is null, not a count of the Bundle's entries.
        return null == body ? 0 : 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.uuid);
        parcel.writeBundle(this.body);
    }

    private static ClassLoader getClassLoader(Class clazz) {
        return null != clazz ? clazz.getClassLoader() : ClassLoader.getSystemClassLoader();
    }
}
