package com.huawei.hicloud.location;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 定位管理类
 */
public abstract class FusedLocationManager {

    /**
     * 获取定位实例
     * @param context 上下文
     * @return 定位实例对象
     */
    public static FusedLocationManager getInstance(@NonNull Context context) {
        // Every call returns the same process-wide instance; only the first caller's context is
        // used, reduced to its application context.
        return FusedLocationManagerImpl.newInstance(context);
    }

    /**
     * 移除监听
     * @param mListener 监听对象
     */
    public abstract void removeLocationListener(FusedLocationListener mListener);

    /**
     * 移除所有监听
     */
    public abstract void removeAllListeners();

    /**
     * 发起定位请求
     * @param locationRequest 请求
     * @param mListener 监听
     */
    public abstract void requestUpdate(@NonNull FusedLocationRequest locationRequest, FusedLocationListener mListener);

}
