/*
 * Registers OutboundInfoCollectService as a REMOTE hive service in the process labelled service,
 * backed by OutboundInfoCollectServiceImpl, with OutboundInfoCollectSubscribeInfo for
 * subscriptions. The six described methods cover an outbound call with a String argument, a
 * parameter-update hook, location-event handling and a group of Bluetooth cache calls.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.skytone.outbound.collect.OutboundInfoCollectServiceImpl;
import com.huawei.skytone.outbound.collect.OutboundInfoCollectSubscribeInfo;
import com.huawei.skytone.service.broadcast.outbound.LocationEvent;
import com.huawei.skytone.service.model.bluetooth.BluetoothInfo;
import com.huawei.skytone.service.outbound.collect.OutboundInfoCollectService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OutboundInfoCollectServiceDesc extends ServiceDesc {
    public OutboundInfoCollectServiceDesc() {
        this.type = HiveService.Type.REMOTE;
        this.name = "OutboundInfoCollectService";
        this.from = OutboundInfoCollectService.class;
        this.impl = OutboundInfoCollectServiceImpl.class;
        this.authority = "com.huawei.skytone.service";
        this.process = "service";
        // This descriptor uses its own subscription class instead of the base SubscribeInfo.
        this.subscribeInfo = new OutboundInfoCollectSubscribeInfo();
        this.addMethodDesc( new MethodDesc("onOutbound", new TypeToken<Void>(){},
                Arrays.asList(new TypeToken<String>(){}))); 
        this.addMethodDesc( new MethodDesc("onServiceParamUpdated", new TypeToken<Void>(){}, new ArrayList<>()));  
        this.addMethodDesc( new MethodDesc("handleLocationEvent", new TypeToken<Void>(){},
                Arrays.asList(new TypeToken<LocationEvent>(){})));    
        // The two Bluetooth checks take no arguments and return Boolean. updateBluetoothCache
        // takes a whole List<BluetoothInfo>, and the anonymous TypeToken subclass keeps that
        // element type at runtime.
        this.addMethodDesc( new MethodDesc("canCollectBluetooth", new TypeToken<Boolean>(){}, new ArrayList<>()));    
        this.addMethodDesc( new MethodDesc("isBluetoothCacheValid", new TypeToken<Boolean>(){}, new ArrayList<>()));    
        this.addMethodDesc( new MethodDesc("updateBluetoothCache", new TypeToken<Void>(){},
                Arrays.asList(new TypeToken<List<BluetoothInfo>>(){})));  
    }
}
