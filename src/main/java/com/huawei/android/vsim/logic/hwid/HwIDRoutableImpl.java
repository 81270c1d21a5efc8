/*
 * Exposes the account features through the routing interface. Every method delegates to the
 * HwIDFacade singleton, except the two getAccountInfo overloads, which go to GetAccountInfoTask.
 * Calls keep the facade's behaviour, so the login, install and security phone methods block until
 * their callbacks arrive. @Keep preserves the class through code shrinking.
 */
package com.huawei.android.vsim.logic.hwid;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.huawei.skytone.model.hwid.BindSecurityPhoneInfo;
import com.huawei.skytone.service.hwid.HwIDRoutable;

/**
 * hwID Routable实现类.
 *
 */
@Keep
public class HwIDRoutableImpl implements HwIDRoutable {
    @Override
    public void init() {
        // Starts receiver registration and a possible background login; see HwIDFacade.init.
        HwIDFacade.getInstance().init();
    }

    @Override
    public boolean isHwIDLogined() {
        return HwIDFacade.getInstance().isHwIDLogined();
    }

    @Override
    public boolean isHwIDInstalled() {
        return HwIDFacade.getInstance().isHwIDInstalled();
    }

    @Override
    public void installHwID() {
        HwIDFacade.getInstance().installHwID();
    }

    @Override
    public void loginHwID(boolean isForce, boolean withNoti) {
        HwIDFacade.getInstance().loginHwID(isForce, withNoti);
    }

    @Override
    public Bundle getSTAndUID(boolean isForce) {
        return HwIDFacade.getInstance().getSTAndUID(isForce);
    }

    @Override
    public BindSecurityPhoneInfo queryBindSecurityPhone() {
        return HwIDFacade.getInstance().queryBindSecurityPhone();
    }

    @Override
    public BindSecurityPhoneInfo bindSecurityPhone() {
        return HwIDFacade.getInstance().bindSecurityPhone();
    }

    @Override
    public void refreshHeadPicUrl() {
        HwIDFacade.getInstance().refreshHeadPicUrl();
    }

    @Override
    public void notifyHwIDInfoChange() {
        HwIDFacade.getInstance().notifyHwIDInfoChange();
    }

    @Override
    public void onServiceTokenInvalid() {
        HwIDFacade.getInstance().onServiceTokenInvalid();
    }

    @Override
    public void cancelLogin() {
        HwIDFacade.getInstance().cancelLogin();
    }

    @Override
    public Bundle getAccountInfo() {
        // The no-argument overload calls getAccountInfo, while the boolean overload calls
        // runAccountInfoTask; the two reach different task methods.
        return GetAccountInfoTask.getInstance().getAccountInfo();
    }

    @Override
    public Bundle getAccountInfo(boolean isForce) {
        return GetAccountInfoTask.getInstance().runAccountInfoTask(isForce);
    }
}
