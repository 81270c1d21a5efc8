package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.behaviour.record.OverseaSceneRecorder;
import com.huawei.android.vsim.outbound.support.OutboundUtils;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.EventType;

/**
 * Records the entry into a fence reported by SmartFenceService as an oversea scene event (action 1,
 * "enter fence"), as the outbound engine records its own fence events. Fence types without a fence
 * event type (only airport 1, port 2 and train 6 have one) are not recorded.
 */
public final class FenceEnterRecorder {
    private static final int ACTION_ENTER = 1;

    private FenceEnterRecorder() {
    }

    /**
     * @param fenceId the fence entered
     * @param fenceType its type
     */
    public static void recordEnter(String fenceId, int fenceType) {
        EventType eventType;
        switch (fenceType) {
            case 1:
                eventType = EventType.AIRPORT_FENCE;
                break;
            case 2:
                eventType = EventType.PORT_FENCE;
                break;
            case 6:
                eventType = EventType.TRAIN_FENCE;
                break;
            default:
                return;
        }
        OverseaSceneRecorder.onEvent(eventType, ACTION_ENTER, OutboundUtils.createId(), fenceId,
                System.currentTimeMillis());
    }
}
