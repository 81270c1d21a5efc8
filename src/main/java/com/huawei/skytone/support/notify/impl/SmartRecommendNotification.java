/*
 * Builds a custom-layout system notification that recommends a product from a SmartMessage, and
 * handles its body and button actions. onCreate stamps a touch id and clears the ongoing flag. The
 * small and big content views both come from createRemoteView, which picks a layout by EMUI
 * version and fills in the title, the text and a buy button. onAction records a buy or cancel
 * analytic; for a buy it also fills the message's ClickData and opens the UI page.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.analytic.SmartAnalyticModeProxy;
import com.huawei.skytone.support.behavior.NotifyBehaviorRecorderProxy;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.message.SmartMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

/**
 * 智能推荐通知类.<br>
 */
public class SmartRecommendNotification extends NotificationBar<SmartMessage> {

    private static final String TAG = "SmartRecommendNotification";
    /**
     * Analytic values passed to recordBuyLater: CLICK_CANCEL for action 1, CLICK_BUY for actions 0
     * and 100.
     */
    private static final int CLICK_CANCEL = 0;
    private static final int CLICK_BUY = 1;

    /**
     * Version flags are read once when the instance is built and then shared by buildRemoteViews
     * and initButton.
     */
    private final boolean isGreaterThanEMUI5 = EmuiBuildVersion.greaterThanEmui5();
    private final boolean isGreaterThanEMUI9 = EmuiBuildVersion.greaterThanEmui9();
    /**
     * Set from isEmui10x, and only consulted inside the isGreaterThanEMUI9 branch.
     */
    private final boolean isGreaterThanEMUI10 = EmuiBuildVersion.isEmui10x();

    /**
     * 构造器.
     */
    public SmartRecommendNotification() {
        super(116);
    }

    @Override
    public Notification onCreate(Context context, SmartMessage data) {
        // A null message is only logged; the base class still receives it, without a touch id.
        if (data == null) {
            Logger.e(TAG, "onCreate smartMessage is null");
        }
        if (data != null) {
            data.setTouchId("" + System.currentTimeMillis());
        }
        // The ongoing flag is cleared on every creation, before the base class builds the
        // notification.
        setOngoing(false);
        return super.onCreate(context, data);
    }

    @Override
    protected RemoteViews onCreateRemoteViews(SmartMessage data) {
        return createRemoteView(data, false);
    }

    @Override
    protected RemoteViews onCreateBigRemoteViews(SmartMessage data) {
        return createRemoteView(data, true);
    }

    /**
     * 创建系统通知栏的布局.不同的布局在系统通知栏显示的位置也不同.
     * @param message 通知栏数据
     * @param isBig 是否为大的通知栏布局
     * @return RemoteView
     */
    private RemoteViews createRemoteView(SmartMessage message, boolean isBig) {
        Logger.i(TAG, "createRemoteView");

        // With no message, null is returned for both the small and the big view.
        if (message == null) {
            Logger.w(TAG, "message is null !");
            return null;
        }

        RemoteViews remoteViews = buildRemoteViews();

        // Only the small view limits the content text to one line; the big view keeps the layout's
        // own line setting.
        if (!isBig) {
            remoteViews.setInt(R.id.tip_content, "setLines", 1);
        }

        initNoAvailableServiceRemoteViews(remoteViews, message);
        return remoteViews;
    }

