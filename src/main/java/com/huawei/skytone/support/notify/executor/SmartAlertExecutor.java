/*
 * Turns a departure or overseas arrival into a "smart" dialog and records how users react to it.
 * The public execute overload builds a SmartMessage; execute(SmartMessage) then fetches the
 * after-oversea policy for key 10 (overseas) or key 4 (otherwise). It tries each popup policy in
 * order through comparisonPopupRule, which dispatches on nid to an init method that fills a shared
 * TravelNotifyTrafficData and mutates the message. The first policy that accepts is shown, using
 * the channelId field that the same dispatch has just set. The EventBus handlers, registered once
 * when the singleton is built, log creation on show and behaviour and destroy or try-out analytics
 * on dismissal.
 */
package com.huawei.skytone.support.notify.executor;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.ActionType;
import com.huawei.skytone.notify.event.NotificationBarEvent;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.NotifyInType;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.analytic.SmartAnalyticMode;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.availableservice.LeaveAfterBaseDataSelector;
import com.huawei.skytone.support.data.model.AfterOverseaPolicy;
import com.huawei.skytone.support.data.model.PopupDisplay;
import com.huawei.skytone.support.data.model.PopupPolicy;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.model.TryPolicy;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.composer.TravelInfoComposer;
import com.huawei.skytone.support.notify.message.SmartMessage;
import com.huawei.skytone.support.notify.message.TravelNotifyTrafficData;
import com.huawei.skytone.support.notify.model.DialogRecommendData;
import com.huawei.skytone.support.notify.model.DialogSimpleTradeData;
import com.huawei.skytone.support.utils.notify.AfterOverseaPolicyUtils;
import com.huawei.skytone.support.utils.notify.NotifyHelper;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eagerly created singleton that builds and shows smart alerts and listens for their show and
 * dismiss events; getInstance is the only way to obtain it because the constructor is private.
 */
public final class SmartAlertExecutor extends AbstractExecutor<SmartMessage, NotifyManager.LeaveAfter.NotifyStyle> {
    private static final String TAG = "SmartAlertExecutor";

    /**
     * Click codes passed to SmartAnalyticMode.recordTryOut: CLICK_BUY when the notification action
     * is 0, CLICK_CANCEL when it is 1 or 2.
     */
    private static final int CLICK_CANCEL = 0;
    private static final int CLICK_BUY = 1;

    // 实例
    private static final SmartAlertExecutor INSTANCE = new SmartAlertExecutor();

    /**
     * Channel passed to TravelInfoComposer.getSmartAlertInfo; initNidTextType overwrites it for
     * every policy tried, so its value is only meaningful right after a successful
     * comparisonPopupRule within execute.
     */
    private String channelId = "002013";

    private SmartAlertExecutor() {
        EventBus.getDefault().register(this);
    }

    /**
     * Handles the notification-bar form of the alert: on show it records creation with the dialog
     * flag false, on hide it forwards the action type and payload to recordNotifyBehaviorLog.
     */
    @Subscribe
    public void onReceiverNotificationBar(NotificationBarEvent event) {
        Logger.d(TAG, "onReceiverNotifyWindowEvent() event:" + event);
        if (event.isShow()) {
            // 埋点
            SmartMessage smartMessage = ClassCastUtils.cast(event.getStorable(), SmartMessage.class);
            // Events whose payload is not a SmartMessage are ignored here.
            if (smartMessage == null) {
                return;
            }
            SmartAnalyticMode.recordCreate(smartMessage, false);
        } else {
            // 消失
            recordNotifyBehaviorLog(event.getActionType(), event.getStorable());
        }
    }

    /**
     * Handles the dialog-window form of the alert; mirrors the notification-bar handler but passes
     * true to recordCreate and routes dismissals to recordDialogBehaviorLog.
     */
    @Subscribe
    public void onReceiverNotifyWindowEvent(final NotifyWindowEvent event) {
        Logger.d(TAG, "onReceiverNotificationBar() event:" + event);
        if (event.isShow()) {
            // 埋点
            SmartMessage smartMessage = ClassCastUtils.cast(event.getStorable(), SmartMessage.class);
            if (smartMessage == null) {
                return;
            }
            // A dialog without a touch id gets the current epoch milliseconds as a decimal string,
            // e.g. 1700000000000 becomes "1700000000000", before creation is recorded, so the id
            // is present for the analytics record and for later dismiss records of the same
            // message.
            if (StringUtils.isEmpty(smartMessage.getTouchId())) {
                smartMessage.setTouchId(System.currentTimeMillis() + "");
            }
            SmartAnalyticMode.recordCreate(smartMessage, true);
        } else {
            // 消失
            recordDialogBehaviorLog(event.getActionType(), event.getStorable());
        }
    }

