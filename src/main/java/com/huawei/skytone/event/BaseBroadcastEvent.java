/*
 * Carries a broadcast action, an Android Intent and a target HiveEvent subclass through a Parcel.
 * A receiver gets a plain BaseBroadcastEvent from CREATOR and calls restore() to turn it back into
 * the recorded subclass. restore() does this by building that subclass with its no-arg constructor
 * and copying the three fields into it. writeToParcel writes action, intent and eventType in the
 * same order the Parcel constructor reads them, so both must change together.
 */
package com.huawei.skytone.event;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hive.schema.HiveEvent;
import com.huawei.skytone.framework.SkytoneFwkException;

import java.util.Locale;

/**
 * Base broadcast event for Skytone
 */
public class BaseBroadcastEvent extends HiveEvent implements Parcelable {
    private static final String TAG = "BaseBroadcastEvent";

    private String action;
    private Intent intent;
    /**
     * The class that restore() produces and that getEventType() reports; it is written to the
     * Parcel as a Serializable Class object.
     */
    private Class<? extends HiveEvent> eventType;

    public void setAction(String action) {
        this.action = action;
    }

    public void setEventType(Class<? extends HiveEvent> eventType) {
        this.eventType = eventType;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getAction() {
        return this.action;
    }

    public Intent getIntent() {
        return this.intent;
    }

    @Override
    public Class<? extends HiveEvent> getEventType() {
        return this.eventType;
    }

    // ------------------------------------------------------------------------
    // Parcelable Interface Implementation
    // ------------------------------------------------------------------------
    public static final Creator<BaseBroadcastEvent> CREATOR = new Creator<BaseBroadcastEvent>() {
        @Override
        public BaseBroadcastEvent createFromParcel(Parcel source) {
            return new BaseBroadcastEvent(source);
        }

        @Override
        public BaseBroadcastEvent[] newArray(int size) {
            return new BaseBroadcastEvent[size];
        }
    };

    public BaseBroadcastEvent() {

    }

    public BaseBroadcastEvent(String action, Intent intent, Class<? extends HiveEvent> clazz) {
        this.action = action;
        this.intent = intent;
        this.eventType = clazz;
    }

    protected BaseBroadcastEvent(Parcel source) {
        this.action = source.readString();
        // The Intent is read with the loader of the runtime class, so a subclass loaded by another
        // loader can still resolve the Intent; getClass() is never null, so the system-loader
        // fallback is not taken here.
        this.intent = source.readParcelable(classLoaderOf(getClass()));
        // Class implements Serializable, so the object read back is cast to the bounded Class type
        // without a check.
        this.eventType = (Class<? extends HiveEvent>) source.readSerializable();
    }

    @Override
    public HiveEvent restore() {
        // Nothing needs to be copied when the object already is the recorded type. For example, an
        // event read through CREATOR is a BaseBroadcastEvent; if eventType is a subclass, the
        // classes differ and a new instance is built below.
        if (getClass().equals(eventType)) {
            return this;
        }

        try {
            // Needs an accessible no-arg constructor on eventType. A class that is not a
            // BaseBroadcastEvent subtype fails this cast with ClassCastException.
            BaseBroadcastEvent event = (BaseBroadcastEvent) this.eventType.newInstance();
            // Fields are copied by reference, so the restored event shares this Intent object.
            event.action = this.action;
            event.intent = this.intent;
            event.eventType = this.eventType;
            return event;
        } catch (IllegalAccessException iae) {
            // The checked reflection exceptions are rethrown as unchecked SkytoneFwkException,
            // with the simple class name in the message.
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
        dest.writeString(action);
        // The flags argument is not passed on; the Intent is always written with flags 0.
        dest.writeParcelable(intent, 0);
        dest.writeSerializable(eventType);
    }

    private static ClassLoader classLoaderOf(Class<?> clazz) {
        // Falls back to the system class loader when no class is given.
        return clazz == null ? ClassLoader.getSystemClassLoader() : clazz.getClassLoader();
    }
}
