/*
 * Hive service contract for resident-apply policy. It refreshes resident parameters and combines a
 * resident-apply policy with either resident or geofence server and market policies. Callers get
 * the implementation through the static get(), which routes via Hive.
 */
package com.huawei.skytone.service.residentapplypolicy;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.processresident.ResidentPolicy;
import com.huawei.skytone.processresident.ResidentPolicyMarket;
import com.huawei.skytone.server.getparameters.geofence.GeoFencePolicy;
import com.huawei.skytone.server.getparameters.geofence.GeoFencePolicyMarket;
import com.huawei.skytone.server.getparameters.residentapplypolicy.ResidentApplyPolicy;

/**
 * 常驻申请策略服务类
 */
public interface ResidentApplyPolicyService extends IBaseHiveService {

    /**
     * 获取对象
     *
     * @return 返回ResidentApplyPolicyService
     */
    static ResidentApplyPolicyService get() {
        // No instance is cached here; each call asks Hive.INST to route this interface to its
        // registered implementation.
        return Hive.INST.route(ResidentApplyPolicyService.class);
    }

    /**
     * 更新常驻参数
     */
    void updateResidentParameter();

    /**
     * 组装常驻数据
     *
     * @param residentApplyPolicy   常驻申请策略
     * @param residentPolicy        常驻策略
     * @param market                市场策略
     */
    void assemblyResidentData(ResidentApplyPolicy residentApplyPolicy, ResidentPolicy residentPolicy,
        ResidentPolicyMarket market);

    /**
     * 组装Geofence数据
     *
     * @param residentApplyPolicy   常驻申请策略
     * @param serverPolicy          服务端策略
     * @param market                市场策略
     */
    void assemblyGeoFenceData(ResidentApplyPolicy residentApplyPolicy, GeoFencePolicy serverPolicy,
    GeoFencePolicyMarket market);
}
