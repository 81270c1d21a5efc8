// Stand-in for the HMS SNS kit (com.huawei.hms.support.api.sns.HuaweiSns): the SNS authorization scopes.
package com.huawei.hms.support.api.sns;

import com.huawei.hms.support.api.entity.auth.Scope;

public final class HuaweiSns {
    public static final Scope SCOPE_SNS_READ = new Scope("https://www.huawei.com/auth/sns/read");

    public static final Scope SCOPE_SNS_WRITE = new Scope("https://www.huawei.com/auth/sns/write");

    public static final Scope SCOPE_SNS_FRIENDS_ACCOUNT = new Scope("https://www.huawei.com/auth/sns/friends.account");

    private HuaweiSns() {
    }
}
