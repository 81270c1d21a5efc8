package com.huawei.skytone.service.predication;

/**
 * 预测结果的消费者
 *
 */
public interface PredicationConsumer {
    /**
     * 消费预测结果
     * @param result 预测结果
     */
    void accept(PredicationResult result);
}
