/*
 * A process-wide singleton picks and shows a popup for a new user arriving in a country and
 * reports that popup's lifecycle. execute(mcc) loads the after-oversea policy for key 1 and stops
 * if it is missing or its popup switch is not 1. It then tries the policy entries in order.
 * comparisonPopupRule chooses a content type by nid (101–106) and fills the shared NewUserMessage
 * and TravelNotifyTrafficData; the first entry that matches sends the dispatcher events and shows
 * the popup through NotifyManager.LeaveAfter. The constructor registers on the default EventBus,
 * so the two @Subscribe handlers see notification-bar and window show and close events. They act
 * only on events whose storable casts to NewUserMessage, and they report create, operate and
 * destroy for it.
 */
package com.huawei.skytone.support.notify.executor;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.ActionType;
import com.huawei.skytone.notify.event.NotificationBarEvent;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.analytic.NewUserPullAnalyticMode;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.RecommendProductSelector;
import com.huawei.skytone.support.data.cache.availableservice.AvailableServiceForNewUser;
import com.huawei.skytone.support.data.model.AfterOverseaPolicy;
import com.huawei.skytone.support.data.model.PopupDisplay;
import com.huawei.skytone.support.data.model.PopupPolicy;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.model.TryPolicy;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.composer.TravelInfoComposer;
import com.huawei.skytone.support.notify.message.NewUserMessage;
import com.huawei.skytone.support.notify.message.TravelNotifyTrafficData;
import com.huawei.skytone.support.notify.model.DialogRecommendData;
import com.huawei.skytone.support.notify.model.DialogSimpleTradeData;
import com.huawei.skytone.support.utils.notify.AfterOverseaPolicyUtils;
import com.huawei.skytone.support.utils.notify.NotifyHelper;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class NewUserExecutor extends AbstractExecutor<String, Boolean> {
    private static final String TAG = "NewUserExecutor";
    private static final String ZH = "zh";
    private static final String EN = "en";

    /**
     * Created eagerly when the class loads, so the EventBus registration in the constructor
     * happens at that moment too.
     */
    private static final NewUserExecutor INSTANCE = new NewUserExecutor();

    private NewUserExecutor() {
        EventBus.getDefault().register(this);
    }

    public static NewUserExecutor getInstance() {
        return INSTANCE;
    }

    @Subscribe
    public void onReceiverNotificationBar(NotificationBarEvent notificationBarEvent) {
        Logger.d(TAG, "onReceiverNotifyWindowEvent() event:" + notificationBarEvent);
        if (notificationBarEvent.isShow()) {
            NewUserMessage message = ClassCastUtils.cast(notificationBarEvent.getStorable(), NewUserMessage.class);
            // Events whose storable does not cast to NewUserMessage belong to other notifications
            // and are ignored.
            if (message == null) {
                return;
            }
            // Before the create report, a missing touch id is filled with the current time in
            // milliseconds as a decimal string, so the report always carries an id.
            if (StringUtils.isEmpty(message.getTouchId())) {
                message.setTouchId(System.currentTimeMillis() + "");
            }
            // For the bar path, reportCreate receives false while newUserShow receives true; the
            // window handler passes the opposite pair.
            NewUserPullAnalyticMode.reportCreate(message, false);
            NotifyBehaviorRecorder.newUserShow(message, true);
        } else {
            NewUserMessage message = ClassCastUtils.cast(notificationBarEvent.getStorable(), NewUserMessage.class);
            if (message == null) {
                return;
            }
            int actionType = notificationBarEvent.getActionType();
            NotifyBehaviorRecorder.newUserOperate(message, true, actionType);
            // Action types 1 and 2 are reported with the first flag false; every other action type
            // is reported with true. The second flag is false because this is the bar path.
            if (actionType == 1 || actionType == 2) {
                NewUserPullAnalyticMode.reportDestroy(message, false, false);
            } else {
                NewUserPullAnalyticMode.reportDestroy(message, true, false);
            }
        }
    }

    @Subscribe
    public void onReceiverNotifyWindowEvent(NotifyWindowEvent notifyWindowEvent) {
        Logger.d(TAG, "onReceiverNotificationBar() event:" + notifyWindowEvent);
        if (notifyWindowEvent.isShow()) {
            NewUserMessage message = ClassCastUtils.cast(notifyWindowEvent.getStorable(), NewUserMessage.class);
            if (message == null) {
                return;
            }
            if (StringUtils.isEmpty(message.getTouchId())) {
                message.setTouchId(System.currentTimeMillis() + "");
            }
            NewUserPullAnalyticMode.reportCreate(message, true);
            NotifyBehaviorRecorder.newUserShow(message, false);
        } else {
            NewUserMessage message = ClassCastUtils.cast(notifyWindowEvent.getStorable(), NewUserMessage.class);
            if (message == null) {
                Logger.e(TAG, "onDialogAction message is null.");
                return;
            }
            int currentAction = notifyWindowEvent.getActionType();
            Logger.i(TAG, "onDialogAction type:" + currentAction);
            NotifyBehaviorRecorder.newUserOperate(message, false, currentAction);
            // A cancel is reported as (false, true); any other dialog action is reported as (true,
            // true), where the trailing true marks the window path.
            if (ActionType.Dialog.isCancel(currentAction)) {
                NewUserPullAnalyticMode.reportDestroy(message, false, true);
            } else {
                NewUserPullAnalyticMode.reportDestroy(message, true, true);
            }
        }
    }

    /**
     * Uses the same policy key 1 that execute reads.
     */
    public boolean cloudSwitch() {
        return AfterOverseaPolicyUtils.cloudSwitch(1);
    }

    /**
     * Always sends event 20 with the MCC bundle. For RECOMMEND_PRODUCT and TRYOUT alerts, event 34
     * is sent first with the same bundle.
     */
    private void dispatcher(String mcc, NewUserMessage.AlertType alertType) {
        Bundle bundle = new Bundle();
        bundle.putString("mcc", mcc);
        if (alertType == NewUserMessage.AlertType.RECOMMEND_PRODUCT || alertType == NewUserMessage.AlertType.TRYOUT) {
            Dispatcher.instance().send(34, bundle);
        }
        Dispatcher.instance().send(20, bundle);
    }

    @Override
    public Boolean execute(String mcc) {
        Logger.i(TAG, "execute start.");
        // One instance is shared across all rule checks in this call, so every nid branch queries
        // the same object.
        AvailableServiceForNewUser availableServiceForNewUser = new AvailableServiceForNewUser();
        NewUserMessage message = new NewUserMessage();
        message.setMcc(mcc);
        message.setCountry(NotifyHelper.getCountryName(mcc));
        message.setNetworkTypeName(NotifyHelper.getNetModeByMccList(mcc));
        // Each execute call gets a fresh random UUID as its event id.
        message.setEvenId(UUID.randomUUID().toString());
        AfterOverseaPolicy afterOverseaPolicy = AfterOverseaPolicyUtils.getAfterOverseaPolicy(1);
        if (afterOverseaPolicy == null) {
            Logger.e(TAG, "execute afterOverseaPolicy null.");
            return false;
        }
        // Only a popup switch of exactly 1 enables popups; any other value ends the call with
        // false.
        boolean popupSwitch = afterOverseaPolicy.getPopupSwitch() == 1;
        if (!popupSwitch) {
            Logger.i(TAG, "execute cloud switch turn off.");
            return false;
        }
        // Each rule writes trafficData only right before it returns true, so a failed rule leaves
        // it unchanged for the next entry.
        TravelNotifyTrafficData trafficData = new TravelNotifyTrafficData();
        // Policy order decides the outcome: the first entry whose rule passes is shown and the
        // rest are skipped; if none pass, false is returned.
        for (PopupPolicy popupPolicy : afterOverseaPolicy.getPolicy()) {
            if (comparisonPopupRule(message, popupPolicy, mcc, availableServiceForNewUser, trafficData)) {
                Logger.i(TAG, "comparisonPopupRule show popup.");
                dispatcher(message.getMcc(), message.getAlertType());
                // The lock-screen flag comes from the matching entry (isLockScreenNotify == 1).
                // The info is composed on channel "002005" from the filled message and
                // trafficData.
                NotifyManager.LeaveAfter.showNewUserActivated(popupPolicy.getIsLockScreenNotify() == 1,
                        message, new TravelInfoComposer().getSmartAlertInfo("002005", message.getMcc(), trafficData, message));
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the entry's nid is supported and the data it needs exists; on success
     * it has set the message's alert type and the matching part of trafficData.
     */
    private boolean comparisonPopupRule(NewUserMessage message, PopupPolicy popupPolicy, String mcc,
                                        AvailableServiceForNewUser availableServiceForNewUser, TravelNotifyTrafficData trafficData) {
        Logger.i(TAG, "comparisonPopupRule start.");
        if (popupPolicy == null) {
            Logger.e(TAG, "comparisonPopupRule popupPolicy null.");
            return false;
        }
        int nid = popupPolicy.getNid();
        // The nid is written onto the shared message before any check, so after a match the
        // message carries the matching entry's nid.
        message.setNid(nid);
        Logger.i(TAG, "comparisonPopupRule nid = " + nid);
        final HashMap<String, PopupDisplay> displayValueMap = popupPolicy.getDisplayValueMap();
        // All title variants are read up front; a missing key gives null, because HashMap.get
        // returns null for absent keys. getSubTitle then picks among them using the MCC and its
        // network mode.
        PopupDisplay title4gPopupDisplay = displayValueMap.get("title_content_4g");
        PopupDisplay titleWithout4gPopupDisplay = displayValueMap.get("title_content_without_4g");
        PopupDisplay title4gPopupDisplayDefault = displayValueMap.get("title_content_4g_default");
        PopupDisplay titleWithout4gPopupDisplayDefault = displayValueMap.get("title_content_without_4g_default");
        PopupDisplay mainButtonDisplay = displayValueMap.get("buttonText");
        PopupDisplay subTitleDisplay = AfterOverseaPolicyUtils.getSubTitle(mcc, NotifyHelper.getNetModeByMccList(mcc), title4gPopupDisplay,
                titleWithout4gPopupDisplay, title4gPopupDisplayDefault, titleWithout4gPopupDisplayDefault);
        switch (nid) {
            // Cases 101, 102 and 103 share one shape: fetch a coupon list for the MCC and return
            // false if it is empty; otherwise the first element becomes the message's service data
            // and the stored trade data.
            case 101:
                List<AvailableServiceData> giftAvailableServiceDataList = availableServiceForNewUser.getPhoneGiftCoupon(mcc);
                if (!ArrayUtils.isEmpty(giftAvailableServiceDataList)) {
                    message.setAlertType(NewUserMessage.AlertType.PHONE_GIFT_COUPON);
                    message.setAvailableServiceData(giftAvailableServiceDataList.get(0));
                    DialogSimpleTradeData dialogSimpleTradeData = new DialogSimpleTradeData();
                    dialogSimpleTradeData.setDialogType(nid);
                    dialogSimpleTradeData.storeAvailableServiceData(giftAvailableServiceDataList.get(0));
                    dialogSimpleTradeData.setCenterTitle(TravelInfoComposer.parseLangStr(subTitleDisplay));
                    dialogSimpleTradeData.setButtonStr(TravelInfoComposer.parseLangStr(mainButtonDisplay));
                    trafficData.setDialogSimpleTradeData(dialogSimpleTradeData);
                    return true;
                }
                return false;
            case 102:
                List<AvailableServiceData> markAvailableServiceDataList = availableServiceForNewUser.getMarketingGiftCoupon(mcc);
                if (!ArrayUtils.isEmpty(markAvailableServiceDataList)) {
                    message.setAlertType(NewUserMessage.AlertType.MARKETING_GIFT_COUPON);
                    message.setAvailableServiceData(markAvailableServiceDataList.get(0));
                    DialogSimpleTradeData dialogSimpleTradeData = new DialogSimpleTradeData();
                    dialogSimpleTradeData.setDialogType(nid);
                    dialogSimpleTradeData.storeAvailableServiceData(markAvailableServiceDataList.get(0));
                    dialogSimpleTradeData.setCenterTitle(TravelInfoComposer.parseLangStr(subTitleDisplay));
                    dialogSimpleTradeData.setButtonStr(TravelInfoComposer.parseLangStr(mainButtonDisplay));
                    trafficData.setDialogSimpleTradeData(dialogSimpleTradeData);
                    return true;
                }
                return false;
            case 103:
                List<AvailableServiceData> trailAvailableServiceDataList = availableServiceForNewUser.getExperienceCoupon(mcc);
                if (!ArrayUtils.isEmpty(trailAvailableServiceDataList)) {
                    message.setAlertType(NewUserMessage.AlertType.TRAIL_COUPON);
                    message.setAvailableServiceData(trailAvailableServiceDataList.get(0));
                    // The trial case adds a description taken from "coupon_name_default" on top of
                    // the common title and button.
                    PopupDisplay subContent = displayValueMap.get("coupon_name_default");
                    DialogSimpleTradeData dialogSimpleTradeData = new DialogSimpleTradeData();
                    dialogSimpleTradeData.setDialogType(nid);
                    dialogSimpleTradeData.storeAvailableServiceData(trailAvailableServiceDataList.get(0));
                    dialogSimpleTradeData.setCenterTitle(TravelInfoComposer.parseLangStr(subTitleDisplay));
                    dialogSimpleTradeData.setButtonStr(TravelInfoComposer.parseLangStr(mainButtonDisplay));
                    dialogSimpleTradeData.setTrailDescription(TravelInfoComposer.parseLangStr(subContent));
                    trafficData.setDialogSimpleTradeData(dialogSimpleTradeData);
                    return true;
                }
                return false;
            case 104:
                return initRecommendPopupDisplay(message, mcc, nid, mainButtonDisplay, trafficData);
            // Nid 105 has no availability check, so it always succeeds with a default alert that
            // has only a title and a button.
            case 105:
                message.setAlertType(NewUserMessage.AlertType.DEFAULT);
                DialogRecommendData dialogRecommendData = new DialogRecommendData();
                dialogRecommendData.setDialogType(nid);
                dialogRecommendData.setRecommendTitle(TravelInfoComposer.parseLangStr(subTitleDisplay));
                dialogRecommendData.setRightButtonStr(TravelInfoComposer.parseLangStr(mainButtonDisplay));
                trafficData.setDialogRecommendData(dialogRecommendData);
                return true;
            default:
                break;
        }
        // Nid 106 is handled after the switch. Any other nid, for example 107, is logged and
        // returns false, and execute moves on to the next entry.
        if (nid == 106) {
            return initTryoutPopupDisplay(message, mcc, availableServiceForNewUser, displayValueMap, nid, trafficData);
        }
        Logger.w(TAG, "comparisonPopupRule fail, no support nid:" + nid);
        return false;
    }

    /**
     * Builds the recommend-product popup from the channel "002005" product; the button text comes
     * from "buttonText".
     */
    private boolean initRecommendPopupDisplay(NewUserMessage message, String mcc, int nid, PopupDisplay mainButtonDisplay,
                                              TravelNotifyTrafficData trafficData) {
        Logger.i(TAG, "comparisonPopupRule RECOMMEND start.");
        RecommendProduct recommendProduct = getRecommendProduct(mcc, "002005");
        if (recommendProduct == null) {
            Logger.w(TAG, "recommend product is null");
            return false;
        }

        // 推荐文案、产品名称和折扣券信息全部缺失时不弹窗
        String text = recommendProduct.getRecommendDoc();
        // Rejects only when all three are missing. For example, an empty doc and name with
        // discount coupon info present still passes, and the content is then the empty doc.
        if (StringUtils.isEmpty(text) && StringUtils.isEmpty(recommendProduct.getProductName())
                && recommendProduct.getDiscountCouponInfo() == null) {
            Logger.w(TAG, "recommend text is null or product name is null, ignore");
            return false;
        }
        message.setRecommendProduct(recommendProduct);
        Logger.i(TAG, "comparisonPopupRule RECOMMEND PRESET_MODE_SWAN.");
        message.setAlertType(NewUserMessage.AlertType.RECOMMEND_PRODUCT);
        DialogRecommendData dialogRecommendData = new DialogRecommendData();
        dialogRecommendData.setDialogType(nid);
        dialogRecommendData.storeRecommendProduct(recommendProduct);
        dialogRecommendData.setRecommendContent(text);
        dialogRecommendData.setRightButtonStr(TravelInfoComposer.parseLangStr(mainButtonDisplay));
        trafficData.setDialogRecommendData(dialogRecommendData);
        return true;
    }

    private boolean initTryoutPopupDisplay(NewUserMessage message, String mcc, AvailableServiceForNewUser availableServiceForNewUser,
                                           HashMap<String, PopupDisplay> displayValueMap, int nid, TravelNotifyTrafficData trafficData) {
        // Checks for services already activated for this MCC.
        List<AvailableServiceData> availableServiceDataList = availableServiceForNewUser.getActivated(mcc);
        // 已有激活中的服务时不显示试用弹窗
        if (!ArrayUtils.isEmpty(availableServiceDataList)) {
            Logger.w(TAG, "available service is not null, ignore");
            return false;
        }

        Logger.i(TAG, "comparisonPopupRule TRYOUT start.");
        RecommendProduct recommendProduct = getRecommendProduct(mcc, "002005");
        if (recommendProduct == null) {
            Logger.w(TAG, "recommend product is null");
            return false;
        }

        // The trial judgement uses the message's MCC, which execute set to the same value as the
        // mcc parameter.
        TryPolicy tryPolicy = SupportInterface.getInstance().postOutboundTrialJudge(message.getMcc()).getPolicy();
        if (tryPolicy == null) {
            Logger.w(TAG, "try policy is null, ignore");
            return false;
        }
        String promotionText = getSmartTryoutRecommendFlow(tryPolicy.getPromotionText());
        if (StringUtils.isEmpty(promotionText)) {
            Logger.w(TAG, "getSmartTryoutRecommendFlow is null");
            return false;
        }
        // freeUse is set before the recommend-text check, so a 106 entry that fails there still
        // leaves the promotion text on the shared message.
        message.setFreeUse(promotionText);

        String text = recommendProduct.getRecommendDoc();
        if (StringUtils.isEmpty(text) && StringUtils.isEmpty(recommendProduct.getProductName())
                && recommendProduct.getDiscountCouponInfo() == null) {
            Logger.w(TAG, "recommend text is null, ignore");
            return false;
        }
        message.setRecommendProduct(recommendProduct);
        message.setAlertType(NewUserMessage.AlertType.TRYOUT);

        // The tryout popup takes its right button from "btnBuyText" instead of "buttonText"; its
        // left button shows the localised promotion text.
        PopupDisplay bottomButtonDisplay = displayValueMap.get("btnBuyText");
        DialogRecommendData dialogRecommendData = new DialogRecommendData();
        dialogRecommendData.setDialogType(nid);
        dialogRecommendData.storeRecommendProduct(recommendProduct);
        dialogRecommendData.setRecommendContent(text);
        dialogRecommendData.setRightButtonStr(TravelInfoComposer.parseLangStr(bottomButtonDisplay));
        dialogRecommendData.setLeftButtonStr(promotionText);
        trafficData.setDialogRecommendData(dialogRecommendData);
        return true;
    }

    /**
     * An empty MCC yields null, which both callers treat as "no popup".
     */
    private RecommendProduct getRecommendProduct(String mcc, String channel) {
        Logger.i(TAG, "enter getValidRecommendPackage().");
        if (TextUtils.isEmpty(mcc)) {
            Logger.e(TAG, "mcc is empty.");
            return null;
        }
        return RecommendProductSelector.getDataByChannelAndMcc(channel, mcc);
    }

    /**
     * Reads nested JSON: the "promotion" value is parsed again as an object, and one language key
     * is taken from it. Any parse failure or empty level gives "", which the caller treats as no
     * tryout popup. For example, promotion {"zh":"…","en":"Free trial"} on a non-Chinese locale
     * gives "Free trial".
     */
    private String getSmartTryoutRecommendFlow(String promotionText) {
        if (StringUtils.isEmpty(promotionText)) {
            return "";
        }
        boolean isCN = LanguageUtils.isCN();
        JSONObject jsonObject;
        String promotion;
        try {
            jsonObject = new JSONObject(promotionText);
            promotion = jsonObject.optString("promotion");
        } catch (JSONException e) {
            Logger.e(TAG, "getDepartureTryoutRecommendFlow JSON exception");
            return "";
        }
        if (StringUtils.isEmpty(promotion)) {
            return "";
        }
        try {
            jsonObject = new JSONObject(promotion);
            // The key is "zh" when LanguageUtils.isCN() is true and "en" otherwise; there is no
            // fallback to the other key, so a missing key gives "".
            if (isCN) {
                return jsonObject.optString(ZH);
            } else {
                return jsonObject.optString(EN);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "getDepartureTryoutRecommendFlow JSON exception");
            return "";
        }
    }
}
