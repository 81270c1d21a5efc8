/*
 * Shared behaviour for the account states: a common sign-out rule, helpers that write the
 * machine's result code and package it as an rsp_code Bundle, and the silent sign-in that
 * refreshes the cached account. A state typically calls transitionTo and then handleEventSync, so
 * the new state answers the same event in one call. The code lives on AccountStateMachine, so a
 * state must call setResult before result for the caller to see it.
 */
package com.huawei.skytone.hms.hwid.data.update;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.concurrent.CommonResult;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.state.State;
import com.huawei.skytone.framework.state.StateContext;
import com.huawei.skytone.framework.utils.PromiseUtils;
import com.huawei.skytone.hms.hwid.api.AccountApi;
import com.huawei.skytone.hms.hwid.data.cache.HwAccountCache;
import com.huawei.skytone.hms.hwid.event.HwAccountEvent;
import com.huawei.skytone.hms.hwid.model.HwAccount;
import com.huawei.skytone.hms.hwid.util.HwIDUtils;

import app.bridge.AccountStateFunction;

import org.greenrobot.eventbus.EventBus;

/**
 * hms账号状态抽象基类
 *
 */
public abstract class AccountState extends State<StateEvent> {

    /**
     * Volatile so other threads see that a silent sign-in is in flight; it is true only while
     * updateHwAccountCache waits for its result.
     */
    private volatile boolean isUpdating = false;

    public boolean isUpdating() {
        return isUpdating;
    }

    AccountState(String name, int id) {
        super(name, id);
    }

    @Override
    public Bundle handleEvent(@NonNull StateContext stateContext, StateEvent stateEvent, Bundle param) {
        // A sign-out notice is acted on only when the system no longer reports a logged-in
        // account, and never while the machine is already in SIGN_OUT.
        if (stateEvent == StateEvent.RECEIVE_SIGN_OUT && getId() != StateId.SIGN_OUT) {
            if (!HwIDUtils.isHwIDLogined()) {
                AccountApi.get().signOut();
                // 9008 is the code AwaitState also routes to SIGN_OUT; it is recorded before the
                // transition so the returned bundle carries it.
                setResult(stateContext, 9008);
                Logger.i(getName(), "handleEvent() Receive signOut, res");
                return transitionWithRsp(stateContext, AccountStateMachine.SIGN_OUT);
            } else {
                Logger.i(getName(), "handleEvent() Receive signOut, But logined, no process");
            }
        }
        Logger.i(getName(), "handleEvent() Do not process stateEvent:" + stateEvent);
        return result(stateContext);
    }

    protected void setResult(StateContext stateContext, int code) {
        AccountStateMachine machine = ClassCastUtils.cast(stateContext.getStateMachine(),
            AccountStateMachine.class);
        if (machine != null) {
            machine.setResultCode(code);
        }
    }

    protected Bundle handleEventSync(StateContext stateContext,
                                     StateEvent stateEvent, Bundle bundle) {
        // Dispatches to whichever state is current now, so after a transitionTo the new state
        // handles the event within the same call.
        return stateContext.getStateMachine().getState()
            .handleEvent(stateContext, stateEvent, bundle);
    }

    protected Bundle transitionWithRsp(StateContext stateContext,
                                       State<StateEvent> state) {
        stateContext.transitionTo(state);
        return result(stateContext);
    }

    protected Bundle result(StateContext stateContext) {
        AccountStateMachine machine = ClassCastUtils.cast(stateContext.getStateMachine(),
            AccountStateMachine.class);
        Bundle bundle = new Bundle();
        // -100 is reported when the context's machine is not an AccountStateMachine.
        bundle.putInt("rsp_code", machine!= null ?
            machine.getResultCode() : -100);
        return bundle;
    }

    int updateHwAccountCache(boolean onlyUpdateProfile) {
        return updateHwAccountCache(onlyUpdateProfile, false);
    }

    /**
     * The caller waits for the silent sign-in chain's final result. A null result maps to -100;
     * otherwise its code is returned, for example 9006 or 9008, which AwaitState turns into a
     * transition.
     */
    int updateHwAccountCache(boolean onlyUpdateProfile, boolean forceRefreshAuth) {
        isUpdating = true;
        try {
            Promise<CommonResult<HwAccount>> awaitUntil = AccountApi.get()
                .silentSignIn(onlyUpdateProfile)
                .thenApplyAsync(new AccountStateFunction(this, forceRefreshAuth));
            CommonResult<HwAccount> value = awaitUntil.getFinalResult();
            if (value == null) {
                return -100;
            }
            return value.getCode();
        } finally {
            isUpdating = false;
        }
    }

    /**
     * Passes the result on unchanged whether or not the cache was written.
     */
    private Promise.Result applyUpdateResult(boolean onlyUpdateProfile, Promise.Result result) {
        updateHwAccount(result, onlyUpdateProfile);
        return result;
    }

    @SuppressWarnings("unchecked")
    private boolean updateHwAccount(Promise.Result<CommonResult<HwAccount>> result, boolean onlyUpdateProfile) {
        // Each guard returns false without touching the cache: no result, no CommonResult, no
        // account payload, or a non-zero code. Only code 0 with an account writes the cache and
        // then posts the success event carrying that account.
        if (result == null) {
            return false;
        }
        CommonResult<HwAccount> currentResult = PromiseUtils.getResult(result, null);
        if (currentResult == null) {
            return false;
        }

        if (currentResult.getResult() == null) {
            return false;
        }

        int accountCode = currentResult.getCode();
        if (accountCode != 0) {
            Logger.w(getName(), "updateHwAccount fail, no update cache, accountCode :"
                + accountCode);
            return false;
        }

        HwAccount hwAccount = currentResult.getResult();
        HwAccountCache.getInstance().updateDirect(hwAccount, onlyUpdateProfile);
        EventBus.getDefault().post(HwAccountEvent.HMS_SILENT_UPDATE_SUCCESS.setHwAccount(hwAccount));
        return true;
    }

    /**
     * Static hook that lets code outside this class call the private update step.
     */
    public static Promise.Result applyUpdateStep(AccountState state,
        boolean onlyUpdateProfile, Promise.Result result) {
        return state.applyUpdateResult(onlyUpdateProfile, result);
    }
}
