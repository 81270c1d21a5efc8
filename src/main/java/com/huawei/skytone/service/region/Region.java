package com.huawei.skytone.service.region;

/**
 * 服务区域，RegionService按此区分中国区与东南亚区
 */
public enum Region {
    /**
     * 中国区
     */
    CHINA,

    /**
     * 东南亚区
     */
    SOUTHEAST_ASIA
}
