/*
 * Connects the app's account service interface to the Huawei account SDK and exposes it as a
 * remote Hive service. Each sign-in method builds a Bundle of request options and calls
 * CloudAccountManager.getAccountsByType with a LoginHandler wrapped in HwIdHandlerWrapper. The
 * login channel in that Bundle is chosen once, from the package name, in the constructor. The
 * handler turns the SDK callbacks into a CloudAccountRsp, or null, for the caller's
 * OnHwIdResultListener. silentSignIn makes a second asynchronous getUserInfo request before it
 * reports, so on that path the listener fires from the nested handler.
 */
package com.huawei.skytone.hms.hwid.api.sdk;

import android.os.Bundle;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudAccountManager;
import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.LoginHandler;
import com.huawei.hive.anno.HiveService;
import com.huawei.hwid.core.datatype.UserInfo;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.hms.hwid.api.AccountCode;
import com.huawei.skytone.hms.hwid.model.CloudAccountRsp;

/**
 * Registers this class with Hive as a remote implementation of HwIdSdkApiService under the given
 * authority, set to run in the process named third.
 */
@HiveService(from = HwIdSdkApiService.class, type = HiveService.Type.REMOTE, authority = "com.huawei.skytone.service", name = "HwIdSdkApiService", process = "third")
public class HwIdSdkApiServiceImpl implements HwIdSdkApiService {
    private static final String TAG = "HwIdSdkApiServiceImpl";

    private final int reqClientType = 29;
    /**
     * Login channel sent in every request Bundle; it is fixed at construction and depends only on
     * the host package name.
     */
    private final int channel;
    /**
     * Package name of the host application, passed to getAccountsByType as the requesting package.
     */
    private final String packageName;

