/*
 * Holds default cache, prompt and retry settings, plus static factories that build the matching
 * objects. Each factory call returns a new instance, so a caller that wants one shared cache or
 * executor must keep the returned object. createCacheOptions relies on CacheOptions.Builder for
 * every default. The disk cache location is a FastViewCache folder inside the app's cache
 * directory.
 */
package com.huawei.fastviewsdk.config;

import android.content.Context;
import android.view.ViewGroup;

import com.huawei.fastviewsdk.api.CacheOptions;
import com.huawei.fastviewsdk.api.FastPromptStrategy;
import com.huawei.fastviewsdk.framework.cache.disk.DiskCache;
import com.huawei.fastviewsdk.framework.cache.disk.impl.LruDiskCache;
import com.huawei.fastviewsdk.framework.cache.disk.naming.FileNameGenerator;
import com.huawei.fastviewsdk.framework.cache.disk.naming.HashCodeFileNameGenerator;
import com.huawei.fastviewsdk.framework.cache.memory.MemoryCache;
import com.huawei.fastviewsdk.framework.cache.memory.impl.LRUMemoryCache;
import com.huawei.hicloud.base.concurrent.ThreadExecutor;

import java.io.File;
import java.util.concurrent.Executor;

public class DefaultOptionsFactory {

    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes for memory; DISK_CACHE_BYTES below is 20 * 1024 * 1024 =
     * 20,971,520 bytes, ten times larger.
     */
    public static final long MEMORY_CACHE_BYTES = 2 * 1024 * 1024;
    public static final int MEMORY_CACHE_SIZE = -1;
    public static final int MEMORY_CACHE_AGE = -1;
    public static final boolean MEMORY_CACHE_ENABLED = true;

    public static final long DISK_CACHE_BYTES = 20 * 1024 * 1024;
    public static final int DISK_CACHE_SIZE = 50;
    public static final int DISK_CACHE_AGE = -1;
    public static final boolean DISK_CACHE_ENABLED = true;

    /**
     * The prompt fills its parent's width through MATCH_PARENT, while its height is a fixed 350.
     */
    public static final int PROMPT_LAYOUT_WIDTH = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int PROMPT_LAYOUT_HEIGHT = 350;

    /**
     * Matches the Builder's retryTimes when setRetryTimes is never called, since an unset int
     * field is 0.
     */
    public static final int RETRY_TIME = 0;

    public static FastPromptStrategy getDefaultPromptStrategy() {
        return new DefaultFastPromptStrategy();
    }

    public static Executor createCacheExecutor() {
        return new ThreadExecutor(2, 10, "Thread-FastSDK-Cache");
    }

    public static FileNameGenerator createFileNameGenerator() {
        return new HashCodeFileNameGenerator();
    }

    public static MemoryCache createMemoryCache(int cacheSize, long cacheBytes) {
        return new LRUMemoryCache(cacheSize, cacheBytes);
    }

    /**
     * Only builds the path <cacheDir>/FastViewCache; constructing a File does not create the
     * folder on disk.
     */
    public static File getDiskCacheDirectory(Context context) {
        return new File(context.getCacheDir(), "FastViewCache");
    }

    /**
     * The arguments reach LruDiskCache in the same order, so maxCacheAge and diskCacheBytes must
     * not be swapped.
     */
    public static DiskCache createDiskCache(File cacheDir, FileNameGenerator fileNameGenerator,
                                            int maxCacheAge, long diskCacheBytes) {
        return new LruDiskCache(cacheDir, fileNameGenerator, maxCacheAge, diskCacheBytes);
    }

    public static CacheOptions createCacheOptions(Context context) {
        return new CacheOptions.Builder(context).build();
    }
}
