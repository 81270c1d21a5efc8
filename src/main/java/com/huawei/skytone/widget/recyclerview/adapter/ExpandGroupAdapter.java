/*
 * Flattens an ordered map of groups to child lists into one list of rows for a vlayout linear
 * section, with each group row followed by its visible children. setData clears both maps, lets
 * the subclass fill the group map and name the groups to collapse, then collapses those groups.
 * Collapsing moves the children the subclass marks as collapsible into a side map and leaves the
 * rest visible. Expanding drops that entry and reloads the full child list from getChildList. Row
 * counting, position lookup, view types and binding all walk the group map in insertion order.
 */
package com.huawei.skytone.widget.recyclerview.adapter;

import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.huawei.hicloud.base.utils.ArrayUtils;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.widget.exception.WidgetIllegalArgumentException;
import com.huawei.skytone.widget.recyclerview.ViewHolderEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ExpandGroupAdapter<T, U, V> extends DelegateAdapter.Adapter<ViewHolderEx> {
    private static final String TAG = "ExpandGroupAdapter";
    /**
     * The single layout helper returned for this adapter; the background bind listeners are
     * installed on it.
     */
    private final LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
    /**
     * Insertion-ordered, so row positions follow the order in which onInitGroupData adds groups;
     * holds only the children currently shown.
     */
    private final Map<T, List<U>> groupMap = new LinkedHashMap<>();

    /*
     key:折叠的group，value:被折叠的childList
     */
    private final Map<T, List<U>> childCollapsedMap = new HashMap<>();
    private final AtomicBoolean isScrolling = new AtomicBoolean(false);

    private int parentType;
    private V groupData;
    private Drawable backgroundDrawable;

    /**
     * Optional callback that receives true after a group collapses and false after one expands.
     */
    private Action<Boolean> expandStateChanged;

    public int getParentType() {
        return parentType;
    }

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    public V getGroupData() {
        return groupData;
    }

    public void setExpandStateChanged(Action<Boolean> expandStateChanged) {
        this.expandStateChanged = expandStateChanged;
    }

    /**
     * @param expand true:折叠, false:展开
     */
    private void notifyExpandStateChanged(boolean expand) {
        if (expandStateChanged!= null) {
            expandStateChanged.call(expand);
        }

    }

    public final void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public void setData(V groupData) throws WidgetIllegalArgumentException {
        if (groupData == null) {
            throw new WidgetIllegalArgumentException("Src GroupData is null");
        }

        // The map is cleared before the subclass fills it, so groups from earlier data never
        // survive; the collapsed map is cleared here as well.
        groupMap.clear();
        childCollapsedMap.clear();
        List<T> needToCollapseGroupList = new ArrayList<>();

        onInitGroupData(groupData, groupMap, needToCollapseGroupList);

        // An empty map is rejected, but by then both maps have been cleared and groupData still
        // refers to the earlier value.
        if (groupMap.isEmpty()) {
            throw new WidgetIllegalArgumentException("Decs GroupMap is null");
        }

        this.groupData = groupData;

        // These collapses do not call notifyDataSetChanged, though each still fires the
        // expand-state callback with true; this method itself never refreshes the view.
        for (T collapseGroupItem : needToCollapseGroupList) {
            collapseImpl(collapseGroupItem);
        }
    }

    /**
     * A group counts as collapsed whenever it has a key in childCollapsedMap, including when none
     * of its children were hidden and the stored list is empty.
     */
    public final boolean isCollapse(T parent) {
        return childCollapsedMap.containsKey(parent);
    }

    /**
     * Searches the hidden lists first, then the visible ones, and returns the first list that
     * contains the child by equals; returns null if no group holds it.
     */
    public final List<U> getChildItemsByChild(U child) {
        final List<U> childItems = getChildItems(child, childCollapsedMap);

        if (!ArrayUtils.isEmpty(childItems)) {
            return childItems;
        }

        return getChildItems(child, groupMap);
    }

    /**
     * The parameter shadows the field so that the same linear scan serves both maps; returns null
     * when no list contains the child.
     */
    private List<U> getChildItems(U child, Map<T, List<U>> groupMap) {

        for (T entry : groupMap.keySet()) {
            List<U> childrenItem = groupMap.get(entry);
            if (childrenItem != null) {
                if (childrenItem.contains(child)) {
                    return childrenItem;
                }
            }
        }

        return null;
    }

    /**
     * Returns the hidden children of a collapsed group if there are any, otherwise the group's
     * visible list, which is null for an unknown group.
     */
    public final List<U> getChildItemsByGroup(T groupItem) {
        final List<U> childItems = childCollapsedMap.get(groupItem);

        if (!ArrayUtils.isEmpty(childItems)) {
            return childItems;
        }

        return groupMap.get(groupItem);
    }

    /**
     * Toggles by the collapsed-map key: a collapsed group is expanded and any other group is
     * collapsed.
     */
    public final void doExpandOrCollapse(T parent) {
        final boolean isCollapse = isCollapse(parent);
        Logger.d(TAG, "doExpandOrCollapse isCollapse:" + isCollapse);
        if (isCollapse) {
            doExpand(parent);
        } else {
            doCollapse(parent);
        }

    }

    /**
     * Refreshes only when collapseImpl did something; a null group or a group with no children
     * returns without notifying.
     */
    public final void doCollapse(T groupItem) {
        if (!collapseImpl(groupItem)) {
            return;
        }

        // 更新全部数据，所有UI都会刷新
        notifyDataSetChanged();

    }

    private boolean collapseImpl(T groupItem) {
        if (groupItem == null) {
            Logger.w(TAG, "doExpand fail, groupItem is null");
            return false;
        }

        // Children come fresh from the subclass, not from groupMap, so collapsing an already
        // collapsed group splits the full list again.
        final List<U> childList = getChildList(groupItem);
        if (ArrayUtils.isEmpty(childList)) {
            return false;
        }

        List<U> collapseChildList = new ArrayList<>();
        List<U> showingChildList = new ArrayList<>();
        for (U childItem : childList) {
            if (isChildCollapsed(groupItem, childItem)) {
                collapseChildList.add(childItem);
            } else {
                showingChildList.add(childItem);
            }

        }
        // Example: children a, b and c, with only b marked collapsible, give the collapsed list
        // [b] and the visible list [a, c], so the group shows two child rows instead of three.
        childCollapsedMap.put(groupItem, collapseChildList);
        groupMap.put(groupItem, showingChildList);

        notifyExpandStateChanged(true);

        return true;
    }

    /**
     * Restores all children from getChildList and refreshes the whole list even when the group was
     * not collapsed; a group not yet in groupMap is appended at the end, because LinkedHashMap
     * adds new keys last.
     */
    public final void doExpand(T groupItem) {
        if (groupItem == null) {
            return;
        }
        childCollapsedMap.remove(groupItem);

        groupMap.put(groupItem, getChildList(groupItem));

        // 更新全部数据，所有UI都会刷新
        notifyDataSetChanged();

        notifyExpandStateChanged(false);
    }

    /**
     * 父元素类型
     *
     * @param groupData -父元素数据
     */
    protected abstract int getGroupItemViewType(T groupData);

    /**
     * 子元素是否折叠
     *
     * @param groupData -父元素数据
     * @param childData -子元素数据
     */
    protected abstract boolean isChildCollapsed(T groupData, U childData);

    /**
     * 初始化分组数据，需要在此方法中指定需要添加的 group及其对应的child
     * 需要折叠的分组需要添加到needToCollapseGroupList，逻辑内部处理
     *
     * @param src                   -源数据数据
     * @param groupDataMap          -分组数据
     * @param needToCollapseGroupList
     *                              -需要折叠的分组数据
     */
    protected abstract void onInitGroupData(@NonNull V src, @NonNull Map<T, List<U>> groupDataMap,
                                            @NonNull List<T> needToCollapseGroupList);

    /**
     * 通过分组数据返回子类List
     *
     * @param groupData -父元素数据
     */
    protected abstract List<U> getChildList(T groupData);

    /**
     * 子元素类型
     *
     * @param childData -子元素数据
     */
    protected abstract int getChildItemViewType(U childData, int position);

    /**
     * 创建 GroupViewHolder
     *
     * @param parent   -viewGroup
     * @param viewType -类型
     */
    protected abstract ViewHolderEx onCreateGroupViewHolder(ViewGroup parent, int viewType);

    /**
     * 创建 childViewHolder
     *
     * @param parent   -viewGroup
     * @param viewType -类型
     */
    protected abstract ViewHolderEx onCreateChildViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定父元素数据
     *
     * @param groupVHolderEx -数据
     * @param groupData      -父数据
     */

    protected abstract void onBindGroupViewHolder(ViewHolderEx groupVHolderEx, T groupData);

    /**
     * 绑定子元素数据
     *
     * @param childVHolderEx -数据
     * @param childData      -子数据
     */

    protected abstract void onBindChildViewHolder(ViewHolderEx childVHolderEx, U childData);

    /**
     * 通过类型识别类型
     *
     * @param viewType -类型
     */
    protected abstract boolean isChildItemView(int viewType);

    /**
     * Installs bind and unbind listeners on linearLayoutHelper. The shared flag makes the drawable
     * apply once per bind, and the unbind listener resets the flag so the next bind applies it
     * again.
     */
    private void setBgDrawable(LayoutHelper layoutHelper, final Drawable drawable) {
        final AtomicBoolean isBound = new AtomicBoolean(false);

        linearLayoutHelper.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View layoutView, BaseLayoutHelper helper) {
                Logger.d(TAG, " onBind layoutView:" + layoutView);

                if (isBound.compareAndSet(false, true)) {
                    // 添加背景
                    final ImageView bgImg = ClassCastUtils.cast(layoutView, ImageView.class);
                    // A null cast result means no drawable is set and only a warning is logged.
                    if (bgImg != null) {
                        Logger.d(TAG, " setBackground");
                        bgImg.setImageDrawable(drawable);
                    } else {
                        Logger.w(TAG, "setBgDrawable fail, layoutView is null");
                    }

                }
            }
        });

        linearLayoutHelper.setLayoutViewUnBindListener(new BaseLayoutHelper.LayoutViewUnBindListener() {
            @Override
            public void onUnbind(View layoutView, BaseLayoutHelper helper) {
                Logger.d(TAG, " onUnbind layoutView:" + layoutView);
                isBound.set(false);
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Listeners are installed only if a drawable was set before the layout helper is
        // requested.
        if (backgroundDrawable != null) {
            setBgDrawable(linearLayoutHelper, backgroundDrawable);
        }
        return linearLayoutHelper;
    }

    @Override
    public ViewHolderEx onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.d(TAG, "onCreateViewHolder(), viewType" + viewType);

        // The subclass decides from the view type alone whether a row is a child, and every other
        // type produces a group holder, so group and child type values must not overlap.
        if (isChildItemView(viewType)) {
            return onCreateChildViewHolder(parent, viewType);
        }

        return onCreateGroupViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolderEx holder, int position) {
        Logger.d(TAG, "onBindViewHolder(), position" + position);

        // A group row binds the group, a child row binds the child, and a position past the end
        // yields two nulls, so nothing is bound.
        final Pair<T, U> childPair = getGroupOrChildItem(position);
        final T groupItem = childPair.first;

        Logger.d(TAG, "onBindViewHolder(), Group:" + groupItem + " Child:" + childPair.second + " position:"
                + position);

        if (groupItem != null) {
            onBindGroupViewHolder(holder, groupItem);
        } else {
            final U childItem = childPair.second;
            if (childItem != null) {
                onBindChildViewHolder(holder, childItem);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        final Pair<T, U> childPair = getGroupOrChildItem(position);
        final T groupItem = childPair.first;

        Logger.d(TAG, "getItemViewType(), Group:" + groupItem + " Child:" + childPair.second + " position:"
                + position);

        if (groupItem != null) {
            return getGroupItemViewType(groupItem);
        } else {
            final U childItem = childPair.second;
            if (childItem != null) {
                return getChildItemViewType(childItem, position);
            }
        }

        // Reached when the lookup finds neither a non-null group nor a non-null child, for example
        // at a position past the last row.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Each non-null group adds one row for itself plus the size of its visible list; group A
        // with two visible children and group B with one give 5.
        for (T groupItem : groupMap.keySet()) {
            if (groupItem == null) {
                continue;
            }

            ++count;

            int subCount = ArrayUtils.size(groupMap.get(groupItem));

            count += subCount;

        }

        Logger.d(TAG, "getItemCount():" + count);
        return count;
    }

    /**
     * Walks the groups in map order, counting one row per group and one per visible child; with A
     * holding a1 and a2 and B holding b1, positions 0 to 4 map to A, a1, a2, B and b1. Returns
     * (group, null) for a group row, (null, child) for a child row and (null, null) past the end.
     */
    private Pair<T, U> getGroupOrChildItem(int position) {
        int count = 0;
        for (T groupItem : groupMap.keySet()) {
            if (count == position) {
                return new Pair<>(groupItem, null);
            }

            ++count;

            final List<U> childList = groupMap.get(groupItem);
            if (childList == null) {
                continue;
            }

            for (U childItem : childList) {
                if (count == position) {
                    return new Pair<>(null, childItem);
                }

                ++count;
            }
        }

        return new Pair<>(null, null);
    }

    /**
     * Combines the parent type, scaled by 100, with the child view type, so that different pairs
     * of those two values give different numbers within int range.
     */
    protected int getChildType(int viewType) {
        // 按照康托尔计算唯一性
        return getCantor(getParentType() * 100, viewType);
    }

    /**
     * Cantor pairing: with s = x + y the result is s(s+1)/2 + y; for parentType 1 and viewType 2,
     * x = 100 and y = 2, so s = 102 and the result is 5253 + 2 = 5255.
     */
    private int getCantor(int x, int y) {
        int x1 = x + y;

        return x1 * (x1 + 1) / 2 + y;
    }

    /**
     * Same flag as in BaseAdapter: it is set while scrolling and cleared by onScrollIDEL only if
     * it is currently set.
     */
    public void onScrolling() {
        isScrolling.set(true);
    }

    public void onScrollIDEL() {
        isScrolling.compareAndSet(true, false);
    }

    public boolean isScrolling() {
        return isScrolling.get();
    }
}
