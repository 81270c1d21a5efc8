/*
 * Reads travel card containers for the notify UI: picks a locale-matched title and tells whether a
 * container counts as present. It also decides whether an expandable item may fold and whether it
 * starts collapsed. Fold decisions combine the container's fold settings, the item's concrete type
 * and its child count. They also use the user's saved choice from TravelExpandStateRecord, which
 * is cleared whenever an item cannot fold.
 */
package com.huawei.skytone.support.notify;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.TravelCardContainer;
import com.huawei.skytone.support.data.model.TravelTitle;
import com.huawei.skytone.support.data.model.compose.BaseExpandItem;
import com.huawei.skytone.support.data.model.compose.ComposeTravelCPOrderInfo;
import com.huawei.skytone.support.notify.model.DialogMultiTrafficTraGroupItem;

import java.util.List;

public class TravelContainerUtils {

    /**
     * Only a container whose type equals this value counts as present; any other type, or null,
     * counts as no container.
     */
    private static final int CONTAINER_SUPPORT_CONTAIN = 1;
    private static final String TAG = "TravelContainerUtils";

    /**
     * Inverted sense: 0 means folding is supported and 1 means it is not.
     */
    public interface SupportfoldType {
        int SUPPORT_FOLD = 0;
        int UNSUPPORT_FOLD = 1;
    }

    /**
     * 0 means the item starts collapsed and 1 means it starts expanded.
     */
    public interface DefaultFoldType {
        int DEFAULT_COLLAPSED = 0;
        int DEFAULT_EXPAND = 1;
    }

    public static String getTitle(TravelCardContainer container) {
        if (!hasCardContainer(container)) {
            return "";
        }
        List<TravelTitle> tileList = container.getTitleList();
        if (ArrayUtils.isEmpty(tileList)) {
            Logger.e(TAG, "getTitle tile is null.");
            return "";
        }

        // Returns the first usable title in list order. In a Chinese locale that is one whose lang
        // is exactly "zh_CN"; otherwise it is the first with a non-empty lang other than "zh_CN".
        // Null entries and empty langs are skipped, and no match yields an empty string.
        for (TravelTitle title : tileList) {
            if (title == null) {
                continue;
            }
            String lang = title.getLang();
            if (StringUtils.isEmpty(lang)) {
                // 异常数据
                continue;
            }
            if (LanguageUtils.isCN()) {
                if (lang.equals("zh_CN")) {
                    return title.getValue();
                }
            } else {
                if (!lang.equals("zh_CN")) {
                    return title.getValue();
                }
            }
        }
        return "";
    }

    public static boolean hasCardContainer(TravelCardContainer container) {
        return container != null && container.getType() == CONTAINER_SUPPORT_CONTAIN;
    }

    /**
     * Requires a present container whose fold value is SUPPORT_FOLD (0).
     */
    private static boolean isSupportFold(TravelCardContainer container) {
        return hasCardContainer(container) && container.getSurpportFold() == SupportfoldType.SUPPORT_FOLD;
    }

    /**
     * 是否为默认折叠.
     *
     * @param container 容器
     * @param item 展开项
     * @return 默认折叠.
     */
    public static boolean isDefaultCollapsed(TravelCardContainer container, BaseExpandItem item) {
        // The saved state is read before the fold test, so a user's earlier choice wins over the
        // container default.
        TravelExpandStateRecord.State state = TravelExpandStateRecord.getInstance().expand(item);
        /*
         * 不支持折叠的情况，需要清理展开记录,避免出现，在切换容器或者降级后没有显示业务项的情况
         */
        if (isSupportFold(container, item)) {
            if (state == TravelExpandStateRecord.State.COLLAPSED) {
                return true;
            }
            if (state == TravelExpandStateRecord.State.EXPANDED) {
                return false;
            }
            // Without a present container the item defaults to collapsed. Example: type 1, fold 0,
            // defaultFold 1, no saved state, a ComposeTravelCPOrderInfo with 2 children: folding
            // is supported and 1 != 0, so the result is false (expanded).
            boolean defaultFold = true;
            if (hasCardContainer(container)) {
                // Reached for item types other than the two handled in isSupportFold, which pass
                // there regardless of the container.
                if (container.getSurpportFold() == SupportfoldType.UNSUPPORT_FOLD) {
                    Logger.d(TAG, "isDefaultCollapsed not support return false");
                    return false;
                }
                defaultFold = container.getDefaultFold() == DefaultFoldType.DEFAULT_COLLAPSED;
                Logger.i(TAG, "isDefaultCollapsed return defaultFold:" + defaultFold);
            }
            return defaultFold;
        }
        TravelExpandStateRecord.getInstance().clearSate(item);
        return false;
    }

    /**
     * item is dereferenced for its child list, so it must not be null. Example: with 3 children
     * and a null container, a DialogMultiTrafficTraGroupItem gives true, but a
     * ComposeTravelCPOrderInfo gives false because it needs a present container that supports
     * folding.
     */
    public static boolean isSupportFold(TravelCardContainer container, BaseExpandItem item) {
        DialogMultiTrafficTraGroupItem singleTrafficGroupItem = ClassCastUtils.cast(item,
                DialogMultiTrafficTraGroupItem.class);
        List<?> baseChildItems = item.getChildList();
        boolean moreThanOneChild = !ArrayUtils.isEmpty(baseChildItems) && baseChildItems.size() > 1;
        boolean moreThanTwoChild = !ArrayUtils.isEmpty(baseChildItems) && baseChildItems.size() > 2;
        boolean isSupport = false;
        if (singleTrafficGroupItem != null) {
            /*
             * 子item多于两个时支持折叠
             */
            isSupport = ((!hasCardContainer(container) || isSupportFold(container)) && moreThanTwoChild);
        } else {
            ComposeTravelCPOrderInfo composeTravelCPOrderInfo = ClassCastUtils.cast(item,
                    ComposeTravelCPOrderInfo.class);
            if (composeTravelCPOrderInfo != null) {
                /*
                 * 容器支持折叠 && 子item多于1个时支持折叠
                 */
                isSupport = isSupportFold(container) && moreThanOneChild;
            } else {
                /*
                 * 其他类型默认支持折叠
                 */
                return true;
            }
        }
        return isSupport;
    }
}