    /**
     * Logs the dialog outcome and closes the analytics session; the dialog content is used as the
     * text code and the action type doubles as the status code.
     */
    private void recordDialogBehaviorLog(final int actionType, final Object storable) {
        SmartMessage smartMessage = ClassCastUtils.cast(storable, SmartMessage.class);
        if (smartMessage == null) {
            Logger.e(TAG, "recordDialogBehaviorLog message is null.");
            return;
        }
        Logger.i(TAG, "recordDialogBehaviorLog type:" + actionType);
        recordBehaviorLog(smartMessage, actionType, false, smartMessage.getContent(), actionType);
        // A cancel records destroy with the cancel flag true, except for TRYOUT alerts, which
        // record nothing here; any other action records destroy with the cancel flag false.
        if (ActionType.Dialog.isCancel(actionType)) {
            if (smartMessage.getAlertType() != SmartMessage.AlertType.TRYOUT) {
                SmartAnalyticMode.recordDestroy(smartMessage, true, true);
            }
        } else {
            SmartAnalyticMode.recordDestroy(smartMessage, false, true);
        }
    }

    /**
     * Logs the notification-bar outcome using the notification text, then, for TRYOUT alerts only,
     * records a try-out result derived from the action type.
     */
    private void recordNotifyBehaviorLog(final int actionType, final Storable storable) {
        SmartMessage smartMessage = ClassCastUtils.cast(storable, SmartMessage.class);
        if (smartMessage == null) {
            return;
        }
        // getNotification() is dereferenced without a check, so a SmartMessage reaching here must
        // carry a notification.
        recordBehaviorLog(smartMessage, actionType, true, smartMessage.getNotification().getText(), actionType);
        // Action 0 maps to CLICK_BUY and actions 1 or 2 map to CLICK_CANCEL; any other action type
        // records no try-out result, and non-TRYOUT alerts record none in either branch.
        if (actionType == 0) {
            if (smartMessage.getAlertType() == SmartMessage.AlertType.TRYOUT) {
                SmartAnalyticMode.recordTryOut(smartMessage, CLICK_BUY, false);
            }
        } else if (actionType == 1 || actionType == 2) {
            if (smartMessage.getAlertType() == SmartMessage.AlertType.TRYOUT) {
                SmartAnalyticMode.recordTryOut(smartMessage, CLICK_CANCEL, false);
            }
        }
    }

    /**
     * Chooses the recorder by where the message was created: overseas messages go to
     * overSeaSmartResult, all others to smartOperate, with identical arguments.
     */
    private void recordBehaviorLog(final SmartMessage smartMessage, final int actionType, final boolean isFromNotify,
                                   final String ttsCode, final int statusCode) {
        if (smartMessage.isInOverSea()) {
            NotifyBehaviorRecorder.overSeaSmartResult(smartMessage, actionType, isFromNotify, ttsCode, statusCode);
        } else {
            NotifyBehaviorRecorder.smartOperate(smartMessage, actionType, isFromNotify, ttsCode, statusCode);
        }
    }

    /**
     * Returns the single instance created at class initialisation; no lazy creation or locking is
     * involved.
     */
    public static SmartAlertExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * Convenience entry that assembles a SmartMessage from raw inputs and runs the policy-driven
     * execute; agentCode is stored as the old MCC and the country and network type names are
     * derived from the MCC.
     */
    public NotifyManager.LeaveAfter.NotifyStyle execute(String mcc, List<AvailableServiceData> availableDataList,
                                                        RecommendProduct recommendProduct, final NotifyInType inType,
                                                        String agentCode, boolean isInOverSea) {
        // The in-type is carried as its name parsed to an int, e.g. a name of "3" gives 3; a name
        // that is not a decimal integer leaves the default 0 and only logs.
        int iInType = 0;
        try {
            iInType = Integer.parseInt(inType.getName());
        } catch (NumberFormatException e) {
            Logger.e(TAG, "NumberFormatException when parse inType");
        }
        // The fluent setters are chained, so each one returns the same SmartMessage for the next
        // call.
        return execute(new SmartMessage().setMcc(mcc).setCountry(NotifyHelper.getCountryName(mcc))
                .setNetworkTypeName(NotifyHelper.getNetModeByMccList(mcc)).setRecommendProduct(recommendProduct)
                .setAvailableDataList(availableDataList).setInType(iInType).setOldMcc(agentCode)
                .setIsInOverSea(isInOverSea));
    }

