/*
 * Shows a travel card window for a ComposedTravelInfo and reports its lifecycle as posted
 * NotifyWindowEvents. The first creation posts a show event. The card's close action posts action
 * 0 and then dismisses the window. Each event carries a BackCnReMarketingMessage rebuilt from the
 * travel info's stored notify message, or null when there is none.
 */
package com.huawei.skytone.support.notify.impl;

import android.view.View;

import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.notify.notification.NotifyView;
import com.huawei.skytone.support.notify.message.BackCnReMarketingMessage;
import com.huawei.skytone.support.notify.model.ComposedTravelInfo;
import com.huawei.skytone.support.notify.window.travel.TravelCardView;

public class BackCnReNotifyDialog extends NotifyView<ComposedTravelInfo> {
    private static final String TAG = "BackCnReNotifyDialog";

    public BackCnReNotifyDialog() {
        // Passes 215 to NotifyView.
        super(215);
    }

    @Override
    public View onCreate(BaseActivity act, final ComposedTravelInfo travelInfo, boolean isResume) {
        // Only a first creation posts the show event. A resumed creation logs, skips the event and
        // still builds a new card.
        if (!isResume) {
            BackCnReMarketingMessage msg = getMessage(travelInfo);
            postEvent(NotifyWindowEvent.ofShow(getId(), msg, getCreateTime()));
        } else {
            Logger.w(TAG, "repeat create, ignore");
        }

        TravelCardView cardView = new TravelCardView(act, getId());
        cardView.setOnClosedClickAction(new Action0() {
            @Override
            public void call() {
                // Closing is reported as action 0 before the window is dismissed.
                onAction(0, travelInfo);
                dismiss();
            }
        });
        cardView.setData(travelInfo);
        return cardView;
    }

    @Override
    protected void onAction(int action, final ComposedTravelInfo travelInfo) {
        BackCnReMarketingMessage msg = getMessage(travelInfo);
        postEvent(NotifyWindowEvent.ofAction(getId(), msg, action, getCreateTime()));
    }

    /**
     * Restores a new message from the stored notify message and copies the info's create time onto
     * it. Returns null if the info or its message is null, so posted events can carry a null
     * message.
     */
    private BackCnReMarketingMessage getMessage(final ComposedTravelInfo travelInfo) {
        BackCnReMarketingMessage msg = new BackCnReMarketingMessage();
        if (null != travelInfo && null != travelInfo.getNotifyMessage()) {
            msg.restore(travelInfo.getNotifyMessage());
            msg.setCreateTime(travelInfo.getCreateTime());
        } else {
            return null;
        }
        return msg;
    }
}
