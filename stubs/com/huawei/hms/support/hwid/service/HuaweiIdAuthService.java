// Stand-in for the HMS account kit (com.huawei.hms.support.hwid.service.HuaweiIdAuthService): sign-in with a
// HUAWEI ID. No account is signed in on this device: silentSignIn fails with status 2001 (not signed in), the
// sign-in Intent opens AccountSignInHubActivity, which signs no one in, and signOut succeeds.
package com.huawei.hms.support.hwid.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.account.internal.ui.activity.AccountSignInHubActivity;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
    /** Status code of a sign-in that finds no signed-in account. */
    static final int NOT_SIGNED_IN = 2001;

    private final Context context;

    public HuaweiIdAuthService(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent("com.huawei.hms.account.signIn");
        intent.setClass(context, AccountSignInHubActivity.class);
        return intent;
    }

    public Task<AuthHuaweiId> silentSignIn() {
        TaskCompletionSource<AuthHuaweiId> source = new TaskCompletionSource<>();
        source.setException(new ApiException(new Status(NOT_SIGNED_IN, "no signed-in account")));
        return source.getTask();
    }

    public Task<Void> signOut() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
