/*
 * Turns a user's button action on each kind of travel notification dialog into its follow-up
 * steps. Depending on the case, the code fills the message's click data, opens a screen through
 * NotifyUtils, shows a notification, starts a trial or arrival auto-execution through routed
 * services, dismisses the window, and posts a NotifyWindowEvent. Each nested class serves one
 * message type: its public entry takes the message, an action code and the dialog id, and its
 * private helpers run inside that entry. In the new-user, smart and arrival paths, click data is
 * written onto the message before any screen is opened from it. DepatuteDialogJumpUtils keeps a
 * static activity that hosts its progress dialog.
 */
package com.huawei.skytone.support.notify.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hive.core.Hive;
import com.huawei.hive.extend.api.event.EventService;
import com.huawei.skytone.deeplink.DeepLink;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.ToastUtils;
import com.huawei.skytone.notify.NotifyActionInterface;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.notify.NotifyUtil;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.DiaLogType;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.dispatcher.AutoExeInhibitionEvent;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.vsimlogic.VSimLogicService;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.analytic.DepartureAnalyticModeProxy;
import com.huawei.skytone.support.analytic.SmartAnalyticModeProxy;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.DiscountCouponInfo;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.model.TravelConfig;
import com.huawei.skytone.support.notify.message.ArrivalAutoExecMessage;
import com.huawei.skytone.support.notify.message.BackCnReMarketingMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.NewUserMessage;
import com.huawei.skytone.support.notify.message.SmartMessage;
import com.huawei.skytone.support.utils.notify.DisplayUtils;
import com.huawei.skytone.support.utils.notify.NotifyUtils;
import com.huawei.skytone.widget.dialog.NoTextProgressDialog;

/**
 * 跳转工具类
 */
public class TravelDialogJumpUtils {

    /**
     * 新用户推荐UI跳转
     */
    public static class NewUserJumpUtils {

        private static final String TAG = "NewUserJumpUtils";

        /**
         * 新用户跳转
         *
         * @param message newUser推荐类型
         * @param actionType type
         * @param dialogId id
         */
        public static void newUserJumpTo(NewUserMessage message, int actionType, int dialogId) {
            // A null message returns at once, so no event is posted and the window stays open.
            if (message == null) {
                Logger.e(TAG, "newUserJumpTo message is null");
                return;
            }
            //设置点击数据
            putClickData(message);
            // For a recommend-product alert with action 0, -3 or -2, the recommendation
            // notification replaces the dialog. These codes then reach the final else below, so
            // the action event is still posted for them.
            if (message.getAlertType() == NewUserMessage.AlertType.RECOMMEND_PRODUCT
                    && (actionType == 0 || actionType == -3 || actionType == -2)) {
                DisplayUtils.showRecommendNewUserNotify(message);
                NotifyUtil.dismissWindow(dialogId);
                Logger.d(TAG, "NewUserRecommendNotification is show");
            }
            // Only actions 1 and 6 open a screen, and both go through jumpToUi, which also posts
            // the event and dismisses. Every other action only posts the event, and the window
            // closes only if the recommend branch above already dismissed it.
            if (actionType == 1) {
                jumpToUi(actionType, message, message.toIntent(), dialogId);
            } else if (actionType == 6) {
                SuperSafeIntent intent = new SuperSafeIntent();
                intent.setAction("com.huawei.skytone.ACTION_DLG_PRESET_TRYOUT_VIEW");
                // The product travels to the target screen as a JSON string extra, next to the
                // mcc, so the receiving screen must parse it back.
                String recommendProductJson = GsonWrapper.toJSONString(message.getRecommendProduct());
                intent.putExtra("recommendproduct", recommendProductJson);
                Logger.d(TAG, "recommendproduct: " + recommendProductJson);
                intent.putExtra("mcc", message.getMcc());
                jumpToUi(actionType, message, intent, dialogId);
            } else {
                NotifyUtil.postEvent(NotifyWindowEvent.ofAction(dialogId, message, actionType, message.getCreateTime()));
            }
        }

        /**
         * 直接跳转UI
         *
         * @param actionType type
         * @param message newUser推荐类型
         * @param intent intent
         * @param dialogId id
         */
        private static void jumpToUi(int actionType, NewUserMessage message, SuperSafeIntent intent, int dialogId) {
            // The order is: open the screen, post the action event, then close the dialog window.
            NotifyUtils.startActivityToUi(intent);
            //发送点击事件
            NotifyUtil.postEvent(NotifyWindowEvent.ofAction(dialogId, message, actionType, message.getCreateTime()));
            NotifyUtil.dismissWindow(dialogId);
        }

