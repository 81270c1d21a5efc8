package com.huawei.skytone.service.outbound.predication;

import android.os.Bundle;

import com.huawei.hive.anno.Callback;
import com.huawei.skytone.event.timer.BaseTimerService;
import com.huawei.skytone.service.location.FeatureData;
import com.huawei.skytone.service.predication.BayesianEvent;
import com.huawei.skytone.service.predication.Event;
import com.huawei.skytone.service.predication.Predication;
import com.huawei.skytone.service.predication.PredicationConsumer;
import com.huawei.skytone.service.predication.PredicationExitReason;

import java.util.List;
import java.util.Set;

/**
 * <p>
 *  预测服务接口.
 * </p>
 *
 */
public interface PredicationService extends BaseTimerService {

    /**
     * 处理指定类型的事件
     *
     */
    void handleEvent(int eventType, Bundle args);

    /**
     * 处理外部推过来的事件
     *
     */
    void handleEventBusEvent(Event event);

    /**
     * 服务初始化
     */
    void init();

    /**
     * 获取出入城记录
     *
     */
    void readPredication(@Callback PredicationConsumer callback);

    /**
     * 获取系统激活的预测事件列表.
     *
     * @return Set<Predication> - 查询到的结果出入城记录集合
     */
    Set<Predication> getPredicationSet();

    /**
     * 清理失效预测策略
     */
    void clearPredicationPolicy();

    /**
     * 获取系统所有事件列表.
     *
     * @return List<Event> - 事件列表
     */
    List<Event> getEventList();

    /**
     * 放弃预测
     *
     * @param event      事件
     * @param exitReason 退出预测的原因
     * @return 被放弃的预测
     */
    Predication abandonPredicationByEvent(Event event, PredicationExitReason exitReason);

    /**
     * 获取匹配的事件
     *
     * @param event - 条件事件
     * @return Event - 匹配的事件
     */
    Event getMatchedEvent(Event event);

    /**
     * 获取唤醒服务入城事件
     *
     * @param event - 用户行为事件
     * @return 匹配到的唤醒入城事件
     */
    List<Event> getWakeMatchedEvent(Event event);

    /**
     * 用户定时检测时间到之后回调
     */
    void onCheckTimeUp();

    /**
     * 获取可能命中的事件
     *
     * @param event 事件
     * @param status 状态标志
     * @return 可能命中的事件列表
     */
    List<Event> getProbableMatchedEvent(Event event, boolean status);

    /**
     * 获取未包含的特征列表
     *
     * @param eventId 事件ID
     */
    String getUnIncludeFeatures(String eventId);

    /**
     * 计算贝叶斯概率
     *
     * @param event 事件
     * @param featureDataSet 用户特征集合
     */
    BayesianEvent calculateBayesProbability(BayesianEvent event, List<FeatureData> featureDataSet);
}
