/*
 * Wraps a single value; cast turns a wrapped Bundle back into the requested type through
 * MessageCodec.
 */
package com.huawei.hive.core.codec;

import android.os.Bundle;

import com.huawei.hive.codec.TypeToken;

import java.lang.reflect.Type;

public class Variant<T> {

    private T object;

    private static final Type BUNDLE_TYPE = new TypeToken<Bundle>() {
    }.getType();

    public T getObject() {
        return object;
    }

    public Variant() {
    }

    public Variant(T object) {
        this.object = object;
    }

    public Object cast(Type type) {
        // The object is returned unchanged when the type is null, the type is Bundle itself, or
        // the object is null or not a Bundle; only other Bundles are decoded.
        if (null == type || type == BUNDLE_TYPE || null == object || !(object instanceof Bundle)) {
            return object;
        }

        return new MessageCodec().decode((Bundle) object, type);
    }
}