    /**
     * 是否开启了离境后通知开关
     *
     * @return 是否开启了离境后通知开关
     */
    public boolean cloudSwitch() {
        // The no-argument form always checks the non-overseas switch, key 4.
        return cloudSwitch(false);
    }

    /**
     * Uses the same key choice as execute, 10 when overseas and 4 otherwise, so a caller can test
     * the switch before building a message.
     */
    public boolean cloudSwitch(boolean isInOverSea) {
        if (isInOverSea) {
            return AfterOverseaPolicyUtils.cloudSwitch(10);
        } else {
            return AfterOverseaPolicyUtils.cloudSwitch(4);
        }
    }

    /**
     * 执行
     *
     * @param smartMessage smartMessage
     * @return 通知样式
     */
    @Override
    public NotifyManager.LeaveAfter.NotifyStyle execute(final SmartMessage smartMessage) {
        // Returns a NotifyStyle from showSmartNotify on success, or Unknown when the policy is
        // missing, switched off, or no popup policy accepts the message.
        Logger.d(TAG, "smart alter execute overSea is :" + smartMessage.isInOverSea());
        AfterOverseaPolicy afterOverseaPolicy;
        if (smartMessage.isInOverSea()) {
            Logger.i(TAG, "smart alter is oversea");
            afterOverseaPolicy = AfterOverseaPolicyUtils.getAfterOverseaPolicy(10);
        } else {
            afterOverseaPolicy = AfterOverseaPolicyUtils.getAfterOverseaPolicy(4);
        }
        // A missing policy and a popup switch other than exactly 1 both stop before any policy is
        // evaluated or any notification is dismissed.
        if (afterOverseaPolicy == null) {
            Logger.e(TAG, "execute smart afterOverseaPolicy null.");
            return NotifyManager.LeaveAfter.NotifyStyle.Unknown;
        }
        if (afterOverseaPolicy.getPopupSwitch() != 1) {
            Logger.e(TAG, "execute smart cloud switch turn off.");
            return NotifyManager.LeaveAfter.NotifyStyle.Unknown;
        }
        // One TravelNotifyTrafficData is created for the whole loop and passed to each policy, so
        // fields written while trying a rejected policy are still present when the next policy is
        // tried.
        TravelNotifyTrafficData travelNotifyTrafficData = new TravelNotifyTrafficData();
        // Policies are tried in list order and the first accepted one wins, so earlier entries
        // take priority; null entries are skipped.
        for (PopupPolicy policy : afterOverseaPolicy.getPolicy()) {
            if (policy == null) {
                Logger.e(TAG, "execute smart popupPolicy null.");
                continue;
            }
            // comparisonPopupRule mutates smartMessage (nid, alert type, available list, free-use
            // text) and channelId as a side effect, and the show call below depends on those
            // values.
            if (comparisonPopupRule(policy, smartMessage, travelNotifyTrafficData)) {
                // Any existing smart notification is removed before the new one is shown;
                // overseas, the pending recommendation notification is removed as well.
                NotifyManager.LeaveAfter.dismissSmartNotify();
                if (smartMessage.isInOverSea()) {
                    Logger.i(TAG, "comparisonPopupRule is oversea,clear recommend later normal notification");
                    NotifyManager.RecommendNotification.dismiss();
                }
                // Only the exact value 1 enables lock-screen display; any other value shows it
                // normally.
                boolean isLockScreenNotify = policy.getIsLockScreenNotify() == 1;
                Logger.i(TAG, "execute smart cloud isLockScreenNotify:" + isLockScreenNotify);
                // channelId is read here, after the accepted policy's initNidTextType set it, so
                // reordering this call before comparisonPopupRule would use the channel of a
                // previously tried policy.
                return NotifyManager.LeaveAfter.showSmartNotify(isLockScreenNotify, smartMessage,
                    new TravelInfoComposer().getSmartAlertInfo(channelId, smartMessage.getMcc(), travelNotifyTrafficData,
                    smartMessage));
            }
        }
        return NotifyManager.LeaveAfter.NotifyStyle.Unknown;
    }

