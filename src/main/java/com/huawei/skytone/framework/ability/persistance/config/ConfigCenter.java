package com.huawei.skytone.framework.ability.persistance.config;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A key-value storage that keeps, for each referred key, the observers referencing it
 * together with the time section of each reference.
 */
public class ConfigCenter extends BaseSpManager {
    private ConfigCenter() {
        super("ConfigCenter", true);
    }

    /**
     * the static singleton class
     */
    static class SingletonHolder {
        private static final ConfigCenter instance = new ConfigCenter();

        private SingletonHolder() {
        }
    }

    /**
     * get singleton instance.
     *
     * @return singleton instance.
     */
    public static ConfigCenter getInstance() {
        return SingletonHolder.instance;
    }

    private static final String TAG = "ConfigCenter";
    private static final ReadWriteLock RW_LOCK = new ReentrantReadWriteLock();

    @Keep
    static class Observer {

        /**
         * The short serialized names are the stored JSON field keys; renaming them makes earlier
         * stored references unreadable.
         */
        @SerializedName("1")
        @NonNull
        private String observerKey = "";

        @SerializedName("2")
        private long startTime;

        @SerializedName("3")
        private long endTime;

        @NonNull
        public String getObserverKey() {
            return observerKey;
        }

        void setObserverKey(@NonNull String key) {
            this.observerKey = key;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Observer)) {
                return false;
            }
            Observer another = (Observer) obj;
            // Equality and hashing use only the observer key, so two observers with different time
            // sections are equal when their keys match.
            return observerKey != null && observerKey.equals(another.observerKey);
        }

        @Override
        public int hashCode() {
            return observerKey != null ? observerKey.hashCode() : 0;
        }

        // an end time of 0 means the section is open-ended
        boolean sectionCheck(long currentTime) {
            // Both bounds are inclusive, for example start 100 and end 200 match at 100 and at 200
            // but not at 201.
            return startTime <= currentTime && (endTime == 0 || currentTime <= endTime);
        }

        private Observer() {
        }

        static Observer create(String key, long startTime, long endTime) {
            Observer observer = new Observer();
            // A null key is stored as "" so the field stays non-null as its annotation declares.
            observer.setObserverKey(key == null ? "" : key);
            observer.setStartTime(startTime);
            observer.setEndTime(endTime);
            return observer;
        }
    }

    /**
     * Captures the generic map type so Gson deserializes values as Observer instead of generic
     * maps.
     */
    private static final Type OBSERVERS_TYPE = new TypeToken<Map<String, Observer>>() {
    }.getType();

    /**
     * add a reference for {@code referredKey} by {@code observerKey}.
     *
     * @param referredKey the switch key.
     * @param observerKey the observer key.
     */
    public void addReference(String referredKey, String observerKey) {
        // An end time of 0 makes the reference open-ended, valid from now on with no expiry.
        addReference(referredKey, observerKey, System.currentTimeMillis(), 0);
    }

    /**
     * add a reference for {@code referredKey} by {@code observerKey}.
     *
     * @param referredKey the switch key.
     * @param observerKey the observer key.
     * @param startTime   the time section start.
     * @param endTime     the time section end.
     */
    public void addReference(String referredKey, String observerKey, long startTime, long endTime) {
        // Empty keys are rejected before taking the lock, so nothing is ever stored under an empty
        // referred key or an empty observer key.
        if (StringUtils.isEmpty(referredKey) || StringUtils.isEmpty(observerKey)) {
            Logger.w(TAG, "referredKey and observerKey can't be empty.");
            return;
        }

        try {
            // The read-modify-write of the serialized map must hold the write lock; otherwise two
            // concurrent adds could each read the old map and one put would be lost.
            RW_LOCK.writeLock().lock();
            Map<String, Observer> observers = getObserverMap(referredKey);
            Observer observer = Observer.create(observerKey, startTime, endTime);
            // A second add by the same observer replaces its earlier time section instead of
            // adding another entry, because the map is keyed by observer key.
            observers.put(observerKey, observer);
            setObservers(referredKey, observers);
        } finally {
            RW_LOCK.writeLock().unlock();
        }
    }

    /**
     * remove all the references by {@code referredKey} (the switch will be removed, too).
     *
     * @param referredKey the switch key.
     */
    public void removeReference(String referredKey) {
        remove(referredKey);
    }

    /**
     * remove specified reference by {@code observerKey} for {@code referredKey}
     * (a null {@code observerKey} removes all references of {@code referredKey}).
     *
     * @param referredKey the switch key.
     * @param observerKey the observer key, nullable.
     */
    public void removeReference(String referredKey, String observerKey) {
        // A null observer key clears the whole referred key, but an empty string does not; it goes
        // through the map lookup and removes only an entry stored under "".
        if (observerKey == null) {
            remove(referredKey);
            return;
        }

        try {
            RW_LOCK.writeLock().lock();
            Map<String, Observer> observers = getObserverMap(referredKey);
            // The map is written back only when an entry was actually removed, which avoids a
            // needless storage write for unknown observers.
            if (observers.remove(observerKey) != null) {
                setObservers(referredKey, observers);
            }
        } finally {
            RW_LOCK.writeLock().unlock();
        }
    }

    /**
     * check if the {@code referredKey} has been reference by any other modules.
     *
     * @param referredKey the switch
     * @return true for being referenced.
     */
    public boolean checkReference(String referredKey) {
        // Passing an empty observer key switches the check to "any observer whose section covers
        // now".
        return checkReference(referredKey, "");
    }

    /**
     * check if {@code referredKey} is referenced by {@code observerKey}.
     *
     * @param referredKey {@code referredKey} switch key.
     * @param observerKey {@code observerKey} observer key.
     * @return true for being referenced, otherwise, false.
     */
    public boolean checkReference(String referredKey, String observerKey) {
        return checkReference(referredKey, observerKey, System.currentTimeMillis());
    }

    /**
     * check if {@code referredKey} is referenced by {@code observerKey} and the time section is matched.
     *
     * @param referredKey {@code referredKey} switch key.
     * @param observerKey {@code observerKey} observer key.
     * @param currentTime the current time for checking.
     * @return true for being referenced at time section, otherwise false.
     */
    public boolean checkReference(String referredKey, String observerKey, long currentTime) {
        try {
            RW_LOCK.readLock().lock();
            Map<String, Observer> refMap = getObserverMap(referredKey);
            // With a specific observer, only that observer's section counts; other observers
            // referencing the same key are ignored.
            if (!StringUtils.isEmpty(observerKey)) {
                return refMap.containsKey(observerKey) && refMap.get(observerKey).sectionCheck(currentTime);
            }
            for (Map.Entry<String, Observer> entry : refMap.entrySet()) {
                Observer observer = entry.getValue();
                // Entries are null-checked because the map comes from parsed JSON, where a value
                // may deserialize as null.
                if (observer != null && observer.sectionCheck(currentTime)) {
                    return true;
                }
            }
            return false;
        } finally {
            RW_LOCK.readLock().unlock();
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Observer> getObserverMap(String referredKey) {
        // A missing key or an empty stored value both yield a fresh empty map that the caller may
        // modify and write back.
        String string = getString(referredKey, "");
        if (StringUtils.isEmpty(string)) {
            return new HashMap<>(8);
        }

        Map<String, Observer> map = (Map<String, Observer>) GsonWrapper.parseComplexObject(string, OBSERVERS_TYPE);
        // A parse result of null also falls back to an empty map, so callers never receive null.
        return map == null ? new HashMap<>(8) : map;
    }

    private void setObservers(String key, Map<String, Observer> map) {
        String value = GsonWrapper.toJSONString(map);
        putString(key, value);
    }

    /**
     * Same as {@link #addReference(String, String, long, long)}: records the observer key under the
     * referred key for the time section.
     */
    public void putWithExpiry(String referredKey, String observerKey, long startTime, long endTime) {
        addReference(referredKey, observerKey, startTime, endTime);
    }

    /**
     * Same as {@link #removeReference(String)}.
     */
    public void clear(String referredKey) {
        removeReference(referredKey);
    }
}
