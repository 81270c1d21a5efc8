package com.huawei.hicloud.ui.launcher;

import android.content.Intent;

/**
 * Intent 解码接口
 *
 */
public interface IntentDecoder<T> {

    /**
     *  从 Intent 中解码数据
     * @param data 调用方法的，intent数据
     * @return 解析出来的数据
     */
    T decode(Intent data);
}
