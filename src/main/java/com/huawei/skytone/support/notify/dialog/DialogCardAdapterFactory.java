/*
 * Turns a ComposedTravelInfo into the ordered list of vlayout DelegateAdapter adapters for a
 * travel dialog. Each order item is tried against five item classes in a fixed order, and the
 * first class that matches and whose adapter accepts the data wins. Every order adapter added is
 * followed by a divider. The recommendation card, if it builds and has children, comes last with
 * no divider after it. CP order adapters get consecutive types, so each has its own limit in the
 * shared RecycledViewPool.
 */
package com.huawei.skytone.support.notify.dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.compose.BaseExpandItem;
import com.huawei.skytone.support.data.model.compose.ComposeTravelCPOrderInfo;
import com.huawei.skytone.support.notify.model.ComposedTravelInfo;
import com.huawei.skytone.support.notify.model.DialogAirTicketGroupItem;
import com.huawei.skytone.support.notify.model.DialogArriTrafficTradeGroupItem;
import com.huawei.skytone.support.notify.model.DialogMultiTrafficTraGroupItem;
import com.huawei.skytone.support.notify.model.DialogRecommendChildItem;
import com.huawei.skytone.support.notify.model.DialogRecommendGroupItem;
import com.huawei.skytone.support.notify.model.DialogSimpleTrafficTradeGroupItem;
import com.huawei.skytone.support.notify.window.travel.adapter.DialogAirTicketAdapter;
import com.huawei.skytone.support.notify.window.travel.adapter.DialogArriTrafficTradeAdapter;
import com.huawei.skytone.support.notify.window.travel.adapter.DialogCPTradeAdapter;
import com.huawei.skytone.support.notify.window.travel.adapter.DialogDividerAdapter;
import com.huawei.skytone.support.notify.window.travel.adapter.DialogMultiTrafficTradeAdapter;
import com.huawei.skytone.support.notify.window.travel.adapter.DialogRecommendCardAdapter;
import com.huawei.skytone.support.notify.window.travel.adapter.DialogSimpleTrafficTradeAdapter;
import com.huawei.skytone.widget.exception.WidgetIllegalArgumentException;

import java.util.ArrayList;
import java.util.List;

/**
 * DialogCardAdapterFactory
 *
 */
public class DialogCardAdapterFactory {

    private static final String TAG = "DialogCardAdapterFactory";

    /**
     * Type ids set on the adapters. TRAVEL_CP_ORDER is a base value: CP order adapters use 25, 26,
     * 27 and so on, one per adapter added.
     */
    public interface GroupType {
        // 机票
        int AIR_TICKET = 1;
        // 火车票 & 汽车票
        int ARRI_TRAFFIC_TRADE = 2;
        // 多订单目的地Adapter
        int SIMPLE_TRAFFIC_TRADE = 3;
        // 多订单目的地Adapter
        int MULTI_TRAFFIC_TRADE_PARENT = 4;
        // 多订单目的地Adapter
        int MULTI_TRAFFIC_TRADE = 5;
        // 多订单目的地Adapter
        int MULTI_TRAFFIC_TRADE_BUTTON = 6;
        // CP订单合并转跳
        int RECOMMEND_CP_CARD_PARENT = 7;
        // 推广位
        int RECOMMEND_CARD = 8;
        // CP订单
        int RECOMMEND_CP_CARD = 9;
        // 分割线
        int DIVIDE = 10;
        // CP订单商品
        int TRAVEL_CP_ORDER = 25;
    }

