package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.utils.SysUtils;

/**
 * Device info keeper: the model from {@link PlatformUtils}, the ROM version from {@link SysUtils}.
 */
public class DeviceInfoKeeperImpl implements G40 {
    @Override
    public String a() {
        return PlatformUtils.getModel();
    }

    @Override
    public String b() {
        return SysUtils.getRomVersion();
    }
}