        /**
         * 设置类型
         */
        private static void putClickData(NewUserMessage message) {
            // A null alert type returns before any field is set, so neither mcc nor status is
            // written. When the type is present, mcc and a status of "0" are always set before the
            // switch.
            NewUserMessage.ClickData clickData = message.getClickData();
            NewUserMessage.AlertType alertType = message.getAlertType();
            if (alertType == null) {
                Logger.e(TAG, "putClickData alertType is null");
                return;
            }
            clickData.setMcc(message.getMcc());
            clickData.setFromSkytoneStatus(Integer.toString(0));
            // For the coupon, tryout/recommend and default branches, the alert's operate type
            // becomes the click data type.
            int operateType = alertType.getOperateType();
            Logger.i(TAG, "putClickData type is " + operateType);
            switch (alertType) {
                case MARKETING_GIFT_COUPON:
                case PHONE_GIFT_COUPON:
                case TRAIL_COUPON:
                    couponClick(message, operateType, clickData);
                    break;
                case TRYOUT:
                case RECOMMEND_PRODUCT:
                    RecommendProduct recommendProduct = message.getRecommendProduct();
                    // With no product, only mcc and status are set. With no discount info, the
                    // product id, type and channel are kept, but the campaign id is not set and
                    // the tryout flags below are skipped as well.
                    if (recommendProduct == null) {
                        Logger.e(TAG, "putClickData recommendProduct is null");
                        return;
                    }
                    clickData.setProductId(recommendProduct.getPid()).setType(operateType);
                    clickData.setChannel("002005");
                    DiscountInfo info = recommendProduct.getInfo();
                    if (info == null) {
                        Logger.w(TAG, "discount info is null");
                        return;
                    }
                    clickData.setCampaignId(info.getCampaignId());
                    Logger.d(TAG, "CampaignId: " + info.getCampaignId());
                    // Only TRYOUT marks the click as a tryout and asks to return to the product
                    // list. RECOMMEND_PRODUCT shares the rest of the branch.
                    if (alertType == NewUserMessage.AlertType.TRYOUT) {
                        clickData.setIsTryout(1);
                        clickData.setBackToProductList(1);
                    }
                    break;
                case DEFAULT:
                    clickData.setType(operateType);
                    break;
                default:
                    Logger.i(TAG, "initView do nothing.");
                    break;
            }
        }


        /**
         * Takes the coupon id from the coupon inside the message's available service data. If
         * either object is missing, neither the coupon id nor the type is set.
         */
        private static void couponClick(NewUserMessage message, int operateType, NewUserMessage.ClickData clickData) {
            AvailableServiceData availableServiceData = message.getAvailableServiceData();
            if (availableServiceData == null) {
                Logger.e(TAG, "couponClick availableServiceData is null");
                return;
            }
            CouponInfo couponInfo = availableServiceData.getCouponInfo();
            if (couponInfo == null) {
                Logger.e(TAG, "couponClick couponInfo is null");
                return;
            }
            clickData.setCouponId(couponInfo.getCouponId()).setType(operateType);
        }
    }

    /**
     * 智能推荐UI跳转
     */
    public static class SmartJumpUtils {

        private static final String TAG = "SmartJumpUtils";

        /**
         * Passed as the tryout flag and as the record value to SmartAnalyticModeProxy.recordTryOut
         * in the TRYOUT click-data branch.
         */
        private static final int IS_TRY_OUT = 1;

        /**
         * The action codes below are compared with actionType. Other codes used in this class are
         * -3, -2 and 6.
         */
        private static final int CLICK_CANCEL = 0;

        private static final int CLICK_BUY = 1;

        private static final int CLICK_FREE = 2;

        /**
         * 智能推荐跳转
         *
         * @param message   smart推荐类型
         * @param actionType type
         * @param dialogId id
         */
        public static void smartJumpTo(SmartMessage message, int actionType, int dialogId) {
            Logger.d(TAG, "smartJumpTo");
            // On a null message nothing is posted or dismissed.
            if (message == null) {
                Logger.e(TAG, "newUserJumpTo message is null");
                return;
            }
            //发送点击事件
            NotifyUtil.postEvent(NotifyWindowEvent.ofAction(dialogId, message, actionType, message.getCreateTime()));
            //设置点击数据
            putClickData(message);
            // Unlike the new-user path, the action event is posted first, for every action code,
            // and only then is click data filled.
            SmartMessage.AlertType alertType = message.getAlertType();
            Logger.d(TAG, "alertType: " + alertType + ";actionType: " + actionType);
            // A RECOMMEND cancel behaves by region: overseas, the window is dismissed; otherwise a
            // recommendation notification is shown and the window is not dismissed here.
            if (alertType == SmartMessage.AlertType.RECOMMEND
                    && (actionType == CLICK_CANCEL || actionType == -3 || actionType == -2)) {
                //检测到取消，显示指定通知栏
                if (message.isInOverSea()) {
                    Logger.i(TAG, "over sea recommend later is dismiss dialog and clear notification");
                    NotifyUtil.dismissWindow(dialogId);
                } else {
                    DisplayUtils.showRecommendNotification(message);
                    Logger.i(TAG, "onAction SmartAlertNotification show");
                }
            }
            // Action 6 records tryout value 2 and overrides the type set by putClickData with 85.
            // It then begins a trial, opens the order view and dismisses. The return skips the
            // tryout-cancel and buy/free handling below.
            if (actionType == 6) {
                SmartAnalyticModeProxy.recordTryOut(message, 2, true);
                message.getClickData().setType(85);
                //跳转时直接尝鲜
                smartBeginTrial(message.getRecommendProduct(), message.getMcc());
                SuperSafeIntent intent = message.toIntent();
                intent.setAction("com.huawei.skytone.ACTION_NOTIFY_ORDER_VIEW");
                NotifyUtils.startActivityToUi(intent);
                NotifyUtil.dismissWindow(dialogId);
                Logger.i(TAG, "click button and smartBeginTrial");
                return;
            }
            // A TRYOUT closed with -3 or -2 records value 0 and dismisses without opening
            // anything.
            if (alertType == SmartMessage.AlertType.TRYOUT && (actionType == -3 || actionType == -2)) {
                //检测到取消，上报
                SmartAnalyticModeProxy.recordTryOut(message, 0, true);
                NotifyUtil.dismissWindow(dialogId);
            }
            // For a tryout with action 1 or 2, this opens the screen, and the block below opens
            // it for the other alert types.
            tryOutJump(message, actionType);
            // Both buy and free close the window for every alert type. The only difference is
            // whether this block or tryOutJump opened the screen.
            if (actionType == CLICK_BUY || actionType == CLICK_FREE) {
                if (alertType != SmartMessage.AlertType.TRYOUT) {
                    NotifyUtils.startActivityToUi(message.toIntent());
                }
                NotifyUtil.dismissWindow(dialogId);
            }
        }

