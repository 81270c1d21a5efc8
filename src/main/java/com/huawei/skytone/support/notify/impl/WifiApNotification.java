/*
 * Builds a non-ongoing status-bar notification that warns about the Wi-Fi access point and opens
 * the AP settings screen when its content is tapped. The framework calls onCreate for the
 * notification, setting the title first, and calls the two RemoteViews callbacks, which share
 * createRemoteView. Below EMUI5 a separate emui4 layout is used unchanged. Otherwise three flags,
 * read once per instance, choose the padding and one of three title containers. No data is
 * carried: newData returns null and the Storable arguments are not read.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ActivityUtils;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;

public class WifiApNotification extends NotificationBar {
    private static final String TAG = "WifiApNotification";
    /**
     * Checked first in buildRemoteViews; when false, the other two flags are never consulted.
     */
    private final boolean isGreaterThanEMUI5 = EmuiBuildVersion.greaterThanEmui5();
    private final boolean isGreaterThanEMUI9 = EmuiBuildVersion.greaterThanEmui9();
    private final boolean isGreaterThanEMUI10 = EmuiBuildVersion.isEmui10x();

    public WifiApNotification() {
        // Passes the fixed value 129 to the NotificationBar constructor; UeFailedNotification
        // passes 132.
        super(129);
    }

    @Override
    public Notification onCreate(Context context, Storable data) {
        // Set before the base call so the Notification that super.onCreate returns is built with
        // them.
        setOngoing(false);
        setTitle(ResUtils.getString(R.string.wifi_ap_warning_notification_title_new));
        return super.onCreate(context, data);
    }

    @Override
    public Storable newData(String data) {
        // Nothing is parsed from the string, and no method here reads its Storable argument.
        return null;
    }

    @Override
    public RemoteViews onCreateRemoteViews(Storable data) {
        return createRemoteView(false);
    }

    @Override
    public RemoteViews onCreateBigRemoteViews(Storable data) {
        return createRemoteView(true);
    }

    /**
     * The normal and big views differ only in the one-line cap; each comes from a fresh
     * buildRemoteViews call.
     */
    private RemoteViews createRemoteView(boolean isBigView) {
        Logger.i(TAG, "createRemoteView");
        RemoteViews view = buildRemoteViews();
        if (!isBigView) // tip text limited to one line in normal view
        {
            // RemoteViews applies this as TextView.setLines(1) on tip_content, and it is applied
            // to the emui4 layout as well.
            view.setInt(R.id.tip_content, "setLines", 1);
        }
        return view;
    }

    @NonNull
    private RemoteViews buildRemoteViews() {
        // Below EMUI5 the emui4 layout is returned as is, with no padding or title visibility
        // changes.
        if (!isGreaterThanEMUI5) {
            return new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                    R.layout.wifi_ap_notification_emui4_layout);
        }

        RemoteViews view = new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                R.layout.wifi_ap_notification_layout);
        // For EMUI5 and up: flag9 true with flag10 false gives EMUI9, both true gives EMUI10, and
        // flag9 false gives EMUI8.
        if (isGreaterThanEMUI9) {
            Logger.i(TAG, "buildRemoteViews() : isGreaterThanEMUI9");
            if (!isGreaterThanEMUI10) {
                Logger.i(TAG, "buildRemoteViews() : EMUI9.0");
                // Arguments are left, top, right, bottom: side margins from
                // notify_content_margin_right_left and no top padding.
                view.setViewPadding(R.id.ic_content,
                        ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left),
                        0, ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left),
                        ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
                // All three title containers are set in each branch so exactly one shows.
                view.setViewVisibility(R.id.v_title_emui9, View.VISIBLE);
                view.setViewVisibility(R.id.v_title_emui8, View.GONE);
                view.setViewVisibility(R.id.v_title_emui10, View.GONE);
            } else {
                Logger.i(TAG, "buildRemoteViews() : EMUI10.0");
                view.setViewPadding(R.id.ic_content,
                        ResUtils.getDimensionPixelSize(R.dimen.margin_l), 0,
                        ResUtils.getDimensionPixelSize(R.dimen.h_margin_8_dp),
                        ResUtils.getDimensionPixelSize(R.dimen.h_margin_16_dp));
                view.setViewVisibility(R.id.v_title_emui10, View.VISIBLE);
                view.setViewVisibility(R.id.v_title_emui8, View.GONE);
                view.setViewVisibility(R.id.v_title_emui9, View.GONE);
                // The EMUI10 title icon is set from code; this class uses ic_noti_logo where
                // UeFailedNotification uses a tips icon.
                view.setImageViewResource(R.id.noti_title_im_10, R.drawable.ic_noti_logo);
            }
        } else {
            // EMUI5 to below-EMUI9 case: margin_l on both sides, with the shared bottom margin.
            view.setViewPadding(R.id.ic_content,
                    ResUtils.getDimensionPixelSize(R.dimen.margin_l),
                    0, ResUtils.getDimensionPixelSize(R.dimen.margin_l),
                    ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
            view.setViewVisibility(R.id.v_title_emui8, View.VISIBLE);
            view.setViewVisibility(R.id.v_title_emui9, View.GONE);
            view.setViewVisibility(R.id.v_title_emui10, View.GONE);
        }
        return view;
    }

    @Override
    public void onAction(int type, Storable data) {
        // The base handler runs for every type before the switch.
        super.onAction(type, data);
        switch (type) {
            case 0:
                Logger.i(TAG, "onAction() : Click Notification Content!");
                // Type 0, a tap on the content, opens the AP settings activity; other types are
                // only logged.
                ActivityUtils.startApSettingActivity();
                break;
            default:
                Logger.i(TAG, "onAction() : type = " + type);
                break;
        }
    }

}