    /**
     * Chooses among four setups. Below EMUI 5 it uses a separate layout with no further changes.
     * Otherwise it uses the common layout, sets padding, and shows one of three title bars while
     * hiding the other two. For example, with isGreaterThanEMUI5 and isGreaterThanEMUI9 true but
     * isGreaterThanEMUI10 false, v_title_emui9 is shown with the notify_content margins.
     */
    @NonNull
    private RemoteViews buildRemoteViews() {
        RemoteViews remoteViews;
        if (!isGreaterThanEMUI5) {
            Logger.d(TAG, "SmartRecommendNotification, emui version is lower than 5");
            remoteViews = new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                    R.layout.recommend_notification_emui4_layout);
        } else {
            remoteViews = new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                    R.layout.recommend_notification_layout);
            // Each branch sets all three title bars, so exactly one is visible whatever the
            // layout's defaults are.
            if (isGreaterThanEMUI9) {
                if (isGreaterThanEMUI10) {
                    Logger.d(TAG, "SmartRecommendNotification, emui version is greater than 10");
                    remoteViews.setViewPadding(R.id.ic_content,
                            ResUtils.getDimensionPixelSize(R.dimen.margin_l), 0,
                            ResUtils.getDimensionPixelSize(R.dimen.h_margin_8_dp),
                            ResUtils.getDimensionPixelSize(R.dimen.h_margin_16_dp));
                    remoteViews.setViewVisibility(R.id.v_title_emui10, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.v_title_emui8, View.GONE);
                    remoteViews.setViewVisibility(R.id.v_title_emui9, View.GONE);
                    remoteViews.setImageViewResource(R.id.noti_title_im_10, R.drawable.ic_noti_logo);
                } else {
                    Logger.d(TAG, "SmartRecommendNotification, emui version is greater than 9");
                    remoteViews.setViewPadding(R.id.ic_content,
                            ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left), 0,
                            ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left),
                            ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
                    remoteViews.setViewVisibility(R.id.v_title_emui9, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.v_title_emui8, View.GONE);
                    remoteViews.setViewVisibility(R.id.v_title_emui10, View.GONE);
                }
            } else {
                Logger.d(TAG, "SmartRecommendNotification, emui version is between 5 and 8");
                remoteViews.setViewPadding(R.id.ic_content,
                        ResUtils.getDimensionPixelSize(R.dimen.margin_l), 0,
                        ResUtils.getDimensionPixelSize(R.dimen.margin_l),
                        ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_bottom));
                remoteViews.setViewVisibility(R.id.v_title_emui8, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.v_title_emui9, View.GONE);
                remoteViews.setViewVisibility(R.id.v_title_emui10, View.GONE);
            }

        }
        return remoteViews;
    }

    /**
     * Also sets the bar's own title, so the notification title follows the message each time a
     * view is built. The button always gets the buy label and the purchase icon.
     */
    private void initNoAvailableServiceRemoteViews(RemoteViews remoteViews, SmartMessage data) {
        setTitle(data.getNotification().getTitle());
        remoteViews.setTextViewText(R.id.tip_title, data.getNotification().getTitle());
        remoteViews.setTextViewText(R.id.tip_content, data.getNotification().getText());

        initButton(remoteViews, data, ResUtils.getString(R.string.notify_function_buy), R.drawable.ic_public_purchase);
    }

    /**
     * 初始化系统通知栏上面的按钮点击事件.
     * @param remoteViews RemoteViews
     * @param data SmartMessage
     * @param title 按钮文字
     * @param imageId 图标id
     */
    private void initButton(RemoteViews remoteViews, SmartMessage data, String title, @DrawableRes int imageId) {
        remoteViews.setViewVisibility(R.id.notify_btn, View.VISIBLE);
        // Passes 100 to getActionPendingIntent; onAction treats type 100 the same as type 0.
        remoteViews.setOnClickPendingIntent(R.id.notify_btn, getActionPendingIntent(data, 100));
        // EMUI页面显示特判
        if (isGreaterThanEMUI5) {
            // From EMUI 5 the button shows an icon, with the title as its content description;
            // below that, the title is the button's visible text.
            remoteViews.setImageViewResource(R.id.right_img_view, imageId);
            remoteViews.setContentDescription(R.id.right_img_view, title);
        } else {
            remoteViews.setTextViewText(R.id.notify_btn, title);
            remoteViews.setContentDescription(R.id.notify_btn, title);
        }
    }

    /**
     * 行为派发.
     * @param type 事件类型
     * @param data 消息
     */
    @Override
    protected void onAction(int type, SmartMessage data) {
        // The base class handles every type before the switch, including types ignored here.
        super.onAction(type, data);

        switch (type) {
            case 1:
                SmartAnalyticModeProxy.recordBuyLater(data, CLICK_CANCEL);
                break;

            case 0:
            case 100:
                // A body click (0) and a button click (100) both count as a buy. Both fill
                // ClickData with a fixed channel and open the UI, and only then is the operation
                // recorded with the message content.
                SmartAnalyticModeProxy.recordBuyLater(data, CLICK_BUY);

                SmartMessage.ClickData clkData = data.getClickData();
                clkData.setMcc(data.getMcc()).setProductId(getProductId(data))
                        .setType(getOperateType(data))
                        .setChannel("002006")
                        .setCampaignId(getCampaignId(data));
                NotifyUtils.startActivityToUi(data.toIntent());

                NotifyBehaviorRecorderProxy.smartOperate(data, type, false, data.getContent(), 1);
                break;

            default:
                // do nothing
        }
    }

    /**
     * Returns the campaign id from the recommended product's discount info, or null if the product
     * or the info is missing. There is no alert type check here.
     */
    private String getCampaignId(SmartMessage data) {

        RecommendProduct product = data.getRecommendProduct();

        if (product == null) {
            Logger.e(TAG, "getCampaignId, product is null.");
            return null;
        }

        DiscountInfo discountInfo = product.getInfo();

        if (discountInfo == null) {
            Logger.e(TAG, "getCampaignId, info is null.");
            return null;
        }

        return discountInfo.getCampaignId();

    }

    /**
     * Returns the recommended product's pid, or null when there is no product.
     */
    private String getProductId(SmartMessage data) {
        RecommendProduct product = data.getRecommendProduct();

        if (product == null) {
            Logger.w(TAG, "getProductId, product is null.");
            return null;
        }

        return product.getPid();
    }

    /**
     * Ignores location: AVAILABLE_SERVICE gives 41, RECOMMEND gives 42, and every other alert type
     * gives 44.
     */
    private int getOperateType(SmartMessage data) {
        if (data.getAlertType() == SmartMessage.AlertType.AVAILABLE_SERVICE) {
            return 41;
        }

        if (data.getAlertType() == SmartMessage.AlertType.RECOMMEND) {
            return 42;
        }

        return 44;
    }

    @Override
    protected SmartMessage newData(String json) {
        SmartMessage message = new SmartMessage();
        message.restore(json);
        return message;
    }
}
