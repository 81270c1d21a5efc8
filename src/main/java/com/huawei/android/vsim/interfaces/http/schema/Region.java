/*
 * Lists the regions a feature may run in. isAllow compares the device's current region, obtained
 * from the routed RegionService, against the constant, and ALL always permits.
 */
package com.huawei.android.vsim.interfaces.http.schema;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.region.RegionService;

/**
 * 指定为CN时，仅在中国区提供服务，而在OVERSEA时才在中国以外地区提供服务
 *
 */
public enum Region {
    /**
     * 位于中国区
     */
    CN {
        @Override
        public boolean isAllow() {
            return Hive.INST.route(RegionService.class).isRegionChina();
        }
    },

    /**
     * 位于海外区
     */
    OVERSEA {
        @Override
        public boolean isAllow() {
            return !Hive.INST.route(RegionService.class).isRegionChina();
        }
    },

    /**
     * 无地域限制
     */
    ALL {
        @Override
        public boolean isAllow() {
            return true;
        }
    };

    /**
     * RegionService is routed anew on each call, and nothing is cached here.
     */
    public abstract boolean isAllow();
}
