/*
 * Ongoing notification with id 110 for an ArrivalPreOutboundMessage, showing a title, a
 * country-based text and a remind-later button. onCreate sets sound and ongoing, then lets
 * NotificationBar build the notification. The normal and big views both get a layout from
 * buildRemoteViews, chosen by EMUI version, and are filled by initRemoteViews. Clicks come back
 * through onAction: action 0 opens the pre-outbound page, and action 100 is the button, which is
 * forwarded to NotifyService. newData rebuilds a message from its stored string.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.service.ui.NotifyService;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.notify.message.ArrivalPreOutboundMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

/**
 * This class will show the arrival pre outbound notification
 */

public class ArrivalPreOutboundNotification extends NotificationBar<ArrivalPreOutboundMessage> {
    private static final String TAG = "ArrivalPreOutboundNotification";

    private static final int CLICK_TYPE = 1;

    /**
     * Departure dialog types that switch the content to the coupon wording.
     */
    private static final int FLIGHT_SCENE_TAKE_COUPON = 3;

    private static final int GATE_SCENE_TAKE_COUPON = 6;
    /**
     * The version flags are read once, when each instance is created.
     */
    private final boolean isGreaterThanEMUI5 = EmuiBuildVersion.greaterThanEmui5();
    private final boolean isGreaterThanEMUI9 = EmuiBuildVersion.greaterThanEmui9();
    /**
     * Holds EmuiBuildVersion.isEmui10x(); buildRemoteViews checks it only inside the EMUI9 branch.
     */
    private final boolean isGreaterThanEMUI10 = EmuiBuildVersion.isEmui10x();

    public ArrivalPreOutboundNotification() {
        super(110);
    }

    @Override
    public Notification onCreate(Context context, ArrivalPreOutboundMessage message) {
        // Sound follows the message's flag, and ongoing keeps the notification from being swiped
        // away.
        setDefault(message.isSound());
        setOngoing(true);
        return super.onCreate(context, message);
    }

    @Override
    protected RemoteViews onCreateRemoteViews(ArrivalPreOutboundMessage message) {
        // The superclass result is not used; the returned views come from buildRemoteViews(false).
        super.onCreateRemoteViews(message);
        RemoteViews remoteViews = buildRemoteViews(false);
        initRemoteViews(message, remoteViews);
        return remoteViews;
    }

    @Override
    protected RemoteViews onCreateBigRemoteViews(ArrivalPreOutboundMessage message) {
        RemoteViews remoteViews = buildRemoteViews(true);
        initRemoteViews(message, remoteViews);
        return remoteViews;
    }

    private void initRemoteViews(ArrivalPreOutboundMessage message, RemoteViews rv) {
        rv.setTextViewText(R.id.tip_title, message.getName());
        // The name goes both into the view text and into the notification title.
        setTitle(message.getName());
        Coverage.CountryInfo countryInfo = message.getInfo();
        String countryNameStr;
        // Uses the unknown-country string when the message has no CountryInfo.
        if (countryInfo == null) {
            countryNameStr = ResUtils.getString(R.string.ordermeal_hotcountry_unknown_new);
        } else {
            countryNameStr = countryInfo.getName();
        }
        // 更新内容文案
        int type = message.getDepartureBeforeDialogType();
        Logger.d(TAG, "initRemoteViews message getDepartureBeforeDialogType is: "
               + type);

        // Types 3 and 6 pick the coupon text and every other type picks the plain update text,
        // each formatted with the country name. Example: type 6 gives the coupon wording, and type
        // 1 the plain one.
        if (type == FLIGHT_SCENE_TAKE_COUPON || type == GATE_SCENE_TAKE_COUPON) {
            rv.setTextViewText(R.id.tip_content, ResUtils.getString(R.string
                    .notification_arrivalautoexec_content_coupon_update, countryNameStr));
        } else {
            rv.setTextViewText(R.id.tip_content, ResUtils.getString(R.string
                    .notification_arrivalautoexec_content_update, countryNameStr));
        }
        // 更新click按钮
        String content = ResUtils.getString(R.string.notify_arrivalautoexec_later_remind);
        initButton(rv, message, content, R.drawable.ic_public_notification);
    }

