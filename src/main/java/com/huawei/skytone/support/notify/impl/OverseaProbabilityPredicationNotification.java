/*
 * Builds a notification that shows a title and subtitle from an OverseaPredicationMessage in a
 * layout chosen by EMUI version. The message's sound flag sets the notification defaults. The
 * compact and expanded views share buildRemoteViews and initRemoteViews and differ only by the
 * one-line limit on the tip content. Action types 0 and 100 open the app UI with the message's
 * intent, and newData rebuilds the message from its stored string.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.notify.message.OverseaPredicationMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

public class OverseaProbabilityPredicationNotification extends NotificationBar<OverseaPredicationMessage> {

    private static final String TAG = "OverseaProbabilityPredicationNotification";
    /**
     * These flags are fixed at construction, so every view this instance builds follows the same
     * layout branch.
     */
    private final boolean isGreaterThanEMUI5;
    private final boolean isGreaterThanEMUI9;
    private final boolean isGreaterThanEMUI10;

    public OverseaProbabilityPredicationNotification(){
        super(114);
        isGreaterThanEMUI5 = EmuiBuildVersion.greaterThanEmui5();
        isGreaterThanEMUI9 = EmuiBuildVersion.greaterThanEmui9();
        isGreaterThanEMUI10 = EmuiBuildVersion.isEmui10x();
    }

    @Override
    public Notification onCreate(Context context, OverseaPredicationMessage data) {
        // data must be non-null, because its sound flag is read before delegating to the base
        // onCreate.
        setDefault(data.isSound());
        setOngoing(false);
        return super.onCreate(context, data);
    }

    @Override
    protected OverseaPredicationMessage newData(String data) {
        OverseaPredicationMessage message = new OverseaPredicationMessage();
        message.restore(data);
        return message;
    }

    @Override
    protected RemoteViews onCreateRemoteViews(OverseaPredicationMessage message) {
        // The base compact view is still built, but its result is not used; the layout built here
        // is returned instead.
        super.onCreateRemoteViews(message);
        RemoteViews contentView = buildRemoteViews(false);
        initRemoteViews(message, contentView);

        return contentView;
    }

    @Override
    protected RemoteViews onCreateBigRemoteViews(OverseaPredicationMessage message) {
        // The expanded path skips the base call and builds its own layout directly.
        RemoteViews contentView = buildRemoteViews(true);
        initRemoteViews(message, contentView);

        return contentView;
    }

    private void initRemoteViews(OverseaPredicationMessage message, RemoteViews contentView) {
        // setTitle keeps the notification title the same as the title text shown in the layout.
        setTitle(message.getTitle());
        contentView.setTextViewText(R.id.tip_title, message.getTitle());
        contentView.setTextViewText(R.id.tip_content, message.getSubTitle());
    }

    @Override
    protected void onAction(int type, OverseaPredicationMessage message) {
        super.onAction(type, message);
        // Both type 0 and type 100 launch the same intent. Any other type is only logged.
        if (type == 0 || type == 100) {
            NotifyUtils.startActivityToUi(message.toIntent());
        } else {
            Logger.e(TAG, "wrong click");
        }
    }

    @NonNull
    private RemoteViews buildRemoteViews(boolean isBigContentViews) {
        if (!isGreaterThanEMUI5) {
            return new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                    R.layout.notification_with_btn_layout_emui4);
        }
        final RemoteViews contentView = new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                R.layout.notification_with_btn_layout_emui8);
        if (isGreaterThanEMUI9) {
            if (isGreaterThanEMUI10) {
                contentView.setViewPadding(R.id.ic_content,
                        ResUtils.getDimensionPixelSize(R.dimen.margin_l), 0,
                        ResUtils.getDimensionPixelSize(R.dimen.h_margin_8_dp),
                        ResUtils.getDimensionPixelSize(R.dimen.h_margin_16_dp));
                contentView.setViewVisibility(R.id.v_title_emui10, View.VISIBLE);
                contentView.setViewVisibility(R.id.v_title_emui8, View.GONE);
                contentView.setViewVisibility(R.id.v_title_emui9, View.GONE);
                contentView.setImageViewResource(R.id.noti_title_im_10, R.drawable.ic_noti_logo);
            } else {
                contentView.setViewPadding(R.id.ic_content,
                        ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left), 0,
                        ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left),
                        ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
                contentView.setViewVisibility(R.id.v_title_emui9, View.VISIBLE);
                contentView.setViewVisibility(R.id.v_title_emui8, View.GONE);
                contentView.setViewVisibility(R.id.v_title_emui10, View.GONE);
            }
        } else {
            contentView.setViewPadding(R.id.ic_content,
                    ResUtils.getDimensionPixelSize(R.dimen.margin_l), 0,
                    ResUtils.getDimensionPixelSize(R.dimen.margin_l),
                    ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
            contentView.setViewVisibility(R.id.v_title_emui8, View.VISIBLE);
            contentView.setViewVisibility(R.id.v_title_emui9, View.GONE);
            contentView.setViewVisibility(R.id.v_title_emui10, View.GONE);
        }
        // Only the compact view limits the tip content to a single line.
        if (!isBigContentViews) {
            contentView.setInt(R.id.tip_content, "setLines", 1);
        }

        return contentView;
    }
}
