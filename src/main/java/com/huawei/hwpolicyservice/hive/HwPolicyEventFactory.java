/*
 * Turns a received Intent into the typed event for its action string, passing along the action and
 * the intent so the handlers registered in HwPoliceSubscribeInfo can read its extras. A null
 * intent, a null action or an unknown action yields a plain BaseBroadcastEvent, so create never
 * returns null.
 */
package com.huawei.hwpolicyservice.hive;

import android.content.Intent;

import com.huawei.skytone.event.BaseBroadcastEvent;
import com.huawei.skytone.service.broadcast.DailyAlarmEvent;
import com.huawei.skytone.service.broadcast.FeedbackEvent;
import com.huawei.skytone.service.broadcast.GeoFenceEvent;
import com.huawei.skytone.service.broadcast.OdmfDownloadSuccEvent;
import com.huawei.skytone.service.broadcast.ScenePackChangeEvent;
import com.huawei.skytone.service.broadcast.SpaceServiceStateEvent;

/**
 * Creates broadcast events from received intents
 *
 */
public class HwPolicyEventFactory {
    private static final String DAILY_ALARM_EVENT_ACTION = "com.huawei.hwpolicyservice.action.DAILY_ALARM_EVENT";
    private static final String FEEDBACK_ACTION = "com.huawei.hwpolicyservice.action.FEEDBACK";
    private static final String GEOFENCE_EVENT_ACTION = "com.huawei.hwpolicyservice.action.GEOFENCE_EVENT";
    /**
     * Unlike the other actions, this one lies in the com.huawei.nb namespace.
     */
    private static final String ODMF_DOWNLOAD_SUCC_ACTION = "com.huawei.nb.PolicyDownloadSuccess";
    private static final String SPACE_SERVICE_STATE_ACTION = "com.huawei.hwpolicyservice.action.SPACE_SERVICE_STATE";

    public BaseBroadcastEvent create(Intent intent) {
        // The action is checked before the switch because switching on a null String throws
        // NullPointerException.
        if (null == intent || null == intent.getAction()) {
            return new BaseBroadcastEvent();
        }
        String action = intent.getAction();
        switch (action) {
            case DAILY_ALARM_EVENT_ACTION:
                return new DailyAlarmEvent(intent.getAction(), intent);
            case FEEDBACK_ACTION:
                return new FeedbackEvent(intent.getAction(), intent);
            case GEOFENCE_EVENT_ACTION:
                return new GeoFenceEvent(intent.getAction(), intent);
            case ODMF_DOWNLOAD_SUCC_ACTION:
                return new OdmfDownloadSuccEvent(intent.getAction(), intent);
            case SPACE_SERVICE_STATE_ACTION:
                return new SpaceServiceStateEvent(intent.getAction(), intent);
            // Package added and removed both produce a ScenePackChangeEvent, so its consumers have
            // to read the action to tell them apart.
            case Intent.ACTION_PACKAGE_ADDED:
            case Intent.ACTION_PACKAGE_REMOVED:
                return new ScenePackChangeEvent(intent.getAction(), intent);
            default:
                break;
        }
        return new BaseBroadcastEvent();
    }
}
