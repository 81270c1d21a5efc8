package com.huawei.fastviewsdk.framework.cache.disk;

import androidx.annotation.NonNull;

import com.huawei.fastviewsdk.framework.cache.LimitedCache;
import com.huawei.fastviewsdk.framework.cache.disk.naming.FileNameGenerator;
import com.huawei.hicloud.base.log.Logger;

import java.io.File;
import java.text.MessageFormat;

public abstract class BaseLimitedDiskCache extends BaseDiskCache implements LimitedCache {
    private static final String TAG = "BaseLimitedDiskCache";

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
     *  @param cacheDir 缓存目录, 不能为null
     * @param fileNameGenerator 缓存文件生成器, 不能为null
     */
    public BaseLimitedDiskCache(File cacheDir, FileNameGenerator fileNameGenerator) {
        this(cacheDir, fileNameGenerator, -1, -1L);
    }

    /**
     * 构造函数
     *
     * @param cacheDir 缓存目录, 不能为null
     * @param fileNameGenerator 缓存文件生成器, 不能为null
     * @param maxSize 最大缓存量(即为文件个数), -1 代表不做限制
     * @param maxBytes 最大字节数(即为文件数据大小), -1 代表不做限制
     */
    public BaseLimitedDiskCache(File cacheDir, FileNameGenerator fileNameGenerator, int maxSize, long maxBytes) {
        super(cacheDir, fileNameGenerator);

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
        // Limits are applied only after a successful write, so a failed save never evicts. The new
        // file counts toward the limits and may itself be chosen by nextToRemove.
        if (super.save(key, value)) {
            // Only -1 disables a limit. Any other negative value makes trimming remove every file
            // it can.
            if (maxSize != -1) {
                trimToSize(maxSize);
            }

            if (maxBytes != -1) {
                trimToBytes(maxBytes);
            }
            return true;
        }
        return false;
    }

    /**
     * 根据大小限制释放一些缓存, 以达到限制大小
     *
     * @param sizeLimit 指定的文件个数大小
     */
    @Override
    public void trimToSize(int sizeLimit) {
        ensureInitialized();
        // Stops at the first failed removal, since nextToRemove may keep returning a file that
        // cannot be deleted and the loop would never end.
        while (!isEmpty() && size() > sizeLimit) {
            if (!removeNext()) {
                Logger.e(TAG, "Failed to remove cache with maxSize: " + sizeLimit);
                break;
            }
        }
    }

    /**
     * 根据字节限制释放一些缓存， 以达到限制大小
     *
     * @param bytesLimit 指定的文件字节大小
     */
    @Override
    public void trimToBytes(long bytesLimit) {
        ensureInitialized();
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
        return MessageFormat.format("LimitedDiskCache: [size={0}, bytes={1}]", size(), bytes());
    }

    /**
     * 移除下一个文件
     *
     * @return {@code true} 移除成功，{@code false} 移除失败
     */
    private boolean removeNext() {
        File nextFile = nextToRemove();
        // A null from nextToRemove counts as a failure and ends trimming.
        return nextFile != null ? remove(nextFile) : false;
    }

    /**
     * 获取下一个删除的文件
     *
     * @return 返回值
     */
    protected abstract File nextToRemove();
}
