package com.huawei.skytone.easy.bundle;

import com.huawei.hive.core.codec.MessageCodec;
import com.huawei.skytone.easy.bundle.annotation.BundleKeyName;

import java.lang.reflect.Field;

/**
 * Object ↔ Bundle codec (for Intent extras): the Hive message codec, with a field's key taken from its
 * {@link BundleKeyName} when it has one.
 */
public class BundleCodec extends MessageCodec {
    @Override
    protected String keyOf(Field field) {
        BundleKeyName keyName = field.getAnnotation(BundleKeyName.class);
        // An empty value falls back to the inherited key, so @BundleKeyName("") acts as if the
        // annotation were absent.
        if (keyName != null && keyName.value() != null && !keyName.value().isEmpty()) {
            return keyName.value();
        }
        return super.keyOf(field);
    }
}
