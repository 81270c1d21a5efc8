/*
 * Builds a non-ongoing purchase recommendation notification whose RemoteViews layout depends on
 * the EMUI version, with one buy button, and handles its click, buy and cancel actions. onCreate
 * prepares the message before handing it to NotificationBar. The compact and big view hooks both
 * route to createRemoteView, which takes its layout from buildRemoteViews and fills title, text
 * and button in initNoAvailableServiceRemoteViews. onAction sends privacy-dependent analytics and
 * opens the order confirmation screen on click or buy. newData restores a message from its string
 * form.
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
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.analytic.DepartureAnalyticModeProxy;
import com.huawei.skytone.support.data.model.TravelConfig;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

/**
 * 出发前推荐产品样式通知
 */
public class DepartureBeforeRecommendNotification extends NotificationBar<DepartureBeforeDialogMessage> {
    private static final String TAG = "DepartureBeforeRecommendNotification";
    /**
     * Response codes passed to the buy-later reports: CLICK_BUY for a click or buy action,
     * USER_CANCEL for a cancel.
     */
    private static final int CLICK_BUY = 1;
    private static final int USER_CANCEL = 0;
    /**
     * The EMUI flags are read once when the instance is built. They choose the layout and padding
     * in buildRemoteViews and the button style in initButton.
     */
    private final boolean isGreaterThanEMUI5 = EmuiBuildVersion.greaterThanEmui5();
    private final boolean isGreaterThanEMUI9 = EmuiBuildVersion.greaterThanEmui9();
    private final boolean isGreaterThanEMUI10 = EmuiBuildVersion.isEmui10x();

    public DepartureBeforeRecommendNotification() {
        super(118);
    }

    @Override
    public Notification onCreate(Context context, DepartureBeforeDialogMessage message) {
        if (message == null) {
            Logger.e(TAG, "onCreate message is null");
        }
        // A message that already carries a non-empty reach id has it replaced with the current
        // time in milliseconds, as a decimal string.
        if (message != null && !StringUtils.isEmpty(message.getReachId())) {
            message.setReachId(System.currentTimeMillis() + "");
        }
        setOngoing(false);
        return super.onCreate(context, message);
    }

    @Override
    protected RemoteViews onCreateRemoteViews(DepartureBeforeDialogMessage message) {
        return createRemoteView(message, false);
    }

    @Override
    protected RemoteViews onCreateBigRemoteViews(DepartureBeforeDialogMessage message) {
        return createRemoteView(message, true);
    }

    /**
     * Returns null for a null message. The compact variant clamps tip_content to one line through
     * setLines, while the big variant keeps the layout's own line count.
     */
    private RemoteViews createRemoteView(DepartureBeforeDialogMessage message, boolean isBig) {
        Logger.i(TAG, "createRemoteView");
        if (message == null) {
            Logger.w(TAG, "message is null !");
            return null;
        }
        RemoteViews rmtViews = buildRemoteViews();
        if (!isBig) {
            rmtViews.setInt(R.id.tip_content, "setLines", 1);
        }
        initNoAvailableServiceRemoteViews(rmtViews, message);
        return rmtViews;
    }

