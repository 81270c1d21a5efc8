/*
 * Dialog view with notify id 201 that shows a TravelCardView for a ComposedTravelInfo and turns
 * its close click into a NotifyWindowEvent. onCreate wires the card's close action so that it
 * calls onAction with 0 and then dismisses the dialog. onAction rebuilds an ArrivalAutoExecMessage
 * from the info's stored notify message before posting the event with the view id and create time.
 */
package com.huawei.skytone.support.notify.impl;

import android.view.View;

import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.notify.notification.NotifyView;
import com.huawei.skytone.support.notify.message.ArrivalAutoExecMessage;
import com.huawei.skytone.support.notify.model.ComposedTravelInfo;
import com.huawei.skytone.support.notify.window.travel.TravelCardView;

/**
 * 海外购引导弹窗界面
 */
public class ArrivalAutoExecNotifyDialog extends NotifyView<ComposedTravelInfo> {

    private static final String TAG = "ArrivalAutoExecNotifyDialog";

    public ArrivalAutoExecNotifyDialog() {
        super(201);
    }

    @Override
    public View onCreate(BaseActivity activity, final ComposedTravelInfo info, boolean isOnline) {
        TravelCardView travelCardView = new TravelCardView(activity, getId());
        travelCardView.setOnClosedClickAction(new Action0() {
            @Override
            public void call() {
                // Action 0 is reported first, then the dialog closes.
                onAction(0, info);
                dismiss();
            }
        });
        travelCardView.setData(info);
        return travelCardView;
    }

    @Override
    protected void onAction(int action, ComposedTravelInfo info) {
        ArrivalAutoExecMessage message = getMessage(info);
        postEvent(NotifyWindowEvent.ofAction(getId(), message, action, getCreateTime()));
    }

    private ArrivalAutoExecMessage getMessage(ComposedTravelInfo info) {
        ArrivalAutoExecMessage message = new ArrivalAutoExecMessage();

        // With null info or no stored notify message, getMessage returns null and the event is
        // posted with a null message.
        if (info != null && info.getNotifyMessage() != null) {
            message.restore(info.getNotifyMessage());
            // The create time is set after restore, so the message ends up with the info's time
            // whatever the stored string held.
            message.setCreateTime(info.getCreateTime());
            return message;
        } else {
            return null;
        }
    }

}