        /**
         * 设置类型
         */
        private static void putClickData(SmartMessage message) {
            // The product id and campaign id come from the recommended product first. For
            // AVAILABLE_SERVICE the product id is then overwritten with the pid of the first
            // available entry.
            SmartMessage.ClickData clickData = message.getClickData();
            SmartMessage.AlertType alertType = message.getAlertType();
            RecommendProduct recommendProduct = message.getRecommendProduct();
            if (recommendProduct != null) {
                clickData.setProductId(recommendProduct.getPid());
                DiscountInfo info = recommendProduct.getInfo();
                if (info != null) {
                    clickData.setCampaignId(info.getCampaignId());
                }
            }

            // The channel is chosen only by the overseas flag. The overseas TRYOUT branch below
            // sets the same value again.
            boolean inOverSea = message.isInOverSea();
            if (inOverSea) {
                Logger.d(TAG, "in over sea, set channel code is oversea");
                clickData.setChannel("002013");
            } else {
                clickData.setChannel("002006");
            }
            clickData.setMcc(message.getMcc());
            switch (alertType) {
                case AVAILABLE_SERVICE:
                    // Only the first entry of the available list is used. Type 2 stores its id as
                    // a coupon id, and any other type stores it as an order id. A null entry is
                    // still stored as the available data, and the type is 40 either way.
                    AvailableServiceData data = message.getAvailableDataList().get(0);
                    if (data != null) {
                        if (data.getType() == 2) {
                            clickData.setCouponId(data.getId());
                        } else {
                            clickData.setOrderId(data.getId());
                        }
                        clickData.setProductId(data.getPid());
                    }
                    clickData.setAvailableData(data);
                    clickData.setType(40);
                    break;
                // The type depends on the alert and the region: RECOMMEND gives 108 overseas and
                // 42 otherwise; UNKNOWN gives 109 and 44; TRYOUT gives 110 and 105.
                case RECOMMEND:
                    if (inOverSea) {
                        Logger.i(TAG, "over sea recommend setEmphasize ClickData type is = 108");
                        clickData.setType(108);
                    } else {
                        Logger.i(TAG, "setEmphasize ClickData type is = 42");
                        clickData.setType(42);
                    }
                    break;
                case UNKNOWN:
                    if (inOverSea) {
                        Logger.i(TAG, "over sea unknow setEmphasize ClickData type is = 109");
                        clickData.setType(109);
                        if (recommendProduct != null) {
                            clickData.setProductId(recommendProduct.getPid());
                        }
                    } else {
                        Logger.i(TAG, "setEmphasize ClickData type is = 44");
                        clickData.setType(44);
                    }
                    break;
                // TRYOUT records a tryout event here, during click-data filling. For example, a
                // TRYOUT with action 6 records value 1 here and then value 2 in smartJumpTo.
                case TRYOUT:
                    clickData.setBackToProductList(1);
                    if (inOverSea) {
                        Logger.i(TAG, "over sea tryout setEmphasize ClickData type is = 110");
                        clickData.setType(110);
                        clickData.setIsTryout(IS_TRY_OUT);
                        clickData.setChannel("002013");
                        SmartAnalyticModeProxy.recordTryOut(message, IS_TRY_OUT, true);
                    } else {
                        Logger.i(TAG, "setEmphasize ClickData type is = 105");
                        clickData.setType(105);
                        clickData.setIsTryout(IS_TRY_OUT);
                        SmartAnalyticModeProxy.recordTryOut(message, IS_TRY_OUT, true);
                    }
                    break;
                default:
            }
        }

        /**
         * 根据recommendProduct信息直接弹起尝鲜
         *
         * @param product 尝鲜产品
         */
        private static void smartBeginTrial(RecommendProduct product, String mcc) {
            // A null product skips the trial, but smartJumpTo still opens the order view and
            // dismisses the window.
            if (product == null) {
                Logger.w(TAG, "smartBeginTrial, recommend product is null");
                return;
            }
            // Passes true as the second flag, where the departure path's departureBeforeBeginTrial
            // passes false.
            Hive.INST.route(VSimLogicService.class).beginTrial(product, true, mcc);
        }

