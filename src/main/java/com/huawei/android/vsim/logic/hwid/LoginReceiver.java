/*
 * Reacts to the anonymous login-success broadcast by starting a HwID login on the global executor,
 * unless the IS_FROM_MYSELF flag set through setFromMySelf is true.
 */
package com.huawei.android.vsim.logic.hwid;

import android.content.Context;
import android.content.Intent;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 账号登录成功广播接收器
 *
 */

public class LoginReceiver extends HwIDReceiver {
    private static final String TAG = "LoginReceiver";

    private static final String ACTION = "com.huawei.hwid.loginSuccess.anonymous";

    /**
     * Static, so every receiver instance shares it, and OnLoginRunnable reads it.
     */
    private static final AtomicBoolean IS_FROM_MYSELF = new AtomicBoolean(false);

    public LoginReceiver() {
        super(ACTION);
    }

    @Override
    protected void onReceiveInner(Context context, Intent intent) {
        LogX.i(TAG, "Handle login event!");
        if (!ACTION.equals(intent.getAction())) {
            LogX.i(TAG, "ACTION not matched!");
            return;
        }
        // The flag is checked when the runnable runs, not when the broadcast arrives, so its value
        // at that later moment decides.
        GlobalExecutor.getInstance().submit(new OnLoginRunnable());
    }

    public static void setFromMySelf(boolean fromMySelf) {
        IS_FROM_MYSELF.set(fromMySelf);
    }

    static class OnLoginRunnable implements Runnable {

        private OnLoginRunnable() {
        }

        @Override
        public void run() {
            LogX.i(TAG, "Login from myself: " + IS_FROM_MYSELF.get());
            if (!IS_FROM_MYSELF.get()) {
                HwIDFacade.getInstance().loginHwID(false, false);
            }
        }
    }
}
