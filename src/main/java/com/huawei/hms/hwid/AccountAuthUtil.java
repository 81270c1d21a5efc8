/*
 * Static helpers that build account authorization parameters, forward sign-out and current-account
 * lookups, and carry sign-in requests and results through Android Intents. getSignInIntent writes
 * the client info and the request as JSON string extras on an Intent aimed at
 * AccountSignInHubActivity in the caller's own package. getSignInResultFromIntent reads JSON back
 * from the "HUAWEIID_SIGNIN_RESULT" extra. JSON errors are logged, not thrown: parsing returns
 * null, and building returns an Intent that may lack the JSON extras. The class is final and keeps
 * no state.
 */
package com.huawei.hms.hwid;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.account.internal.ui.activity.AccountSignInHubActivity;
import com.huawei.hms.common.internal.bean.AbstractCpClientInfo;
import com.huawei.hms.common.utils.CollectionUtil;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.entity.account.AccountSignInRequest;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Util;

import java.util.List;

import org.json.JSONException;

public final class AccountAuthUtil {

    /**
     * create AuthParams about public api
     *
     * @param scopeList The scope list requested by your app to access the user account.
     * @return the auth params, with the scope list set when it is not empty
     */
    public static AccountAuthParams createAuthParams(List<Scope> scopeList) {
        AccountAuthParamsHelper helper = new AccountAuthParamsHelper();
        // When the list holds no scopes, setScopeList is skipped, so the helper's own scope
        // setting stays as it is instead of being replaced by an empty list.
        if (CollectionUtil.isNotEmpty(scopeList)) {
            helper.setScopeList(scopeList);
        }
        return helper.createParams();
    }

    /**
     * signOut
     */
    public static void signOut() {
        // Delegates entirely; nothing is checked or cleared in this class.
        g.b().a();
    }

    /**
     * getCurrentAuthAccount
     */
    public static AuthAccount getCurrentAuthAccount() {
        return g.b().c();
    }

    /**
     * getSignInResultFromIntent
     */
    public static AccountAuthResult getSignInResultFromIntent(Intent data) {
        HMSLog.i("[AccountSDK]AccountAuthUtil", "getSignInResultFromIntent");
        // A missing Intent and an Intent without the result extra both return null. Malformed JSON
        // also returns null through the catch below, so callers must null-check.
        if (null == data || !data.hasExtra("HUAWEIID_SIGNIN_RESULT")) {
            HMSLog.e("[AccountSDK]AccountAuthUtil", "data or signInResult is null");
            return null;
        }
        String json = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        try {
            AccountAuthResult result = new AccountAuthResult().fromJson(json);
            return result;
        } catch (JSONException e) {
            HMSLog.e("[AccountSDK]AccountAuthUtil", "JSONException");
            return null;
        }
    }

    /**
     * getSignInIntent
     *
     * @param ctx         context
     * @param authParams  auth params
     * @param subAppId    sub app id
     * @param supportCode supportCode
     */
    public static Intent getSignInIntent(Context ctx, AccountAuthParams authParams, String subAppId, int supportCode) {
        HMSLog.i("[AccountSDK]AccountAuthUtil", "getSignInIntent");
        String actionTouch = "com.huawei.hms.jos.signIn";
        // Only supportCode 2 picks the account sign-in action, and any other value, such as 0 or
        // 1, keeps the jos action. The code is also stored as "AppTouchFlag" on the Intent.
        if (2 == supportCode) {
            actionTouch = "com.huawei.hms.account.signIn";
        }

        Intent intent = new Intent(actionTouch);
        intent.setPackage(ctx.getPackageName());
        // setClass makes the Intent explicit, so it resolves to AccountSignInHubActivity in the
        // calling app, and the action string is carried along with it.
        intent.setClass(ctx, AccountSignInHubActivity.class);
        intent.putExtra("AppTouchFlag", supportCode);

        String appId = Util.getAppId(ctx);
        String packageName = ctx.getPackageName();
        // The client info names the caller by the app id from Util.getAppId, the package name and
        // the given sub app id, together with a fixed SDK version value.
        AbstractCpClientInfo clientInfo = new b();
        clientInfo.setAppId(appId);
        clientInfo.setPackageName(packageName);
        clientInfo.setHmsSdkVersion(50200300L);
        clientInfo.setSubAppId(subAppId);

        AccountSignInRequest request = new AccountSignInRequest();
        request.setAccountAuthParams(authParams);
        // If clientInfo.toJson throws, neither extra is added. If only request.toJson throws, the
        // client info extra is already on the Intent. Either way the Intent is returned.
        try {
            intent.putExtra("HUAWEIID_CP_CLIENTINFO", clientInfo.toJson());
            intent.putExtra("HUAWEIID_SIGNIN_REQUEST", request.toJson());
        } catch (JSONException e) {
            HMSLog.e("[AccountSDK]AccountAuthUtil", "JSONException");
        }
        return intent;
    }
}
