/*
 * Names cache files after the decimal hash code of the key.
 */
package com.huawei.fastviewsdk.framework.cache.disk.naming;

public class HashCodeFileNameGenerator extends BaseFileNameGenerator {
    public HashCodeFileNameGenerator() {
        super(null, null);
    }

    public HashCodeFileNameGenerator(String prefix, String suffix) {
        super(prefix, suffix);
    }

    @Override
    protected String onGenerator(String name) {
        // The hash code can be negative, which gives a leading minus sign.
        return String.valueOf(name.hashCode());
    }
}