    @NonNull
    private RemoteViews buildRemoteViews() {
        // Below EMUI 5 the legacy layout is returned as is; the padding and title switching below
        // apply only to the newer layout.
        if (!isGreaterThanEMUI5) {
            return new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                    R.layout.recommend_notification_emui4_layout);
        }
        RemoteViews rmtViews = new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                R.layout.recommend_notification_layout);
        // Exactly one title container ends up visible. It is emui10 when both the EMUI 9 and EMUI
        // 10 flags hold, emui9 when only the EMUI 9 flag holds, and emui8 otherwise. Each branch
        // sets its own content padding in the order left, top 0, right, bottom.
        if (isGreaterThanEMUI9) {
            if (isGreaterThanEMUI10) {
                rmtViews.setViewPadding(R.id.ic_content,
                        ResUtils.getDimensionPixelSize(R.dimen.margin_l), 0,
                        ResUtils.getDimensionPixelSize(R.dimen.h_margin_8_dp),
                        ResUtils.getDimensionPixelSize(R.dimen.h_margin_16_dp));
                rmtViews.setViewVisibility(R.id.v_title_emui10, View.VISIBLE);
                rmtViews.setViewVisibility(R.id.v_title_emui8, View.GONE);
                rmtViews.setViewVisibility(R.id.v_title_emui9, View.GONE);
                // Only the emui10 title variant gets the logo image set here.
                rmtViews.setImageViewResource(R.id.noti_title_im_10, R.drawable.ic_noti_logo);
            } else {
                rmtViews.setViewPadding(R.id.ic_content,
                        ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left), 0,
                        ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left),
                        ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
                rmtViews.setViewVisibility(R.id.v_title_emui9, View.VISIBLE);
                rmtViews.setViewVisibility(R.id.v_title_emui8, View.GONE);
                rmtViews.setViewVisibility(R.id.v_title_emui10, View.GONE);
            }
        } else {
            rmtViews.setViewPadding(R.id.ic_content,
                    ResUtils.getDimensionPixelSize(R.dimen.margin_l), 0,
                    ResUtils.getDimensionPixelSize(R.dimen.margin_l),
                    ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
            rmtViews.setViewVisibility(R.id.v_title_emui8, View.VISIBLE);
            rmtViews.setViewVisibility(R.id.v_title_emui9, View.GONE);
            rmtViews.setViewVisibility(R.id.v_title_emui10, View.GONE);
        }
        return rmtViews;
    }

    private void initNoAvailableServiceRemoteViews(RemoteViews rmtViews, DepartureBeforeDialogMessage message) {
        // The notification title and the tip_title view get the same formatted string. Its format
        // arguments are the destination country and the signal-type string.
        setTitle(ResUtils.getString(R.string.notify_smart_newuser_title_update, message.getDestCountry(),
                ResUtils.getString(R.string.signal_type)));
        rmtViews.setTextViewText(R.id.tip_title,
                ResUtils.getString(R.string.notify_smart_newuser_title_update, message.getDestCountry(),
                        ResUtils.getString(R.string.signal_type)));
        rmtViews.setTextViewText(R.id.tip_content, message.getScreenLockNotifyText());
        initButton(rmtViews, message, ResUtils.getString(R.string.notify_function_buy), R.drawable.ic_public_purchase);
    }

    private void initButton(RemoteViews rmtViews, DepartureBeforeDialogMessage message, String notifyStr,
                            int drawableId) {
        rmtViews.setViewVisibility(R.id.notify_btn, View.VISIBLE);
        // The button's pending intent carries action 100, which onAction handles the same way as a
        // click on the notification body (0).
        rmtViews.setOnClickPendingIntent(R.id.notify_btn, getActionPendingIntent(message, 100));
        // From EMUI 5 on, the button shows an icon and carries its text only as the accessibility
        // description; older layouts show the text itself.
        if (isGreaterThanEMUI5) {
            rmtViews.setImageViewResource(R.id.right_img_view, drawableId);
            rmtViews.setContentDescription(R.id.right_img_view, notifyStr);
        } else {
            rmtViews.setTextViewText(R.id.notify_btn, notifyStr);
            rmtViews.setContentDescription(R.id.notify_btn, notifyStr);
        }
    }

    @Override
    protected void onAction(int action, DepartureBeforeDialogMessage message) {
        // The base handling runs first for every action value, before the reporting and navigation
        // below.
        super.onAction(action, message);
        // 0: notification clicked, 100: buy button clicked
        if (action == 0 || action == 100) {
            Logger.i(TAG, "onAction buy");
            // The privacy setting picks the report: reportOpenBuyLater when privacy is allowed,
            // reportBuyLater otherwise, both tagged CLICK_BUY.
            if (Hive.INST.route(PrivacyService.class).isAllowPrivacy()) {
                DepartureAnalyticModeProxy.reportOpenBuyLater(message, CLICK_BUY);
            } else {
                DepartureAnalyticModeProxy.reportBuyLater(message, CLICK_BUY);
            }
            // The order confirmation intent is built from the message and the TravelConfig read
            // from the configurable service.
            NotifyUtils.startActivityToUi(message.getIntentForOrderConfirm(Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(TravelConfig.class)));
        }
        // 1: notification cancelled by the user
        if (action == 1) {
            // A cancel sends USER_CANCEL through the same privacy-dependent pair and opens
            // nothing. Any other action value reaches only super.
            if (Hive.INST.route(PrivacyService.class).isAllowPrivacy()) {
                DepartureAnalyticModeProxy.reportOpenBuyLater(message, USER_CANCEL);
            } else {
                DepartureAnalyticModeProxy.reportBuyLater(message, USER_CANCEL);
            }
        }
    }

    @Override
    protected DepartureBeforeDialogMessage newData(String data) {
        DepartureBeforeDialogMessage message = new DepartureBeforeDialogMessage();
        message.restore(data);
        return message;
    }
}
