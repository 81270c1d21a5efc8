/*
 * Shows a card window that guides new users and reports its lifecycle through NotifyWindowEvent.
 * onCreate posts a show event unless the call is a repeat, then returns a TravelCardView. The
 * card's close button posts an action event of type 0 and then dismisses the window. Both events
 * carry a NewUserMessage rebuilt from the travel info.
 */
package com.huawei.skytone.support.notify.impl;

import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.notify.notification.NotifyView;
import com.huawei.skytone.support.notify.message.NewUserMessage;
import com.huawei.skytone.support.notify.model.ComposedTravelInfo;
import com.huawei.skytone.support.notify.window.travel.TravelCardView;

/**
 * 新用户引导mcc弹窗
 */

public class NewUserCardNotifyDialog extends NotifyView<ComposedTravelInfo> {
    private static final String TAG = "NewUserCardNotifyDialog";

    public NewUserCardNotifyDialog() {
        super(200);
    }

    @Override
    public View onCreate(BaseActivity baseActivity, ComposedTravelInfo data, boolean create) {
        Logger.d(TAG, "onCreate setDate. data : " + data);
        // A true flag is treated as a repeated creation: no show event is posted, but a new card
        // view is still built and returned.
        if (!create) {
            postEvent(NotifyWindowEvent.ofShow(getId(),
                    getMessage(data),
                    getCreateTime()));
        } else {
            Logger.w(TAG, "repeat create, ignore");
        }

        TravelCardView cardView = new TravelCardView(baseActivity, getId());
        cardView.setOnClosedClickAction(new Action0() {
            @Override
            public void call() {
                // The action event is posted before dismiss, so the close is reported even though
                // the window goes away.
                onAction(0, data);
                dismiss();
            }
        });
        cardView.setData(data);
        return cardView;
    }

    @Override
    protected void onAction(int clickType, ComposedTravelInfo travelInfo) {
        // Only posts an event carrying the click type; this class runs no other click handling.
        postEvent(NotifyWindowEvent.ofAction(getId(), getMessage(travelInfo),
                clickType, getCreateTime()));
    }

    @Nullable
    private NewUserMessage getMessage(ComposedTravelInfo travelInfo) {
        NewUserMessage newUserMessage = new NewUserMessage();
        if (travelInfo == null || travelInfo.getNotifyMessage() == null) {
            return null;
        }
        newUserMessage.restore(travelInfo.getNotifyMessage());
        newUserMessage.setCreateTime(travelInfo.getCreateTime());
        return newUserMessage;
    }
}
