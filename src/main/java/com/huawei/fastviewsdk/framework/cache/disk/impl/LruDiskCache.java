/*
 * Adds least-recently-used eviction to the limited disk cache using file modification times. A
 * successful find stamps the file's last-modified time to now. nextToRemove picks the file in the
 * directory with the oldest timestamp, and the base class calls it while trimming after save.
 */
package com.huawei.fastviewsdk.framework.cache.disk.impl;

import androidx.annotation.NonNull;

import com.huawei.fastviewsdk.framework.cache.disk.BaseLimitedDiskCache;
import com.huawei.fastviewsdk.framework.cache.disk.naming.FileNameGenerator;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LruDiskCache extends BaseLimitedDiskCache {

    private final List<File> caches = Collections.synchronizedList(new LinkedList<>());

    public LruDiskCache(File cacheDir, FileNameGenerator fileNameGenerator, int maxSize, long maxBytes) {
        super(cacheDir, fileNameGenerator, maxSize, maxBytes);
    }

    public LruDiskCache(File cacheDir, FileNameGenerator fileNameGenerator) {
        // -1 for both limits turns off count and byte trimming.
        this(cacheDir, fileNameGenerator, -1, -1);
    }

    @Override
    public synchronized String find(@NonNull String key) {
        String cache = super.find(key);
        // Only hits refresh the timestamp; a miss leaves the files untouched.
        if (cache != null) {
            rememberUsage(key);
        }

        return cache;
    }

    @Override
    public File nextToRemove() {
        File smallest = null;
        // Scans the directory on each call, not the in-memory file list.
        List<File> cacheFiles = getAllCacheFilesFromLocal();
        long minLastModify = Long.MAX_VALUE;
        for (File file : cacheFiles) {
            file.lastModified();
            final long lastModified = file.lastModified();
            // Strict less-than keeps the first file in listing order on ties. An empty directory
            // returns null, which makes trimming stop.
            if (lastModified < minLastModify) {
                minLastModify = lastModified;
                smallest = file;
            }
        }
        return smallest;
    }

    private void rememberUsage(String key) {
        File file = getFileFromUri(key);
        file.setLastModified(System.currentTimeMillis());
        caches.remove(file);
        caches.add(file);
    }

}
