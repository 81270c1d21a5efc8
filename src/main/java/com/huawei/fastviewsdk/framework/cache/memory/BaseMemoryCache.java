/*
 * Shared base for memory caches: isEmpty and toString are built on the subclass's size and bytes,
 * plus UTF-8 byte counting for stored strings.
 */
package com.huawei.fastviewsdk.framework.cache.memory;

import com.huawei.skytone.framework.ability.log.Logger;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

public abstract class BaseMemoryCache implements MemoryCache{

    private static final String TAG = "BaseMemoryCache";

    /**
     * 判断缓存是否为空
     *
     * @return true : 无缓存数据，缓存为空, false : 有缓存数据
     */
    @Override
    public synchronized boolean isEmpty() {
        return size() == 0;
    }

    /**
     * 获取当前缓存信息
     *
     * @return 返回值
     */
    @Override
    public String toString() {
        return MessageFormat.format("MemoryCache: [size={0}, bytes={1}]", size(), bytes());
    }

    /**
     * 获取String字节数
     *
     * @param value 字符串
     * @return 返回字节数
     */
    protected long getCacheBytes(String value) {
        if (value != null) {
            try {
                // Counts encoded bytes, not characters; "é" is one character but two bytes.
                return value.getBytes("UTF-8").length;
            } catch (UnsupportedEncodingException e) {
                Logger.e(TAG, "UnsupportedEncodingException");
            }
        }
        // A null value, or an encoding failure that is only logged, counts as 0 bytes.
        return 0L;
    }
}
