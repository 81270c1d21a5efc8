/*
 * Registers LoginService with LoginServiceImpl as a LOCAL service with empty authority and process
 * strings. No MethodDesc or CallbackDesc is added, so the descriptor carries only identity fields
 * and a plain SubscribeInfo.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.hive.uat.LoginServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.uat.service.LoginService;

/**
 * HiveServiceDesc for service LoginService
 *
 */
public class LoginServiceDesc extends ServiceDesc {
    public LoginServiceDesc() {
        type = HiveService.Type.LOCAL;
        name = "LoginService";
        from = LoginService.class;
        impl = LoginServiceImpl.class;
        authority = "";
        process = "";
        subscribeInfo = new SubscribeInfo();
    }
}
