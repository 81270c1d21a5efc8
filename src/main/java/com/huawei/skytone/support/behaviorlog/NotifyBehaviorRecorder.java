/*
 * Builds behavior-log records for notification and dialog events and stores them. Most public
 * methods ask the BehaviorLogFactory singleton for a blank record of one LogType, cast it to the
 * matching model class, fill it, and pass it to saveLog. The data comes from the message object,
 * the caller's arguments, the order currently in use, the network type from SupportInterface, or
 * an Action1 callback that fills the record between creation and saving. Private helpers turn
 * alert types, click codes and result codes into logged enum values, and find the campaign id and
 * promoted items through the message's recommend product. onNotiDecision instead stores its record
 * through the Hive-routed BehaviorService, and may first delete repeat data; the class keeps no
 * mutable state.
 */
package com.huawei.skytone.support.behaviorlog;

import android.util.Log;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.ActionType;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.ArrivalAutoExecCondition;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.ArrivalAutoExecResult;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.AutoExecuteDisappear;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.AvailableServiceResult;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.BackCnNotifyCondition;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.BackCnReMarketingResult;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.NewUserNotifyOperate;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.NewUserNotifyShow;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.NewUserNotifyType;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.NotifyResult;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.OverSeaNotifyType;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.OverSeaSmartOperate;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.OverSeaSmartResult;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.PromotedItem;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.PromotedItemList;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.PushNotifyCondition;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.QuickNotify;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.QuickNotifyResult;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.RenewalAfterUseCondition;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.RenewalAfterUseOperate;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.RenewalInUseOperate;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.RenewalInUseShow;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.ResponseType;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.SmartNotifyCondition;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.SmartNotifyOperate;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.DecisionLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.DiaLogType;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.ExecutionLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.MatchType;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.NotiDecisionLog;
import com.huawei.skytone.scaffold.log.model.common.AutoExecResult;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.scaffold.log.model.common.ClickTryButton;
import com.huawei.skytone.scaffold.log.model.common.IsCancelBtnClick;
import com.huawei.skytone.scaffold.log.model.common.IsExpPkg;
import com.huawei.skytone.scaffold.log.model.common.IsLaterEvent;
import com.huawei.skytone.scaffold.log.model.common.IsLockScreen;
import com.huawei.skytone.scaffold.log.model.common.IsTryPkg;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.NotifyStyle;
import com.huawei.skytone.scaffold.log.model.common.NotifyType;
import com.huawei.skytone.scaffold.log.model.common.OrderType;
import com.huawei.skytone.scaffold.log.model.common.TrialJudgeResultType;
import com.huawei.skytone.service.behavior.BehaviorService;
import com.huawei.skytone.service.room.LogRepeatDataService;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.DiscountCouponInfo;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.OrderInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.notify.message.ArrivalAutoExecMessage;
import com.huawei.skytone.support.notify.message.BackCnReMarketingMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.NewUserMessage;
import com.huawei.skytone.support.notify.message.PushMessage;
import com.huawei.skytone.support.notify.message.RenewalInUseMessage;
import com.huawei.skytone.support.notify.message.SmartMessage;
import com.huawei.skytone.support.notify.message.TryOutAfterMessage;
import com.huawei.skytone.support.utils.notify.PromotedProductUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类NotifyBehaviorRecorder的功能描述：
 * 行为日志
 */

public class NotifyBehaviorRecorder {
    /**
     * Log tag shared by every Logger and android Log call in this class.
     */
    private static final String TAG = "BehaviorLog";

    /**
     * smartNotifyCondition
     *
     * @param log log
     */
    public static void smartNotifyCondition(Action1<SmartNotifyCondition> log) {
        // The cast relies on createLog returning the model class that matches the LogType passed
        // in; a mismatched pair fails here with ClassCastException. The touch id is stamped before
        // the callback runs, so the callback can overwrite it. The record is saved only after the
        // callback returns, so an exception thrown inside the callback means nothing is saved.
        SmartNotifyCondition smartNotifyCondition = (SmartNotifyCondition) BehaviorLogFactory.getInstance().createLog(LogType.SmartNotifyCondition);
        // The touch id is the wall-clock millisecond count as a decimal string, so two records
        // created in the same millisecond get the same id.
        smartNotifyCondition.setTouchId(System.currentTimeMillis() + "");
        log.call(smartNotifyCondition);
        BehaviorLogFactory.getInstance().saveLog(smartNotifyCondition);
    }

