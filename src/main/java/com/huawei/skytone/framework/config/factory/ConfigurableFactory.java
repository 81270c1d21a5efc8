package com.huawei.skytone.framework.config.factory;

import androidx.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.huawei.skytone.framework.SkytoneFwkException;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.reflect.Reflect;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.IPersistable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.config.model.PersistableSpImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeper of the configuration beans (IConfigurable) of the main process. Each bean is stored as json in
 * shared preferences under its {@link Configurable#name()} (its simple class name when the name is empty),
 * cached after the first read, and handed out as a clone, so a change takes effect only through
 * {@link #saveConfigurable}. A bean never saved is a new default instance.
 */
public final class ConfigurableFactory {
    private static final String TAG = "ConfigurableFactory";

    private static final String SP_NAME = "configurable";

    /**
     * One instance per process, backed by the shared preferences file "configurable"; getInst and
     * getInstance both return it.
     */
    private static final ConfigurableFactory INSTANCE = new ConfigurableFactory(new PersistableSpImpl(SP_NAME));

    /**
     * Guards the cache and every read-modify-write on the store; the HashMap is not thread-safe on
     * its own.
     */
    private final Object lock = new Object();

    private final Map<Class<?>, IConfigurable> cache = new HashMap<>();

    private final IPersistable persistable;

    /**
     * Package-private so the factory can run on another IPersistable than shared preferences.
     */
    ConfigurableFactory(IPersistable persistable) {
        this.persistable = persistable;
    }

    public static ConfigurableFactory getInst() {
        return INSTANCE;
    }

    public static ConfigurableFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A copy of the current configuration of the class.
     */
    @SuppressWarnings("unchecked")
    public <T extends IConfigurable> T getConfigurable(@NonNull Class<T> className) {
        synchronized (lock) {
            T current = load(className);
            // When cloning fails, the cached instance itself is returned, so a caller's changes
            // reach the cache without being stored.
            IConfigurable clone = current.getClone();
            return clone == null ? current : (T) clone;
        }
    }

    /**
     * Same as {@link #getConfigurable(Class)}.
     */
    public <T extends IConfigurable> T get(@NonNull Class<T> className) {
        return getConfigurable(className);
    }

    /**
     * Applies the action to a copy of the current configuration, then stores and caches the copy.
     */
    public <T extends IConfigurable> void saveConfigurable(@NonNull Class<T> className,
        @NonNull SaveAction<T> action) {
        synchronized (lock) {
            // Works on a clone, and the lock is reentrant. If the action throws, neither storage
            // nor cache changes.
            T config = getConfigurable(className);
            action.onSaveAction(config);
            store(className, config);
        }
    }

    /**
     * Stores the configuration given as json (sent from another process).
     */
    public <T extends IConfigurable> void saveRemoteConfigurable(@NonNull Class<T> className, String value)
        throws JsonSyntaxException {
        // Parsed outside the lock. Bad json throws JsonSyntaxException to the caller, and a null
        // result throws SkytoneFwkException; in both cases nothing is stored.
        T config = GsonWrapper.parseObjectThrowsExp(value, className);
        if (config == null) {
            throw new SkytoneFwkException("saveRemoteConfigurable: empty value for " + className.getSimpleName());
        }
        synchronized (lock) {
            store(className, config);
        }
    }

    /**
     * Drops the stored configuration; the next read gives the default.
     */
    public <T extends IConfigurable> void clearConfigurable(@NonNull Class<T> className) {
        synchronized (lock) {
            // Both storage and cache must go, or load would keep answering the cached value.
            persistable.clear(keyOf(className));
            cache.remove(className);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends IConfigurable> T load(Class<T> className) {
        IConfigurable cached = cache.get(className);
        if (cached != null) {
            return (T) cached;
        }
        T config = null;
        // Json that fails to parse is logged and replaced by a default instance; the broken value
        // stays stored until the next store.
        String value = persistable.get(keyOf(className), null);
        if (value != null) {
            try {
                config = GsonWrapper.parseObjectThrowsExp(value, className);
            } catch (JsonSyntaxException e) {
                Logger.e(TAG, "stored configurable is broken: " + className.getSimpleName());
            }
        }
        if (config == null) {
            config = Reflect.newInstance(className);
        }
        // Needs a class that Reflect can instantiate; otherwise every read of it throws.
        if (config == null) {
            throw new SkytoneFwkException("can not create configurable " + className.getSimpleName());
        }
        // Defaults are cached too, so later reads never touch storage until clearConfigurable.
        cache.put(className, config);
        return config;
    }

    private <T extends IConfigurable> void store(Class<T> className, T config) {
        // The instance itself is cached, not a copy; getConfigurable clones it on the way out.
        persistable.put(keyOf(className), GsonWrapper.toJSONString(config));
        cache.put(className, config);
    }

    private static String keyOf(Class<?> className) {
        Configurable anno = className.getAnnotation(Configurable.class);
        // Without a name, the key is the simple class name, so renaming or moving the class loses
        // what was stored.
        if (anno != null && anno.name() != null && !anno.name().isEmpty()) {
            return anno.name();
        }
        return className.getSimpleName();
    }
}