        /**
         * 根据不同情况实现跳转
         *
         * @param message 消息类型
         * @param actionType     点击事件类型
         */
        private static void tryOutJump(SmartMessage message, int actionType) {
            // This opens the screen only. Dismissal is left to smartJumpTo, which runs right after
            // for the same actions.
            if (message.getAlertType() == SmartMessage.AlertType.TRYOUT
                    && (actionType == CLICK_BUY || actionType == CLICK_FREE)) {
                // 尝鲜类型,跳转至订单页
                NotifyUtils.startActivityToUi(message.toIntent());
            }
        }

    }


    /**
     * 送达自动执行跳转UI
     */
    public static class ArrivalAutoExecJumpUtils {

        private static final String TAG = "ArrivalAutoExecJumpUtils";

        /**
         * Action 1 opens the message's screen for every alert type.
         */
        private static final int TRY_OUT_ACTION = 1;

        /**
         * 送达自动执行跳转
         *
         * @param message 消息
         * @param actionType 点击事件类型
         * @param dialogId    dialog id
         */
        public static void arrivalAutoExecJumpTo(ArrivalAutoExecMessage message, int actionType, int dialogId) {
            // The action event is posted before click data is filled and before the action is
            // examined, so it is sent for every action code.
            Logger.d(TAG, "arrivalAutoExecJumpTo, actionType: " + actionType);
            if (message == null) {
                Logger.e(TAG, "arrivalAutoExecJumpTo message is null");
                return;
            }
            NotifyUtil.postEvent(NotifyWindowEvent.ofAction(dialogId, message, actionType, message.getCreateTime()));
            putClickData(message);
            ArrivalAutoExecMessage.ClickData clickData = message.getClickData();
            // Action 1 opens the screen and dismisses. Action 0 does the same only for TRYOUT,
            // after changing the type from 22 to 20. For any other action only the event is
            // posted, and the window stays open.
            if (actionType == TRY_OUT_ACTION) {
                NotifyUtils.startActivityToUi(message.toIntent());
                NotifyUtil.dismissWindow(dialogId);
            } else if (message.getAlertType() == ArrivalAutoExecMessage.AlertType.TRYOUT && actionType == 0) {
                // 取消事件
                clickData.setType(20);
                clickData.setIsTry(1);
                NotifyUtils.startActivityToUi(message.toIntent());
                NotifyUtil.dismissWindow(dialogId);
            }
        }

        /**
         * 设置clickData
         */
        private static void putClickData(ArrivalAutoExecMessage message) {
            ArrivalAutoExecMessage.ClickData clickData = message.getClickData();
            ArrivalAutoExecMessage.AlertType alertType = message.getAlertType();
            // Each alert type sets its own click type: 20 for a traffic coupon and for a trial
            // coupon without service, 24 for a trial coupon with service, and 22 through
            // arrivalJumpToOrder for TRYOUT.
            switch (alertType) {
                case TRAFFIC_COUPON: // 流量券到达
                    clickData.setType(20);
                    break;
                case TRIAL_COUPON_HAS_AVAILABLE_SERVICE: // 尝鲜券到达(INFO)
                    // Only the first available service is read. A null entry returns with no type
                    // set.
                    AvailableServiceData data = message.getAvailableServiceList().get(0);
                    if (data == null) {
                        Logger.e(TAG, "arrivalAutoExecJumpTo, data is null");
                        return;
                    }
                    // Type 2 stores the id as the target coupon, and any other type stores it as
                    // the target order. The target pid is set in both cases.
                    if (data.getType() == 2) {
                        clickData.setTargetCouponId(data.getId());
                    } else {
                        clickData.setTargetOrderId(data.getId());
                    }
                    clickData.setTargetPid(data.getPid());
                    clickData.setType(24);
                    break;
                case TRIAL_COUPON_NO_AVAILABLE_SERVICE: // 尝鲜券到达（插线）
                    clickData.setType(20);
                    break;
                case TRYOUT: // 无券尝鲜
                    arrivalJumpToOrder(message, clickData);
                    break;
                default:
                    Logger.e(TAG, "putClickData default " + alertType);
                    break;
            }

        }

        /**
         * 送达通知尝鲜跳转orderView
         *
         * @param message   消息
         * @param clickData 点击相关数据
         */
        private static void arrivalJumpToOrder(ArrivalAutoExecMessage message, ArrivalAutoExecMessage.ClickData clickData) {
            // The pid is set only when it is non-empty, and the campaign id only when discount
            // info exists. The channel, type 22 and the tryout, start and back-to-list flags are
            // always set.
            RecommendProduct recommendProduct = message.getRecommendProduct();
            if (recommendProduct != null) {
                String pid = recommendProduct.getPid();
                if (!StringUtils.isEmpty(pid)) {
                    clickData.setTargetPid(pid);
                }
                DiscountInfo info = recommendProduct.getInfo();
                if (info != null) {
                    clickData.setCampaignId(info.getCampaignId());
                }
            }
            clickData.setChannel("002008");
            clickData.setType(22);
            clickData.setIsTry(1);
            clickData.setNeedStart(1);
            clickData.setBackToProductList(1);
        }
    }

    /**
     * 出发前确认对话框UI跳转
     */
    public static class DepatuteDialogJumpUtils {

        private static final String TAG = "DepatuteDialogJumpUtils";

