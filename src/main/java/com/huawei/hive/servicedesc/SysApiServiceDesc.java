/*
 * Describes the remote SysApiService, registering its method signatures one after another in the
 * constructor. Each signature pairs a method name with the boxed type it returns and the types of
 * its arguments, in order. Methods without arguments get a fresh empty ArrayList, and methods with
 * arguments get an Arrays.asList of tokens.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.base.sysapi.SysApiServiceImpl;
import com.huawei.skytone.service.sysapi.SysApiService;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * servicedesc for SysApiService
 */
public class SysApiServiceDesc extends ServiceDesc {
    /**
     * Constructor
     */
    public SysApiServiceDesc() {
        this.type = HiveService.Type.REMOTE;
        this.name = "SysApiService";
        this.from = SysApiService.class;
        this.impl = SysApiServiceImpl.class;
        // Both the authority and the process differ from ServerServiceDesc and
        // ServerLockedServiceDesc, which share another authority string and leave the process
        // empty.
        this.authority = "com.huawei.skytone.library";
        this.process = "library";
        this.subscribeInfo = new SubscribeInfo();
        // This first run of methods takes no arguments and returns Boolean. Results are written as
        // boxed types because a generic type argument cannot be a primitive.
        this.addMethodDesc(new MethodDesc("isNetworkConnected", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("isWifiConnected", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("isWifiNetwork", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("isMobileConnected", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("isWifiSwitchOn", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("isWifiApEnable", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        // doWifiScan returns nothing, which is expressed as a Void token rather than by leaving
        // the return type out.
        this.addMethodDesc(new MethodDesc("doWifiScan", new TypeToken<Void>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("getWifiState", new TypeToken<Integer>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("getSSID", new TypeToken<String>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("isAirModeOn", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("getLocalIpAddress", new TypeToken<String>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("getMacAddress", new TypeToken<String>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("isDataRoamingEnabled", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("isMainProcess", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        // isMyProcess and isForeground each take one String argument. It is declared through a
        // one-element Arrays.asList, which is fixed-size, unlike the ArrayList used for
        // no-argument methods.
        this.addMethodDesc(new MethodDesc("isMyProcess", new TypeToken<Boolean>() {
        }, Arrays.asList(new TypeToken<String>() {
        })));
        this.addMethodDesc(new MethodDesc("getCurrentProcessName", new TypeToken<String>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("getForegroundAppName", new TypeToken<String>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("isForeground", new TypeToken<Boolean>() {
        }, Arrays.asList(new TypeToken<String>() {
        })));
        this.addMethodDesc(new MethodDesc("isScreenLock", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("isScreenOn", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("checkLocationSwitchOpened", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("checkGPSLocationSwitchOpened", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("checkNetworkLocationSwitchOpened", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("isUserUnlocked", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        // setDefaultCellInfo is the only Void method besides doWifiScan, and it takes a String.
        this.addMethodDesc(new MethodDesc("setDefaultCellInfo", new TypeToken<Void>() {
        }, Arrays.asList(new TypeToken<String>() {
        })));
        // The two display-metric methods share one shape: a Boolean argument and an Integer
        // result.
        this.addMethodDesc(new MethodDesc("getDisplayMetricsWidthRawly", new TypeToken<Integer>() {
        }, Arrays.asList(new TypeToken<Boolean>() {
        })));
        this.addMethodDesc(new MethodDesc("getDisplayMetricsHeightRawly", new TypeToken<Integer>() {
        }, Arrays.asList(new TypeToken<Boolean>() {
        })));
        // getIccidWithSlotId, getPlmnFromIMSI, getIccId and getSignalStrengthLevel each take a
        // single Integer argument. getDefaultPlmnFromIMSI, by contrast, is declared with none.
        this.addMethodDesc(new MethodDesc("getIccidWithSlotId", new TypeToken<String>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));
        this.addMethodDesc(new MethodDesc("getDefaultPlmnFromIMSI", new TypeToken<String>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("getPlmnFromIMSI", new TypeToken<String>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));
        this.addMethodDesc(new MethodDesc("getPhoneType", new TypeToken<Integer>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("isOnCalling", new TypeToken<Boolean>() {
        }, new ArrayList<>()));
        this.addMethodDesc(new MethodDesc("getIccId", new TypeToken<String>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));
        this.addMethodDesc(new MethodDesc("getSignalStrengthLevel", new TypeToken<Integer>() {
        }, Arrays.asList(new TypeToken<Integer>() {
        })));
    }
}
