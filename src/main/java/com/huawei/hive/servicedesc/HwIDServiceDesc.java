/*
 * Describes HwIDService as a REMOTE service under the main authority, with an empty process string
 * and a plain SubscribeInfo. The constructor registers eleven methods, and none of them takes a
 * listener, so no CallbackDesc is added. Results are Void, Boolean, String, HwAccount or Bundle,
 * and parameters are listed as TypeTokens in call order.
 */
package com.huawei.hive.servicedesc;

import android.os.Bundle;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.base.hwid.HwIDServiceImpl;
import com.huawei.skytone.hms.hwid.model.HwAccount;
import com.huawei.skytone.service.hwid.HwIDService;

import java.util.ArrayList;
import java.util.Arrays;

public class HwIDServiceDesc extends ServiceDesc {
    public HwIDServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "HwIDService";
        from = HwIDService.class;
        impl = HwIDServiceImpl.class;
        authority = "com.huawei.skytone.main";
        process = "";
        subscribeInfo = new SubscribeInfo();
        // The first six methods, init through getHomeRegion, take no arguments and use an empty
        // ArrayList for their parameter list.
        final MethodDesc initMethod = new MethodDesc("init",
            new TypeToken<Void>() {
            }, new ArrayList<>());
        addMethodDesc(initMethod);

        final MethodDesc isHwIDLoginedMethod = new MethodDesc("isHwIDLogined",
            new TypeToken<Boolean>() {
            }, new ArrayList<>());
        addMethodDesc(isHwIDLoginedMethod);

        final MethodDesc getHwAccountFromCacheMethod = new MethodDesc("getHwAccountFromCache",
            new TypeToken<HwAccount>() {
            }, new ArrayList<>());
        addMethodDesc(getHwAccountFromCacheMethod);

        final MethodDesc getUidMethod = new MethodDesc("getUid",
            new TypeToken<String>() {
            }, new ArrayList<>());
        addMethodDesc(getUidMethod);

        final MethodDesc getEncryptUidMethod = new MethodDesc("getEncryptUid",
            new TypeToken<String>() {
            }, new ArrayList<>());
        addMethodDesc(getEncryptUidMethod);

        final MethodDesc getHomeRegionMethod = new MethodDesc("getHomeRegion",
            new TypeToken<String>() {
            }, new ArrayList<>());
        addMethodDesc(getHomeRegionMethod);

        // isCurrentUidValid takes a String and then a Boolean, and returns a Boolean.
        final MethodDesc isCurrentUidValidMethod = new MethodDesc("isCurrentUidValid",
            new TypeToken<Boolean>() {
            }, Arrays.asList(new TypeToken<String>() {
            }, new TypeToken<Boolean>() {
            }));
        addMethodDesc(isCurrentUidValidMethod);

        // callByProvider takes a String first and a Bundle second, and its result is also a
        // Bundle.
        final MethodDesc callByProviderMethod = new MethodDesc("callByProvider",
            new TypeToken<Bundle>() {
            }, Arrays.asList(new TypeToken<String>() {
            }, new TypeToken<Bundle>() {
        }));
        addMethodDesc(callByProviderMethod);

        // shouldRetryBySTInvalid takes one String and answers with a Boolean.
        final MethodDesc shouldRetryBySTInvalidMethod = new MethodDesc("shouldRetryBySTInvalid",
            new TypeToken<Boolean>() {
            }, Arrays.asList(new TypeToken<String>() {
            }));
        addMethodDesc(shouldRetryBySTInvalidMethod);

        // setUiBindService and setMainActivityShow each take one Boolean and return Void.
        final MethodDesc setUiBindServiceMethod = new MethodDesc("setUiBindService",
            new TypeToken<Void>() {
            }, Arrays.asList(new TypeToken<Boolean>() {
            }));
        addMethodDesc(setUiBindServiceMethod);

        final MethodDesc setMainActivityShowMethod = new MethodDesc("setMainActivityShow",
            new TypeToken<Void>() {
            }, Arrays.asList(new TypeToken<Boolean>() {
            }));
        addMethodDesc(setMainActivityShowMethod);

    }
}
