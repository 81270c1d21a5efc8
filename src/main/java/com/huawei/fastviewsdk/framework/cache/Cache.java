package com.huawei.fastviewsdk.framework.cache;

import androidx.annotation.NonNull;

/**
 * A key-value store of scripts.
 */
public interface Cache {
    boolean save(@NonNull String key, @NonNull String value);

    String find(@NonNull String key);

    boolean remove(@NonNull String key);

    void clear();

    int size();

    long bytes();

    boolean isEmpty();
}
