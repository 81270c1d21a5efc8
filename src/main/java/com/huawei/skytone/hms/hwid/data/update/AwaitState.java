/*
 * Working state for a logged-in account. Events that may mean the account changed start a silent
 * sign-in that refreshes the cached account, and the returned code picks the next state. INIT goes
 * back to InitialState, while sign-out and network notices fall through to the shared AccountState
 * handling.
 */
package com.huawei.skytone.hms.hwid.data.update;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.state.StateContext;
import com.huawei.skytone.hms.hwid.util.HwIDUtils;

/**
 *  AwaitState
 *
 *  等待状态，此状态将获取账号并更新缓存
 *
 */
class AwaitState extends AccountState {
    private static final String TAG = "AwaitState";

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    AwaitState() {
        super(TAG, StateId.AWAIT);
    }

    @Override
    public Bundle handleEvent(@NonNull StateContext stateContext,
        StateEvent stateEvent, Bundle bundle) {
        Logger.i(getName(), "handleEvent() event:" + stateEvent);
        switch (stateEvent) {
            case INIT:
                // Re-dispatching INIT after the transition lets InitialState run its checks in the
                // same call.
                stateContext.transitionTo(AccountStateMachine.INITIAL);
                return handleEventSync(stateContext, stateEvent, bundle);
            case RECEIVE_SIGN_INT:
            case DEFAULT:
            case HTTP:
            case GET_ACCESS_TOKEN:
            case RECEIVE_ACCOUNTNAME_CHANGE:
            case RECEIVE_HEAD_PIC_CHANGED:
            case LAUNCH_HWID_END:
            case AUTO_EXE_PREPARE:
            case UI_CALL:
                return buildResponse(stateContext);
            default:
                return super.handleEvent(stateContext, stateEvent, bundle);
        }
    }

    /**
     * 更新账号缓存
     *
     * @param stateContext 状态机上下文信息
     * @return 通用的处理结果
     */
    private Bundle buildResponse(@NonNull StateContext stateContext) {
        // With no account logged in, it moves to SIGN_OUT without recording a code here, so the
        // response carries whatever code the machine holds at that moment.
        if (!HwIDUtils.isHwIDLogined()) {
            Logger.i(TAG, "handleUpdateAccount sign out");
            stateContext.transitionTo(AccountStateMachine.SIGN_OUT);
            return result(stateContext);
        }
        int code = updateHwAccountCache(false);
        Logger.i(TAG, "updateHwAccountCache code:" + code);
        // 9006 parks the machine in WAIT_NET and 9008 moves it to SIGN_OUT; any other code, 0
        // included, leaves it in AWAIT. The code is recorded in every case so the caller sees it.
        switch (code) {
            case 9006:
                stateContext.transitionTo(AccountStateMachine.WAIT_NET);
                break;
            case 9008:
                stateContext.transitionTo(AccountStateMachine.SIGN_OUT);
                break;
            default:
                break;
        }
        setResult(stateContext, code);
        return result(stateContext);
    }
}
