/*
 * Implements account access through the HMS account API and AccountStateMachine. init registers
 * the broadcast receiver and routes every StateEvent it produces into updateBySilent.
 * updateBySilent runs the event through the state machine and reduces the returned Bundle to an
 * integer response code. The cached account is cleared whenever the user is not logged in or
 * consent is missing, and getHwAccountFromCache otherwise returns the entry from
 * getCacheDataWithoutCheck.
 */
package com.huawei.skytone.hms.hwid.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PromiseUtils;
import com.huawei.skytone.hms.config.HmsServiceConfig;
import com.huawei.skytone.hms.hwid.api.AccountApi;
import com.huawei.skytone.hms.hwid.data.cache.HwAccountCache;
import com.huawei.skytone.hms.hwid.data.update.AccountStateMachine;
import com.huawei.skytone.hms.hwid.data.update.StateEvent;
import com.huawei.skytone.hms.hwid.model.HwAccount;
import com.huawei.skytone.hms.hwid.recevier.HwAccountReceiver;
import com.huawei.skytone.hms.hwid.util.HwIDUtils;

import java.util.Optional;

public class ApiImpl implements AccountService {

    private static final String TAG = "ApiImpl";

    private final HwAccountReceiver hwAccountReceiver = new HwAccountReceiver();

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    ApiImpl() {
    }

    @Override
    public void init(Context context) {
        Logger.d(TAG, "init() ");
        // Broadcast events flow from the receiver into onStateEvent, and from there into
        // updateBySilent.
        hwAccountReceiver.init(context)
                         .onHwIdChanged(this::onStateEvent);
        final boolean isHwIDLogined = HwIDUtils.isHwIDLogined();
        final boolean isAllowPrivacy = HmsServiceConfig.getInstance().isAllowPrivacy();
        if (isHwIDLogined && isAllowPrivacy) {
            // Only touches the state machine singleton; no event is handed to it here.
            AccountStateMachine.getInstance();
        } else {
            // When logged out or without consent, the cached account is dropped so that stale data
            // is not returned.
            HwAccountCache.getInstance().invalidate();
        }
    }

    @Override
    public boolean isHwIDInstalled() {
        return AccountApi.get().isHwIdInstall();
    }

    @Override
    public Promise<Integer> updateByLaunchHwId(Activity act) {
        return AccountApi.get().launchSignIn(act);
    }

    @Override
    public Promise<Integer> updateBySilent(StateEvent updateEvent) {
        // The second argument is null; the state machine's Bundle result is reduced to its
        // rsp_code integer.
        return AccountStateMachine.getInstance().handleEvent(updateEvent, null)
                .thenApplyAsync(ApiImpl::parseResponseCode);
    }

    public void onStateEvent(final StateEvent updateEvent) {
        // Null events are ignored, and the returned promise is discarded, so the outcome only
        // shows in parseResponseCode's log.
        Optional.ofNullable(updateEvent)
                .ifPresent(this::updateBySilent);
    }

    public static Promise.Result parseResponseCode(Promise.Result response) {
        final Bundle bundle = PromiseUtils.getResult(response, new Bundle());
        // A missing result or a missing key yields -100; for example, a Bundle with rsp_code 0
        // gives result code 0.
        final int code = bundle.getInt("rsp_code", -100);
        Logger.d(TAG,"updateBySilent() code:" + code + " ,bundle:" + bundle);
        // The code becomes the promise's value, with 0 as the first constructor argument.
        return new Promise.Result<>(0, code);
    }

    @Override
    public HwAccount getHwAccountFromCache() {
        // The login check runs on every read and clears the cache when logged out, so a later
        // login starts empty.
        if (!HwIDUtils.isHwIDLogined()) {
            Logger.i("HmsModule", TAG, "getHwAccountFromCache not logged in, clear cache ");
            HwAccountCache.getInstance().invalidate();
            return null;
        }
        return HwAccountCache.getInstance().getCacheDataWithoutCheck();
    }
}
