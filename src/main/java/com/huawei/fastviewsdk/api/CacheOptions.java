/*
 * Cache configuration for the view SDK, collected through the nested Builder and frozen into
 * public final fields. build() first fills every gap from DefaultOptionsFactory: the executor, the
 * memory cache, the disk directory, the file-name generator and the disk cache. It wraps a cache
 * in an age-limited decorator when an age is set, and only then copies the results into a new
 * CacheOptions. The count, byte and age limits are never copied; they only shape caches the
 * builder creates itself.
 */
package com.huawei.fastviewsdk.api;

import android.content.Context;

import com.huawei.fastviewsdk.config.DefaultOptionsFactory;
import com.huawei.fastviewsdk.framework.cache.Cache;
import com.huawei.fastviewsdk.framework.cache.disk.DiskCache;
import com.huawei.fastviewsdk.framework.cache.disk.impl.AgeLimitedDiskCache;
import com.huawei.fastviewsdk.framework.cache.disk.naming.FileNameGenerator;
import com.huawei.fastviewsdk.framework.cache.memory.MemoryCache;
import com.huawei.fastviewsdk.framework.cache.memory.impl.AgeLimitedMemoryCache;

import java.io.File;
import java.util.concurrent.Executor;

public class CacheOptions {
    public final Context context;
    public final boolean memoryCacheEnabled;
    public final boolean diskCacheEnabled;
    public final Executor taskExecutor;
    public final Cache memoryCache;
    public final Cache diskCache;

    /**
     * Runs only from build() after initWithDefaultValues(), so the fields hold factory defaults
     * wherever the caller gave nothing. A disabled cache keeps whatever the builder held, which is
     * null unless one was passed in.
     */
    private CacheOptions(Builder builder) {
        this.context = builder.context;
        this.taskExecutor = builder.taskExecutor;
        this.memoryCacheEnabled = builder.memoryCacheEnabled;
        this.diskCacheEnabled = builder.diskCacheEnabled;
        this.memoryCache = builder.memoryCache;
        this.diskCache = builder.diskCache;
    }

    /**
     * CacheOptions的构造器。
     */
    public static class Builder {
        private Context context;
        private Executor taskExecutor;

        // 内存缓存开关
        private boolean memoryCacheEnabled = true;
        // 最大缓存数量
        private int memoryCacheSize = -1;
        // 最多缓存字节
        private long memoryCacheBytes = 2 * 1024 * 1024;
        /**
         * Age limit for memory entries; the value -1 skips the AgeLimitedMemoryCache wrapping in
         * initMemoryCache().
         */
        private int memoryCacheAge = -1;

        // 硬盘缓存开关
        private boolean diskCacheEnabled = true;
        // 硬盘缓存文件个数
        private int diskCacheSize = 50;
        /**
         * 20 * 1024 * 1024 = 20,971,520 bytes for the default disk cache, against 2,097,152 bytes
         * for the memory cache above.
         */
        private long diskCacheBytes = 20 * 1024 * 1024;
        /**
         * Disk wrapping needs a positive age, so both -1 and 0 leave the disk cache unwrapped.
         */
        private int diskCacheAge = -1;

        /**
         * Resolved lazily in initDiskCache(), from the context, when it is still null.
         */
        private File diskCacheDirectory;
        private FileNameGenerator diskCacheFileNameGenerator;
        private MemoryCache memoryCache;
        private DiskCache diskCache;

