/*
 * Builds an ongoing notification with a fixed title, fixed tips text and a purchase button, all
 * taken from string resources. Both views go through buildRemoteViews, which picks the layout by
 * EMUI version, and initRemoteViews, which fills in the texts and the button. While the screen is
 * locked the button is hidden; otherwise it fires action type 100. onAction opens the app UI with
 * the message's intent and adds an int extra "type" chosen by the action type.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.notify.message.PreloadRenewalMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

public class PreloadRenewalNotification extends NotificationBar<PreloadRenewalMessage> {
    private static final String TAG = "PreloadRenewalNotification";
    /**
     * These flags are fixed at construction, so every view this instance builds follows the same
     * layout branch.
     */
    private final boolean isGreaterThanEMUI5;
    private final boolean isGreaterThanEMUI9;
    private final boolean isGreaterThanEMUI10;

    public PreloadRenewalNotification() {
        super(113);
        isGreaterThanEMUI5 = EmuiBuildVersion.greaterThanEmui5();
        isGreaterThanEMUI9 = EmuiBuildVersion.greaterThanEmui9();
        isGreaterThanEMUI10 = EmuiBuildVersion.isEmui10x();
    }

    @Override
    public Notification onCreate(Context context, PreloadRenewalMessage data) {
        // data must be non-null. Its sound flag sets the defaults, and setOngoing(true) makes the
        // notification one the user cannot simply swipe away.
        setDefault(data.isSound());
        setOngoing(true);
        return super.onCreate(context, data);
    }

    @Override
    protected PreloadRenewalMessage newData(String data) {
        PreloadRenewalMessage message = new PreloadRenewalMessage();
        message.restore(data);
        return message;
    }

    @Override
    protected RemoteViews onCreateRemoteViews(PreloadRenewalMessage message) {
        // The base compact view is built, but this method returns its own layout instead.
        super.onCreateRemoteViews(message);
        RemoteViews contentView = buildRemoteViews(false);
        initRemoteViews(message, contentView);

        return contentView;
    }

    @Override
    protected RemoteViews onCreateBigRemoteViews(PreloadRenewalMessage message) {
        RemoteViews contentView = buildRemoteViews(true);
        initRemoteViews(message, contentView);

        return contentView;
    }

    private void initRemoteViews(PreloadRenewalMessage message, RemoteViews contentView) {
        // The title and tips come only from resources. Here the message is used only for the
        // button's pending intent.
        setTitle(ResUtils.getString(R.string.notify_no_network_purchase_special_channel));
        contentView.setTextViewText(R.id.tip_title,
                ResUtils.getString(R.string.notify_no_network_purchase_special_channel));
        contentView.setTextViewText(R.id.tip_content, ResUtils.getString(R.string.notify_no_network_purchase_special_channel_tips));
        initButton(contentView, message, ResUtils.getString(R.string.notify_function_buy), R.drawable.ic_public_purchase);
    }

    /**
     * Notification 按钮设置
     *
     * @param contentView    RemoteViews
     * @param message 消息内容
     * @param buttonTitle    String
     * @param buttonImage    int
     */
    private void initButton(RemoteViews contentView, PreloadRenewalMessage message, String buttonTitle, int buttonImage) {
        // The lock state is read when the views are built, so a view built while the screen is
        // locked has no button at all. The method returns before any pending intent is attached.
        if(ScreenUtils.isScreenLock()) {
            Logger.i(TAG, "initButton Screen Locked");
            contentView.setViewVisibility(R.id.notify_btn, View.GONE);
            return;
        }
        contentView.setViewVisibility(R.id.notify_btn, View.VISIBLE);
        // Taps on the button reach onAction as type 100.
        contentView.setOnClickPendingIntent(R.id.notify_btn,
                getActionPendingIntent(message, 100));
        // EMUI5 and later layouts show the button as an image with the label set only as its
        // accessibility description. The emui4 layout uses the label as the button text.
        if (isGreaterThanEMUI5) {
            contentView.setImageViewResource(R.id.right_img_view, buttonImage);
            contentView.setContentDescription(R.id.right_img_view, buttonTitle);
        } else {
            contentView.setTextViewText(R.id.notify_btn, buttonTitle);
            contentView.setContentDescription(R.id.notify_btn, buttonTitle);
        }
    }

    @Override
    protected void onAction(int type, PreloadRenewalMessage message) {
        super.onAction(type, message);
        // A null message opens nothing, after the base handling has already run.
        if (message == null) {
            return;
        }
        SuperSafeIntent superSafeIntent = message.toIntent();
        // The action type chooses the extra. For example, a button tap arrives as 100, so the
        // intent carries type 81; type 0 gives 86.
        if (type == 0) {
            superSafeIntent.putExtra("type", 86);
        } else if (type == 100) {
            superSafeIntent.putExtra("type", 81);
        } else {
            // For any other type the intent is still launched, just without a "type" extra.
            Logger.e(TAG, "wrong click");
        }
        NotifyUtils.startActivityToUi(superSafeIntent);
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
                contentView.setImageViewResource(R.id.noti_title_im_10,
                        R.drawable.ic_noti_logo);
            } else {
                contentView.setViewPadding(R.id.ic_content,
                        ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left),
                        0,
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
        // Only the compact view cuts the tips to one line, so the expanded view can show the full
        // text.
        if (!isBigContentViews) {
            contentView.setInt(R.id.tip_content, "setLines", 1);
        }

        return contentView;
    }
}
