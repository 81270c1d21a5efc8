/*
 * Stores each string value as a file in one directory, with the file name made from the key by the
 * FileNameGenerator. A file list and a running byte total mirror what is on disk.
 * ensureInitialized fills them lazily from the directory listing the first time save, find,
 * remove, size or bytes runs. save deletes any old file for the key before writing, so its bytes
 * are not counted twice, and remove subtracts a file's length before deleting it. clear empties
 * both mirrors and deletes every entry in the directory, and the public methods are synchronized
 * on the instance.
 */
package com.huawei.fastviewsdk.framework.cache.disk;

import androidx.annotation.NonNull;

import com.huawei.fastviewsdk.framework.cache.disk.naming.FileNameGenerator;
import com.huawei.hicloud.base.utils.FileUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseDiskCache implements DiskCache {
    /**
     * 磁盘缓存目录
     */
    private final File cacheDir;
    /**
     * 缓存文件生成器
     */
    private final FileNameGenerator fileNameGenerator;
    /**
     * 累积缓存的字节总和
     */
    private final AtomicLong usedBytes = new AtomicLong(0);
    /**
     * 缓存文件列表
     */
    private final List<File> cacheFiles = new ArrayList<>();
    /**
     * 初始化标志
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * 构造函数
     *
     * @param cacheDir 缓存路径
     * @param fileNameGenerator 文件名生成器
     */
    public BaseDiskCache(File cacheDir, FileNameGenerator fileNameGenerator) {
        // Both arguments are rejected here, so later methods use cacheDir and fileNameGenerator
        // with no null checks.
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }

        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }

        this.cacheDir = cacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }
    /**
     * 保存缓存
     *
     * @param key Key值
     * @param value 数据内容
     * @return {@code true} : 缓存成功, {@code false} : 缓存失败
     */
    @Override
    public synchronized boolean save(@NonNull String key, @NonNull String value) {
        ensureInitialized();
        // 保存前先移除同样的缓存文件
        remove(key);
        // The key is mapped to the same path that remove(key) just deleted, so the new file takes
        // the old one's place.
        File file = getFileFromUri(key);
        boolean saved = FileUtils.writeToFile(file, value);
        if (saved) {
            // The total grows by the length actually on disk, which is the figure remove later
            // subtracts for this file.
            usedBytes.addAndGet(getFileSize(file));
            cacheFiles.add(file);
        }
        return saved;
    }
    /**
     * 根据key值获取缓存数据
     *
     * @param key Key值
     * @return 内容数据
     */
    @Override
    public synchronized String find(@NonNull String key) {
        ensureInitialized();
        return getCacheFromUri(key);
    }
    /**
     * 根据key值获取缓存文件
     *
     * @param key Key值
     * @return 文件对象
     */
    @Override
    public synchronized File findFile(@NonNull String key) {
        // Unlike the other lookups, this does not load the index; it only checks whether the
        // mapped file exists and returns null if it does not.
        File file = getFileFromUri(key);
        return file.exists() ? file : null;
    }
    /**
     * 移除指定的key缓存
     *
     * @param key Key值
     * @return {@code true} : 移除成功, {@code false} : 移除失败
     */
    @Override
    public synchronized boolean remove(@NonNull String key) {
        ensureInitialized();
        return remove(getFileFromUri(key));
    }
    /**
     * 移除指定的key缓存
     *
     * @param file 文件对象
     * @return {@code true} : 移除成功, {@code false} : 移除失败
     */
    protected synchronized boolean remove(File file) {
        // The length is read before delete because a deleted file reports length 0. For a key with
        // no file, the total is unchanged and delete returns false.
        cacheFiles.remove(file);
        usedBytes.addAndGet(-getFileSize(file));
        return file.delete();
    }
    /**
     * 清理所有缓存
     */
    @Override
    public synchronized void clear() {
        // The mirrors are reset before the files are deleted. initialized stays true, so the next
        // call does not reload them from the emptied directory.
        cacheFiles.clear();
        usedBytes.set(0);
        File[] files = cacheDir.listFiles();
        // listFiles gives null when the directory is missing or cannot be read, and then nothing
        // is deleted.
        if (files != null) {
            for (File f : files) {
                FileUtils.deleteFile(f);
            }
        }
    }
    /**
     * 获取当前缓存文件总个数
     *
     * @return 返回值
     */
    @Override
    public synchronized int size() {
        ensureInitialized();
        return cacheFiles.size();
    }
    /**
     * 获取当前缓存文件总字节数
     *
     * @return 返回值
     */
    @Override
    public synchronized long bytes() {
        ensureInitialized();
        return usedBytes.get();
    }
    /**
     * 判断缓存是否为空
     *
     * @return {@code true} : 无缓存文件，缓存为空, {@code false} : 有缓存文件
     */
    @Override
    public synchronized boolean isEmpty() {
        // Goes through size(), so this also triggers the first load from disk.
        return size() == 0;
    }
    /**
     * 获取当前缓存目录对象
     *
     * @return 返回值
     */
    @Override
    public synchronized File getDirectory() {
        return cacheDir;
    }
    /**
     * 返回当前缓存信息
     *
     * @return 返回值
     */
    @Override
    public String toString() {
        return MessageFormat.format("DiskCache: [size={0}, bytes={1}]", size(), bytes());
    }

    /**
     * 从磁盘目录下加载缓存文件到内存队列
     */
    protected void ensureInitialized() {
        // Loads only once and then sets the flag, so later calls return at once. Example: files of
        // 100 and 250 bytes give size 2 and bytes 350.
        if (!initialized.get()) {
            long usedBytes = 0L;
            List<File> localFiles = getAllCacheFilesFromLocal();
            for (File file : localFiles) {
                usedBytes += getFileSize(file);
            }
            this.usedBytes.set(usedBytes);
            this.cacheFiles.clear();
            this.cacheFiles.addAll(localFiles);
            initialized.set(true);
        }
    }
    /**
     * 获取本地缓存文件列表
     *
     * @return 返回值
     */
    protected List<File> getAllCacheFilesFromLocal() {
        if (cacheDir.exists()) {
            File[] files = cacheDir.listFiles();
            if (files != null && files.length > 0) {
                // Arrays.asList gives a fixed-size view, which ensureInitialized copies into
                // cacheFiles with addAll.
                return Arrays.asList(files);
            }
        }
        // A missing or empty directory gives a new empty list, so callers never get null.
        return new ArrayList<>();
    }
    /**
     * 获取文件内容数据大小
     *
     * @param file 文件
     * @return 文件大小
     */
    protected long getFileSize(File file) {
        // A null file counts as 0 bytes, and File.length also returns 0 for a file that does not
        // exist.
        return file == null ? 0L : file.length();
    }
    protected File getFileFromUri(String uri) {
        String generate = fileNameGenerator.generate(uri);
        return new File(cacheDir, generate);
    }
    protected String getCacheFromUri(String uri) {
        return FileUtils.readFromFile(getFileFromUri(uri).getPath());
    }
}
