/*
 * Records user-behaviour analytics for notifications and dialogs. Each public method asks the
 * routed BehaviorService for a fresh log object of one LogType, fills it from a message and the
 * call's arguments, then hands it back to the same service to save. smartOperate covers smart
 * notifications and dialogs, pushNotifyCondition covers push delivery conditions, and
 * saveDecisionLog and saveExecutionLog cover departure-scene dialog decisions and outcomes.
 * Private helpers map alert types, action codes and messages to log fields, and getCampaignId is
 * shared by the smart and execution paths. No state is kept between calls; when no log object is
 * obtained, the call only logs an error and stores nothing.
 */
package com.huawei.skytone.support.behavior;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.ActionType;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.PromotedItem;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.PromotedItemList;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.PushNotifyCondition;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.ResponseType;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.SmartNotifyOperate;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.DecisionLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.DiaLogType;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.ExecutionLog;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.scaffold.log.model.common.ClickTryButton;
import com.huawei.skytone.scaffold.log.model.common.IsLaterEvent;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.NotifyStyle;
import com.huawei.skytone.scaffold.log.model.common.TrialJudgeResultType;
import com.huawei.skytone.service.behavior.BehaviorService;
import com.huawei.skytone.service.vsimlogic.VSimLogicService;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.message.BackCnReMarketingMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.PushMessage;
import com.huawei.skytone.support.notify.message.SmartMessage;
import com.huawei.skytone.support.utils.notify.PromotedProductUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class NotifyBehaviorRecorderProxy {
    private static final String TAG = "DepartureAnalyticModeProxy";

    /**
     * Builds and saves one SmartNotifyOperate log. actionType feeds the CANCEL/CLICK/TRYOUT
     * result, isNotify chooses notification versus dialog fields, content is stored as given, and
     * type is the button code checked for the later event (0) and tryout (6). getClickData() is
     * dereferenced without a check, so the message must carry click data.
     */
    public static void smartOperate(SmartMessage smartMessage, int actionType, boolean isNotify, String content,
        int type) {
        Logger.d(TAG, "smartOperate call");
        SmartNotifyOperate log = ClassCastUtils
            .cast(Hive.INST.route(BehaviorService.class).createLog(LogType.SmartNotifyOperate),
                SmartNotifyOperate.class);
        // Nothing is saved when the log cannot be created, and the caller is not told.
        if (log == null) {
            Logger.e(TAG, "smartOperate log is null");
            return;
        }
        final SmartMessage.AlertType alertType = smartMessage.getAlertType();
        // Only TRYOUT alerts are tagged FIRST_TRY_SENCOND_BUY; RECOMMEND, AVAILABLE_SERVICE and
        // UNKNOWN all become WEAK_BUY.
        SmartNotifyOperate.SmartNotifyType notifyType = alertType == SmartMessage.AlertType.TRYOUT
            ? SmartNotifyOperate.SmartNotifyType.FIRST_TRY_SENCOND_BUY : SmartNotifyOperate.SmartNotifyType.WEAK_BUY;
        log.setNotifyType(notifyType);
        log.setMcc(smartMessage.getMcc());
        log.setCreateTime(smartMessage.getCreateTime());
        log.setResult(getResponseType(isNotify, actionType));
        // Response time is taken at logging time, while create time comes from the message.
        log.setResponseTime(System.currentTimeMillis());
        log.setContent(content);
        log.setSubType(buildSubType(alertType, isNotify));
        log.setPromotedItemList(buildPromotedItemList(alertType, smartMessage));
        // click data types: 41 more button, 43 shop entry, 40/42 product item
        int smartType = smartMessage.getClickData().getType();
        if (smartType == 41) {
            log.setAvailableServiceMoreBtn(SmartNotifyOperate.AvailableServiceMoreBtn.CLICKED);
        } else if (smartType == 43) {
            log.setShopEntryEvent(SmartNotifyOperate.ShopEntryEvent.CLICKED);
        } else if (smartType == 42 || smartType == 40) {
            // A product selection is only recorded for click types 40 and 42; for other types the
            // select item stays unset, and buildSelectItem may also return null.
            log.setSelectItem(buildSelectItem(alertType, smartMessage, isNotify));
        }
        // The later event is only recorded for RECOMMEND alerts when the button code is 0; type 0
        // on other alert types leaves it unset.
        if (alertType == SmartMessage.AlertType.RECOMMEND) {
            if (type == 0) {
                log.setIsLaterEvt(IsLaterEvent.CLICKED);
            }
        }
        log.setStyle(isNotify ? NotifyStyle.NOTIFICATION : NotifyStyle.DIALOG);
        // 6: tryout button
        if (type == 6) {
            log.setClickTryButton(ClickTryButton.CLICKED);
        }
        log.setTouchId(smartMessage.getTouchId());
        // The campaign id is null for AVAILABLE_SERVICE and UNKNOWN alerts, because getCampaignId
        // only reads a product for RECOMMEND and TRYOUT.
        log.setCampaignId(getCampaignId(smartMessage));
        Hive.INST.route(BehaviorService.class).saveLog(log);
    }

    /**
     * Notifications treat action codes 1 and 2 as CANCEL and any other code as CLICK. Dialogs ask
     * ActionType.Dialog.isCancel: a cancel-type code equal to 6 becomes TRYOUT, any other
     * cancel-type code becomes CANCEL, and a non-cancel code (including 6 when isCancel rejects
     * it) becomes CLICK. For example, a dialog code 3 that isCancel accepts yields CANCEL.
     */
    private static ResponseType getResponseType(boolean isNotify, int actionType) {
        if (isNotify) {
            return (actionType == 1 || actionType == 2) ? ResponseType.CANCEL : ResponseType.CLICK;
        }
        if (ActionType.Dialog.isCancel(actionType) && actionType == 6) {
            return ResponseType.TRYOUT;
        }
        return (ActionType.Dialog.isCancel(actionType) && actionType != 6)
                ? ResponseType.CANCEL : ResponseType.CLICK;
    }

    /**
     * Looks the alert type up in a freshly built map for the chosen style. The notification map
     * has no TRYOUT entry, so a TRYOUT notification yields a null sub type, as does any alert type
     * absent from the map in use.
     */
    private static SmartNotifyOperate.SubType buildSubType(final SmartMessage.AlertType alertType, boolean isNotify) {
        if (isNotify) {
            return new HashMap<SmartMessage.AlertType, SmartNotifyOperate.SubType>() {
                {
                    put(SmartMessage.AlertType.UNKNOWN, SmartNotifyOperate.SubType.NOTIFICATION_DEFAULT);
                    put(SmartMessage.AlertType.RECOMMEND, SmartNotifyOperate.SubType.NOTIFICATION_RECOMMEND);
                    put(SmartMessage.AlertType.AVAILABLE_SERVICE,
                        SmartNotifyOperate.SubType.NOTIFICATION_AVAILABLE_SERVICE);
                }
            }.get(alertType);
        }
        return new HashMap<SmartMessage.AlertType, SmartNotifyOperate.SubType>() {
            {
                put(SmartMessage.AlertType.UNKNOWN, SmartNotifyOperate.SubType.DLG_DEFAULT);
                put(SmartMessage.AlertType.RECOMMEND, SmartNotifyOperate.SubType.DLG_RECOMMEND);
                put(SmartMessage.AlertType.AVAILABLE_SERVICE, SmartNotifyOperate.SubType.DLG_AVAILABLE_SERVICE);
                put(SmartMessage.AlertType.TRYOUT, SmartNotifyOperate.SubType.DLG_TRYOUT);
            }
        }.get(alertType);
    }

    /**
     * AVAILABLE_SERVICE lists every available data entry. RECOMMEND and TRYOUT list the single
     * recommended product, using an empty product id when there is none. Other alert types return
     * null, so no list is set.
     */
    private static PromotedItemList buildPromotedItemList(final SmartMessage.AlertType alertType,
        SmartMessage smartMessage) {
        if (alertType == SmartMessage.AlertType.AVAILABLE_SERVICE) {
            return new PromotedItemList(PromotedProductUtil
                .buildPromotedItemList(smartMessage.getAvailableDataList(), false));
        }
        if (alertType == SmartMessage.AlertType.RECOMMEND || alertType == SmartMessage.AlertType.TRYOUT) {
            String pId = smartMessage.getRecommendProduct() == null ? "" : smartMessage.getRecommendProduct().getPid();
            return new PromotedItemList(PromotedProductUtil.buildPromotedItemList(pId, false));
        }
        return null;
    }

    /**
     * Mirrors buildPromotedItemList but for the clicked entry. AVAILABLE_SERVICE only yields an
     * item for dialogs, read from the click data; a notification click returns null.
     */
    private static PromotedItem buildSelectItem(final SmartMessage.AlertType alertType, SmartMessage smartMessage,
        boolean isNotify) {
        if (alertType == SmartMessage.AlertType.AVAILABLE_SERVICE) {
            if (!isNotify) {
                return new PromotedItem(PromotedProductUtil
                    .buildSelectItem(smartMessage.getClickData().getAvailableData(), false));
            }
        } else if (alertType == SmartMessage.AlertType.RECOMMEND || alertType == SmartMessage.AlertType.TRYOUT) {
            String pId = smartMessage.getRecommendProduct() == null ? "" : smartMessage.getRecommendProduct().getPid();
            return new PromotedItem(PromotedProductUtil.buildSelectItem(pId, false));
        }
        return null;
    }

    /**
     * Resolves the recommended product from whichever supported message type is passed, then
     * returns the campaign id from its discount info. A SmartMessage with an alert type other than
     * RECOMMEND or TRYOUT returns null at once. Any other message type leaves product null and
     * also returns null, as does a product without discount info.
     */
    private static String getCampaignId(NotifyMessage notifyMessage) {
        RecommendProduct product = null;
        if (notifyMessage instanceof SmartMessage) {
            SmartMessage smartMessage = ClassCastUtils.cast(notifyMessage, SmartMessage.class);
            SmartMessage.AlertType alertType = smartMessage.getAlertType();
            if (alertType == SmartMessage.AlertType.RECOMMEND || alertType == SmartMessage.AlertType.TRYOUT) {
                product = smartMessage.getRecommendProduct();
            } else {
                Logger.e(TAG, "getCampaignId, availableDataList is not null.");
                return null;
            }
        }
        if (notifyMessage instanceof DepartureBeforeDialogMessage) {
            DepartureBeforeDialogMessage departureMessage = ClassCastUtils
                .cast(notifyMessage, DepartureBeforeDialogMessage.class);
            product = departureMessage.getRecommendProduct();
        }
        if (notifyMessage instanceof BackCnReMarketingMessage) {
            BackCnReMarketingMessage reMarketingMessage = ClassCastUtils
                .cast(notifyMessage, BackCnReMarketingMessage.class);
            product = reMarketingMessage.getRecommendProduct();
        }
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
     * Records why a push message was or was not shown. The deep link is URL-encoded before
     * storage, receiver is fixed at 0, a null mcc is stored as an empty string, and the network
     * type is read from VSimLogicService at call time.
     */
    public static void pushNotifyCondition(PushMessage pushMessage) {
        Logger.d(TAG, "pushNotifyCondition call");

        PushNotifyCondition log = ClassCastUtils
            .cast(Hive.INST.route(BehaviorService.class).createLog(LogType.PushNotifyCondition),
                PushNotifyCondition.class);
        if (log == null) {
            Logger.e(TAG, "smartOperate log is null");
            return;
        }
        final String mcc = pushMessage.getMcc();
        final String link = pushMessage.getDeepLink();
        final String encode = urlEncode(link);
        log.setEventId(pushMessage.getEventId());
        log.setDeeplink(encode);
        log.setReceiver(0);
        log.setMcc(mcc == null ? "" : mcc);
        log.setNetcontype(NetworkType.getType(Hive.INST.route(VSimLogicService.class).getNetworkType()));
        log.setSkytone_status(pushMessage.getStatus());
        log.setActivityPicDownloadRes(pushMessage.getDownLoadUrl());
        log.setErrcode(pushMessage.getErrorCode());
        // Limit reason codes 0, 1 and 2 map to SHOW, OVER_NUM and INTERVAL_RESTRAIN; every other
        // value, including negatives, is recorded as OTHER.
        int reason = pushMessage.getNotifyLimitReason();
        PushNotifyCondition.LimitReason limitReason;
        if (reason == 0) {
            limitReason = PushNotifyCondition.LimitReason.SHOW;
        } else if (reason == 1) {
            limitReason = PushNotifyCondition.LimitReason.OVER_NUM;
        } else if (reason == 2) {
            limitReason = PushNotifyCondition.LimitReason.INTERVAL_RESTRAIN;
        } else {
            limitReason = PushNotifyCondition.LimitReason.OTHER;
        }
        log.setNotifyLimitReason(limitReason);
        Hive.INST.route(BehaviorService.class).saveLog(log);
    }

    /**
     * encode link
     *
     * @param link origin link
     * @return encoded str after UTF-8 encoding
     */
    private static String urlEncode(String link) {
        // A null or empty link, or one that cannot be encoded, yields an empty string, so the log
        // never receives null here. For example, "a b/c" becomes "a+b%2Fc" because URLEncoder
        // applies form encoding.
        if (!StringUtils.isEmpty(link)) {
            try {
                link = URLEncoder.encode(link, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.e(TAG, "ec expt:");
                link = "";
            }
        } else {
            link = "";
        }
        return link;
    }

    /**
     * Records that a departure-scene dialog decision was taken; the result is always YES. The
     * channel and foreground app name are read from VSimLogicService when the call is made.
     */
    public static void saveDecisionLog(String predicateId, DiaLogType diaLogType, String touchId) {
        Logger.d(TAG, "saveDecisionLog call");
        DecisionLog log = ClassCastUtils
            .cast(Hive.INST.route(BehaviorService.class).createLog(LogType.DecisionLog), DecisionLog.class);
        if (log == null) {
            Logger.e(TAG, "smartOperate log is null");
            return;
        }
        log.setPredicateId(predicateId);
        log.setDialogId(diaLogType);
        log.setResult(BooleanResponse.YES);
        log.setTouchId(touchId);
        log.setChannel(NetworkType.getType(Hive.INST.route(VSimLogicService.class).getNetworkType()));
        log.setForegroundApk(Hive.INST.route(VSimLogicService.class).getBeforeGroundAppName());
        Hive.INST.route(BehaviorService.class).saveLog(log);
    }

    /**
     * Records how the user answered a departure dialog or notification. A null message returns
     * before any log is created. The notify type comes from the notification or dialog variant of
     * the message, depending on isNotify.
     */
    public static void saveExecutionLog(DepartureBeforeDialogMessage departureMessage, ResponseType responseType,
        boolean isNotify, TrialJudgeResultType trialResult) {
        Logger.d(TAG, "saveExecutionLog call");
        if (departureMessage == null) {
            return;
        }
        ExecutionLog log = ClassCastUtils
            .cast(Hive.INST.route(BehaviorService.class).createLog(LogType.ExecutionLog), ExecutionLog.class);
        if (log == null) {
            Logger.e(TAG, "smartOperate log is null");
            return;
        }
        if (isNotify) {
            log.setNotifyType(departureMessage.getNotificationNotifyType());
        } else {
            log.setNotifyType(departureMessage.getDialogNotifyType());
        }
        log.setPredicateId(departureMessage.getPredicateId());
        DiaLogType dialogType = departureMessage.getDiaLogNumByType();
        log.setDialogId(dialogType);
        log.setResult(responseType);
        log.setTouchId(departureMessage.getReachId());
        // The coupon id is only recorded for the pre-open coupon dialog; a missing coupon leaves
        // the field unset and logs a warning.
        if (dialogType == DiaLogType.PRE_OPEN_GET_COUPON_DIALOG) {
            CouponInfo couponInfo = departureMessage.getCouponInfo();
            if (couponInfo != null) {
                log.setCouponId(couponInfo.getCouponId());
            } else {
                Logger.w(TAG, "coupon info is null ,don't record the couponId. ");
            }
        }
        // The recommended product id is recorded only for these five recommend and tryout dialog
        // types.
        if (dialogType == DiaLogType.PRE_OPEN_RECOMMEND_DIALOG
                || dialogType == DiaLogType.ALREADY_OPEN_RECOMMEND_DIALOG
                || dialogType == DiaLogType.ALREADY_OPEN_TRYOUT_DIALOG
                || dialogType == DiaLogType.PRE_OPEN_TRYOUT_DIALOG
                || dialogType == DiaLogType.FLIGHT_NO_TICKETS_RECOMMEND_DLG) {
            RecommendProduct recommend = departureMessage.getRecommendProduct();
            if (recommend != null) {
                log.setRecommendPId(recommend.getPid());
            } else {
                Logger.w(TAG, "coupon info is null ,don't record the pId. ");
            }
        }
        log.setNotifyStyle(isNotify ? NotifyStyle.NOTIFICATION : NotifyStyle.DIALOG);
        // The campaign id comes from the message's recommended product, and is null when the
        // product or its discount info is missing.
        log.setCampaignId(getCampaignId(departureMessage));
        // A null trial result leaves the field at whatever value the created log already holds.
        if (trialResult != null) {
            log.setTrialResult(trialResult);
        }
        Hive.INST.route(BehaviorService.class).saveLog(log);
    }
}
