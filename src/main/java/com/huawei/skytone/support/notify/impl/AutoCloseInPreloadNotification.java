/*
 * Builds a clearable status-bar notification whose title and content come from fixed string
 * resources. The message only decides whether the notification plays a sound. newData restores the
 * message from its serialized string. Both view hooks get a version-specific layout from
 * buildRemoteViews and then write the same strings into it through initRemoteViews. A tap with
 * action 0 or 100 opens the network settings screen.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.notify.message.AutoCloseInPreloadMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

public class AutoCloseInPreloadNotification extends NotificationBar<AutoCloseInPreloadMessage> {
    private static final String TAG = "AutoCloseInPreloadNotification";

    /**
     * Read once per instance, so the layout choice stays fixed for the lifetime of this bar
     * object.
     */
    private final boolean isGreaterThanEMUI5 = EmuiBuildVersion.greaterThanEmui5();
    private final boolean isGreaterThanEMUI9 = EmuiBuildVersion.greaterThanEmui9();
    private final boolean isGreaterThanEMUI10 = EmuiBuildVersion.isEmui10x();

    public AutoCloseInPreloadNotification() {
        // Passes 112 to the base, which sets this bar apart from ArrivalRunningNotification's 111.
        super(112);
    }

    @Override
    public Notification onCreate(Context context, AutoCloseInPreloadMessage msg) {
        // Unlike the arrival bar, setOngoing(false) lets the user clear this notification. Sound
        // still follows the message.
        setDefault(msg.isSound());
        setOngoing(false);
        return super.onCreate(context, msg);
    }

    @Override
    protected RemoteViews onCreateRemoteViews(AutoCloseInPreloadMessage data) {
        super.onCreateRemoteViews(data);
        // Collapsed view: false applies the one-line cap on tip_content.
        RemoteViews remoteViews = buildRemoteViews(false);
        initRemoteViews(data, remoteViews);
        return remoteViews;
    }

    @Override
    protected RemoteViews onCreateBigRemoteViews(AutoCloseInPreloadMessage data) {
        // Expanded view: true leaves tip_content free to wrap.
        RemoteViews remoteViews = buildRemoteViews(true);
        initRemoteViews(data, remoteViews);
        return remoteViews;
    }

    private void initRemoteViews(AutoCloseInPreloadMessage data, RemoteViews remoteViews) {
        // data is never read here, so every instance renders identical text. The same title string
        // goes to the bar and to tip_title.
        setTitle(ResUtils.getString(R.string.notify_resident_slavepreload_title_new));
        remoteViews.setTextViewText(R.id.tip_title, ResUtils.getString(R.string.notify_resident_slavepreload_title_new));
        remoteViews.setTextViewText(R.id.tip_content, ResUtils.getString(R.string.disable_vsim_success_notify_content_back_china));
    }

    @Override
    protected void onAction(int action, AutoCloseInPreloadMessage data) {
        super.onAction(action, data);
        // Actions 0 and 100 both open network settings without reading data. Other action values
        // do nothing beyond the base call.
        if (action == 0) {
            NotifyUtils.startNetworkSetActivity();
        } else if (action == 100) {
            NotifyUtils.startNetworkSetActivity();
        }
    }

    @NonNull
    private RemoteViews buildRemoteViews(boolean isBigNoti) {
        // Below EMUI 5 the emui4 layout is returned with no padding, header switching or line cap.
        if (!isGreaterThanEMUI5) {// layout for versions below EMUI 5
            return new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                    R.layout.notification_with_btn_layout_emui4);
        }
        RemoteViews remoteViews = new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                R.layout.notification_with_btn_layout_emui8);
        // Exactly one of the three header views stays visible, chosen by the EMUI9 and EMUI10
        // flags, with padding on ic_content set to match.
        if (isGreaterThanEMUI9) {
            if (isGreaterThanEMUI10) {
                // EMUI10 padding is margin_l left, 0 top, 8dp right and 16dp bottom. The arrival
                // bar uses 16dp on the left instead. This branch also sets the header logo image.
                remoteViews.setViewPadding(R.id.ic_content, ResUtils.getDimensionPixelSize(R.dimen.margin_l),
                        0, ResUtils.getDimensionPixelSize(R.dimen.h_margin_8_dp),
                        ResUtils.getDimensionPixelSize(R.dimen.h_margin_16_dp));
                remoteViews.setViewVisibility(R.id.v_title_emui10, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.v_title_emui8, View.GONE);
                remoteViews.setViewVisibility(R.id.v_title_emui9, View.GONE);
                remoteViews.setImageViewResource(R.id.noti_title_im_10, R.drawable.ic_noti_logo);
            } else {
                // EMUI9 branch: the same side margin on left and right.
                remoteViews.setViewPadding(R.id.ic_content, ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left),
                        0, ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left),
                        ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
                remoteViews.setViewVisibility(R.id.v_title_emui9, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.v_title_emui8, View.GONE);
                remoteViews.setViewVisibility(R.id.v_title_emui10, View.GONE);
            }
        } else {
            // Pre-EMUI9 branch: margin_l on both sides.
            remoteViews.setViewPadding(R.id.ic_content, ResUtils.getDimensionPixelSize(R.dimen.margin_l),
                    0, ResUtils.getDimensionPixelSize(R.dimen.margin_l),
                    ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
            remoteViews.setViewVisibility(R.id.v_title_emui8, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.v_title_emui9, View.GONE);
            remoteViews.setViewVisibility(R.id.v_title_emui10, View.GONE);
        }

        if (!isBigNoti) {
            // Caps the collapsed content at one line through RemoteViews.setInt by method name.
            remoteViews.setInt(R.id.tip_content, "setLines", 1);
        }
        return remoteViews;
    }

    @Override
    protected AutoCloseInPreloadMessage newData(String ser) {
        AutoCloseInPreloadMessage msg = new AutoCloseInPreloadMessage();
        msg.restore(ser);
        return msg;
    }
}
