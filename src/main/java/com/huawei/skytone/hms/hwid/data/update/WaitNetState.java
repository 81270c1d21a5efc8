/*
 * State the machine waits in after a silent sign-in returns 9006. A NETWORK_CONNECT notice returns
 * to AWAIT and replays as DEFAULT, and any update request returns to AWAIT and replays itself, so
 * the refresh is retried there.
 */
package com.huawei.skytone.hms.hwid.data.update;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.state.StateContext;

/**
 *  WaitNetState
 *
 *  等待网络状态，此状态等待网络连接上后才能获取账号并更新缓存
 *
 */
public class WaitNetState extends AccountState {
    private static final String TAG = "WaitNetState";

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    protected WaitNetState() {
        super(TAG, StateId.WAIT_NET);
    }

    @Override
    public Bundle handleEvent(@NonNull StateContext stateContext,
        StateEvent stateEvent, Bundle bundle) {
        Logger.i(getName(), "handleEvent() event:" + stateEvent);
        switch (stateEvent) {
            case INIT:
                stateContext.transitionTo(AccountStateMachine.INITIAL);
                // INIT restarts from InitialState within the same call.
                return handleEventSync(stateContext, stateEvent, bundle);
            case NETWORK_CONNECT:
                stateContext.transitionTo(AccountStateMachine.AWAIT_STATE);
                return handleEventSync(stateContext, StateEvent.DEFAULT, bundle);
            case DEFAULT:
            case GET_ACCESS_TOKEN:
            case RECEIVE_HEAD_PIC_CHANGED:
            case LAUNCH_HWID_END:
            case RECEIVE_ACCOUNTNAME_CHANGE:
            case HTTP:
            case RECEIVE_SIGN_INT:
            case UI_CALL:
            case AUTO_EXE_PREPARE:
                // Replaying the original event lets AwaitState's own handling run the silent
                // sign-in.
                stateContext.transitionTo(AccountStateMachine.AWAIT_STATE);
                return handleEventSync(stateContext, stateEvent, bundle);
            case RECEIVE_SIGN_OUT:
                // Unlike the shared handler, this moves to SIGN_OUT without checking the login
                // state or calling the sign-out API.
                return transitionWithRsp(stateContext, AccountStateMachine.SIGN_OUT);
            default:
                setResult(stateContext, -100);
                return super.handleEvent(stateContext, stateEvent, bundle);
        }
    }
}
