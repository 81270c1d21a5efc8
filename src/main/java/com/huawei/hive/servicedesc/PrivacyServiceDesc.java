/*
 * Registers PrivacyService as a REMOTE hive service under the com.huawei.skytone.main authority,
 * backed by PrivacyServiceImpl, with a plain SubscribeInfo. The constructor describes six privacy
 * and switch methods.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.support.utils.privacy.PrivacyServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;

public class PrivacyServiceDesc extends ServiceDesc {
    public PrivacyServiceDesc() {
        this.type = HiveService.Type.REMOTE;
        this.name = "PrivacyService";
        this.from = PrivacyService.class;
        this.impl = PrivacyServiceImpl.class;
        this.authority = "com.huawei.skytone.main";
        this.process = "";
        this.subscribeInfo = new SubscribeInfo();
        // isAllowPrivacy and the next two checks take no arguments and return Boolean, so each is
        // registered with an empty argument list.
        this.addMethodDesc( new MethodDesc("isAllowPrivacy", new TypeToken<Boolean>(){}, 
                new ArrayList<>()));
        this.addMethodDesc( new MethodDesc("isAllowBackgroundService", new TypeToken<Boolean>(){}, 
                new ArrayList<>()));
        this.addMethodDesc( new MethodDesc("isIntelligenceSwitchOn", new TypeToken<Boolean>(){}, 
                new ArrayList<>()));
        // updatePrivacyReadFromUISync is the only no-argument entry here that returns Void rather
        // than Boolean.
        this.addMethodDesc( new MethodDesc("updatePrivacyReadFromUISync", new TypeToken<Void>(){}, 
                new ArrayList<>()));
        this.addMethodDesc( new MethodDesc("isAllowAutoUpgradeVSim", new TypeToken<Boolean>(){}, 
                new ArrayList<>()));
        // This is the only entry here with a parameter, so its argument list holds one Boolean
        // token instead of the empty list the others use.
        this.addMethodDesc( new MethodDesc("isNetworkAbilitySwitchOn", new TypeToken<Boolean>(){}, 
                Arrays.asList(new TypeToken<Boolean>(){})));
    }
}
