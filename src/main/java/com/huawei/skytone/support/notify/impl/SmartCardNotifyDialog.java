/*
 * Shows a travel card window for a ComposedTravelInfo and reports its lifecycle as
 * NotifyWindowEvents. Each event carries a SmartMessage rebuilt from the info by getMessage, which
 * both event paths share. onCreate posts a show event only on first creation, then wires the
 * card's close button to post action 0 and dismiss the window.
 */
package com.huawei.skytone.support.notify.impl;

import android.view.View;

import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.notify.notification.NotifyView;
import com.huawei.skytone.support.notify.message.SmartMessage;
import com.huawei.skytone.support.notify.model.ComposedTravelInfo;
import com.huawei.skytone.support.notify.window.travel.TravelCardView;

public class SmartCardNotifyDialog extends NotifyView<ComposedTravelInfo> {
    private static final String TAG = "SmartCardNotifyDialog";

    public SmartCardNotifyDialog() {
        super(202);
    }

    @Override
    public View onCreate(final BaseActivity activity, final ComposedTravelInfo info, boolean bReuse) {
        Logger.i(TAG, "onCreate show, dialog data:" + info);
        // A reused view posts no second show event, but a new card view is still built and filled.
        if (!bReuse) {
            SmartMessage message = getMessage(info);
            postEvent(NotifyWindowEvent.ofShow(getId(), message, getCreateTime()));
        } else {
            Logger.w(TAG, "repeat create, ignore");
        }
        TravelCardView cardView = new TravelCardView(activity, getId());
        cardView.setOnClosedClickAction(new Action0() {
            @Override
            public void call() {
                // The action event is posted before dismiss, so it goes out while the window is
                // still open.
                SmartCardNotifyDialog.this.onAction(0, info);
                SmartCardNotifyDialog.this.dismiss();
            }
        });
        cardView.setData(info);
        return cardView;
    }

    /**
     * 派发行为事件.
     * @param type 事件类型
     * @param data 消息
     */
    @Override
    protected void onAction(int type, ComposedTravelInfo data) {
        SmartMessage message = getMessage(data);
        postEvent(NotifyWindowEvent.ofAction(getId(), message, type, getCreateTime()));
    }

    /**
     * Returns null when the info or its stored notify message is missing, so events may carry a
     * null message. Otherwise the message is restored from that stored form and takes the info's
     * create time.
     */
    private SmartMessage getMessage(ComposedTravelInfo data) {
        SmartMessage message = new SmartMessage();
        if (data == null || data.getNotifyMessage() == null) {
            return null;
        }
        message.restore(data.getNotifyMessage());
        message.setCreateTime(data.getCreateTime());
        return message;
    }
}
