/*
 * Decides on INIT whether the cached account needs a refresh. If the system reports no login, the
 * machine moves to SIGN_OUT. Otherwise it moves to AWAIT first, and any failed check hands DEFAULT
 * to AwaitState, which runs the silent sign-in. Only when the network is up, a cached account
 * exists, the UAT is valid and the cloud uid equals the cached uid is the refresh skipped; the
 * machine then answers -100 and stays in AWAIT.
 */
package com.huawei.skytone.hms.hwid.data.update;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.state.StateContext;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.hms.hwid.api.AccountApi;
import com.huawei.skytone.hms.hwid.data.cache.HwAccountCache;
import com.huawei.skytone.hms.hwid.model.CloudAccountRsp;
import com.huawei.skytone.hms.hwid.model.HwAccount;
import com.huawei.skytone.hms.hwid.util.HwIDUtils;
import com.huawei.skytone.uat.service.UatService;

/**
 *  InitialState
 *
 *  初始状态，当前状态将判断当前账号情况，是否进行更新
 *
 */
class InitialState extends AccountState {
    private static final String TAG = "InitialState";

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    protected InitialState() {
        super(TAG, StateId.INITIAL);
    }

    @Override
    public Bundle handleEvent(@NonNull StateContext stateContext, StateEvent stateEvent, Bundle data) {
        if (stateEvent == StateEvent.INIT) {
            Logger.d(TAG, "handle Init");
            if (!HwIDUtils.isHwIDLogined()) {
                Logger.d(TAG, "hwid is not logined");
                stateContext.transitionTo(AccountStateMachine.SIGN_OUT);
                // The shared handler is used here only to log and build the response, since INIT
                // is not a sign-out notice.
                return super.handleEvent(stateContext, stateEvent, data);
            }
            // Transitioning before the checks means both the DEFAULT dispatches and the skip path
            // leave the machine in AWAIT.
            stateContext.transitionTo(AccountStateMachine.AWAIT_STATE);
            if (!NetworkUtils.isNetWorkConnected()) {
                Logger.d(TAG, "Network is not Connect");
                return handleEventSync(stateContext, StateEvent.DEFAULT, null);
            }
            HwAccount hwCache = HwAccountCache.getInstance().getCacheDataWithoutCheck();
            if (hwCache == null) {
                Logger.d(TAG, "HwAccount Cache is null");
                return handleEventSync(stateContext, StateEvent.DEFAULT, null);
            }
            boolean validCache = Hive.INST.route(UatService.class).isUatValid();
            if (!validCache) {
                Logger.d(TAG, "UatValid inValid");
                return handleEventSync(stateContext, StateEvent.DEFAULT, null);
            }
            // A null response is treated like a uid mismatch and forces a refresh.
            CloudAccountRsp rsp = AccountApi.get().getCloudAccount(false).getFinalResult();
            if (rsp == null) {
                Logger.d(TAG, "getCloudAccount() is null");
                return handleEventSync(stateContext, StateEvent.DEFAULT, null);
            }
            boolean isEquals = StringUtils.equals(rsp.getUserId(), hwCache.getUid());
            if (!isEquals) {
                Logger.d(TAG, "The current uid is not cached");
                return handleEventSync(stateContext, StateEvent.DEFAULT, null);
            }
            Logger.d(TAG, "The current uid is cached");
        }
        // Reached on the matching-uid path and for every non-INIT event; -100 is written first,
        // and the shared handler still acts on a sign-out notice.
        setResult(stateContext, -100);
        return super.handleEvent(stateContext, stateEvent, data);
    }
}
