/*
 * Describes the upgrade service as a remote service in a process named service, with an
 * UpgradeSubscribeInfo instead of the plain SubscribeInfo that every other descriptor here uses.
 * The constructor registers six methods by name, return type and argument types. Right after
 * doProcessWithListener it adds a callback description whose listener methods are onSuccess,
 * onFailed and onCancel.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.CallbackDesc;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.skytone.service.upgrade.UpgradeConstants;
import com.huawei.skytone.service.upgrade.UpgradeResultListener;
import com.huawei.skytone.upgrade.api.UpgradeService;
import com.huawei.skytone.upgrade.service.UpgradeServiceImpl;
import com.huawei.skytone.upgrade.service.UpgradeSubscribeInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class UpgradeServiceDesc extends ServiceDesc {

    public UpgradeServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "UpgradeService";
        from = UpgradeService.class;
        impl = UpgradeServiceImpl.class;
        authority = "com.huawei.skytone.service";
        process = "service";
        subscribeInfo = new UpgradeSubscribeInfo();

        {
            MethodDesc desc = new MethodDesc("isProcessing", new TypeToken<Boolean>() {}, Arrays.asList(new TypeToken<UpgradeConstants.UpgradeType>() {}));
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("doProcessWithListener", new TypeToken<Void>() {}, Arrays.asList(new TypeToken<Integer>() {}, new TypeToken<UpgradeConstants.UpgradeType>() {}, new TypeToken<UpgradeResultListener>() {}));
            addMethodDesc(desc);
        }
        {
            // The 2 matches the zero-based position of UpgradeResultListener in the
            // doProcessWithListener argument list above: Integer at 0, UpgradeType at 1, the
            // listener at 2.
            CallbackDesc desc = new CallbackDesc(2, "doProcessWithListener");
            {
                // Each listener method carries its own argument types: onSuccess and onCancel take
                // none, onFailed takes one Integer.
                desc.registerMethod("onSuccess", new ArrayList<TypeToken>());
            }
            {
                desc.registerMethod("onFailed", Arrays.asList(new TypeToken<Integer>() {}));
            }
            {
                desc.registerMethod("onCancel", new ArrayList<TypeToken>());
            }
            addCallbackDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("doProcess", new TypeToken<Void>() {}, Arrays.asList(new TypeToken<Integer>() {}, new TypeToken<UpgradeConstants.UpgradeType>() {}));
            addMethodDesc(desc);
        }
        {
            // A method with no arguments still gets an argument-type list, a new empty ArrayList,
            // rather than none.
            MethodDesc desc = new MethodDesc("isAssetsContainUiApk", new TypeToken<Boolean>() {}, new ArrayList<TypeToken>());
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("isApkCompatible", new TypeToken<Boolean>() {}, Arrays.asList(new TypeToken<String>() {}));
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("trySlientUpgradeProcess", new TypeToken<Void>() {}, new ArrayList<TypeToken>());
            addMethodDesc(desc);
        }
    }

}
