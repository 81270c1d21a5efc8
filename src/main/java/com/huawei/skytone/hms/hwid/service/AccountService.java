/*
 * Contract for account access: init wires up listeners, both update methods return a promise of an
 * integer result code, and getHwAccountFromCache reads the stored account without a new request.
 */
package com.huawei.skytone.hms.hwid.service;

import android.app.Activity;
import android.content.Context;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.data.update.StateEvent;
import com.huawei.skytone.hms.hwid.model.HwAccount;

public interface AccountService {
    void init(Context context);

    boolean isHwIDInstalled();

    Promise<Integer> updateByLaunchHwId(Activity act);

    Promise<Integer> updateBySilent(StateEvent updateEvent);

    HwAccount getHwAccountFromCache();
}
