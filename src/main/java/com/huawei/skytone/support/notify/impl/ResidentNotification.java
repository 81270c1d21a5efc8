/*
 * Builds the ongoing status notification, choosing a collapsed and an expanded RemoteViews layout
 * from the message's view status, and handles taps on it. createRemoteView runs once for each
 * layout. buildRemoteViews picks the layout and title row by EMUI level, and one init method per
 * ViewStatus fills the title and the tip or order area. setDividerVisibility and
 * showExceptionServiceLayout then lay divider, weak-network, unstable-network and out-of-service
 * content over that. Three EMUI flags, read once per instance, steer layout, padding, icon and
 * button choices, and onAction turns action types 0 and 100 into UI intents carrying a type extra.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.skytone.framework.utils.SpanUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.model.network.NetWorkQuality;
import com.huawei.skytone.support.data.model.network.OperatorNetworkQuality;
import com.huawei.skytone.support.notify.message.ResidentMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

/**
 * 常驻通知创建类
 */
public class ResidentNotification extends NotificationBar<ResidentMessage> {

    private static final String TAG = "ResidentNotification";

    /**
     * Read once when the instance is built. False selects the emui4 layout, which uses a divider
     * view and a text button instead of the second-title row and image button.
     */
    private final boolean isGreaterThanEMUI5 = EmuiBuildVersion.greaterThanEmui5();
    private final boolean isGreaterThanEMUI9 = EmuiBuildVersion.greaterThanEmui9();
    private final boolean isGreaterThanEMUI10 = EmuiBuildVersion.isEmui10x();

    public ResidentNotification() {
        super(107);
    }

    /**
     * 创建常驻通知
     *
     * @param context Context
     * @param message Message
     * @return Notification
     */
    @Override
    public Notification onCreate(Context context, ResidentMessage message) {
        Logger.i(TAG, "onCreate");
        // 设置通知常住
        setOngoing(true);
        // Sound, vibration and light follow the message. Unlike createRemoteView, this method
        // dereferences message without a null check, so callers must pass a non-null one.
        setDefault(message.isSoundVibrateLight());
        return super.onCreate(context, message);
    }

    /**
     * 构建折叠状态下的远程布局
     *
     * @param message ResidentMessage
     * @return RemoteViews
     */
    @Override
    protected RemoteViews onCreateRemoteViews(ResidentMessage message) {
        return createRemoteView(message, false);
    }

    /**
     * 构建展开状态下的远程布局
     *
     * @param message ResidentMessage
     * @return RemoteViews
     */
    @Override
    protected RemoteViews onCreateBigRemoteViews(ResidentMessage message) {
        return createRemoteView(message, true);
    }

