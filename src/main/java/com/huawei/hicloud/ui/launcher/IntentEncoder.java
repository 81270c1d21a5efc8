package com.huawei.hicloud.ui.launcher;

import android.content.Intent;

/**
 * Intent 编码接口
 *
 */
public interface IntentEncoder {

    /**
     *  将数据编码为 Intent
     * @return 编码好的消息
     */
    Intent encode();

}
