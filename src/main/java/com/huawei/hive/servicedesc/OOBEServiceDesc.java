/*
 * Registers OOBEService as a REMOTE hive service under the com.huawei.skytone.main authority,
 * backed by OOBEServiceImpl with a plain SubscribeInfo. It describes two methods, agreeOOBEPrivacy
 * and agreePrivacy. Both take no arguments, so each gets an empty argument list, and both return
 * Boolean.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.hive.oobe.OOBEServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.privacy.OOBEService;

import java.util.ArrayList;

public class OOBEServiceDesc extends ServiceDesc {
    public OOBEServiceDesc() {
        this.type = HiveService.Type.REMOTE;
        this.name = "OOBEService";
        this.from = OOBEService.class;
        this.impl = OOBEServiceImpl.class;
        this.authority = "com.huawei.skytone.main";
        this.process = "";
        this.subscribeInfo = new SubscribeInfo();
        this.addMethodDesc( new MethodDesc("agreeOOBEPrivacy", new TypeToken<Boolean>(){}, 
                new ArrayList<>()));
        this.addMethodDesc( new MethodDesc("agreePrivacy", new TypeToken<Boolean>(){}, 
                new ArrayList<>()));
    }
}