    /**
     * Shared by the collapsed and expanded builds, so it runs once per layout and returns null for
     * a null message. Order matters: the status case sets the base texts and visibilities, and the
     * later calls here override them, because RemoteViews applies its recorded actions in call
     * order.
     */
    private RemoteViews createRemoteView(ResidentMessage message, boolean isBig) {
        Logger.i(TAG, "createRemoteView");
        if (message == null) {
            Logger.w(TAG, "message is null !");
            return null;
        }
        Logger.d(TAG, "createRemoteView: message" + message.store());
        RemoteViews remoteViews = buildRemoteViews();
        // 处理折叠状态
        if (!isBig) {
            // The collapsed view clamps tip_content to one line through the TextView setLines
            // method; the expanded view keeps the layout's own line setting.
            remoteViews.setInt(R.id.tip_content, "setLines", 1);
        }
        // Each status sets the title and fills the tip area. A status with no case keeps the
        // layout defaults, but still gets the divider and exception handling below.
        switch (message.getViewStatus()) {
            case NORMAL_USING:
                setTitle(ResUtils.getString(R.string.resident_notification_using_title));
                initNormalRemoteViews(remoteViews, message);
                break;
            case LIMIT_USING:
                setTitle(ResUtils.getString(R.string.resident_notification_using_title));
                initLimitRemoteViews(remoteViews, message);
                break;
            case NORMAL_RENEWAL_THRESHOLD:
                setTitle(ResUtils.getString(R.string.resident_notification_using_title));
                initThresholdRemoteViews(remoteViews, message);
                break;
            case PRELOAD_USING:
                setTitle(ResUtils.getString(R.string.notify_no_network_purchase_special_channel));
                initPreloadRemoteViews(remoteViews, message);
                break;
            case EXPERIENCE_EXIST_AVAILABLE_SERVICE:
                setTitle(ResUtils.getString(R.string.notify_common_trail_coupon_title));
                initAvailableServiceRemoteViews(remoteViews, message);
                break;
            case EXPERIENCE_NO_EXIST_AVAILABLE_SERVICE:
                setTitle(ResUtils.getString(R.string.notify_common_trail_coupon_title));
                initNoAvailableServiceRemoteViews(remoteViews, message);
                break;
            case SWITCH_OFF_ROAMING:
                setTitle(ResUtils.getString(R.string.resident_notify_roam_title));
                initRoamRemoteViews(remoteViews);
                break;
            default:
        }

        setDividerVisibility(message, remoteViews);

        // Runs last, so weak-network and out-of-service content replaces what the status case put
        // into tip_title, tip_content, the button and the title.
        showExceptionServiceLayout(remoteViews, message, message.getViewStatus());
        return remoteViews;
    }

    @NonNull
    private RemoteViews buildRemoteViews() {
        RemoteViews remoteViews;
        if (!isGreaterThanEMUI5) {
            remoteViews = new RemoteViews(
                    ContextUtils.getApplicationContext().getPackageName(), R.layout.resident_notification_emui4_layout);
            return remoteViews;
        }
        remoteViews = new RemoteViews(
                ContextUtils.getApplicationContext().getPackageName(), R.layout.resident_notification_layout);

        if (isGreaterThanEMUI10) {
            remoteViews.setViewPadding(R.id.ic_content,
                    ResUtils.getDimensionPixelSize(R.dimen.h_margin_16_dp),
                    0,
                    ResUtils.getDimensionPixelSize(R.dimen.h_margin_8_dp),
                    ResUtils.getDimensionPixelSize(R.dimen.h_margin_16_dp));
            Logger.i(TAG, "buildRemoteViews set title type imageview 10");
            // Starts with the logo; setTipsImage and handleUnStableNet may later swap this same
            // view to the tips icon.
            remoteViews.setImageViewResource(R.id.noti_title_im_10, R.drawable.ic_noti_logo);
            remoteViews.setViewVisibility(R.id.v_title_emui10, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.v_title_emui9, View.GONE);
            remoteViews.setViewVisibility(R.id.v_title_emui8, View.GONE);
            return remoteViews;
        }
        if (isGreaterThanEMUI9) {
            remoteViews.setViewPadding(R.id.ic_content,
                    ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left),
                    0,
                    ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left),
                    ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
            remoteViews.setViewVisibility(R.id.v_title_emui9, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.v_title_emui8, View.GONE);
            remoteViews.setViewVisibility(R.id.v_title_emui10, View.GONE);
            return remoteViews;
        }
        remoteViews.setViewPadding(R.id.ic_content,
                ResUtils.getDimensionPixelSize(R.dimen.margin_l),
                0,
                ResUtils.getDimensionPixelSize(R.dimen.margin_l),
                ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
        remoteViews.setViewVisibility(R.id.v_title_emui8, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.v_title_emui9, View.GONE);
        remoteViews.setViewVisibility(R.id.v_title_emui10, View.GONE);
        return remoteViews;
    }

