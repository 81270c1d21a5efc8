/*
 * Checks whether the com.huawei.fastapp engine package is installed and reads the engine's version
 * through FastSDKEngine, logging the value read.
 */
package com.huawei.fastviewsdk.utils;

import android.content.Context;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.utils.PackageUtils;

/**
 * FastView引擎工具类。
 */
public final class FastEngineUtil {
    private static final String TAG = "FastEngineUtil";

    /**
     * 判断FastView引擎是否已安装。
     *
     * @param context Context实例。
     * @return true表示引擎已安装，false表示引擎未安装。
     */
    public static boolean exists(Context context) {
        return PackageUtils.isTargetApkExist(context, "com.huawei.fastapp");
    }

    /**
     * 获取FastView引擎版本号。
     *
     * @param context Context实例。
     * @return 引擎版本号。
     */
    public int getVersion(Context context) {
        int version = FastSDKEngine.getVersion(context);
        Logger.i(TAG, "current engine version is: " + version);
        return version;
    }
}
