/*
 * Drives a dialog list through the expandable group adapter: one group header, a row for each
 * traffic order and an action button row. onInitGroupData stores the group, its notify id and its
 * create time in fields and registers its children. The bind methods and click listeners read
 * those fields later, so init must run before any child is bound. Tapping an order row marks it
 * checked in the group and rebinds every row. Tapping the button takes the group's selected child,
 * restores its message and, for message types 6 or 3, passes it with a gift-card flag to the
 * departure jump helper. The header arrow toggles collapse only when folding is supported and
 * saves the resulting state in the shared expand-state record.
 */
package com.huawei.skytone.support.notify.window.travel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.imageloader.GlideFacade;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.ActivatedOrder;
import com.huawei.skytone.support.data.model.AvailableOrder;
import com.huawei.skytone.support.data.model.TravelCardContainer;
import com.huawei.skytone.support.notify.TravelContainerUtils;
import com.huawei.skytone.support.notify.TravelExpandStateRecord;
import com.huawei.skytone.support.notify.dialog.TravelDialogJumpUtils;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.model.DialogMultiTrafficTraGroupItem;
import com.huawei.skytone.support.notify.model.DialogMultiTrafficTradeChildItem;
import com.huawei.skytone.widget.recyclerview.ViewHolderEx;
import com.huawei.skytone.widget.recyclerview.adapter.ExpandGroupAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 多流量订单选择弹框适配器。
 */
