package com.huawei.skytone.service.ap;

/**
 * AP逻辑处理
 *
 */
public interface ApProxyService extends ApService {
}
