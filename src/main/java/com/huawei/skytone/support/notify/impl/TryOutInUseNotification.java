/*
 * Builds the ongoing status-bar notification shown while a trial package is in use, picking a
 * RemoteViews layout by EMUI version. onCreate applies the message's sound, vibrate and light
 * setting and marks the notification ongoing before the base class builds it. The normal and big
 * content views are each made by buildRemoteViews and filled by initRemoteViews with a title, a
 * fixed description and a buy button. The button's pending intent carries action 100; onAction
 * maps action 100 to intent type 103 and action 0 to 104, then opens the UI. newData rebuilds the
 * message from its stored string form.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.app.PendingIntent;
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
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.notify.message.TryOutInUseMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

/**
 * 试用包正在使用通知
 *
 */
public class TryOutInUseNotification extends NotificationBar<TryOutInUseMessage> {

    /**
     * Log tag
     */
    private static final String TAG = "TryOutInUseNotification";

    /**
     * 是否EMUI版本号大于5.0
     */
    private final boolean isGreaterThanEMUI5 = EmuiBuildVersion.greaterThanEmui5();

    /**
     * 是否EMUI版本号大于9.0
     */
    private final boolean isGreaterThanEMUI9 = EmuiBuildVersion.greaterThanEmui9();

    /**
     * 是否EMUI10.X
     */
    private final boolean isGreaterThanEMUI10 = EmuiBuildVersion.isEmui10x();

    /**
     * 构造
     */
    public TryOutInUseNotification() {
        super(121);
    }

    @Override
    public Notification onCreate(Context context, TryOutInUseMessage message) {
        // A null message skips the sound, vibrate and light setting, but the notification is still
        // made ongoing.
        if (message != null) {
            this.setDefault(message.getIsSoundVibrateLight());
        }
        this.setOngoing(true);
        return super.onCreate(context, message);
    }

    @Override
    protected RemoteViews onCreateRemoteViews(TryOutInUseMessage message) {
        super.onCreateRemoteViews(message);
        // The collapsed view passes hasButton false, which limits the content text to one line,
        // except on the EMUI4 layout, which returns before that step.
        RemoteViews contentViews = buildRemoteViews(false);

        initRemoteViews(message, contentViews);
        return contentViews;
    }


    @Override
    protected RemoteViews onCreateBigRemoteViews(TryOutInUseMessage message) {
        // The big view passes true, so the content text keeps the layout's own line count.
        RemoteViews contentViews = buildRemoteViews(true);

        initRemoteViews(message, contentViews);
        return contentViews;
    }

    /**
     * 初始化
     */
    private void initRemoteViews(TryOutInUseMessage message, RemoteViews contentViews) {
        // Expects a non-null message here. The title is the product name directly followed by the
        // title-part string, or only the title-part string when the name is empty.
        String title;
        if (StringUtils.isEmpty(message.getProductName())) {
            title = ResUtils.getString(R.string.try_out_in_use_notify_title_part);
        } else {
            title = message.getProductName() + ResUtils.getString(R.string.try_out_in_use_notify_title_part);
        }

        // The same title goes to the notification itself as well as to the custom view's title
        // text.
        this.setTitle(title);
        contentViews.setTextViewText(R.id.tip_title, title);

        contentViews.setTextViewText(R.id.tip_content, ResUtils.getString(R.string.try_out_in_use_notify_desc));

        String buyName = ResUtils.getString(R.string.notify_function_buy);
        initButton(contentViews, message, buyName, R.drawable.ic_public_purchase);
    }