        private static final int DEFAULT_DIALOG_TYPE = -1;

        private static final int CLICK_CONFIRM = 1;
        private static final int CLICK_CANCEL = 0;
        private static final int CLICK_LATER = 2;

        private static int mPosition;

        /**
         * Hosts the progress dialog shown by dealSubsequentLogic. It is static, so it keeps a
         * reference to the last activity across calls, and showProgressDialog replaces it when it
         * is no longer valid.
         */
        private static Activity mActivity;

        public static void setMPosition(int mPosition) {
            DepatuteDialogJumpUtils.mPosition = mPosition;
        }

        public static int getMPosition() {
            return mPosition;
        }

        public static Activity getMActivity() {
            return mActivity;
        }

        /**
         * Lets a caller choose the host activity before a confirm on a set-auto-execute dialog.
         * Otherwise the current activity is used.
         */
        public static void setMActivity(Activity mActivity) {
            DepatuteDialogJumpUtils.mActivity = mActivity;
        }

        /**
         * 出发前默认行程弹窗跳转
         *
         * @param message    消息
         * @param actionType 点击事件类型
         * @param dialogId   dialog id
         */
        public static void depatureJumpTo(DepartureBeforeDialogMessage message, int actionType, int dialogId) {
            Logger.d(TAG, "smartJumpTo, actionType: " + actionType);
            // Passes no available data and no holiday logging. With this overload, a
            // set-auto-execute confirm returns early in dealSubsequentLogic and an activated
            // confirm shows no notification.
            depatureJumpTo(message, actionType, dialogId, null, false);
        }

        /**
         * 带可用权益数据的出发前弹窗跳转
         *
         * @param message      消息
         * @param actionType   点击事件类型
         * @param dialogId     dialog id
         * @param data         可用权益
         * @param isHolidayLog 是否上报假期运营弹窗点击行为
         */
        public static void depatureJumpTo(DepartureBeforeDialogMessage message, int actionType,
                                          int dialogId, AvailableServiceData data, boolean isHolidayLog) {
            Logger.d(TAG, "smartJumpTo, actionType: " + actionType);
            if (message == null) {
                Logger.d(TAG, "depatureJumpTo is null");
                return;
            }
            // Action 1 goes to the confirm handler, which posts its own event. Actions 0 and 6 run
            // the cancel handler. -3 and -2 show the notification, report and dismiss. Every
            // action other than 1 then posts the event; for example, action 0 cancels, dismisses
            // and then posts action 0.
            if (actionType == CLICK_CONFIRM) {
                //处理确定事件
                dealConfirmKeyEvents(message, dialogId, data, isHolidayLog);
            }

            if(actionType == 0 || actionType == 6) {
                //处理取消的逻辑
                dealCancelKeyEvents(message, dialogId);
            }

            if (actionType != CLICK_CONFIRM) {
                if (actionType == -3 || actionType == -2)
                    {//检测到取消且为稍后购买，显示指定通知栏
                        // The notification appears only for the recommend and no-tickets recommend
                        // dialogs, because of the check inside showDepartureBeforeNotification.
                        showDepartureBeforeNotification(message);
                        reportAvailableCancel(message);
                        NotifyUtil.dismissWindow(dialogId);
                    }
                //发送点击事件
                NotifyUtil.postEvent(NotifyWindowEvent.ofAction(dialogId, message, actionType, message.getCreateTime()));
            }
        }


        private static void dealConfirmKeyEvents(DepartureBeforeDialogMessage message, int dialogId,
                                                 AvailableServiceData data, boolean isHolidayLog) {
            // The travel config is fetched on every confirm, although only the recommend and
            // tryout branches pass it on.
            TravelConfig travelConfig = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(TravelConfig.class);
            // The dialog kinds are checked in this order and only the first match runs. A dialog
            // matching none of them still gets the event and dismissal below.
            if (message.isRecommendDialog() || message.isNoTicketsRecommendDialog()) {
                NotifyUtils.startActivityToUi(message.getIntentForOrderConfirm(travelConfig));
                //跳转直接订购
                PrivacyService privacy = Hive.INST.route(PrivacyService.class);
                // The privacy consent state decides which of the two buy reports is sent. The
                // value 1 is also used for other confirm reports.
                if (privacy.isAllowPrivacy()) {
                    DepartureAnalyticModeProxy.reportOpenedBuy(message,
                            1, true);
                } else {
                    DepartureAnalyticModeProxy.reportPreOpenBuy(message,
                            1, true);
                }

            } else if (message.isTakeCouponDialog()) {
                //到账卡片弹窗,点击确定事件 进入领券成功界面
                goToReceiveSuc(message);
                DepartureAnalyticModeProxy.reportCoupon(message, 1);
            } else if (message.isExperienceDialog()) {
                //确定就将weatherAutoExe置为true
                setWeatherAutoExecute(message, true);
                //体验确定按钮订购方式的数据上报
                DepartureAnalyticModeProxy.reportExpBuy(message, 1);
            } else if (message.isSetAutoExecuteDialog()) {
                //确定按钮逻辑,送达自动执行逻辑
                dealSubsequentLogic(message, data, dialogId, isHolidayLog);
                //上报自动执行可用权益确定按钮的数据
                DepartureAnalyticModeProxy.reportAvailable(message, 1);
            } else if (message.isActivatedDialog()) {
                //点击确定后显示通知栏
                showActivatedNotification(message, data, isHolidayLog);
            } else if (message.isTryoutRecommendDialog()) {
                Logger.d(TAG, "tryoutRecommendDialog content click to start ui orderConfirm");
                //上报出发前尝鲜卡片点击事件
                DepartureAnalyticModeProxy.reportTryOut(message, 1, 0);
                //跳转直接订购
                NotifyUtils.startActivityToUi(message.getIntentForOrderConfirm(travelConfig));
            }
            // 自动执行弹窗以外的弹窗直接发送确定事件
            if (!message.isSetAutoExecuteDialog()) {
                // Set-auto-execute dialogs are skipped here, so their confirm event is not posted
                // by this class.
                NotifyUtil.postEvent(NotifyWindowEvent.ofAction(dialogId, message, CLICK_CONFIRM, message.getCreateTime()));
            }
            // The window is dismissed for every dialog kind, even when dealSubsequentLogic has
            // already dismissed it because the switch was off.
            NotifyUtil.dismissWindow(dialogId);
        }

