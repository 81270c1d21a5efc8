/*
 * Describes HwIdSdkApiService as a REMOTE service in the "third" process under the service
 * authority, with a plain SubscribeInfo. It registers five methods. Each of the three that take an
 * OnHwIdResultListener gets a CallbackDesc whose index is the listener's position in that method's
 * parameter list and whose onResult carries a CloudAccountRsp.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.CallbackDesc;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.hms.hwid.api.sdk.HwIdSdkApiService;
import com.huawei.skytone.hms.hwid.api.sdk.HwIdSdkApiServiceImpl;
import com.huawei.skytone.hms.hwid.api.sdk.OnHwIdResultListener;
import com.huawei.skytone.hms.hwid.model.CloudAccountRsp;

import java.util.ArrayList;
import java.util.Arrays;

public class HwIdSdkApiServiceDesc extends ServiceDesc {
    public HwIdSdkApiServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "HwIdSdkApiService";
        from = HwIdSdkApiService.class;
        impl = HwIdSdkApiServiceImpl.class;
        authority = "com.huawei.skytone.service";
        process = "third";
        subscribeInfo = new SubscribeInfo();
        // signOut and isHwIdInstall take no listener, so neither has a callback descriptor.
        final MethodDesc signOutMethod = new MethodDesc("signOut",
            new TypeToken<Void>() {
            }, new ArrayList<>());
        addMethodDesc(signOutMethod);

        final MethodDesc isHwIdInstallMethod = new MethodDesc("isHwIdInstall",
            new TypeToken<Boolean>() {
            }, new ArrayList<>());
        addMethodDesc(isHwIdInstallMethod);

        // Parameters: Boolean at index 0, listener at index 1.
        final MethodDesc getCloudAccountMethod = new MethodDesc("getCloudAccount",
            new TypeToken<Void>() {
            }, Arrays.asList(new TypeToken<Boolean>() {
            }, new TypeToken<OnHwIdResultListener>() {
            }));
        addMethodDesc(getCloudAccountMethod);

        // Index 1 points at the OnHwIdResultListener argument above. onResult is the only listener
        // method registered for it.
        final CallbackDesc getCloudAccountMethod_onResult = new CallbackDesc(1,
            "getCloudAccount");
        getCloudAccountMethod_onResult.registerMethod("onResult",
            Arrays.asList(
                new TypeToken<CloudAccountRsp>() {
                }
            ));
        addCallbackDesc(getCloudAccountMethod_onResult);

        // silentSignIn has the same Boolean-then-listener shape as getCloudAccount, hence the same
        // callback index 1.
        final MethodDesc silentSignInMethod = new MethodDesc("silentSignIn",
            new TypeToken<Void>() {
            }, Arrays.asList(new TypeToken<Boolean>() {
            }, new TypeToken<OnHwIdResultListener>() {
            }));
        addMethodDesc(silentSignInMethod);

        final CallbackDesc silentSignInMethod_onResult = new CallbackDesc(1,
            "silentSignIn");
        silentSignInMethod_onResult.registerMethod("onResult",
            Arrays.asList(
                new TypeToken<CloudAccountRsp>() {
                }
            ));
        addCallbackDesc(silentSignInMethod_onResult);

        // launchSignIn takes only the listener, so its callback index drops to 0.
        final MethodDesc launchSignInMethod = new MethodDesc("launchSignIn",
            new TypeToken<Void>() {
            }, Arrays.asList(new TypeToken<OnHwIdResultListener>() {
            }));
        addMethodDesc(launchSignInMethod);

        final CallbackDesc launchSignInMethod_onResult = new CallbackDesc(0,
            "launchSignIn");
        launchSignInMethod_onResult.registerMethod("onResult",
            Arrays.asList(
                new TypeToken<CloudAccountRsp>() {
                }
            ));
        addCallbackDesc(launchSignInMethod_onResult);

    }
}
