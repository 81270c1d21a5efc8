package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.utils.SysUtils;

/**
 * Device info keeper: the model from {@link PlatformUtils}, the ROM version from {@link SysUtils}.
 */
public class DeviceInfoKeeperImpl implements DeviceInfoKeeper {
    @Override
    public String getDeviceModel() {
        return PlatformUtils.getModel();
    }

    @Override
    public String getRomVersion() {
        return SysUtils.getRomVersion();
    }
}