    /**
     * Hides the second-title row (or the divider on the emui4 layout) only when both product name
     * and order index are empty; if either has text, the row is shown. Example: an empty product
     * name with order index "2" keeps it visible.
     */
    private void setDividerVisibility(ResidentMessage message, RemoteViews remoteViews) {
        if (TextUtils.isEmpty(message.getProductName()) && TextUtils.isEmpty(message.getOrderIndex())) {
            if (isGreaterThanEMUI5) {
                remoteViews.setViewVisibility(R.id.hint_second_title, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.divider, View.GONE);
            }
        } else {
            if (isGreaterThanEMUI5) {
                remoteViews.setViewVisibility(R.id.hint_second_title, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.divider, View.VISIBLE);
            }
        }
    }

    /**
     * tips view 异常显示
     *
     * @param remoteViews 布局Id
     * @param message ResidentMessage
     * @param viewStatus ViewStatus
     */
    private void showExceptionServiceLayout(RemoteViews remoteViews, ResidentMessage message,
        ResidentMessage.ViewStatus viewStatus) {
        // Weak network takes precedence and needs non-empty weak content. Weak types 3 and 1 each
        // show a fixed tip title and the weak content, and hide the button. Any other weak type
        // changes the view only for NORMAL_USING, through handleUnStableNet. Out of service is
        // checked only when the weak-network test fails; it hides the product row and puts the
        // out-of-service tip in both content and title, leaving tip_title as the status case set
        // it.
        Logger.i(TAG, "showExceptionServiceLayout isWeakNet " + message.isWeakNet());
        if (message.isWeakNet() && !StringUtils.isEmpty(message.getWeakNetContent())) {
            if (message.getWeakNetType() == 3) {
                showOrHideTipLayout(remoteViews, true);
                setTipsImage(remoteViews);
                remoteViews.setViewVisibility(R.id.tip_title, View.VISIBLE);
                remoteViews.setTextViewText(R.id.tip_title, ResUtils.getString(R.string.vsim_noservice_tips_update));
                setWeakContent(remoteViews, message);
                remoteViews.setViewVisibility(R.id.notify_btn, View.GONE);
            } else if (message.getWeakNetType() == 1) {
                showOrHideTipLayout(remoteViews, true);
                setTipsImage(remoteViews);
                remoteViews.setViewVisibility(R.id.tip_title, View.VISIBLE);
                remoteViews.setTextViewText(R.id.tip_title, ResUtils.getString(R.string.notify_produt_fakewifi));
                setWeakContent(remoteViews, message);
                remoteViews.setViewVisibility(R.id.notify_btn, View.GONE);
            } else if (viewStatus == ResidentMessage.ViewStatus.NORMAL_USING) {
                // The tip layout is shown before handleUnStableNet, which may return early; in
                // that case the NORMAL_USING texts stay.
                showOrHideTipLayout(remoteViews, true);
                handleUnStableNet(remoteViews, message);
            }
        } else if (message.isOutOfService()) {
            //  无服务状态
            setTipsImage(remoteViews);
            remoteViews.setViewVisibility(R.id.net_type_and_product_layout, View.GONE);
            remoteViews.setViewVisibility(R.id.tip_content, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tip_content, ResUtils.getString(R.string.notify_out_of_service_tip));
            //  展开时，标题也放无服务提示
            setTitle(ResUtils.getString(R.string.notify_out_of_service_tip));
        }
    }

    // 弱网、不稳定网络场景下显示提示内容
    private void setWeakContent(RemoteViews remoteViews, ResidentMessage message) {
        // Also uses the weak content as the notification title, replacing the title chosen in the
        // status switch.
        remoteViews.setViewVisibility(R.id.net_type_and_product_layout, View.GONE);
        remoteViews.setViewVisibility(R.id.tip_content, View.VISIBLE);
        remoteViews.setTextViewText(R.id.tip_content, message.getWeakNetContent());
        //  展开时，标题也放提示内容
        setTitle(message.getWeakNetContent());
    }

