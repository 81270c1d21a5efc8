/*
 * Transient state that, on entry, drops the cached account, announces the sign-out, moves on to
 * AWAIT and records result code 9008.
 */
package com.huawei.skytone.hms.hwid.data.update;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.state.StateContext;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.hms.hwid.data.cache.HwAccountCache;
import com.huawei.skytone.hms.hwid.event.HwAccountEvent;
import com.huawei.skytone.hms.hwid.model.HwAccount;

import org.greenrobot.eventbus.EventBus;

/**
 *  SignOutState
 *
 *  签出状态，当前状态将清空账号信息并发送签出事件
 *
 */
class SignOutState extends AccountState {
    private static final String TAG = "SignOutState";

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    protected SignOutState() {
        super(TAG, StateId.SIGN_OUT);
    }

    @Override
    public void enter(StateContext context) {
        super.enter(context);
        // 9008 is written after the transition, so it is the code left for the response the caller
        // builds.
        sendSignOutEvent();
        context.transitionTo(AccountStateMachine.AWAIT_STATE);
        setResult(context, 9008);
    }

    private void sendSignOutEvent() {
        HwAccount curAccount = HwAccountCache.getInstance().getCacheDataWithoutCheck();
        if (curAccount == null) {
            // With nothing cached, there is nothing to invalidate or announce.
            return;
        }
        // The account was read before invalidating, so the posted event still carries the
        // signed-out uid; an empty uid clears the cache but posts nothing.
        HwAccountCache.getInstance().invalidate();
        if (StringUtils.isEmpty(curAccount.getUid())) {
            return;
        }
        EventBus.getDefault().post(HwAccountEvent.SIGN_OUT.setHwAccount(curAccount));
        Logger.i(TAG, "updateDirect() send  signOut message");
    }
}
