/*
 * Wraps the train-ticket entries parsed from one SMS as an event and posts itself on the default
 * EventBus when publish is called.
 */
package com.huawei.android.vsim.outbound.sms.event;

import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.support.xiaoyuan.item.TrainItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 收到火车一类的消息时，做具体的分发动作
 */
public class TrainSmsEvent extends SmsEvent {
    private final List<TrainItem.TrainEntry> trainEntries = new ArrayList<>();

    public TrainSmsEvent(List<TrainItem.TrainEntry> entries) {
        // When ArrayUtils reports the given list empty, the event keeps its own empty list.
        // Otherwise the entries are copied into that list, so later changes to the caller's list
        // do not reach subscribers.
        if (!ArrayUtils.isEmpty(entries)) {
            this.trainEntries.addAll(entries);
        }
    }

    /**
     * 获取火车票短信内容
     *
     * @return 火车票短信内容
     */
    public List<TrainItem.TrainEntry> getTrainEntries() {
        return trainEntries;
    }

    @Override
    public void publish() {
        EventBus.getDefault().post(this);
    }
}