    // EMUI10及以上版本，显示提示图标
    private void setTipsImage(RemoteViews remoteViews) {
        if (isGreaterThanEMUI10) {
            Logger.i(TAG, "set tipstile imageview 10");
            remoteViews.setImageViewResource(R.id.noti_title_im_10, R.drawable.ic_noti_title_tips);
        }
    }

    /**
     * 不稳定网络提示
     *
     * @param remoteViews 布局Id
     * @param message ResidentMessage
     */
    private void handleUnStableNet(RemoteViews remoteViews, ResidentMessage message) {
        // Reached only for NORMAL_USING with a weak type other than 1 or 3. It leaves the view
        // unchanged when there is no operator quality, no quality value, or a stable one.
        // Otherwise the title becomes the operator text, a space and the quality label, in the
        // error color. For example, operator "A", mode "4G" and POOR_NETWORK give the formatted
        // operator string plus the unstable label. A repair button is offered, and the weak
        // content fills both content and title.
        OperatorNetworkQuality onQ = message.getOperatorNetworkQuality();
        if (onQ == null) {
            Logger.i(TAG, "handleUnStableNet: OperatorNetworkQuality is empty");
            return;
        }
        NetWorkQuality netWorkQuality = onQ.getNetWorkQuality();
        if (netWorkQuality == null || netWorkQuality.isStable()) {
            return;
        }
        Logger.i(TAG, "handleUnStableNet: netWorkQuality is unstable");
        remoteViews.setViewVisibility(R.id.tip_title, View.VISIBLE);
        String title = getOperatorText(
                onQ.getOperatorName(),
                message.getNetMode())
                + " "
                + ResUtils.getString(R.string.notify_product_network_quailty_title, getNetworkQualityTxt(netWorkQuality,
                message));
        CharSequence charSequence = SpanUtils.getColorCharSequence(title, ResUtils.getColor(R.color.h_colorError));
        // Does the same icon swap as setTipsImage, inline.
        if (isGreaterThanEMUI10) {
            remoteViews.setImageViewResource(R.id.noti_title_im_10, R.drawable.ic_noti_title_tips);
        }
        initButton(remoteViews, message, ResUtils.getString(R.string.notify_function_repair), R.drawable.ic_noti_repair);
        remoteViews.setTextViewText(R.id.tip_title, charSequence);
        setWeakContent(remoteViews, message);
    }

    /**
     * Returns the formatted operator-and-mode string only when both values are non-empty. If
     * either is missing it falls back to the generic default status text, which the normal, limit
     * and unstable-network titles all start with.
     */
    private String getOperatorText(String operator, String netMode) {
        Logger.i(TAG, "getOperatorText");
        if (StringUtils.isEmpty(operator) || StringUtils.isEmpty(netMode)) {
            Logger.w(TAG, "getOperatorText, data is null!");
            return ResUtils.getString(R.string.resident_net_default_status);
        } else {
            return ResUtils.getString(R.string.notify_porduct_using_title_update, operator, netMode);
        }
    }

    /**
     * 体验服务远程布局图
     *
     * @param remoteViews 布局Id
     * @param message ResidentMessage
     */
    private void initNoAvailableServiceRemoteViews(RemoteViews remoteViews, ResidentMessage message) {
        // Shows the buy text with the remaining amount in emui_color_9 and offers a buy button,
        // subject to the screen-lock check in initButton.
        showOrHideTipLayout(remoteViews, true);
        remoteViews.setTextViewText(R.id.tip_title,
                ResUtils.getString(R.string.notify_common_trail_coupon_title));
        CharSequence charSequence = SpanUtils.getColorCharSequence(
                ResUtils.getString(R.string.notify_common_trail_coupon_conent_buy_text_new, message.getLeftStr()),
                ResUtils.getColor(R.color.emui_color_9));
        remoteViews.setTextViewText(R.id.tip_content, charSequence);
        initButton(remoteViews, message, ResUtils.getString(R.string.notify_function_buy), R.drawable.ic_public_purchase);
    }

