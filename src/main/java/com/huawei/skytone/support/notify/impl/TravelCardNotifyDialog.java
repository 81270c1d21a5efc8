/*
 * Shows a travel card window for any storable data type. The card is never given the data. Its
 * close button reports action 0 with that data and then dismisses the window. The bRepeat flag is
 * ignored, so every creation builds a new card.
 */
package com.huawei.skytone.support.notify.impl;

import android.view.View;

import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.notify.notification.NotifyView;
import com.huawei.skytone.support.notify.window.travel.TravelCardView;

/**
 * 卡片式通知栏对话框.
 *
 */
public class TravelCardNotifyDialog<T extends Storable> extends NotifyView<T> {
    public TravelCardNotifyDialog() {
        super(216);
    }

    @Override
    public View onCreate(final BaseActivity activity, final T data, boolean bRepeat) {
        TravelCardView cardView = new TravelCardView(activity, getId());
        cardView.setOnClosedClickAction(new Action0() {
            @Override
            public void call() {
                onAction(0, data);
                dismiss();
            }
        });
        return cardView;
    }
}