        /**
         * 跳转领券成功界面
         */
        private static void goToReceiveSuc(DepartureBeforeDialogMessage message) {
            Logger.i(TAG, "goToReceiveSuc");
            // A "flight" scene adds type 3, and a "gateway" or "high_speed_train" scene adds type
            // 6. Any other scene adds no type extra.
            SuperSafeIntent intent = message.toIntent();
            String scene = message.getScene();
            if ("flight".equals(scene)) {
                intent.putExtra("type", 3);
            }
            if ("gateway".equals(scene) || "high_speed_train".equals(scene)) {
                intent.putExtra("type", 6);
            }
            intent.putExtra("mcc", message.getToMcc());
            intent.putExtra("country", message.getDestCountry());
            // 将CouponInfo对象转换成String，放入Intent
            intent.putExtra("coupon", message.getCouponInfo().store());
            NotifyUtils.startActivityToUi(intent);
        }

        /**
         * 体验套餐用户点击按钮后设置weatherAutoExe
         */
        private static void setWeatherAutoExecute(DepartureBeforeDialogMessage message, boolean isConfirmClick) {
            Logger.i(TAG, "setWeatherAutoExecute");
            // A confirm puts btn_type 0. A later-buy click puts btn_type 1 plus the current time.
            // For example, a "high_speed_train" scene with a later click gives btn_type 1 and
            // inhibition_type 1.
            Bundle bundle = new Bundle();
            if (isConfirmClick) {
                // 点击确定按钮
                bundle.putInt("btn_type", 0);
            } else {
                // 点击”稍后购买“按钮
                bundle.putInt("btn_type", 1);
                bundle.putLong("dialog_show_time", System.currentTimeMillis());
            }
            bundle.putString("mcc", message.getToMcc());
            int sceneInhibitionType = 0;
            String scene = message.getScene();
            if ("flight".equals(scene)) {
                // 场景抑制类型：2-飞机；1-口岸或高铁；0-其他
                sceneInhibitionType = 2;
            }
            if ("gateway".equals(scene) || "high_speed_train".equals(scene)) {
                sceneInhibitionType = 1;
            }
            bundle.putInt("inhibition_type", sceneInhibitionType);
            // 通过dispatcher设置weatherAutoExecute值
            Dispatcher.instance().send(51, bundle);
            // 发送AutoExeInhibitionEvent事件
            EventService eventService = Hive.INST.route(EventService.class);
            eventService.send(new AutoExeInhibitionEvent(bundle));
        }

