/*
 * Shows a pop-up after an order has run automatically on arrival, and logs what the user then does
 * with that pop-up. execute picks a cloud policy by order type and checks its switch. It then
 * walks the policy's rules until comparisonPopupRule accepts one. That rule fills the shared
 * TravelNotifyTrafficData, mutates the message and sets the channel code before NotifyManager
 * shows the dialog. A single instance subscribes itself to the default EventBus. It turns
 * NotifyWindowEvent show and dismiss events for ArrivalAutoExecMessage into analytics and
 * behaviour records.
 */
package com.huawei.skytone.support.notify.executor;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.ActionType;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.ResponseType;
import com.huawei.skytone.scaffold.log.model.common.NotifyStyle;
import com.huawei.skytone.support.analytic.ArrivalAutoExecAnalyticMode;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.constant.SupportConstant;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.availableservice.AvailableServiceForExperienceRenewal;
import com.huawei.skytone.support.data.cache.availableservice.LeaveAfterBaseDataSelector;
import com.huawei.skytone.support.data.model.AfterOverseaPolicy;
import com.huawei.skytone.support.data.model.PopupDisplay;
import com.huawei.skytone.support.data.model.PopupPolicy;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.composer.TravelInfoComposer;
import com.huawei.skytone.support.notify.message.ArrivalAutoExecMessage;
import com.huawei.skytone.support.notify.message.TravelNotifyTrafficData;
import com.huawei.skytone.support.notify.model.DialogArriTradeData;
import com.huawei.skytone.support.notify.model.DialogRecommendData;
import com.huawei.skytone.support.utils.notify.AfterOverseaPolicyUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 自动执行成功后弹窗
 *
 */
public final class ArrivalAutoExecExecutor extends AbstractExecutor<ArrivalAutoExecMessage, Boolean> {
    /**
     * 日志TAG
     */
    private static final String TAG = "ArrivalAutoExecExecutor";

    /**
     * 单例对象
     */
    private static final ArrivalAutoExecExecutor INSTANCE = new ArrivalAutoExecExecutor();

    /**
     * <p> 弹窗渠道编码 </p>
     */
    private String arrivalAutoChannelCode = "002008";

