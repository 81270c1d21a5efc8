/*
 * Single state machine for the HMS account. It starts in InitialState and sends itself an INIT
 * event as soon as it is built. Each incoming event first passes the StateEventControl throttle,
 * then goes to the framework, which hands it to the current state. States share the volatile
 * result code stored here and set it before building their rsp_code response.
 */
package com.huawei.skytone.hms.hwid.data.update;

import android.os.Bundle;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.Singleton;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.state.StateMachine;
import com.huawei.skytone.uat.service.UatService;

/**
 *  AccountStateMachine
 *
 *  分析账号状态，并根据状态获取账号并更新缓存
 *
 */
public final class AccountStateMachine extends StateMachine<StateEvent> {
    private static final String TAG = "AccountStateMachine";

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    /**
     * The states are static instances shared by the one machine; every state's transitions point
     * at these fields.
     */
    public static final AccountState INITIAL = new InitialState();

    public static final AccountState AWAIT_STATE = new AwaitState();

    public static final AccountState SIGN_OUT = new SignOutState();

    public static final AccountState WAIT_NET = new WaitNetState();

    private static final Singleton<AccountStateMachine> SINGLETON =
        new Singleton<AccountStateMachine>() {
            @Override
            public AccountStateMachine create() {
                return new AccountStateMachine();
            }
        };

    private final StateEventControl stateEventControl = new StateEventControl();

    private volatile int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    private AccountStateMachine() {
        super(INITIAL, TAG);
        Logger.i(TAG, "AccountStateMachine create");
        Hive.INST.route(UatService.class);
        // Field initializers have already run here, so the throttle exists when this INIT goes
        // through the overridden handleEvent, and INIT itself is never throttled.
        handleEvent(StateEvent.INIT, null);
    }

    @Override
    public Promise<Bundle> handleEvent(StateEvent stateEvent, Bundle data) {
        // A throttled event reaches no state: it resolves at once with rsp_code -100 and leaves
        // the stored result code untouched.
        if (stateEventControl.isRequestTooFrequent(stateEvent)) {
            Logger.i(TAG, "handleEvent: " + stateEvent + ", Requests are too frequent ");
            Bundle bundle = new Bundle();
            bundle.putInt("rsp_code", -100);
            return Promise.success(bundle);
        }
        return super.handleEvent(stateEvent, data);
    }

    public static AccountStateMachine getInstance() {
        return SINGLETON.get();
    }
}
