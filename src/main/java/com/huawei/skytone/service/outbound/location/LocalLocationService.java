package com.huawei.skytone.service.outbound.location;

/**
 * 位置查询服务接口
 */
public interface LocalLocationService extends LocationService {
}