    /**
     * Returns a new list, which is empty rather than null when data is null. recyclerViewPool must
     * be non-null whenever a CP order adapter or the recommendation card is added, since both
     * paths call setMaxRecycledViews on it. expandStateChanged is handed to the multi-order and CP
     * order adapters and is not called here.
     */
    public static List<DelegateAdapter.Adapter> getAdapters(ComposedTravelInfo data, Action<Boolean> expandStateChanged, RecyclerView.RecycledViewPool recyclerViewPool) {
        Logger.d(TAG, "getAdapters data " + data);
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        if (data == null) {
            Logger.e(TAG, "getAdapters data is null");
            return adapters;
        }
        List<DelegateAdapter.Adapter> orderAdapters = new ArrayList<>();

        List<BaseExpandItem> orderInfoList = data.getOrderInfoList();
        if (!ArrayUtils.isEmpty(orderInfoList)) {
            // Counts the CP order adapters actually added, giving each one the next type after
            // TRAVEL_CP_ORDER.
            int cpOrderType = 0;
            for (BaseExpandItem baseExpandItem : orderInfoList) {

                // 机票 dialog
                DialogAirTicketGroupItem dialogAirTicketGroupItem = ClassCastUtils.cast(baseExpandItem, DialogAirTicketGroupItem.class);
                Logger.d(TAG, "getDialogAirTicketAdapter airTicketAdapter ");
                // Control falls through to the next class check when the cast yields null or the
                // adapter could not be built.
                if (dialogAirTicketGroupItem != null) {
                    // Every matched order item takes the composed info's create time before its
                    // adapter is built.
                    dialogAirTicketGroupItem.setCreateTime(data.getCreateTime());
                    DialogAirTicketAdapter airTicketAdapter = getDialogAirTicketAdapter(dialogAirTicketGroupItem);
                    if (airTicketAdapter != null) {
                        orderAdapters.add(airTicketAdapter);
                        airTicketAdapter.setType(GroupType.AIR_TICKET);
                        Logger.d(TAG, "add airTicketAdapter ");
                        orderAdapters.add(getDialogDividerAdapter());
                        // continue skips the remaining class checks once an adapter and its
                        // divider are added.
                        continue;
                    }
                }

                // 火车票 && 汽车票 dialog
                DialogArriTrafficTradeGroupItem dialogArriTrafficTradeGroupItem = ClassCastUtils.cast(baseExpandItem, DialogArriTrafficTradeGroupItem.class);
                if (dialogArriTrafficTradeGroupItem != null) {
                    dialogArriTrafficTradeGroupItem.setCreateTime(data.getCreateTime());
                    DialogArriTrafficTradeAdapter arriTrafficTradeAdapter = getDialogArriTrafficTradeAdapter(dialogArriTrafficTradeGroupItem);
                    Logger.d(TAG, "getDialogArriTrafficTradeAdapter arriTrafficTradeAdapter ");
                    if (arriTrafficTradeAdapter != null) {
                        orderAdapters.add(arriTrafficTradeAdapter);
                        arriTrafficTradeAdapter.setType(GroupType.ARRI_TRAFFIC_TRADE);
                        Logger.i(TAG, "add arriTrafficTradeAdapter ");
                        orderAdapters.add(getDialogDividerAdapter());
                        continue;
                    }
                }

                DialogSimpleTrafficTradeGroupItem dialogSimpleTrifficTradeGroupItem = ClassCastUtils.cast(baseExpandItem, DialogSimpleTrafficTradeGroupItem.class);
                if (dialogSimpleTrifficTradeGroupItem != null) {
                    dialogSimpleTrifficTradeGroupItem.setCreateTime(data.getCreateTime());
                    DialogSimpleTrafficTradeAdapter simpleTrafficTradeAdapte = getDialogSimpleTrafficTradeAdapter(dialogSimpleTrifficTradeGroupItem);
                    Logger.d(TAG, "getDialogSimpleTrafficTradeAdapter simpleTrafficTradeGroupItem ");
                    if (simpleTrafficTradeAdapte != null) {
                        orderAdapters.add(simpleTrafficTradeAdapte);
                        simpleTrafficTradeAdapte.setType(GroupType.SIMPLE_TRAFFIC_TRADE);
                        orderAdapters.add(getDialogDividerAdapter());
                        Logger.d(TAG, "add simpleTrafficTradeAdapter ");
                        continue;
                    }
                }


                // 门票，CP订单dialog
                DialogMultiTrafficTraGroupItem multiTrafficTraGroupItem = ClassCastUtils.cast(baseExpandItem, DialogMultiTrafficTraGroupItem.class);
                if (multiTrafficTraGroupItem != null) {
                    multiTrafficTraGroupItem.setCreateTime(data.getCreateTime());
                    // An empty child list drops the item outright: no adapter and no divider are
                    // added, and the CP order check below is not tried.
                    if (ArrayUtils.isEmpty(multiTrafficTraGroupItem.getChildItemList())) {
                        Logger.e(TAG, "DialogMultiTrafficTradeChildItemList is null");
                        continue;
                    }
                    DialogMultiTrafficTradeAdapter multiTrafficTradeAdapter = getDialogMultiTrafficTradeAdapter(multiTrafficTraGroupItem);
                    Logger.d(TAG, "getDialogMultiTrafficTradeAdapter multiTrafficTraGroupItem ");
                    if (multiTrafficTradeAdapter != null) {
                        // The parent type is fixed at MULTI_TRAFFIC_TRADE_PARENT for every
                        // multi-order adapter, unlike CP order adapters, which each get their own
                        // type.
                        multiTrafficTradeAdapter.setParentType(GroupType.MULTI_TRAFFIC_TRADE_PARENT);
                        multiTrafficTradeAdapter.setExpandStateChanged(expandStateChanged);
                        orderAdapters.add(multiTrafficTradeAdapter);

                        orderAdapters.add(getDialogDividerAdapter());
                        Logger.d(TAG, "add multiTrafficTradeAdapter ");
                        continue;
                    }
                }
                // 多个CP订单跳转详情页
                ComposeTravelCPOrderInfo composeTravelCPOrderInfo = ClassCastUtils.cast(baseExpandItem, ComposeTravelCPOrderInfo.class);
                if (composeTravelCPOrderInfo != null) {
                    composeTravelCPOrderInfo.setCreateTime(data.getCreateTime());
                    // CP order items also take the composed info's notify message. Recommendation
                    // children below receive it only when they have none of their own.
                    composeTravelCPOrderInfo.setNotifyMessage(data.getNotifyMessage());
                    if (ArrayUtils.isEmpty(composeTravelCPOrderInfo.getChildList())) {
                        Logger.e(TAG, "CPOrderInfoList is null");
                        continue;
                    }
                    DialogCPTradeAdapter cpTradeAdapter = getDialogCPTradeAdapter(composeTravelCPOrderInfo);
                    if (cpTradeAdapter != null) {
                        // Example: with two CP order items, the first gets type 25 and the second
                        // 26, and the pool keeps up to 20 recycled views of each type. A rejected
                        // CP item does not advance the counter.
                        cpTradeAdapter.setParentType(GroupType.TRAVEL_CP_ORDER + cpOrderType);
                        recyclerViewPool.setMaxRecycledViews(GroupType.TRAVEL_CP_ORDER + cpOrderType, 20);
                        cpTradeAdapter.setExpandStateChanged(expandStateChanged);
                        orderAdapters.add(cpTradeAdapter);
                        orderAdapters.add(getDialogDividerAdapter());
                        cpOrderType++;
                    }
                }
            }
        }

        if (!ArrayUtils.isEmpty(orderAdapters)) {
            Logger.i(TAG, "addAll orderAdapters");
            adapters.addAll(orderAdapters);
        }

        // 推广位
        DialogRecommendGroupItem recommendGroupItem = data.getDialogRecommendGroupItem();
        // The create time is set only when the recommendation item exists; a null item is still
        // handed to the adapter builder.
        if (recommendGroupItem != null) {
            recommendGroupItem.setCreateTime(data.getCreateTime());
        }
        DialogRecommendCardAdapter recommendCardAdapter = getDialogRecommendCardAdapter(recommendGroupItem);
        // If the recommendation adapter cannot be built, the result is just the order adapters,
        // ending with the last divider.
        if (recommendCardAdapter == null) {
            return adapters;
        }
        // A recommendation group without children adds nothing.
        if (ArrayUtils.isEmpty(recommendGroupItem.getChildItemList())) {
            return adapters;
        }
        recommendGroupItem.setCreateTime(data.getCreateTime());
        // Children without their own notify message inherit the composed info's; children that
        // already have one keep it.
        for (DialogRecommendChildItem dialogRecommendChildItem : recommendGroupItem.getChildItemList()) {
            if (StringUtils.isEmpty(dialogRecommendChildItem.getNotifyMessage())) {
                dialogRecommendChildItem.setNotifyMessage(data.getNotifyMessage());
            }
        }
        // The parent type and the pool-limited type differ. Type 7 is set on the adapter, while
        // the limit of 20 recycled views applies to type 9.
        recommendCardAdapter.setParentType(GroupType.RECOMMEND_CP_CARD_PARENT);
        recyclerViewPool.setMaxRecycledViews(GroupType.RECOMMEND_CP_CARD, 20);
        adapters.add(recommendCardAdapter);
        Logger.i(TAG, "add recommendCardAdapter");
        return adapters;
    }

