/*
 * Builds an ongoing status-bar notification for an ArrivalPreOutboundMessage. The message's name
 * becomes the title, and the content line is a fixed string resource. newData rebuilds the message
 * from its serialized string. onCreate sets the sound and ongoing flags before handing off to the
 * base class. Both view hooks get a version-specific layout from buildRemoteViews and fill it
 * through initRemoteViews. A tap with action 0 or 100 opens the app UI with the message's own
 * intent.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.notify.message.ArrivalPreOutboundMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

public class ArrivalRunningNotification extends NotificationBar<ArrivalPreOutboundMessage> {
    private static final String TAG = "ArrivalPreOutboundNotification";

    /**
     * The version flags are read once, when the instance is created, so every buildRemoteViews
     * call on this instance sees the same values. The EMUI10 flag is consulted only when the EMUI9
     * flag is true.
     */
    private final boolean isGreaterThanEMUI5 = EmuiBuildVersion.greaterThanEmui5();
    private final boolean isGreaterThanEMUI9 = EmuiBuildVersion.greaterThanEmui9();
    private final boolean isGreaterThanEMUI10 = EmuiBuildVersion.isEmui10x();

    public ArrivalRunningNotification() {
        // Passes 111 to NotificationBar. The other bars in this package pass 112, 105, 131 and
        // 128, so each subclass supplies its own value.
        super(111);
    }

    @Override
    public Notification onCreate(Context context, ArrivalPreOutboundMessage msg) {
        // Sound follows the message, and ongoing is forced on. Both are set before delegating to
        // super.onCreate, which receives the same context and message.
        setDefault(msg.isSound());
        setOngoing(true);
        return super.onCreate(context, msg);
    }


    @Override
    protected ArrivalPreOutboundMessage newData(String ser) {
        ArrivalPreOutboundMessage msg = new ArrivalPreOutboundMessage();
        msg.restore(ser);
        return msg;
    }

    @Override
    protected RemoteViews onCreateRemoteViews(ArrivalPreOutboundMessage data) {
        // The base call's return value is not used, and the view returned is built here. Passing
        // false makes buildRemoteViews cap tip_content at one line.
        super.onCreateRemoteViews(data);
        RemoteViews remoteViews = buildRemoteViews(false);
        initRemoteViews(data, remoteViews);
        return remoteViews;
    }

    @Override
    protected RemoteViews onCreateBigRemoteViews(ArrivalPreOutboundMessage data) {
        // Passing true skips the one-line cap, so tip_content can wrap in the expanded view.
        RemoteViews remoteViews = buildRemoteViews(true);
        initRemoteViews(data, remoteViews);
        return remoteViews;

    }

    /**
     * Sets the bar title to the same name written into tip_title, so both layouts agree. data must
     * be non-null, because getName is called on it directly.
     */
    private void initRemoteViews(ArrivalPreOutboundMessage data, RemoteViews remoteViews){
        setTitle(data.getName());
        remoteViews.setTextViewText(R.id.tip_title, data.getName());
        remoteViews.setTextViewText(R.id.tip_content, ResUtils.getString(R.string.arrival_switch_opening));
    }

    @Override
    protected void onAction(int action, ArrivalPreOutboundMessage data) {
        super.onAction(action, data);
        // Actions 0 and 100 both open the UI with the message intent and skip a null message. Any
        // other action value is only logged as an error.
        if (action == 0) {
            if (data != null) {
                NotifyUtils.startActivityToUi(data.toIntent());
            }
        } else if (action == 100) {
            if (data != null) {
                NotifyUtils.startActivityToUi(data.toIntent());
            }
        } else {
            Logger.e(TAG, "error click");
        }
    }


    @NonNull
    private RemoteViews buildRemoteViews(boolean isBigNoti) {
        // Below EMUI 5 the emui4 layout is returned unchanged: no padding, header switching or
        // one-line cap is applied, even for the collapsed view.
        if (!isGreaterThanEMUI5){// layout for versions below EMUI 5
            return new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                    R.layout.notification_with_btn_layout_emui4);
        }
        RemoteViews remoteViews = new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                R.layout.notification_with_btn_layout_emui8);
        // The emui8 layout holds three header variants. Exactly one of v_title_emui8,
        // v_title_emui9 and v_title_emui10 is left visible, and the padding on ic_content is
        // matched to it.
        if (isGreaterThanEMUI9){
            if (isGreaterThanEMUI10){
                // EMUI10 padding is 16dp left, 0 top, 8dp right and 16dp bottom. This branch also
                // sets the header logo on noti_title_im_10.
                remoteViews.setViewPadding(R.id.ic_content, ResUtils.getDimensionPixelSize(R.dimen.h_margin_16_dp),
                        0,ResUtils.getDimensionPixelSize(R.dimen.h_margin_8_dp),
                        ResUtils.getDimensionPixelSize(R.dimen.h_margin_16_dp));
                remoteViews.setViewVisibility(R.id.v_title_emui10, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.v_title_emui9, View.GONE);
                remoteViews.setViewVisibility(R.id.v_title_emui8, View.GONE);
                remoteViews.setImageViewResource(R.id.noti_title_im_10, R.drawable.ic_noti_logo);
            }else {
                // EMUI9 uses the same notify_content_margin_right_left value on both sides.
                remoteViews.setViewPadding(R.id.ic_content, ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left),
                        0, ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left),
                        ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
                remoteViews.setViewVisibility(R.id.v_title_emui9, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.v_title_emui8, View.GONE);
                remoteViews.setViewVisibility(R.id.v_title_emui10, View.GONE);
            }
        }else {
            // Older versions use margin_l on both sides and the shared bottom margin.
            remoteViews.setViewPadding(R.id.ic_content, ResUtils.getDimensionPixelSize(R.dimen.margin_l),
                    0,ResUtils.getDimensionPixelSize(R.dimen.margin_l),
                    ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
            remoteViews.setViewVisibility(R.id.v_title_emui8, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.v_title_emui9, View.GONE);
            remoteViews.setViewVisibility(R.id.v_title_emui10, View.GONE);
        }

        if (!isBigNoti){
            // setLines is called by name through RemoteViews.setInt, limiting the collapsed
            // content to a single line.
            remoteViews.setInt(R.id.tip_content, "setLines", 1);
        }
        return remoteViews;
    }

    public static boolean greaterThanEmui9() {
        // True from Android P (API 28) upward, based on the platform SDK level rather than an EMUI
        // field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean greaterThanEmui5(){
        // True when EmuiBuildVersion.EMUI_SDK_INT is 11 or higher.
        return EmuiBuildVersion.EMUI_SDK_INT >= 11;
    }

}
