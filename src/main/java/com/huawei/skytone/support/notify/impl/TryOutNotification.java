/*
 * Builds the ongoing notification for a trial package, either while it is starting or once it is
 * in use, picking a RemoteViews layout by EMUI version. The normal and big views both go through
 * createRemoteView, which uses the start variant when the message's notify type is 1 and the
 * in-use variant for any other value. Only the in-use variant can show a buy button, whose pending
 * intent carries action 100. onAction sets an intent type on the message: 85 for the start
 * variant, and for the in-use variant 87 for the button or a tap on a locked screen, 88 otherwise.
 * The in-use clicks are also recorded through the analytics proxy before the UI is opened.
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
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.analytic.SmartAnalyticModeProxy;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.message.TryOutStartUsingMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

/**
 * <试用包办理通知栏>
 *
 */
public class TryOutNotification extends NotificationBar<TryOutStartUsingMessage> {

    /**
     * LOG TAG
     */
    private static final String TAG = "TryOutNotification";

    /**
     * 取消
     */
    private static final int CLICK_CANCEL = 0;

    /**
     * 购买
     */
    private static final int CLICK_BUY = 1;

    /**
     * 试用包
     */
    private static final int IS_TRY_OUT = 1;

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
    public TryOutNotification() {
        super(122);
    }

    @Override
    public Notification onCreate(Context context, TryOutStartUsingMessage message) {
        // A null message skips the sound, vibrate and light setting; the ongoing flag is set
        // either way.
        if (message != null) {
            this.setDefault(message.getIsSoundVibrateLight());
        }
        // 不可擦除
        this.setOngoing(true);
        return super.onCreate(context, message);
    }

    @Override
    protected RemoteViews onCreateRemoteViews(TryOutStartUsingMessage message) {
        return createRemoteView(message, false);
    }

    @Override
    protected RemoteViews onCreateBigRemoteViews(TryOutStartUsingMessage message) {
        return createRemoteView(message, true);
    }

    /**
     * <创建通知内容>
     *
     */
    private RemoteViews createRemoteView(TryOutStartUsingMessage message, boolean hasButton) {
        Logger.i(TAG, "createRemoteView");
        // A null message yields null views and nothing is logged beyond this warning.
        if (message == null) {
            Logger.w(TAG, "message is null !");
            return null;
        }
        // 显示通知内容
        RemoteViews contentViews = buildRemoteViews();
        // The one-line limit is applied after building, so unlike the EMUI4 early return elsewhere
        // it also reaches the EMUI4 layout here; the big view (hasButton true) keeps the layout's
        // line count.
        if (!hasButton) {
            contentViews.setInt(R.id.tip_content, "setLines", 1);
        }
        // Notify type 1 selects the starting text with no button; every other value selects the
        // in-use text with a buy button.
        if (1 == message.getNotifyType()) {
            Logger.d(TAG, "createRemoteView START_USING");
            initStartViews(message, contentViews);
        } else {
            Logger.d(TAG, "createRemoteView START_SUCCESS");
            initUsingViews(message, contentViews);
        }
        return contentViews;
    }

    /**
     * <RemoteViews缺省参数定制>
     *
     */
    @NonNull
    private RemoteViews buildRemoteViews() {
        RemoteViews contentViews;
        // EMUI4 gets its own layout with no padding or title-bar changes; newer versions share one
        // layout and differ only in padding and which title bar is visible.
        if (!isGreaterThanEMUI5) {
            // EMUI低版本使用EMUI4布局
            contentViews = new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                    R.layout.recommend_notification_emui4_layout);
        } else {
            contentViews = new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                    R.layout.try_out_start_notification_layout);
            //EMUI9.X和EMUI10.X使用各自的标题栏
            if (isGreaterThanEMUI9) {
                // Nested test: EMUI10 takes its own padding and logo, else EMUI9 its own bar, else
                // the EMUI8 bar, so exactly one title bar remains visible.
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
        return contentViews;
    }

    /**
     * <初始化>
     *
     */
    private void initStartViews(TryOutStartUsingMessage message, RemoteViews contentViews) {
        // A null product and a product with an empty name both fall back to the default starting
        // title; otherwise the name is formatted into the title string.
        RecommendProduct recommendProduct = message.getRecommendProduct();

        String title;
        if (recommendProduct != null) {
            String productName = recommendProduct.getProductName();

            if (StringUtils.isEmpty(productName)) {
                contentViews.setTextViewText(R.id.tip_title, ResUtils.getString(R.string.try_out_free_use_default));
                title = ResUtils.getString(R.string.try_out_free_use_default);
            } else {
                contentViews.setTextViewText(R.id.tip_title, ResUtils.getString(R.string.try_out_free_use,
                        productName));
                title = ResUtils.getString(R.string.try_out_free_use, productName);
            }
        } else {
            contentViews.setTextViewText(R.id.tip_title, ResUtils.getString(R.string.try_out_free_use_default));
            title = ResUtils.getString(R.string.try_out_free_use_default);
        }

        // The same title is set on the notification itself as well as on the custom view.
        this.setTitle(title);

        contentViews.setTextViewText(R.id.tip_content, ResUtils.getString(R.string.try_out_is_starting));

        // 隐藏按钮
        contentViews.setViewVisibility(R.id.notify_btn, View.GONE);
    }

