/*
 * Describes the VSim logic service as a remote service under the same authority as the timer, main
 * and sp-replace descriptors, with an empty process name. The constructor registers its methods
 * one block at a time, each as a name, a return type and an ordered list of argument types. The
 * setArrivalExecute and closeArrivalExecSwitch methods take NotifyActionInterface arguments, and
 * each of those arguments gets its own callback description. Each callback description lists the
 * methods that can be called on that argument.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.CallbackDesc;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.notify.NotifyActionInterface;
import com.huawei.skytone.service.vsimlogic.VSimLogicService;
import com.huawei.skytone.support.analytic.AnalyticNotifyType;
import com.huawei.skytone.support.analytic.HiAnalyticReportType;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.logic.VSimLogicServiceImpl;
import com.huawei.skytone.support.notify.message.ArrivalPreOutboundMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.NewUserMessage;
import com.huawei.skytone.support.notify.message.SmartMessage;

import java.util.ArrayList;
import java.util.Arrays;

public class VSimLogicServiceDesc extends ServiceDesc {

    public VSimLogicServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "VSimLogicService";
        from = VSimLogicService.class;
        impl = VSimLogicServiceImpl.class;
        authority = "com.huawei.skytone.main";
        process = "";
        subscribeInfo = new SubscribeInfo();

        {
            MethodDesc desc = new MethodDesc("getVSimStatusCode", new TypeToken<Integer>() {}, new ArrayList<TypeToken>());
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("getValidStrategyLeft", new TypeToken<Integer>() {}, new ArrayList<TypeToken>());
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("getArrivalExecute", new TypeToken<Integer>() {}, new ArrayList<TypeToken>());
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("showPrepareTrialNotification", new TypeToken<Void>() {}, Arrays.asList(new TypeToken<DepartureBeforeDialogMessage>() {}));
            addMethodDesc(desc);
        }
        {
            // Argument order matters: the list is RecommendProduct, Boolean, String, so any change
            // to the interface signature must be mirrored here in the same order.
            MethodDesc desc = new MethodDesc("beginTrial", new TypeToken<Void>() {}, Arrays.asList(new TypeToken<RecommendProduct>() {}, new TypeToken<Boolean>() {}, new TypeToken<String>() {}));
            addMethodDesc(desc);
        }
        {
            // Three Strings, two Integers and a Boolean. Only position tells same-typed arguments
            // apart, so reordering them in the interface would not show up as a type mismatch.
            MethodDesc desc = new MethodDesc("newCouponOrderOutbound", new TypeToken<Void>() {}, Arrays.asList(new TypeToken<String>() {}, new TypeToken<String>() {}, new TypeToken<String>() {}, new TypeToken<Integer>() {}, new TypeToken<Integer>() {}, new TypeToken<Boolean>() {}));
            addMethodDesc(desc);
        }
        {
            // The NotifyActionInterface argument sits at zero-based position 3, after Integer,
            // AvailableServiceData and DepartureBeforeDialogMessage. The callback description
            // below refers to it by that number.
            MethodDesc desc = new MethodDesc("setArrivalExecute", new TypeToken<Void>() {}, Arrays.asList(new TypeToken<Integer>() {}, new TypeToken<AvailableServiceData>() {}, new TypeToken<DepartureBeforeDialogMessage>() {}, new TypeToken<NotifyActionInterface>() {}, new TypeToken<Integer>() {}, new TypeToken<Boolean>() {}));
            addMethodDesc(desc);
        }
        {
            // The 3 matches the NotifyActionInterface position in the setArrivalExecute argument
            // list; the description is added after the method it belongs to.
            CallbackDesc desc = new CallbackDesc(3, "setArrivalExecute");
            {
                // onDismiss is listed twice, once with one Integer and once with no arguments, so
                // both forms of the method are described.
                desc.registerMethod("onDismiss", Arrays.asList(new TypeToken<Integer>() {}));
            }
            {
                desc.registerMethod("onDismiss", new ArrayList<TypeToken>());
            }
            {
                desc.registerMethod("show", new ArrayList<TypeToken>());
            }
            addCallbackDesc(desc);
        }
        {
            // Both NotifyActionInterface arguments come first, at positions 0 and 1, and the
            // ArrivalPreOutboundMessage comes last at 2.
            MethodDesc desc = new MethodDesc("closeArrivalExecSwitch", new TypeToken<Void>() {}, Arrays.asList(new TypeToken<NotifyActionInterface>() {}, new TypeToken<NotifyActionInterface>() {}, new TypeToken<ArrivalPreOutboundMessage>() {}));
            addMethodDesc(desc);
        }
        {
            // Position 0 is the first NotifyActionInterface argument of closeArrivalExecSwitch. It
            // lists the same three callback methods as the setArrivalExecute callback.
            CallbackDesc desc = new CallbackDesc(0, "closeArrivalExecSwitch");
            {
                desc.registerMethod("onDismiss", Arrays.asList(new TypeToken<Integer>() {}));
            }
            {
                desc.registerMethod("onDismiss", new ArrayList<TypeToken>());
            }
            {
                desc.registerMethod("show", new ArrayList<TypeToken>());
            }
            addCallbackDesc(desc);
        }
        {
            // Position 1 is the second NotifyActionInterface argument. It needs its own
            // description even though its method list matches the one at position 0.
            CallbackDesc desc = new CallbackDesc(1, "closeArrivalExecSwitch");
            {
                desc.registerMethod("onDismiss", Arrays.asList(new TypeToken<Integer>() {}));
            }
            {
                desc.registerMethod("onDismiss", new ArrayList<TypeToken>());
            }
            {
                desc.registerMethod("show", new ArrayList<TypeToken>());
            }
            addCallbackDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("disableVSim", new TypeToken<Void>() {}, Arrays.asList(new TypeToken<Integer>() {}));
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("endTrial", new TypeToken<Void>() {}, new ArrayList<TypeToken>());
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("dismissPrepareTrialNotification", new TypeToken<Void>() {}, new ArrayList<TypeToken>());
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("onActiveOffVSimManual", new TypeToken<Void>() {}, new ArrayList<TypeToken>());
            addMethodDesc(desc);
        }
        {
            // Takes an AnalyticNotifyType, a HiAnalyticReportType and a SafeBundle, in that order,
            // and returns nothing.
            MethodDesc desc = new MethodDesc("collectForHiAnalytic", new TypeToken<Void>() {}, Arrays.asList(new TypeToken<AnalyticNotifyType>() {}, new TypeToken<HiAnalyticReportType>() {}, new TypeToken<SafeBundle>() {}));
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("getOverseaId", new TypeToken<String>() {}, new ArrayList<TypeToken>());
            addMethodDesc(desc);
        }
        {
            // behaviourLogAync and behaviourLogSync each take one String. Registered names are
            // used as written, so the spelling here must stay identical to the interface method
            // name.
            MethodDesc desc = new MethodDesc("behaviourLogAync", new TypeToken<Void>() {}, Arrays.asList(new TypeToken<String>() {}));
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("behaviourLogSync", new TypeToken<Void>() {}, Arrays.asList(new TypeToken<String>() {}));
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("getNetworkType", new TypeToken<Integer>() {}, new ArrayList<TypeToken>());
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("getBeforeGroundAppName", new TypeToken<String>() {}, new ArrayList<TypeToken>());
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("showDepartureBeforeNoti", new TypeToken<Void>() {}, Arrays.asList(new TypeToken<DepartureBeforeDialogMessage>() {}));
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("showRecommendNewUserNotify", new TypeToken<Void>() {}, Arrays.asList(new TypeToken<NewUserMessage>() {}));
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("showRecommendNotification", new TypeToken<Void>() {}, Arrays.asList(new TypeToken<SmartMessage>() {}));
            addMethodDesc(desc);
        }
        {
            // The last registered method; it takes one Integer and returns nothing.
            MethodDesc desc = new MethodDesc("dismissNotify", new TypeToken<Void>() {}, Arrays.asList(new TypeToken<Integer>() {}));
            addMethodDesc(desc);
        }
    }

}
