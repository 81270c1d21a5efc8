/*
 * Wraps another DiskCache and expires entries by age. Before find or findFile, the key's file is
 * removed from the wrapped cache if its last-modified time is older than the limit, so that lookup
 * then misses. Every other call goes straight to the wrapped cache.
 */
package com.huawei.fastviewsdk.framework.cache.disk.impl;

import androidx.annotation.NonNull;

import com.huawei.fastviewsdk.framework.cache.disk.DiskCache;

import java.io.File;

public class AgeLimitedDiskCache implements DiskCache {
    private final DiskCache cache;
    private final long maxAge;

    public AgeLimitedDiskCache(DiskCache cache, long maxAgeSeconds) {
        this.cache = cache;
        // The limit is kept in milliseconds to match file timestamps; for example, 3600 seconds
        // becomes 3,600,000.
        this.maxAge = maxAgeSeconds * 1000;
    }

    @Override
    public synchronized boolean save(@NonNull String key, @NonNull String value) {
        return cache.save(key, value);
    }

    @Override
    public synchronized String find(@NonNull String key) {
        removeIfExpired(key);
        return cache.find(key);
    }

    @Override
    public synchronized File findFile(@NonNull String key) {
        removeIfExpired(key);
        return cache.findFile(key);
    }

    @Override
    public synchronized boolean remove(@NonNull String key) {
        return cache.remove(key);
    }

    @Override
    public synchronized void clear() {
        cache.clear();
    }

    @Override
    public synchronized int size() {
        return cache.size();
    }

    @Override
    public synchronized long bytes() {
        return cache.bytes();
    }

    @Override
    public boolean isEmpty() {
        return cache.isEmpty();
    }

    @Override
    public synchronized File getDirectory() {
        return cache.getDirectory();
    }

    private void removeIfExpired(String key) {
        File file = cache.findFile(key);
        long now = System.currentTimeMillis();
        // Only an existing file strictly older than maxAge is removed; a file exactly at the limit
        // stays.
        if (file != null && (now - file.lastModified()) > maxAge) {
            cache.remove(key);
        }
    }
}
