/*
 * Builds the notification shown for a remote push message. onCreate applies the message's sound,
 * vibrate and light defaults, records a successful show, marks the notification dismissible and
 * then defers to the base class. The compact and expanded views are produced the same way:
 * buildRemoteViews picks a layout and title variant by EMUI version, then initRemoteViews fills in
 * the title, the content and an optional image. newData rebuilds a message from a stored string.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.behavior.NotifyBehaviorRecorderProxy;
import com.huawei.skytone.support.notify.message.PushMessage;

/**
 * 远程推送消息通知
 *
 */

public class PushNotification extends NotificationBar<PushMessage> {

    private static final String TAG = "PushNotification";
    /**
     * 正常展示无错误码
     */
    private static final int SHOW_SUCCESS = 0;
    /**
     * 是否高于emui5.0
     */
    private final boolean isGreaterThanEMUI5 = EmuiBuildVersion.greaterThanEmui5();
    /**
     * 是否高于emui9.0
     */
    private final boolean isGreaterThanEMUI9 = EmuiBuildVersion.greaterThanEmui9();
    /**
     * 是否为emui10.x
     */
    private final boolean isGreaterThanEMUI10 = EmuiBuildVersion.isEmui10x();

    public PushNotification(int id) {
        super(id);
    }

    @Override
    public Notification onCreate(Context context, PushMessage data) {
        if (data != null){
            // Defaults are set before super.onCreate so that they are in place when the base class
            // builds the notification.
            setDefault(data.getIsSoundVibrateLight());
        }
        // The message is stamped as shown successfully and reported on every creation, before the
        // notification itself is built.
        reportBehavior(data);
        setOngoing(false);
        return super.onCreate(context, data);
    }

    @Override
    protected RemoteViews onCreateRemoteViews(PushMessage data) {
        // The base result is discarded, and the compact view returned is always built here.
        super.onCreateRemoteViews(data);
        RemoteViews remoteViews = buildRemoteViews(false);
        initRemoteViews(data, remoteViews);
        return remoteViews;
    }

    @Override
    protected RemoteViews onCreateBigRemoteViews(PushMessage data) {
        RemoteViews bigContentView = buildRemoteViews(true);
        initRemoteViews(data, bigContentView);
        return bigContentView;
    }

    private void initRemoteViews(PushMessage data, RemoteViews remoteViews) {
        String title = data.getTitle();
        String desc = data.getContent();
        // The notification title joins title and content with one space, so "Sale" and "50% off"
        // give "Sale 50% off". This runs for both views and writes the same value each time.
        setTitle(title + " " + desc);
        remoteViews.setTextViewText(R.id.tip_title, title);
        remoteViews.setTextViewText(R.id.tip_content, desc);
        initButton(remoteViews, data);
    }

    private void initButton(RemoteViews remoteViews, PushMessage data) {
        // Both button areas start hidden, so the generic button never shows and the image area
        // appears only when the message carries a bitmap.
        remoteViews.setViewVisibility(R.id.notify_btn, View.GONE);
        remoteViews.setViewVisibility(R.id.push_notify_btn, View.GONE);

        Bitmap bitmap = data.getBitmap();
        if (bitmap != null) {
            Logger.d(TAG, "set bitmap");
            remoteViews.setViewVisibility(R.id.push_notify_btn, View.VISIBLE);
            remoteViews.setImageViewBitmap(R.id.push_right_img_view, bitmap);
        }
    }

    @NonNull
    private RemoteViews buildRemoteViews(boolean bigStyle) {
        // Below EMUI 5 the older layout is returned as is, with no padding, title variant or line
        // limit, so bigStyle has no effect there.
        if (!isGreaterThanEMUI5) {
            return new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                R.layout.notification_with_btn_layout_emui4);
        }
        int padding;
        int paddingRight;
        int paddingBottom;
        RemoteViews remoteViews = new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
            R.layout.notification_with_btn_layout_emui8);
        remoteViews.setViewVisibility(R.id.push_right_img_view, View.VISIBLE);
        // Exactly one of the three title variants is left visible. The EMUI 10 branch is reached
        // only when the EMUI 9 check also passes.
        if (isGreaterThanEMUI9) {
            if (isGreaterThanEMUI10) {
                // EMUI 10 uses uneven padding: margin_l on the left, the 8 dp dimension on the
                // right and the 16 dp dimension at the bottom. It also sets the logo image in its
                // title.
                int marginEMUI10 = ResUtils.getDimensionPixelSize(R.dimen.margin_l);
                paddingRight = ResUtils.getDimensionPixelSize(R.dimen.h_margin_8_dp);
                paddingBottom = ResUtils.getDimensionPixelSize(R.dimen.h_margin_16_dp);
                remoteViews.setViewPadding(R.id.ic_content, marginEMUI10, 0, paddingRight, paddingBottom);
                remoteViews.setViewVisibility(R.id.v_title_emui10, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.v_title_emui8, View.GONE);
                remoteViews.setViewVisibility(R.id.v_title_emui9, View.GONE);
                remoteViews.setImageViewResource(R.id.noti_title_im_10, R.drawable.ic_noti_logo);
            } else {
                padding = ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left);
                paddingBottom = ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom);
                remoteViews.setViewPadding(R.id.ic_content, padding, 0, padding, paddingBottom);
                remoteViews.setViewVisibility(R.id.v_title_emui9, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.v_title_emui8, View.GONE);
                remoteViews.setViewVisibility(R.id.v_title_emui10, View.GONE);
            }
        } else {
            // On EMUI 5 to 8, margin_l is used on both the left and right sides.
            padding = ResUtils.getDimensionPixelSize(R.dimen.margin_l);
            paddingBottom = ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom);
            remoteViews.setViewPadding(R.id.ic_content, padding, 0, padding, paddingBottom);
            remoteViews.setViewVisibility(R.id.v_title_emui8, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.v_title_emui9, View.GONE);
            remoteViews.setViewVisibility(R.id.v_title_emui10, View.GONE);
        }
        // The compact view caps the content at one line by calling TextView.setLines through
        // RemoteViews. The expanded view keeps the line count set by the layout.
        if (!bigStyle) {
            remoteViews.setInt(R.id.tip_content, "setLines", 1);
        }
        return remoteViews;
    }

    @Override
    protected void onAction(int action, PushMessage data) {
        super.onAction(action, data);
    }

    @Override
    protected PushMessage newData(String data) {
        PushMessage msg = new PushMessage();
        // The message's fields come from restore, which parses the stored string handed in by the
        // base class.
        msg.restore(data);
        return msg;
    }

    /**
     * 响应行为上报
     */
    private void reportBehavior(PushMessage notifyInfo) {
        // Error code 0 means shown without error. It is set before pushNotifyCondition so the
        // recorded report carries it.
        notifyInfo.setErrorCode(SHOW_SUCCESS);
        NotifyBehaviorRecorderProxy.pushNotifyCondition(notifyInfo);
    }
}