    /**
     * Each builder below follows one pattern: create the adapter, pass the item to setData, and
     * return null if setData throws WidgetIllegalArgumentException. A null return lets the caller
     * fall through to the next item class or skip the recommendation card.
     */
    private static DialogMultiTrafficTradeAdapter getDialogMultiTrafficTradeAdapter(DialogMultiTrafficTraGroupItem multiTrafficTraGroupItem) {
        Logger.d(TAG, "getDialogMultiTrafficTradeAdapter multiTrafficTraGroupItem " + multiTrafficTraGroupItem);
        DialogMultiTrafficTradeAdapter multiTrafficTradeAdapter = new DialogMultiTrafficTradeAdapter();
        try {
            multiTrafficTradeAdapter.setData(multiTrafficTraGroupItem);
        } catch (WidgetIllegalArgumentException e) {
            Logger.e(TAG, "getDialogMultiTrafficTradeAdapter WidgetIllegalArgumentException ");
            return null;
        }
        return multiTrafficTradeAdapter;
    }

    /**
     * Same pattern; a null return lets getAdapters try DialogMultiTrafficTraGroupItem next.
     */
    private static DialogSimpleTrafficTradeAdapter getDialogSimpleTrafficTradeAdapter(DialogSimpleTrafficTradeGroupItem dialogSimpleTrifficTradeGroupItem) {
        Logger.d(TAG, "getDialogSimpleTrafficTradeAdapter dialogSimpleTrifficTradeGroupItem " + dialogSimpleTrifficTradeGroupItem);
        DialogSimpleTrafficTradeAdapter simpleTrifficTradeAdapter = new DialogSimpleTrafficTradeAdapter();
        try {
            simpleTrifficTradeAdapter.setData(dialogSimpleTrifficTradeGroupItem);
        } catch (WidgetIllegalArgumentException e) {
            Logger.e(TAG, "getDialogSimpleTrafficTradeAdapter WidgetIllegalArgumentException ");
            return null;
        }
        return simpleTrifficTradeAdapter;
    }