    /**
     * While the screen is locked, the button is hidden and no click intent is attached. Otherwise
     * the click requests a pending intent for action type 100, which onAction maps to type extras
     * 115, 112 or 113. EMUI 5 and above draw desc's icon with desc as its accessibility label; the
     * emui4 layout shows desc as the button text.
     */
    private void initButton(RemoteViews remoteViews, ResidentMessage message, String desc, int resId) {
        if (ScreenUtils.isScreenLock()) {
            Logger.i(TAG, "initButton Screen Locked");
            remoteViews.setViewVisibility(R.id.notify_btn, View.GONE);
            return;
        }
        remoteViews.setViewVisibility(R.id.notify_btn, View.VISIBLE);
        remoteViews.setOnClickPendingIntent(R.id.notify_btn,
                getActionPendingIntent(message, 100));
        if (isGreaterThanEMUI5) {
            remoteViews.setImageViewResource(R.id.right_img_view, resId);
            // 设置为实现无障碍
            remoteViews.setContentDescription(R.id.right_img_view, desc);
        } else {
            remoteViews.setTextViewText(R.id.notify_btn, desc);
            remoteViews.setContentDescription(R.id.notify_btn, desc);
        }
    }

    /**
     * 体验服务远程布局图
     *
     * @param remoteViews 布局Id
     * @param message ResidentMessage
     */
    private void initAvailableServiceRemoteViews(RemoteViews remoteViews, ResidentMessage message) {
        // Unlike the no-service variant, this sets only the switch tip and does not touch the
        // button.
        showOrHideTipLayout(remoteViews, true);
        remoteViews.setTextViewText(R.id.tip_title,
                ResUtils.getString(R.string.notify_common_trail_coupon_title));
        remoteViews.setTextViewText(R.id.tip_content,
                ResUtils.getString(R.string.notify_common_trail_switch_tip_text, message.getLeftStr()));
    }

    /**
     * 预发货远程布局图
     *
     * @param remoteViews 布局Id
     * @param message ResidentMessage
     */
    private void initPreloadRemoteViews(RemoteViews remoteViews, ResidentMessage message) {
        // Sets fixed texts only: the message is not read and no button is set up.
        showOrHideTipLayout(remoteViews, true);
        remoteViews.setTextViewText(R.id.tip_title,
                ResUtils.getString(R.string.notify_no_network_purchase_special_channel));
        remoteViews.setTextViewText(R.id.tip_content,
                ResUtils.getString(R.string.notify_no_network_purchase_special_channel_desc));
    }

    /**
     * 未开启漫游
     *
     * @param remoteViews 布局Id
     */
    private void initRoamRemoteViews(RemoteViews remoteViews) {
        // The button is hidden; onAction sends a tap in this state to the network settings screen.
        showOrHideTipLayout(remoteViews, true);
        remoteViews.setTextViewText(R.id.tip_title,
                ResUtils.getString(R.string.resident_notify_roam_title));
        remoteViews.setTextViewText(R.id.tip_content,
                ResUtils.getString(R.string.resident_notify_roam_content));
        remoteViews.setViewVisibility(R.id.notify_btn, View.GONE);
    }

    /**
     * 阈值续期远程布局图
     *
     * @param remoteViews 布局Id
     * @param message ResidentMessage
     */
    private void initThresholdRemoteViews(RemoteViews remoteViews, ResidentMessage message) {
        // The only status that shows the remaining-amount and product rows instead of the tip
        // rows. order_indexId keeps its layout text when the order index is empty, and
        // setDividerVisibility later decides whether hint_second_title is shown.
        showOrHideTipLayout(remoteViews, false);
        remoteViews.setTextColor(R.id.notify_title, ResUtils.getColor(R.color.emui_color_9));
        remoteViews.setTextViewText(R.id.notify_title,
                ResUtils.getString(R.string.resident_notify_title_text, message.getLeftStr()));
        remoteViews.setViewVisibility(R.id.hint_first_title, View.GONE);
        remoteViews.setTextViewText(R.id.hint_second_title, message.getProductName());
        if (!StringUtils.isEmpty(message.getOrderIndex())) {
            remoteViews.setTextViewText(R.id.order_indexId, message.getOrderIndex());
        }
        initButton(remoteViews, message, ResUtils.getString(R.string.notify_function_buy), R.drawable.ic_public_purchase);
    }

