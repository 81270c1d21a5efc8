/*
 * Stands in as an AccountService that does no account work. Every method logs that it has no
 * implementation and returns a fixed fallback: false for installation, null for the cached
 * account, and an already completed Promise for both update calls. Callers waiting on those
 * promises therefore resume at once.
 */
package com.huawei.skytone.hms.hwid.service;

import android.app.Activity;
import android.content.Context;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.hms.hwid.data.update.StateEvent;
import com.huawei.skytone.hms.hwid.model.HwAccount;

public class NullAccountService implements AccountService {
    private static final String TAG = "NullAccountService";

    /**
     * Keeps no state, so the context is not used.
     */
    @Override
    public void init(Context ctx) {

    }

    @Override
    public boolean isHwIDInstalled() {
        Logger.i(TAG, "No implement isHwIDInstalled");

        return false;
    }

    @Override
    public Promise<Integer> updateByLaunchHwId(Activity activity) {
        Logger.i(TAG, "No implement updateByLaunchHwId");

        Promise<Integer> result = new Promise<>();
        result.complete(-1, -100);

        return result;
    }

    @Override
    public Promise<Integer> updateBySilent(StateEvent stateEvent) {
        Logger.i(TAG, "No implement updateBySilent, StateEvent:" + stateEvent);

        Promise<Integer> result = new Promise<>();
        result.complete(-1, -100);

        return result;
    }

    @Override
    public HwAccount getHwAccountFromCache() {
        Logger.i(TAG, "No implement  getHwAccountFromCache");

        return null;
    }
}