    /**
     * 比较弹窗规则
     *
     * @param popupPolicy          弹窗政策
     * @param smartMessage         智能消息
     * @param travelNotifyTrafficData 旅行通知交通数据
     * @return 布尔值
     */
    private boolean comparisonPopupRule(PopupPolicy popupPolicy, final SmartMessage smartMessage,
                                        TravelNotifyTrafficData travelNotifyTrafficData) {
        // Records the policy's nid on the message and, when overseas, first seeds the dialog
        // title, then lets initNidTextType decide acceptance from the nid.
        int nid = popupPolicy.getNid();
        Logger.i(TAG, "comparisonPopupRule nid = " + nid);
        HashMap<String, PopupDisplay> popupDisplay = popupPolicy.getDisplayValueMap();
        // The overseas branch must run before initNidTextType because the overseas init methods
        // fetch and fill the DialogRecommendData created by initOverSeaPopupDisplayTitle rather
        // than making their own.
        if (smartMessage.isInOverSea()) {
            Logger.i(TAG, "comparisonPopupRule is oversea");
            initOverSeaPopupDisplayTitle(smartMessage, nid, popupDisplay, travelNotifyTrafficData);
        } else {
            smartMessage.setNid(nid);
        }
        return initNidTextType(nid, smartMessage, popupDisplay, travelNotifyTrafficData);
    }

    /**
     * 初始化nid文本类型
     *
     * @param nid               nid
     * @param smartMessage      智能消息
     * @param popupDisplay      弹出式显示
     * @param travelNotifyTrafficData 旅行通知交通数据
     * @return 布尔值
     */
    private boolean initNidTextType(int nid, final SmartMessage smartMessage,
                                    final HashMap<String, PopupDisplay> popupDisplay,
                                    final TravelNotifyTrafficData travelNotifyTrafficData) {
        Logger.d(TAG, "initNidTextType");
        // Reset on every call so each policy starts from the domestic channel; only nids 1001 to
        // 1003 switch it, e.g. nid 1002 leaves "002013" and nid 408 leaves "002006".
        channelId = "002006";
        // 401 to 407 select available-service dialogs, 408 a recommendation, 409 a default text
        // dialog, 410 a try-out, and 1001 to 1003 the overseas try-out, recommendation and default
        // dialogs.
        switch (nid) {
            case 401:
            case 402:
            case 403:
            case 404:
            case 405:
            case 406:
            case 407:
                return initAvailablePopupDisplay(smartMessage, popupDisplay, travelNotifyTrafficData, nid);
            case 408:
                return initRecommendPopupDisplay(smartMessage, popupDisplay, travelNotifyTrafficData, nid);
            case 409:
                return initDefaultPopupDisplay(smartMessage, popupDisplay, travelNotifyTrafficData, nid);
            case 410:
                return initTryoutPopupDisplay(smartMessage, popupDisplay, travelNotifyTrafficData, nid);
            case 1001:
                channelId = "002013";
                return initOverSeaTryoutPopupDisplay(smartMessage, popupDisplay, travelNotifyTrafficData, nid);
            case 1002:
                channelId = "002013";
                return initOverSeaRecommendPopupDisplay(smartMessage, popupDisplay, travelNotifyTrafficData, nid);
            case 1003:
                channelId = "002013";
                return initOverSeaDefaultPopupDisplay(smartMessage, popupDisplay, travelNotifyTrafficData, nid);
            default:
                // An unknown nid returns false, so execute moves on to the next policy instead of
                // failing.
                Logger.w(TAG, "no support nid:" + nid);
                return false;
        }
    }

    /**
     * 获得智能尝鲜建议流量
     *
     * @param promotionText 助销文本
     * @return {@link String}
     */
    private String getSmartTryoutRecommendFlow(String promotionText) {
        // The promotion field is itself a JSON string that is parsed a second time; for input
        // {"promotion":"{\"zh\":\"A\",\"en\":\"B\"}"} the result is "A" when the device language
        // is Chinese and "B" otherwise.
        if (StringUtils.isEmpty(promotionText)) {
            return "";
        }
        boolean isCn = LanguageUtils.isCN();
        try {
            // optString yields an empty string for a missing key, so absent fields fall through to
            // the emptiness check or to an empty result.
            JSONObject jsonObject = new JSONObject(promotionText);
            String promotionStr = jsonObject.optString("promotion");
            if (StringUtils.isEmpty(promotionStr)) {
                return "";
            }
            JSONObject promotionObj = new JSONObject(promotionStr);
            if (isCn) {
                return promotionObj.optString("zh");
            } else {
                return promotionObj.optString("en");
            }
        } catch (JSONException e) {
            // Malformed JSON at either level is reported as an empty string, which callers treat
            // as "no try-out text".
            Logger.e(TAG, "getDepartureTryoutRecommendFlow JSON exception");
            return "";
        }
    }