    /**
     * 构造函数
     */
    private ArrivalAutoExecExecutor() {
        // INSTANCE is built during class initialisation, so the subscription starts once the class
        // is loaded. Nothing in this class unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * 获取Executor实例
     *
     * @return ArrivalAutoExecExecutor
     */
    public static ArrivalAutoExecExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * 接收NotifyWindowEvent事件
     *
     * @param event NotifyWindowEvent
     */
    @Subscribe
    public void onReceiverNotifyWindowEvent(NotifyWindowEvent event) {
        Logger.d(TAG, "onReceiverNotifyWindowEvent() event:" + event);
        // A show event only reports creation; every other event is treated as the dialog being
        // dismissed.
        if (event.isShow()) {
            // The default bus delivers every NotifyWindowEvent here, including those for other
            // notifications, so a null cast result ends handling.
            ArrivalAutoExecMessage message = ClassCastUtils.cast(event.getStorable(), ArrivalAutoExecMessage.class);
            if (message == null) {
                return;
            }
            ArrivalAutoExecAnalyticMode.reportCreate(message);
        } else {
            ArrivalAutoExecMessage message = ClassCastUtils.cast(event.getStorable(), ArrivalAutoExecMessage.class);
            if (message == null) {
                Logger.e(TAG, "onDialogAction message is null.");
                return;
            }
            // The action type decides between a CANCEL and a CLICK record. The same choice sets
            // the flag passed to reportDestroy: false for cancel, true otherwise.
            int type = event.getActionType();
            Logger.i(TAG, "onDialogAction type:" + type);
            if (ActionType.Dialog.isCancel(type)) {
                NotifyBehaviorRecorder.autoExecuteDisappear(message, NotifyStyle.DIALOG, ResponseType.CANCEL, type);
                ArrivalAutoExecAnalyticMode.reportDestroy(message, false);
            } else {
                NotifyBehaviorRecorder.autoExecuteDisappear(message, NotifyStyle.DIALOG, ResponseType.CLICK, type);
                ArrivalAutoExecAnalyticMode.reportDestroy(message, true);
            }
        }
    }

    /**
     * 自动执行成功，弹窗提示
     *
     * @param message 待执行消息类
     * @return 执行结果
     */
    @Override
    public Boolean execute(ArrivalAutoExecMessage message) {
        Logger.i(TAG, "execute start.");
        if (message == null) {
            Logger.e(TAG, "execute message null.");
            return false;
        }
        // getExecOrderInfo() is dereferenced without a check, so the message must carry order
        // info.
        int orderType = message.getExecOrderInfo().getOrderType();
        Logger.d(TAG, "execute orderType = " + orderType);

        AfterOverseaPolicy afterOverseaPolicy = null;
        // Trial coupon and try-out orders each map to their own policy key; every other order type
        // uses the third key.
        if (orderType == SupportConstant.OrderType.TRIAL_COUPON.value()) {
            afterOverseaPolicy = AfterOverseaPolicyUtils.getAfterOverseaPolicy(2);
        } else if (orderType == SupportConstant.OrderType.TRY_OUT.value()) {
            afterOverseaPolicy = AfterOverseaPolicyUtils.getAfterOverseaPolicy(7);
        } else {
            afterOverseaPolicy = AfterOverseaPolicyUtils.getAfterOverseaPolicy(3);
        }
        if (afterOverseaPolicy == null) {
            Logger.i(TAG, "execute afterOverseaPolicy null.");
            return false;
        }
        // Only a switch value of exactly 1 enables the pop-up; 0 or any other value stops here.
        boolean isPopupOn = (afterOverseaPolicy.getPopupSwitch() == 1) ? true : false;
        if (!isPopupOn) {
            Logger.i(TAG, "execute cloud switch turn off.");
            return false;
        }

        // Both objects are created once and shared by every rule tried in the loop below. A later
        // rule builds its dialog data in the same holder the earlier ones used.
        AvailableServiceForExperienceRenewal experienceRenewal = new AvailableServiceForExperienceRenewal();
        TravelNotifyTrafficData travelNotifyTrafficData = new TravelNotifyTrafficData();
        PopupPolicy[] popupPolicies = afterOverseaPolicy.getPolicy();
        // Rules are tried in array order and the first accepted one wins. Reordering the policy
        // array can change which dialog appears.
        for (PopupPolicy popupPolicy : popupPolicies) {
            if (comparisonPopupRule(popupPolicy, message, experienceRenewal, travelNotifyTrafficData)) {
                Logger.i(TAG, "comparisonPopupRule popup show.");
                // arrivalAutoChannelCode is read after the accepted rule has set it. Every branch
                // of comparisonPopupRule that returns true sets the code first.
                NotifyManager.LeaveAfter.showArrivalExeSuccess(
                        new TravelInfoComposer().getArrivalAutoExecInfo(this.arrivalAutoChannelCode,
                                message.getMcc(), travelNotifyTrafficData, message));
                return true;
            }
        }
        // Reached when no rule accepted; nothing is shown.
        return false;
    }

    /**
     * 自动执行成功弹窗对比弹窗规则
     *
     * @param popupPolicy              弹窗规则
     * @param message                  待执行消息
     * @param experienceRenewal        数据库请求
     * @param travelNotifyTrafficData  消息类型
     * @return boolean                 true 弹窗成功， false 不弹窗
     */
    private boolean comparisonPopupRule(PopupPolicy popupPolicy,
                                        ArrivalAutoExecMessage message,
                                        AvailableServiceForExperienceRenewal experienceRenewal,
                                        TravelNotifyTrafficData travelNotifyTrafficData) {

        Logger.i(TAG, "comparisonPopupRule start.");
        if (popupPolicy == null) {
            Logger.e(TAG, "comparisonPopupRule popupPolicy null.");
            return false;
        }
        int nid = popupPolicy.getNid();
        Logger.i(TAG, "comparisonPopupRule nid = " + nid);
        // The nid is written to the message before any check, so it is also written for rules that
        // are then rejected.
        message.setNid(nid);
        HashMap<String, PopupDisplay> displayMap = popupPolicy.getDisplayValueMap();

        String mcc = message.getMcc();
        String networkType = message.getExecOrderInfo().getNetworkType();
        PopupDisplay dialogTitle = null;

        // Inclusive range: for example, nid 204 takes this branch, while 208 falls to the next
        // one.
        if (nid >= 201 && nid <= 207) {
            // The available services for the message's mcc are narrowed by the rule's nid. The
            // dialog needs at least one service left after that.
            List<AvailableServiceData> leaveAfterAvailableService =
                    LeaveAfterBaseDataSelector
                            .getLeaveAfterAvailableService(nid,
                                    experienceRenewal.getAvailableService(message.getMcc()));
            // On an empty list the branch only logs and falls through to return false, so the loop
            // in execute moves on to the next rule.
            if (!ArrayUtils.isEmpty(leaveAfterAvailableService)) {
                message.setAvailableServiceList(leaveAfterAvailableService);
                message.setAlertType(ArrivalAutoExecMessage.AlertType.TRIAL_COUPON_HAS_AVAILABLE_SERVICE);
                // The title comes from the four alert_experience_coupon_title variants, together
                // with the mcc and the network type.
                dialogTitle = AfterOverseaPolicyUtils.getSubTitle(mcc, networkType,
                        displayMap.get("alert_experience_coupon_title"), // 有生效套餐
                        displayMap.get("alert_experience_coupon_title_default"),
                        displayMap.get("alert_experience_coupon_title_local"),
                        displayMap.get("alert_experience_coupon_title_default_local"));
                PopupDisplay dialogDesc = displayMap.get("alert_exist_available_title");
                PopupDisplay dialogButton = displayMap.get("alert_pull_new_enable_button_text");
                PopupDisplay dialogSub = displayMap.get("alert_auto_exec_succ_content_default");
                // Trial-coupon rules (nid 201–208) use this channel code; the traffic-coupon and
                // try-out branches set the other one.
                this.arrivalAutoChannelCode = "002007";
                DialogArriTradeData dialogArriTradeData = new DialogArriTradeData();
                // The full list is kept on the message, but only its first entry feeds the dialog.
                dialogArriTradeData.storeAvailableService(leaveAfterAvailableService.get(0));

                dialogArriTradeData.setDialogType(nid);
                dialogArriTradeData.setTitle(TravelInfoComposer.parseLangStr(dialogTitle));
                dialogArriTradeData.setDescription(TravelInfoComposer.parseLangStr(dialogDesc));
                dialogArriTradeData.setSubTitle(TravelInfoComposer.parseLangStr(dialogSub));
                dialogArriTradeData.setButtonStr(TravelInfoComposer.parseLangStr(dialogButton));
                travelNotifyTrafficData.setDialogArriTradeData(dialogArriTradeData);
                return true;
            } else {
                Logger.e(TAG, "comparisonPopupRule leaveAfterAvailableService null.");
            }
        } else if (nid == 208) {
            // Unlike 201–207, this rule is accepted without any service lookup.
            message.setAlertType(ArrivalAutoExecMessage.AlertType.TRIAL_COUPON_NO_AVAILABLE_SERVICE);
            dialogTitle = AfterOverseaPolicyUtils.getSubTitle(mcc, networkType,
                    displayMap.get("alert_experience_coupon_title"), // 无生效套餐
                    displayMap.get("alert_experience_coupon_title_default"),
                    displayMap.get("alert_experience_coupon_title_local"),
                    displayMap.get("alert_experience_coupon_title_default_local"));
            PopupDisplay dialogDesc = displayMap.get("alert_auto_exec_succ_trail_coupon_content");
            PopupDisplay dialogButton = displayMap.get("buttonText");
            this.arrivalAutoChannelCode = "002007";
            DialogArriTradeData dialogArriTradeData = new DialogArriTradeData();
            dialogArriTradeData.setDialogType(nid);
            dialogArriTradeData.setTitle(TravelInfoComposer.parseLangStr(dialogTitle));
            // Here the description text goes into the subtitle slot, and no description is set.
            dialogArriTradeData.setSubTitle(TravelInfoComposer.parseLangStr(dialogDesc));
            dialogArriTradeData.setButtonStr(TravelInfoComposer.parseLangStr(dialogButton));
            travelNotifyTrafficData.setDialogArriTradeData(dialogArriTradeData);
            return true;
        } else if (nid == 301) {
            message.setAlertType(ArrivalAutoExecMessage.AlertType.TRAFFIC_COUPON);
            dialogTitle = AfterOverseaPolicyUtils.getSubTitle(mcc, networkType,
                    displayMap.get("alert_common_coupon_title"),
                    displayMap.get("alert_common_coupon_title_default"),
                    displayMap.get("alert_common_coupon_title_local"),
                    displayMap.get("alert_common_coupon_title_default_local"));
            // The "buttonText" entry is used as the button label, despite the variable name.
            PopupDisplay dialogDesc = displayMap.get("buttonText");
            PopupDisplay dialogSub = displayMap.get("alert_auto_exec_succ_content");
            PopupDisplay dialogSubDefault = displayMap.get("alert_auto_exec_succ_content_default");

            String orderName = message.getExecOrderInfo().getOrderName();
            // With a non-empty order name, the subtitle is rebuilt from both content entries plus
            // the name. Otherwise the default content is shown as it is.
            if (!StringUtils.isEmpty(orderName)) {
                dialogSubDefault = getOrderName(dialogSubDefault, dialogSub, orderName);
            }
            this.arrivalAutoChannelCode = "002008";
            DialogArriTradeData dialogArriTradeData = new DialogArriTradeData();
            dialogArriTradeData.setDialogType(nid);
            dialogArriTradeData.setTitle(TravelInfoComposer.parseLangStr(dialogTitle));
            dialogArriTradeData.setSubTitle(TravelInfoComposer.parseLangStr(dialogSubDefault));
            dialogArriTradeData.setButtonStr(TravelInfoComposer.parseLangStr(dialogDesc));
            travelNotifyTrafficData.setDialogArriTradeData(dialogArriTradeData);
            return true;
        } else if (nid == 701) {
            RecommendProduct recommendProduct = message.getRecommendProduct();
            if (recommendProduct == null) {
                Logger.e(TAG, "Tryout PopupRule RecommendProducts is null");
                return false;
            } else {
                // The TRYOUT alert type is set before the text check below, so it stays on the
                // message even when that check rejects the rule.
                message.setAlertType(ArrivalAutoExecMessage.AlertType.TRYOUT);
            }
            String recommendText = recommendProduct.getRecommendDoc();
            // The rule is rejected only when both the recommendation text and the product name are
            // empty. If only the text is empty, the dialog content is still set to that empty
            // text.
            if (StringUtils.isEmpty(recommendText) && StringUtils.isEmpty(recommendProduct.getProductName())) {
                Logger.w(TAG, "recommend text is null, ignore");
                return false;
            } else {
                Logger.d(TAG, "recommendProduct is not null");
                PopupDisplay dialogTitleDefault = displayMap.get("alert_try_exec_succ_title");
                PopupDisplay dialogButtonView = displayMap.get("btnViewText");
                PopupDisplay dialogButtonBuy = displayMap.get("btnBuyText");
                this.arrivalAutoChannelCode = "002008";
                DialogRecommendData dialogRecommendData = new DialogRecommendData();
                dialogRecommendData.setDialogType(nid);
                dialogRecommendData.setLeftButtonStr(TravelInfoComposer.parseLangStr(dialogButtonView));
                dialogRecommendData.setRightButtonStr(TravelInfoComposer.parseLangStr(dialogButtonBuy));
                dialogRecommendData.storeRecommendProduct(recommendProduct);
                dialogRecommendData.setRecommendContent(recommendText);
                dialogRecommendData.setRecommendTitle(TravelInfoComposer.parseLangStr(dialogTitleDefault));
                travelNotifyTrafficData.setDialogRecommendData(dialogRecommendData);
                return true;
            }
        } else {
            // Any other nid, such as 209 or 300, is rejected, and the loop tries the next rule.
            Logger.w(TAG, "no support nid:" + nid);
        }
        return false;
    }

    /**
     * Builds a two-language subtitle. For each language, the default content is the pattern, and
     * the plain content plus the order name are its two arguments.
     */
    private PopupDisplay getOrderName(PopupDisplay dialogSubDefault, PopupDisplay dialogSub, String orderName) {
        PopupDisplay subTitle = new PopupDisplay();
        // If either input is missing, an empty PopupDisplay is returned, so the subtitle gets no
        // text from it.
        if (dialogSubDefault == null || dialogSub == null) {
            Logger.e(TAG, "getSubTitle failed, popupDisplay is null");
            return subTitle;
        }

        String cnTitle = StringUtils.format(dialogSubDefault.getLangCnContent(),
                dialogSub.getLangCnContent(),
                orderName);
        String enTitle = StringUtils.format(dialogSubDefault.getLangEnContent(),
                dialogSub.getLangEnContent(),
                orderName);
        subTitle.setLangCnContent(cnTitle);
        subTitle.setLangEnContent(enTitle);
        return subTitle;
    }
}
