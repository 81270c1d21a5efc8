/*
 * Keeps string values in a synchronized HashMap along with a running total of their UTF-8 byte
 * counts. save first replaces any old value for the key and adds the new byte count. It then
 * evicts keys from nextToRemove until the count and byte limits hold; a limit of -1 is skipped.
 * Subclasses choose the eviction order, and this class does all the accounting. save returns true
 * in every case.
 */
package com.huawei.fastviewsdk.framework.cache.memory;

import androidx.annotation.NonNull;

import com.huawei.fastviewsdk.framework.cache.LimitedCache;
import com.huawei.hicloud.base.log.Logger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseLimitedMemoryCache extends BaseMemoryCache implements LimitedCache {
    private static final String TAG = "BaseLimitedMemoryCache";

    /**
     * 累积缓存的字节总和
     */
    private final AtomicLong usedBytes = new AtomicLong(0);

    /**
     * 内存缓存集合
     */
    private final Map<String, String> cacheMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * 最大缓存量, -1 代表不做限制
     */
    private final int maxSize;

    /**
     * 最大字节数, -1 代表不做限制
     */
    private final long maxBytes;

    /**
     * 构造函数
     *
     * @param maxSize 最大缓存大小
     * @param maxBytes 最大字节数
     */
    public BaseLimitedMemoryCache(int maxSize, long maxBytes) {
        // The limits are not validated; only the exact value -1 turns a limit off.
        this.maxSize = maxSize;
        this.maxBytes = maxBytes;
    }

    /**
     * 保存缓存
     *
     * @param key Key值
     * @param value 数据内容
     * @return {@code true} : success, {@code false} : failed
     */
    @Override
    public synchronized boolean save(@NonNull String key, @NonNull String value) {
        // Removing first subtracts the old value's bytes. Replacing "abc" (3 bytes) with "héllo"
        // (6 bytes, since é takes 2 in UTF-8) adds 3 to the total, not 6.
        remove(key);
        cacheMap.put(key, value);
        usedBytes.addAndGet(getCacheBytes(value));

        // The count limit is enforced before the byte limit, so both may evict.
        if (maxSize != -1) {
            // 超过限制数量时自动清除
            trimToSize(maxSize);
        }

        if (maxBytes != -1) {
            // 超过限制字节时自动清除
            trimToBytes(maxBytes);
        }
        return true;
    }

    /**
     * 根据Key获取缓存数据
     *
     * @param key Key值
     */
    @Override
    public synchronized String find(@NonNull String key) {
        return cacheMap.get(key);
    }

    /**
     * 移除指定Key的缓存
     *
     * @param key Key值
     */
    @Override
    public synchronized boolean remove(@NonNull String key) {
        // The value is read before removal so its bytes can be subtracted. An absent key changes
        // nothing and returns false.
        String remove = cacheMap.get(key);
        if (remove != null) {
            usedBytes.addAndGet(-getCacheBytes(remove));
            cacheMap.remove(key);
        }
        return remove != null;
    }

    /**
     * 清除所有缓存
     */
    @Override
    public synchronized void clear() {
        cacheMap.clear();
        usedBytes.set(0);
    }

    /**
     * 获取当前缓存大小(即为缓存条目的数量)
     *
     * @return 返回值
     */
    @Override
    public synchronized int size() {
        return cacheMap.size();
    }

    /**
     * 获取当前缓存字节(即为缓存数据的字节)
     *
     * @return 返回值
     */
    @Override
    public synchronized long bytes() {
        return usedBytes.get();
    }

    /**
     * 获取当前所有缓存的Key值
     *
     * @return 返回值
     */
    @Override
    public synchronized List<String> keys() {
        // Returns a copy, so callers can iterate over it while the cache changes.
        return new ArrayList<>(cacheMap.keySet());
    }

    /**
     * 根据大小限制释放一些内存, 以达到限制大小
     *
     * @param sizeLimit 指定的缓存个数大小
     */
    @Override
    public synchronized void trimToSize(int sizeLimit) {
        // A limit of 0 empties the cache. If removeNext fails, the loop breaks instead of spinning
        // on the same state.
        while (!isEmpty() && size() > sizeLimit) {
            if (!removeNext()) {
                Logger.e(TAG, "Failed to remove cache with maxSize: " + sizeLimit);
                break;
            }
        }
    }

    /**
     * 根据字节限制释放一些内存， 以达到限制大小
     *
     * @param bytesLimit 指定的缓存字节大小
     */
    @Override
    public synchronized void trimToBytes(long bytesLimit) {
        // Example: with bytes() at 120 and a limit of 100, entries are removed until the total is
        // 100 or less, or nothing is left.
        while (!isEmpty() && bytes() > bytesLimit) {
            if (!removeNext()) {
                Logger.e(TAG, "Failed to remove cache with maxBytes: " + bytesLimit);
                break;
            }
        }
    }

    /**
     * 获取当前缓存信息
     *
     * @return 返回值
     */
    @Override
    public String toString() {
        return MessageFormat.format("LimitedMemoryCache: [size={0}, bytes={1}]", size(), bytes());
    }

    /**
     * 移除下一个缓存
     *
     * @return {@code true} 移除成功，{@code false} 移除失败
     */
    private boolean removeNext() {
        String next = nextToRemove();
        // A null key from nextToRemove counts as a failed removal.
        return next != null ? remove(next) : false;
    }

    /**
     * 获取下一个被删除的key值
     *
     * @return 返回值
     */
    protected abstract String nextToRemove();
}
