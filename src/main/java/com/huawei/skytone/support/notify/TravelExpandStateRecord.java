/*
 * Keeps the user's expand or collapse choice for each expandable travel item in one process-wide
 * map, so that reloading data does not flip items back and forth. Public methods take a
 * BaseExpandItem and dispatch on its concrete type. ComposeTravelCPOrderInfo is keyed by travel
 * destination and industry code, and DialogMultiTrafficTraGroupItem by title and industry code.
 * Other types are ignored. TravelContainerUtils reads choices through expand and drops them
 * through clearSate when an item cannot fold.
 */
package com.huawei.skytone.support.notify;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.support.data.model.compose.BaseExpandItem;
import com.huawei.skytone.support.data.model.compose.ComposeTravelCPOrderInfo;
import com.huawei.skytone.support.notify.model.DialogMultiTrafficTraGroupItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 运营数据展开的状态。
 * 支持折叠展开的业务项，在用户手动操作后，会及时记录状态。
 * 避免出现反复加载导致运营数据状态在展开折叠间反复切换的情况。
 */
public final class TravelExpandStateRecord {
    private static final TravelExpandStateRecord INSTANCE = new TravelExpandStateRecord();
    private static final String TAG = "TravelExpandStateRecord";

    /**
     * Keys are "title-industryCode", and an absent key reads as NONE. Only EXPANDED or COLLAPSED
     * are ever stored.
     */
    private final Map<String, State> stateMap = new HashMap<>();

    private TravelExpandStateRecord() {
    }

    public static TravelExpandStateRecord getInstance() {
        return INSTANCE;
    }

    /**
     * A repeated save for the same key overwrites the earlier choice; items of neither handled
     * type are silently ignored.
     */
    public void saveSate(BaseExpandItem baseExpandItem, boolean isExpand) {
        ComposeTravelCPOrderInfo composeTravelInfo = ClassCastUtils.cast(baseExpandItem,
                ComposeTravelCPOrderInfo.class);
        if (composeTravelInfo != null) {
            saveState(composeTravelInfo.getTravelDest(), composeTravelInfo.getIndustryCode(),
                    isExpand);
            return;
        }

        DialogMultiTrafficTraGroupItem dialogMultiTrafficTraGroupItem = ClassCastUtils
                .cast(baseExpandItem, DialogMultiTrafficTraGroupItem.class);
        if (dialogMultiTrafficTraGroupItem != null) {
            saveState(dialogMultiTrafficTraGroupItem.getTitle(), dialogMultiTrafficTraGroupItem.getIndustryCode(),
                    isExpand);
        }
    }

    /**
     * Uses the same dispatch as saveSate; unknown types remove nothing.
     */
    public void clearSate(BaseExpandItem baseExpandItem) {
        ComposeTravelCPOrderInfo composeTravelInfo = ClassCastUtils.cast(baseExpandItem,
                ComposeTravelCPOrderInfo.class);
        if (composeTravelInfo != null) {
            clearState(composeTravelInfo.getTravelDest(),
                    composeTravelInfo.getIndustryCode());
            return;
        }

        DialogMultiTrafficTraGroupItem dialogMultiTrafficTraGroupItem = ClassCastUtils
                .cast(baseExpandItem, DialogMultiTrafficTraGroupItem.class);
        if (dialogMultiTrafficTraGroupItem != null) {
            clearState(dialogMultiTrafficTraGroupItem.getTitle(), dialogMultiTrafficTraGroupItem.getIndustryCode());
        }
    }

    /**
     * ComposeTravelCPOrderInfo is tested first. Any other item, null included, is logged and reads
     * as NONE.
     */
    public State expand(BaseExpandItem baseExpandItem) {
        ComposeTravelCPOrderInfo composeTravelInfo = ClassCastUtils.cast(baseExpandItem,
                ComposeTravelCPOrderInfo.class);
        if (composeTravelInfo != null) {
            return expand(composeTravelInfo.getTravelDest(), composeTravelInfo.getIndustryCode());
        }

        DialogMultiTrafficTraGroupItem dialogMultiTrafficTraGroupItem = ClassCastUtils
                .cast(baseExpandItem, DialogMultiTrafficTraGroupItem.class);
        if (dialogMultiTrafficTraGroupItem != null) {
            return expand(dialogMultiTrafficTraGroupItem.getTitle(), dialogMultiTrafficTraGroupItem.getIndustryCode());
        }
        Logger.i(TAG, "unknow BaseExpandItem:" + (baseExpandItem != null
                ? baseExpandItem.getClass() : "<NULL>"));

        return State.NONE;
    }

    private State expand(String title, String industryCode) {
        String key = createKey(title, industryCode);
        State state = stateMap.get(key);
        Logger.i(TAG, "expand:" + key + ", state:" + state);
        return state == null ? State.NONE : state;
    }

    private void saveState(String title, String industryCode, boolean isExpand) {
        String key = createKey(title, industryCode);
        Logger.i(TAG, "saveState:" + key + ", expand:" + isExpand);
        stateMap.put(key, isExpand ? State.EXPANDED : State.COLLAPSED);
    }

    private void clearState(String title, String industryCode) {
        String key = createKey(title, industryCode);
        stateMap.remove(key);
    }

    /**
     * Plain concatenation, so "A" and "B" give "A-B" and a null part becomes "null". Items with
     * the same destination or title and the same industry code share one entry.
     */
    private String createKey(String title, String industryCode) {
        return title + "-" + industryCode;
    }

    /**
     * Drops every saved choice, after which each item falls back to its container default in
     * TravelContainerUtils.
     */
    public void clearAllRecord() {
        stateMap.clear();
    }

    /**
     * NONE is never stored; expand returns it for unknown items and for keys with no saved choice.
     */
    public enum State {
        /**
         * 展开
         */
        EXPANDED,
        /**
         * 折叠
         */
        COLLAPSED,
        /**
         * 未变更过
         */
        NONE,
    }
}
