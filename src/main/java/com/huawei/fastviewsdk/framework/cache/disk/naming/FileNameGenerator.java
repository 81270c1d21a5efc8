package com.huawei.fastviewsdk.framework.cache.disk.naming;

/**
 * Turns a cache key into the name of its file.
 */
public interface FileNameGenerator {
    String generate(String name);
}
