/*
 * Sends an int id, a Bundle and a target HiveEvent subclass through a Parcel, and rebuilds the
 * recorded subclass when restore() is called. A parcelled event comes back from CREATOR as a plain
 * BaseDispatcherEvent. restore() then builds eventType through its no-arg constructor and copies
 * the id, bundle and type into it. The Parcel constructor reads id, bundle and type in the order
 * writeToParcel writes them.
 */
package com.huawei.skytone.event;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hive.schema.HiveEvent;
import com.huawei.skytone.framework.SkytoneFwkException;

import java.util.Locale;

/**
 * Base dispatcher event carrying an id and a bundle.
 */
public class BaseDispatcherEvent extends HiveEvent implements Parcelable {
    private int id;
    private Bundle bundle;
    /**
     * Target class for restore() and the value returned by getEventType().
     */
    private Class<? extends HiveEvent> eventType;

    public int getId() {
        return this.id;
    }

    public Bundle getBundle() {
        return this.bundle;
    }

    @Override
    public Class<? extends HiveEvent> getEventType() {
        return this.eventType;
    }

    // ------------------------------------------------------------------------
    // Parcelable Interface Implementation
    // ------------------------------------------------------------------------
    public static final Creator<BaseDispatcherEvent> CREATOR = new Creator<BaseDispatcherEvent>() {
        @Override
        public BaseDispatcherEvent createFromParcel(Parcel source) {
            return new BaseDispatcherEvent(source);
        }

        @Override
        public BaseDispatcherEvent[] newArray(int size) {
            return new BaseDispatcherEvent[size];
        }
    };

    public BaseDispatcherEvent() {

    }

    public BaseDispatcherEvent(int id, Bundle bundle, Class<? extends HiveEvent> clazz) {
        this.id = id;
        this.bundle = bundle;
        this.eventType = clazz;
    }

    protected BaseDispatcherEvent(Parcel source) {
        this.id = source.readInt();
        // The Bundle is read with the runtime class's loader, so values inside it can be resolved
        // by the loader that defined this event.
        this.bundle = source.readBundle(classLoaderOf(getClass()));
        this.eventType = (Class<? extends HiveEvent>) source.readSerializable();
    }

    @Override
    public HiveEvent restore() {
        // For example, an event built directly as the recorded subclass is returned unchanged. An
        // event read from a Parcel is always the base class, so it is rebuilt whenever eventType
        // is a subclass.
        if (getClass().equals(eventType)) {
            return this;
        }

        try {
            // eventType must have an accessible no-arg constructor and must extend
            // BaseDispatcherEvent, or this cast throws.
            BaseDispatcherEvent event = (BaseDispatcherEvent) this.eventType.newInstance();
            event.id = this.id;
            // The restored event shares the same Bundle instance.
            event.bundle = this.bundle;
            event.eventType = this.eventType;
            return event;
        } catch (IllegalAccessException iae) {
            // Reflection failures become an unchecked SkytoneFwkException that names the class it
            // could not restore.
            throw new SkytoneFwkException(
                    String.format(Locale.ENGLISH, "IllegalAccessException occurred while restoring %s: %s",
                            this.eventType.getSimpleName(), iae.getMessage()));
        } catch (InstantiationException ie) {
            throw new SkytoneFwkException(
                    String.format(Locale.ENGLISH, "InstantiationException occurred while restoring %s: %s",
                            this.eventType.getSimpleName(), ie.getMessage()));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeBundle(bundle);
        dest.writeSerializable(eventType);
    }

    private static ClassLoader classLoaderOf(Class<?> clazz) {
        // A null class falls back to the system class loader.
        return clazz == null ? ClassLoader.getSystemClassLoader() : clazz.getClassLoader();
    }
}
