/*
 * Joins the network kit's HTTP interface with Hive's base service type so that callers can obtain
 * the implementation through the Hive router.
 */
package com.huawei.android.vsim.interfaces.http.interf;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.IBaseHiveService;
import com.huawei.hms.network.networkkit.api.IHttpSvc;

/**
 * 此类仅为对n50的封装，经Hive路由获取。
 */
public interface IHttpSvcProxyService extends IHttpSvc, IBaseHiveService {
    /**
     * Asks the Hive router for the registered implementation on each call.
     */
    static IHttpSvcProxyService get() {
        return Hive.INST.route(IHttpSvcProxyService.class);
    }
}
