/*
 * Declares ApService as a REMOTE service in the library process, reached under the
 * com.huawei.skytone.library authority, with ApService as the interface and ApServiceImpl as the
 * implementation. The constructor then registers one MethodDesc per callable name, each giving a
 * return type token and an ordered list of argument type tokens. Because ServiceDesc keys these by
 * name alone, every name here must be unique, or the later entry replaces the earlier one without
 * any error. No callbacks or event subscriptions are registered.
 */
package com.huawei.hive.servicedesc;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.huawei.android.vsim.interfaces.ta.ApServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.model.constant.ApConstant;
import com.huawei.skytone.service.ap.ApService;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * ServiceDesc定义类
 *
 */
public class ApServiceDesc extends ServiceDesc {
    public ApServiceDesc() {
        // REMOTE, together with a non-empty authority and process, sets this descriptor apart from
        // the LOCAL ones, which leave both strings empty.
        this.type = HiveService.Type.REMOTE;
        this.name = "ApService";
        this.from = ApService.class;
        this.impl = ApServiceImpl.class;
        this.authority = "com.huawei.skytone.library";
        this.process = "library";
        // The SubscribeInfo is left empty, so getSubscribersByClass returns an empty list for any
        // event class.
        this.subscribeInfo = new SubscribeInfo();

        // Each trailing {} makes the token an anonymous subclass whose generic superclass records
        // the type argument at run time; Boolean is used rather than boolean because type
        // arguments cannot be primitive.
        addMethodDesc(new MethodDesc("isMultiSimEnabled", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        addMethodDesc(new MethodDesc("isPlatformSupportVsim", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        addMethodDesc(new MethodDesc("getVSimSubId", new TypeToken<Integer>() {
        }, new ArrayList<>()));
        // enableVSim has eight argument tokens in the order String, Integer, Integer, String,
        // String, Integer, String, Boolean; the list holds no parameter names, so position is the
        // only thing that ties a token to an argument.
        addMethodDesc(new MethodDesc("enableVSim", new TypeToken<Integer>() {
        }, Arrays.asList(new TypeToken<String>() {
        }, new TypeToken<Integer>() {
        }, new TypeToken<Integer>() {
        }, new TypeToken<String>() {
        }, new TypeToken<String>() {
        }, new TypeToken<Integer>() {
        }, new TypeToken<String>() {
        }, new TypeToken<Boolean>() {
        })));
        // disableVSim takes no arguments and returns Boolean, unlike enableVSim, which returns
        // Integer.
        addMethodDesc(new MethodDesc("disableVSim", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        // The five tokens of setApn repeat the first five of enableVSim: String, Integer, Integer,
        // String, String.
        addMethodDesc(new MethodDesc("setApn", new TypeToken<Integer>() {
        }, Arrays.asList(new TypeToken<String>() {
        }, new TypeToken<Integer>() {
        }, new TypeToken<Integer>() {
        }, new TypeToken<String>() {
        }, new TypeToken<String>() {
        })));
        // From here on, most query methods take one Integer argument through a one-element
        // Arrays.asList, while a zero-argument method gets a new empty ArrayList instead of null.
        addMethodDesc(new MethodDesc("getSimMode", new TypeToken<Integer>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));
        addMethodDesc(new MethodDesc("getNetworkOperator", new TypeToken<String>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));
        addMethodDesc(new MethodDesc("getNetworkOperatorName", new TypeToken<String>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));
        addMethodDesc(new MethodDesc("getRegPlmn", new TypeToken<String>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));
        // Unlike the entries above, the return type here is an Android framework class,
        // CellLocation, rather than a boxed primitive or String.
        addMethodDesc(new MethodDesc("getCellLocation", new TypeToken<CellLocation>()
                {}, Arrays.asList(new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("getNetworkType", new TypeToken<Integer>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("getNetworkTypeName", new TypeToken<String>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        // getTrafficData returns a String and clearTrafficData returns a Boolean; neither takes
        // arguments.
        addMethodDesc(new MethodDesc("getTrafficData", new TypeToken<String>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("clearTrafficData", new TypeToken<Boolean>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("getSimStateViaSysinfoEx", new TypeToken<Integer>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("getCpserr", new TypeToken<Integer>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("getVsimAvailableNetworks", new TypeToken<Integer>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("getPreferredNetworkTypeForVSim", new TypeToken<String>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("getUserReservedSubId", new TypeToken<Integer>() {
        }, new ArrayList<>()));

        // setUserReservedSubId pairs with getUserReservedSubId above: the getter returns an
        // Integer with no arguments, and the setter takes that Integer and returns Boolean.
        addMethodDesc(new MethodDesc("setUserReservedSubId", new TypeToken<Boolean>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("getSubscriberId", new TypeToken<String>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("getDeviceId", new TypeToken<String>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("hasIccCard", new TypeToken<Boolean>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("hasHardIccCardForVSim", new TypeToken<Boolean>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("getNetworkCountryIso", new TypeToken<String>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("isNetworkRoaming", new TypeToken<Boolean>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));
        // listen takes a PhoneStateListener followed by an Integer and declares Void as its return
        // type, the token used throughout this file where nothing is returned.
        addMethodDesc(new MethodDesc("listen", new TypeToken<Void>() {
        }, Arrays.asList(new TypeToken<PhoneStateListener>() {
        },new TypeToken<Integer>() {
        })));
        addMethodDesc(new MethodDesc("setVSimData", new TypeToken<Void>() {
        }, Arrays.asList(new TypeToken<Boolean>() {
        })));
        addMethodDesc(new MethodDesc("isVSimDataState", new TypeToken<Boolean>() {
        }, new ArrayList<>()));

        // dsFlowCfg is the only entry with four arguments, all of them Integer.
        addMethodDesc(new MethodDesc("dsFlowCfg", new TypeToken<Boolean>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        }, new TypeToken<Integer>() {
        }, new TypeToken<Integer>() {
        }, new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("isCdmaPhone", new TypeToken<Boolean>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("isCMCCPhone", new TypeToken<Boolean>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("getSubState", new TypeToken<Integer> () {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("getDeviceNetworkCountryIso", new TypeToken<Integer>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("isRootDevice", new TypeToken<Boolean>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("getLocalIpAddress", new TypeToken<String>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("getCallState", new TypeToken<Integer>() {
        }, new ArrayList<>()));

        // setVsimULOnlyMode and isVsimULOnlyMode form a setter and getter pair over a single
        // Boolean.
        addMethodDesc(new MethodDesc("setVsimULOnlyMode", new TypeToken<Boolean>() {
        }, Arrays.asList(new TypeToken<Boolean>() {
        })));

        addMethodDesc(new MethodDesc("isVsimULOnlyMode", new TypeToken<Boolean>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("getVSimPlatformCapability", new TypeToken<Integer>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("getVSimOccupiedSubId", new TypeToken<Integer>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("isAllowSwitchWorkMode", new TypeToken<Boolean>() {
        }, new ArrayList<>()));

        // switchVSimWorkMode takes an Integer and returns Boolean; isAllowSwitchWorkMode just
        // above takes no arguments.
        addMethodDesc(new MethodDesc("switchVSimWorkMode", new TypeToken<Boolean>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("isSupportNewInterface", new TypeToken<Boolean>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("isSupportAndroidNEnableInterface", new TypeToken<Boolean>() {
        }, new ArrayList<>()));

        // The single argument is the nested ApConstant.VersionType from the model package, the
        // only argument token in this file that is neither a framework type nor a java.lang type.
        addMethodDesc(new MethodDesc("getPlatformSupportVSimVer", new TypeToken<Integer>() {
        }, Arrays.asList(new TypeToken<ApConstant.VersionType>() {
        })));

        addMethodDesc(new MethodDesc("dialupForVSim", new TypeToken<Integer>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("getModeC", new TypeToken<Integer>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("isRootMobilePhone", new TypeToken<Boolean>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("getDefault4GSlotId", new TypeToken<Integer>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("getCardType", new TypeToken<Integer>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("isSupportNewEnableCap", new TypeToken<Boolean>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        // swapHardCard has eight tokens, like enableVSim, with the same first seven types, but its
        // last token is Integer instead of Boolean.
        addMethodDesc(new MethodDesc("swapHardCard", new TypeToken<Integer>() {
        }, Arrays.asList(new TypeToken<String>() {
        }, new TypeToken<Integer>() {
        }, new TypeToken<Integer>() {
        }, new TypeToken<String>() {
        }, new TypeToken<String>() {
        }, new TypeToken<Integer>() {
        }, new TypeToken<String>() {
        }, new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("getMasterHardCardSubId", new TypeToken<Integer>() {
        }, new ArrayList<>()));

        addMethodDesc(new MethodDesc("isSupportDualIms", new TypeToken<Boolean>() {
        }, new ArrayList<>()));

        // getSubId, getDeviceIdForSlotId and getModemSlotId each take one Integer and return
        // Integer, String and Integer respectively.
        addMethodDesc(new MethodDesc("getSubId", new TypeToken<Integer>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("getDeviceIdForSlotId", new TypeToken<String>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("getModemSlotId", new TypeToken<Integer>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("isVolteAvailable", new TypeToken<Boolean>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("isCTSimCard", new TypeToken<Boolean>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        addMethodDesc(new MethodDesc("isNrSupported", new TypeToken<Boolean>() {
        }, new ArrayList<>()));

        // getSignalStrength returns the framework SignalStrength type, the second such return type
        // besides CellLocation.
        addMethodDesc(new MethodDesc("getSignalStrength", new TypeToken<SignalStrength>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));

        // methodDescMap is a HashMap, so the order of these calls does not carry over into the
        // stored map.
        addMethodDesc(new MethodDesc("isNsaState", new TypeToken<Boolean>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));
    }
}
