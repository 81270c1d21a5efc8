/*
 * Builds ComposedTravelInfo records for three travel notifications (departure reminder, smart
 * alert, arrival auto-execution) from a notify message, dialog trade data and the first TravelInfo
 * returned by queryTravelsForPopups. Each public get*Info method turns the trade data into one
 * dialog item, fetches the travel info, then hands both to a compose* method. That method fills
 * the tile fields, builds the order list (getOrderInfoList, then handleTraffic, then
 * handleAirTicket) and only afterwards the recommendation group. Two instance flags are shared
 * across these steps and across calls: needDeleteRecommendAirTicket is written while the order
 * list is built and read when CP recommendations are added, and updateEngine is set by the card
 * version checks.
 */
package com.huawei.skytone.support.notify.composer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.service.ui.NotifyService;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.PopupDisplay;
import com.huawei.skytone.support.data.model.TravelInfo;
import com.huawei.skytone.support.data.model.TravelOrderInfo;
import com.huawei.skytone.support.data.model.TravelOrderItem;
import com.huawei.skytone.support.data.model.TravelRecommendInfo;
import com.huawei.skytone.support.data.model.TravelResult;
import com.huawei.skytone.support.data.model.TravelVSimCard;
import com.huawei.skytone.support.data.model.compose.BaseExpandItem;
import com.huawei.skytone.support.data.model.compose.CPOrderInfo;
import com.huawei.skytone.support.data.model.compose.ComposeTravelCPOrderInfo;
import com.huawei.skytone.support.data.model.compose.ExtraInfo;
import com.huawei.skytone.support.data.model.srvcenter.Card;
import com.huawei.skytone.support.data.model.srvcenter.CardStyle;
import com.huawei.skytone.support.data.model.srvcenter.TravelRecommend;
import com.huawei.skytone.support.notify.message.ArrivalAutoExecMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.TravelNotifyTrafficData;
import com.huawei.skytone.support.notify.model.ComposedTravelInfo;
import com.huawei.skytone.support.notify.model.DialogAirTicketGroupItem;
import com.huawei.skytone.support.notify.model.DialogArriTrafficTradeGroupItem;
import com.huawei.skytone.support.notify.model.DialogMultiTrafficTraGroupItem;
import com.huawei.skytone.support.notify.model.DialogMultiTrafficTradeChildItem;
import com.huawei.skytone.support.notify.model.DialogRecommendChildItem;
import com.huawei.skytone.support.notify.model.DialogRecommendGroupItem;
import com.huawei.skytone.support.notify.model.DialogSimpleTrafficTradeGroupItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelInfoComposer {
    private static final String TAG = "TravelInfoComposer";

    /**
     * Proximity window used by compareTo: 4 * 60 * 60 * 1000 = 14,400,000 ms. A ticket departing
     * within this interval from now counts as near; a later one counts as far.
     */
    private static final long FOUR_HOUR_MILLS = 4 * 60 * 60 * 1000;

    /**
     * Overwritten in the constructor with the engine version reported by NotifyService. cardEnable
     * compares each card's minimum version against this value.
     */
    private int engineVersion = -1;

    /**
     * Only ever set to true, in cardEnable(String), when a card names a parseable minimum version
     * above engineVersion. It is never cleared, so it stays true for the rest of this instance's
     * life.
     */
    private boolean updateEngine = false;

    /**
     * Set while the order list is built, once a native or CP air ticket has been placed there.
     * addCpToDialogRecommendItemList reads it to drop air-ticket recommendations. Every compose*
     * method builds the order list before the recommendations, and the recommendations depend on
     * that order. The value also carries over into the next compose call on the same instance.
     */
    private boolean needDeleteRecommendAirTicket = false;

    public TravelInfoComposer() {
        // The engine version is read once per instance, so a change in the engine version is only
        // seen by a newly created composer.
        engineVersion = Hive.INST.route(NotifyService.class).getEngineVersion();
    }

    /**
     * 判断当前是否需要引导更新当前伴游引擎
     *
     * @return true 标识需要更新
     */
    public boolean isUpdateEngine() {
        // Only meaningful after a compose call, because cardEnable sets the flag as a side effect
        // while CP orders and recommendations are filtered.
        return updateEngine;
    }

    /**
     * 离开前提醒填充广告信息
     *
     * @param destMcc  目的国mcc
     * @param departureBeforeDialogMessage 提醒消息
     */
    @Nullable
    public ComposedTravelInfo getDepartureBeforeInfo(String cardId, String destMcc, TravelNotifyTrafficData dialogTrafficTradeData,
        @Nullable DepartureBeforeDialogMessage departureBeforeDialogMessage) {
        // A null message stops the flow before any travel query is made, so callers get null
        // instead of a partial record.
        if (departureBeforeDialogMessage == null) {
            Logger.e(TAG, "getDepartureBeforeGatewayInfo: message is null");
            return null;
        }

        // The dialog item and the native air-ticket item are both built from the same message. The
        // ticket item is null unless the message is a flight scene.
        BaseExpandItem dialogInfo = getDepartureBeforeDialogInfo(dialogTrafficTradeData, departureBeforeDialogMessage);

        DialogAirTicketGroupItem airTicketItem = getDepartureBeforeAirTicketInfo(dialogTrafficTradeData,
            departureBeforeDialogMessage);

        // An empty destMcc makes getTravelInfo return null without a query. composeDeparture then
        // still runs and builds the order list from the native items only.
        TravelInfo travelInfoFromAdv = getTravelInfo(cardId, destMcc);

        // The message is non-null here because of the check above, and composeDeparture needs that
        // when it calls message.store().
        return composeDeparture(dialogInfo, travelInfoFromAdv, airTicketItem, destMcc, departureBeforeDialogMessage);
    }

    /**
     * 获取定制智能提醒内容信息
     *
     * @param cardId   cardId
     * @param destMcc  目的国mcc
     * @param message 提醒消息
     */
    @Nullable
    public ComposedTravelInfo getSmartAlertInfo(String cardId, String destMcc, TravelNotifyTrafficData dialogTrafficTradeData,
        @Nullable NotifyMessage message) {
        if (message == null) {
            Logger.e(TAG, "getSmartAlertInfo: message is null");
            return null;
        }

        // Without recommend data, getSimpleDialogInfo returns a simple trade item. It returns null
        // only when dialogTrafficTradeData itself is null.
        BaseExpandItem dialogInfo = getSimpleDialogInfo(dialogTrafficTradeData, message);
        TravelInfo travelInfoFromAdv = getTravelInfo(cardId, destMcc);
        // composeSimple sets order and recommendation data only for a recommend item or a simple
        // trade item, so a null dialogInfo leaves both unset.
        return composeSimple(dialogInfo, travelInfoFromAdv, destMcc, message);
    }

    /**
     * 获取到达后自动执行内容信息
     *
     * @param destMcc  目的国mcc
     * @param message 提醒消息
     */
    @Nullable
    public ComposedTravelInfo getArrivalAutoExecInfo(String cardId, String destMcc, TravelNotifyTrafficData dialogTrafficTradeData,
        @Nullable ArrivalAutoExecMessage message) {
        if (message == null) {
            Logger.e(TAG, "getArrivalAutoExecInfo: message is null");
            return null;
        }

        // Resolves to the private two-argument overload below, not to this method. That overload
        // reads dialogTrafficTradeData without a null check.
        BaseExpandItem dialogInfo = getArrivalAutoExecInfo(dialogTrafficTradeData, message);
        TravelInfo travelInfoFromAdv = getTravelInfo(cardId, destMcc);
        return composeArrival(dialogInfo, travelInfoFromAdv, destMcc, message);
    }


    public TravelInfo getTravelInfo(@NonNull String miniAppId, @NonNull String mcc) {
        // destMcc 为空 则直接返回 不需要查询广告
        if (StringUtils.isEmpty(mcc)) {
            // The Nullable parameters elsewhere in this class accept the null returned here.
            // Callers then get a record without tile fields or CP data.
            Logger.w(TAG, "mcc is empty, no need to query travels");
            return null;
        }

        // 查询广告信息
        TravelResult travelResult =
            SupportInterface.getInstance().queryTravelsForPopups(miniAppId, mcc);
        // The query result can be null, and a null result is treated like an empty travel list.
        if (travelResult == null) {
            Logger.e(TAG, "TravelResult is null");
            return null;
        }

        List<TravelInfo> travelInfoList = travelResult.getTraveList();
        if (ArrayUtils.isEmpty(travelInfoList)) {
            Logger.w(TAG, "travelInfoList is empty");
            return null;
        }
        Logger.d(TAG, "get first travel info");
        // Only the first TravelInfo is used. Any further entries in the list are ignored by every
        // composer.
        return travelInfoList.get(0);
    }

    /**
     * 组装离开前提醒广告、流量交易和推荐信息
     *
     * @param simpleItem   提醒广告
     * @param travelInfoFromAdv       提醒交易，seartch接口获取
     * @param destMcc            device mcc
     * @param message       交易信息取值
     * @return ComposedTravelInfo
     */
    public ComposedTravelInfo composeSimple(BaseExpandItem simpleItem, @Nullable TravelInfo travelInfoFromAdv,
        String destMcc, @Nullable NotifyMessage message) {
        Logger.d(TAG, "composeSimple start");
        // A new record is built on every call, so nothing from an earlier compose call survives in
        // it except the two instance flags.
        ComposedTravelInfo composedTravelInfo = new ComposedTravelInfo();
        composedTravelInfo.setDestinationMcc(destMcc);

        // 设置磁贴信息
        if (travelInfoFromAdv != null) {
            // Tile title, destination and type are copied only when a travel result exists, and
            // stay unset otherwise.
            composedTravelInfo.setTitle(travelInfoFromAdv.getTitle());
            composedTravelInfo.setTravelDest(travelInfoFromAdv.getTravelDest());
            composedTravelInfo.setTravelType(travelInfoFromAdv.getTravelType());
        }

        // 弹窗类型
        if (simpleItem instanceof DialogRecommendGroupItem) {
            // 设置订单信息到磁贴类型
            composedTravelInfo.setOrderInfoList(getOrderInfoList(null, travelInfoFromAdv, null));

            // For a recommend dialog the order list gets no gateway item, only CP orders and no
            // native ticket. The dialog's own recommend child is then merged with the CP
            // recommendations by getDialogRecommendGroupItem.
            composedTravelInfo
                .setDialogRecommendGroupItem(getDialogRecommendGroupItem((DialogRecommendGroupItem) simpleItem, travelInfoFromAdv));
        }

        // A simple trade item becomes the traffic entry of the order list. The recommendation
        // group is built from CP recommendations alone, starting from a new
        // DialogRecommendGroupItem.
        if (simpleItem instanceof DialogSimpleTrafficTradeGroupItem) {
            // 设置订单信息到磁贴类型
            composedTravelInfo.setOrderInfoList(getOrderInfoList(simpleItem, travelInfoFromAdv, null));

            // 设置推荐信息到磁贴类型
            composedTravelInfo.setDialogRecommendGroupItem(getDialogRecommendGroupItem(null, travelInfoFromAdv));
        }

        // A null message leaves the stored notify message unset. composeDeparture, by contrast,
        // requires a message.
        if (message != null) {
            composedTravelInfo.setNotifyMessage(message.store());
        }

        // The creation time is stamped last, after all lookups, so it reflects when composition
        // finished.
        composedTravelInfo.setCreateTime(System.currentTimeMillis());
        Logger.d(TAG, "composeSimple end");
        return composedTravelInfo;
    }

    /**
     * 组装到达时广告、流量交易和推荐信息
     *
     * @param simpleItem   提醒广告
     * @param travelInfoFromAdv       提醒交易，seartch接口获取
     * @param destMcc            device mcc
     * @param message       交易信息取值
     * @return ComposedTravelInfo
     */
    public ComposedTravelInfo composeArrival(BaseExpandItem simpleItem, @Nullable TravelInfo travelInfoFromAdv,
        String destMcc, @Nullable NotifyMessage message) {
        Logger.d(TAG, "composeArrival start");
        // Same steps as composeSimple, except that the traffic branch matches
        // DialogArriTrafficTradeGroupItem instead of the simple trade item.
        ComposedTravelInfo composedTravelInfo = new ComposedTravelInfo();
        composedTravelInfo.setDestinationMcc(destMcc);

        // 设置磁贴信息
        if (travelInfoFromAdv != null) {
            composedTravelInfo.setTitle(travelInfoFromAdv.getTitle());
            composedTravelInfo.setTravelDest(travelInfoFromAdv.getTravelDest());
            composedTravelInfo.setTravelType(travelInfoFromAdv.getTravelType());
        }

        // 弹窗类型
        if (simpleItem instanceof DialogRecommendGroupItem) {
            // 设置订单信息到磁贴类型
            composedTravelInfo.setOrderInfoList(getOrderInfoList(null, travelInfoFromAdv, null));

            composedTravelInfo
                .setDialogRecommendGroupItem(getDialogRecommendGroupItem((DialogRecommendGroupItem) simpleItem, travelInfoFromAdv));
        }

        // A DialogArriTrafficTradeGroupItem passed to composeSimple would match neither branch
        // there, which is why the arrival flow has its own composer.
        if (simpleItem instanceof DialogArriTrafficTradeGroupItem) {
            // 设置订单信息到磁贴类型
            composedTravelInfo.setOrderInfoList(getOrderInfoList(simpleItem, travelInfoFromAdv, null));

            // 设置推荐信息到磁贴类型
            composedTravelInfo.setDialogRecommendGroupItem(getDialogRecommendGroupItem(null, travelInfoFromAdv));
        }

        if (message != null) {
            composedTravelInfo.setNotifyMessage(message.store());
        }

        composedTravelInfo.setCreateTime(System.currentTimeMillis());
        Logger.d(TAG, "composeArrival end: " + composedTravelInfo.toString());
        return composedTravelInfo;
    }

    /**
     * 组装离开前提醒广告、流量交易和推荐信息
     *
     * @param gatewayInfoItem   广告、交易信息
     * @param travelInfoFromAdv       机票信息，seartch接口获取
     * @param departureBeforeAirTicketItem       原生机票
     * @param destMcc            device mcc
     * @param message       交易信息取值
     * @return ComposedTravelInfo
     */
    public ComposedTravelInfo composeDeparture(BaseExpandItem gatewayInfoItem, TravelInfo travelInfoFromAdv,
        DialogAirTicketGroupItem departureBeforeAirTicketItem, String destMcc, @NonNull NotifyMessage message) {
        Logger.d(TAG, "composeDeparture start");
        // Unlike the other two composers, this one also passes the native air-ticket item into the
        // order list, so flight scenes can compete with CP air tickets.
        ComposedTravelInfo composedTravelInfo = new ComposedTravelInfo();
        composedTravelInfo.setDestinationMcc(destMcc);

        // 设置磁贴信息
        if (travelInfoFromAdv != null) {
            composedTravelInfo.setTitle(travelInfoFromAdv.getTitle());
            composedTravelInfo.setTravelDest(travelInfoFromAdv.getTravelDest());
            composedTravelInfo.setTravelType(travelInfoFromAdv.getTravelType());
        }

        // 弹窗类型
        if (gatewayInfoItem instanceof DialogRecommendGroupItem) {
            // The recommend branch keeps the native ticket but drops the gateway item from the
            // orders. Every other item, including null, goes into the else branch as the traffic
            // entry.
            DialogRecommendGroupItem recommendGroupItem = (DialogRecommendGroupItem) gatewayInfoItem;

            // 设置订单信息到磁贴类型
            composedTravelInfo.setOrderInfoList(getOrderInfoList(null, travelInfoFromAdv, departureBeforeAirTicketItem));

            // 设置推荐信息到磁贴类型
            composedTravelInfo.setDialogRecommendGroupItem(getDialogRecommendGroupItem(recommendGroupItem, travelInfoFromAdv));
        } else {
            // 设置订单信息到磁贴类型
            composedTravelInfo.setOrderInfoList(getOrderInfoList(gatewayInfoItem, travelInfoFromAdv, departureBeforeAirTicketItem));

            // 设置推荐信息到磁贴类型
            composedTravelInfo.setDialogRecommendGroupItem(getDialogRecommendGroupItem(null, travelInfoFromAdv));
        }

        // message.store() is called without a null check, so the NonNull contract on message must
        // hold here.
        composedTravelInfo.setNotifyMessage(message.store());
        composedTravelInfo.setCreateTime(System.currentTimeMillis());
        Logger.d(TAG, "composeDeparture end: " + composedTravelInfo.toString());
        return composedTravelInfo;
    }

    /**
     * 获取CP、native订单信息
     *
     * @param gatewayInfoItem   native 广告交易信息
     * @param travelInfo 伴游访问广告信息
     * @param airTicketGroupItem 原生机票
     */
    private List<BaseExpandItem> getOrderInfoList(@Nullable BaseExpandItem gatewayInfoItem,
        @Nullable TravelInfo travelInfo, @Nullable DialogAirTicketGroupItem airTicketGroupItem) {
        Logger.d(TAG, "getOrderInfoList start");
        // Result order: the traffic or native entry first, then CP groups in order of first
        // appearance. handleAirTicket may then replace the air-ticket group or add a native
        // ticket.
        List<BaseExpandItem> retList = new ArrayList<>();
        if (travelInfo == null) {
            // With no travel result, only the native ticket and the gateway item are returned, and
            // handleTraffic and handleAirTicket are skipped.
            Logger.i(TAG, "getOrderInfoList: travelInfo is null");

            // 如果没有机票信息 直接返回
            buildNoTravelCpResult(gatewayInfoItem, airTicketGroupItem, retList);
            return retList;
        }

        String travelDest = travelInfo.getTravelDest();
        TravelOrderInfo travelOrderInfo = travelInfo.getTravelOrderInfo();
        // CP订单信息为空，则直接返回
        if (travelOrderInfo == null) {
            Logger.d(TAG, "getOrderInfoList: travelOrderInfo is null");
            // Same fallback as above when the travel result has no order info. No CP groups can be
            // built without it.
            buildNoTravelCpResult(gatewayInfoItem, airTicketGroupItem, retList);
            return retList;
        }

        // 订单信息
        List<TravelOrderItem> travelOrderItemList = travelOrderInfo.getOrders();

        // 设置App的卡片信息
        List<TravelVSimCard> cardList = travelOrderInfo.getCards();

        // 缓存CP的子卡模板
        Map<String, TravelVSimCard> cardIdMap =
            cacheCardTemplate(cardList);

        // 如果订单信息为空 直接返回
        if (ArrayUtils.isEmpty(travelOrderItemList)) {
            // The card map was already built above, but it is unused on this path because there
            // are no orders to match against it.
            Logger.d(TAG, "getOrderInfoList: travelOrderItemList is null");

            // 如果没有机票信息 直接返回
            buildNoTravelCpResult(gatewayInfoItem, airTicketGroupItem, retList);
            return retList;
        }
        Logger.i(TAG, "getOrderInfoList: travelOrderItemList.size: " + travelOrderItemList.size());
        // 解析App的订单信息
        Map<String, ComposeTravelCPOrderInfo> composeTravelCPOrderInfoMap = new HashMap<>(6);
        // Records whether an industry "1000" order was seen, even when no gateway item was
        // available to add. handleTraffic then skips the fallback insertion.
        boolean hasNativeTraffic = false;
        // Counts only non-null orders and is used for log output alone.
        int j = 0;
        for (TravelOrderItem travelOrderItem : travelOrderItemList) {
            if (travelOrderItem == null) {
                Logger.d(TAG, "getCpOrderInfo travelOrderItem is null");
                continue;
            }
            String industryCode = travelOrderItem.getIndustryCode();
            j++;
            Logger.d(TAG, "getOrderInfoList: industry " + industryCode + " index:" + (j - 1));
            // 组装子卡信息
            String industryStr = travelOrderItem.getIndustryCode();
            // Looks up the CP card template by the order's card id. A missing id or an unknown id
            // yields null, and that order is skipped.
            TravelVSimCard card = cardIdMap.get(travelOrderItem.getCardId());
            // A "1000" order adds the gateway item at that order's position in the list. Later
            // "1000" orders are ignored because of the hasNativeTraffic check.
            if ("1000".equals(industryStr)) {
                // 原生订单
                if (!hasNativeTraffic) {
                    if (gatewayInfoItem != null) {
                        Logger.d(TAG, "getOrderInfoList: industryCode is 1000, add native traffic");
                        retList.add(gatewayInfoItem);
                    } else {
                        Logger.w(TAG, "getOrderInfoList: native do not have traffic order");
                    }
                    hasNativeTraffic = true;
                }
            } else {
                // CP订单
                if (card == null) {
                    // 如果卡片信息是空，则不显示
                    Logger.i(TAG, "getCpOrderInfo card is null");
                } else if (!cardEnable(card.getMinDeltaVer())) {
                    // The card's minimum version exceeds the engine version or cannot be parsed,
                    // so the order is dropped. cardEnable may set updateEngine here.
                    Logger.i(TAG, "card version larger:" + card.getMinDeltaVer());
                } else {
                    // A repeated industry code only appends another CPOrderInfo. Container and
                    // travel destination stay as set by the first order of that code.
                    if (composeTravelCPOrderInfoMap.containsKey(industryStr)) {
                        CPOrderInfo cpOrderInfo = new CPOrderInfo();
                        cpOrderInfo.setOrderData(travelOrderItem.getDetails());
                        cpOrderInfo.setTravelVSimCard(cardIdMap.get(travelOrderItem.getCardId()));

                        ComposeTravelCPOrderInfo composeTravelCPOrderInfo = composeTravelCPOrderInfoMap.get(industryStr);
                        // Every value put into the map below is non-null, so this guard does not
                        // fire for codes that containsKey reported as present.
                        if (composeTravelCPOrderInfo == null) {
                            continue;
                        }
                        List<CPOrderInfo> cpOrderInfos = composeTravelCPOrderInfo.getCpOrderInfos();
                        cpOrderInfos.add(cpOrderInfo);
                    } else {
                        // First order of an industry: the group is created with this card's
                        // container and is added to retList at this point. For orders 1003, 1000,
                        // 1003 the list becomes [group1003(2 orders), gateway].
                        CPOrderInfo cpOrderInfo = new CPOrderInfo();
                        cpOrderInfo.setOrderData(travelOrderItem.getDetails());
                        cpOrderInfo.setTravelVSimCard(card);

                        List<CPOrderInfo> cpOrderInfos = new ArrayList<>();
                        cpOrderInfos.add(cpOrderInfo);

                        ComposeTravelCPOrderInfo composeTravelCPOrderInfo = new ComposeTravelCPOrderInfo();
                        composeTravelCPOrderInfo.setIndustryCode(travelOrderItem.getIndustryCode());
                        composeTravelCPOrderInfo.setTravelDest(travelDest);
                        composeTravelCPOrderInfo.setCardContainer(card.getContainer());
                        composeTravelCPOrderInfo.setCpOrderInfos(cpOrderInfos);

                        composeTravelCPOrderInfoMap.put(industryStr, composeTravelCPOrderInfo);
                        retList.add(composeTravelCPOrderInfo);
                    }
                }
            }
        }

        // The traffic step runs before the air-ticket step, so a gateway item inserted at the
        // front is kept by handleAirTicket as a non-CP entry.
        Logger.d(TAG, "getOrderInfoList end, retList.size: " + retList.size());

        // 处理流量信息
        handleTraffic(retList, gatewayInfoItem, hasNativeTraffic);

        Logger.d(TAG, "getOrderInfoList handle traffic end, retList.size: " + retList.size());
        // 处理机票信息
        retList = handleAirTicket(retList, airTicketGroupItem);

        Logger.d(TAG, "getOrderInfoList handle air ticket end, retList.size: " + retList.size());
        return retList;
    }

    /**
     * 处理流量信息
     *
     * @param retList          订单信息列表
     * @param gatewayInfoItem 流量订单信息
     * @param hasNativeTraffic  是否有原生流量信息
     */
    private void handleTraffic(List<BaseExpandItem> retList, BaseExpandItem gatewayInfoItem, boolean hasNativeTraffic) {
        // 如果有原生订单信息不再显示流量业务
        if (hasNativeTraffic) {
            // The gateway item is already in the list at the native order's position, or was
            // intentionally left out because it was null.
            return;
        }

        // 原生订单信息为空，则显示单独的流量信息
        if (gatewayInfoItem != null) {
            // Without a native "1000" order, traffic still shows, placed at the front. For
            // [group1005, group1003] and a gateway G the list becomes [G, group1005, group1003].
            retList.add(0, gatewayInfoItem);
        }
    }

    /**
     * 构筑出发地没有结果的CP的结果
     *
     * @param gatewayInfoItem    流量接口数据
     * @param departureBeforeAirTicketItem 原生机票
     * @param retList       层结构订单信息
     */
    private void buildNoTravelCpResult(@Nullable BaseExpandItem gatewayInfoItem,
        @Nullable DialogAirTicketGroupItem departureBeforeAirTicketItem, List<BaseExpandItem> retList) {
        // CP联营信息为空 如果有原生机票信息则显示原生机票
        if (departureBeforeAirTicketItem != null) {
            // The native ticket is placed ahead of the traffic item. The recommendation flag is
            // set so air-ticket recommendations do not duplicate it.
            retList.add(departureBeforeAirTicketItem);

            // 需要删除推荐信息中的机票
            needDeleteRecommendAirTicket = true;
        }

        // 如果有流量信息 则添加
        if (gatewayInfoItem != null) {
            Logger.i(TAG, "getOrderInfoList: add baseExpandItem");
            retList.add(gatewayInfoItem);
        }
    }

    /**
     * 获取卡片容器数据
     *
     * @param cardList CP卡片信息
     * @return Map<String, TravelVSimCard>
     */
    private Map<String, TravelVSimCard> cacheCardTemplate(List<TravelVSimCard> cardList) {
        // 设置App的卡片信息
        Map<String, TravelVSimCard> cardIdMap = new HashMap<>(5);

        // A null card list is treated as empty, so the returned map is empty and every CP order
        // then finds no card.
        if (cardList == null) {
            Logger.d(TAG, "cardList is null");
            cardList = new ArrayList<>();
        }

        // 子卡模板信息校验
        for (TravelVSimCard card : cardList) {
            // Cards without an id cannot be matched to an order, so they are skipped.
            if (card == null || StringUtils.isEmpty(card.getCardId())) {
                Logger.d(TAG, "card or card id is null");
                continue;
            }

            // 缓存card信息
            if (!cardIdMap.containsKey(card.getCardId())) {
                // On duplicate ids the first card in the list wins, and later ones are ignored.
                cardIdMap.put(card.getCardId(), card);
                Logger.d(TAG, "cache carId: ", card.getCardId());
            }
        }
        return cardIdMap;
    }

    /**
     * 处理机票信息
     *
     * @param retList              层级结构订单信息
     * @param airTicketOrderItem 原生订单信息，如果没有则是null
     */
    private List<BaseExpandItem> handleAirTicket(@NonNull List<BaseExpandItem> retList,
        @Nullable DialogAirTicketGroupItem airTicketOrderItem) {
        // Becomes true once an air-ticket group with orders has gone through the comparison, even
        // if the comparison chose neither ticket.
        boolean isHandled = false;

        if (airTicketOrderItem != null) {
            Logger.d(TAG, "native has air ticket order");
        }

        // A new list is built, and the caller must use the returned list, because the air-ticket
        // group may be replaced or dropped.
        List<BaseExpandItem> retNewList = new ArrayList<>();
        for (int i = 0; i < retList.size(); i++) {
            // 非CP的GroupItem类型，不处理
            if (!(retList.get(i) instanceof ComposeTravelCPOrderInfo)) {
                // Traffic, native items and other non-CP entries keep their relative order.
                retNewList.add(retList.get(i));
                Logger.d(TAG, "handleAirTicket: add traffic");
                continue;
            }

            // 判断CP的GroupItem类型是否是订机票，不是机票需要返回，是机票需要和原生机票比较
            ComposeTravelCPOrderInfo composeItem = (ComposeTravelCPOrderInfo) retList.get(i);
            // Only the "1005" group takes part in the ticket comparison. Because getOrderInfoList
            // merges by industry code, at most one such group reaches this point.
            if (!"1005".equals(composeItem.getIndustryCode())) {
                retNewList.add(composeItem);
                Logger.d(TAG, "handleAirTicket: add cp: " + composeItem.getIndustryCode());
                continue;
            }

            // Orders are sorted with CPOrderInfo itself as the comparator, and only the first is
            // kept, so at most one CP ticket competes with the native one.
            List<CPOrderInfo> cpOrderInfos = composeItem.getCpOrderInfos();

            // 如果CP的机票信息为空 只展示原生订单，继续下一条
            if (ArrayUtils.isEmpty(cpOrderInfos)) {
                // A group without orders is dropped entirely, and isHandled stays false, so the
                // native ticket can still be prepended below.
                continue;
            }

            // 对applist进行排序
            Collections.sort(cpOrderInfos, new CPOrderInfo());

            // 取得CPList中的第一个元素
            List<CPOrderInfo> cpOrderInfoList = cpOrderInfos.subList(0, 1);

            // 设置回去list
            composeItem.setCpOrderInfos(cpOrderInfoList);

            // 获取第一条CP机票信息
            CPOrderInfo airTicketOrderInfo = cpOrderInfoList.get(0);

            // 设置container
            if (airTicketOrderInfo != null && airTicketOrderInfo.getTravelVSimCard() != null) {
                // The group container is switched to the card of the order that survived the sort,
                // because the first order of the group may have been discarded.
                composeItem.setCardContainer(airTicketOrderInfo.getTravelVSimCard().getContainer());
            }

            // compareTo also rewrites the CP order data without its return journey, so the kept
            // order is changed even when result is 0.
            int result = compareTo(airTicketOrderItem, airTicketOrderInfo);
            // Negative: the native ticket replaces the CP group at its position. Positive: the CP
            // group stays. Zero: neither ticket is shown, and the flag is left as it was.
            if (result <= -1) {
                // 原生的航班优先显示
                retNewList.add(airTicketOrderItem);
                Logger.d(TAG, "handleAirTicket: add native air ticket ");

                // 需要删除推荐信息中的机票
                needDeleteRecommendAirTicket = true;
            } else if (result >= 1) {
                // CP的航班优先显示
                retNewList.add(composeItem);
                Logger.d(TAG, "handleAirTicket: add cp air ticket ");

                // 需要删除推荐信息中的机票
                needDeleteRecommendAirTicket = true;
            }
            // Setting isHandled here also covers the zero result, so a native ticket dropped by
            // the comparison is not added back below.
            isHandled = true;
        }

        // 如果CP的机票信息为空 且存在原生订单项,直接将原生订单项添加到第一位
        if (!isHandled) {
            // Without a competing CP ticket, the native ticket goes first, ahead of the traffic
            // entry. Otherwise the flag is cleared so air-ticket recommendations can show.
            if (airTicketOrderItem != null) {
                Logger.d(TAG, "handleAirTicket: add native air ticket item to first since no cp");
                retNewList.add(0, airTicketOrderItem);
                // 需要删除推荐信息中的机票
                needDeleteRecommendAirTicket = true;
            } else {
                // 如果原生和CP的机票都是空，那么不需要删除推荐信息的机票
                needDeleteRecommendAirTicket = false;
            }
        }

        // Returned to getOrderInfoList, which replaces its retList with this list.
        return retNewList;
    }

    /**
     * native、cp算法：列表中（按照用户使用意图，按机票出发时间临近度），由近及远排序
     * 近指的是：[0-4 小时)
     * 考虑到用户登机时间，故原生和cp的时间间隔临近度设为（0-4小时）
     * 场景一：都是近，按照从近到远排序，取较近的订单
     * 场景二：都是远，都不显示
     *
     * @param nativeTicket 原生机票
     * @param cpTicket     CP机票
     * @return int
     */
    private int compareTo(DialogAirTicketGroupItem nativeTicket, CPOrderInfo cpTicket) {
        // 原生当前时间至出发时间间隔
        long nativeTimeInterval;
        // CP当前时间至出发时间间隔
        long cpTimeInterval;

        // 判断原生机票时间
        long nativeDepartureTime = Long.MAX_VALUE;
        // A missing native ticket or message keeps Long.MAX_VALUE, so the native side can never be
        // near.
        if (nativeTicket != null && nativeTicket.restoreNotifyMessage() != null) {
            nativeDepartureTime = nativeTicket.restoreNotifyMessage().getDepartureTime();
            Logger.d(TAG, "nativeDepartureTime: " + nativeDepartureTime);
        }

        // 判断CP机票的时间
        if (cpTicket == null) {
            Logger.e(TAG, "handleAirTicket: airTicketOrderInfo is null");
            // A null CP ticket yields -1, which handleAirTicket treats as a native win.
            return -1;
        }

        // The CP order data is parsed as JSON. A parse failure or a missing outbound journey makes
        // the CP side count as infinitely far.
        ExtraInfo extraInfo = GsonWrapper.parseObject(cpTicket.getOrderData(), ExtraInfo.class);
        long cpDepartureTime;
        if (extraInfo != null && extraInfo.getGoJourney() != null) {
            // 取得当前外部机票时间
            cpDepartureTime = DateUtils.formatDateToTimestamp(extraInfo.getGoJourney().getDepartureTime());
            Logger.d(TAG, "cpDepartureTime: " + cpDepartureTime);

            // 组装新的外部机票信息，去掉返程信息
            extraInfo.setReturnJourney(null);
            // The order data is written back without the return journey, so later display of this
            // order shows only the outbound leg.
            String orderData = GsonWrapper.toJSONString(extraInfo);
            cpTicket.setOrderData(orderData);
        } else {
            Logger.e(TAG, "handleAirTicket: parse air ticket failed");
            cpDepartureTime = Long.MAX_VALUE;
        }

        long currentTime = System.currentTimeMillis();
        // The interval is the time from now until departure. A departure already in the past
        // becomes Long.MAX_VALUE below, which means not shown.
        cpTimeInterval = cpDepartureTime - currentTime;

        // 如果时间间隔小于零，则设置为Long最大值 不显示
        if (cpTimeInterval < 0) {
            cpTimeInterval = Long.MAX_VALUE;
        }

        // 计算原生订单的时间差值
        nativeTimeInterval = nativeDepartureTime - currentTime;
        // Same clamp for the native ticket, so an already departed native flight cannot win.
        if (nativeTimeInterval < 0) {
            nativeTimeInterval = Long.MAX_VALUE;
        }

        // Example with now = T: CP departing at T+2h and native at T+3h gives 1, because CP is
        // nearer and within 4h. CP at T+5h and native at T+1h gives -1. CP at T+5h and native at
        // T+6h gives 0. Equal intervals within 4h go to CP, because its check runs first.
        Logger.d(TAG, "cpTimeInterval: " + cpTimeInterval);
        Logger.d(TAG, "nativeTimeInterval: " + nativeTimeInterval);

        // 如果CP的订单时间间隔 小于原生订单间隔 取CP的订单信息展示，两者都是近订单 按照近远排序
        if (Math.min(cpTimeInterval, nativeTimeInterval) == cpTimeInterval
            && cpTimeInterval <= FOUR_HOUR_MILLS) {
            return 1;
        }

        // 原生订单最近 且在4个小时内 需要展示原生订单
        if (Math.min(cpTimeInterval, nativeTimeInterval) == nativeTimeInterval
            && nativeTimeInterval <= FOUR_HOUR_MILLS) {
            return -1;
        }

        // 否则都不显示
        return 0;
    }

    /**
     * 将CP推荐信息按流量推荐位置与原生推荐合并
     *
     * @param recommendGroupItem 推荐信息操作
     * @param travelInfo    订单信息
     * @return DialogRecommendGroupItem
     */
    private DialogRecommendGroupItem getDialogRecommendGroupItem(@Nullable DialogRecommendGroupItem recommendGroupItem,
        @Nullable TravelInfo travelInfo) {
        // The flag read here must already have been set by getOrderInfoList. Every compose* method
        // calls it first for this reason.
        Logger.d(TAG, "getDialogRecommendGroupItem start");
        Logger.d(TAG, "needDeleteRecommendAirTicket: " + needDeleteRecommendAirTicket);

        if (travelInfo == null) {
            Logger.d(TAG, "getDialogRecommendGroupItem: travelInfo is null");
            // Without travel data the native group is returned unchanged, which can be null when
            // no recommend dialog exists.
            return recommendGroupItem;
        }

        TravelRecommendInfo travelRecommendInfo = travelInfo.getTravelRecommendInfo();
        if (travelRecommendInfo == null) {
            Logger.d(TAG, "travelRecommendInfo is null");
            return recommendGroupItem;
        }

        List<TravelRecommend> travelRecommendInfoList = travelRecommendInfo.getTravelRecommends();
        if (ArrayUtils.isEmpty(travelRecommendInfoList)) {
            Logger.d(TAG, "travelRecommendInfoList is null");
            return recommendGroupItem;
        }

        // Created only when CP recommendations exist, so a caller passing null gets back either
        // null or a group holding only CP items.
        if (recommendGroupItem == null) {
            Logger.d(TAG, "getDialogRecommendGroupItem: recommendGroupItem is null");
            recommendGroupItem = new DialogRecommendGroupItem();
        }

        List<DialogRecommendChildItem> recommendChildItemList = recommendGroupItem.getChildItemList();
        // The new list is attached to the group before items are added, so the additions below end
        // up in the returned group.
        if (recommendChildItemList == null) {
            Logger.d(TAG, "getDialogRecommendGroupItem: recommendChildItemList is null");
            recommendChildItemList = new ArrayList<>();
            recommendGroupItem.setChildItemList(recommendChildItemList);
        }

        // Index at which the first native recommend child is placed among the CP recommendations.
        // A negative index appends all CP items after the native children.
        int trafficRecommendIndex = travelRecommendInfo.getTrafficRecommendIndex();
        Logger.d(TAG, "trafficRecommendIndex: " + trafficRecommendIndex);
        int trafficIndex = travelRecommendInfoList.size();
        Logger.d(TAG, "travelRecommendInfoList.size: " + trafficIndex);
        // With no native child there is nothing to place, so the CP items are appended in order.
        // Items rejected by addCpToDialogRecommendItemList leave no gap.
        if (trafficRecommendIndex <= -1 || recommendChildItemList.size() == 0) {
            Logger.d(TAG, "getTrafficRecommendIndex <= -1 or native recommend is null");
            for (TravelRecommend travelRecommend : travelRecommendInfoList) {
                addCpToDialogRecommendItemList(recommendChildItemList, travelRecommend);
            }
            return recommendGroupItem;
        }

        // Only the first native child is moved. Any other existing children stay at the front,
        // ahead of the merged CP items.
        DialogRecommendChildItem nativeRecommend = recommendChildItemList.remove(0);
        if (nativeRecommend != null) {
            Logger.d(TAG, "getDialogRecommendGroupItem:  native recommend not null");
        }
        for (int i = 0; i < trafficIndex; i++) {
            // Example with CP items [A, B, C] and native N: index 0 gives [N, A, B, C], index 1
            // gives [A, N, B, C], index 5 gives [A, B, C, N] through the tail check below.
            if (trafficRecommendIndex == i && nativeRecommend != null) {
                recommendChildItemList.add(nativeRecommend);
                Logger.d(TAG, "getDialogRecommendGroupItem:  add native recommend");
            }

            // Cp到Dialog列表的转化
            addCpToDialogRecommendItemList(recommendChildItemList, travelRecommendInfoList.get(i));

            // Handles an index at or beyond the CP count by appending the native child after the
            // last CP item, so it is never lost.
            if (i == trafficIndex - 1 && trafficRecommendIndex > i && nativeRecommend != null) {
                Logger.d(TAG, "getDialogRecommendGroupItem:  add native recommend");
                recommendChildItemList.add(nativeRecommend);
            }
        }

        Logger.d(TAG, "getDialogRecommendGroupItem end");
        return recommendGroupItem;
    }

    /**
     * CP推荐Item到Dialog推荐Item的转化
     *
     * @param recommendChildItemList Dialog推荐列表
     * @param travelRecommend    CP卡片推荐信息
     */
    private void addCpToDialogRecommendItemList(List<DialogRecommendChildItem> recommendChildItemList,
        TravelRecommend travelRecommend) {
        // Null entries are skipped without affecting the placement of the native child.
        if (travelRecommend == null) {
            Logger.d(TAG, "travelRecommend is null");
            return;
        }

        // Recommendations whose card is missing, has no style or needs a newer engine are not
        // shown. The last case can set updateEngine.
        if (!cardEnable(travelRecommend.getCard())) {
            Logger.d(TAG, "cardEnable is false");
            return;
        }

        // 需要删除订单里的推荐机票
        if (needDeleteRecommendAirTicket && travelRecommend.isAirTicketRecommend()) {
            // Avoids showing an air-ticket recommendation next to a ticket that is already in the
            // order list.
            Logger.d(TAG, "need delete air ticket recommend");
            return;
        }

        // CP推荐Item信息
        DialogRecommendChildItem dialogRecommendChildItem = new DialogRecommendChildItem();
        // Type 2 marks a CP-derived child. The native child built from dialog data uses type 1.
        // The whole TravelRecommend is kept as JSON content.
        dialogRecommendChildItem.setType(2);
        dialogRecommendChildItem.setContent(GsonWrapper.toJSONString(travelRecommend));
        dialogRecommendChildItem.setCard(travelRecommend.getCard());

        Logger.d(TAG, "getDialogRecommendGroupItem:  add cp recommend");
        recommendChildItemList.add(dialogRecommendChildItem);
    }


    /**
     * 校验Card是否能够有效接收
     *
     * @param card 订单信息Card
     * @return 是否成功
     */
    private boolean cardEnable(Card card) {
        // A missing card or card style counts as not displayable and never sets updateEngine.
        if (card == null) {
            return false;
        }
        CardStyle cardStyle = card.getCardStyle();
        if (cardStyle == null) {
            return false;
        }

        // The style's engine version goes through the same check as a CP order card's minimum
        // version.
        return cardEnable(cardStyle.getEngineVersion());
    }

    /**
     * 校验Card是否能够有效接收
     *
     * @param deltaVersion 订单信息Card上的deltaVersion
     * @return 是否成功
     */
    private boolean cardEnable(String deltaVersion) {
        // 如果当前版本小于删选出来的版本，，，则不显示等待版本升级
        int defaultVersion = Integer.MAX_VALUE;
        // An empty or unparseable version takes the passed default, Integer.MAX_VALUE, which
        // rejects the card without requesting an engine update.
        int engineMinVersion = StringUtils.parseInt(deltaVersion, defaultVersion);
        // A card is rejected when the engine is older than its minimum version. With engineVersion
        // 3, "5" rejects and "3" or "2" accepts.
        boolean result = engineVersion < engineMinVersion;
        // The update prompt is requested only for a real version above the engine. For
        // engineVersion 3 and "5", updateEngine becomes true and false is returned.
        if (result && engineMinVersion != defaultVersion) {
            updateEngine = true;
        }

        // 有版本控制,为false
        return !result;
    }


    /**
     * 离开前提醒立即执行到信息转化
     *
     * @param message 交易信息
     * @return DialogAirTicketGroupItem
     */
    private DialogAirTicketGroupItem getDepartureBeforeAirTicketInfo(@Nullable TravelNotifyTrafficData dialogTrafficTradeData,
        DepartureBeforeDialogMessage message) {

        // 如果非机票场景，则返回空
        if (!message.isFlightScene()) {
            // Outside flight scenes there is no native ticket, so composeDeparture passes null and
            // handleAirTicket compares no native side.
            Logger.d(TAG, "not flight scene");
            return null;
        }

        // The item keeps the whole message. compareTo later reads the departure time from it via
        // restoreNotifyMessage.
        DialogAirTicketGroupItem dialogAirTicketGroupItem = new DialogAirTicketGroupItem();
        dialogAirTicketGroupItem.storeNotifyMessage(message);
        return dialogAirTicketGroupItem;
    }

    /**
     * 离开前提醒立即执行到信息转化,显示Dialog的Cp推荐/流量提醒/流量执行信息
     *
     * @param message 交易信息
     * @return BaseExpandItem
     */
    @Nullable
    private BaseExpandItem getDepartureBeforeDialogInfo(@Nullable TravelNotifyTrafficData dialogTrafficTradeData,
        DepartureBeforeDialogMessage message) {
        // Already checked by getDepartureBeforeInfo; this guard repeats the check for direct
        // callers.
        if (message == null) {
            Logger.i(TAG, "getDepartureBeforeDialogInfo message == null.");
            return null;
        }

        // 判断存不存在Cp推荐广告,如果不存在则继续找
        if (dialogTrafficTradeData != null && dialogTrafficTradeData.getDialogRecommendData() != null) {
            // Priority: recommend data, then simple trade data, then activated services, then the
            // service list. The first present source decides the item type, and the rest are
            // ignored.
            return getDialogRecommendGroupItem(dialogTrafficTradeData, message);
        }


        // 判断存不存在流量提醒广告，如果不存在则继续找
        if (dialogTrafficTradeData != null && dialogTrafficTradeData.getDialogSimpleTradeData() != null) {
            // The simple trade item keeps the message as well, for use by the dialog.
            DialogSimpleTrafficTradeGroupItem dialogSimpleTrafficTradeGroupItem = new DialogSimpleTrafficTradeGroupItem();
            dialogSimpleTrafficTradeGroupItem.setDialogSimpleTradeData(dialogTrafficTradeData.getDialogSimpleTradeData());
            Logger.d(TAG, "getDialogSimpleTradeData. " + dialogTrafficTradeData.getDialogSimpleTradeData());
            dialogSimpleTrafficTradeGroupItem.storeNotifyMessage(message);
            return dialogSimpleTrafficTradeGroupItem;
        }


        // 离开前执行
        List<AvailableServiceData> activatedServiceDataList = message.getActivatedList();
        // Activated services take precedence over the comparison list built below.
        if (!ArrayUtils.isEmpty(activatedServiceDataList)) {
            Logger.i(TAG, "activatedServiceDataList is not empty.");
            // 生效中弹窗
            DialogMultiTrafficTraGroupItem dialogGateWayTradeInfoGroupItem = new DialogMultiTrafficTraGroupItem();
            // 子Item
            List<DialogMultiTrafficTradeChildItem> childDialogList = new ArrayList<>();
            // 存第一条流量执行线路数据
            DialogMultiTrafficTradeChildItem dialogGateWayTradeInfoTypeLineA = new DialogMultiTrafficTradeChildItem();
            // Only the first activated service is shown, in a view type 1 row. A view type 2 row
            // holding the confirm button follows it.
            dialogGateWayTradeInfoTypeLineA.storeAvailableServiceData(activatedServiceDataList.get(0));
            dialogGateWayTradeInfoTypeLineA.storeNotifyMessage(message);
            dialogGateWayTradeInfoTypeLineA.setViewType(1);
            // 存重要提示
            DialogMultiTrafficTradeChildItem dialogGateWayTradeInfoTypeImportant = new DialogMultiTrafficTradeChildItem();
            dialogGateWayTradeInfoTypeImportant.storeNotifyMessage(message);
            dialogGateWayTradeInfoTypeImportant.setButtonStr(ResUtils.getString(R.string.notify_tryout_recommend_confirm));
            dialogGateWayTradeInfoTypeImportant.setViewType(2);
            childDialogList.add(dialogGateWayTradeInfoTypeLineA);
            childDialogList.add(dialogGateWayTradeInfoTypeImportant);
            dialogGateWayTradeInfoGroupItem.setChildItemList(childDialogList);
            // The title template depends on the message type. Both templates insert the
            // destination country, or the arrival place when the country is empty.
            if (message.getType() == 6){
                dialogGateWayTradeInfoGroupItem.setTitle(ResUtils.getString(R.string.departure_before_activated_services_tip,
                    !StringUtils.isEmpty(message.getDestCountry()) ? message.getDestCountry() : message.getArrivalPlace()));
            } else {
                dialogGateWayTradeInfoGroupItem.setTitle(ResUtils.getString(R.string.set_arrival_trade_execute_tip,
                    !StringUtils.isEmpty(message.getDestCountry()) ? message.getDestCountry() : message.getArrivalPlace()));
            }
            return dialogGateWayTradeInfoGroupItem;
        }

        List<AvailableServiceData> serviceDataList = message.getList();
        // One view type 1 row per available service, in list order, followed by a single view type
        // 2 row with the confirm button.
        if (!ArrayUtils.isEmpty(serviceDataList)) {
            // 离开前提醒比价列表
            DialogMultiTrafficTraGroupItem dialogGateWayTradeInfoGroupItem = new DialogMultiTrafficTraGroupItem();
            // 子Item
            List<DialogMultiTrafficTradeChildItem> childDialogList = new ArrayList<>();
            Logger.i(TAG, "serviceDataList is not empty.");
            // Service entries are stored as they come, without a null check, so null entries
            // become rows.
            for (AvailableServiceData availableServiceData : serviceDataList) {
                DialogMultiTrafficTradeChildItem dialogGateWayTradeInfoType = new DialogMultiTrafficTradeChildItem();
                // 取Item
                dialogGateWayTradeInfoType.setViewType(1);
                dialogGateWayTradeInfoType.storeNotifyMessage(message);
                // 把服务值AvailableServiceData存入
                dialogGateWayTradeInfoType.storeAvailableServiceData(availableServiceData);
                childDialogList.add(dialogGateWayTradeInfoType);
            }

            // 存重要提示
            DialogMultiTrafficTradeChildItem dialogGateWayTradeInfoType = new DialogMultiTrafficTradeChildItem();
            dialogGateWayTradeInfoType.storeNotifyMessage(message);
            dialogGateWayTradeInfoType.setButtonStr(ResUtils.getString(R.string.notify_tryout_recommend_confirm));
            dialogGateWayTradeInfoType.setViewType(2);
            childDialogList.add(dialogGateWayTradeInfoType);
            dialogGateWayTradeInfoGroupItem.setChildItemList(childDialogList);

            // 设置标题
            if (message.getType() == 6){
                // Same title rule as for activated services, choosing the template by message type
                // and the country or arrival-place fallback.
                dialogGateWayTradeInfoGroupItem.setTitle(ResUtils.getString(R.string.departure_before_activated_services_tip,
                    !StringUtils.isEmpty(message.getDestCountry()) ? message.getDestCountry() : message.getArrivalPlace()));
            } else {
                dialogGateWayTradeInfoGroupItem.setTitle(ResUtils.getString(R.string.set_arrival_trade_execute_tip,
                    !StringUtils.isEmpty(message.getDestCountry()) ? message.getDestCountry() : message.getArrivalPlace()));
            }
            return dialogGateWayTradeInfoGroupItem;
        }
        // Without any of the four sources, composeDeparture receives null and builds its order
        // list from the travel and native ticket data only.
        Logger.i(TAG, "getDepartureBeforeDialogInfo return null.");
        return null;
    }

    /**
     * 简单提醒立即执行到信息转化,显示Dialog的Cp推荐/流量提醒/流量执行信息
     *
     * @param dialogTrafficTradeData 交易信息
     * @param message 通知消息
     * @return BaseExpandItem
     */
    @Nullable
    private BaseExpandItem getSimpleDialogInfo(TravelNotifyTrafficData dialogTrafficTradeData, NotifyMessage message) {
        // Null trade data yields no dialog item, so composeSimple attaches neither orders nor
        // recommendations.
        if (dialogTrafficTradeData == null) {
            return null;
        }

        // 判断存不存在Cp推荐广告,如果不存在则继续找
        if (dialogTrafficTradeData.getDialogRecommendData() != null) {
            // Recommend data wins over simple trade data, which is not used at all in that case.
            return getDialogRecommendGroupItem(dialogTrafficTradeData, message);
        }

        // 创建流量提醒弹窗
        DialogSimpleTrafficTradeGroupItem dialogSimpleTrafficTradeGroupItem = new DialogSimpleTrafficTradeGroupItem();

        // 简单弹窗数据
        dialogSimpleTrafficTradeGroupItem.setDialogSimpleTradeData(dialogTrafficTradeData.getDialogSimpleTradeData());

        // 通知消息
        dialogSimpleTrafficTradeGroupItem.storeNotifyMessage(message);

        // Built even when the simple trade data inside is null, so composeSimple still takes the
        // traffic branch.
        return dialogSimpleTrafficTradeGroupItem;
    }

    /**
     * 到达后自动执行到信息转化,显示Dialog的Cp推荐/流量执行信息
     *
     * @param dialogTrafficTraData 交易信息
     * @param message 通知消息
     * @return BaseExpandItem
     */
    private BaseExpandItem getArrivalAutoExecInfo(TravelNotifyTrafficData dialogTrafficTraData, ArrivalAutoExecMessage message) {
        // Only the message is null-checked here; the trade data is dereferenced directly.
        if (message == null) {
            return null;
        }

        // 判断存不存在Cp推荐广告,如果不存在则继续找
        if (dialogTrafficTraData.getDialogRecommendData() != null) {
            // Recommend data takes precedence, and the arrival trade data is ignored when it is
            // present.
            return getDialogRecommendGroupItem(dialogTrafficTraData, message);
        }

        // 创建到达流量弹窗
        DialogArriTrafficTradeGroupItem dialogSimpleTrafficTradeGroupItem = new DialogArriTrafficTradeGroupItem();

        // The arrival item stores the message through its arrival-specific setter, which is what
        // composeArrival's traffic branch expects.
        dialogSimpleTrafficTradeGroupItem.setDialogArriTradeData(dialogTrafficTraData.getDialogArriTradeData());

        dialogSimpleTrafficTradeGroupItem.storeArrivalAutoExecMessage(message);

        return dialogSimpleTrafficTradeGroupItem;
    }

    // 原生
    private DialogRecommendGroupItem getDialogRecommendGroupItem(TravelNotifyTrafficData dialogAdvGatewayInfo, NotifyMessage message) {
        Logger.d(TAG, "getDialogRecommendGroupItem start. ");

        // A new group with exactly one child, so getDialogRecommendGroupItem later moves this
        // child as the native recommend.
        DialogRecommendGroupItem recommendGroupItem = new DialogRecommendGroupItem();

        DialogRecommendChildItem dialogRecommendChildItem = new DialogRecommendChildItem();
        dialogRecommendChildItem.setDialogRecommendData(dialogAdvGatewayInfo.getDialogRecommendData());
        dialogRecommendChildItem.storeNotifyMessage(message);
        Logger.d(TAG, "getDialogRecommendData notifyMessage " + dialogRecommendChildItem.getNotifyMessage());
        // Type 1 marks the native child, distinguishing it from the type 2 CP children added
        // during merging.
        dialogRecommendChildItem.setType(1);
        List<DialogRecommendChildItem> childList = new ArrayList<>(1);
        childList.add(dialogRecommendChildItem);
        recommendGroupItem.setChildItemList(childList);
        return recommendGroupItem;
    }

    /**
     * 获取支持语言的字符串
     *
     * @param popupDisplay 优惠提示
     */
    public static String parseLangStr(PopupDisplay popupDisplay) {
        // A null display yields an empty string instead of null, so callers can use the result
        // directly.
        if (popupDisplay == null) {
            Logger.e(TAG, "parseStr failed, popupDisplay is null");
            return "";
        }
        // Chinese content is chosen when LanguageUtils.isCN() is true. Every other language falls
        // back to the English content.
        if (LanguageUtils.isCN()){
            return popupDisplay.getLangCnContent();
        }
        return popupDisplay.getLangEnContent();
    }
}