    /**
     * Same pattern; a null return lets getAdapters try DialogSimpleTrafficTradeGroupItem next.
     */
    private static DialogArriTrafficTradeAdapter getDialogArriTrafficTradeAdapter(DialogArriTrafficTradeGroupItem dialogArriTrafficTradeGroupItem) {
        Logger.d(TAG, "getDialogAirTicketAdapter dialogArriTrafficTradeGroupItem " + dialogArriTrafficTradeGroupItem);
        DialogArriTrafficTradeAdapter arriTrafficTradeAdapter = new DialogArriTrafficTradeAdapter();
        try {
            arriTrafficTradeAdapter.setData(dialogArriTrafficTradeGroupItem);
        } catch (WidgetIllegalArgumentException e) {
            Logger.e(TAG, "getDialogArriTrafficTradeAdapter WidgetIllegalArgumentException ");
            return null;
        }
        return arriTrafficTradeAdapter;
    }

    /**
     * Same pattern; a null return lets getAdapters try DialogArriTrafficTradeGroupItem next.
     */
    private static DialogAirTicketAdapter getDialogAirTicketAdapter(DialogAirTicketGroupItem dialogAirTicketGroupItem) {
        Logger.d(TAG, "getDialogAirTicketAdapter dialogAirTicketGroupItem " + dialogAirTicketGroupItem);
        DialogAirTicketAdapter airTicketAdapter = new DialogAirTicketAdapter();
        try {
            airTicketAdapter.setData(dialogAirTicketGroupItem);
        } catch (WidgetIllegalArgumentException e) {
            Logger.e(TAG, "getDialogAirTicketAdapter WidgetIllegalArgumentException ");
            return null;
        }
        return airTicketAdapter;
    }

    /**
     * Same pattern; a null return adds nothing for the item and leaves cpOrderType unchanged,
     * since this is the last class check.
     */
    private static DialogCPTradeAdapter getDialogCPTradeAdapter(ComposeTravelCPOrderInfo composeTravelCPOrderInfo) {
        Logger.d(TAG, "getDialogCPTradeAdapter composeTravelCPOrderInfo " + composeTravelCPOrderInfo);
        DialogCPTradeAdapter cpInfoAdapter = new DialogCPTradeAdapter();
        try {
            cpInfoAdapter.setData(composeTravelCPOrderInfo);
        } catch (WidgetIllegalArgumentException e) {
            Logger.e(TAG, "getDialogCPTradeAdapter WidgetIllegalArgumentException ");
            return null;
        }
        return cpInfoAdapter;
    }


    /**
     * Same pattern; the item passed in may be null, and a null return makes getAdapters finish
     * without the recommendation card.
     */
    private static DialogRecommendCardAdapter getDialogRecommendCardAdapter(DialogRecommendGroupItem dialogRecommendGroupItem) {
        Logger.d(TAG, "getDialogRecommendCardAdapter dialogRecommendGroupItem " + dialogRecommendGroupItem);
        DialogRecommendCardAdapter dialogRecommendCardAdapter = new DialogRecommendCardAdapter();
        try {
            dialogRecommendCardAdapter.setData(dialogRecommendGroupItem);

        } catch (WidgetIllegalArgumentException e) {
            Logger.e(TAG, "getDialogRecommendCardAdapter WidgetIllegalArgumentException ");
            return null;
        }
        return dialogRecommendCardAdapter;
    }

    /**
     * A new divider instance is returned on every call, one per order adapter added.
     */
    private static DialogDividerAdapter getDialogDividerAdapter() {
        DialogDividerAdapter dialogDividerAdapter = new DialogDividerAdapter();
        dialogDividerAdapter.setType(GroupType.DIVIDE);
        return dialogDividerAdapter;
    }
}
