/*
 * A consumer whose accept does nothing, so every result is discarded.
 */
package com.huawei.skytone.service.predication;

/**
 * 预测结果的空消费者，不处理预测结果
 *
 */
public class PredicationConsumerShadow implements PredicationConsumer {
    @Override
    public void accept(PredicationResult result) {
    }
}