    static {
        // Associates this class's log tag with the HmsModule module tag in the logger.
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    /**
     * Needs the application context from ContextUtils to exist already, because the package name
     * is read from it here.
     */
    public HwIdSdkApiServiceImpl() {
        packageName = ContextUtils.getApplicationContext().getPackageName();
        Logger.d(TAG, "HwIdSdkApiServiceImpl() packageName:" + packageName);
        // Only an exact match on this package gets 29000100; every other package name, such as a
        // variant build, gets 29000101.
        if ("com.huawei.skytone".equals(packageName)) {
            channel = 29000100;
        }
        else {
            channel = 29000101;
        }
    }

    @Override
    public void signOut() {
        Logger.d(TAG, "signOut");
        // Only clears the locally stored account data for this app context; no listener is told
        // about it.
        CloudAccountManager.clearAccountData(ContextUtils.getApplicationContext());
    }

    @Override
    public boolean isHwIdInstall() {
        // Returns whatever the SDK reports about whether the account app is installed on the
        // device, and logs it.
        boolean rst = CloudAccountManager.checkIsInstallHuaweiAccount(ContextUtils.getApplicationContext());
        Logger.d(TAG, "isHwIdInstall():" + rst);
        return rst;
    }

    @Override
    public void getCloudAccount(final boolean needAuth, final OnHwIdResultListener listener) {
        Bundle bundle = new Bundle();
        bundle.putInt("loginChannel", channel);
        bundle.putInt("reqClientType", 29);
        bundle.putBoolean("isTransNavigationBar", true);

        bundle.putBoolean("needAuth", needAuth);
        // This flag is also set by silentSignIn; launchSignIn leaves it out and forces needAuth to
        // true, which is the only way its Bundle differs.
        bundle.putBoolean("AIDL", true);
        Logger.d(TAG, "getCloudAccount() start");
        // The call is asynchronous, so the result reaches the listener only through one of the
        // handler callbacks below.
        CloudAccountManager.getAccountsByType(ContextUtils.getApplicationContext(), packageName, bundle,
            new HwIdHandlerWrapper(
                new LoginHandler() {
                    @Override
                    public void onLogin(CloudAccount[] cloudAccountArray, int index) {
                        // Null is the default, so a null array or an index with no entry takes the
                        // failure branch instead of throwing.
                        CloudAccount account = ArrayUtils.get(cloudAccountArray, index, null);
                        if (account == null) {
                            Logger.i(TAG, "getCloudAccount() onLogin():fail, CloudAccount null. needAuth:" + needAuth + ",index:" + index);
                            listener.onResult(null);
                            return;
                        }
                        Logger.i(TAG, "getCloudAccount() onLogin():success, needAuth:" + needAuth
                            + " ,index:" + index);
                        // Success is reported with code 0 and all the account fields copied by
                        // buildCloudAccountRsp.
                        listener.onResult(buildCloudAccountRsp(0, account));
                    }

                    @Override
                    public void onLogout(CloudAccount[] cloudAccountArray, int index) {
                        Logger.w(TAG, "getCloudAccount() onLogout(), needAuth:" + needAuth + " ,index:" + index);
                        // A logout and onFinish both reach the listener as null, so the caller
                        // cannot tell them apart from a missing account.
                        listener.onResult(null);
                    }

                    @Override
                    public void onFinish(CloudAccount[] cloudAccountArray) {
                        Logger.w(TAG, "getCloudAccount() onFinish(), needAuth:" + needAuth);
                        listener.onResult(null);
                    }

                    @Override
                    public void onError(ErrorStatus errorStatus) {
                        if (errorStatus == null) {
                            Logger.e(TAG, "getCloudAccount() onError() ,needAuth:" + needAuth
                                + ", unknown ErrorStatus");
                        }
                        else {
                            Logger.e(TAG, "getCloudAccount() onError(), needAuth:" + needAuth
                                + ", errorCode:" + errorStatus.getErrorCode()
                                + ",errorReason: " + errorStatus.getErrorReason());
                        }
                        // The SDK error is mapped through AccountCode, even when errorStatus is
                        // null, and the response carries only that code with no account fields.
                        int code = AccountCode.getAccountCode(errorStatus);
                        listener.onResult(new CloudAccountRsp().setCode(code));
                    }
                }));
    }

    @Override
    public void silentSignIn(final boolean needAuth, final OnHwIdResultListener listener) {
        Bundle bundle = new Bundle();
        bundle.putInt("loginChannel", channel);
        bundle.putInt("reqClientType", 29);
        bundle.putBoolean("isTransNavigationBar", true);

        bundle.putBoolean("needAuth", needAuth);
        bundle.putBoolean("AIDL", true);
        Logger.d(TAG, "silentSignIn() start:" + packageName);
        CloudAccountManager.getAccountsByType(ContextUtils.getApplicationContext(), packageName, bundle,
            new HwIdHandlerWrapper(
                new LoginHandler() {
                    @Override
                    public void onLogin(CloudAccount[] cloudAccountArray, int index) {
                        CloudAccount account = ArrayUtils.get(cloudAccountArray, index, null);
                        if (account == null) {
                            Logger.i(TAG, "silentSignIn onLogin(fail), CloudAccount null. needAuth:" + needAuth + ",index:" + index);
                            listener.onResult(null);
                            return;
                        }
                        // st is invalid
                        if (StringUtils.equals(account.getStStatus(), "1")) {
                            // Code 9007 still carries the full account data. This check runs
                            // before the network check, so an invalid ST while offline reports
                            // 9007, not 9006.
                            listener.onResult(buildCloudAccountRsp(9007, account));
                            Logger.i(TAG, "silentSignIn onLogin(warn),  needAuth:" + needAuth
                                + " ST Invalid");
                            return;
                        }

                        // network is offline
                        if (!NetworkUtils.isNetWorkConnected()) {
                            Logger.i(TAG, "silentSignIn onLogin(success), needAuth:" + needAuth
                                + " ,index:" + index, " network error");
                            // When offline, the getUserInfo request is skipped and 9006 is
                            // returned with the account data already held.
                            listener.onResult(buildCloudAccountRsp(9006, account));
                            return;
                        }
                        // call getUserInfo, update the head picture
                        account.getUserInfo(ContextUtils.getApplicationContext(),
                            "1000", new HwIdHandlerWrapper(new CloudRequestHandler() {
                                @Override
                                public void onFinish(Bundle bundle) {
                                    // Takes the user info from the result Bundle under the key
                                    // userInfo; the Bundle itself is used without a null check.
                                    UserInfo userInfo = bundle.getParcelable("userInfo");
                                    if (userInfo == null) {
                                        // A missing userInfo is not treated as a failure while
                                        // online: code 0 is returned with the account but no head
                                        // picture URL. It becomes 9006 only if the network dropped
                                        // during the request.
                                        int code = (NetworkUtils.isNetWorkConnected()) ? 0 : 9006;
                                        listener.onResult(buildCloudAccountRsp(code, account));
                                        Logger.e(TAG, "silentSignIn onFinish (getUserInfo) fail, userInfo null, needAuth:" + needAuth);
                                        return;
                                    }
                                    // This is the only path that sets the head picture URL, added
                                    // on top of the fields copied from the account.
                                    listener.onResult(buildCloudAccountRsp(0, account)
                                        .setHeadPictureUrl(userInfo.getHeadPictureUrl())
                                    );
                                    Logger.i(TAG, "silentSignIn onFinish (getUserInfo) success, needAuth:" + needAuth);
                                }

                                @Override
                                public void onError(ErrorStatus errorStatus) {
                                    // -100 is used only when the SDK gives no ErrorStatus.
                                    int errCode = -100;
                                    if (errorStatus == null) {
                                        Logger.e(TAG, "silentSignIn onError.end(getUserInfo)," +
                                            "needAuth:" + needAuth + ", unknown ErrorStatus");
                                    }
                                    else {
                                        Logger.e(TAG, "silentSignIn onError.end(getUserInfo), " +
                                            "needAuth:" + needAuth + ", errorCode:" + errorStatus.getErrorCode()
                                            + ",errorReason: " + errorStatus.getErrorReason());
                                        // Here the raw SDK error code is used, unlike the outer
                                        // onError handlers, which map codes through AccountCode.
                                        errCode = errorStatus.getErrorCode();
                                    }
                                    // Being offline overrides any error code. For example, SDK
                                    // code 123 while disconnected is reported as 9006; while
                                    // connected it stays 123.
                                    int code = (NetworkUtils.isNetWorkConnected()) ? errCode : 9006;
                                    listener.onResult(buildCloudAccountRsp(code, account));
                                }
                            })
                        );
                    }

                    @Override
                    public void onLogout(CloudAccount[] cloudAccountArray, int index) {
                        Logger.w(TAG, "silentSignIn onLogout(), needAuth:" + needAuth + " ,index:" + index);
                        listener.onResult(null);
                    }

                    @Override
                    public void onFinish(CloudAccount[] cloudAccountArray) {
                        Logger.w(TAG, "silentSignIn onFinish(), needAuth:" + needAuth);
                        listener.onResult(null);
                    }

                    @Override
                    public void onError(ErrorStatus errorStatus) {
                        if (errorStatus == null) {
                            Logger.e(TAG, "silentSignIn onError() ,needAuth:" + needAuth + ", unknown ErrorStatus");
                        }
                        else {
                            Logger.e(TAG, "silentSignIn onError(), needAuth:" + needAuth
                                + ", errorCode:" + errorStatus.getErrorCode()
                                + ",errorReason: " + errorStatus.getErrorReason());
                        }
                        int code = AccountCode.getAccountCode(errorStatus);
                        listener.onResult(new CloudAccountRsp().setCode(code));
                    }
                }));
    }

    /**
     * Each caller checks that account is non-null first. Only the code and the account's own
     * fields are set; the head picture URL is left for the caller to add to the returned response.
     */
    private CloudAccountRsp buildCloudAccountRsp(int code, CloudAccount account) {
        return new CloudAccountRsp().setCode(code)
            .setServiceToken(account.getServiceToken())
            .setUserId(account.getUserId())
            .setLoginUserName(account.getLoginUserName())
            .setServiceCountryCode(account.getServiceCountryCode())
            .setDeviceType(account.getDeviceType())
            .setDeviceId(account.getDeviceId())
            .setCountryCode(account.getCountryCode())
            .setStStatus(account.getStStatus());
    }

    @Override
    public void launchSignIn(final OnHwIdResultListener listener) {
        Logger.d(TAG, "launchSignIn()  packageName:" + packageName);
        // Same options as the other requests, but needAuth is always true and the AIDL flag is not
        // set.
        Bundle bundle = new Bundle();
        bundle.putInt("loginChannel", channel);
        bundle.putInt("reqClientType", 29);
        bundle.putBoolean("needAuth", true);
        bundle.putBoolean("isTransNavigationBar", true);
        CloudAccountManager.getAccountsByType(ContextUtils.getApplicationContext(), packageName, bundle,
            new HwIdHandlerWrapper(
                new LoginHandler() {
                    @Override
                    public void onLogin(CloudAccount[] cloudAccountArray, int index) {
                        Logger.i(TAG, "launchSignIn onLogin()");
                        // Success is reported as an empty CloudAccountRsp with no code or account
                        // fields set, whatever the array and index hold.
                        listener.onResult(new CloudAccountRsp());
                    }

                    @Override
                    public void onLogout(CloudAccount[] cloudAccountArray, int index) {
                        Logger.i(TAG, "launchSignIn onLogout()");
                        listener.onResult(null);
                    }

                    @Override
                    public void onFinish(CloudAccount[] cloudAccountArray) {
                        Logger.i(TAG, "launchSignIn onFinish()");
                        listener.onResult(null);
                    }

                    @Override
                    public void onError(ErrorStatus errorStatus) {
                        if (errorStatus == null) {
                            Logger.e(TAG, "launchSignIn.onError(), unknown ErrorStatus");
                        }
                        else {
                            Logger.e(TAG, "launchSignIn.onError(), errorCode:"
                                + errorStatus.getErrorCode()
                                + ",errorReason: " + errorStatus.getErrorReason());
                        }
                        // Unlike getCloudAccount and silentSignIn, errors here produce null
                        // instead of a response with a mapped error code.
                        listener.onResult(null);
                    }
                }));
    }
}
