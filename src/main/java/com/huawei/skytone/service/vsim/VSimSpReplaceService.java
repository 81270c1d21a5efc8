package com.huawei.skytone.service.vsim;

import androidx.annotation.NonNull;

import com.huawei.hive.service.IBaseHiveService;

/**
 * Reads a stored value by key and clears it afterwards, so a second read of the same key does not
 * return the earlier value.
 */
public interface VSimSpReplaceService extends IBaseHiveService {

    /**
     * 获取String类型的值并清空.
     *
     * @param key String
     * @return String
     */
    String getStringAndClear(@NonNull String key);

    /**
     * 获取Long类型的值并清空.
     *
     * @param key String
     * @return long
     */
    long getLongAndClear(@NonNull String key);

    /**
     * 获取int类型的值并清空.
     *
     * @param key String
     * @return int
     */
    int getIntAndClear(@NonNull String key);

    /**
     * 获取Boolean类型的值并清空.
     *
     * @param key String
     * @return boolean
     */
    boolean getBooleanAndClear(@NonNull String key);

    /**
     * 是否存在这个sp值.
     * @param key 名称
     * @return 是否
     */
    boolean contains(@NonNull String key);
}