    /**
     * <初始化>
     *
     */
    private void initUsingViews(TryOutStartUsingMessage message, RemoteViews contentViews) {
        // Same title fallback as the starting variant, but with the in-use strings.
        RecommendProduct recommendProduct = message.getRecommendProduct();
        String title;
        if (recommendProduct != null) {
            String productName = recommendProduct.getProductName();

            if (StringUtils.isEmpty(productName)) {
                contentViews.setTextViewText(R.id.tip_title, ResUtils.getString(R.string.try_out_free_in_use_default));
                title = ResUtils.getString(R.string.try_out_free_in_use_default);
            } else {
                contentViews.setTextViewText(R.id.tip_title, ResUtils.getString(R.string.try_out_free_in_use,
                        productName));
                title = ResUtils.getString(R.string.try_out_free_in_use, productName);
            }
        } else {
            contentViews.setTextViewText(R.id.tip_title, ResUtils.getString(R.string.try_out_free_in_use_default));
            title = ResUtils.getString(R.string.try_out_free_in_use_default);
        }

        this.setTitle(title);

        contentViews.setTextViewText(R.id.tip_content, ResUtils.getString(R.string.try_out_free_in_use_second_title));

        String buyName = ResUtils.getString(R.string.notify_function_buy);
        // The in-use variant is the only one that goes through initButton.
        initButton(contentViews, message, buyName, R.drawable.ic_public_purchase);
    }

    /**
     * <设置通知栏按钮>
     *
     */
    private void initButton(RemoteViews views, TryOutStartUsingMessage message, String name, int resId) {

        // The lock state is read when the views are built; a locked screen hides the button and
        // attaches no intent.
        if (ScreenUtils.isScreenLock()) {
            views.setViewVisibility(R.id.notify_btn, View.GONE);
            Logger.d(TAG, "initButton isScreenLock");
            return;
        }

        views.setViewVisibility(R.id.notify_btn, View.VISIBLE);
        // Action 100 marks a tap on this button; onAction treats it as the buy path with type 87.
        PendingIntent intent = getActionPendingIntent(message, 100);
        views.setOnClickPendingIntent(R.id.notify_btn, intent);

        // EMUI5+ layouts use an icon with the name as its accessibility description; the EMUI4
        // layout shows the name as text.
        if (isGreaterThanEMUI5) {
            views.setImageViewResource(R.id.right_img_view, resId);
            views.setContentDescription(R.id.right_img_view, name);
        } else {
            views.setTextViewText(R.id.notify_btn, name);
            views.setContentDescription(R.id.notify_btn, name);
        }
    }

    @Override
    protected void onAction(int action, TryOutStartUsingMessage message) {
        super.onAction(action, message);

        // The starting variant always opens the UI with type 85, records no analytics and returns,
        // whatever the action.
        if (1 == message.getNotifyType()) {
            message.setType(85);
            NotifyUtils.startActivityToUi(message.toIntent());
            return;
        }

        //立即办理按钮点击
        if (action == 100 || (action == 0
                && ScreenUtils.isScreenLock())) {
            message.setType(87);
            // Both paths set the need-start flag to the trial value 1 and record the click with 1
            // before opening the UI.
            message.setNeedStart(IS_TRY_OUT);
            SmartAnalyticModeProxy.recordTryOutNoti(message, 1, false);
            NotifyUtils.startActivityToUi(message.toIntent());
        } else {//点击列表其他区域
            message.setType(88);
            message.setNeedStart(IS_TRY_OUT);
            SmartAnalyticModeProxy.recordTryOutNoti(message, 1, false);
            NotifyUtils.startActivityToUi(message.toIntent());
        }
        // The start variant returned earlier, so the notify-type test always holds here; action 1
        // is therefore recorded twice, with 1 in the branch above and again with 0 here.
        if (1 != message.getNotifyType() && action
                == 1) {
            SmartAnalyticModeProxy.recordTryOutNoti(message, 0, false);
        }
    }

    @Override
    protected TryOutStartUsingMessage newData(String data) {
        // Rebuilds the message from the string form the base class stores.
        TryOutStartUsingMessage message = new TryOutStartUsingMessage();
        message.restore(data);
        return message;
    }

}
