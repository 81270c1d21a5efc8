/*
 * Answers whether a region may show a pop-up window by looking its id up in the shared fence cache
 * and reading that fence's flag.
 */
package com.huawei.android.vsim.location;

import androidx.annotation.Keep;

import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.skytone.support.routable.LocationRoutable;

/**
 * 定位提供的路由接口实现，提供给其他模块调用。
 *
 */
@Keep
public class LocationRoutableImpl implements LocationRoutable {
    @Override
    public boolean isAllowPopWindow(int regionId) {
        return FenceCache.getInstance().queryFenceById(regionId).isAllowPopWindow();
    }
}
