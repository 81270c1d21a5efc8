package com.huawei.fastmessage.models.jump;

/**
 * 跳转行为常量
 *
 */
public interface JumpActions {

    /**
     * 跳到 H5 页面
     */
    int H5 = 1;

    /**
     * 跳到原生应用
     */
    int NATIVE = 2;

    /**
     * 跳到其它 Android 应用
     */
    int NATIVE_OTHER = 3;

    /**
     * 跳到快应用
     */
    int QUICK_APP = 4;
}