    /**
     * 限速远程布局图
     *
     * @param remoteViews 布局Id
     * @param message ResidentMessage
     */
    private void initLimitRemoteViews(RemoteViews remoteViews, ResidentMessage message) {
        // Prefers the operator name from the quality data and falls back to the message's own. The
        // title always appends the limit label, not a measured quality, in emui_color_9 rather
        // than the error color.
        showOrHideTipLayout(remoteViews, true);
        String netMode = message.getNetMode(); // net mode strs
        OperatorNetworkQuality onQ = message.getOperatorNetworkQuality();
        String operator = onQ != null ? onQ.getOperatorName() : message.getOperatorName();
        String title = getOperatorText(operator, netMode)
                + " "
                + ResUtils.getString(R.string.notify_product_network_quailty_title, ResUtils.getString(R.string.vsim_network_tips_limit));
        CharSequence charSequence = SpanUtils.getColorCharSequence(title, ResUtils.getColor(R.color.emui_color_9));
        String content = ResUtils.getString(R.string.notify_product_network_limit_content_speed);
        remoteViews.setTextViewText(R.id.tip_title, charSequence);
        remoteViews.setTextViewText(R.id.tip_content, content);
        initButton(remoteViews, message, ResUtils.getString(R.string.notify_function_buy), R.drawable.ic_public_purchase);
    }

    /**
     * 正常远程布局图
     *
     * @param remoteViews 布局Id
     * @param message ResidentMessage
     */
    private void initNormalRemoteViews(RemoteViews remoteViews, ResidentMessage message) {
        // Without quality data the quality text is empty, so the title is only the operator text;
        // with it, the label from getNetworkQualityTxt is appended after a space.
        showOrHideTipLayout(remoteViews, true);
        String netMode = message.getNetMode(); // net mode strs
        OperatorNetworkQuality onQ = message.getOperatorNetworkQuality();
        String operator;
        String title;
        String networkQualityTxt;
        if (onQ != null) {
            operator = onQ.getOperatorName();
            networkQualityTxt = getNetworkQualityTxt(onQ.getNetWorkQuality(), message);
        } else {
            operator = message.getOperatorName();
            networkQualityTxt = "";
        }
        if (StringUtils.isEmpty(networkQualityTxt)) { // 未获取到网络质量
            title = getOperatorText(operator, netMode);
        } else {
            title = getOperatorText(operator, netMode)
                    + " "
                    + ResUtils.getString(R.string.notify_product_network_quailty_title, networkQualityTxt);
        }
        CharSequence charSequence = SpanUtils.getColorCharSequence(title, ResUtils.getColor(R.color.h_emuiColor2));
        // Content is the product name, the optional order index, a full-width comma, the surplus
        // label and the remaining amount. Example: product "P", index "2" and left "3GB" give
        // "P2，", then the surplus label, then "3GB".
        String content = StringUtils.isEmpty(message.getOrderIndex())
                ? message.getProductName() + "，"
                + ResUtils.getString(R.string.notify_surplus_text)
                + message.getLeftStr()
                : message.getProductName() + message.getOrderIndex() + "，"
                + ResUtils.getString(R.string.notify_surplus_text)
                + message.getLeftStr(); // left str
        remoteViews.setTextViewText(R.id.tip_title, charSequence);
        remoteViews.setTextViewText(R.id.tip_content, content);
        remoteViews.setViewVisibility(R.id.notify_btn, View.GONE);
    }

