package com.huawei.skytone.base.install;

import android.content.Context;

import com.huawei.skytone.framework.ability.concurrent.Promise;

/**
 * Installs an APK and blocks until a result code is known.
 */
public interface IInstaller {

    /**
     * 安装对应的文件apk
     *
     * @param ctx context application
     * @param packageName apk包名
     * @param apkPath apk路径
     * @return Result 安装结果码,如果安装成功返回0,安装失败为对应的错误码.
     */
    Promise.Result<Integer> install(Context ctx, String packageName, String apkPath);
}
