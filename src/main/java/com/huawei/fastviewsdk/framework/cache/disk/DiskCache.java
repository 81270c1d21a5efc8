package com.huawei.fastviewsdk.framework.cache.disk;

import androidx.annotation.NonNull;

import com.huawei.fastviewsdk.framework.cache.Cache;

import java.io.File;

/**
 * A cache that keeps one file per key in a directory.
 */
public interface DiskCache extends Cache {
    /**
     * Returns the file that holds the key, inside getDirectory.
     */
    File findFile(@NonNull String key);

    File getDirectory();
}
