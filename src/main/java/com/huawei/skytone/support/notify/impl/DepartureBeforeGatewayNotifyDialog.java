/*
 * Builds the airport gateway card view for a ComposedTravelInfo and reports its show and close
 * through NotifyWindowEvent posts. onCreate sends the show event only for a non-repeated creation,
 * then makes the card's close action call onAction with action 0 before dismiss. The message
 * inside each event comes from getMessage, which restores it from the info.
 */
package com.huawei.skytone.support.notify.impl;

import android.view.View;

import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.notify.notification.NotifyView;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.model.ComposedTravelInfo;
import com.huawei.skytone.support.notify.window.travel.TravelCardView;

/**
 * 出发前机场网关卡片
 */
public class DepartureBeforeGatewayNotifyDialog extends NotifyView<ComposedTravelInfo> {
    private static final String TAG = "DepartureBeforeGatewayNotifyDialog";

    public DepartureBeforeGatewayNotifyDialog() {
        super(209);
    }

    @Override
    public View onCreate(BaseActivity activity, final ComposedTravelInfo info, boolean isRepeat) {
        Logger.d(TAG, "onCreate show, dialog data:" + info);
        // On a repeat creation only the warning is logged; the card below is still built, so the
        // caller always gets a view.
        if (!isRepeat) {
            DepartureBeforeDialogMessage message = getMessage(info);
            postEvent(NotifyWindowEvent.ofShow(getId(), message, getCreateTime()));
        } else {
            Logger.w(TAG, "repeat create, ignore");
        }

        TravelCardView view = new TravelCardView(activity, getId());
        // The action is reported before dismiss runs, so the close event precedes the card's
        // removal.
        view.setOnClosedClickAction(new Action0() {
            @Override
            public void call() {
                onAction(0, info);
                dismiss();
            }
        });
        view.setData(info);
        return view;
    }

    @Override
    protected void onAction(int action, ComposedTravelInfo info) {
        DepartureBeforeDialogMessage message = getMessage(info);
        postEvent(NotifyWindowEvent.ofAction(getId(), message, action, getCreateTime()));
    }

    /**
     * The result is null when info or its notify message is null; otherwise it holds the restored
     * message with the info's create time copied in.
     */
    private DepartureBeforeDialogMessage getMessage(ComposedTravelInfo info) {
        DepartureBeforeDialogMessage message = new DepartureBeforeDialogMessage();
        if (info != null && info.getNotifyMessage() != null) {
            message.restore(info.getNotifyMessage());
            message.setCreateTime(info.getCreateTime());
            return message;
        }
        return null;
    }
}
