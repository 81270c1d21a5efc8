/*
 * Picks a concrete AccountService and delegates every call to it. init chooses ApiImpl for the
 * com.huawei.skytone package or when VSim is unsupported, chooses ProviderImpl otherwise, and then
 * initializes the choice. Until init runs, calls go to a shared NullAccountService instead of
 * failing on a null field.
 */
package com.huawei.skytone.hms.hwid.service;

import android.app.Activity;
import android.content.Context;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.hms.config.HmsServiceConfig;
import com.huawei.skytone.hms.hwid.data.update.StateEvent;
import com.huawei.skytone.hms.hwid.model.HwAccount;

import java.util.Optional;

public class AccountServiceWrapper implements AccountService {
    private static final String TAG = "AccountServiceWrapper";

    private static final NullAccountService NULL_SERVICE = new NullAccountService();
    private AccountService accountService;

    public AccountServiceWrapper() {
    }

    @Override
    public void init(Context context) {
        Logger.d(TAG, "init() ");
        // The package check comes first, so this package gets ApiImpl even when VSim is supported.
        if ("com.huawei.skytone".equals(HmsServiceConfig.getInstance().getPackageName())) {
            accountService = new ApiImpl();
        } else {
            if (HmsServiceConfig.getInstance().isSupportVSim()) {
                accountService = new ProviderImpl();
            } else {
                accountService = new ApiImpl();
            }
        }
        // The new delegate is initialized only after it is assigned, so a second init replaces the
        // earlier implementation with a fresh one.
        accountService.init(context);
    }

    @Override
    public boolean isHwIDInstalled() {
        return getAccountService().isHwIDInstalled();
    }

    @Override
    public Promise<Integer> updateByLaunchHwId(Activity act) {
        return getAccountService().updateByLaunchHwId(act);
    }

    @Override
    public Promise<Integer> updateBySilent(StateEvent updateEvent) {
        return getAccountService().updateBySilent(updateEvent);
    }

    @Override
    public HwAccount getHwAccountFromCache() {
        return getAccountService().getHwAccountFromCache();
    }

    private AccountService getAccountService() {
        // Resolves the delegate on each call and falls back to NULL_SERVICE while accountService
        // is null.
        return Optional.<AccountService>ofNullable(accountService).orElse(NULL_SERVICE);
    }

}
