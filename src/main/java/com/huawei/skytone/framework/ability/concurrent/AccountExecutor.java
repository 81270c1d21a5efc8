package com.huawei.skytone.framework.ability.concurrent;

/**
 * Account executor.
 */
public abstract class AccountExecutor extends ThreadExecutor {

    /**
     * Instance for {@link AccountExecutor}.
     */
    private static final AccountExecutor INSTANCE = new AccountExecutor() {
        // Intentional blank body.
    };

    /**
     * Returns the shared instance.
     *
     * @return a static instance of {@link AccountExecutor}.
     */
    public static AccountExecutor getInstance () {
        return INSTANCE;
    }

    /**
     * Private constructor, so the anonymous INSTANCE is the only AccountExecutor.
     */
    private AccountExecutor() {
        // Its own "account" pool keeps account work apart from other executors.
        super(5, 20, 100, "account");
    }


}
