package com.huawei.skytone.upgrade.install;

import android.content.Context;

import com.huawei.skytone.framework.ability.concurrent.Promise;

/**
 * APK安装适配接口
 */
public interface IInstaller {
    /**
     * 安装APK
     *
     * @param context Context
     * @param packageName 包名
     * @param filePath APK路径
     * @return 安装结果
     */
    Promise.Result<Integer> install(Context context, String packageName, String filePath);
}
