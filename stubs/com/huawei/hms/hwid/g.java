// Stand-in for an obfuscated class of the HMS account kit (com.huawei.hms.hwid.g): holder of the signed-in
// account; b() is the instance, a() signs out, c() returns the account (none signs in on this device).
package com.huawei.hms.hwid;

import com.huawei.hms.support.account.result.AuthAccount;

public final class g {
    private static final g INSTANCE = new g();

    private AuthAccount account;

    private g() {
    }

    public static g b() {
        return INSTANCE;
    }

    public synchronized void a() {
        account = null;
    }

    public synchronized AuthAccount c() {
        return account;
    }
}