    /**
     * 初始化国外流行式显示标题
     *
     * @param smartMessage 智能消息
     * @param nid          nid
     * @param displayValueMap map
     * @param travelNotifyTrafficData 旅行通知交通数据
     */
    private void initOverSeaPopupDisplayTitle(final SmartMessage smartMessage, final int nid,
                                              HashMap<String, PopupDisplay> displayValueMap,
                                              TravelNotifyTrafficData travelNotifyTrafficData) {
        Logger.i(TAG, "initOverSeaPopupDisplayTitle");
        // The overseas path stores the nid here rather than in comparisonPopupRule, keeping both
        // paths consistent.
        smartMessage.setNid(nid);
        String mcc = smartMessage.getMcc();
        String networkTypeName = NotifyHelper.getNetModeByMccList(mcc);
        PopupDisplay title4g = displayValueMap.get("title_content_4g");
        PopupDisplay titleWithoutP4g = displayValueMap.get("title_content_without_4g");
        PopupDisplay title4gDefault = displayValueMap.get("title_content_4g_default");
        PopupDisplay titleWithoutP4gDefault = displayValueMap.get("title_content_without_4g_default");
        // getSubTitle receives the MCC, its network type name and four title variants (with and
        // without 4G, each with a default) and returns the one to use as the dialog title.
        PopupDisplay overSeaPopupDisplay = AfterOverseaPolicyUtils.getSubTitle(mcc, networkTypeName, title4g,
                titleWithoutP4g, title4gDefault, titleWithoutP4gDefault);
        // A fresh DialogRecommendData is created for each policy tried, replacing any left by an
        // earlier rejected policy, and it carries only the title until an overseas init method
        // fills the rest.
        DialogRecommendData dialogRecommendData = new DialogRecommendData();
        dialogRecommendData.setRecommendTitle(TravelInfoComposer.parseLangStr(overSeaPopupDisplay));
        travelNotifyTrafficData.setDialogRecommendData(dialogRecommendData);
    }

    /**
     * 初始化可用政策弹窗展示
     *
     * @param smartMessage    智能消息
     * @param displayValueMap map
     * @param travelNotifyTrafficData 旅行通知交通数据
     * @param nid             nid
     * @return 布尔值
     */
    private boolean initAvailablePopupDisplay(final SmartMessage smartMessage,
            final HashMap<String, PopupDisplay> displayValueMap, TravelNotifyTrafficData travelNotifyTrafficData,
            int nid) {
        // The message's available services are filtered for this nid; the filtered list replaces
        // the message's list only when it is non-empty.
        List<AvailableServiceData> availableDataList =
                LeaveAfterBaseDataSelector.getLeaveAfterAvailableService(nid,
                        smartMessage.getAvailableDataList());
        // With no service matching the nid the policy is rejected and the message's original list
        // is left unchanged for later policies.
        if (ArrayUtils.isEmpty(availableDataList)) {
            Logger.e(TAG, "availableDataList is null, smart dialog do not show");
            return false;
        }
        smartMessage.setAvailableDataList(availableDataList);
        smartMessage.setAlertType(SmartMessage.AlertType.AVAILABLE_SERVICE);

        PopupDisplay buttonText = displayValueMap.get("alert_pull_new_enable_button_text");
        String mcc = smartMessage.getMcc();
        String networkTypeName = NotifyHelper.getNetModeByMccList(mcc);
        PopupDisplay title4g = displayValueMap.get("title_content_4g");
        PopupDisplay titleWithoutP4g = displayValueMap.get("title_content_without_4g");
        PopupDisplay title4gDefault = displayValueMap.get("title_content_4g_default");
        PopupDisplay titleWithoutP4gDefault = displayValueMap.get("title_content_without_4g_default");
        PopupDisplay overSeaPopupDisplay = AfterOverseaPolicyUtils.getSubTitle(mcc, networkTypeName, title4g,
                titleWithoutP4g, title4gDefault, titleWithoutP4gDefault);

        DialogSimpleTradeData dialogSimpleTradeData = new DialogSimpleTradeData();
        dialogSimpleTradeData.setDialogType(nid);
        // Only the first filtered service is stored in the trade dialog data.
        dialogSimpleTradeData.storeAvailableServiceData(availableDataList.get(0));
        dialogSimpleTradeData.setTitle(TravelInfoComposer.parseLangStr(overSeaPopupDisplay));
        dialogSimpleTradeData.setButtonStr(TravelInfoComposer.parseLangStr(buttonText));
        travelNotifyTrafficData.setDialogSimpleTradeData(dialogSimpleTradeData);
        return true;
    }

