/*
 * Builds a non-ongoing status-bar notification from ue_failed_notification_layout and opens the
 * order view when its content is tapped. The framework calls onCreate, which sets the title before
 * handing off to NotificationBar, and asks for a normal and a big content view. Both views come
 * from createRemoteView over one shared layout. buildRemoteViews picks the padding and one of
 * three title containers from two EMUI version flags, which are read once when the object is
 * constructed. No per-notification data is kept: newData returns null and none of the methods read
 * their Storable argument.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

public class UeFailedNotification extends NotificationBar {
    private static final String TAG = "UeFailedNotification";
    /**
     * Both version flags are read once per instance, so a notification object keeps the layout
     * choice it was built with for its whole life.
     */
    private final boolean isGreaterThanEMUI9 = EmuiBuildVersion.greaterThanEmui9();
    /**
     * Holds the result of isEmui10x() and is consulted only when isGreaterThanEMUI9 is true, where
     * it splits the EMUI9 layout from the EMUI10 one.
     */
    private final boolean isGreaterThanEMUI10 = EmuiBuildVersion.isEmui10x();

    public UeFailedNotification() {
        // Passes the fixed value 132 to the NotificationBar constructor; the sibling
        // WifiApNotification passes 129.
        super(132);
    }

    @Override
    public Notification onCreate(Context context, Storable data) {
        // Set before delegating so the base class sees the flag and title when it builds the
        // Notification that is returned.
        setOngoing(false);
        setTitle(ResUtils.getString(R.string.ue_failed_notify_title));
        return super.onCreate(context, data);
    }

    @Override
    public Storable newData(String data) {
        // Nothing is parsed from the string, and the other callbacks here ignore their Storable
        // argument.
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
     * Both views start from a freshly built copy of the same layout; the only difference is the
     * one-line cap on the normal view, while the big view keeps the layout's own line setting.
     */
    private RemoteViews createRemoteView(boolean isBigView) {
        Logger.i(TAG, "createRemoteView");
        RemoteViews view = buildRemoteViews();
        if (!isBigView) // tip text limited to one line in normal view
        {
            // RemoteViews.setInt calls TextView.setLines(1) on tip_content by reflection when the
            // views are applied.
            view.setInt(R.id.tip_content, "setLines", 1);
        }
        return view;
    }

    @NonNull
    private RemoteViews buildRemoteViews() {
        // A new RemoteViews is created on every call, so the normal and big views never share
        // settings.
        RemoteViews view = new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                R.layout.ue_failed_notification_layout);
        // Three cases: flag9 true and flag10 false gives the EMUI9 look, both true gives EMUI10,
        // and flag9 false gives EMUI8 whatever flag10 holds.
        if (isGreaterThanEMUI9) {
            Logger.i(TAG, "buildRemoteViews() : isGreaterThanEMUI9");
            if (!isGreaterThanEMUI10) {
                Logger.i(TAG, "buildRemoteViews() : EMUI9.0");
                // The padding order is left, top, right, bottom: equal side margins, no top
                // padding and a bottom margin.
                view.setViewPadding(R.id.ic_content,
                        ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left),
                        0, ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left),
                        ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
                // Every branch sets all three title containers, so exactly one is visible no
                // matter what the layout declares by default.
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
                // Only the EMUI10 title gets its icon from code, here ic_noti_title_tips.
                view.setImageViewResource(R.id.noti_title_im_10, R.drawable.ic_noti_title_tips);
            }
        } else {
            // EMUI8 case: margin_l on both sides, with the same bottom margin as the EMUI9 case.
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
        // Base handling runs first for every action type; only type 0, a tap on the content, gets
        // extra handling here.
        super.onAction(type, data);
        switch (type) {
            case 0:
                Logger.i(TAG, "onAction() : Click Notification Content!");
                Intent intent = new Intent();
                // The intent names only an action and no component, and it carries
                // need_query_accelerate=false and type=113 as extras.
                intent.setAction("com.huawei.skytone.ACTION_NOTIFY_ORDER_VIEW");
                intent.putExtra("need_query_accelerate", false);
                intent.putExtra("type", 113);
                NotifyUtils.startActivityToUi(new SuperSafeIntent(intent));
                break;
            default:
                // Other action types are only logged.
                Logger.i(TAG, "onAction() : type = " + type);
                break;
        }
    }
}