        /**
         * The context is checked at once because initDiskCache() needs it to find the default
         * cache directory.
         */
        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Input parameter 'context' must not be null.");
            }
            this.context = context;
        }

        /**
         * Defaults must be filled before the copy. A second build() reuses the objects that the
         * first one created, because the init steps fill only null fields.
         */
        public CacheOptions build() {
            this.initWithDefaultValues();
            return new CacheOptions(this);
        }

        /**
         * A supplied executor stops initWithDefaultValues() from creating the default one.
         */
        public Builder loadExecutor(Executor executor) {
            if (executor == null) {
                throw new IllegalArgumentException("Input parameter 'executor' must not be null.");
            }
            this.taskExecutor = executor;
            return this;
        }

        /**
         * Stops build() from creating a memory cache. A cache passed to memoryCache() is still
         * copied, so readers should test memoryCacheEnabled rather than rely on a null cache.
         */
        public Builder disableMemoryCache() {
            this.memoryCacheEnabled = false;
            return this;
        }

        /**
         * Accepts a positive count or -1 for no limit; 0 or -5, for example, throw. The value is
         * ignored when a custom memoryCache() is supplied.
         */
        public Builder memoryCacheSize(int memoryCacheSize) {
            if (memoryCacheSize <= 0 && memoryCacheSize != -1) {
                throw new IllegalArgumentException("memoryCacheSize must be a positive number or -1 which means no limits for size.");
            }
            this.memoryCacheSize = memoryCacheSize;
            return this;
        }

        /**
         * Passing -1 lifts the 2 MiB default byte cap; 0 and other negatives throw.
         */
        public Builder memoryCacheBytes(long memoryCacheBytes) {
            if (memoryCacheBytes <= 0 && memoryCacheBytes != -1) {
                throw new IllegalArgumentException("memoryCacheBytes must be a positive number or -1 which means no limits for bytes.");
            }
            this.memoryCacheBytes = memoryCacheBytes;
            return this;
        }

        /**
         * A custom cache replaces the factory default, so memoryCacheSize and memoryCacheBytes are
         * then not applied.
         */
        public Builder memoryCache(MemoryCache memoryCache) {
            if (memoryCache == null) {
                throw new IllegalArgumentException("Input parameter 'memoryCache' must not be null.");
            }
            this.memoryCache = memoryCache;
            return this;
        }

        public Builder disableDiskCache() {
            this.diskCacheEnabled = false;
            return this;
        }

        /**
         * Default of 50 files; -1 removes the count limit.
         */
        public Builder diskCacheSize(int diskCacheSize) {
            if (diskCacheSize <= 0 && diskCacheSize != -1) {
                throw new IllegalArgumentException("diskCacheSize must be a positive number or -1 which means no limits for size.");
            }
            this.diskCacheSize = diskCacheSize;
            return this;
        }

        public Builder diskCacheBytes(long diskCacheBytes) {
            if (diskCacheBytes <= 0 && diskCacheBytes != -1) {
                throw new IllegalArgumentException("diskCacheBytes must be a positive number or -1 which means no limits for size.");
            }
            this.diskCacheBytes = diskCacheBytes;
            return this;
        }

        /**
         * Used only when build() creates the default disk cache.
         */
        public Builder diskCacheFileNameGenerator(FileNameGenerator fileNameGenerator) {
            if (fileNameGenerator == null) {
                throw new IllegalArgumentException("Input parameter 'fileNameGenerator' must not be null.");
            }
            this.diskCacheFileNameGenerator = fileNameGenerator;
            return this;
        }

        /**
         * A custom disk cache bypasses diskCacheSize, diskCacheBytes and the file-name generator.
         */
        public Builder diskCache(DiskCache diskCache) {
            if (diskCache == null) {
                throw new IllegalArgumentException("Input parameter 'diskCache' must not be null.");
            }
            this.diskCache = diskCache;
            return this;
        }

        /**
         * With both caches disabled, it returns before any default is made, so taskExecutor stays
         * null unless loadExecutor() was called. The executor is resolved before either cache.
         */
        private void initWithDefaultValues() {
            if (!this.memoryCacheEnabled && !this.diskCacheEnabled) {
                return;
            }

            if (this.taskExecutor == null) {
                this.taskExecutor = DefaultOptionsFactory.createCacheExecutor();
            }

            this.initMemoryCache();
            this.initDiskCache();
        }

        /**
         * Wrapping comes after the null check, so a custom cache gets the age limit as well as the
         * default one.
         */
        private void initMemoryCache() {
            if (!memoryCacheEnabled) {
                return;
            }

            if (this.memoryCache == null) {
                this.memoryCache = DefaultOptionsFactory.createMemoryCache(memoryCacheSize, memoryCacheBytes);
            }

            if (memoryCacheAge != -1) {
                this.memoryCache = new AgeLimitedMemoryCache(memoryCache, memoryCacheAge);
            }
        }

        /**
         * The directory and generator are resolved first because createDiskCache() takes them as
         * arguments. They are filled even when a custom diskCache makes them unused.
         */
        private void initDiskCache() {

            if (!diskCacheEnabled) {
                return;
            }

            if (this.diskCacheDirectory == null) {
                this.diskCacheDirectory = DefaultOptionsFactory.getDiskCacheDirectory(context);
            }

            if (this.diskCacheFileNameGenerator == null) {
                this.diskCacheFileNameGenerator = DefaultOptionsFactory.createFileNameGenerator();
            }

            if (this.diskCache == null) {
                this.diskCache = DefaultOptionsFactory.createDiskCache(diskCacheDirectory, diskCacheFileNameGenerator, diskCacheSize, diskCacheBytes);
            }
            if (diskCacheAge > 0) {
                this.diskCache = new AgeLimitedDiskCache(diskCache, diskCacheAge);
            }

        }
    }
}