    /**
     * 初始化推荐的弹窗展示
     *
     * @param smartMessage    智能消息
     * @param displayValueMap map
     * @param travelNotifyTrafficData 旅行通知交通数据
     * @param nid             nid
     * @return 布尔值
     */
    private boolean initRecommendPopupDisplay(final SmartMessage smartMessage,
                                              final HashMap<String, PopupDisplay> displayValueMap,
                                              TravelNotifyTrafficData travelNotifyTrafficData, int nid) {
        // Rejects when there is no recommended product; otherwise rejects only when the
        // recommendation text, product name and coupon info are all absent, so any one of them is
        // enough.
        final RecommendProduct products = smartMessage.getRecommendProduct();
        if (products == null) {
            Logger.e(TAG, "comparisonExperiencePopupRule RecommendProducts is null");
            return false;
        }
        String recommendTextStr = products.getRecommendDoc();
        if (StringUtils.isEmpty(recommendTextStr) && StringUtils.isEmpty(products.getProductName())
                && products.getDiscountCouponInfo() == null) {
            Logger.w(TAG, "recommend text is null or product name is null, ignore");
            return false;
        }
        smartMessage.setAlertType(SmartMessage.AlertType.RECOMMEND);

        DialogRecommendData dialogRecommendData = new DialogRecommendData();
        dialogRecommendData.setDialogType(nid);
        dialogRecommendData.storeRecommendProduct(smartMessage.getRecommendProduct());
        dialogRecommendData.setRightButtonStr(TravelInfoComposer.parseLangStr(displayValueMap.get(
                "buttonText")));
        // The raw recommendation text is used as content even when acceptance came from the
        // product name or coupon, so the content can be empty.
        dialogRecommendData.setRecommendContent(recommendTextStr);
        travelNotifyTrafficData.setDialogRecommendData(dialogRecommendData);
        return true;
    }

    /**
     * 初始化默认的弹窗展示
     *
     * @param smartMessage    智能消息
     * @param displayValueMap map
     * @param travelNotifyTrafficData 旅行通知交通数据
     * @param nid             nid
     * @return 布尔值
     */
    private boolean initDefaultPopupDisplay(final SmartMessage smartMessage,
                                            final HashMap<String, PopupDisplay> displayValueMap,
                                            TravelNotifyTrafficData travelNotifyTrafficData, int nid) {
        // Always accepts: the dialog is built purely from the policy's "content_text" and
        // "buttonText" entries and the alert type is set to UNKNOWN.
        smartMessage.setAlertType(SmartMessage.AlertType.UNKNOWN);
        final PopupDisplay contentText = displayValueMap.get("content_text");
        final PopupDisplay buttonText = displayValueMap.get("buttonText");
        DialogRecommendData dialogRecommendData = new DialogRecommendData();
        dialogRecommendData.setDialogType(nid);
        dialogRecommendData.setRightButtonStr(TravelInfoComposer.parseLangStr(buttonText));
        dialogRecommendData.setRecommendContent(TravelInfoComposer.parseLangStr(contentText));
        travelNotifyTrafficData.setDialogRecommendData(dialogRecommendData);
        return true;
    }

