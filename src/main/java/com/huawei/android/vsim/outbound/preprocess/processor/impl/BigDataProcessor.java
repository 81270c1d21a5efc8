/*
 * Converts cached user labels into a single big-data prediction event, or returns null when
 * nothing should change. It asks LocalPredicationService for matching events. If the first match
 * is a BigDataEvent, an update is emitted only when the probability differs; otherwise a create is
 * emitted unless the probability is zero. Each emitted event is also reported to
 * OverseaSceneRecorder with the matching action type.
 */
package com.huawei.android.vsim.outbound.preprocess.processor.impl;

import com.huawei.android.vsim.behaviour.record.OverseaSceneRecorder;
import com.huawei.android.vsim.cache.UserLabelsCacheData;
import com.huawei.android.vsim.outbound.preprocess.processor.Processor;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.NumberUtils;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.EventType;
import com.huawei.skytone.service.outbound.predication.LocalPredicationService;
import com.huawei.skytone.service.predication.BigDataEvent;
import com.huawei.skytone.service.predication.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 大数据事件预处理实现
 *
 */
public class BigDataProcessor extends Processor<UserLabelsCacheData> {
    /**
     * 日志TAG
     */
    private static final String TAG = "BigDataProcessor";

    /**
     * 输入行为事件，转化成预测事件
     *
     * @param userLabels 输入行为事件
     * @return 预测事件List
     */
    @Override
    public List<BigDataEvent> process(UserLabelsCacheData userLabels) {
        // Null or expired labels return null, so no events are produced.
        if (userLabels == null || userLabels.isExpired()) {
            LogX.i(TAG, "userLabels is overdue.");
            return null;
        }
        // 根据大数据数据构造大数据事件
        BigDataEvent currentBigDataEvent = new BigDataEvent();
        currentBigDataEvent.setProbability(userLabels.getProbability());
        currentBigDataEvent.setEffectiveTime(System.currentTimeMillis());
        // The expiry is a fixed far-future date, so the event does not lapse by time.
        currentBigDataEvent.setExpireTime(DateUtils.formatDateToTimestamp("9999-12-31 23:59:59"));
        currentBigDataEvent.setActionType(1);
        List<Event> events = Hive.INST.routeLocal(LocalPredicationService.class)
                .getProbableMatchedEvent(currentBigDataEvent, true);

        // Only the first matched event is examined; any later ones are ignored.
        if (!ArrayUtils.isEmpty(events) && events.get(0) instanceof BigDataEvent) {
            // 如果事件库中已经存在一个大数据事件，判断新返回的大数据是否值发生改变，若发生变更更新事件实体
            BigDataEvent eventFound = (BigDataEvent) events.get(0);

            // Equality is decided by NumberUtils.isFloatNumberEquals, not ==. A difference it
            // treats as equal counts as unchanged, and nothing is emitted.
            if (NumberUtils.isFloatNumberEquals(eventFound.getProbability(), currentBigDataEvent.getProbability())) {
                LogX.d(TAG, "big data probability was not changed.");
                return null;
            }

            // Keeping the stored id and effective time turns this into an update of the existing
            // event rather than a new one. Example: a stored 0.40 and a new 0.65 give action type
            // 2 with the old id.
            currentBigDataEvent.setId(eventFound.getId());
            currentBigDataEvent.setEffectiveTime(eventFound.getEffectiveTime());
            currentBigDataEvent.setActionType(2);

            LogX.d(TAG, String.format(Locale.ENGLISH, "bigData probability changed from (%.2f) to (%.2f)",
                    eventFound.getProbability(), currentBigDataEvent.getProbability()));

            OverseaSceneRecorder.onEvent(EventType.BIG_DATA, 2,
                    currentBigDataEvent.getId(), "", currentBigDataEvent.getEffectiveTime());
        } else {
            // With no stored big-data event, a zero probability creates nothing, and any non-zero
            // value creates with action type 1.
            if (NumberUtils.isFloatNumberEquals(currentBigDataEvent.getProbability(), 0.0f)) {
                LogX.i(TAG, "probability value is 0.0f.");
                return null;
            }

            OverseaSceneRecorder.onEvent(EventType.BIG_DATA, 1,
                    currentBigDataEvent.getId(), "", currentBigDataEvent.getEffectiveTime());
        }
        List<BigDataEvent> bigDataEvents = new ArrayList<>();
        bigDataEvents.add(currentBigDataEvent);
        return bigDataEvents;
    }
}