    /**
     * smartOperate
     *
     * @param message message
     * @param result  result
     * @param notify  notify
     * @param value   value
     * @param game    game
     */
    public static void smartOperate(SmartMessage message, int result, boolean notify, String value, int game) {
        // Records how the user responded to a smart alert. message and its click data must be
        // non-null, since both are dereferenced without checks. result and notify are combined by
        // getResponseType. game is compared only against 0 (later event on RECOMMEND) and 6 (try
        // button on any alert type).
        SmartNotifyOperate log = (SmartNotifyOperate) BehaviorLogFactory.getInstance().createLog(LogType.SmartNotifyOperate);
        SmartMessage.AlertType alertType = message.getAlertType();
        // Only TRYOUT maps to FIRST_TRY_SENCOND_BUY. Every other alert type, including RECOMMEND,
        // AVAILABLE_SERVICE and UNKNOWN, is logged as WEAK_BUY.
        SmartNotifyOperate.SmartNotifyType tryOrBuy =
            (alertType == SmartMessage.AlertType.TRYOUT) ? SmartNotifyOperate.SmartNotifyType.FIRST_TRY_SENCOND_BUY :
                SmartNotifyOperate.SmartNotifyType.WEAK_BUY;
        log.setNotifyType(tryOrBuy);
        log.setMcc(message.getMcc());
        log.setCreateTime(message.getCreateTime());
        // Example: a notification with result 2 gives CANCEL; a notification with result 5 gives
        // CLICK (see getResponseType).
        log.setResult(getResponseType(notify, result));
        log.setResponseTime(System.currentTimeMillis());
        log.setContent(value);
        // The sub type uses the coupon-adjusted alert type: a recommend product carrying discount
        // coupon info turns the type into TAKE_COUPON before the lookup. The notification table
        // has no TAKE_COUPON or TRYOUT entry, so those cases store a null sub type.
        log.setSubType(buildSubType(buildAlertType(message, alertType), notify));
        // The promoted list uses the raw alert type, not the coupon-adjusted one. A coupon-bearing
        // RECOMMEND message therefore still gets its pid-based list here.
        log.setPromotedItemList(buildPromotedItemList(alertType, message));

        // click data types: 41 more available services, 43 shop entry, 40/42 item selected
        int type = message.getClickData().getType();
        // The three click branches are exclusive, so at most one of the more-button, shop-entry or
        // selected-item fields is set. Any other click type leaves all three unset.
        if (type == 41) {
            log.setAvailableServiceMoreBtn(SmartNotifyOperate.AvailableServiceMoreBtn.CLICKED);
        } else if (type == 43) {
            log.setShopEntryEvent(SmartNotifyOperate.ShopEntryEvent.CLICKED);
        } else if (type == 42 || type == 40) {
            // buildSelectItem can return null, for example for an AVAILABLE_SERVICE alert shown as
            // a notification, and that null is stored.
            log.setSelectItem(buildSelectItem(alertType, message, notify));
        }
        if (alertType == SmartMessage.AlertType.RECOMMEND && game == 0) {
            log.setIsLaterEvt(IsLaterEvent.CLICKED);
        }
        log.setStyle((notify) ? NotifyStyle.NOTIFICATION : NotifyStyle.DIALOG);
        if (game == 6) {
            log.setClickTryButton(ClickTryButton.CLICKED);
        }
        // The touch id comes from the message, unlike the callback-based methods, which stamp the
        // current time.
        log.setTouchId(message.getTouchId());
        log.setCampaignId(getCampaignId(message));
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    /**
     * Returns TAKE_COUPON whenever the message's recommend product carries any DiscountCouponInfo;
     * only its presence is checked, not its contents. Otherwise the given alert type passes
     * through unchanged. Example: RECOMMEND_PRODUCT with coupon info gives TAKE_COUPON, and
     * without a product it stays RECOMMEND_PRODUCT.
     */
    private static NewUserMessage.AlertType buildAlertType(NewUserMessage message, NewUserMessage.AlertType alertType) {
        RecommendProduct recommendProduct = message.getRecommendProduct();
        if (recommendProduct == null) {
            return alertType;
        }
        DiscountCouponInfo discountInfo = recommendProduct.getDiscountCouponInfo();
        if (discountInfo == null) {
            return alertType;
        }
        return NewUserMessage.AlertType.TAKE_COUPON;
    }

    /**
     * Same coupon rule as the NewUserMessage overload. A SmartMessage whose recommend product has
     * DiscountCouponInfo is reported as TAKE_COUPON whatever its own alert type is, including
     * AVAILABLE_SERVICE.
     */
    private static SmartMessage.AlertType buildAlertType(SmartMessage message, SmartMessage.AlertType alertType) {
        RecommendProduct recommendProduct = message.getRecommendProduct();
        if (recommendProduct == null) {
            return alertType;
        }
        DiscountCouponInfo discountInfo = recommendProduct.getDiscountCouponInfo();
        if (discountInfo == null) {
            return alertType;
        }
        return SmartMessage.AlertType.TAKE_COUPON;
    }

    /**
     * overSeaSmartOperate
     *
     * @param log log
     */
    public static void overSeaSmartOperate(Action1<OverSeaSmartOperate> log) {
        // Same create, stamp, callback, save sequence as smartNotifyCondition, with the same
        // touch-id and exception behavior.
        OverSeaSmartOperate overSeaSmartOperate = (OverSeaSmartOperate) BehaviorLogFactory.getInstance().createLog(LogType.OverSeaSmartOperate);
        overSeaSmartOperate.setTouchId(System.currentTimeMillis() + "");
        log.call(overSeaSmartOperate);
        BehaviorLogFactory.getInstance().saveLog(overSeaSmartOperate);
    }

    /**
     * overSeaSmartResult
     *
     * @param message          message
     * @param responseCode     responseCode
     * @param notificationShow notificationShow
     * @param remark           remark
     * @param gameType         gameType
     */
    public static void overSeaSmartResult(SmartMessage message, int responseCode, boolean notificationShow, String remark, int gameType) {
        Logger.d(TAG, "overSeaSmartResult log is:");
        // Overseas counterpart of smartOperate. The notify type is picked from the raw alert type:
        // TRYOUT and RECOMMEND get their own values, and every other type (UNKNOWN,
        // AVAILABLE_SERVICE, TAKE_COUPON) falls into OVER_SEA_SMART_ALERT_DEFAULT. remark is
        // accepted but not written to the record.
        OverSeaSmartResult log = (OverSeaSmartResult) BehaviorLogFactory.getInstance().createLog(LogType.OverSeaSmartResult);
        SmartMessage.AlertType alertType = message.getAlertType();
        if (alertType == SmartMessage.AlertType.TRYOUT) {
            log.setNotifyType(OverSeaNotifyType.OVER_SEA_SMART_ALERT_TRYOUT);
        } else if (alertType == SmartMessage.AlertType.RECOMMEND) {
            log.setNotifyType(OverSeaNotifyType.OVER_SEA_SMART_ALERT_RECOMMEND);
        } else {
            log.setNotifyType(OverSeaNotifyType.OVER_SEA_SMART_ALERT_DEFAULT);
        }
        log.setMcc(message.getMcc());
        log.setCreateTime(message.getCreateTime());
        log.setStyle((notificationShow) ? NotifyStyle.NOTIFICATION : NotifyStyle.DIALOG);
        log.setPromotedItemList(buildPromotedItemList(alertType, message));
        log.setResult(getResponseType(notificationShow, responseCode));
        log.setResponseTime(System.currentTimeMillis());
        // Here the shop entry is detected from gameType 1, and only for RECOMMEND or TRYOUT
        // alerts; smartOperate detects it from click type 43 instead.
        if (alertType == SmartMessage.AlertType.RECOMMEND || alertType == SmartMessage.AlertType.TRYOUT) {
            if (gameType == 1) {
                log.setShopEntryEvent(OverSeaSmartResult.ShopEntryEvent.CLICKED);
            }
        }
        if (alertType == SmartMessage.AlertType.RECOMMEND && gameType == 0) {
            log.setIsLaterEvt(IsLaterEvent.CLICKED);
        }
        log.setTouchId(message.getTouchId());
        log.setCampaignId(getCampaignId(message));
        // gameType 6 marks the try button for any alert type, independently of the shop-entry and
        // later-event checks above.
        if (gameType == 6) {
            log.setClickTryButton(ClickTryButton.CLICKED);
        }
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    /**
     * backCnReMarketingResult
     *
     * @param message           message
     * @param notificationShow  notificationShow
     * @param isToHomeActivity  isToHomeActivity
     * @param isCancelBtnClicked isCancelBtnClicked
     */
    public static void backCnReMarketingResult(BackCnReMarketingMessage message, boolean notificationShow,
                                               boolean isToHomeActivity, boolean isCancelBtnClicked) {
        Logger.d(TAG, "overSeaSmartResult log is:");
        // Records the outcome of a return-to-China re-marketing prompt. The record's mcc is
        // written through setToMcc.
        BackCnReMarketingResult log = (BackCnReMarketingResult) BehaviorLogFactory.getInstance().createLog(LogType.BackCnReMarketingResult);
        log.setToMcc(message.getMcc());
        log.setCreateTime(message.getCreateTime());
        // Style follows isToHomeActivity, while notificationShow decides both the result and the
        // shop-entry flag. true gives CANCEL and NO_CLICKED; false gives CLICK and CLICKED.
        log.setStyle((isToHomeActivity) ? NotifyStyle.NOTIFICATION : NotifyStyle.DIALOG);
        // With no recommend product the pid is the empty string, and a promoted list is still
        // built from it rather than left null.
        String pid = (message.getRecommendProduct() == null) ? "" : message.getRecommendProduct().getPid();
        log.setPromotedItemList(new PromotedItemList(PromotedProductUtil.buildPromotedItemList(pid, false)));
        log.setResult(notificationShow ? ResponseType.CANCEL : ResponseType.CLICK);
        log.setResponseTime(System.currentTimeMillis());
        log.setShopEntryEvent(notificationShow ? BackCnReMarketingResult.ShopEntryEvent.NO_CLICKED : BackCnReMarketingResult.ShopEntryEvent.CLICKED);
        if (isCancelBtnClicked) {
            log.setIsCancelBtnClick(IsCancelBtnClick.CLICKED);
        }
        // The touch id is the current time, not taken from the message.
        log.setTouchId(System.currentTimeMillis() + "");
        log.setCampaignId(getCampaignId(message));
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    /**
     * 用来获取活动id
     *
     * @param message NotifyMessage
     * @return 活动id
     */
    private static String getCampaignId(NotifyMessage message) {
        // Resolves the recommend product by message kind, then reads a campaign id from it. A
        // SmartMessage proceeds only for RECOMMEND or TRYOUT alerts and returns null otherwise.
        // DepartureBeforeDialogMessage and BackCnReMarketingMessage supply their own products. Any
        // other message kind keeps a null product and ends with null. The product's own campaign
        // id wins when it is non-empty; otherwise the id comes from its DiscountInfo. Example:
        // product id "" and info id "c1" gives "c1"; a missing info gives null.
        RecommendProduct recommendProduct;
        DiscountInfo info;

        String campaignId;
        if (message instanceof SmartMessage) {
            // The cast follows an instanceof check; the null test covers a null result from
            // ClassCastUtils.cast.
            SmartMessage smartMessage = ClassCastUtils.cast(message, SmartMessage.class);
            if (smartMessage == null) {
                return null;
            }
            SmartMessage.AlertType alertType = smartMessage.getAlertType();
            if (alertType != SmartMessage.AlertType.RECOMMEND && alertType != SmartMessage.AlertType.TRYOUT) {
                Logger.e(TAG, "getCampaignId, availableDataList is not null.");
                return null;
            }
            recommendProduct = smartMessage.getRecommendProduct();
        } else {
            recommendProduct = null;
        }
        // The type checks are separate ifs, not an else-if chain, so when more than one matches,
        // the last matching block's product is the one used.
        if (message instanceof DepartureBeforeDialogMessage) {
            DepartureBeforeDialogMessage departureBeforeDialogMessage = ClassCastUtils.cast(
                message, DepartureBeforeDialogMessage.class);
            if (departureBeforeDialogMessage == null) {
                return null;
            }
            recommendProduct = departureBeforeDialogMessage.getRecommendProduct();
        }
        if (message instanceof BackCnReMarketingMessage) {
            BackCnReMarketingMessage backCnReMarketingMessage = ClassCastUtils.cast(
                message, BackCnReMarketingMessage.class);
            if (backCnReMarketingMessage == null) {
                return null;
            }
            recommendProduct = backCnReMarketingMessage.getRecommendProduct();
        }
        if (recommendProduct == null) {
            Logger.e(TAG, "getCampaignId, product is null.");
            return null;
        }
        campaignId = recommendProduct.getCampaignId();
        // Falls back to DiscountInfo only when the product-level id is empty according to
        // StringUtils.isEmpty.
        if (!StringUtils.isEmpty(campaignId)) {
            return campaignId;
        }
        info = recommendProduct.getInfo();
        if (info == null) {
            Logger.e(TAG, "getCampaignId, info is null.");
            return null;
        }
        return info.getCampaignId();
    }

    /**
     * Both lookup tables are built afresh on every call as anonymous HashMap subclasses. Any alert
     * type missing from the chosen table, including null, gives null. The notification table has
     * only UNKNOWN, RECOMMEND and AVAILABLE_SERVICE. Example: TAKE_COUPON as a dialog gives
     * RECOMMEND_TAKE_COUPON, but TAKE_COUPON as a notification gives null.
     */
    private static SmartNotifyOperate.SubType buildSubType(SmartMessage.AlertType alertType, boolean notification) {
        if (notification) {
            return new HashMap<SmartMessage.AlertType, SmartNotifyOperate.SubType>() {{
                put(SmartMessage.AlertType.UNKNOWN, SmartNotifyOperate.SubType.NOTIFICATION_DEFAULT);
                put(SmartMessage.AlertType.RECOMMEND, SmartNotifyOperate.SubType.NOTIFICATION_RECOMMEND);
                put(SmartMessage.AlertType.AVAILABLE_SERVICE, SmartNotifyOperate.SubType.NOTIFICATION_AVAILABLE_SERVICE);
            }}.get(alertType);
        } else {
            return new HashMap<SmartMessage.AlertType, SmartNotifyOperate.SubType>() {{
                put(SmartMessage.AlertType.UNKNOWN, SmartNotifyOperate.SubType.DLG_DEFAULT);
                put(SmartMessage.AlertType.RECOMMEND, SmartNotifyOperate.SubType.DLG_RECOMMEND);
                put(SmartMessage.AlertType.AVAILABLE_SERVICE, SmartNotifyOperate.SubType.DLG_AVAILABLE_SERVICE);
                put(SmartMessage.AlertType.TRYOUT, SmartNotifyOperate.SubType.DLG_TRYOUT);
                put(SmartMessage.AlertType.TAKE_COUPON, SmartNotifyOperate.SubType.RECOMMEND_TAKE_COUPON);
            }}.get(alertType);
        }
    }

    /**
     * AVAILABLE_SERVICE builds the list from the message's available data list. RECOMMEND and
     * TRYOUT build it from the product pid, using an empty pid when there is no product. UNKNOWN,
     * TAKE_COUPON and any other type give null.
     */
    private static PromotedItemList buildPromotedItemList(SmartMessage.AlertType alertType, SmartMessage message) {
        if (alertType == SmartMessage.AlertType.AVAILABLE_SERVICE) {
            return new PromotedItemList(PromotedProductUtil.buildPromotedItemList(message.getAvailableDataList(), false));
        } else if (alertType == SmartMessage.AlertType.RECOMMEND || alertType == SmartMessage.AlertType.TRYOUT) {
            String pid = (message.getRecommendProduct() == null) ? "" : message.getRecommendProduct().getPid();
            return new PromotedItemList(PromotedProductUtil.buildPromotedItemList(pid, false));
        } else {
            return null;
        }
    }

    /**
     * For AVAILABLE_SERVICE, an item is produced only for dialogs, from the clicked available
     * data; as a notification it falls through to null. RECOMMEND and TRYOUT use the product pid
     * (empty when absent) whatever the style. Other types give null.
     */
    private static PromotedItem buildSelectItem(SmartMessage.AlertType alertType, SmartMessage message, boolean notification) {
        if (alertType == SmartMessage.AlertType.AVAILABLE_SERVICE) {
            if (!notification) {
                return new PromotedItem(PromotedProductUtil.buildSelectItem(message.getClickData().getAvailableData(), false));
            }
        } else if (alertType == SmartMessage.AlertType.RECOMMEND || alertType == SmartMessage.AlertType.TRYOUT) {
            String pid = (message.getRecommendProduct() == null) ? "" : message.getRecommendProduct().getPid();
            return new PromotedItem(PromotedProductUtil.buildSelectItem(pid, false));
        }
        return null;
    }

    /**
     * arrivalAutoExecCondition
     *
     * @param log log
     */
    public static void arrivalAutoExecCondition(Action1<ArrivalAutoExecCondition> log) {
        // Unlike the other callback-based methods, no touch id is stamped before the callback, so
        // the record carries only what the callback sets.
        ArrivalAutoExecCondition arrivalAutoExecCondition = (ArrivalAutoExecCondition) BehaviorLogFactory.getInstance().createLog(LogType.ArrivalAutoExecCondition);
        log.call(arrivalAutoExecCondition);
        BehaviorLogFactory.getInstance().saveLog(arrivalAutoExecCondition);
    }

    /**
     * arrivalAutoExecResult
     *
     * @param exeId      exeId
     * @param mcc        mcc
     * @param resultCode resultCode
     * @param remark     remark
     */
    public static void arrivalAutoExecResult(String exeId, String mcc, int resultCode, String remark) {
        // resultCode is converted through AutoExecResult.get. The order id, package id, coupon id
        // and order type come from the order currently in use; when none is in use, those fields
        // stay unset.
        ArrivalAutoExecResult log = (ArrivalAutoExecResult) BehaviorLogFactory.getInstance().createLog(LogType.ArrivalAutoExecResult);
        log.setExecId(exeId);
        log.setNewMcc(mcc);
        log.setAutoExecResult(AutoExecResult.get(resultCode));
        log.setRemark(remark);
        OrderInfo orderInfo = SupportInterface.getInstance().getCurrentUsingOrderInfo();
        if (orderInfo != null) {
            log.setOrderId(orderInfo.getOrderId());
            log.setPackageId(orderInfo.getPid());
            log.setCouponId(orderInfo.getCouponId());
            int orderType = orderInfo.getOrderType();
            log.setOrderType(OrderType.getType(orderType));
        }
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    public static void newUserShow(NewUserMessage msg, boolean showNotification) {
        // Records that a new-user alert was shown. The notify type uses the coupon-adjusted alert
        // type, while the param JSON is built from the raw alert type, so a coupon-bearing
        // RECOMMEND_PRODUCT logs RECOMMEND_TAKE_COUPON with a pid param.
        NewUserNotifyShow log = (NewUserNotifyShow) BehaviorLogFactory.getInstance().createLog(LogType.NewUserNotifyShow);
        log.setChannel(NetworkType.getType(SupportInterface.getInstance().getNetworkType()));
        // The event id is read through getEvenId as that getter stands.
        log.setEventId(msg.getEvenId());
        log.setNotifyType(convertNewUserNotifyType(buildAlertType(msg, msg.getAlertType())));
        log.setParam(getNewUserParam(msg));
        log.setStyle((showNotification) ? NotifyStyle.NOTIFICATION : NotifyStyle.DIALOG);
        log.setRemark("");
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    public static void newUserOperate(NewUserMessage msg, boolean showNotification, int result) {
        // Same fields as newUserShow, plus the response from getResponseType. Unlike newUserShow,
        // it does not go through a separate show-record path.
        NewUserNotifyOperate log = (NewUserNotifyOperate) BehaviorLogFactory.getInstance().createLog(LogType.NewUserNotifyOperate);
        log.setEventId(msg.getEvenId());
        log.setChannel(NetworkType.getType(SupportInterface.getInstance().getNetworkType()));
        log.setNotifyType(convertNewUserNotifyType(buildAlertType(msg, msg.getAlertType())));
        log.setRes(getResponseType(showNotification, result));
        log.setParam(getNewUserParam(msg));
        log.setRemark("");
        log.setStyle((showNotification) ? NotifyStyle.NOTIFICATION : NotifyStyle.DIALOG);
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    // for dialogs, result 6 is the try-out button
    private static ResponseType getResponseType(boolean showNotification, int result) {
        // For notifications, result 1 or 2 gives CANCEL and every other value gives CLICK. For
        // dialogs, ActionType.Dialog.isCancel decides first: a cancel result of 6 gives TRYOUT,
        // any other cancel result gives CANCEL, and a non-cancel result gives CLICK. So 6 counts
        // as TRYOUT only if isCancel(6) is true. Example: dialog with isCancel(6) true and result
        // 6 gives TRYOUT; notification with result 6 gives CLICK.
        return showNotification ? ((result != 1 && result != 2) ? ResponseType.CLICK : ResponseType.CANCEL) :
                (ActionType.Dialog.isCancel(result) && result == 6) ? ResponseType.TRYOUT :
                        (ActionType.Dialog.isCancel(result) && result != 6) ? ResponseType.CANCEL : ResponseType.CLICK;
    }

    private static NewUserNotifyType convertNewUserNotifyType(NewUserMessage.AlertType alertType) {
        // The map is rebuilt on each call. TRYOUT maps to NewUserNotifyType.TROUT and TAKE_COUPON
        // to RECOMMEND_TAKE_COUPON. HashMap.get returns null for unmapped types and for a null
        // key, and both cases are turned into DEFAULT below.
        NewUserNotifyType type = new HashMap<NewUserMessage.AlertType, NewUserNotifyType>() {{
            put(NewUserMessage.AlertType.DEFAULT, NewUserNotifyType.DEFAULT);
            put(NewUserMessage.AlertType.PHONE_GIFT_COUPON, NewUserNotifyType.PHONE_GIFT_COUPON);
            put(NewUserMessage.AlertType.MARKETING_GIFT_COUPON, NewUserNotifyType.MARKETING_GIFT_COUPON);
            put(NewUserMessage.AlertType.TRAIL_COUPON, NewUserNotifyType.TRAIL_COUPON);
            put(NewUserMessage.AlertType.RECOMMEND_PRODUCT, NewUserNotifyType.RECOMMEND_PRODUCT);
            put(NewUserMessage.AlertType.TRYOUT, NewUserNotifyType.TROUT);
            put(NewUserMessage.AlertType.TAKE_COUPON, NewUserNotifyType.RECOMMEND_TAKE_COUPON);
        }}.get(alertType);
        if (type == null) {
            type = NewUserNotifyType.DEFAULT;
        }
        return type;
    }

    private static String getNewUserParam(NewUserMessage msg) {
        // Produces a JSON string that always has "mcc". The three coupon alert types add
        // "couponid" from the available service data, and RECOMMEND_PRODUCT and TRYOUT add "pid";
        // missing data writes "". The alert type must be non-null, because switching on a null
        // enum throws NullPointerException. Example: mcc "m1" with TRYOUT and pid "p1" gives
        // {"mcc":"m1","pid":"p1"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mcc", msg.getMcc());
            switch (msg.getAlertType()) {
                case MARKETING_GIFT_COUPON:
                case TRAIL_COUPON:
                case PHONE_GIFT_COUPON:
                    AvailableServiceData data = msg.getAvailableServiceData();
                    jsonObject.put("couponid", (data == null) ? "" : data.getId());
                    break;
                case RECOMMEND_PRODUCT:
                case TRYOUT:
                    RecommendProduct recommendProduct = msg.getRecommendProduct();
                    jsonObject.put("pid", (recommendProduct == null) ? "" : recommendProduct.getPid());
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            Log.e(TAG, "PresetMasterOpt generateReport to JSONObject failed for JSONException");
        }
        return jsonObject.toString();
    }

    /**
     * renewInUseShow
     *
     * @param message message
     */
    public static void renewInUseShow(RenewalInUseMessage message) {
        // The renewal id is the message's create time. The order fields come from the order
        // currently in use, when there is one. The product result depends only on whether the
        // available-services array is empty per ArrayUtils. The notify result, dialog style, empty
        // remark and zero error code are fixed for every call.
        RenewalInUseShow log = (RenewalInUseShow) BehaviorLogFactory.getInstance().createLog(LogType.RenewalInUseShow);
        log.setRenewalId(message.getCreateTime());
        OrderInfo orderInfo = SupportInterface.getInstance().getCurrentUsingOrderInfo();
        if (orderInfo != null) {
            log.setOrderId(orderInfo.getOrderId());
            log.setPid(orderInfo.getPid());
            log.setCouponId(orderInfo.getCouponId());
        }
        log.setProductRes(ArrayUtils.isEmpty(message.getAvailableServices()) ? AvailableServiceResult.NO_AVAILABLE_SERVICE
            : AvailableServiceResult.HAS_AVAILABLE_SERVICE);
        int networkType = SupportInterface.getInstance().getNetworkType();
        log.setChannel(NetworkType.getType(networkType));
        log.setNotifyResult(NotifyResult.ALREADY_REMINDED);
        log.setStyle(NotifyStyle.DIALOG);
        log.setRemark("");
        log.setProductErrorCode(0);
        log.setIsExpPkg(message.isExperienceCoupon() ? IsExpPkg.IS_EXP : IsExpPkg.NOT_EXP);

        RenewalInUseMessage.AlertType alertType = message.getAlertType();
        // Only the two PAY_LATER alert types set the try-package flag; for other types it stays
        // unset.
        if (alertType == RenewalInUseMessage.AlertType.PAY_LATER_IN_USE_RECOMMEND ||
                alertType == RenewalInUseMessage.AlertType.PAY_LATER_IN_USE_DEFAULT) {
            log.setIsTryPkg(IsTryPkg.IS_TRY);
        }
        log.setTouchId(message.getTouchId());
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    /**
     * renewInUseOperate
     *
     * @param message message
     * @param result  result
     */
    public static void renewInUseOperate(RenewalInUseMessage message, int result) {
        // The result codes map as follows: 1 and 2 give OK; -3, -2 and 0 give USER_CANCEL; 3 gives
        // AUTO_CANCEL; anything else gives DEFAULT. Example: result 0 gives USER_CANCEL and also
        // sets the later-event flag further down; result -2 gives USER_CANCEL without it.
        RenewalInUseOperate log = (RenewalInUseOperate) BehaviorLogFactory.getInstance().createLog(LogType.RenewalInUseOperate);
        log.setRenewalId(message.getCreateTime());
        switch (result) {
            case 1:
            case 2:
                log.setConfirmRes(RenewalInUseOperate.ConfirmRes.OK);
                break;
            case -3:
            case -2:
            case 0:
                log.setConfirmRes(RenewalInUseOperate.ConfirmRes.USER_CANCEL);
                break;
            case 3:
                log.setConfirmRes(RenewalInUseOperate.ConfirmRes.AUTO_CANCEL);
                break;
            default:
                log.setConfirmRes(RenewalInUseOperate.ConfirmRes.DEFAULT);
        }

        log.setStyle(NotifyStyle.DIALOG);
        log.setRemark("");
        // The product result is set only for TRIAL_AVAILABLE_SERVICE alerts; other types leave it
        // unset.
        if (message.getAlertType() == RenewalInUseMessage.AlertType.TRIAL_AVAILABLE_SERVICE) {
            log.setProductRes(RenewalInUseOperate.ProductRes.CONTAINS_DATA);
        }
        OrderInfo orderInfo = SupportInterface.getInstance().getCurrentUsingOrderInfo();
        if (orderInfo != null) {
            log.setOrderId(orderInfo.getOrderId());
            log.setPid(orderInfo.getPid());
            log.setCouponId(orderInfo.getCouponId());
        }
        log.setIsExpPkg(message.isExperienceCoupon() ? IsExpPkg.IS_EXP : IsExpPkg.NOT_EXP);
        if (result == 0) {
            log.setIsLaterEvt(IsLaterEvent.CLICKED);
        }
        log.setTouchId(message.getTouchId());
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    /**
     * autoExecuteDisappear
     *
     * @param arrivalAutoExecMessage 到达即执行处理结果
     * @param style                  NotifyStyle
     * @param result                 result
     * @param extra                  extra
     */
    public static void autoExecuteDisappear(ArrivalAutoExecMessage arrivalAutoExecMessage, NotifyStyle style, ResponseType result, int extra) {
        // Style and result are passed in by the caller and not derived. The message's
        // ExecOrderInfo must be non-null, since its fields are read without a check. extra 0 marks
        // a later event, and any other value leaves it unset.
        AutoExecuteDisappear log = (AutoExecuteDisappear) BehaviorLogFactory.getInstance().createLog(LogType.AutoExecuteDisappear);
        log.setExecId(arrivalAutoExecMessage.getExeId());
        log.setNewMcc(arrivalAutoExecMessage.getMcc());
        log.setStyle(style);
        log.setRes(result);
        ArrivalAutoExecMessage.ExecOrderInfo execOrderInfo = arrivalAutoExecMessage.getExecOrderInfo();
        log.setOrderType(OrderType.getType(execOrderInfo.getOrderType()));
        log.setCurrOrderId(execOrderInfo.getOrderId());
        log.setCurrPackageId(execOrderInfo.getPid());
        log.setCurrCouponId(execOrderInfo.getCouponId());
        log.setRemark("");
        if (extra == 0) {
            log.setIsLaterEvt(IsLaterEvent.CLICKED);
        }
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    public static void saveDecisionLog(String predicateId, DiaLogType dialogId, DecisionLog.RestrainedReason restrainedReason) {
        // Restrained decision: result NO with the reason and the network channel, but no touch id.
        DecisionLog log = (DecisionLog) BehaviorLogFactory.getInstance().createLog(LogType.DecisionLog);
        log.setPredicateId(predicateId);
        log.setDialogId(dialogId);
        log.setResult(BooleanResponse.NO);
        log.setReason(restrainedReason);
        int networkType = SupportInterface.getInstance().getNetworkType();
        log.setChannel(NetworkType.getType(networkType));
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    public static void saveDecisionLog(String predicateId, DiaLogType dialogId, String touchId) {
        // Allowed decision: result YES with the touch id, the channel, and the app name stored by
        // SupportSpManager as the foreground app.
        DecisionLog log = (DecisionLog) BehaviorLogFactory.getInstance().createLog(LogType.DecisionLog);
        log.setPredicateId(predicateId);
        log.setDialogId(dialogId);
        log.setResult(BooleanResponse.YES);
        log.setTouchId(touchId);
        int networkType = SupportInterface.getInstance().getNetworkType();
        log.setChannel(NetworkType.getType(networkType));
        log.setForegroundApk(SupportSpManager.getInstance().getBeforeGroundAppName());
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    public static void saveDecisionLog(String predicateId, DiaLogType dialogId, DecisionLog.RestrainedReason restrainedReason, String touchId) {
        // Restrained decision with a touch id. Unlike the other overloads it sets no network
        // channel.
        DecisionLog log = (DecisionLog) BehaviorLogFactory.getInstance().createLog(LogType.DecisionLog);
        log.setPredicateId(predicateId);
        log.setDialogId(dialogId);
        log.setResult(BooleanResponse.NO);
        log.setReason(restrainedReason);
        log.setTouchId(touchId);
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    public static void saveExecutionLog(NotifyType notifyType, DiaLogType dialogId, ResponseType result, String predicateId) {
        // Stores the caller's values as given, without touch id, style or campaign id.
        ExecutionLog log = (ExecutionLog) BehaviorLogFactory.getInstance().createLog(LogType.ExecutionLog);
        log.setNotifyType(notifyType);
        log.setPredicateId(predicateId);
        log.setDialogId(dialogId);
        log.setResult(result);
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    public static void saveExecutionLog(DepartureBeforeDialogMessage message, ResponseType result, boolean isNotification,
                                        TrialJudgeResultType trialResult) {
        // A null message is ignored and nothing is saved.
        if (message == null) {
            return;
        }
        ExecutionLog log = (ExecutionLog) BehaviorLogFactory.getInstance().createLog(LogType.ExecutionLog);
        // The notify type comes from the message's notification-specific or dialog-specific
        // getter, depending on the style.
        if (isNotification) {
            log.setNotifyType(message.getNotificationNotifyType());
        } else {
            log.setNotifyType(message.getDialogNotifyType());
        }
        log.setPredicateId(message.getPredicateId());
        DiaLogType dialog = message.getDiaLogNumByType();
        log.setDialogId(dialog);
        log.setResult(result);
        // For this record type the touch id is the message's reach id.
        log.setTouchId(message.getReachId());
        // The coupon id is recorded only for the pre-open get-coupon dialog, and is skipped with a
        // warning when the coupon info is null.
        if (dialog == DiaLogType.PRE_OPEN_GET_COUPON_DIALOG) {
            CouponInfo couponInfo = message.getCouponInfo();
            if (couponInfo != null) {
                log.setCouponId(couponInfo.getCouponId());
            } else {
                Logger.w(TAG, "coupon info is null ,don't record the couponId. ");
            }
        }
        // The recommended pid is recorded for five dialog types only: pre-open and already-open
        // recommend, pre-open and already-open try-out, and flight no-tickets recommend.
        if (dialog == DiaLogType.PRE_OPEN_RECOMMEND_DIALOG ||
                dialog == DiaLogType.ALREADY_OPEN_RECOMMEND_DIALOG ||
                dialog == DiaLogType.ALREADY_OPEN_TRYOUT_DIALOG ||
                dialog == DiaLogType.PRE_OPEN_TRYOUT_DIALOG ||
                dialog == DiaLogType.FLIGHT_NO_TICKETS_RECOMMEND_DLG) {
            RecommendProduct recommendProduct = message.getRecommendProduct();
            if (recommendProduct != null) {
                log.setRecommendPId(recommendProduct.getPid());
            } else {
                Logger.w(TAG, "coupon info is null ,don't record the pId. ");
            }
        }
        log.setNotifyStyle(isNotification ? NotifyStyle.NOTIFICATION : NotifyStyle.DIALOG);
        // getCampaignId resolves the id from the departure message's recommend product and may
        // return null.
        log.setCampaignId(getCampaignId(message));
        if (trialResult != null) {
            log.setTrialResult(trialResult);
        }
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    public static void doQuickNotify(String tasksId, int taskFenceId, QuickNotify.TriggerType triggerType, QuickNotify.GPSType gpsType) {
        // Stores the caller's task, fence, trigger and GPS values unchanged.
        QuickNotify quickNotify = (QuickNotify) BehaviorLogFactory.getInstance().createLog(LogType.QuickNotify);
        quickNotify.setTaskId(tasksId);
        quickNotify.setFenceId(taskFenceId);
        quickNotify.setTriggerType(triggerType);
        quickNotify.setGpsType(gpsType);
        BehaviorLogFactory.getInstance().saveLog(quickNotify);
    }

    public static void doQuickNotifyResult(String tasksId, boolean isAttached, MatchType matchType,
                                           QuickNotifyResult.MissedReason reason, QuickNotifyResult.GPSType gpsType) {
        // isAttached is turned into YES or NO; the other fields are stored as given.
        QuickNotifyResult quickNotifyResult = (QuickNotifyResult) BehaviorLogFactory.getInstance().createLog(LogType.QuickNotifyResult);
        quickNotifyResult.setTaskId(tasksId);
        quickNotifyResult.setIsAttached(isAttached ? BooleanResponse.YES : BooleanResponse.NO);
        quickNotifyResult.setMatchType(matchType);
        quickNotifyResult.setReason(reason);
        quickNotifyResult.setGpsType(gpsType);
        BehaviorLogFactory.getInstance().saveLog(quickNotifyResult);
    }

    public static void onNotiDecision(String predicationId, BooleanResponse result, NotiDecisionLog.RestrainedReason reason, String operateId,
                                      int validity, String policyId, long lastNotifiedTime, long nextNotifiTime, int priority) {
        // The arguments map onto differently named fields: validity goes to the dialog id,
        // lastNotifiedTime to the valid end time, nextNotifiTime to the predicted notify time, and
        // priority to the predicted notify order.
        NotiDecisionLog log = (NotiDecisionLog) BehaviorLogFactory.getInstance().createLog(LogType.NotiDecisionLog);
        log.setOperateId(operateId);
        log.setPredicationId(predicationId);
        log.setDialogId(validity);
        log.setPolicyId(policyId);
        log.setValidEndTime(lastNotifiedTime);
        log.setPredictNotifyTime(nextNotifiTime);
        log.setPredictNotifyOrder(priority);
        log.setResult(result);
        log.setReason(reason);
        Logger.d(TAG, "no exist log, save this log");
        // With an empty prediction id but a policy id, repeat data stored under that policy for
        // NotiDecisionLog is deleted first. The save below therefore runs after the deletion.
        if (StringUtils.isEmpty(predicationId) && !StringUtils.isEmpty(policyId)) {
            Logger.d(TAG, "predicateId is null");
            Hive.INST.route(LogRepeatDataService.class).deleteByRuleContent(policyId, NotiDecisionLog.class);
        }
        // Saved through BehaviorService.saveLogNoRepeat rather than the factory's saveLog, which
        // is the only difference from the other methods in how the record is stored.
        Hive.INST.route(BehaviorService.class).saveLogNoRepeat(log, 0, NotiDecisionLog.class);
        Logger.d(TAG, "finish save notification decision log");
    }

    public static void renewAfterUseShow(TryOutAfterMessage message, boolean showNotification) {
        // The product result is always NO_AVAILABLE_SERVICE and the try-package flag is always
        // set. The style is written into the notify type field. The lock-screen flag follows
        // showNotification directly: true gives LOCK_SCREEN and false gives NO_LOCK.
        RenewalAfterUseCondition log = (RenewalAfterUseCondition) BehaviorLogFactory.getInstance().createLog(LogType.RenewalAfterUseCondition);
        log.setRenewalId(message.getCreateTime());
        log.setProductRes(AvailableServiceResult.NO_AVAILABLE_SERVICE);
        int networkType = SupportInterface.getInstance().getNetworkType();
        log.setChannel(NetworkType.getType(networkType));
        log.setNotifyResult(NotifyResult.ALREADY_REMINDED);
        log.setRemark("");
        log.setNotifyType((showNotification) ? NotifyStyle.NOTIFICATION : NotifyStyle.DIALOG);
        log.setIsLockScreen((showNotification) ? IsLockScreen.LOCK_SCREEN : IsLockScreen.NO_LOCK);
        log.setIsTryPkg(IsTryPkg.IS_TRY);
        log.setTouchId(message.getTouchId());
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    public static void renewAfterUseOperate(TryOutAfterMessage message, int result, boolean showNotification) {
        // Uses the same result-code mapping and the same RenewalInUseOperate.ConfirmRes values as
        // renewInUseOperate. Example: result 3 gives AUTO_CANCEL. Unlike renewInUseOperate, result
        // 0 sets no later-event flag here.
        RenewalAfterUseOperate log = (RenewalAfterUseOperate) BehaviorLogFactory.getInstance().createLog(LogType.RenewalAfterUseOperate);
        log.setRenewalId(message.getCreateTime());
        switch (result) {
            case 1:
            case 2:
                log.setConfirmRes(RenewalInUseOperate.ConfirmRes.OK);
                break;
            case -3:
            case -2:
            case 0:
                log.setConfirmRes(RenewalInUseOperate.ConfirmRes.USER_CANCEL);
                break;
            case 3:
                log.setConfirmRes(RenewalInUseOperate.ConfirmRes.AUTO_CANCEL);
                break;
            default:
                log.setConfirmRes(RenewalInUseOperate.ConfirmRes.DEFAULT);
        }
        log.setRemark("");
        log.setNotifyType((showNotification) ? NotifyStyle.NOTIFICATION : NotifyStyle.DIALOG);
        log.setIsLockScreen((showNotification) ? IsLockScreen.LOCK_SCREEN : IsLockScreen.NO_LOCK);
        log.setIsTryPkg(IsTryPkg.IS_TRY);
        log.setTouchId(message.getTouchId());
        BehaviorLogFactory.getInstance().saveLog(log);
    }

    public static void backCnNotifyCondition(String toMcc, int notifyResult, int causeCode) {
        // The result and cause codes are stored as raw ints, without mapping.
        BackCnNotifyCondition backCnNotifyCondition = (BackCnNotifyCondition) BehaviorLogFactory.getInstance().createLog(LogType.BackCnNotifyCondition);
        backCnNotifyCondition.setToMcc(toMcc);
        backCnNotifyCondition.setResult(notifyResult);
        backCnNotifyCondition.setReason(causeCode);
        BehaviorLogFactory.getInstance().saveLog(backCnNotifyCondition);
    }

    public static void pushNotifyCondition(PushMessage message) {
        // The deep link is URL-encoded before it is stored, and a null mcc is stored as "". The
        // receiver is always 0. The activity picture download result field is filled from
        // getDownLoadUrl.
        PushNotifyCondition pushNotifyCondition = (PushNotifyCondition) BehaviorLogFactory.getInstance().createLog(LogType.PushNotifyCondition);
        String toMcc = message.getMcc();
        String deepLink = message.getDeepLink();
        String endcodeLink = urlEncode(deepLink);
        pushNotifyCondition.setEventId(message.getEventId());
        pushNotifyCondition.setDeeplink(endcodeLink);
        pushNotifyCondition.setReceiver(0);
        pushNotifyCondition.setMcc(toMcc == null ? "" : toMcc);
        int networkType = SupportInterface.getInstance().getNetworkType();
        pushNotifyCondition.setNetcontype(NetworkType.getType(networkType));
        pushNotifyCondition.setSkytone_status(message.getStatus());
        pushNotifyCondition.setActivityPicDownloadRes(message.getDownLoadUrl());
        pushNotifyCondition.setErrcode(message.getErrorCode());
        int notifyLimitReason = message.getNotifyLimitReason();
        // The limit reason maps 0 to SHOW, 1 to OVER_NUM and 2 to INTERVAL_RESTRAIN; any other
        // value, for example 5, gives OTHER.
        pushNotifyCondition.setNotifyLimitReason(
            notifyLimitReason == 0 ? PushNotifyCondition.LimitReason.SHOW
                : notifyLimitReason == 1 ? PushNotifyCondition.LimitReason.OVER_NUM
                : notifyLimitReason == 2 ? PushNotifyCondition.LimitReason.INTERVAL_RESTRAIN
                : PushNotifyCondition.LimitReason.OTHER);

        BehaviorLogFactory.getInstance().saveLog(pushNotifyCondition);
    }

    private static String urlEncode(String str) {
        // A null or empty input gives "". Otherwise the string is form-encoded as UTF-8, so spaces
        // become '+' and reserved characters become percent escapes; for example "a b&c" gives
        // "a+b%26c". UTF-8 is a charset every Java platform must support, so the catch branch is
        // reached only if encode throws anyway, and it then leaves "".
        String encodeStr = "";
        if (!StringUtils.isEmpty(str)) {
            try {
                encodeStr = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.e(TAG, "ec expt:");
            }
        }
        return encodeStr;
    }
}