    /**
     * 初始化尝鲜的弹窗展示
     *
     * @param smartMessage    智能消息
     * @param displayValueMap map
     * @param travelNotifyTrafficData 旅行通知交通数据
     * @param nid             nid
     * @return 布尔值
     */
    private boolean initTryoutPopupDisplay(final SmartMessage smartMessage,
                                           final HashMap<String, PopupDisplay> displayValueMap,
                                           TravelNotifyTrafficData travelNotifyTrafficData, int nid) {
        // A try-out is offered only when the message has no available services at all; any
        // non-empty list rejects this policy.
        if (!ArrayUtils.isEmpty(smartMessage.getAvailableDataList())) {
            Logger.w(TAG, "available service is not null, ignore");
            return false;
        }
        final RecommendProduct recommendProduct = smartMessage.getRecommendProduct();
        if (recommendProduct == null) {
            Logger.w(TAG, "recommend product is null, ignore");
            return false;
        }
        // The trial judgement is requested for the message's MCC each time a try-out policy is
        // evaluated, and a null policy rejects it.
        TryPolicy tryPolicy = SupportInterface.getInstance().postOutboundTrialJudge(
                smartMessage.getMcc()).getPolicy();
        if (tryPolicy == null) {
            Logger.w(TAG, "try policy is null, ignore");
            return false;
        }

        // The localized promotion text becomes the left button label and the message's free-use
        // text; an empty result rejects the policy.
        String leftBtnStr = getSmartTryoutRecommendFlow(tryPolicy.getPromotionText());
        if (StringUtils.isEmpty(leftBtnStr)) {
            Logger.w(TAG, "getSmartTryoutRecommendFlow is null");
            return false;
        }
        // Free-use is set before the final product-text check, so a policy rejected by that check
        // still leaves it on the message.
        smartMessage.setFreeUse(leftBtnStr);

        // Same acceptance rule as the recommendation dialog: at least one of recommendation text,
        // product name or coupon info must be present.
        String recommendTextStr = recommendProduct.getRecommendDoc();
        if (StringUtils.isEmpty(recommendTextStr) && StringUtils.isEmpty(recommendProduct.getProductName())
                && recommendProduct.getDiscountCouponInfo() == null) {
            Logger.w(TAG, "recommend text is null, ignore");
            return false;
        }
        // TRYOUT is what makes the dismiss handlers record try-out analytics for this message.
        smartMessage.setAlertType(SmartMessage.AlertType.TRYOUT);

        DialogRecommendData dialogRecommendData = new DialogRecommendData();
        dialogRecommendData.setDialogType(nid);
        dialogRecommendData.storeRecommendProduct(recommendProduct);
        dialogRecommendData.setLeftButtonStr(leftBtnStr);
        dialogRecommendData.setRightButtonStr(TravelInfoComposer.parseLangStr(displayValueMap.get(
                "btnBuyText")));
        dialogRecommendData.setRecommendContent(recommendTextStr);
        travelNotifyTrafficData.setDialogRecommendData(dialogRecommendData);
        return true;
    }

    /**
     * 初始化国外的弹窗展示
     *
     * @param smartMessage    智能消息
     * @param displayValueMap map
     * @param travelNotifyTrafficData 旅行通知交通数据
     * @param nid             nid
     * @return 布尔值
     */
    private boolean initOverSeaTryoutPopupDisplay(final SmartMessage smartMessage,
                                                  final HashMap<String, PopupDisplay> displayValueMap,
                                                  TravelNotifyTrafficData travelNotifyTrafficData, int nid) {
        Logger.i(TAG, "initOverSeaTryoutPopupDisplay");
        // Same checks and order as initTryoutPopupDisplay; only the dialog data source and log
        // texts differ.
        if (!ArrayUtils.isEmpty(smartMessage.getAvailableDataList())) {
            Logger.w(TAG, "overSea available service is not null, ignore");
            return false;
        }
        final RecommendProduct recommendProduct = smartMessage.getRecommendProduct();
        if (recommendProduct == null) {
            Logger.w(TAG, "overSea recommend product is null, ignore");
            return false;
        }
        TryPolicy tryPolicy = SupportInterface.getInstance().postOutboundTrialJudge(
                smartMessage.getMcc()).getPolicy();
        if (tryPolicy == null) {
            Logger.w(TAG, "overSea try policy is null, ignore");
            return false;
        }
        String leftBtnStr = getSmartTryoutRecommendFlow(tryPolicy.getPromotionText());
        if (StringUtils.isEmpty(leftBtnStr)) {
            Logger.w(TAG, "overSea getSmartTryoutRecommendFlow is null");
            return false;
        }
        smartMessage.setFreeUse(leftBtnStr);
        String recommendTextStr = recommendProduct.getRecommendDoc();
        if (StringUtils.isEmpty(recommendTextStr) && StringUtils.isEmpty(recommendProduct.getProductName())
                && recommendProduct.getDiscountCouponInfo() == null) {
            Logger.w(TAG, "overSea recommend text is null, ignore");
            return false;
        }
        PopupDisplay buyPopDisplay = displayValueMap.get("btnBuyText");
        smartMessage.setAlertType(SmartMessage.AlertType.TRYOUT);
        // Reuses the dialog data that initOverSeaPopupDisplayTitle placed in
        // travelNotifyTrafficData, so the overseas title set there is kept alongside the fields
        // set below.
        DialogRecommendData dialogRecommendData = travelNotifyTrafficData.getDialogRecommendData();
        dialogRecommendData.setDialogType(nid);
        dialogRecommendData.storeRecommendProduct(smartMessage.getRecommendProduct());
        dialogRecommendData.setLeftButtonStr(leftBtnStr);
        dialogRecommendData.setRightButtonStr(TravelInfoComposer.parseLangStr(buyPopDisplay));
        dialogRecommendData.setRecommendContent(recommendTextStr);
        travelNotifyTrafficData.setDialogRecommendData(dialogRecommendData);
        return true;
    }

