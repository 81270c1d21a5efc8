package com.huawei.hicloud.base;

import android.app.Activity;

/**
 * 提供当前前台Activity的接口
 */
public interface BaseApplication {
    /**
     * 获取当前前台Activity
     * @return 前台Activity对象
     */
    Activity getCurrentActivity();
}
