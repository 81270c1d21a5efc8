/*
 * Builds a notification from a TryOutAfterMessage; its text and its tap behavior both depend on
 * the roam switch state in RoamSwitchStateConfig. onCreate picks the roam or the regular content
 * for the body. For types 0 and 100, onAction either opens network settings when the roam switch
 * is on, or fills ClickData and opens the UI page. The config is read again at tap time, so a
 * state change between showing and tapping changes where the tap goes.
 */
package com.huawei.skytone.support.notify.impl;

import android.app.Notification;
import android.content.Context;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.model.config.roamswitch.RoamSwitchStateConfig;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.message.TryOutAfterMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

/**
 * 试用结束之后，弹出订购提醒通知类.<br>
 * 
 */
public class TryOutAfterCommonNotification extends NotificationBar<TryOutAfterMessage> {

    private static final String TAG = "TryOutAfterCommonNotification";

    /**
     * 构造器.
     */
    public TryOutAfterCommonNotification() {
        super(127);
    }

    @Override
    public Notification onCreate(Context context, TryOutAfterMessage data) {

        // The ongoing flag is cleared first, even for a null message.
        setOngoing(false);

        if (data != null) {
            setTitle(data.getNotification().getTitle());

            ConfigurableService cs = Hive.INST.route(ConfigurableService.class);
            RoamSwitchStateConfig stateCfg = cs.getConfigurable(RoamSwitchStateConfig.class);
            // The title is always the notification title; only the body switches. For example,
            // with the roam switch on, the body is getRoamContent.
            String text = stateCfg.isRoamSwitchState()
                    ? data.getNotification().getRoamContent() : data.getNotification().getContent();
            setText(text);
            data.setTouchId("" + System.currentTimeMillis());
        } else {
            Logger.e(TAG, "onCreate, tryOutAfterMessage is null.");
        }

        return super.onCreate(context, data);
    }

    @Override
    protected void onAction(int type, TryOutAfterMessage data) {
        super.onAction(type, data);

        // Other action types only get the base handling.
        if (type == 0
                || type == 100) {
            boolean isRoam = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(RoamSwitchStateConfig.class).isRoamSwitchState();
            Logger.d(TAG, "isRoam: " + isRoam);
            // Roaming taps return here, so ClickData stays unset and no UI intent is started.
            if (isRoam) {
                NotifyUtils.startNetworkSetActivity();
                return;
            }

            TryOutAfterMessage.ClickData clkData = data.getClickData();
            clkData.setMcc(data.getMcc());
            clkData.setProductId(getProductId(data));
            clkData.setType(getOperateType(data));
            // Marks the click as a tryout and uses a fixed channel, whatever the location.
            clkData.setIsTryout(1);
            clkData.setChannel("002008");
            clkData.setCampaignId(getCampaignId(data));
            NotifyUtils.startActivityToUi(data.toIntent());
        }
    }

    /**
     * Returns null when there is no recommended product; otherwise returns its pid.
     */
    private String getProductId(TryOutAfterMessage data) {
        RecommendProduct product = data.getRecommendProduct();

        if (product == null) {
            Logger.e(TAG, "getProductId, product is null.");
            return null;
        }

        return product.getPid();
    }

    /**
     * Only two codes: 106 for TRYOUT_RECOMMEND, and 107 for any other alert type, including null.
     */
    private int getOperateType(TryOutAfterMessage data) {
        if (data.getAlertType() == TryOutAfterMessage.AlertType.TRYOUT_RECOMMEND) {
            return 106;
        } else {
            return 107;
        }
    }

    /**
     * Checks the product first, then its discount info; if either is missing, the campaign id is
     * null.
     */
    private String getCampaignId(TryOutAfterMessage data) {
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

    @Override
    protected TryOutAfterMessage newData(String json) {
        TryOutAfterMessage message = new TryOutAfterMessage();
        message.restore(json);
        return message;
    }
}
