/*
 * Wraps either a LoginHandler or a CloudRequestHandler and hands each callback to a shared static
 * executor instead of running it on the calling thread. Each constructor sets one delegate and
 * leaves the other null. The login callbacks are skipped when no LoginHandler was given. onError
 * routes to whichever delegate is present, so at most one task is posted per error.
 */
package com.huawei.skytone.hms.hwid.api.sdk;

import android.os.Bundle;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.LoginHandler;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * 将回调切换到后台线程池执行的包装类
 */
public class HwIdHandlerWrapper implements LoginHandler, CloudRequestHandler {
    private static final String LOG_TAG = "HwIdHandlerWrapper";
    /**
     * Holds the wrapped LoginHandler; null when the wrapper was built with a CloudRequestHandler.
     */
    private final LoginHandler executor;
    private final CloudRequestHandler cloudRequestHandler;
    /**
     * Static, so callbacks from every wrapper instance queue on the same pool.
     */
    private static final ThreadExecutor executor2 = new ThreadExecutor(2, 10, LOG_TAG, 10);

    static {
        Logger.classAddModuleTag(LOG_TAG, "HmsModule");
    }

    public HwIdHandlerWrapper(LoginHandler handle) {
        executor = handle;
        cloudRequestHandler=null;
    }

    public HwIdHandlerWrapper(CloudRequestHandler handle){
        executor=null;
        this.cloudRequestHandler=handle;
    }

    public void finishBundle(final Bundle data) {
        cloudRequestHandler.onFinish(data);
    }

    @Override
    public void onFinish(final Bundle data) {
        // No null check here: the wrapper must have been built with a CloudRequestHandler, because
        // finishBundle dereferences it on the pool thread.
        executor2.execute(() -> finishBundle(data));

    }

    public void dispatchLogout(final CloudAccount[] accounts, int flag) {
        // Forwards to the wrapped handler's onLogin; only reached through onLogin, which checks
        // executor first.
        executor.onLogin(accounts, flag);
    }

    @Override
    public void onLogin(final CloudAccount[] accounts, int flag) {
        if(executor!=null) {
            executor2.execute(() -> dispatchLogout(accounts, flag));
        }
    }

    public void logoutCallback(final CloudAccount[] accounts, int flag) {
        // Runs on executor2 after onLogout has confirmed a LoginHandler is present.
        executor.onLogout(accounts, flag);
    }

    @Override
    public void onLogout(final CloudAccount[] accounts, int flag) {
        if(executor!=null) {
            executor2.execute(() -> logoutCallback(accounts, flag));
        }
    }

    public void finishAccounts(final CloudAccount[] accounts) {
        // Runs on executor2; the null check in onFinish(CloudAccount[]) guards the dereference.
        executor.onFinish(accounts);
    }

    @Override
    public void onFinish(final CloudAccount[] accounts) {
        if(executor!=null) {
            executor2.execute(() -> finishAccounts(accounts));
        }
    }

    @Override
    public void onError(final ErrorStatus error) {
        // The two checks are independent, but each constructor sets only one delegate, so exactly
        // one branch runs for a wrapper.
        if(cloudRequestHandler!=null) {
            executor2.execute(() -> cloudErrorCallback(error));
        }
        if(executor!=null) {
            executor2.execute(() -> loginErrorCallback(error));
        }
    }

    public void cloudErrorCallback(final ErrorStatus error) {
        cloudRequestHandler.onError(error);
    }

    public void loginErrorCallback(final ErrorStatus error) {
        executor.onError(error);
    }

}
