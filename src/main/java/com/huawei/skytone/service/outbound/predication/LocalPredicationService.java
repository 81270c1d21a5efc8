package com.huawei.skytone.service.outbound.predication;

/**
 * 底层预测推流程的接口
 *
 */
public interface LocalPredicationService extends PredicationService {
}