    /**
     * 初始化按钮
     *
     * @param rv 通知视图
     * @param message 通知消息
     * @param btn 按钮文案
     * @param resId 按钮图片资源
     */
    private void initButton(RemoteViews rv, ArrivalPreOutboundMessage message, String btn, int resId) {
        // On the lock screen the button is hidden and no click intent is attached.
        if (ScreenUtils.isScreenLock()) {
            Logger.i(TAG, "initButton Screen Locked");
            rv.setViewVisibility(R.id.notify_btn, View.GONE);
            return;
        }
        rv.setViewVisibility(R.id.notify_btn, View.VISIBLE);
        // Uses action code 100, the value onAction treats as the button.
        rv.setOnClickPendingIntent(R.id.notify_btn, getActionPendingIntent(message,
                100));
        // EMUI5+ layouts show the button as an image on right_img_view, so its text becomes that
        // image's content description. Older layouts show the text on the button itself.
        if (isGreaterThanEMUI5) {
            rv.setImageViewResource(R.id.right_img_view, resId);
            // 图片的功能同按钮一致
            rv.setContentDescription(R.id.right_img_view, btn);
        } else {
            rv.setTextViewText(R.id.notify_btn, btn);
            rv.setContentDescription(R.id.notify_btn, btn);
        }

    }

    @Override
    protected void onAction(int action, ArrivalPreOutboundMessage message) {
        super.onAction(action, message);
        // Action 0 opens the pre-outbound view with type 8 and the message's id type.
        if (action == 0) {
            SuperSafeIntent intent = new SuperSafeIntent();
            intent.setAction("com.huawei.skytone.ACTION_PRE_OUTBOUND_VIEW");
            intent.putExtra("type", 8);
            int type = message.getType();
            if (message.isGiftCard()) {
                // A gift card remaps the type: 1 becomes 5 and any other value becomes 6. Example:
                // a gift card of type 2 sends 6, while a non-gift type 2 sends 2.
                type = (type == 1) ? 5 : 6;
            }
            Logger.d(TAG, "id_type = " + type);
            intent.putExtra("id_type", type);
            NotifyUtils.startActivityToUi(intent);
        } else if (action == 100) {
            Logger.d(TAG, " Notification.BUTTON ");
            // 点击后发送点击事件
            Hive.INST.route(NotifyService.class).arrivalNotificationButtonClick(message);
        } else {
            Logger.e(TAG, "error click");
        }
    }

    @NonNull
    private RemoteViews buildRemoteViews(boolean big) {
        RemoteViews rv;
        // Below EMUI5 the emui4 layout is used as is, without padding, title switching or a line
        // limit.
        if (!isGreaterThanEMUI5) {
            String packName = ContextUtils.getApplicationContext().getPackageName();
            rv = new RemoteViews(packName, R.layout.notification_with_btn_layout_emui4);
        } else {
            String packName = ContextUtils.getApplicationContext().getPackageName();
            rv = new RemoteViews(packName, R.layout.notification_with_btn_layout_emui8);
            if (isGreaterThanEMUI9) {
                // Exactly one of the three title views is made visible per version branch, each
                // with its own padding; the EMUI10 branch also replaces the title icon.
                if (isGreaterThanEMUI10) {
                    rv.setViewPadding(R.id.ic_content, ResUtils.getDimensionPixelSize(R.dimen.margin_l),
                            0, ResUtils.getDimensionPixelSize(R.dimen.h_margin_8_dp),
                            ResUtils.getDimensionPixelSize(R.dimen.h_margin_16_dp));
                    // 切换虚拟title
                    rv.setViewVisibility(R.id.v_title_emui10, View.VISIBLE);
                    rv.setViewVisibility(R.id.v_title_emui8, View.GONE);
                    rv.setViewVisibility(R.id.v_title_emui9, View.GONE);
                    // 替换图标
                    rv.setImageViewResource(R.id.noti_title_im_10, R.drawable.ic_noti_logo);
                } else {
                    rv.setViewPadding(R.id.ic_content, ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left),
                            0, ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left),
                            ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
                    // 切换虚拟title
                    rv.setViewVisibility(R.id.v_title_emui9, View.VISIBLE);
                    rv.setViewVisibility(R.id.v_title_emui8, View.GONE);
                    rv.setViewVisibility(R.id.v_title_emui10, View.GONE);
                }
            } else {
                rv.setViewPadding(R.id.ic_content, ResUtils.getDimensionPixelSize(R.dimen.margin_l),
                        0, ResUtils.getDimensionPixelSize(R.dimen.margin_l),
                        ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
                //切换虚拟title
                rv.setViewVisibility(R.id.v_title_emui8, View.VISIBLE);
                rv.setViewVisibility(R.id.v_title_emui9, View.GONE);
                rv.setViewVisibility(R.id.v_title_emui10, View.GONE);
            }
            // The collapsed view is limited to one content line by calling setLines through
            // RemoteViews; the big view keeps the layout's default.
            if (!big) {
                rv.setInt(R.id.tip_content, "setLines", 1);
            }
        }

        return rv;
    }

    @Override
    protected ArrivalPreOutboundMessage newData(String data) {
        // The stored string is parsed by the message's own restore.
        ArrivalPreOutboundMessage message = new ArrivalPreOutboundMessage();
        message.restore(data);
        return message;
    }
}
