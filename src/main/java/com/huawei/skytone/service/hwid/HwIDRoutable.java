/*
 * Declares routable account operations: install and login checks, login and cancel, account and
 * token queries, and security-phone binding.
 */
package com.huawei.skytone.service.hwid;

import android.os.Bundle;

import com.huawei.skytone.framework.router.anno.Routable;
import com.huawei.skytone.framework.router.interf.IRoutable;
import com.huawei.skytone.model.hwid.BindSecurityPhoneInfo;

@Routable(impl = "com.huawei.android.vsim.logic.hwid.HwIDRoutableImpl")
public interface HwIDRoutable extends IRoutable {

    BindSecurityPhoneInfo bindSecurityPhone();

    void cancelLogin();

    Bundle getAccountInfo();

    /**
     * Both getAccountInfo forms return a Bundle. The flag here and in getSTAndUID lets a caller
     * ask for a forced refresh.
     */
    Bundle getAccountInfo(boolean isForceRefresh);

    Bundle getSTAndUID(boolean isForceRefresh);

    void init();

    void installHwID();

    boolean isHwIDInstalled();

    boolean isHwIDLogined();

    void loginHwID(boolean isForeground, boolean isNeedAuth);

    void notifyHwIDInfoChange();

    void onServiceTokenInvalid();

    BindSecurityPhoneInfo queryBindSecurityPhone();

    void refreshHeadPicUrl();

}
