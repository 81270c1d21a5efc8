/*
 * Tracks the oversea predication notification (notify id 114) on two channels. EventBus
 * notification-bar events for that id record a cancel or click response through
 * OverseaSceneRecorder. Dispatcher event 27 silently re-posts the notification if it is still
 * shown, and event 2 refreshes the user-label and notification-policy caches. The EventBus
 * subscription lasts from onCreate to onDestroy, so bar events arrive only between those two
 * calls.
 */
package com.huawei.android.vsim.ui.alert;

import android.os.Bundle;

import com.huawei.android.vsim.behaviour.record.OverseaSceneRecorder;
import com.huawei.android.vsim.cache.NotificationPolicyCache;
import com.huawei.android.vsim.cache.UserLabelsCache;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnCreate;
import com.huawei.skytone.framework.beans.annotation.OnDestroy;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.beans.annotation.OnSubscribe;
import com.huawei.skytone.notify.event.NotificationBarEvent;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.ResponseType;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.message.OverseaPredicationMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Oversea predication alert flow
 *
 */
@Bean
public class OverseaPredicationFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "OverseaPredicationFlow";

    @OnSubscribe
    public void onReceiverNotificationBar(NotificationBarEvent event) {
        // Events for other notification ids are ignored, so only this flow's own notification is
        // logged.
        if (event.getNotifyId() == 114) {
            recordNotifyBehaviorLog(event.getActionType(), event.getStorable());
        }
    }

    @OnCreate
    public void onCreate() {
        // Needed so the @OnSubscribe method receives bar events; it must stay paired with the
        // unregister in onDestroy, or the EventBus keeps a reference to this bean.
        EventBus.getDefault().register(this);
    }

    @OnDestroy
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * {@inheritDoc}
     *
     * @param event the event type
     * @param data the object with the event
     */
    @Override
    @OnEvent({27, 2})
    public void handleEvent(int event, Bundle data) {
        LogX.i(TAG, "handleEvent:" + event);
        if (event == 27) {
            LogX.i(TAG, "handleEvent, User Present");
            // 屏幕解锁时判断通知是否可见，可见则刷新通知
            handleUserPresent();
        } else if (event == 2) {
            // The 10 and 11 arguments are passed through unchanged to the caches' update methods.
            UserLabelsCache.getInstance().update(10);
            NotificationPolicyCache.getInstance().update(11);
        } else {
            LogX.w(TAG, "handleEvent, error event:" + event);
        }
    }

    /**
     * Only acts when the notification is currently shown; a dismissed notification is not brought
     * back.
     */
    private void handleUserPresent() {
        if (NotifyManager.OverseaPredicationNoti.isShown()) {
            OverseaPredicationMessage message = NotifyManager.OverseaPredicationNoti.getMessage();
            if (message != null) {
                // Sound is turned off before re-posting, so refreshing an already visible
                // notification is silent.
                message.setSound(false);
                NotifyManager.OverseaPredicationNoti.show(message);
            }
            LogX.i(TAG, "screen unlock, update notification");
        } else {
            LogX.i(TAG, "screen locked, notification canceled");
        }
    }

    /**
     * Only OverseaPredicationMessage storables are recorded; any other type, or null, is logged
     * and dropped.
     */
    private void recordNotifyBehaviorLog(int actionType, Storable storable) {
        LogX.i(TAG, "recordNotifyBehaviorLog type "+ actionType);
        OverseaPredicationMessage predicationMessage =
                ClassCastUtils.cast(storable, OverseaPredicationMessage.class);
        if (predicationMessage == null) {
            LogX.e(TAG, "recordNotifyBehaviorLog failed");
            return;
        }

        // Action types 1 and 2 are recorded as CANCEL, 0 and 100 as CLICK, and anything else is
        // only logged.
        switch (actionType) {
            case 1:
            case 2:
                OverseaSceneRecorder.onNotiExecution(predicationMessage.getNotifyId(),
                        predicationMessage.getPredicateId(), predicationMessage.getDialogId(),
                        ResponseType.CANCEL);
                break;
            case 0:
            case 100:
                OverseaSceneRecorder.onNotiExecution(predicationMessage.getNotifyId(),
                        predicationMessage.getPredicateId(), predicationMessage.getDialogId(),
                        ResponseType.CLICK);
                break;
            default:
                LogX.e(TAG, "recordNotifyBehaviorLog failed, wrong click");
                break;
        }
    }
}