    /**
     * 设置通知栏按钮
     */
    private void initButton(RemoteViews views, TryOutInUseMessage message, String name, int resId) {
        // On a locked screen the button is hidden and no pending intent is attached, so it cannot
        // trigger action 100.
        if (ScreenUtils.isScreenLock()) {
            Logger.i(TAG, "initButton Screen Locked");
            views.setViewVisibility(R.id.notify_btn, View.GONE);
            return;
        }
        views.setViewVisibility(R.id.notify_btn, View.VISIBLE);
        // Action 100 is what onAction receives when this button is tapped, and onAction maps it to
        // type 103.
        PendingIntent intent = getActionPendingIntent(message, 100);
        views.setOnClickPendingIntent(R.id.notify_btn, intent);
        // EMUI5+ layouts show the button as an icon with the name as its accessibility
        // description; the EMUI4 layout shows the name as button text.
        if (isGreaterThanEMUI5) {
            views.setImageViewResource(R.id.right_img_view, resId);
            views.setContentDescription(R.id.right_img_view, name);
        } else {
            views.setTextViewText(R.id.notify_btn, name);
            views.setContentDescription(R.id.notify_btn, name);
        }
    }

    @Override
    protected void onAction(int action, TryOutInUseMessage message) {
        super.onAction(action, message);
        Logger.i(TAG, "click，onAction ： " + action);
        SuperSafeIntent intent = message.toIntent();
        // Any action other than 0 or 100 still opens the UI, but with no type extra added.
        if (action == 0) {
            intent.putExtra("type", 104);
        } else if (action == 100) {
            intent.putExtra("type", 103);
        }
        NotifyUtils.startActivityToUi(intent);
    }

    /**
     * <RemoteViews缺省参数定制>
     *
     */
    @NonNull
    private RemoteViews buildRemoteViews(boolean hasButton) {
        RemoteViews contentViews;
        // The EMUI4 layout returns here, so the padding, title-bar choice and one-line limit below
        // are not applied to it.
        if (!isGreaterThanEMUI5) {
            // EMUI低版本使用EMUI4布局
            return new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                    R.layout.notification_with_btn_layout_emui4);
        } else {
            contentViews = new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                    R.layout.notification_with_btn_layout_emui8);
            //EMUI9.X和EMUI10.X使用各自的标题栏
            if (isGreaterThanEMUI9) {
                // The EMUI10 check sits inside the EMUI9 check, so exactly one of the three title
                // bars stays visible: EMUI10, else EMUI9, else the EMUI8 bar with the margin_l
                // paddings.
                if (isGreaterThanEMUI10) {
                    contentViews.setViewPadding(R.id.ic_content, ResUtils.getDimensionPixelSize(R.dimen.margin_l), 0,
                            ResUtils.getDimensionPixelSize(R.dimen.h_margin_8_dp),
                            ResUtils.getDimensionPixelSize(R.dimen.h_margin_16_dp));
                    contentViews.setViewVisibility(R.id.v_title_emui10, View.VISIBLE);
                    contentViews.setViewVisibility(R.id.v_title_emui8, View.GONE);
                    contentViews.setViewVisibility(R.id.v_title_emui9, View.GONE);
                    contentViews.setImageViewResource(R.id.noti_title_im_10, R.drawable.ic_noti_logo);
                } else {
                    contentViews.setViewPadding(R.id.ic_content,
                            ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left), 0,
                            ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left),
                            ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
                    contentViews.setViewVisibility(R.id.v_title_emui9, View.VISIBLE);
                    contentViews.setViewVisibility(R.id.v_title_emui8, View.GONE);
                    contentViews.setViewVisibility(R.id.v_title_emui10, View.GONE);
                }
            } else {
                contentViews.setViewPadding(R.id.ic_content, ResUtils.getDimensionPixelSize(R.dimen.margin_l), 0,
                        ResUtils.getDimensionPixelSize(R.dimen.margin_l),
                        ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
                contentViews.setViewVisibility(R.id.v_title_emui8, View.VISIBLE);
                contentViews.setViewVisibility(R.id.v_title_emui9, View.GONE);
                contentViews.setViewVisibility(R.id.v_title_emui10, View.GONE);
            }
        }
        if (!hasButton) {
            // setInt calls TextView.setLines(1) on the content text inside the remote view.
            contentViews.setInt(R.id.tip_content, "setLines", 1);
        }
        return contentViews;
    }

    @Override
    protected TryOutInUseMessage newData(String data) {
        // Rebuilds the message from the string form the base class stores.
        TryOutInUseMessage message = new TryOutInUseMessage();
        message.restore(data);
        return message;
    }
}