public class DialogMultiTrafficTradeAdapter extends
    ExpandGroupAdapter<DialogMultiTrafficTraGroupItem, DialogMultiTrafficTradeChildItem, DialogMultiTrafficTraGroupItem> {
/**
 * 子项类型
 *
 */
    private static final int BUTTON = 2;

    /**
     * This is the child view type of an order row with a radio button, while BUTTON marks the
     * action row. getChildItemViewType shifts them to getParentType()+1 and +2 so they never clash
     * with the header type.
     */
    private static final int CONTENT = 1;

    private static final String TAG = "DialogMultiTrafficTradeAdapter";

    /**
     * Holds the group set by the last onInitGroupData. The listeners read it when clicked rather
     * than when created, so they act on the current group.
     */
    private DialogMultiTrafficTraGroupItem item;

    /**
     * This is copied from the group and becomes the create time of the message restored on the
     * button click.
     */
    private long mCreateTime;

    /**
     * This is the group's notify id, which goes to the jump helper as the dialog id.
     */
    private int mDialogID;

    public DialogMultiTrafficTradeAdapter() {
        setBackgroundDrawable(ResUtils.getDrawable(R.drawable.recommend_card_background));
    }

    @Override
    protected void onInitGroupData(@NonNull DialogMultiTrafficTraGroupItem groupItem,
                    @NonNull Map<DialogMultiTrafficTraGroupItem, List<DialogMultiTrafficTradeChildItem>> childList,
                    @NonNull List<DialogMultiTrafficTraGroupItem> collapseStateList) {
        // onBindChildViewHolder calls item.isChecked without a null check, so this assignment must
        // happen before children are bound.
        this.item = groupItem;
        mDialogID = groupItem.getNotifyId();
        mCreateTime = groupItem.getCreateTime();
        // Children are keyed by the group itself, so the same object later serves as the lookup
        // key.
        childList.put(groupItem, groupItem.getChildItemList());
        // 默认折叠则记录折叠状态
        if (TravelContainerUtils.isDefaultCollapsed(groupItem.getCardContainer(), groupItem)) {
            // Only default-collapsed groups are added, so every other group starts expanded.
            collapseStateList.add(groupItem);
        }
    }

    @Override
    public ViewHolderEx onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return ViewHolderEx.get(parent, R.layout.dialog_multi_title_layout);
    }

    @Override
    protected void onBindGroupViewHolder(ViewHolderEx holder, DialogMultiTrafficTraGroupItem groupItem) {
        // A null holder or group leaves the header unbound.
        if (holder == null || groupItem == null) {
            Logger.e(TAG, "onBindGroupViewHolder, holder or groupItem is null");
            return;
        }
        Logger.d(TAG, "onBindGroupViewHolder:" + groupItem.getTitle());
        // The default logo icon and string title are set first, and a card container overrides
        // them below.
        ImageView icon = holder.getView(R.id.title_icon, ImageView.class);
        ViewUtils.setImageResource(icon, R.drawable.ic_logo_data);
        TextView title = holder.getView(R.id.title_content, TextView.class);
        ViewUtils.setText(title, ResUtils.getString(R.string.dialog_order_title));
        ImageView collapseIndicator = holder.getView(R.id.ic_arrow, ImageView.class);
        // The arrow is hidden first. The same ic_arrow view is fetched again below and shown only
        // when folding is supported.
        ViewUtils.setViewVisibility(collapseIndicator, View.GONE);
        ViewUtils.setText(holder.getView(R.id.dialog_multi_desc, TextView.class), groupItem.getTitle());

        final ImageView arrowView = holder.getView(R.id.ic_arrow, ImageView.class);
        TravelCardContainer cardContainer = groupItem.getCardContainer();
        // 有卡片容器，则使用卡片图标
        if (TravelContainerUtils.hasCardContainer(cardContainer)) {
            // When the container exists, its title replaces the string title and its logo URL is
            // loaded into the same icon view.
            String titleStr = TravelContainerUtils.getTitle(cardContainer);
            String logo = cardContainer.getLogo();

            ViewUtils.setText(title, titleStr);
            GlideFacade.loadCommonImage(logo, icon);
        }
        // 根据孩子折叠情况初始化折叠状态
        setArrowDrawable(TravelContainerUtils.isDefaultCollapsed(cardContainer, groupItem), arrowView);

        // 是否支持折叠，不支持折叠则隐藏箭头图标
        if (TravelContainerUtils.isSupportFold(cardContainer, groupItem)) {
            // Support for folding depends on both the container and the group, and it is checked
            // again on every click.
            ViewUtils.setViewVisibility(arrowView, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(arrowView, View.GONE);
        }
        // groupItem is passed as the tag, so call receives it as obj.
        holder.setOnClickListener(R.id.ic_arrow, new Action1<Object>() {
            @Override
            public void call(Object obj) {
                handleArrowClick((DialogMultiTrafficTraGroupItem) obj);
            }

            public void handleArrowClick(DialogMultiTrafficTraGroupItem item) {
                Logger.i(TAG, "onBindTitleView travelCardContainer onClick.");
                // 如果卡片容器的该属性为false，或者group item为false则不响应折叠事件
                if (TravelContainerUtils.isSupportFold(cardContainer, groupItem)) {
                    // The arrow is drawn for the opposite of the current collapse state, which is
                    // read before doExpandOrCollapse runs.
                    setArrowDrawable(!isCollapse(groupItem), arrowView);
                    doExpandOrCollapse(groupItem);
                    // isCollapse is read again after doExpandOrCollapse, so the saved flag
                    // reflects the state after the click.
                    TravelExpandStateRecord.getInstance().saveSate(groupItem, !isCollapse(groupItem));
                }
            }
        }, groupItem);
    }

    /**
     * A true argument shows the down-arrow drawable and false shows the up-arrow one. Both callers
     * pass a collapsed-or-about-to-collapse state, so a collapsed group shows the down arrow.
     */
    private void setArrowDrawable(boolean isArrowUp, ImageView arrowView) {
        Logger.w(TAG, "setArrowDrawable isArrowUp" + isArrowUp);
        if (isArrowUp) {
            arrowView.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_card_title_arrow_down));
        } else {
            arrowView.setImageDrawable(ResUtils.getDrawable(R.drawable.ic_card_title_arrow_up));
        }
    }

    @Override
    protected int getGroupItemViewType(DialogMultiTrafficTraGroupItem groupItem) {
        // Every group row uses the parent type, and isChildItemView treats any other type as a
        // child.
        return getParentType();
    }

    @Override
    public ViewHolderEx onCreateChildViewHolder(ViewGroup parent, int viewType) {
        Logger.i(TAG, "onCreateChildViewHolder childViewType" + viewType);
        // Only getParentType()+1 gets the order layout. Every other type, including +2 and the 0
        // given to a null child, gets the button layout.
        if (viewType == (getParentType() + 1)) {
            return ViewHolderEx.get(parent, R.layout.dialog_multi_traffic_layout);
        } else {
            return ViewHolderEx.get(parent, R.layout.dialog_simple_btn_layout);
        }
    }

    @Override
    protected void onBindChildViewHolder(ViewHolderEx holder, DialogMultiTrafficTradeChildItem childItem) {
        if (holder == null || childItem == null) {
            Logger.e(TAG, "onBindChildViewHolder, holder or childItem is null");
            return;
        }
        int viewType = childItem.getViewType();
        // Service data is required only for order rows, and a button row binds without it.
        AvailableServiceData serviceData = childItem.restoreAvailableServiceData();
        if (viewType == CONTENT && serviceData == null) {
            Logger.e(TAG, "onBindChildViewHolder, AvailableServiceData is null");
            return;
        }
        if (viewType == CONTENT) {
            ViewUtils.setText(holder.getView(R.id.dialog_order_name, TextView.class), serviceData.getName());
            // The radio's state comes from the group's selection, so after doChecked and a full
            // rebind only one row shows as checked.
            ViewUtils.setChecked(holder.getView(R.id.dialog_multi_radio, RadioButton.class), item.isChecked(childItem));
            ViewUtils.setOnClickListener(holder.getView(R.id.dialog_multi_layout, RelativeLayout.class),
                getOnItemClickListener(childItem));
        } else if (viewType == BUTTON) {
            ViewUtils.setText(holder.getView(R.id.dialog_simple_btn, TextView.class), childItem.getButtonStr());
            ViewUtils.setOnClickListener(holder.getView(R.id.dialog_simple_btn, TextView.class),
                getOnClickListener(childItem));
        }
    }

    private View.OnClickListener getOnClickListener(final DialogMultiTrafficTradeChildItem childItem) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group or its child list may be missing, and then the click does nothing.
                if (item == null || item.getChildItemList() == null) {
                    Logger.e(TAG, "item is null!!");
                    return;
                }
                // The target is the group's selected child, not childItem, because childItem is
                // the button row itself.
                DialogMultiTrafficTradeChildItem selectItem =  item
                    .getChildItemList().get(item.getSelectIndex());
                if (selectItem == null) {
                    Logger.e(TAG, "getOnClickListener, selectItem  is null");
                    return;
                }
                Logger.d(TAG, "getOnClickListener, notifyId: " + item.getNotifyId()
                    + " ,getSelectIndex: " + item.getSelectIndex() + " ,getSelectIndex: " + selectItem);
                // 获取消息内容
                String notifyMessage = selectItem.getNotifyMessage();
                DepartureBeforeDialogMessage message = null;
                // This stays 0 when the selected child has no message, so the type check below
                // then skips the jump.
                int dialogType = 0;
                if (notifyMessage != null) {
                    message = new DepartureBeforeDialogMessage();
                    message.restore(notifyMessage);
                    message.setCreateTime(mCreateTime);
                    dialogType = message.getType();
                }
                // 判断是否为流量礼品卡
                boolean isGifCard = false;
                // The gift-card flag starts false and is set only when a matching order carries a
                // non-empty card id.
                AvailableServiceData avilableServiceData = selectItem.restoreAvailableServiceData();
                Logger.d(TAG, "getOnClickListener, dialogType:" + dialogType + "  message :" + notifyMessage);
                if (avilableServiceData != null) {
                    ActivatedOrder activatedOrder = avilableServiceData.getActivatedOrder();
                    Logger.d(TAG, "availableOrder or activatedOrder is not null");

                    // For service type 3 the card id comes from the activated order, and for type
                    // 1 from the available order. If both branches ran, the later one would win.
                    // Any other type leaves the flag false.
                    if (activatedOrder != null && avilableServiceData.getType() == 3) {
                        Logger.d(TAG, "activatedOrder is not null");
                        isGifCard = !StringUtils.isEmpty(activatedOrder.getCardId());
                        Logger.d(TAG, "activatedOrder is not null, isGifCard is: " + isGifCard);
                    }
                    AvailableOrder availableOrder = avilableServiceData.getAvailableOrder();
                    if (availableOrder != null && avilableServiceData.getType() == 1) {
                        Logger.d(TAG, "availableOrder is not null");
                        isGifCard = !StringUtils.isEmpty(availableOrder.getCardId());
                        Logger.d(TAG, "availableOrder is not null, isGifCard is: " + isGifCard);
                    }
                }
                // The jump runs only when a message was restored and its type is 6 or 3. It passes
                // the fixed argument 1 along with the stored dialog id.
                if (dialogType == 6
                    || dialogType == 3) {
                    if (message != null) {
                        TravelDialogJumpUtils.DepatuteDialogJumpUtils.depatureJumpTo(message,
                            1, mDialogID, avilableServiceData, isGifCard);
                    }
                }
            }
        };
    }

    private View.OnClickListener getOnItemClickListener(final DialogMultiTrafficTradeChildItem childItem) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 被点击的item
                Logger.d(TAG, "getOnItemClickListener");
                // The clicked child becomes the group's checked one, and rebinding every row
                // updates all the radio buttons.
                item.doChecked(childItem);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    protected int getChildItemViewType(DialogMultiTrafficTradeChildItem childItem, int index) {
        // A null child gets 0. Otherwise an order row maps to getParentType()+1 and any other view
        // type to getParentType()+2.
        if (childItem == null) {
            return 0;
        }
        return childItem.getViewType() == CONTENT ? getParentType() + 1 : getParentType() + 2;
    }

    @Override
    protected boolean isChildCollapsed(DialogMultiTrafficTraGroupItem groupItem, DialogMultiTrafficTradeChildItem item) {
        // The button row is never collapsed. An empty child list collapses every order row.
        // Otherwise only the first entry, compared by reference, stays visible. For example, with
        // children A, B and a button, A and the button remain.
        if (item.getViewType() == BUTTON) {
            return false;
        }
        List<?> childList = groupItem.getChildList();
        if (ArrayUtils.isEmpty(childList)) {
            return true;
        }
        return item != childList.get(0);
    }

    @Override
    public boolean isChildItemView(int viewType) {
        // Any type other than the parent type counts as a child, including 0.
        return viewType != getParentType();
    }

    @Override
    protected List<DialogMultiTrafficTradeChildItem> getChildList(DialogMultiTrafficTraGroupItem groupItem) {
        // A null group yields a new empty list rather than null.
        if (groupItem != null) {
            return groupItem.getChildItemList();
        }
        return new ArrayList<>();
    }
}