    /**
     * 修改通知内容格式，部分显示布局样式不一样。
     *
     * @param remoteViews Main remoteView
     * @param visible 标志位
     */
    private void showOrHideTipLayout(RemoteViews remoteViews, boolean visible) {
        // Switches between two groups that exclude each other: true shows tip_title and
        // tip_content and hides the remaining-amount and product rows, and false does the reverse.
        if (visible) {
            remoteViews.setViewVisibility(R.id.tip_title, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.left_str_and_remind_layout, View.GONE);
            remoteViews.setViewVisibility(R.id.tip_content, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.net_type_and_product_layout, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.tip_title, View.GONE);
            remoteViews.setViewVisibility(R.id.left_str_and_remind_layout, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.tip_content, View.GONE);
            remoteViews.setViewVisibility(R.id.net_type_and_product_layout, View.VISIBLE);
        }
    }

    @Override
    protected void onAction(int type, ResidentMessage message) {
        super.onAction(type, message);
        if (message == null) {
            return;
        }
        Logger.i(TAG, "onAction, type: " + type);
        if (type == 0) {
            SuperSafeIntent intent = message.toIntent();
            switch (message.getViewStatus()) {
                case PRELOAD_USING:
                    intent.putExtra("type", 86);
                    break;
                case SWITCH_OFF_ROAMING: // 未开启漫游
                    NotifyUtils.startNetworkSetActivity();
                    return;
                default:
                    if (message.getWeakNetType() == 3) {
                        intent.putExtra("type", 111);
                    } else if (message.getWeakNetType() == 1) {
                        intent.putExtra("type", 114);
                    } else {
                        intent.putExtra("type", 83);
                    }

                    break;
            }
            NotifyUtils.startActivityToUi(intent);
        } else if (type == 100) {
            SuperSafeIntent intent = message.toIntent();
            if (message.getWeakNetType() == 3) {
                intent.putExtra("type", 115);
            } else {
                if (message.getViewStatus() == ResidentMessage.ViewStatus.NORMAL_USING) {
                    intent.putExtra("type", 112);
                } else if (message.getViewStatus() == ResidentMessage.ViewStatus.LIMIT_USING) {
                    intent.putExtra("type", 113);
                }
            }
            NotifyUtils.startActivityToUi(intent);
        } else {
            Logger.i(TAG, "Type isn't defaultAction or content");
        }
    }

    @Override
    protected ResidentMessage newData(String data) {
        // Rebuilds the message from its serialized string through restore().
        ResidentMessage message = new ResidentMessage();
        message.restore(data);
        return message;
    }

    /**
     * 返回当前网络质量文字
     *
     * @param netWorkQuality 网络质量
     * @param message ResidentMessage
     * @return 网络质量文字
     */
    public String getNetworkQualityTxt(NetWorkQuality netWorkQuality, ResidentMessage message) {
        // A "2G" net mode always yields the unstable label, whatever the quality. Otherwise a null
        // quality returns null, EXCELLENT and NORMAL map to the great label, GENERAL maps to
        // normal, and every other value, POOR and UNKNOWN included, maps to unstable. Example:
        // "4G" with GENERAL_NETWORK gives the normal label.
        if ("2G".equals(message.getNetMode())) {
            return ResUtils.getString(R.string.notify_product_network_instable);
        } else {
            if (netWorkQuality == null) {
                return null;
            }
            switch (netWorkQuality) {
                case EXCELLENT_NETWORK:
                case NORMAL_NETWORK:
                    return ResUtils.getString(R.string.notify_product_network_great);
                case GENERAL_NETWORK:
                    return ResUtils.getString(R.string.notify_product_network_normal);
                case POOR_NETWORK:
                case UNKNOWN_NETWORK:
                    return ResUtils.getString(R.string.notify_product_network_instable);
                default:
                    return ResUtils.getString(R.string.notify_product_network_instable);
            }
        }
    }
}
