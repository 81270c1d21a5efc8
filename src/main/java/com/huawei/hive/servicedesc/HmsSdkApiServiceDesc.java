/*
 * Builds the call schema for HmsSdkApiService: the constructor fills the inherited descriptor
 * fields, then registers one MethodDesc per exposed method and one CallbackDesc per listener
 * argument. Each MethodDesc pairs a method name with a return TypeToken and an ordered list of
 * parameter TypeTokens. Each CallbackDesc names its method, gives the zero-based position of the
 * listener among that method's parameters, and lists the listener methods with their argument
 * types. Each callback index is the listener's position in the parameter list of the matching
 * MethodDesc, so reordering those parameters means renumbering the callbacks too.
 */
package com.huawei.hive.servicedesc;

import android.content.Intent;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.CallbackDesc;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.hms.hwid.api.sdk.HmsSdkApiService;
import com.huawei.skytone.hms.hwid.api.sdk.HmsSdkApiServiceImpl;
import com.huawei.skytone.hms.hwid.api.sdk.OnHmsFailListener;
import com.huawei.skytone.hms.hwid.api.sdk.OnHmsSuccessListener;

import java.util.ArrayList;
import java.util.Arrays;

public class HmsSdkApiServiceDesc extends ServiceDesc {
    public HmsSdkApiServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "HmsSdkApiService";
        from = HmsSdkApiService.class;
        impl = HmsSdkApiServiceImpl.class;
        authority = "com.huawei.skytone.service";
        process = "third";
        // A plain SubscribeInfo is used here, while some other descriptors plug in a
        // service-specific subclass.
        subscribeInfo = new SubscribeInfo();
        // getSignInIntent takes no arguments, hence the empty ArrayList. Its Intent result is
        // given by an anonymous TypeToken subclass, whose empty braces keep the generic argument
        // available at run time.
        final MethodDesc getSignInIntentMethod = new MethodDesc("getSignInIntent",
            new TypeToken<Intent>() {
            }, new ArrayList<>());
        addMethodDesc(getSignInIntentMethod);

        // Parameters in order: index 0 Intent, index 1 success listener, index 2 failure listener.
        // The CallbackDesc indexes below refer to these positions.
        final MethodDesc parseAuthResultFromIntentMethod = new MethodDesc("parseAuthResultFromIntent",
            new TypeToken<Void>() {
            }, Arrays.asList(new TypeToken<Intent>() {
            }, new TypeToken<OnHmsSuccessListener>() {
            }, new TypeToken<OnHmsFailListener>() {
            }));
        addMethodDesc(parseAuthResultFromIntentMethod);

        // callback argument index 1: success listener
        final CallbackDesc parseAuthResultFromIntentMethod_onSuccess = new CallbackDesc(1,
            "parseAuthResultFromIntent");
        // The success listener's onSuccess is described with one String argument.
        parseAuthResultFromIntentMethod_onSuccess.registerMethod("onSuccess",
            Arrays.asList(
                new TypeToken<String>() {
                }
            ));
        addCallbackDesc(parseAuthResultFromIntentMethod_onSuccess);

        // callback argument index 2: failure listener
        final CallbackDesc parseAuthResultFromIntentMethod_onFailure = new CallbackDesc(
            2, "parseAuthResultFromIntent");
        // onFailure carries a single Integer. It gets its own CallbackDesc because the failure
        // listener is a separate argument, at index 2.
        parseAuthResultFromIntentMethod_onFailure.registerMethod("onFailure",
            Arrays.asList(
                new TypeToken<Integer>() {
                }
            ));
        addCallbackDesc(parseAuthResultFromIntentMethod_onFailure);

        // Here the two listeners are the only parameters. Success therefore sits at index 0 and
        // failure at index 1, one lower than in parseAuthResultFromIntent.
        final MethodDesc silentSignInMethod = new MethodDesc("silentSignIn",
            new TypeToken<Void>() {
            }, Arrays.asList(new TypeToken<OnHmsSuccessListener>() {
            }, new TypeToken<OnHmsFailListener>() {
            }));
        addMethodDesc(silentSignInMethod);

        final CallbackDesc silentSignInMethod_onSuccess = new CallbackDesc(0,
            "silentSignIn");
        silentSignInMethod_onSuccess.registerMethod("onSuccess",
            Arrays.asList(
                new TypeToken<String>() {
                }
            ));
        addCallbackDesc(silentSignInMethod_onSuccess);

        final CallbackDesc silentSignInMethod_onFailure = new CallbackDesc(
            1, "silentSignIn");
        silentSignInMethod_onFailure.registerMethod("onFailure",
            Arrays.asList(
                new TypeToken<Integer>() {
                }
            ));
        addCallbackDesc(silentSignInMethod_onFailure);

        // Same shape as silentSignIn: success listener at index 0 receiving a String, failure
        // listener at index 1 receiving an Integer.
        final MethodDesc upgradeAndSilentSignInMethod = new MethodDesc("upgradeAndSilentSignIn",
            new TypeToken<Void>() {
            }, Arrays.asList(new TypeToken<OnHmsSuccessListener>() {
            }, new TypeToken<OnHmsFailListener>() {
            }));
        addMethodDesc(upgradeAndSilentSignInMethod);

        final CallbackDesc upgradeAndSilentSignInMethod_onSuccess = new CallbackDesc(0,
            "upgradeAndSilentSignIn");
        upgradeAndSilentSignInMethod_onSuccess.registerMethod("onSuccess",
            Arrays.asList(
                new TypeToken<String>() {
                }
            ));
        addCallbackDesc(upgradeAndSilentSignInMethod_onSuccess);

        final CallbackDesc upgradeAndSilentSignInMethod_onFailure = new CallbackDesc(
            1, "upgradeAndSilentSignIn");
        upgradeAndSilentSignInMethod_onFailure.registerMethod("onFailure",
            Arrays.asList(
                new TypeToken<Integer>() {
                }
            ));
        addCallbackDesc(upgradeAndSilentSignInMethod_onFailure);

        // signOut takes no arguments and returns Void, so no callback descriptor follows it.
        final MethodDesc signOutMethod = new MethodDesc("signOut",
            new TypeToken<Void>() {
            }, new ArrayList<>());
        addMethodDesc(signOutMethod);

    }
}
