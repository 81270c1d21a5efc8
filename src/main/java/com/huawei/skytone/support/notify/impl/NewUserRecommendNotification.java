/*
 * Builds the new-user recommendation notification, which shows the title and text carried in a
 * NewUserMessage plus a purchase button, and sends taps on it into the app UI. The compact and
 * expanded views both go through createRemoteView. That method picks a layout by EMUI version and
 * fills it from the message. The button fires action type 100. onAction treats type 100 the same
 * as type 0: it fills the message's click data and then launches the message's intent. newData
 * rebuilds a message from its stored string form.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.message.NewUserMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

public class NewUserRecommendNotification extends NotificationBar<NewUserMessage> {
    private static final String TAG = "NewUserRecommendNotification";

    /**点击“购买”*/
    private static final int CLICK_BUY = 1;

    /**点击“取消”*/
    private static final int CLICK_CANCEL = 0;

    /**
     * The version flags are read once in the constructor, so every view this instance builds takes
     * the same layout branch.
     */
    private final boolean isGreaterThanEMUI5;
    private final boolean isGreaterThanEMUI9;
    private final boolean isGreaterThanEMUI10;

    public NewUserRecommendNotification() {
        super(117);
        isGreaterThanEMUI5 = EmuiBuildVersion.greaterThanEmui5();
        isGreaterThanEMUI9 = EmuiBuildVersion.greaterThanEmui9();
        isGreaterThanEMUI10 = EmuiBuildVersion.isEmui10x();
    }

    @Override
    public Notification onCreate(Context context, NewUserMessage newUserMessage) {
        // A null message is only logged here. The base onCreate still runs with it, and
        // createRemoteView returns null for that case.
        if (newUserMessage == null) {
            Logger.e(TAG, "onCreate newUserMessage is null");
        }
        // This is set before delegating to the base onCreate, which builds the notification.
        setOngoing(false);
        return super.onCreate(context, newUserMessage);
    }

    @Override
    protected RemoteViews onCreateRemoteViews(NewUserMessage newUserMessage) {
        // This is the compact view. It shares its builder with the expanded view and differs only
        // by the one-line limit.
        return createRemoteView(newUserMessage, false);
    }

    @Override
    protected RemoteViews onCreateBigRemoteViews(NewUserMessage newUserMessage) {
        // This is the expanded view. The tip content is not limited to one line here.
        return createRemoteView(newUserMessage, true);
    }

    /**
     * This method returns null for a null message. Otherwise it builds the version-specific
     * layout, applies the compact-only line limit and fills in the texts and the button.
     */
    private RemoteViews createRemoteView(NewUserMessage newUserMessage, boolean isBigContentViews) {
        Logger.i(TAG, "createRemoteView");
        if (newUserMessage == null) {
            Logger.w(TAG, "message is null !");
            return null;
        }
        RemoteViews contentView = buildRemoteViews();

        if (!isBigContentViews) {
            // This calls setLines(1) on the tip content view, so the compact view shows a single
            // line of text.
            contentView.setInt(R.id.tip_content, "setLines", 1);
        }
        initNoAvailableServiceRemoteViews(contentView, newUserMessage);

        return contentView;
    }

    @NonNull
    private RemoteViews buildRemoteViews() {
        // Devices below EMUI5 get the plain emui4 layout with no padding or title changes. Every
        // other device gets one layout in which exactly one of three title blocks is left visible.
        if (!isGreaterThanEMUI5) {
            return  new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                    R.layout.recommend_notification_emui4_layout);
        }
        final RemoteViews contentView = new RemoteViews(ContextUtils.getApplicationContext().getPackageName(),
                R.layout.recommend_notification_layout);
        // The EMUI10 check runs only inside the EMUI9 branch. Both flags true gives the emui10
        // title block and logo; EMUI9 alone gives the emui9 title block; otherwise the emui8 title
        // block is shown.
        if (isGreaterThanEMUI9) {
            if (isGreaterThanEMUI10) {
                // The padding arguments are left, top, right and bottom, and the top is always 0.
                contentView.setViewPadding(R.id.ic_content,
                        ResUtils.getDimensionPixelSize(R.dimen.margin_l), 0,
                        ResUtils.getDimensionPixelSize(R.dimen.h_margin_8_dp),
                        ResUtils.getDimensionPixelSize(R.dimen.h_margin_16_dp));
                contentView.setViewVisibility(R.id.v_title_emui10, View.VISIBLE);
                contentView.setViewVisibility(R.id.v_title_emui8, View.GONE);
                contentView.setViewVisibility(R.id.v_title_emui9, View.GONE);
                contentView.setImageViewResource(R.id.noti_title_im_10, R.drawable.ic_noti_logo);
            } else {
                contentView.setViewPadding(R.id.ic_content,
                        ResUtils.getDimensionPixelSize(R.dimen.notify_content_margin_right_left), 0,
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
        return contentView;
    }

    /**
     * 初始化不可用业务的视图
     */
    private void initNoAvailableServiceRemoteViews(RemoteViews contentView, NewUserMessage newUserMessage) {
        // getNotification() must be non-null here. Its title drives both the base notification
        // title and the layout's title view.
        setTitle(newUserMessage.getNotification().getTitle());
        contentView.setTextViewText(R.id.tip_title, newUserMessage.getNotification().getTitle());
        contentView.setTextViewText(R.id.tip_content, newUserMessage.getNotification().getText());
        // The button always uses the buy label and the purchase icon.
        initButton(contentView, newUserMessage, ResUtils.getString(R.string.notify_function_buy), R.drawable.ic_public_purchase);
    }

    /**
     * Notification 按钮设置
     *
     * @param contentView RemoteViews
     * @param newUserMessage 消息内容
     * @param buttonTitle String
     * @param buttonImage int
     */
    private void initButton(RemoteViews contentView, NewUserMessage newUserMessage,
                            String buttonTitle, int buttonImage) {
        contentView.setViewVisibility(R.id.notify_btn, View.VISIBLE);
        // Taps on the button reach onAction as type 100.
        contentView.setOnClickPendingIntent(R.id.notify_btn,
                getActionPendingIntent(newUserMessage, 100));
        // EMUI5 and later layouts show the button as an image, with the label set only as its
        // accessibility description. The emui4 layout shows the label as the button text.
        if (isGreaterThanEMUI5) {
            contentView.setImageViewResource(R.id.right_img_view, buttonImage);
            contentView.setContentDescription(R.id.right_img_view, buttonTitle);
        } else {
            contentView.setTextViewText(R.id.notify_btn, buttonTitle);
            contentView.setContentDescription(R.id.notify_btn, buttonTitle);
        }
    }

    @Override
    protected void onAction(int type, NewUserMessage newUserMessage) {
        // The base handling runs first, for every action type.
        super.onAction(type, newUserMessage);
        switch (type) {
            // Type 1 is only logged and opens nothing.
            case 1:
                Logger.d(TAG, "NewUserPullAnalyticMode user cancel");
                break;
            case 0:
            case 100:
                // A null message stops click handling before any click data is read.
                if (newUserMessage == null) {
                    Logger.i(TAG, "onClick exception ,newUserMessage is null.");
                    return;
                }
                NewUserMessage.ClickData clickData = newUserMessage.getClickData();
                NewUserMessage.AlertType alertType = newUserMessage.getAlertType();
                Logger.i(TAG, "onClick AlertType:" + alertType);
                // getClickData() and getAlertType() must both be non-null. The click data gets the
                // message's mcc and the alert type's operate type before the intent is built.
                clickData.setMcc(newUserMessage.getMcc());
                clickData.setType(alertType.getOperateType());
                // Only RECOMMEND_PRODUCT adds the product id, the channel and the campaign id.
                // Every other alert type launches with just the mcc and the operate type set.
                switch (alertType) {
                    case RECOMMEND_PRODUCT:
                        final RecommendProduct product = newUserMessage.getRecommendProduct();
                        if (product != null) {
                            clickData.setProductId(product.getPid());
                            // The campaign id may be null if the product has no discount info.
                            newUserMessage.getClickData().setChannel("002005").setCampaignId(this.getCampaignId(newUserMessage));
                        } else {
                            Logger.w(TAG, "onClick exception. RecommendProduct is null.");
                        }
                        break;
                    default:
                        break;
                }
                // The intent is launched only after the click data has been filled in.
                NotifyUtils.startActivityToUi(newUserMessage.toIntent());
                break;
            default:
                Logger.i(TAG, "onAction other(except click content) type:" + type);
                break;
        }
    }

    /**
     * This returns the discount info's campaign id, or null when the product or its info is
     * missing.
     */
    private String getCampaignId(NewUserMessage newUserMessage) {
        RecommendProduct recommendProduct = newUserMessage.getRecommendProduct();
        if (recommendProduct == null) {
            Logger.e(TAG, "getCampaignId, product is null.");
            return null;
        }
        DiscountInfo discountInfo = recommendProduct.getInfo();
        if (discountInfo == null) {
            Logger.e(TAG, "getCampaignId, info is null.");
            return null;
        }
        return discountInfo.getCampaignId();
    }
    @Override
    protected NewUserMessage newData(String data) {
        NewUserMessage newUserMessage = new NewUserMessage();
        newUserMessage.restore(data);
        return newUserMessage;
    }
}
