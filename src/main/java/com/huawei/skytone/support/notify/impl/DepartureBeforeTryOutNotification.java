/*
 * Builds a pinned status-bar notification that recommends a trial product before departure, and
 * routes its clicks. onCreate stores the message and sets flags, then hands off to
 * NotificationBar. The base class asks for a compact and an expanded view, and both come from
 * createRemoteView. That method picks a layout by EMUI version in buildRemoteViews, then fills the
 * text and the button. A click on the body (type 0) opens order confirmation with the routed
 * TravelConfig. A click on the button (type 100, the request code given to its pending intent)
 * goes to NotifyService.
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
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.ui.NotifyService;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.model.TravelConfig;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

public class DepartureBeforeTryOutNotification extends NotificationBar<DepartureBeforeDialogMessage> {

    private static final String TAG = "DepartureBeforeTryOutNotification";
    private static final int CLICK_CANCEL = 1;

    /**
     * Holds the last non-null message passed to onCreate; a null message leaves the previous value
     * in place.
     */
    public DepartureBeforeDialogMessage message;
    /**
     * The three version flags are read once per instance and decide both the layout branch in
     * buildRemoteViews and the button style in initButton.
     */
    private final boolean isGreaterThanEMUI5 = EmuiBuildVersion.greaterThanEmui5();
    private final boolean isGreaterThanEMUI9 = EmuiBuildVersion.greaterThanEmui9();

    /**
     * Holds the result of isEmui10x, and is only checked when isGreaterThanEMUI9 is also true.
     */
    private final boolean isGreaterThanEMUI10 = EmuiBuildVersion.isEmui10x() ;

    public DepartureBeforeTryOutNotification() {
        super(120);
    }

    @Override
    public Notification onCreate(Context context, DepartureBeforeDialogMessage message) {

        if (message == null) {
            Logger.e(TAG, "onCreate message is null");
        }
        if (message != null) {
            this.message = message;
            // The sound/vibrate/light setting comes from the message and is applied before
            // super.onCreate, which returns the Notification. A null message is only logged, so
            // the base class is still called with null and this notification's sound, vibrate and
            // light setting is left unchanged.
            setDefault(message.getIsSoundVibrateLight());
        }
        // 设置后为不可滑动删除，即固定在通知栏上
        setOngoing(true);
        Notification notification = super.onCreate(context, message);
        return notification;
    }

    @Override
    protected RemoteViews onCreateRemoteViews(DepartureBeforeDialogMessage message) {
        return createRemoteView(message, false);
    }

    @Override
    protected RemoteViews onCreateBigRemoteViews(DepartureBeforeDialogMessage message) {
        return createRemoteView(message, true);
    }

    private RemoteViews createRemoteView(DepartureBeforeDialogMessage message, boolean isBigNotification) {
        Logger.i(TAG, "createRemoteView");
        if (message == null) {
            Logger.w(TAG, "message is null !");
            return null;
        }
        // Returns null for a null message; otherwise both views share one layout and differ only
        // in how many lines tip_content may show.
        RemoteViews remoteViews;
        remoteViews = buildRemoteViews();
        if (!isBigNotification) {
            // The compact view limits the content text to one line, while the expanded view keeps
            // the line count set by the layout.
            remoteViews.setInt(R.id.tip_content, "setLines", 1);
        }
        initNoAvailableServiceRemoteViews(remoteViews, message);
        return remoteViews;
    }

    /**
     * 根据EMUI版本创建不同的RemoteViews
     * @return RemoteView
     */
    @NonNull
    private RemoteViews buildRemoteViews() {
        // Below EMUI 5 the emui4 layout is used and left as is. From EMUI 5 on, the shared layout
        // gets padding on ic_content and shows exactly one of three title views (emui8, emui9,
        // emui10) while hiding the other two. For example, on a device where greaterThanEmui9 and
        // isEmui10x are both true, v_title_emui10 is shown with the logo image and margin_l /
        // h_margin_8_dp / h_margin_16_dp padding.
        RemoteViews remoteViews;
        if (!isGreaterThanEMUI5) {
            Logger.d(TAG, "DepartureBeforeTryOutNotification, emui version is lower than 5");
            remoteViews = new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                    R.layout.recommend_notification_emui4_layout);
        } else {
            remoteViews = new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                    R.layout.recommend_notification_layout);
            if (isGreaterThanEMUI9) {
                if(isGreaterThanEMUI10){
                    Logger.d(TAG, "DepartureBeforeTryOutNotification, emui version greater than 10");
                    remoteViews.setViewPadding(R.id.ic_content, ResUtils.getDimensionPixelSize(R.dimen.margin_l), 0,
                            ResUtils.getDimensionPixelSize(R.dimen.h_margin_8_dp), ResUtils.getDimensionPixelSize(R.dimen.h_margin_16_dp));
                    remoteViews.setViewVisibility(R.id.v_title_emui10, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.v_title_emui8, View.GONE);
                    remoteViews.setViewVisibility(R.id.v_title_emui9, View.GONE);
                    remoteViews.setImageViewResource(R.id.noti_title_im_10, R.drawable.ic_noti_logo);
                } else{
                    Logger.d(TAG, "DepartureBeforeTryOutNotification, emui version is between 9 and 10");
                    remoteViews.setViewPadding(R.id.ic_content,
                            ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left), 0,
                            ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left),
                            ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
                    remoteViews.setViewVisibility(R.id.v_title_emui9, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.v_title_emui8, View.GONE);
                    remoteViews.setViewVisibility(R.id.v_title_emui10, View.GONE);
                }
            } else {
                Logger.d(TAG, "DepartureBeforeTryOutNotification, emui version is between 5 and 8");
                remoteViews.setViewPadding(R.id.ic_content, ResUtils.getDimensionPixelSize(R.dimen.margin_l), 0,
                        ResUtils.getDimensionPixelSize(R.dimen.margin_l),
                        ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
                remoteViews.setViewVisibility(R.id.v_title_emui8, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.v_title_emui9, View.GONE);
                remoteViews.setViewVisibility(R.id.v_title_emui10, View.GONE);
            }
        }
        return remoteViews;
    }

    private void initNoAvailableServiceRemoteViews(RemoteViews remoteViews, DepartureBeforeDialogMessage message) {
        // The same string goes into the tip_title view and, through setTitle, into the
        // notification's own title, so both always match. A product with a non-empty name, say
        // "X", gives notify_tryout_recommend_tip_title formatted with "X". An empty or null name,
        // or a missing product, gives the default title.
        String title = "";
        RecommendProduct recommendProduct = message.getRecommendProduct();
        if (recommendProduct != null) {
            String tipTitle = recommendProduct.getProductName();
            if (StringUtils.isEmpty(tipTitle)) {
                remoteViews.setTextViewText(R.id.tip_title, ResUtils.getString(R.string.notify_tryout_recommend_tip_default_title));
                title = ResUtils.getString(R.string.notify_tryout_recommend_tip_default_title);
            } else {
                remoteViews.setTextViewText(R.id.tip_title, ResUtils.getString(R.string.notify_tryout_recommend_tip_title, tipTitle));
                title = ResUtils.getString(R.string.notify_tryout_recommend_tip_title, tipTitle);
            }
        } else {
            title = ResUtils.getString(R.string.notify_tryout_recommend_tip_default_title);
            remoteViews.setTextViewText(R.id.tip_title, ResUtils.getString(R.string.notify_tryout_recommend_tip_default_title));
        }

        setTitle(title);

        // The content text is a format string filled with the message's destination country.
        remoteViews.setTextViewText(R.id.tip_content, ResUtils.getString(R.string.notify_tryout_recommend_tip_content, message.getDestCountry()));
        initButton(remoteViews, message, ResUtils.getString(R.string.notify_tryout_recommend_button), R.drawable.ic_public_close_2);
    }

    private void initButton(RemoteViews remoteViews, DepartureBeforeDialogMessage message,
                            String text, int icon_res) {
        Logger.i(TAG, "initButton action");
        // The lock state is read only when the views are built, so the button stays hidden or
        // shown until the views are rebuilt. While locked, the button is hidden and gets no
        // pending intent.
        if (ScreenUtils.isScreenLock()) {
            Logger.i(TAG, "initButton Screen Locked");
            remoteViews.setViewVisibility(R.id.notify_btn, View.GONE);
            return;
        }
        remoteViews.setViewVisibility(R.id.notify_btn, View.VISIBLE);
        // Request code 100 is the value onAction treats as a button click.
        remoteViews.setOnClickPendingIntent(R.id.notify_btn, getActionPendingIntent(message, 100));
        // From EMUI 5 on, the button is an icon, and the text is set only as its accessibility
        // description. Below EMUI 5 the button shows the text itself.
        if (isGreaterThanEMUI5) {
            remoteViews.setImageViewResource(R.id.right_img_view, icon_res);
            remoteViews.setContentDescription(R.id.right_img_view, text);
        } else {
            remoteViews.setTextViewText(R.id.notify_btn, text);
            remoteViews.setContentDescription(R.id.notify_btn, text);
        }
    }

    @Override
    protected void onAction(int clickType, DepartureBeforeDialogMessage message) {
        // The base handling runs first for every click type. An unknown type is only logged.
        super.onAction(clickType, message);
        if (clickType == 0) {
            Logger.i(TAG, "onAction content");
            // The config is fetched from the service router at click time, so the order intent
            // uses the current TravelConfig.
            TravelConfig config = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(TravelConfig.class);
            NotifyUtils.startActivityToUi(message.getIntentForOrderConfirm(config));
        } else if (clickType == 100) {
            Logger.i(TAG, "onAction close");
            Hive.INST.route(NotifyService.class).tryoutNotificationButtonClick(message);
        } else {
            Logger.e(TAG, "error click");
        }
    }

    @Override
    protected DepartureBeforeDialogMessage newData(String data) {
        // Rebuilds a message from its string form by restoring it into a fresh instance.
        DepartureBeforeDialogMessage message = new DepartureBeforeDialogMessage();
        message.restore(data);
        return message;
    }
}
