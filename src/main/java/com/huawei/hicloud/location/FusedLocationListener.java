package com.huawei.hicloud.location;

import com.huawei.skytone.location.FusedLocation;

/**
 * 地址回调
 */
public interface FusedLocationListener {


    /**
     * 成功回调
     * @param location 地址信息
     */
    void onSuccess(FusedLocation location);

    /**
     * 失败回调
     */
    void onFailure();
}
