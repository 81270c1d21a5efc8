package com.huawei.fastviewsdk.framework.cache.disk.naming;

/**
 * Puts the optional prefix and suffix around the name that onGenerator makes of the key.
 */
public abstract class BaseFileNameGenerator implements FileNameGenerator {
    private final String prefix;

    private final String suffix;

    public BaseFileNameGenerator(String prefix, String suffix) {
        // A null prefix or suffix becomes empty, so generate never writes the text "null" into a
        // file name.
        this.prefix = prefix == null ? "" : prefix;
        this.suffix = suffix == null ? "" : suffix;
    }

    @Override
    public String generate(String name) {
        return prefix + onGenerator(name) + suffix;
    }

    protected abstract String onGenerator(String name);
}