    /**
     * 初始化国外的推荐弹窗展示
     *
     * @param smartMessage    智能消息
     * @param displayValueMap map
     * @param travelNotifyTrafficData 旅行通知交通数据
     * @param nid             nid
     * @return 布尔值
     */
    private boolean initOverSeaRecommendPopupDisplay(final SmartMessage smartMessage,
                                                     final HashMap<String, PopupDisplay> displayValueMap,
                                                     TravelNotifyTrafficData travelNotifyTrafficData, int nid) {
        Logger.i(TAG, "initOverSeaRecommendPopupDisplay");
        // Same acceptance rule as the domestic recommendation dialog, but it fills the
        // title-seeded dialog data instead of creating a new one.
        final RecommendProduct products = smartMessage.getRecommendProduct();
        if (products == null) {
            Logger.e(TAG, "overSea comparisonExperiencePopupRule RecommendProducts is null");
            return false;
        }
        String recommendTextStr = products.getRecommendDoc();
        if (StringUtils.isEmpty(recommendTextStr) && StringUtils.isEmpty(products.getProductName())
                && products.getDiscountCouponInfo() == null) {
            Logger.w(TAG, "overSea recommend text is null or product name is null, ignore");
            return false;
        }
        smartMessage.setAlertType(SmartMessage.AlertType.RECOMMEND);
        PopupDisplay buttonText = displayValueMap.get("buttonText");
        // Filling the existing object keeps the recommendation title chosen from the MCC and
        // network type.
        DialogRecommendData dialogRecommendData = travelNotifyTrafficData.getDialogRecommendData();
        dialogRecommendData.setDialogType(nid);
        dialogRecommendData.storeRecommendProduct(smartMessage.getRecommendProduct());
        dialogRecommendData.setRightButtonStr(TravelInfoComposer.parseLangStr(buttonText));
        dialogRecommendData.setRecommendContent(recommendTextStr);
        travelNotifyTrafficData.setDialogRecommendData(dialogRecommendData);
        return true;
    }

    /**
     * 初始化国外默认的弹窗展示
     *
     * @param smartMessage    智能消息
     * @param displayValueMap map
     * @param travelNotifyTrafficData 旅行通知交通数据
     * @param nid             nid
     * @return 布尔值
     */
    private boolean initOverSeaDefaultPopupDisplay(final SmartMessage smartMessage,
                                                   final HashMap<String, PopupDisplay> displayValueMap,
                                                   TravelNotifyTrafficData travelNotifyTrafficData, int nid) {
        Logger.i(TAG, "initOverSeaDefaultPopupDisplay");
        // Always accepts, like the domestic default dialog, and writes into the title-seeded
        // dialog data.
        smartMessage.setAlertType(SmartMessage.AlertType.UNKNOWN);
        final PopupDisplay contentText = displayValueMap.get("content_text");
        final PopupDisplay buttonText = displayValueMap.get("buttonText");
        DialogRecommendData dialogRecommendData = travelNotifyTrafficData.getDialogRecommendData();
        dialogRecommendData.setDialogType(nid);
        // Unlike the domestic default, the recommended product is also stored, even though it may
        // be null here because no check precedes this call.
        dialogRecommendData.storeRecommendProduct(smartMessage.getRecommendProduct());
        dialogRecommendData.setRightButtonStr(TravelInfoComposer.parseLangStr(buttonText));
        dialogRecommendData.setRecommendContent(TravelInfoComposer.parseLangStr(contentText));
        travelNotifyTrafficData.setDialogRecommendData(dialogRecommendData);
        return true;
    }
}
