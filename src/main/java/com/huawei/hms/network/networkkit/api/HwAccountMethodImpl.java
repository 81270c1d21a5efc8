package com.huawei.hms.network.networkkit.api;

import android.os.Bundle;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.hwid.HwAccountUriFacade;
import com.huawei.skytone.service.hwid.HwIDService;

/**
 * Provider call method of the account: hands the call to the account service (HwIDService).
 */
public class HwAccountMethodImpl implements ProviderCallMethod {
    @Override
    public String getMethodName() {
        return HwAccountUriFacade.getMethodHwAccount();
    }

    @Override
    public Bundle call(String arg, Bundle extras) {
        return Hive.INST.route(HwIDService.class).callByProvider(arg, extras);
    }
}
