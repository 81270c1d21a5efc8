/*
 * Process-wide single ThreadExecutor, created eagerly and built with the ThreadExecutor arguments
 * 1 and 1.
 */
package com.huawei.android.vsim.core;

import com.huawei.skytone.base.concurrent.ThreadExecutor;

public final class PhoneListenerExecutor extends ThreadExecutor {
    private static final PhoneListenerExecutor INSTANCE = new PhoneListenerExecutor();

    public static PhoneListenerExecutor getInstance() {
        return INSTANCE;
    }

    private PhoneListenerExecutor() {
        super(1, 1);
    }
}
