/*
 * Base for constant-like classes whose instances are public static fields, each with a name used
 * as a lookup key and a value used as a description. valueOf finds a constant by name by
 * reflecting over the subclass's public static fields of its own exact type. The list for each
 * class is built once and kept in an LRU cache. Subclasses only declare their constants as public
 * static fields and implement getName and getValue.
 */
package com.huawei.skytone.scaffold.log.model.common;

import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.LruCache;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public abstract class NameValuePair implements Serializable {

    private static final long serialVersionUID = 4607560313734929163L;

    /**
     *
     * @param type Name-Value pair class type.
     * @param name Name-Value pair's query name.
     *
     * @param <T> Name-Value pair type.
     * @return null if query fails
     */
    public static <T extends NameValuePair> T valueOf(Class<T> type, String name) {
        if ( type == null ) throw new IllegalArgumentException("pairType is null");
        if ( name == null ) throw new IllegalArgumentException("name is null");

        // A null list is treated as not a pair type; an unknown name also returns null after a
        // warning, so callers must check for null.
        List<T> constants = getSharedConstants(type);
        if ( constants == null ) {
            LoggerFactory.getLogger().warn(type.toString() + " is not an pair type.");
            return null;
        }

        // Linear scan in the order getFields returned the fields, which the JDK does not
        // guarantee, so if two constants share a name either may be returned.
        for (T c : constants ) {
            if ( name.equals(c.getName()) ) return c;
        }

        LoggerFactory.getLogger().warn("No pair constant " + name + ",pairType:"+ type.getSimpleName());
        return null;
    }

    /**
     * Keyed by the concrete class and built with a capacity argument of 256 classes; create fills
     * in the list for a class the cache does not yet hold.
     */
    private static final LruCache<Class<? extends NameValuePair>, List<?>> SHARED_CONSTANTS_CACHE =
    new LruCache<Class<? extends NameValuePair>, List<?>>(256) {
        @Override
        public List<?> create(Class<? extends NameValuePair> key) {
            return collectSharedConstants(key);
        }

        /**
         * Collect the shared constants static fields of a {@link NameValuePair} class.
         *
         * @return a list of the shared constants.
         */
        protected List<?> collectSharedConstants(Class<? extends NameValuePair> type) {
            List<Object> sharedConstants = new ArrayList<>();

            // getFields yields only public fields, including inherited ones. The exact-type check
            // keeps constants declared with this class as their type, so a parent class's
            // constants and fields declared as a supertype are skipped.
            for (Field field : type.getFields()) {
                if (field.getType().equals(type)
                        && Modifier.isPublic(field.getModifiers())
                        && Modifier.isStatic(field.getModifiers())) {
                    try {
                        // A null receiver is allowed because the field is static; reading it
                        // initializes the class if that has not happened yet.
                        Object constant = field.get(null);
                        sharedConstants.add(constant);
                    } catch (IllegalAccessException e) {
                        // should not happen.
                        throw new AssertionError("impossible", e);
                    }
                }
            }

            return sharedConstants;
        }
    };

    /**
     * Unchecked cast: the list was built from fields whose declared type equals type, so its
     * elements are instances of that class.
     */
    private static <T extends NameValuePair> List<T> getSharedConstants(Class<? extends NameValuePair> type) {
        return (List<T>) SHARED_CONSTANTS_CACHE.get(type);
    }

    public abstract String getName();
    public abstract String getValue();
}
