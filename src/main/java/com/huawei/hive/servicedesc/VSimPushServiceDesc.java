/*
 * Describes the remote push service as a set of handlers for different message kinds. Every method
 * returns nothing except hasMaster, which returns a Boolean. Handlers take no arguments, a single
 * String, or typed bodies ending in PushNotifyRules, and setOtaSwitch takes a Boolean. Each
 * parameter list records argument types in call order.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.logic.push.VSimPushServiceImpl;
import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.hms.network.networkkit.api.PayAfterUseInfoBody;
import com.huawei.hms.network.networkkit.api.PushNotifyRules;

import java.util.ArrayList;
import java.util.Arrays;

@FromType(from = "com.huawei.skytone.push.serviceroutable.VSimPushService")
public class VSimPushServiceDesc extends ServiceDesc {
    public VSimPushServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "VSimPushService";
        from = com.huawei.skytone.push.serviceroutable.VSimPushService.class;
        impl = VSimPushServiceImpl.class;
        authority = "com.huawei.skytone.main";
        process = "";
        runOnWorkThread = false;
        subscribeInfo = new SubscribeInfo();
        // First of five no-argument handlers here. The others are handleNewCouponMsg,
        // handleVSimManageMsg, handleLogReport and handleSecondBusinessMsg.
        addMethodDesc(
                new MethodDesc("handleAutoExeOrderMsg", new TypeToken<Void>() {}, new ArrayList<>()));
        addMethodDesc(new MethodDesc(
                "handleBackCnMarketMsg",
                new TypeToken<Void>() {},
                Arrays.asList(new TypeToken<String>() {})));
        addMethodDesc(
                new MethodDesc("handleNewCouponMsg", new TypeToken<Void>() {}, new ArrayList<>()));
        addMethodDesc(
                new MethodDesc("handleVSimManageMsg", new TypeToken<Void>() {}, new ArrayList<>()));
        // handleNotifyMsg takes six parameters: five Strings followed by a PushNotifyRules.
        // Because the first five share a type, only their position in this list distinguishes
        // them.
        addMethodDesc(new MethodDesc(
                "handleNotifyMsg",
                new TypeToken<Void>() {},
                Arrays.asList(
                        new TypeToken<String>() {},
                        new TypeToken<String>() {},
                        new TypeToken<String>() {},
                        new TypeToken<String>() {},
                        new TypeToken<String>() {},
                        new TypeToken<PushNotifyRules>() {})));
        // Takes a PayAfterUseInfoBody and then a PushNotifyRules, the same rules type that ends
        // the handleNotifyMsg list.
        addMethodDesc(new MethodDesc(
                "handlePayAfterUseNotify",
                new TypeToken<Void>() {},
                Arrays.asList(new TypeToken<PayAfterUseInfoBody>() {}, new TypeToken<PushNotifyRules>() {})));
        // The only method in this descriptor with a non-Void return type, a Boolean.
        addMethodDesc(new MethodDesc("hasMaster", new TypeToken<Boolean>() {}, new ArrayList<>()));
        addMethodDesc(new MethodDesc("handleLogReport", new TypeToken<Void>() {}, new ArrayList<>()));
        addMethodDesc(new MethodDesc("handleSecondBusinessMsg", new TypeToken<Void>() {}, new ArrayList<>()));
        addMethodDesc(new MethodDesc(
                "handleLocalNotifyGrayTest",
                new TypeToken<Void>() {},
                Arrays.asList(new TypeToken<String>() {})));
        // setOtaSwitch is the one method here that takes a Boolean parameter.
        addMethodDesc(new MethodDesc(
                "setOtaSwitch",
                new TypeToken<Void>() {},
                Arrays.asList(new TypeToken<Boolean>() {})));
        // handleRealNameMsg takes one String, like handleBackCnMarketMsg and
        // handleLocalNotifyGrayTest.
        addMethodDesc(new MethodDesc(
                "handleRealNameMsg",
                new TypeToken<Void>() {},
                Arrays.asList(new TypeToken<String>() {})));
    }
}