        /**
         * 出发前确认对话框用户确定进行订购的逻辑
         *
         * @param message        消息
         * @param data           AvailableServiceData
         * @param dialogId       dialogId
         * @param isHolidayLog 标志日志搜集类型
         */
        private static void dealSubsequentLogic(DepartureBeforeDialogMessage message,
                                                AvailableServiceData data, int dialogId, boolean isHolidayLog) {
            Logger.i(TAG, "dealSubsequentLogic");
            // Null data returns without a toast. The calling confirm handler still dismisses the
            // window afterwards.
            if (data == null) {
                Logger.i(TAG, "data is null");
                return;
            }
            //灰开关关闭，不执行下面的逻辑
            if (Hive.INST.route(VSimLogicService.class).getArrivalExecute() != 1) {
                Logger.w(TAG, "grey switch is turn off");
                //设置自动执行无效,直接隐藏dialog
                ToastUtils.toastShortMsg(R.string.failed_to_turn_arrival_execute);
                NotifyUtil.dismissWindow(dialogId);
                return;
            }
            // The available data is attached to the message before the progress dialog is shown
            // and the service is called.
            message.setReportData(data);
            // The progress dialog stays open until the service calls the no-argument onDismiss.
            // The onDismiss(int) variant leaves it open.
            final NoTextProgressDialog progressDialog = showProgressDialog();
            // 按权益类型开启送达自动执行
            if (data.getType() == 1) {
                Hive.INST.route(VSimLogicService.class)
                        .setArrivalExecute(1, data, message, new NotifyActionInterface() {
                            @Override
                            public void show() {
                            }

                            @Override
                            public void onDismiss() {
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onDismiss(int reason) {

                            }
                        }, dialogId, isHolidayLog);
            } else {
                Hive.INST.route(VSimLogicService.class)
                        .setArrivalExecute(2, data, message, new NotifyActionInterface() {
                            @Override
                            public void show() {
                            }

                            @Override
                            public void onDismiss() {
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onDismiss(int reason) {

                            }
                        }, dialogId, isHolidayLog);
            }
        }

        private static NoTextProgressDialog showProgressDialog() {
            // The stored activity is reused while it is valid. Otherwise the current activity is
            // taken and kept for later calls.
            if (!BaseActivity.checkActivityVaild(mActivity)) {
                mActivity = BaseActivity.getCurrentActivity();
            }
            NoTextProgressDialog dialog = new NoTextProgressDialog();
            dialog.show(mActivity);
            return dialog;
        }

        /**
         * 显示常驻通知栏提示订购成功
         *
         * @param data AvailableServiceData
         * @param message 消息
         * @param isHolidayLog 标志日志搜集类型
         */
        private static void showResidentNotification(AvailableServiceData data,
                                                     DepartureBeforeDialogMessage message, boolean isHolidayLog) {
            // Starts the outbound order notification with the destination mcc, the service name,
            // its order or coupon id, and its type. -1 is passed as the auto-execute mode.
            Logger.d(TAG, "show resident notification: mcc = " + message.getToMcc()
                    + ";name = " + data.getName() + "; id = " + data.getId() + ";type = " + data.getType());
            // 目的地
            Hive.INST.route(VSimLogicService.class).newCouponOrderOutbound(message.getToMcc(),
                    // 目的地国家
                    data.getName(),
                    // 订单id或者券id
                    data.getId(),
                    // 可用券类型
                    data.getType(),
                    // 送达自动执行模式
                    -1, isHolidayLog);
        }

        /**
         * Called only from the confirm handler for activated dialogs. Null data shows nothing.
         */
        private static void showActivatedNotification(DepartureBeforeDialogMessage message,
                                                      AvailableServiceData data, boolean isHolidayLog) {
            // 不符合要求的数据不予展示
            if (data == null) {
                Logger.d(TAG, "data is null");
                return;
            }
            showResidentNotification(data, message, isHolidayLog);
        }

        /**
         * 处理取消按钮事件
         */
        private static void dealCancelKeyEvents(DepartureBeforeDialogMessage message, int dialogId) {
            // Like the confirm handler, the dialog kinds are checked in order and only the first
            // match runs. The window is then dismissed for every kind.
            if (message.isExperienceDialog()) {
                //为体验套餐时,weatherAutoExe置为false,上报体验套餐弹窗“稍后订购"方式的统计数据
                setWeatherAutoExecute(message, false);
                // 上报点击取消按钮的数据
                DepartureAnalyticModeProxy.reportExpBuy(message, 2);
            } else if (message.isRecommendDialog() || message.isNoTicketsRecommendDialog()) {
                //点击取消弹出指定通知栏提示订购
                PrivacyService privacy = Hive.INST.route(PrivacyService.class);
                if (privacy.isAllowPrivacy()) {
                    DepartureAnalyticModeProxy.reportOpenedBuy(message, 2, true);
                } else {
                    DepartureAnalyticModeProxy.reportPreOpenBuy(message, 2, true);
                }
                showDepartureBeforeNotification(message);

            } else if (message.isSetAutoExecuteDialog()) {
                //上报自动执行可用权益取消按钮的数据
                DepartureAnalyticModeProxy.reportAvailable(message, 0);
            } else if (message.isTryoutRecommendDialog()) {
                // When the tryout dialog count equals ALREADY_OPEN_TRYOUT_DIALOG, the trial begins
                // right away and the prepare-trial notification is shown. Otherwise the
                // pre-outbound tryout screen opens with the product and the whole message as JSON
                // extras.
                if (message.getDiaLogNumByType() == DiaLogType.ALREADY_OPEN_TRYOUT_DIALOG) {
                    Logger.d(TAG, "tryoutRecommendDialog cancel click to start show notification");
                    //跳转尝鲜
                    departureBeforeBeginTrial(message.getRecommendProduct(), message.getToMcc());
                    //上报出发前尝鲜卡片点击事件
                    DepartureAnalyticModeProxy.reportTryOut(message, 2, 0);
                    showTryoutRecommendNotification(message);
                } else {
                    RecommendProduct recommendProduct = message.getRecommendProduct();
                    SuperSafeIntent intent = new SuperSafeIntent();
                    intent.setAction("com.huawei.skytone.ACTION_PRE_OUTBOUND_TRYOUT_VIEW");
                    intent.putExtra("recommendproduct", GsonWrapper.toJSONString(recommendProduct));
                    intent.putExtra("message", GsonWrapper.toJSONString(message));
                    intent.putExtra("mcc", message.getToMcc());
                    NotifyUtils.startActivityToUi(intent);
                }


            } else if (message.isTakeCouponDialog()) {
                //到账卡片弹窗,点击取消事件
                DepartureAnalyticModeProxy.reportCoupon(message, 0);
            }
            // 取消后关闭窗口
            NotifyUtil.dismissWindow(dialogId);
        }

        /**
         * 显示指定的默认行程通知
         *
         * @param message DepartureBeforeDialogMessage
         */
        private static void showDepartureBeforeNotification(DepartureBeforeDialogMessage message) {
            // Dialog kinds other than the two recommend kinds show nothing.
            if (message.isRecommendDialog() || message.isNoTicketsRecommendDialog()) {
                DisplayUtils.showDepartureBeforeNoti(message);
            }
        }

        /**
         * 开始尝鲜
         *
         * @param recommendProduct RecommendProduct
         * @param toMcc            string
         */
        private static void departureBeforeBeginTrial(RecommendProduct recommendProduct, String toMcc) {
            // Passes false as the second flag, where smartBeginTrial passes true.
            Hive.INST.route(VSimLogicService.class).beginTrial(recommendProduct, false, toMcc);
        }

        /**
         * 显示出发前尝鲜推荐通知
         *
         * @param message DepartureBeforeDialogMessage
         */
        private static void showTryoutRecommendNotification(DepartureBeforeDialogMessage message) {
            // Builds the prepare-trial notification from the whole departure message.
            Hive.INST.route(VSimLogicService.class).showPrepareTrialNotification(message);
        }

        /**
         * 若可用权益的地方选择稍后购买，上报该次的信息
         *
         * @param message 消息
         */
        private static void reportAvailableCancel(DepartureBeforeDialogMessage message) {
            // Only a plain recommend dialog reaches the privacy-dependent report. A no-tickets
            // recommend dialog sends nothing from here.
            if (message.isSetAutoExecuteDialog()) {
                // 到达自动执行可用权益方式
                DepartureAnalyticModeProxy.reportAvailable(message, 0);
            } else if (message.isTryoutRecommendDialog()) {
                // 出发前尝鲜推荐
                DepartureAnalyticModeProxy.reportTryOut(message, 0, 0);
            } else if (message.isRecommendDialog()) {
                // 出发前默认行程推荐
                PrivacyService privacy = Hive.INST.route(PrivacyService.class);
                if (privacy.isAllowPrivacy()) {
                    DepartureAnalyticModeProxy.reportOpenedBuy(message, 0, true);
                } else {
                    DepartureAnalyticModeProxy.reportPreOpenBuy(message, 0, true);
                }
            }
        }

    }

    /**
     * Handles the back-to-China remarketing dialog. Only action 1 opens the order-confirm screen.
     * For every action the window is dismissed first and the event posted after, which is the
     * reverse of the new-user order.
     */
    public static class BackCnReMarketingJumpUtils {
        private static final String TAG = "BackCnReMarketingJumpUtils";

        public static void backCnReMarketingJumpTo(BackCnReMarketingMessage message, int actionType, int dialogId) {
            if (message == null) {
                Logger.w(TAG, "backCnReMarketingJumpTo, message is null");
                return;
            }
            if (actionType == 1) {
                NotifyUtils.startActivityToUi(message.getIntentForOrderConfirm());
            }
            NotifyUtil.dismissWindow(dialogId);
            NotifyUtil.postEvent(NotifyWindowEvent.ofAction(dialogId, message, actionType, message.getCreateTime()));
        }
    }

    /**
     * 优惠券兑换UI跳转
     */
    public static class DiscountCouponJumpUtils {
        private static final String TAG = "DiscountCouponJumpUtils";

        /**
         * Passes a null message and dialog id -1, so the screen opens but no window is dismissed
         * and no event is posted.
         */
        public static void discountCouponObtainJumpTo(DiscountCouponInfo couponInfo) {
            discountCouponObtainJumpTo(null, couponInfo, -1);
        }

        /**
         * 兑换优惠券点击跳转兑换成功页面
         *
         * @param couponInfo 优惠券信息
         */
        public static <T extends NotifyMessage> void discountCouponObtainJumpTo(T skytoneMessage
                , DiscountCouponInfo couponInfo, int dialogId) {
            if (couponInfo == null) {
                Logger.w(TAG, "discountCouponObtainJumpTo, info is null");
                return;
            }
            Logger.d(TAG, "discountCouponObtainJumpTo start");
            SuperSafeIntent intent = new SuperSafeIntent();
            // Builds a deep link from fixed values plus the coupon's campaign and channel ids. It
            // is then encoded to a URI and set as the intent data.
            DeepLink deepLink = new DeepLink("skytone", "19");
            deepLink.setActivityType(String.valueOf(14));
            deepLink.setV("1");
            deepLink.setCampaignID(couponInfo.getCouponCampaignId());
            deepLink.setCampaignChannel(couponInfo.getChannelId());
            deepLink.setTakeCouponNotify("1");
            intent.setData(deepLink.encodeToUri());
            NotifyUtils.startActivityToUi(intent);
            // -1 means no dialog window is attached, so the method stops right after opening the
            // screen.
            if (dialogId == -1) {
                Logger.d(TAG, "dialogID is -1");
                return;
            }
            //结束窗口
            NotifyUtil.dismissWindow(dialogId);
            // The event uses action code 14 and the current time, not a message creation time.
            NotifyUtil.postEvent(NotifyWindowEvent.ofAction(dialogId, skytoneMessage, 14, System.currentTimeMillis()));
        }
    }
}
